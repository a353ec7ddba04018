/*
 * Resolves the five required children of the widget_device_small_single_row layout into public
 * final fields: three ImageViews and two TextViews. Inflation passes through the three-argument
 * inflate into bind. bind performs every lookup and either returns a complete instance or throws,
 * naming the first missing id.
 */
package com.mivaro.smartlife.widget.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mivaro.smartlife.widget.R;

public final class WidgetDeviceSmallSingleRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivChangeDevice;

  @NonNull
  public final ImageView ivDeviceCharging;

  @NonNull
  public final ImageView ivDeviceClean;

  @NonNull
  public final TextView tvDeviceName;

  @NonNull
  public final TextView tvDeviceStatus;

  /**
   * Private; bind is its only caller, after all five lookups have returned non-null views.
   */
  private WidgetDeviceSmallSingleRowBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivChangeDevice, @NonNull ImageView ivDeviceCharging,
      @NonNull ImageView ivDeviceClean, @NonNull TextView tvDeviceName,
      @NonNull TextView tvDeviceStatus) {
    this.rootView = rootView;
    this.ivChangeDevice = ivChangeDevice;
    this.ivDeviceCharging = ivDeviceCharging;
    this.ivDeviceClean = ivDeviceClean;
    this.tvDeviceName = tvDeviceName;
    this.tvDeviceStatus = tvDeviceStatus;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetDeviceSmallSingleRowBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root stays detached and gets no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetDeviceSmallSingleRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes this return the layout root itself, which bind casts; attaching, if
    // requested, is done separately below.
    View root = inflater.inflate(R.layout.widget_device_small_single_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetDeviceSmallSingleRowBinding bind(@NonNull View rootView) {
    // On a missing view, `id` still holds its id for the error message.
    int id;
    // With iv_change_device and iv_device_charging present but iv_device_clean absent, the third
    // check breaks out holding R.id.iv_device_clean, and the two TextView lookups never run.
    missingId: {
      id = R.id.iv_change_device;
      ImageView ivChangeDevice = ViewBindings.findChildViewById(rootView, id);
      if (ivChangeDevice == null) {
        break missingId;
      }

      id = R.id.iv_device_charging;
      ImageView ivDeviceCharging = ViewBindings.findChildViewById(rootView, id);
      if (ivDeviceCharging == null) {
        break missingId;
      }

      id = R.id.iv_device_clean;
      ImageView ivDeviceClean = ViewBindings.findChildViewById(rootView, id);
      if (ivDeviceClean == null) {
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

      // The cast throws ClassCastException if the root is not a LinearLayout.
      return new WidgetDeviceSmallSingleRowBinding((LinearLayout) rootView, ivChangeDevice,
          ivDeviceCharging, ivDeviceClean, tvDeviceName, tvDeviceStatus);
    }
    // The message uses the resource name for the failing id rather than its integer value.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
