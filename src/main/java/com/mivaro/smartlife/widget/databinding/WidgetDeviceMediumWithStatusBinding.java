/*
 * Inflates the widget_device_medium_with_status layout, or wraps one already inflated, and
 * resolves its four required children into public final fields so callers reach them without
 * repeated lookups. Both inflate overloads end in bind, which either returns a fully populated
 * instance or throws, so no field of a returned instance is null. The layout root must be a
 * LinearLayout, since bind casts it.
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

public final class WidgetDeviceMediumWithStatusBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivChangeDevice;

  @NonNull
  public final ImageView ivDevice;

  @NonNull
  public final TextView tvDeviceName;

  @NonNull
  public final TextView tvDeviceStatus;

  /**
   * Private, so instances come only from bind after every view has been found.
   */
  private WidgetDeviceMediumWithStatusBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivChangeDevice, @NonNull ImageView ivDevice,
      @NonNull TextView tvDeviceName, @NonNull TextView tvDeviceStatus) {
    this.rootView = rootView;
    this.ivChangeDevice = ivChangeDevice;
    this.ivDevice = ivDevice;
    this.tvDeviceName = tvDeviceName;
    this.tvDeviceStatus = tvDeviceStatus;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetDeviceMediumWithStatusBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetDeviceMediumWithStatusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the call returns the layout's own root instead of parent, which bind
    // needs for its cast; parent still supplies layout params, and attaching happens by hand
    // below.
    View root = inflater.inflate(R.layout.widget_device_medium_with_status, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetDeviceMediumWithStatusBinding bind(@NonNull View rootView) {
    // On a missing view, `id` still holds its id for the error message.
    int id;
    // Lookups run in field order and the first null breaks out: if iv_change_device is found but
    // iv_device is not, the exception names iv_device and the last two ids are never searched.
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

      return new WidgetDeviceMediumWithStatusBinding((LinearLayout) rootView, ivChangeDevice,
          ivDevice, tvDeviceName, tvDeviceStatus);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
