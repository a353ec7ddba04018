/*
 * Gives typed access to the buttons, text field and PhotoView of the activity_map_test layout.
 * Callers inflate through either overload or call bind on an existing tree. bind checks that all
 * five views exist and only then builds the binding, so a returned instance never holds a null
 * field.
 */
package com.mivaro.smartlife.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mivaro.smartlife.R;
import com.github.chrisbanes.photoview.PhotoView;

public final class ActivityMapTestBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton btnDecrement;

  @NonNull
  public final AppCompatButton btnFetch;

  @NonNull
  public final AppCompatButton btnIncrement;

  @NonNull
  public final AppCompatEditText etIndex;

  /**
   * Typed as PhotoView, so the view with the map_view id must be that class or a subclass; a
   * different class fails with ClassCastException when assigned in bind.
   */
  @NonNull
  public final PhotoView mapView;

  private ActivityMapTestBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton btnDecrement, @NonNull AppCompatButton btnFetch,
      @NonNull AppCompatButton btnIncrement, @NonNull AppCompatEditText etIndex,
      @NonNull PhotoView mapView) {
    this.rootView = rootView;
    this.btnDecrement = btnDecrement;
    this.btnFetch = btnFetch;
    this.btnIncrement = btnIncrement;
    this.etIndex = etIndex;
    this.mapView = mapView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMapTestBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent and false yield a detached root with no parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMapTestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is forced false so the inflater returns this layout's root, not the parent. Attaching
    // is done separately below and then requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_map_test, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMapTestBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    // Lookups run btn_decrement, btn_fetch, btn_increment, et_index, map_view. With only et_index
    // absent, id is left at R.id.et_index when the block breaks, and map_view is never searched.
    missingId: {
      id = R.id.btn_decrement;
      AppCompatButton btnDecrement = ViewBindings.findChildViewById(rootView, id);
      if (btnDecrement == null) {
        break missingId;
      }

      id = R.id.btn_fetch;
      AppCompatButton btnFetch = ViewBindings.findChildViewById(rootView, id);
      if (btnFetch == null) {
        break missingId;
      }

      id = R.id.btn_increment;
      AppCompatButton btnIncrement = ViewBindings.findChildViewById(rootView, id);
      if (btnIncrement == null) {
        break missingId;
      }

      id = R.id.et_index;
      AppCompatEditText etIndex = ViewBindings.findChildViewById(rootView, id);
      if (etIndex == null) {
        break missingId;
      }

      id = R.id.map_view;
      PhotoView mapView = ViewBindings.findChildViewById(rootView, id);
      if (mapView == null) {
        break missingId;
      }

      // The root cast is unchecked, so a root that is not a ConstraintLayout throws
      // ClassCastException after all five lookups succeed.
      return new ActivityMapTestBinding((ConstraintLayout) rootView, btnDecrement, btnFetch,
          btnIncrement, etIndex, mapView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
