package com.solnevia.browser.databinding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.solnevia.browser.R;

/**
 * Holds the views of item_multi_page, one card of the normal page grid. The root has the id item.
 */
public final class ItemMultiPageBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout rlContent;

  @NonNull
  public final ImageView ivSnapshot;

  @NonNull
  public final RelativeLayout rlTitle;

  @NonNull
  public final ImageView ivVolume;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final RelativeLayout rlClose;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivFocus;

  @NonNull
  public final CheckBox cbPage;

  private ItemMultiPageBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout rlContent,
      @NonNull ImageView ivSnapshot,
      @NonNull RelativeLayout rlTitle,
      @NonNull ImageView ivVolume,
      @NonNull TextView tvTitle,
      @NonNull RelativeLayout rlClose,
      @NonNull ImageView ivClose,
      @NonNull ImageView ivFocus,
      @NonNull CheckBox cbPage) {
    this.rootView = rootView;
    this.rlContent = rlContent;
    this.ivSnapshot = ivSnapshot;
    this.rlTitle = rlTitle;
    this.ivVolume = ivVolume;
    this.tvTitle = tvTitle;
    this.rlClose = rlClose;
    this.ivClose = ivClose;
    this.ivFocus = ivFocus;
    this.cbPage = cbPage;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMultiPageBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.rl_content;
      RelativeLayout rlContent = ViewBindings.findChildViewById(rootView, id);
      if (rlContent == null) {
        break missingId;
      }

      id = R.id.iv_snapshot;
      ImageView ivSnapshot = ViewBindings.findChildViewById(rootView, id);
      if (ivSnapshot == null) {
        break missingId;
      }

      id = R.id.rl_title;
      RelativeLayout rlTitle = ViewBindings.findChildViewById(rootView, id);
      if (rlTitle == null) {
        break missingId;
      }

      id = R.id.iv_volume;
      ImageView ivVolume = ViewBindings.findChildViewById(rootView, id);
      if (ivVolume == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.rlClose;
      RelativeLayout rlClose = ViewBindings.findChildViewById(rootView, id);
      if (rlClose == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.iv_focus;
      ImageView ivFocus = ViewBindings.findChildViewById(rootView, id);
      if (ivFocus == null) {
        break missingId;
      }

      id = R.id.cb_page;
      CheckBox cbPage = ViewBindings.findChildViewById(rootView, id);
      if (cbPage == null) {
        break missingId;
      }

      return new ItemMultiPageBinding((RelativeLayout) rootView, rlContent, ivSnapshot, rlTitle, ivVolume, tvTitle, rlClose, ivClose, ivFocus, cbPage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
