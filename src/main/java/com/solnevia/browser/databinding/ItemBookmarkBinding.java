package com.solnevia.browser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solnevia.browser.R;

/**
 * Views of R.layout.item_bookmark, the row shared by the bookmark, collect, reading, history and
 * search lists.
 */
public final class ItemBookmarkBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivFolder;

  @NonNull
  public final RelativeLayout rlIcon;

  @NonNull
  public final TextView textTitle;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final TextView textView2;

  @NonNull
  public final TextView textUrl;

  @NonNull
  public final TextView textStatus;

  @NonNull
  public final RelativeLayout rlRight;

  @NonNull
  public final ImageView ivArrow;

  @NonNull
  public final CheckBox cbSelected;

  private ItemBookmarkBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivFolder, @NonNull RelativeLayout rlIcon, @NonNull TextView textTitle, @NonNull ImageView ivIcon, @NonNull TextView textView2, @NonNull TextView textUrl, @NonNull TextView textStatus, @NonNull RelativeLayout rlRight, @NonNull ImageView ivArrow, @NonNull CheckBox cbSelected) {
    this.rootView = rootView;
    this.ivFolder = ivFolder;
    this.rlIcon = rlIcon;
    this.textTitle = textTitle;
    this.ivIcon = ivIcon;
    this.textView2 = textView2;
    this.textUrl = textUrl;
    this.textStatus = textStatus;
    this.rlRight = rlRight;
    this.ivArrow = ivArrow;
    this.cbSelected = cbSelected;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBookmarkBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBookmarkBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_bookmark, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBookmarkBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.iv_folder;
      ImageView ivFolder = ViewBindings.findChildViewById(rootView, id);
      if (ivFolder == null) {
        break missingId;
      }
      id = R.id.rl_icon;
      RelativeLayout rlIcon = ViewBindings.findChildViewById(rootView, id);
      if (rlIcon == null) {
        break missingId;
      }
      id = R.id.text_title;
      TextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }
      id = R.id.iv_icon;
      ImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }
      id = R.id.textView2;
      TextView textView2 = ViewBindings.findChildViewById(rootView, id);
      if (textView2 == null) {
        break missingId;
      }
      id = R.id.text_url;
      TextView textUrl = ViewBindings.findChildViewById(rootView, id);
      if (textUrl == null) {
        break missingId;
      }
      id = R.id.text_status;
      TextView textStatus = ViewBindings.findChildViewById(rootView, id);
      if (textStatus == null) {
        break missingId;
      }
      id = R.id.rl_right;
      RelativeLayout rlRight = ViewBindings.findChildViewById(rootView, id);
      if (rlRight == null) {
        break missingId;
      }
      id = R.id.iv_arrow;
      ImageView ivArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivArrow == null) {
        break missingId;
      }
      id = R.id.cb_selected;
      CheckBox cbSelected = ViewBindings.findChildViewById(rootView, id);
      if (cbSelected == null) {
        break missingId;
      }
      return new ItemBookmarkBinding((LinearLayout) rootView, ivFolder, rlIcon, textTitle, ivIcon, textView2, textUrl, textStatus, rlRight, ivArrow, cbSelected);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
