package com.solnevia.browser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solnevia.browser.R;

/**
 * Binds the download detail screen: toolbar, the file's name, size, folder and URL, and the open
 * folder and copy link buttons.
 */
public final class ActivityDownloadDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ToolbarBinding toolbarLayout;

  @NonNull
  public final TextView tvFileName;

  @NonNull
  public final TextView tvFileSize;

  @NonNull
  public final TextView tvFolder;

  @NonNull
  public final TextView tvUrl;

  @NonNull
  public final TextView openFolder;

  @NonNull
  public final TextView copyLink;

  private ActivityDownloadDetailBinding(@NonNull LinearLayout rootView,
      @NonNull ToolbarBinding toolbarLayout, @NonNull TextView tvFileName,
      @NonNull TextView tvFileSize, @NonNull TextView tvFolder, @NonNull TextView tvUrl,
      @NonNull TextView openFolder, @NonNull TextView copyLink) {
    this.rootView = rootView;
    this.toolbarLayout = toolbarLayout;
    this.tvFileName = tvFileName;
    this.tvFileSize = tvFileSize;
    this.tvFolder = tvFolder;
    this.tvUrl = tvUrl;
    this.openFolder = openFolder;
    this.copyLink = copyLink;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDownloadDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDownloadDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_download_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDownloadDetailBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.toolbar_layout;
      View toolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }
      ToolbarBinding bindingToolbarLayout = ToolbarBinding.bind(toolbarLayout);
      id = R.id.tv_file_name;
      TextView tvFileName = ViewBindings.findChildViewById(rootView, id);
      if (tvFileName == null) {
        break missingId;
      }
      id = R.id.tv_file_size;
      TextView tvFileSize = ViewBindings.findChildViewById(rootView, id);
      if (tvFileSize == null) {
        break missingId;
      }
      id = R.id.tv_folder;
      TextView tvFolder = ViewBindings.findChildViewById(rootView, id);
      if (tvFolder == null) {
        break missingId;
      }
      id = R.id.tv_url;
      TextView tvUrl = ViewBindings.findChildViewById(rootView, id);
      if (tvUrl == null) {
        break missingId;
      }
      id = R.id.open_folder;
      TextView openFolder = ViewBindings.findChildViewById(rootView, id);
      if (openFolder == null) {
        break missingId;
      }
      id = R.id.copy_link;
      TextView copyLink = ViewBindings.findChildViewById(rootView, id);
      if (copyLink == null) {
        break missingId;
      }
      return new ActivityDownloadDetailBinding((LinearLayout) rootView, bindingToolbarLayout,
          tvFileName, tvFileSize, tvFolder, tvUrl, openFolder, copyLink);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
