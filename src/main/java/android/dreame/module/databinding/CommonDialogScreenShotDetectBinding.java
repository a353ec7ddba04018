/*
 * Binds the common_dialog_screen_shot_detect layout to typed fields: a divider, a cancel image,
 * contact-us and feedback text views, and rlContainer, which is the RelativeLayout root itself.
 * The inflate methods build the view tree and pass it to bind. bind looks up the four children in
 * order and throws a NullPointerException naming the first absent ID. The root is cast partway
 * through the sequence.
 */
package android.dreame.module.databinding;

import android.dreame.module.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class CommonDialogScreenShotDetectBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final View divider1;

  @NonNull
  public final ImageView ivCancel;

  @NonNull
  public final RelativeLayout rlContainer;

  @NonNull
  public final TextView tvContactUs;

  @NonNull
  public final TextView tvFeedback;

  private CommonDialogScreenShotDetectBinding(@NonNull RelativeLayout rootView,
      @NonNull View divider1, @NonNull ImageView ivCancel, @NonNull RelativeLayout rlContainer,
      @NonNull TextView tvContactUs, @NonNull TextView tvFeedback) {
    this.rootView = rootView;
    this.divider1 = divider1;
    this.ivCancel = ivCancel;
    this.rlContainer = rlContainer;
    this.tvContactUs = tvContactUs;
    this.tvFeedback = tvFeedback;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommonDialogScreenShotDetectBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with a null parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonDialogScreenShotDetectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated with attachToRoot false, so the returned root is this layout's
    // RelativeLayout. attachToParent then adds it manually and requires a non-null parent.
    View root = inflater.inflate(R.layout.common_dialog_screen_shot_detect, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommonDialogScreenShotDetectBinding bind(@NonNull View rootView) {
    // When a view is missing, id holds the ID reported in the exception.
    int id;
    // divider1 and iv_cancel are found before the root is cast. A layout missing divider1 reports
    // that ID even if its root type is also wrong.
    missingId: {
      id = R.id.divider1;
      View divider1 = ViewBindings.findChildViewById(rootView, id);
      if (divider1 == null) {
        break missingId;
      }

      id = R.id.iv_cancel;
      ImageView ivCancel = ViewBindings.findChildViewById(rootView, id);
      if (ivCancel == null) {
        break missingId;
      }

      // rlContainer is not searched by ID. It is the root, and a root of another type throws
      // ClassCastException here.
      RelativeLayout rlContainer = (RelativeLayout) rootView;

      id = R.id.tv_contact_us;
      TextView tvContactUs = ViewBindings.findChildViewById(rootView, id);
      if (tvContactUs == null) {
        break missingId;
      }

      id = R.id.tv_feedback;
      TextView tvFeedback = ViewBindings.findChildViewById(rootView, id);
      if (tvFeedback == null) {
        break missingId;
      }

      // rootView and rlContainer refer to the same RelativeLayout.
      return new CommonDialogScreenShotDetectBinding((RelativeLayout) rootView, divider1, ivCancel,
          rlContainer, tvContactUs, tvFeedback);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
