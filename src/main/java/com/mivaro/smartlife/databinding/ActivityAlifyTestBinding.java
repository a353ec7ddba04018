/*
 * View binding for the AliFy test screen. Both inflate overloads build activity_alify_test and
 * pass its root to bind, which looks up the eight child views by id in a fixed order and either
 * wraps them with the LinearLayout root or throws, naming the first absent id. getRoot hands back
 * that same root.
 */
package com.mivaro.smartlife.databinding;

import android.dreame.module.view.CommonTitleView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mivaro.smartlife.R;

/**
 * Typed handles to the views of activity_alify_test. All fields are non-null after bind.
 */
public final class ActivityAlifyTestBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnCheck;

  @NonNull
  public final Button btnLogin;

  @NonNull
  public final Button btnLogoff;

  @NonNull
  public final Button btnLogout;

  @NonNull
  public final EditText etCode;

  @NonNull
  public final EditText etCountry;

  @NonNull
  public final CommonTitleView titleView;

  @NonNull
  public final TextView tvResult;

  /**
   * Private, so instances come only from bind, after every view has been found.
   */
  private ActivityAlifyTestBinding(@NonNull LinearLayout rootView, @NonNull Button btnCheck,
      @NonNull Button btnLogin, @NonNull Button btnLogoff, @NonNull Button btnLogout,
      @NonNull EditText etCode, @NonNull EditText etCountry, @NonNull CommonTitleView titleView,
      @NonNull TextView tvResult) {
    this.rootView = rootView;
    this.btnCheck = btnCheck;
    this.btnLogin = btnLogin;
    this.btnLogoff = btnLogoff;
    this.btnLogout = btnLogout;
    this.etCode = etCode;
    this.etCountry = etCountry;
    this.titleView = titleView;
    this.tvResult = tvResult;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAlifyTestBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, no layout params are built for the root until a container adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAlifyTestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets matching layout params; attaching is left to
    // addView below, so bind always receives the inflated root, not the parent.
    View root = inflater.inflate(R.layout.activity_alify_test, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true; a null parent then throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAlifyTestBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    // The labelled block lets each failed lookup break to one shared error path, with id still
    // holding the id that failed.
    missingId: {
      // findChildViewById searches the root's children and their descendants, not the root itself.
      id = R.id.btn_check;
      Button btnCheck = ViewBindings.findChildViewById(rootView, id);
      if (btnCheck == null) {
        break missingId;
      }

      id = R.id.btn_login;
      Button btnLogin = ViewBindings.findChildViewById(rootView, id);
      if (btnLogin == null) {
        break missingId;
      }

      id = R.id.btn_logoff;
      Button btnLogoff = ViewBindings.findChildViewById(rootView, id);
      if (btnLogoff == null) {
        break missingId;
      }

      id = R.id.btn_logout;
      Button btnLogout = ViewBindings.findChildViewById(rootView, id);
      if (btnLogout == null) {
        break missingId;
      }

      id = R.id.et_code;
      EditText etCode = ViewBindings.findChildViewById(rootView, id);
      if (etCode == null) {
        break missingId;
      }

      id = R.id.et_country;
      EditText etCountry = ViewBindings.findChildViewById(rootView, id);
      if (etCountry == null) {
        break missingId;
      }

      id = R.id.titleView;
      CommonTitleView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.tv_result;
      TextView tvResult = ViewBindings.findChildViewById(rootView, id);
      if (tvResult == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout; any other root throws
      // ClassCastException here.
      return new ActivityAlifyTestBinding((LinearLayout) rootView, btnCheck, btnLogin, btnLogoff,
          btnLogout, etCode, etCountry, titleView, tvResult);
    }
    // getResourceName turns the numeric id into a readable name, such as package:id/et_code, for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
