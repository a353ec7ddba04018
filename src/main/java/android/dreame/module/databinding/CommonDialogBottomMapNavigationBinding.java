/*
 * Holds typed references to the views of the common_dialog_bottom_map_navigation layout, whose
 * root is a RelativeLayout. Both inflate methods end in bind. bind looks up four TextViews and
 * three plain Views by ID and throws a NullPointerException naming the first ID it cannot find.
 * The instance keeps the found views in final fields, and getRoot returns the root it was bound
 * to.
 */
package android.dreame.module.databinding;

import android.dreame.module.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class CommonDialogBottomMapNavigationBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView tvAmap;

  @NonNull
  public final TextView tvBaiduMap;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final View view1;

  @NonNull
  public final View view2;

  @NonNull
  public final View view3;

  private CommonDialogBottomMapNavigationBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView tvAmap, @NonNull TextView tvBaiduMap, @NonNull TextView tvCancel,
      @NonNull TextView tvTitle, @NonNull View view1, @NonNull View view2, @NonNull View view3) {
    this.rootView = rootView;
    this.tvAmap = tvAmap;
    this.tvBaiduMap = tvBaiduMap;
    this.tvCancel = tvCancel;
    this.tvTitle = tvTitle;
    this.view1 = view1;
    this.view2 = view2;
    this.view3 = view3;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommonDialogBottomMapNavigationBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attachment. With a null parent, layout_* attributes on the layout's root
    // have no container to resolve against.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonDialogBottomMapNavigationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so inflate returns the layout's own root rather than the
    // parent. A non-null parent only supplies layout params, and attaching is done separately
    // below.
    View root = inflater.inflate(R.layout.common_dialog_bottom_map_navigation, parent, false);
    if (attachToParent) {
      // Runs only when attachToParent is true. That requires a non-null parent, or this call
      // throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommonDialogBottomMapNavigationBinding bind(@NonNull View rootView) {
    // When a view is missing, id holds the ID reported in the exception.
    int id;
    // Lookups run in field order, and the first null breaks out. If tv_cancel and view2 are both
    // absent, the message names tv_cancel only.
    missingId: {
      id = R.id.tv_amap;
      TextView tvAmap = ViewBindings.findChildViewById(rootView, id);
      if (tvAmap == null) {
        break missingId;
      }

      id = R.id.tv_baidu_map;
      TextView tvBaiduMap = ViewBindings.findChildViewById(rootView, id);
      if (tvBaiduMap == null) {
        break missingId;
      }

      id = R.id.tv_cancel;
      TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.view1;
      View view1 = ViewBindings.findChildViewById(rootView, id);
      if (view1 == null) {
        break missingId;
      }

      id = R.id.view2;
      View view2 = ViewBindings.findChildViewById(rootView, id);
      if (view2 == null) {
        break missingId;
      }

      id = R.id.view3;
      View view3 = ViewBindings.findChildViewById(rootView, id);
      if (view3 == null) {
        break missingId;
      }

      // Throws ClassCastException if the bound root is not a RelativeLayout, even when every child
      // was found.
      return new CommonDialogBottomMapNavigationBinding((RelativeLayout) rootView, tvAmap,
          tvBaiduMap, tvCancel, tvTitle, view1, view2, view3);
    }
    // Reached only through a break. The numeric ID in id is turned into its resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
