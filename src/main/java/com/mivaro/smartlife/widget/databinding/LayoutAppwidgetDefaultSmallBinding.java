/*
 * Binding for layout_appwidget_default_small, which needs a LinearLayout root containing a
 * TextView with ID tv_desc. Callers inflate through one of the overloads or bind an existing tree.
 * Either way the result is a binding with both views, or an exception when tv_desc cannot be
 * found.
 */
package com.mivaro.smartlife.widget.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mivaro.smartlife.widget.R;

public final class LayoutAppwidgetDefaultSmallBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvDesc;

  private LayoutAppwidgetDefaultSmallBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvDesc) {
    this.rootView = rootView;
    this.tvDesc = tvDesc;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutAppwidgetDefaultSmallBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for inflating detached. The root gets no parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutAppwidgetDefaultSmallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false in the inflate call. The optional addView afterwards dereferences parent,
    // so true with null parent throws.
    View root = inflater.inflate(R.layout.layout_appwidget_default_small, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutAppwidgetDefaultSmallBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.tv_desc;
      TextView tvDesc = ViewBindings.findChildViewById(rootView, id);
      // On failure, id still equals R.id.tv_desc, and getResourceName below turns it into the text
      // shown in the exception.
      if (tvDesc == null) {
        break missingId;
      }

      return new LayoutAppwidgetDefaultSmallBinding((LinearLayout) rootView, tvDesc);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
