/*
 * Gives typed access to the splash screen views of activity_splash: images, a skip control, a
 * Lottie animation view, a video player view and background containers. bind finds the eight
 * required children in a fixed order and builds the binding only when every one is present. It
 * only collects references and starts no animation or playback. Both inflate overloads end in
 * bind.
 */
package com.mivaro.smartlife.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.mivaro.smartlife.R;
import com.google.android.exoplayer2.ui.StyledPlayerView;

public final class ActivitySplashBinding implements ViewBinding {
  /**
   * The layout's top-level RelativeLayout, distinct from rlMediaBg, which is a child found by id.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivMivaro;

  @NonNull
  public final ImageView ivSplashMivaro;

  @NonNull
  public final ImageView ivVideoCover;

  @NonNull
  public final LinearLayout llSkip;

  @NonNull
  public final LottieAnimationView lottieView;

  @NonNull
  public final RelativeLayout rlMediaBg;

  /**
   * Player view from ExoPlayer's UI module; the binding holds it but attaches no player to it.
   */
  @NonNull
  public final StyledPlayerView videoView;

  @NonNull
  public final LinearLayout viewDefaultBg;

  private ActivitySplashBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivMivaro,
      @NonNull ImageView ivSplashMivaro, @NonNull ImageView ivVideoCover,
      @NonNull LinearLayout llSkip, @NonNull LottieAnimationView lottieView,
      @NonNull RelativeLayout rlMediaBg, @NonNull StyledPlayerView videoView,
      @NonNull LinearLayout viewDefaultBg) {
    this.rootView = rootView;
    this.ivMivaro = ivMivaro;
    this.ivSplashMivaro = ivSplashMivaro;
    this.ivVideoCover = ivVideoCover;
    this.llSkip = llSkip;
    this.lottieView = lottieView;
    this.rlMediaBg = rlMediaBg;
    this.videoView = videoView;
    this.viewDefaultBg = viewDefaultBg;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attach: the root is returned detached, with no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here, so it returns the layout's own root. When attachToParent
    // is true the root is added below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_splash, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySplashBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    // The block checks iv_mivaro through view_default_bg in order. If lottie_view is the first
    // absent id, id still equals R.id.lottie_view at the break and the three views after it are
    // never searched.
    missingId: {
      id = R.id.iv_mivaro;
      ImageView ivMivaro = ViewBindings.findChildViewById(rootView, id);
      if (ivMivaro == null) {
        break missingId;
      }

      id = R.id.iv_splash_mivaro;
      ImageView ivSplashMivaro = ViewBindings.findChildViewById(rootView, id);
      if (ivSplashMivaro == null) {
        break missingId;
      }

      id = R.id.iv_video_cover;
      ImageView ivVideoCover = ViewBindings.findChildViewById(rootView, id);
      if (ivVideoCover == null) {
        break missingId;
      }

      id = R.id.ll_skip;
      LinearLayout llSkip = ViewBindings.findChildViewById(rootView, id);
      if (llSkip == null) {
        break missingId;
      }

      id = R.id.lottie_view;
      LottieAnimationView lottieView = ViewBindings.findChildViewById(rootView, id);
      if (lottieView == null) {
        break missingId;
      }

      id = R.id.rl_media_bg;
      RelativeLayout rlMediaBg = ViewBindings.findChildViewById(rootView, id);
      if (rlMediaBg == null) {
        break missingId;
      }

      id = R.id.video_view;
      // Assignment to the StyledPlayerView type checks the found view, so a view with this id of
      // another class throws ClassCastException rather than the missing-view error.
      StyledPlayerView videoView = ViewBindings.findChildViewById(rootView, id);
      if (videoView == null) {
        break missingId;
      }

      id = R.id.view_default_bg;
      LinearLayout viewDefaultBg = ViewBindings.findChildViewById(rootView, id);
      if (viewDefaultBg == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout only here, after all eight lookups succeed.
      return new ActivitySplashBinding((RelativeLayout) rootView, ivMivaro, ivSplashMivaro,
          ivVideoCover, llSkip, lottieView, rlMediaBg, videoView, viewDefaultBg);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
