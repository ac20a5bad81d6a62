/*
 * Binds an existing view hierarchy rooted at a RelativeLayout and exposes sixteen typed views from
 * it. bind performs fifteen lookups by resource id in ascending id order; the sixteenth view,
 * relativeLayoutFirst, is the root itself. The first lookup that returns null ends the labeled
 * block, and the code after it turns the id left in id into a resource name and throws
 * NullPointerException. bind reaches the private constructor, which stores the views in final
 * fields, only when every lookup succeeds.
 */
package com.solnevia.browser.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentAutoImportBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatButton button;

  @NonNull
  public final ImageView imageViewFirst;

  @NonNull
  public final ImageView imageViewSecond;

  @NonNull
  public final LinearLayout layoutFirst;

  @NonNull
  public final LinearLayout layoutSecond;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Same object as rootView: bind passes the cast root for this parameter rather than a looked-up
   * child.
   */
  @NonNull
  public final RelativeLayout relativeLayoutFirst;

  @NonNull
  public final RelativeLayout relativeLayoutSecond;

  @NonNull
  public final RelativeLayout relativeLayoutThird;

  @NonNull
  public final LinearLayout layoutThird;

  @NonNull
  public final RelativeLayout relativeLayoutFourth;

  @NonNull
  public final TextView textViewFirst;

  @NonNull
  public final TextView textViewSecond;

  @NonNull
  public final TextView textViewThird;

  @NonNull
  public final TextView textViewFourth;

  @NonNull
  public final TextView textViewFifth;

  /**
   * Arguments are matched by position only, and several neighbouring parameters share a type, such
   * as the RelativeLayouts and the five TextViews, so reordering them here or in bind still
   * compiles but binds the wrong views.
   */
  private FragmentAutoImportBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatButton button, @NonNull ImageView imageViewFirst,
      @NonNull ImageView imageViewSecond, @NonNull LinearLayout layoutFirst,
      @NonNull LinearLayout layoutSecond, @NonNull RecyclerView recyclerView,
      @NonNull RelativeLayout relativeLayoutFirst, @NonNull RelativeLayout relativeLayoutSecond,
      @NonNull RelativeLayout relativeLayoutThird, @NonNull LinearLayout layoutThird,
      @NonNull RelativeLayout relativeLayoutFourth, @NonNull TextView textViewFirst,
      @NonNull TextView textViewSecond, @NonNull TextView textViewThird,
      @NonNull TextView textViewFourth, @NonNull TextView textViewFifth) {
    this.rootView = rootView;
    this.button = button;
    this.imageViewFirst = imageViewFirst;
    this.imageViewSecond = imageViewSecond;
    this.layoutFirst = layoutFirst;
    this.layoutSecond = layoutSecond;
    this.recyclerView = recyclerView;
    this.relativeLayoutFirst = relativeLayoutFirst;
    this.relativeLayoutSecond = relativeLayoutSecond;
    this.relativeLayoutThird = relativeLayoutThird;
    this.layoutThird = layoutThird;
    this.relativeLayoutFourth = relativeLayoutFourth;
    this.textViewFirst = textViewFirst;
    this.textViewSecond = textViewSecond;
    this.textViewThird = textViewThird;
    this.textViewFourth = textViewFourth;
    this.textViewFifth = textViewFifth;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAutoImportBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing child view; id then holds its resource id.
    int id;
    missingId: {
      id = 2131361845;
      // The first required child; the generic lookup is cast to AppCompatButton on assignment, so
      // a view of another class with this id throws ClassCastException rather than reaching the
      // missing-view path.
      AppCompatButton button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = 2131362659;
      ImageView imageViewFirst = ViewBindings.findChildViewById(rootView, id);
      if (imageViewFirst == null) {
        break missingId;
      }

      id = 2131362758;
      ImageView imageViewSecond = ViewBindings.findChildViewById(rootView, id);
      if (imageViewSecond == null) {
        break missingId;
      }

      id = 2131362889;
      LinearLayout layoutFirst = ViewBindings.findChildViewById(rootView, id);
      if (layoutFirst == null) {
        break missingId;
      }

      id = 2131362935;
      LinearLayout layoutSecond = ViewBindings.findChildViewById(rootView, id);
      if (layoutSecond == null) {
        break missingId;
      }

      id = 2131363271;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // The root is cast only after the first six lookups succeed, so a missing button, image,
      // layout or list is reported as a missing view even when the root is not a RelativeLayout.
      RelativeLayout rootView2 = (RelativeLayout) rootView;

      id = 2131363425;
      RelativeLayout relativeLayoutSecond = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayoutSecond == null) {
        break missingId;
      }

      id = 2131363474;
      RelativeLayout relativeLayoutThird = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayoutThird == null) {
        break missingId;
      }

      id = 2131363475;
      LinearLayout layoutThird = ViewBindings.findChildViewById(rootView, id);
      if (layoutThird == null) {
        break missingId;
      }

      id = 2131363520;
      RelativeLayout relativeLayoutFourth = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayoutFourth == null) {
        break missingId;
      }

      id = 2131364017;
      TextView textViewFirst = ViewBindings.findChildViewById(rootView, id);
      if (textViewFirst == null) {
        break missingId;
      }

      // If both textViewSecond and textViewFifth were absent, the break below leaves with id still
      // 2131364087, so only this view is named; the lookups from textViewThird on never run.
      id = 2131364087;
      TextView textViewSecond = ViewBindings.findChildViewById(rootView, id);
      if (textViewSecond == null) {
        break missingId;
      }

      id = 2131364105;
      TextView textViewThird = ViewBindings.findChildViewById(rootView, id);
      if (textViewThird == null) {
        break missingId;
      }

      id = 2131364156;
      TextView textViewFourth = ViewBindings.findChildViewById(rootView, id);
      if (textViewFourth == null) {
        break missingId;
      }

      id = 2131364175;
      TextView textViewFifth = ViewBindings.findChildViewById(rootView, id);
      if (textViewFifth == null) {
        break missingId;
      }

      // rootView appears twice in this call: once as the binding's root and, through rootView2, as
      // relativeLayoutFirst.
      return new FragmentAutoImportBinding((RelativeLayout) rootView, button, imageViewFirst,
          imageViewSecond, layoutFirst, layoutSecond, recyclerView, rootView2, relativeLayoutSecond,
          relativeLayoutThird, layoutThird, relativeLayoutFourth, textViewFirst, textViewSecond,
          textViewThird, textViewFourth, textViewFifth);
    }
    // Reached only through a break, so id is the resource id of the missing view; getResourceName
    // turns it into a readable name and throws Resources.NotFoundException if the resources do not
    // contain it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
