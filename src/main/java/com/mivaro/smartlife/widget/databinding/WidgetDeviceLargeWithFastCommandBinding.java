/*
 * Exposes the six child views of widget_device_large_with_fast_command under a LinearLayout root.
 * These are a device image, a change-device image, name and status texts, and a ListView and
 * TextView for fast commands. bind resolves each ID in sequence, and only a full set produces an
 * instance. inflate first builds the view tree, optionally adds it to a parent, and then hands it
 * to bind.
 */
package com.mivaro.smartlife.widget.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mivaro.smartlife.widget.R;

public final class WidgetDeviceLargeWithFastCommandBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivChangeDevice;

  @NonNull
  public final ImageView ivDevice;

  /**
   * Only the reference is held here. No adapter or items are set, so filling the list is left to
   * whoever uses the binding.
   */
  @NonNull
  public final ListView lvFastCommand;

  @NonNull
  public final TextView tvDeviceName;

  @NonNull
  public final TextView tvDeviceStatus;

  @NonNull
  public final TextView tvFastCommand;

  /**
   * Private, so every instance comes from bind, and each argument has passed its null check there.
   */
  private WidgetDeviceLargeWithFastCommandBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivChangeDevice, @NonNull ImageView ivDevice, @NonNull ListView lvFastCommand,
      @NonNull TextView tvDeviceName, @NonNull TextView tvDeviceStatus,
      @NonNull TextView tvFastCommand) {
    this.rootView = rootView;
    this.ivChangeDevice = ivChangeDevice;
    this.ivDevice = ivDevice;
    this.lvFastCommand = lvFastCommand;
    this.tvDeviceName = tvDeviceName;
    this.tvDeviceStatus = tvDeviceStatus;
    this.tvFastCommand = tvFastCommand;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetDeviceLargeWithFastCommandBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is returned detached and without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetDeviceLargeWithFastCommandBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflate call never attaches, so the parent serves only for layout params. The explicit
    // addView then needs parent to be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.widget_device_large_with_fast_command, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetDeviceLargeWithFastCommandBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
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

      // This view is checked third. If lv_fast_command and tv_fast_command are both absent, the
      // exception names lv_fast_command, because the break happens at the first failure.
      id = R.id.lv_fast_command;
      ListView lvFastCommand = ViewBindings.findChildViewById(rootView, id);
      if (lvFastCommand == null) {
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

      id = R.id.tv_fast_command;
      TextView tvFastCommand = ViewBindings.findChildViewById(rootView, id);
      if (tvFastCommand == null) {
        break missingId;
      }

      // The root is cast without a check, so a root of another type throws ClassCastException here
      // even with every child present.
      return new WidgetDeviceLargeWithFastCommandBinding((LinearLayout) rootView, ivChangeDevice,
          ivDevice, lvFastCommand, tvDeviceName, tvDeviceStatus, tvFastCommand);
    }
    // The resource name is looked up only on this failure path, and it is turned into the
    // exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
