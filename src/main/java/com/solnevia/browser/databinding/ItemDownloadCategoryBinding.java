package com.solnevia.browser.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.solnevia.browser.R;

/**
 * A download category tab: its name and the dot shown when it has new files.
 */
public final class ItemDownloadCategoryBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView textView;

  @NonNull
  public final ImageView ivDot;

  private ItemDownloadCategoryBinding(@NonNull RelativeLayout rootView, @NonNull TextView textView,
      @NonNull ImageView ivDot) {
    this.rootView = rootView;
    this.textView = textView;
    this.ivDot = ivDot;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDownloadCategoryBinding bind(@NonNull View rootView) {
    int id = R.id.textView;
    TextView textView = ViewBindings.findChildViewById(rootView, id);
    if (textView != null) {
      id = R.id.iv_dot;
      ImageView ivDot = ViewBindings.findChildViewById(rootView, id);
      if (ivDot != null) {
        return new ItemDownloadCategoryBinding((RelativeLayout) rootView, textView, ivDot);
      }
    }
    throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
  }
}
