/*
 * Gives typed access to the retry button, fail-reason text, list and title view of the
 * activity_setp_fail_info layout. Inflation and binding are split so the same bind step serves
 * both a fresh inflate and a tree inflated elsewhere. bind requires all four views before it
 * constructs anything.
 */
package com.mivaro.smartlife.databinding;

import android.dreame.module.view.CommonTitleView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mivaro.smartlife.R;

public final class ActivitySetpFailInfoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView btnRetry;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final CommonTitleView titleView;

  @NonNull
  public final TextView tvFailReason;

  private ActivitySetpFailInfoBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView btnRetry, @NonNull RecyclerView recyclerView,
      @NonNull CommonTitleView titleView, @NonNull TextView tvFailReason) {
    this.rootView = rootView;
    this.btnRetry = btnRetry;
    this.recyclerView = recyclerView;
    this.titleView = titleView;
    this.tvFailReason = tvFailReason;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySetpFailInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attach, leaving placement of the root to the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySetpFailInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here keeps the returned view as this layout's root. The attachToParent flag is
    // honoured only by the addView call below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_setp_fail_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySetpFailInfoBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    // Each lookup sets id first. If btn_retry and recyclerView exist but titleView does not, the
    // break leaves id at R.id.titleView and tv_fail_reason is never searched.
    missingId: {
      id = R.id.btn_retry;
      TextView btnRetry = ViewBindings.findChildViewById(rootView, id);
      if (btnRetry == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.titleView;
      CommonTitleView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.tv_fail_reason;
      TextView tvFailReason = ViewBindings.findChildViewById(rootView, id);
      if (tvFailReason == null) {
        break missingId;
      }

      // The root is cast without a check, so a root of another type throws ClassCastException
      // here, after every child was found.
      return new ActivitySetpFailInfoBinding((ConstraintLayout) rootView, btnRetry, recyclerView,
          titleView, tvFailReason);
    }
    // Converts the last attempted id to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
