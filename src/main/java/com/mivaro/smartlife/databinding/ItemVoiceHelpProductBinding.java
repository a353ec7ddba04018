/*
 * Binds the item_voice_help_product layout to typed references for its root ConstraintLayout, two
 * ImageViews and a TextView. Both inflate overloads build the view tree and hand its root to bind.
 * bind looks the three children up by id and either returns the binding or throws, naming the
 * first missing id. The binding only holds the views it was given and keeps no other state.
 */
package com.mivaro.smartlife.databinding;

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

import com.mivaro.smartlife.R;

public final class ItemVoiceHelpProductBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView ivArrow;

    @NonNull
    public final ImageView ivDevice;

    @NonNull
    public final TextView tvName;

    private ItemVoiceHelpProductBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivArrow,
            @NonNull ImageView ivDevice, @NonNull TextView tvName) {
        this.rootView = rootView;
        this.ivArrow = ivArrow;
        this.ivDevice = ivDevice;
        this.tvName = tvName;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemVoiceHelpProductBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemVoiceHelpProductBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The inflater never attaches the view itself; when attachToParent is true the root is
        // added here instead, so parent must then be non-null.
        View root = inflater.inflate(R.layout.item_voice_help_product, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemVoiceHelpProductBinding bind(@NonNull View rootView) {
        // id holds the first required child that could not be found
        int id;
        // Each failed lookup breaks out of this labeled block, skipping the return and reaching
        // the throw with id set to that child. Ids are checked in the order iv_arrow, iv_device,
        // tv_name, so if both iv_device and tv_name are absent only iv_device is reported.
        missingId: {
            id = R.id.iv_arrow;
            ImageView ivArrow = ViewBindings.findChildViewById(rootView, id);
            if (ivArrow == null) {
                break missingId;
            }

            id = R.id.iv_device;
            ImageView ivDevice = ViewBindings.findChildViewById(rootView, id);
            if (ivDevice == null) {
                break missingId;
            }

            id = R.id.tv_name;
            TextView tvName = ViewBindings.findChildViewById(rootView, id);
            if (tvName == null) {
                break missingId;
            }

            return new ItemVoiceHelpProductBinding((ConstraintLayout) rootView, ivArrow, ivDevice, tvName);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
