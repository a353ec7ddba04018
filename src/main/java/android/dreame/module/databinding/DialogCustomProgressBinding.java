/*
 * Gives typed access to the dialog_custom_progress layout: a RelativeLayout root containing a
 * LinearLayout with the dialog_custom_progress ID, a ProgressBar and a message TextView. The
 * inflate overloads build the tree and defer to bind. bind finds the three children by ID and
 * throws a NullPointerException naming the first missing one. Unlike some sibling layouts, the
 * inner LinearLayout is a separate child found by lookup, not the root.
 */
package android.dreame.module.databinding;

import android.dreame.module.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DialogCustomProgressBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout dialogCustomProgress;

  @NonNull
  public final ProgressBar progressBar1;

  @NonNull
  public final TextView tvMessage;

  private DialogCustomProgressBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout dialogCustomProgress, @NonNull ProgressBar progressBar1,
      @NonNull TextView tvMessage) {
    this.rootView = rootView;
    this.dialogCustomProgress = dialogCustomProgress;
    this.progressBar1 = progressBar1;
    this.tvMessage = tvMessage;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCustomProgressBinding inflate(@NonNull LayoutInflater inflater) {
    // Forwards with a null parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCustomProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is not attached by the inflater. The returned root is this layout's, and attaching
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_custom_progress, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCustomProgressBinding bind(@NonNull View rootView) {
    // When a view is missing, id holds the ID reported in the exception.
    int id;
    missingId: {
      // This ID belongs to a child container beneath the root. A layout without it fails here with
      // its name in the message.
      id = R.id.dialog_custom_progress;
      LinearLayout dialogCustomProgress = ViewBindings.findChildViewById(rootView, id);
      if (dialogCustomProgress == null) {
        break missingId;
      }

      // Checked only after dialog_custom_progress was found, so with both absent the earlier ID is
      // reported.
      id = R.id.progressBar1;
      ProgressBar progressBar1 = ViewBindings.findChildViewById(rootView, id);
      if (progressBar1 == null) {
        break missingId;
      }

      id = R.id.tv_message;
      TextView tvMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvMessage == null) {
        break missingId;
      }

      // Throws ClassCastException if the bound root is not a RelativeLayout.
      return new DialogCustomProgressBinding((RelativeLayout) rootView, dialogCustomProgress,
          progressBar1, tvMessage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
