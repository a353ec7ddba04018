/*
 * Resolves the twelve required children of the widget_device_small_multi_row layout into public
 * final fields: five FrameLayouts, five ImageViews and two TextViews. Both inflate overloads
 * produce the root and pass it to bind, the one place where lookups and validation happen, and
 * bind can also be called on a view inflated elsewhere. An instance exists only if every lookup
 * succeeded, so callers can use any field without a null check.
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
 * Holds references only: the fields point at views inside the inflated hierarchy, so changing them
 * through a field changes what that hierarchy shows.
 */
public final class WidgetDeviceSmallMultiRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout flDeviceCharging;

  @NonNull
  public final FrameLayout flDeviceClean;

  @NonNull
  public final FrameLayout flDeviceEmpty;

  @NonNull
  public final FrameLayout flDeviceFastCommand;

  @NonNull
  public final FrameLayout flDeviceMonitor;

  @NonNull
  public final ImageView ivChangeDevice;

  @NonNull
  public final ImageView ivDeviceCharging;

  @NonNull
  public final ImageView ivDeviceClean;

  @NonNull
  public final ImageView ivDeviceFastCommand;

  @NonNull
  public final ImageView ivDeviceMonitor;

  @NonNull
  public final TextView tvDeviceName;

  @NonNull
  public final TextView tvDeviceStatus;

  private WidgetDeviceSmallMultiRowBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout flDeviceCharging, @NonNull FrameLayout flDeviceClean,
      @NonNull FrameLayout flDeviceEmpty, @NonNull FrameLayout flDeviceFastCommand,
      @NonNull FrameLayout flDeviceMonitor, @NonNull ImageView ivChangeDevice,
      @NonNull ImageView ivDeviceCharging, @NonNull ImageView ivDeviceClean,
      @NonNull ImageView ivDeviceFastCommand, @NonNull ImageView ivDeviceMonitor,
      @NonNull TextView tvDeviceName, @NonNull TextView tvDeviceStatus) {
    this.rootView = rootView;
    this.flDeviceCharging = flDeviceCharging;
    this.flDeviceClean = flDeviceClean;
    this.flDeviceEmpty = flDeviceEmpty;
    this.flDeviceFastCommand = flDeviceFastCommand;
    this.flDeviceMonitor = flDeviceMonitor;
    this.ivChangeDevice = ivChangeDevice;
    this.ivDeviceCharging = ivDeviceCharging;
    this.ivDeviceClean = ivDeviceClean;
    this.ivDeviceFastCommand = ivDeviceFastCommand;
    this.ivDeviceMonitor = ivDeviceMonitor;
    this.tvDeviceName = tvDeviceName;
    this.tvDeviceStatus = tvDeviceStatus;
  }

  /**
   * Narrows the View return type declared by ViewBinding to LinearLayout, matching the cast in
   * bind.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetDeviceSmallMultiRowBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root gets no container layout params and stays detached until the
    // caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetDeviceSmallMultiRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so this returns the layout root itself rather than parent; the manual
    // addView below then attaches it when asked.
    View root = inflater.inflate(R.layout.widget_device_small_multi_row, parent, false);
    // A true attachToParent needs a non-null parent, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetDeviceSmallMultiRowBinding bind(@NonNull View rootView) {
    // On a missing view, `id` still holds its id for the error message.
    int id;
    // Each lookup assigns id before searching, so on a break id names the view that failed. With
    // fl_device_charging through fl_device_empty present but fl_device_fast_command absent, the
    // checks stop at the fourth of twelve and the message names fl_device_fast_command.
    missingId: {
      id = R.id.fl_device_charging;
      FrameLayout flDeviceCharging = ViewBindings.findChildViewById(rootView, id);
      if (flDeviceCharging == null) {
        break missingId;
      }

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

      id = R.id.fl_device_fast_command;
      FrameLayout flDeviceFastCommand = ViewBindings.findChildViewById(rootView, id);
      if (flDeviceFastCommand == null) {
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

      id = R.id.iv_device_fast_command;
      ImageView ivDeviceFastCommand = ViewBindings.findChildViewById(rootView, id);
      if (ivDeviceFastCommand == null) {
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

      // Reached only when all twelve lookups succeeded; the cast throws ClassCastException if the
      // root is not a LinearLayout.
      return new WidgetDeviceSmallMultiRowBinding((LinearLayout) rootView, flDeviceCharging,
          flDeviceClean, flDeviceEmpty, flDeviceFastCommand, flDeviceMonitor, ivChangeDevice,
          ivDeviceCharging, ivDeviceClean, ivDeviceFastCommand, ivDeviceMonitor, tvDeviceName,
          tvDeviceStatus);
    }
    // getResourceName returns the qualified package:type/entry name, so the message carries a
    // readable id rather than the raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    // The error is a NullPointerException carrying the missing name, not a null return, so callers
    // cannot receive a partly bound instance.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
