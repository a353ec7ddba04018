/*
 * Holds typed references to the views of the video player layout: a loading progress bar and a
 * surface container. inflate builds the layout and passes its root to bind. bind looks up both
 * children by id and returns the instance, or throws with the resource name of the first one
 * missing.
 */
package android.dreame.module.databinding;

import android.dreame.module.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * 视频播放模板
 **/
public final class LayoutNoUiVideoPlayerBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull

    public final ProgressBar loading;
    @NonNull

    public final FrameLayout surfaceContainer;

    private LayoutNoUiVideoPlayerBinding(@NonNull RelativeLayout rootView, @NonNull ProgressBar loading,
                                         @NonNull FrameLayout surfaceContainer) {
        this.rootView = rootView;
        this.loading = loading;
        this.surfaceContainer = surfaceContainer;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutNoUiVideoPlayerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutNoUiVideoPlayerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                       boolean attachToParent) {
        // The parent is supplied only for layout params. Attaching is done by hand below and needs
        // a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.layout_no_ui_video_player, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutNoUiVideoPlayerBinding bind(@NonNull View rootView) {
        // id holds the view id that was being looked up when a required view turned out missing
        int id;
        // Breaking out of this labeled block skips the return and falls through to the throw.
        // Because loading is checked first, it is the one reported when both views are absent.
        missingId:
        {
            id = R.id.loading;
            ProgressBar loading = ViewBindings.findChildViewById(rootView, id);
            if (loading == null) {
                break missingId;
            }

            id = R.id.surface_container;
            FrameLayout surfaceContainer = ViewBindings.findChildViewById(rootView, id);
            if (surfaceContainer == null) {
                break missingId;
            }

            // The root must be a RelativeLayout, otherwise this cast throws ClassCastException.
            return new LayoutNoUiVideoPlayerBinding((RelativeLayout) rootView, loading, surfaceContainer);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
