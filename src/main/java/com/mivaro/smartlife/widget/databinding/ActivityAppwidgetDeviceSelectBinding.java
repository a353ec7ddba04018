/*
 * Holds typed references to the seven child views of the activity_appwidget_device_select layout,
 * whose root must be a LinearLayout. Callers either inflate the layout through an inflate overload
 * or pass an existing view to bind. Both paths end in bind, which looks up each child by ID and
 * builds an instance only when all of them are found. The fields are final, so a binding keeps the
 * views it was built with for its whole life.
 */
package com.mivaro.smartlife.widget.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mivaro.smartlife.widget.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public final class ActivityAppwidgetDeviceSelectBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView addLinkDevice;

  @NonNull
  public final Button btnBind;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final RecyclerView rvDeviceList;

  @NonNull
  public final SmartRefreshLayout srlRefresh;

  @NonNull
  public final TextView tvLinkTips;

  @NonNull
  public final View viewStatusBar;

  /**
   * Private, so bind is the only way to get an instance, and bind passes only views it has already
   * checked for null.
   */
  private ActivityAppwidgetDeviceSelectBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView addLinkDevice, @NonNull Button btnBind, @NonNull ImageView ivBack,
      @NonNull RecyclerView rvDeviceList, @NonNull SmartRefreshLayout srlRefresh,
      @NonNull TextView tvLinkTips, @NonNull View viewStatusBar) {
    this.rootView = rootView;
    this.addLinkDevice = addLinkDevice;
    this.btnBind = btnBind;
    this.ivBack = ivBack;
    this.rvDeviceList = rvDeviceList;
    this.srlRefresh = srlRefresh;
    this.tvLinkTips = tvLinkTips;
    this.viewStatusBar = viewStatusBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAppwidgetDeviceSelectBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout parameters from the XML are not resolved against any
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAppwidgetDeviceSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated with attach set to false even when attaching, so the parent still
    // supplies layout params, and the view is then added by hand. Passing true with a null parent
    // throws a NullPointerException at addView.
    View root = inflater.inflate(R.layout.activity_appwidget_device_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAppwidgetDeviceSelectBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The id variable holds the last ID tried, so when a lookup fails the break leaves it pointing
    // at the first missing view, in the order below.
    missingId: {
      id = R.id.add_link_device;
      ImageView addLinkDevice = ViewBindings.findChildViewById(rootView, id);
      if (addLinkDevice == null) {
        break missingId;
      }

      id = R.id.btn_bind;
      Button btnBind = ViewBindings.findChildViewById(rootView, id);
      if (btnBind == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.rv_device_list;
      RecyclerView rvDeviceList = ViewBindings.findChildViewById(rootView, id);
      if (rvDeviceList == null) {
        break missingId;
      }

      id = R.id.srl_refresh;
      SmartRefreshLayout srlRefresh = ViewBindings.findChildViewById(rootView, id);
      if (srlRefresh == null) {
        break missingId;
      }

      id = R.id.tv_link_tips;
      TextView tvLinkTips = ViewBindings.findChildViewById(rootView, id);
      if (tvLinkTips == null) {
        break missingId;
      }

      id = R.id.view_status_bar;
      View viewStatusBar = ViewBindings.findChildViewById(rootView, id);
      if (viewStatusBar == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a LinearLayout, even when all seven
      // children exist.
      return new ActivityAppwidgetDeviceSelectBinding((LinearLayout) rootView, addLinkDevice,
          btnBind, ivBack, rvDeviceList, srlRefresh, tvLinkTips, viewStatusBar);
    }
    // If btn_bind is absent, the lookups stop right after add_link_device and the message carries
    // btn_bind's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
