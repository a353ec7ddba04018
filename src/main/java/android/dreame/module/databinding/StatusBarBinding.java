/*
 * Wraps the status bar layout, whose root view is itself the status bar view, so no child lookup
 * is needed.
 */
package android.dreame.module.databinding;

import android.dreame.module.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

public final class StatusBarBinding implements ViewBinding {
    @NonNull
    private final View rootView;

    @NonNull

    public final View viewStatusBar;

    private StatusBarBinding(@NonNull View rootView, @NonNull View viewStatusBar) {
        this.rootView = rootView;
        this.viewStatusBar = viewStatusBar;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static StatusBarBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static StatusBarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                           boolean attachToParent) {
        // A non-null parent is required when attachToParent is true.
        View root = inflater.inflate(R.layout.status_bar, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static StatusBarBinding bind(@NonNull View rootView) {
        // There are no child ids to report here, so a null root fails with a message naming the
        // parameter.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // Both fields point to the same view, so viewStatusBar and getRoot return one object.
        View viewStatusBar = rootView;

        return new StatusBarBinding(rootView, viewStatusBar);
    }
}
