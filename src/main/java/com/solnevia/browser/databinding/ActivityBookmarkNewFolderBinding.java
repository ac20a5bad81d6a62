package com.solnevia.browser.databinding;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solnevia.browser.R;

/**
 * Binding for R.layout.activity_bookmark_new_folder.
 */
public final class ActivityBookmarkNewFolderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View vStatusBar;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final TextView tvSave;

  @NonNull
  public final EditText etFolderName;

  @NonNull
  public final ImageView ivClear;

  @NonNull
  public final LinearLayout llParentFolder;

  @NonNull
  public final TextView tvParentFolder;

  @NonNull
  public final View vDarkMask;

  private ActivityBookmarkNewFolderBinding(@NonNull LinearLayout rootView,
      @NonNull View vStatusBar,
      @NonNull ImageView ivBack,
      @NonNull TextView tvSave,
      @NonNull EditText etFolderName,
      @NonNull ImageView ivClear,
      @NonNull LinearLayout llParentFolder,
      @NonNull TextView tvParentFolder,
      @NonNull View vDarkMask) {
    this.rootView = rootView;
    this.vStatusBar = vStatusBar;
    this.ivBack = ivBack;
    this.tvSave = tvSave;
    this.etFolderName = etFolderName;
    this.ivClear = ivClear;
    this.llParentFolder = llParentFolder;
    this.tvParentFolder = tvParentFolder;
    this.vDarkMask = vDarkMask;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBookmarkNewFolderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBookmarkNewFolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_bookmark_new_folder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBookmarkNewFolderBinding bind(@NonNull View rootView) {
    // The id of the first missing child is kept so the error can name it.
    int id;
    missingId: {
      id = R.id.v_status_bar;
      View vStatusBar = ViewBindings.findChildViewById(rootView, id);
      if (vStatusBar == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.tv_save;
      TextView tvSave = ViewBindings.findChildViewById(rootView, id);
      if (tvSave == null) {
        break missingId;
      }

      id = R.id.et_folder_name;
      EditText etFolderName = ViewBindings.findChildViewById(rootView, id);
      if (etFolderName == null) {
        break missingId;
      }

      id = R.id.iv_clear;
      ImageView ivClear = ViewBindings.findChildViewById(rootView, id);
      if (ivClear == null) {
        break missingId;
      }

      id = R.id.ll_parent_folder;
      LinearLayout llParentFolder = ViewBindings.findChildViewById(rootView, id);
      if (llParentFolder == null) {
        break missingId;
      }

      id = R.id.tv_parent_folder;
      TextView tvParentFolder = ViewBindings.findChildViewById(rootView, id);
      if (tvParentFolder == null) {
        break missingId;
      }

      id = R.id.v_dark_mask;
      View vDarkMask = ViewBindings.findChildViewById(rootView, id);
      if (vDarkMask == null) {
        break missingId;
      }

      return new ActivityBookmarkNewFolderBinding((LinearLayout) rootView, vStatusBar, ivBack, tvSave, etFolderName, ivClear, llParentFolder, tvParentFolder, vDarkMask);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
