/*
 * Gives typed, final references to the views of an inflated tree with a RelativeLayout root: two
 * images, two linear layouts, a RecyclerView, a relative container, two texts and a divider. Only
 * bind builds instances. It resolves each child by resource ID in a fixed order and throws at the
 * first one absent, naming it. Several IDs differ from the field names, such as rules_linear_one
 * for linearOne.
 */
package com.solnevia.browser.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solnevia.browser.R;

public final class FragmentAdblockRulesBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView imageFirst;

  @NonNull
  public final ImageView imageSecond;

  @NonNull
  public final LinearLayout linearOne;

  @NonNull
  public final LinearLayout linearTwo;

  @NonNull
  public final RecyclerView recyclerList;

  @NonNull
  public final RelativeLayout relativeContainer;

  @NonNull
  public final TextView textOne;

  @NonNull
  public final TextView textTwo;

  /**
   * A plain View bound from view_divider; no cast to a narrower widget type is made.
   */
  @NonNull
  public final View dividerView;

  /**
   * Called only from bind, once all nine lookups have returned non-null.
   */
  private FragmentAdblockRulesBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView imageFirst, @NonNull ImageView imageSecond,
      @NonNull LinearLayout linearOne, @NonNull LinearLayout linearTwo,
      @NonNull RecyclerView recyclerList, @NonNull RelativeLayout relativeContainer,
      @NonNull TextView textOne, @NonNull TextView textTwo, @NonNull View dividerView) {
    this.rootView = rootView;
    this.imageFirst = imageFirst;
    this.imageSecond = imageSecond;
    this.linearOne = linearOne;
    this.linearTwo = linearTwo;
    this.recyclerList = recyclerList;
    this.relativeContainer = relativeContainer;
    this.textOne = textOne;
    this.textTwo = textTwo;
    this.dividerView = dividerView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * rootView must already be inflated and must be a RelativeLayout. Each child is searched for
   * beneath it with ViewBindings.findChildViewById.
   */
  @NonNull
  public static FragmentAdblockRulesBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    // Any null lookup breaks to the throw below. Order decides what is reported: with image_second
    // and text_two both missing, the message names image_second.
    missingId: {
      id = R.id.image_first;
      ImageView imageFirst = ViewBindings.findChildViewById(rootView, id);
      if (imageFirst == null) {
        break missingId;
      }

      id = R.id.image_second;
      ImageView imageSecond = ViewBindings.findChildViewById(rootView, id);
      if (imageSecond == null) {
        break missingId;
      }

      // The IDs rules_linear_one, rules_linear_two and rules_recycler_list feed linearOne,
      // linearTwo and recyclerList.
      id = R.id.rules_linear_one;
      LinearLayout linearOne = ViewBindings.findChildViewById(rootView, id);
      if (linearOne == null) {
        break missingId;
      }

      id = R.id.rules_linear_two;
      LinearLayout linearTwo = ViewBindings.findChildViewById(rootView, id);
      if (linearTwo == null) {
        break missingId;
      }

      id = R.id.rules_recycler_list;
      RecyclerView recyclerList = ViewBindings.findChildViewById(rootView, id);
      if (recyclerList == null) {
        break missingId;
      }

      id = R.id.relative_container;
      RelativeLayout relativeContainer = ViewBindings.findChildViewById(rootView, id);
      if (relativeContainer == null) {
        break missingId;
      }

      id = R.id.text_one;
      TextView textOne = ViewBindings.findChildViewById(rootView, id);
      if (textOne == null) {
        break missingId;
      }

      id = R.id.text_two;
      TextView textTwo = ViewBindings.findChildViewById(rootView, id);
      if (textTwo == null) {
        break missingId;
      }

      id = R.id.view_divider;
      View viewDivider = ViewBindings.findChildViewById(rootView, id);
      if (viewDivider == null) {
        break missingId;
      }

      return new FragmentAdblockRulesBinding((RelativeLayout) rootView, imageFirst, imageSecond,
          linearOne, linearTwo, recyclerList, relativeContainer, textOne, textTwo, viewDivider);
    }
    // id still holds the failed lookup. getResourceName gives a package:type/entry name, for
    // example one ending in id/view_divider.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
