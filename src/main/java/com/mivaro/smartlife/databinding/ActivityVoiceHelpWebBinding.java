/*
 * Gives typed access to the refresh container, title view, open-app text and WebView of
 * activity_voice_help_web. bind resolves all four children by id before constructing the binding,
 * and both inflate overloads route through it. The binding only holds references and loads nothing
 * into the WebView.
 */
package com.mivaro.smartlife.databinding;

import android.dreame.module.view.CommonTitleView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mivaro.smartlife.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public final class ActivityVoiceHelpWebBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SmartRefreshLayout srlRefresh;

  @NonNull
  public final CommonTitleView titleView;

  @NonNull
  public final TextView tvOpenApp;

  /**
   * Looked up by the camel-case id webView, unlike the snake-case ids of the other children.
   */
  @NonNull
  public final WebView webView;

  private ActivityVoiceHelpWebBinding(@NonNull ConstraintLayout rootView,
      @NonNull SmartRefreshLayout srlRefresh, @NonNull CommonTitleView titleView,
      @NonNull TextView tvOpenApp, @NonNull WebView webView) {
    this.rootView = rootView;
    this.srlRefresh = srlRefresh;
    this.titleView = titleView;
    this.tvOpenApp = tvOpenApp;
    this.webView = webView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVoiceHelpWebBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and false, returning a detached root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVoiceHelpWebBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False is passed so the inflater returns this layout's root. Attaching, if asked for, happens
    // by addView below and requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_voice_help_web, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVoiceHelpWebBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    // With srl_refresh and titleView found but tv_open_app missing, id is R.id.tv_open_app at the
    // break and webView is never searched.
    missingId: {
      id = R.id.srl_refresh;
      SmartRefreshLayout srlRefresh = ViewBindings.findChildViewById(rootView, id);
      if (srlRefresh == null) {
        break missingId;
      }

      id = R.id.titleView;
      CommonTitleView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.tv_open_app;
      TextView tvOpenApp = ViewBindings.findChildViewById(rootView, id);
      if (tvOpenApp == null) {
        break missingId;
      }

      id = R.id.webView;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // The unchecked cast means a root that is not a ConstraintLayout throws ClassCastException
      // once all children are found.
      return new ActivityVoiceHelpWebBinding((ConstraintLayout) rootView, srlRefresh, titleView,
          tvOpenApp, webView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
