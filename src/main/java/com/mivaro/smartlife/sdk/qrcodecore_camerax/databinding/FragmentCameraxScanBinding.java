/*
 * View binding for the CameraX scan fragment. Both inflate overloads build fragment_camerax_scan
 * and pass its root to bind, which checks three child views by id in order and either wraps them
 * or throws naming the first absent id. The root FrameLayout also serves as the camera container.
 */
package com.mivaro.smartlife.sdk.qrcodecore_camerax.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.view.PreviewView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mivaro.smartlife.sdk.qrcodecore_camerax.R;
import com.mivaro.tools.step.qrcodecore.ui.cameraX.overlay.GraphicOverlay;

/**
 * Typed handles to the views of fragment_camerax_scan. All fields are non-null once bind returns.
 */
public final class FragmentCameraxScanBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout cameraContainer;

  @NonNull
  public final GraphicOverlay graphicOverlay;

  @NonNull
  public final PreviewView previewView;

  @NonNull
  public final TextView tvContent;

  private FragmentCameraxScanBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout cameraContainer, @NonNull GraphicOverlay graphicOverlay,
      @NonNull PreviewView previewView, @NonNull TextView tvContent) {
    this.rootView = rootView;
    this.cameraContainer = cameraContainer;
    this.graphicOverlay = graphicOverlay;
    this.previewView = previewView;
    this.tvContent = tvContent;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCameraxScanBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCameraxScanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here; addView below does, so bind always gets the inflated root
    // itself.
    View root = inflater.inflate(R.layout.fragment_camerax_scan, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCameraxScanBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    missingId: {
      // The container is the root itself, not a child lookup, so it can never be missing and is
      // the same object getRoot returns; a root that is not a FrameLayout throws
      // ClassCastException.
      FrameLayout cameraContainer = (FrameLayout) rootView;

      // findChildViewById searches only below the root, never the root itself.
      id = R.id.graphic_overlay;
      GraphicOverlay graphicOverlay = ViewBindings.findChildViewById(rootView, id);
      if (graphicOverlay == null) {
        break missingId;
      }

      id = R.id.previewView;
      PreviewView previewView = ViewBindings.findChildViewById(rootView, id);
      if (previewView == null) {
        break missingId;
      }

      id = R.id.tv_content;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      return new FragmentCameraxScanBinding((FrameLayout) rootView, cameraContainer,
          graphicOverlay, previewView, tvContent);
    }
    // The error names the first absent view; a missing previewView, for instance, is reported
    // before tv_content is checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
