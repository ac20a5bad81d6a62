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
 * Holds the views of item_multi_page_i, one card of the incognito page grid. The root has the id item.
 */
public final class ItemMultiPageIBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout relativeLayout2;

  @NonNull
  public final ImageView shapeableImageView;

  @NonNull
  public final View view1;

  @NonNull
  public final ImageView imageView1;

  @NonNull
  public final TextView textView;

  @NonNull
  public final ImageView ivVolume;

  @NonNull
  public final RelativeLayout rlClose;

  @NonNull
  public final ImageView ivFocus;

  @NonNull
  public final CheckBox cbPage;

  private ItemMultiPageIBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout relativeLayout2,
      @NonNull ImageView shapeableImageView,
      @NonNull View view1,
      @NonNull ImageView imageView1,
      @NonNull TextView textView,
      @NonNull ImageView ivVolume,
      @NonNull RelativeLayout rlClose,
      @NonNull ImageView ivFocus,
      @NonNull CheckBox cbPage) {
    this.rootView = rootView;
    this.relativeLayout2 = relativeLayout2;
    this.shapeableImageView = shapeableImageView;
    this.view1 = view1;
    this.imageView1 = imageView1;
    this.textView = textView;
    this.ivVolume = ivVolume;
    this.rlClose = rlClose;
    this.ivFocus = ivFocus;
    this.cbPage = cbPage;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMultiPageIBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.relativeLayout2;
      RelativeLayout relativeLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayout2 == null) {
        break missingId;
      }

      id = R.id.shapeableImageView;
      ImageView shapeableImageView = ViewBindings.findChildViewById(rootView, id);
      if (shapeableImageView == null) {
        break missingId;
      }

      id = R.id.view1;
      View view1 = ViewBindings.findChildViewById(rootView, id);
      if (view1 == null) {
        break missingId;
      }

      id = R.id.imageView1;
      ImageView imageView1 = ViewBindings.findChildViewById(rootView, id);
      if (imageView1 == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.iv_volume;
      ImageView ivVolume = ViewBindings.findChildViewById(rootView, id);
      if (ivVolume == null) {
        break missingId;
      }

      id = R.id.rlClose;
      RelativeLayout rlClose = ViewBindings.findChildViewById(rootView, id);
      if (rlClose == null) {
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

      return new ItemMultiPageIBinding((RelativeLayout) rootView, relativeLayout2, shapeableImageView, view1, imageView1, textView, ivVolume, rlClose, ivFocus, cbPage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
