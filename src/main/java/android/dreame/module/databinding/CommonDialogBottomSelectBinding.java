/*
 * Gives typed access to the common_dialog_bottom_select layout: a LinearLayout root holding
 * cancel, album and camera text views. Callers inflate the layout, optionally attaching it to a
 * parent, or bind an existing view. Either way, bind confirms all three children exist and reports
 * the first missing ID in a NullPointerException.
 */
package android.dreame.module.databinding;

import android.dreame.module.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class CommonDialogBottomSelectBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvFromAlbum;

  @NonNull
  public final TextView tvFromCamera;

  private CommonDialogBottomSelectBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvCancel, @NonNull TextView tvFromAlbum, @NonNull TextView tvFromCamera) {
    this.rootView = rootView;
    this.tvCancel = tvCancel;
    this.tvFromAlbum = tvFromAlbum;
    this.tvFromCamera = tvFromCamera;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommonDialogBottomSelectBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent, not attached, so the caller decides where the returned root goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonDialogBottomSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view as the layout root. Any attaching is done by the
    // caller-controlled branch below.
    View root = inflater.inflate(R.layout.common_dialog_bottom_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommonDialogBottomSelectBinding bind(@NonNull View rootView) {
    // When a view is missing, id holds the ID reported in the exception.
    int id;
    // Checks tv_cancel, then tv_from_album, then tv_from_camera. If the camera view is the only
    // one missing, the exception names tv_from_camera.
    missingId: {
      id = R.id.tv_cancel;
      TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tv_from_album;
      TextView tvFromAlbum = ViewBindings.findChildViewById(rootView, id);
      if (tvFromAlbum == null) {
        break missingId;
      }

      id = R.id.tv_from_camera;
      TextView tvFromCamera = ViewBindings.findChildViewById(rootView, id);
      if (tvFromCamera == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException after all lookups
      // succeeded.
      return new CommonDialogBottomSelectBinding((LinearLayout) rootView, tvCancel, tvFromAlbum,
          tvFromCamera);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
