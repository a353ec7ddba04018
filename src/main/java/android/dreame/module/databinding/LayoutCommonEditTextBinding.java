/*
 * Binds the layout_common_edit_text layout, a LinearLayout root, to a password CheckedTextView, an
 * AppCompatEditText, a clear-icon AppCompatImageView, an inner LinearLayout and an underline View.
 * inflate builds the tree and passes it to bind. bind requires all five children, checking them in
 * field order. The first one not found ends in a NullPointerException that names its resource ID.
 * The root is cast last, after every lookup succeeds.
 */
package android.dreame.module.databinding;

import android.dreame.module.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LayoutCommonEditTextBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckedTextView cbPassword;

  @NonNull
  public final AppCompatEditText etContent;

  @NonNull
  public final AppCompatImageView ivClear;

  @NonNull
  public final LinearLayout llContent;

  @NonNull
  public final View viewUnderline;

  private LayoutCommonEditTextBinding(@NonNull LinearLayout rootView,
      @NonNull CheckedTextView cbPassword, @NonNull AppCompatEditText etContent,
      @NonNull AppCompatImageView ivClear, @NonNull LinearLayout llContent,
      @NonNull View viewUnderline) {
    this.rootView = rootView;
    this.cbPassword = cbPassword;
    this.etContent = etContent;
    this.ivClear = ivClear;
    this.llContent = llContent;
    this.viewUnderline = viewUnderline;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCommonEditTextBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attachment. The caller places the returned root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCommonEditTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes attachToRoot false, so the result is the layout root. With attachToParent
    // true, a null parent throws in addView.
    View root = inflater.inflate(R.layout.layout_common_edit_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCommonEditTextBinding bind(@NonNull View rootView) {
    // When a view is missing, id holds the ID reported in the exception.
    int id;
    // Lookup order is cb_password, et_content, iv_clear, ll_content, view_underline. With iv_clear
    // and view_underline both missing, the message names iv_clear.
    missingId: {
      id = R.id.cb_password;
      CheckedTextView cbPassword = ViewBindings.findChildViewById(rootView, id);
      if (cbPassword == null) {
        break missingId;
      }

      id = R.id.et_content;
      AppCompatEditText etContent = ViewBindings.findChildViewById(rootView, id);
      if (etContent == null) {
        break missingId;
      }

      id = R.id.iv_clear;
      AppCompatImageView ivClear = ViewBindings.findChildViewById(rootView, id);
      if (ivClear == null) {
        break missingId;
      }

      // ll_content is a child LinearLayout found by ID. It is distinct from the LinearLayout root
      // returned by getRoot().
      id = R.id.ll_content;
      LinearLayout llContent = ViewBindings.findChildViewById(rootView, id);
      if (llContent == null) {
        break missingId;
      }

      id = R.id.view_underline;
      View viewUnderline = ViewBindings.findChildViewById(rootView, id);
      if (viewUnderline == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException here even when all five
      // children were found.
      return new LayoutCommonEditTextBinding((LinearLayout) rootView, cbPassword, etContent,
          ivClear, llContent, viewUnderline);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
