/*
 * Binds the router-password layout's views to typed fields, so callers avoid repeated lookups.
 * inflate builds the view tree and passes it to bind. bind finds each of the ten child views by ID
 * and builds the binding only if all of them exist, casting the root to ConstraintLayout. The
 * first missing view stops the lookup with a NullPointerException that names its resource. The
 * fields are final and set once, so a binding always reflects one inflated tree.
 */
package com.mivaro.smartlife.connect.databinding;

import android.dreame.module.view.CommonTitleView;
import android.dreame.module.view.input.CommonInputTextField;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mivaro.feature.connect.views.ConnectIndicatorView;
import com.mivaro.smartlife.connect.R;

public final class ActivityRouterConnectPasswordBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CheckBox cbSwitch;

  @NonNull
  public final CommonInputTextField etPassword;

  @NonNull
  public final ConnectIndicatorView indicator;

  @NonNull
  public final ImageView ivDeviceIcon;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final CommonTitleView titleView;

  @NonNull
  public final TextView tvConfirm;

  @NonNull
  public final TextView tvPasswordTips;

  @NonNull
  public final TextView tvTips;

  @NonNull
  public final TextView tvWifiName;

  /**
   * Private, so within this class bind is the only caller, and every field it passes is a view
   * that was actually found.
   */
  private ActivityRouterConnectPasswordBinding(@NonNull ConstraintLayout rootView,
      @NonNull CheckBox cbSwitch, @NonNull CommonInputTextField etPassword,
      @NonNull ConnectIndicatorView indicator, @NonNull ImageView ivDeviceIcon,
      @NonNull ImageView ivIcon, @NonNull CommonTitleView titleView, @NonNull TextView tvConfirm,
      @NonNull TextView tvPasswordTips, @NonNull TextView tvTips, @NonNull TextView tvWifiName) {
    this.rootView = rootView;
    this.cbSwitch = cbSwitch;
    this.etPassword = etPassword;
    this.indicator = indicator;
    this.ivDeviceIcon = ivDeviceIcon;
    this.ivIcon = ivIcon;
    this.titleView = titleView;
    this.tvConfirm = tvConfirm;
    this.tvPasswordTips = tvPasswordTips;
    this.tvTips = tvTips;
    this.tvWifiName = tvWifiName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout parameters from a container and is not
   * attached anywhere.
   */
  @NonNull
  public static ActivityRouterConnectPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRouterConnectPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Uses attachToRoot false even when attaching is requested. The parent still supplies matching
    // layout parameters, and adding the view by hand below keeps the result the layout root rather
    // than the parent.
    View root = inflater.inflate(R.layout.activity_router_connect_password, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRouterConnectPasswordBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    // Any break skips the return and leaves id holding the lookup that failed. For example, if
    // et_password is absent, cbSwitch is found, id becomes R.id.et_password, the null check
    // breaks, and the message names that resource.
    missingId: {
      id = R.id.cb_switch;
      CheckBox cbSwitch = ViewBindings.findChildViewById(rootView, id);
      if (cbSwitch == null) {
        break missingId;
      }

      id = R.id.et_password;
      CommonInputTextField etPassword = ViewBindings.findChildViewById(rootView, id);
      if (etPassword == null) {
        break missingId;
      }

      id = R.id.indicator;
      ConnectIndicatorView indicator = ViewBindings.findChildViewById(rootView, id);
      if (indicator == null) {
        break missingId;
      }

      id = R.id.iv_device_icon;
      ImageView ivDeviceIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivDeviceIcon == null) {
        break missingId;
      }

      id = R.id.iv_icon;
      ImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.titleView;
      CommonTitleView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.tv_confirm;
      TextView tvConfirm = ViewBindings.findChildViewById(rootView, id);
      if (tvConfirm == null) {
        break missingId;
      }

      id = R.id.tv_password_tips;
      TextView tvPasswordTips = ViewBindings.findChildViewById(rootView, id);
      if (tvPasswordTips == null) {
        break missingId;
      }

      id = R.id.tv_tips;
      TextView tvTips = ViewBindings.findChildViewById(rootView, id);
      if (tvTips == null) {
        break missingId;
      }

      id = R.id.tv_wifi_name;
      TextView tvWifiName = ViewBindings.findChildViewById(rootView, id);
      if (tvWifiName == null) {
        break missingId;
      }

      // Reached only when all ten lookups succeed; if the layout root is not a ConstraintLayout,
      // this cast throws ClassCastException.
      return new ActivityRouterConnectPasswordBinding((ConstraintLayout) rootView, cbSwitch,
          etPassword, indicator, ivDeviceIcon, ivIcon, titleView, tvConfirm, tvPasswordTips, tvTips,
          tvWifiName);
    }
    // getResourceName turns the numeric id into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
