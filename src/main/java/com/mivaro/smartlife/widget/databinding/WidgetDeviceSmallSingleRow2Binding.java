/*
 * Binds the nine required children of the widget_device_small_single_row2 layout to public final
 * fields: three FrameLayouts, four ImageViews and two TextViews. Inflating goes through the
 * three-argument inflate, which returns bind's result. bind may also be given a view inflated
 * elsewhere, as long as that view is a LinearLayout containing all nine ids. Any absent id makes
 * bind throw, so no returned instance holds a null.
 */
package com.mivaro.smartlife.widget.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mivaro.smartlife.widget.R;

/**
 * Fields are public and final; bind's constructor call sets them once and nothing reassigns them.
 */
public final class WidgetDeviceSmallSingleRow2Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout flDeviceClean;

  @NonNull
  public final FrameLayout flDeviceEmpty;

  @NonNull
  public final FrameLayout flDeviceMonitor;

  @NonNull
  public final ImageView ivChangeDevice;

  @NonNull
  public final ImageView ivDevice;

  @NonNull
  public final ImageView ivDeviceClean;

  @NonNull
  public final ImageView ivDeviceMonitor;

  @NonNull
  public final TextView tvDeviceName;

  @NonNull
  public final TextView tvDeviceStatus;

  private WidgetDeviceSmallSingleRow2Binding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout flDeviceClean, @NonNull FrameLayout flDeviceEmpty,
      @NonNull FrameLayout flDeviceMonitor, @NonNull ImageView ivChangeDevice,
      @NonNull ImageView ivDevice, @NonNull ImageView ivDeviceClean,
      @NonNull ImageView ivDeviceMonitor, @NonNull TextView tvDeviceName,
      @NonNull TextView tvDeviceStatus) {
    this.rootView = rootView;
    this.flDeviceClean = flDeviceClean;
    this.flDeviceEmpty = flDeviceEmpty;
    this.flDeviceMonitor = flDeviceMonitor;
    this.ivChangeDevice = ivChangeDevice;
    this.ivDevice = ivDevice;
    this.ivDeviceClean = ivDeviceClean;
    this.ivDeviceMonitor = ivDeviceMonitor;
    this.tvDeviceName = tvDeviceName;
    this.tvDeviceStatus = tvDeviceStatus;
  }

  /**
   * Returns the same root passed to bind, typed as LinearLayout rather than View.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetDeviceSmallSingleRow2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetDeviceSmallSingleRow2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is the layout root, not parent; parent only
    // contributes layout params for it.
    View root = inflater.inflate(R.layout.widget_device_small_single_row2, parent, false);
    // When attaching, parent must be non-null since addView is invoked on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetDeviceSmallSingleRow2Binding bind(@NonNull View rootView) {
    // On a missing view, `id` still holds its id for the error message.
    int id;
    // Nine lookups run in field order, and the block is left early on the first null. If only
    // tv_device_status is absent, eight lookups succeed, id ends as R.id.tv_device_status, and the
    // throw below names it.
    missingId: {
      id = R.id.fl_device_clean;
      FrameLayout flDeviceClean = ViewBindings.findChildViewById(rootView, id);
      if (flDeviceClean == null) {
        break missingId;
      }

      id = R.id.fl_device_empty;
      FrameLayout flDeviceEmpty = ViewBindings.findChildViewById(rootView, id);
      if (flDeviceEmpty == null) {
        break missingId;
      }

      id = R.id.fl_device_monitor;
      FrameLayout flDeviceMonitor = ViewBindings.findChildViewById(rootView, id);
      if (flDeviceMonitor == null) {
        break missingId;
      }

      id = R.id.iv_change_device;
      ImageView ivChangeDevice = ViewBindings.findChildViewById(rootView, id);
      if (ivChangeDevice == null) {
        break missingId;
      }

      id = R.id.iv_device;
      ImageView ivDevice = ViewBindings.findChildViewById(rootView, id);
      if (ivDevice == null) {
        break missingId;
      }

      id = R.id.iv_device_clean;
      ImageView ivDeviceClean = ViewBindings.findChildViewById(rootView, id);
      if (ivDeviceClean == null) {
        break missingId;
      }

      id = R.id.iv_device_monitor;
      ImageView ivDeviceMonitor = ViewBindings.findChildViewById(rootView, id);
      if (ivDeviceMonitor == null) {
        break missingId;
      }

      id = R.id.tv_device_name;
      TextView tvDeviceName = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceName == null) {
        break missingId;
      }

      id = R.id.tv_device_status;
      TextView tvDeviceStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceStatus == null) {
        break missingId;
      }

      // Reached only when every id resolved; the LinearLayout cast throws ClassCastException for a
      // root of another type.
      return new WidgetDeviceSmallSingleRow2Binding((LinearLayout) rootView, flDeviceClean,
          flDeviceEmpty, flDeviceMonitor, ivChangeDevice, ivDevice, ivDeviceClean, ivDeviceMonitor,
          tvDeviceName, tvDeviceStatus);
    }
    // Converts the failing integer id into its package:type/entry resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
