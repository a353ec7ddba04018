/*
 * Holds typed references to the views of the common title layout so callers can reach them without
 * repeated lookups. Callers get an instance through inflate, which inflates the layout and hands
 * its root to bind, or they call bind directly on an already inflated root. bind looks up each
 * required child by id in a fixed order and either builds the instance or throws, naming the first
 * id it could not find. All references are final and set once in the private constructor.
 */
package android.dreame.module.databinding;

import android.dreame.module.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * 通用的标题
 **/
public final class LayoutCommonTitleViewBinding implements ViewBinding {
    /**
     * Root of the layout; clRoot below refers to this same view object.
     */
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull

    public final ConstraintLayout clCenterTitle;
    @NonNull

    public final ConstraintLayout clRoot;
    @NonNull

    public final ImageView ivLeft;
    @NonNull

    public final ImageView ivRight;
    @NonNull

    public final TextView tvCenterSubtitle;
    @NonNull

    public final TextView tvCenterTitle;
    @NonNull

    public final TextView tvRight;
    @NonNull

    public final View viewStatusBar;

    private LayoutCommonTitleViewBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout clCenterTitle,
                                         @NonNull ConstraintLayout clRoot, @NonNull ImageView ivLeft, @NonNull ImageView ivRight,
                                         @NonNull TextView tvCenterSubtitle, @NonNull TextView tvCenterTitle, @NonNull TextView tvRight,
                                         @NonNull View viewStatusBar) {
        this.rootView = rootView;
        this.clCenterTitle = clCenterTitle;
        this.clRoot = clRoot;
        this.ivLeft = ivLeft;
        this.ivRight = ivRight;
        this.tvCenterSubtitle = tvCenterSubtitle;
        this.tvCenterTitle = tvCenterTitle;
        this.tvRight = tvRight;
        this.viewStatusBar = viewStatusBar;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutCommonTitleViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutCommonTitleViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                       boolean attachToParent) {
        // Passing parent lets the inflater size the root from the parent's layout params, while
        // attachToRoot false leaves attaching to attachToParent. parent must be non-null when
        // attachToParent is true, because it is dereferenced below.
        View root = inflater.inflate(R.layout.layout_common_title_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutCommonTitleViewBinding bind(@NonNull View rootView) {
        // id holds the view id that was being looked up when a required view turned out missing
        int id;
        // Each failed lookup breaks out of this labeled block, which skips the constructor and
        // reaches the throw below with id still holding the failed lookup's id. Lookups run in the
        // order shown, so if both iv_left and tv_right are absent, the message names iv_left.
        missingId:
        {
            id = R.id.cl_center_title;
            ConstraintLayout clCenterTitle = ViewBindings.findChildViewById(rootView, id);
            if (clCenterTitle == null) {
                break missingId;
            }

            // The root itself serves as clRoot instead of being looked up as a child, so the root
            // must be a ConstraintLayout or this cast throws ClassCastException.
            ConstraintLayout clRoot = (ConstraintLayout) rootView;

            id = R.id.iv_left;
            ImageView ivLeft = ViewBindings.findChildViewById(rootView, id);
            if (ivLeft == null) {
                break missingId;
            }

            id = R.id.iv_right;
            ImageView ivRight = ViewBindings.findChildViewById(rootView, id);
            if (ivRight == null) {
                break missingId;
            }

            id = R.id.tv_center_subtitle;
            TextView tvCenterSubtitle = ViewBindings.findChildViewById(rootView, id);
            if (tvCenterSubtitle == null) {
                break missingId;
            }

            id = R.id.tv_center_title;
            TextView tvCenterTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvCenterTitle == null) {
                break missingId;
            }

            id = R.id.tv_right;
            TextView tvRight = ViewBindings.findChildViewById(rootView, id);
            if (tvRight == null) {
                break missingId;
            }

            id = R.id.view_status_bar;
            View viewStatusBar = ViewBindings.findChildViewById(rootView, id);
            if (viewStatusBar == null) {
                break missingId;
            }

            return new LayoutCommonTitleViewBinding((ConstraintLayout) rootView, clCenterTitle, clRoot, ivLeft,
                    ivRight, tvCenterSubtitle, tvCenterTitle, tvRight, viewStatusBar);
        }
        // getResourceName turns the numeric id into its full resource name so the error message is
        // readable.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
