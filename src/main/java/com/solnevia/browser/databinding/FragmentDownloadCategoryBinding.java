/*
 * Gives typed access to a RelativeLayout root and twenty-four required children: six icons, six
 * blocks, one RecyclerView, four containers and seven labels. bind looks each child up by id in a
 * fixed order, and the first one absent stops the search and is named in a thrown
 * NullPointerException. Only when all are found does it cast the root and pass everything to the
 * private constructor, so a built instance never holds a null field. The fields are public and
 * final, so callers read the views directly.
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

public final class FragmentDownloadCategoryBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * firstIcon to sixthIcon come from the ids iv_first_icon to iv_sixth_icon, matched by ordinal.
   */
  @NonNull
  public final ImageView firstIcon;

  @NonNull
  public final ImageView secondIcon;

  @NonNull
  public final ImageView thirdIcon;

  @NonNull
  public final ImageView fourthIcon;

  @NonNull
  public final ImageView fifthIcon;

  @NonNull
  public final ImageView sixthIcon;

  /**
   * firstBlock to sixthBlock come from ll_first_block to ll_sixth_block; the search binding also
   * binds ll_first_block, under the name filterLayout.
   */
  @NonNull
  public final LinearLayout firstBlock;

  @NonNull
  public final LinearLayout secondBlock;

  @NonNull
  public final LinearLayout thirdBlock;

  @NonNull
  public final LinearLayout fourthBlock;

  @NonNull
  public final LinearLayout fifthBlock;

  @NonNull
  public final LinearLayout sixthBlock;

  /**
   * Bound from rv_download_list, the same id the search binding's recyclerView uses.
   */
  @NonNull
  public final RecyclerView recyclerView;

  /**
   * There are only four containers, from rl_first_item to rl_fourth_item, against six icons, six
   * blocks and seven labels.
   */
  @NonNull
  public final RelativeLayout firstContainer;

  @NonNull
  public final RelativeLayout secondContainer;

  @NonNull
  public final RelativeLayout thirdContainer;

  @NonNull
  public final RelativeLayout fourthContainer;

  /**
   * firstLabel to seventhLabel come from tv_first_tag to tv_seventh_tag.
   */
  @NonNull
  public final TextView firstLabel;

  @NonNull
  public final TextView secondLabel;

  @NonNull
  public final TextView thirdLabel;

  @NonNull
  public final TextView fourthLabel;

  @NonNull
  public final TextView fifthLabel;

  @NonNull
  public final TextView sixthLabel;

  @NonNull
  public final TextView seventhLabel;

  /**
   * Private, so bind is the only way to build an instance; it stores the arguments without checks
   * and relies on bind having rejected nulls.
   */
  private FragmentDownloadCategoryBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView firstIcon, @NonNull ImageView secondIcon, @NonNull ImageView thirdIcon,
      @NonNull ImageView fourthIcon, @NonNull ImageView fifthIcon, @NonNull ImageView sixthIcon,
      @NonNull LinearLayout firstBlock, @NonNull LinearLayout secondBlock,
      @NonNull LinearLayout thirdBlock, @NonNull LinearLayout fourthBlock,
      @NonNull LinearLayout fifthBlock, @NonNull LinearLayout sixthBlock,
      @NonNull RecyclerView recyclerView, @NonNull RelativeLayout firstContainer,
      @NonNull RelativeLayout secondContainer, @NonNull RelativeLayout thirdContainer,
      @NonNull RelativeLayout fourthContainer, @NonNull TextView firstLabel,
      @NonNull TextView secondLabel, @NonNull TextView thirdLabel, @NonNull TextView fourthLabel,
      @NonNull TextView fifthLabel, @NonNull TextView sixthLabel, @NonNull TextView seventhLabel) {
    this.rootView = rootView;
    this.firstIcon = firstIcon;
    this.secondIcon = secondIcon;
    this.thirdIcon = thirdIcon;
    this.fourthIcon = fourthIcon;
    this.fifthIcon = fifthIcon;
    this.sixthIcon = sixthIcon;
    this.firstBlock = firstBlock;
    this.secondBlock = secondBlock;
    this.thirdBlock = thirdBlock;
    this.fourthBlock = fourthBlock;
    this.fifthBlock = fifthBlock;
    this.sixthBlock = sixthBlock;
    this.recyclerView = recyclerView;
    this.firstContainer = firstContainer;
    this.secondContainer = secondContainer;
    this.thirdContainer = thirdContainer;
    this.fourthContainer = fourthContainer;
    this.firstLabel = firstLabel;
    this.secondLabel = secondLabel;
    this.thirdLabel = thirdLabel;
    this.fourthLabel = fourthLabel;
    this.fifthLabel = fifthLabel;
    this.sixthLabel = sixthLabel;
    this.seventhLabel = seventhLabel;
  }

  /**
   * Returns the root given to bind, typed as RelativeLayout rather than View.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * rootView must be the inflated root of the matching layout; children are found below it by id,
   * not by position.
   */
  @NonNull
  public static FragmentDownloadCategoryBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id so the error can name it.
    int id;
    // id is set before every lookup, so after a break it still holds the id that failed. For
    // example, if iv_third_icon is absent, the two icons already found are dropped and the error
    // names iv_third_icon.
    missingId: {
      id = R.id.iv_first_icon;
      ImageView firstIcon = ViewBindings.findChildViewById(rootView, id);
      if (firstIcon == null) {
        break missingId;
      }

      id = R.id.iv_second_icon;
      ImageView secondIcon = ViewBindings.findChildViewById(rootView, id);
      if (secondIcon == null) {
        break missingId;
      }

      id = R.id.iv_third_icon;
      ImageView thirdIcon = ViewBindings.findChildViewById(rootView, id);
      if (thirdIcon == null) {
        break missingId;
      }

      id = R.id.iv_fourth_icon;
      ImageView fourthIcon = ViewBindings.findChildViewById(rootView, id);
      if (fourthIcon == null) {
        break missingId;
      }

      id = R.id.iv_fifth_icon;
      ImageView fifthIcon = ViewBindings.findChildViewById(rootView, id);
      if (fifthIcon == null) {
        break missingId;
      }

      id = R.id.iv_sixth_icon;
      ImageView sixthIcon = ViewBindings.findChildViewById(rootView, id);
      if (sixthIcon == null) {
        break missingId;
      }

      id = R.id.ll_first_block;
      LinearLayout firstBlock = ViewBindings.findChildViewById(rootView, id);
      if (firstBlock == null) {
        break missingId;
      }

      id = R.id.ll_second_block;
      LinearLayout secondBlock = ViewBindings.findChildViewById(rootView, id);
      if (secondBlock == null) {
        break missingId;
      }

      id = R.id.ll_third_block;
      LinearLayout thirdBlock = ViewBindings.findChildViewById(rootView, id);
      if (thirdBlock == null) {
        break missingId;
      }

      id = R.id.ll_fourth_block;
      LinearLayout fourthBlock = ViewBindings.findChildViewById(rootView, id);
      if (fourthBlock == null) {
        break missingId;
      }

      id = R.id.ll_fifth_block;
      LinearLayout fifthBlock = ViewBindings.findChildViewById(rootView, id);
      if (fifthBlock == null) {
        break missingId;
      }

      id = R.id.ll_sixth_block;
      LinearLayout sixthBlock = ViewBindings.findChildViewById(rootView, id);
      if (sixthBlock == null) {
        break missingId;
      }

      // Lookup order decides which id is reported when several are missing: with both
      // rv_download_list and tv_seventh_tag absent, only rv_download_list is named.
      id = R.id.rv_download_list;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.rl_first_item;
      RelativeLayout firstContainer = ViewBindings.findChildViewById(rootView, id);
      if (firstContainer == null) {
        break missingId;
      }

      id = R.id.rl_second_item;
      RelativeLayout secondContainer = ViewBindings.findChildViewById(rootView, id);
      if (secondContainer == null) {
        break missingId;
      }

      id = R.id.rl_third_item;
      RelativeLayout thirdContainer = ViewBindings.findChildViewById(rootView, id);
      if (thirdContainer == null) {
        break missingId;
      }

      id = R.id.rl_fourth_item;
      RelativeLayout fourthContainer = ViewBindings.findChildViewById(rootView, id);
      if (fourthContainer == null) {
        break missingId;
      }

      id = R.id.tv_first_tag;
      TextView firstLabel = ViewBindings.findChildViewById(rootView, id);
      if (firstLabel == null) {
        break missingId;
      }

      id = R.id.tv_second_tag;
      TextView secondLabel = ViewBindings.findChildViewById(rootView, id);
      if (secondLabel == null) {
        break missingId;
      }

      id = R.id.tv_third_tag;
      TextView thirdLabel = ViewBindings.findChildViewById(rootView, id);
      if (thirdLabel == null) {
        break missingId;
      }

      id = R.id.tv_fourth_tag;
      TextView fourthLabel = ViewBindings.findChildViewById(rootView, id);
      if (fourthLabel == null) {
        break missingId;
      }

      id = R.id.tv_fifth_tag;
      TextView fifthLabel = ViewBindings.findChildViewById(rootView, id);
      if (fifthLabel == null) {
        break missingId;
      }

      id = R.id.tv_sixth_tag;
      TextView sixthLabel = ViewBindings.findChildViewById(rootView, id);
      if (sixthLabel == null) {
        break missingId;
      }

      id = R.id.tv_seventh_tag;
      TextView seventhLabel = ViewBindings.findChildViewById(rootView, id);
      if (seventhLabel == null) {
        break missingId;
      }

      // The root cast runs only after all twenty-four lookups pass, so a root that is not a
      // RelativeLayout throws ClassCastException instead of the missing-view error. Arguments of
      // one type sit side by side, so their order must follow the constructor's, or views land in
      // the wrong fields without any error.
      return new FragmentDownloadCategoryBinding((RelativeLayout) rootView, firstIcon, secondIcon,
          thirdIcon, fourthIcon, fifthIcon, sixthIcon, firstBlock, secondBlock, thirdBlock,
          fourthBlock, fifthBlock, sixthBlock, recyclerView, firstContainer, secondContainer,
          thirdContainer, fourthContainer, firstLabel, secondLabel, thirdLabel, fourthLabel,
          fifthLabel, sixthLabel, seventhLabel);
    }
    // Reached only through a break; getResourceName turns the numeric id into its
    // package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Nothing is returned on this path, so a caller gets either a complete binding or this
    // exception.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
