/*
 * Collects the child views of a layout rooted in a RelativeLayout into public final fields, so a
 * caller can reach each widget without repeated lookups. The static bind method casts the root,
 * finds twenty-one views by id in a fixed order, and passes them with the root to the private
 * constructor. getRoot later hands that same root back. Any missing view ends the lookups at once
 * with a NullPointerException that names its resource.
 */
package com.solnevia.browser.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentHomeCollectBinding implements ViewBinding {
  /**
   * Kept so getRoot can return the root typed as RelativeLayout; it is the same object as
   * rootContainer.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Not a child view: bind fills it from the cast root, so changes made through it act on the
   * whole layout.
   */
  @NonNull
  public final RelativeLayout rootContainer;

  /**
   * Each view field from here on is set once from a lookup in bind that has already rejected null,
   * which is what lets the NonNull marks hold.
   */
  @NonNull
  public final ImageView iconOne;

  @NonNull
  public final ImageView iconTwo;

  @NonNull
  public final ImageView iconThree;

  @NonNull
  public final ImageView iconFour;

  @NonNull
  public final ImageView iconFive;

  @NonNull
  public final ImageView iconSix;

  @NonNull
  public final NestedScrollView listScroll;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final RelativeLayout emptyLayout;

  @NonNull
  public final TextView textOne;

  @NonNull
  public final TextView textTwo;

  @NonNull
  public final TextView textThree;

  @NonNull
  public final TextView textFour;

  @NonNull
  public final TextView textFive;

  @NonNull
  public final TextView textSix;

  @NonNull
  public final RelativeLayout footerLayout;

  @NonNull
  public final View dividerOne;

  @NonNull
  public final RelativeLayout panelOne;

  @NonNull
  public final RelativeLayout panelTwo;

  @NonNull
  public final RelativeLayout panelThree;

  @NonNull
  public final View dividerTwo;

  /**
   * Private, so bind is the only way in this class to get an instance; it copies each argument
   * into its field and checks nothing itself.
   */
  private FragmentHomeCollectBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout rootContainer, @NonNull ImageView iconOne,
      @NonNull ImageView iconTwo, @NonNull ImageView iconThree, @NonNull ImageView iconFour,
      @NonNull ImageView iconFive, @NonNull ImageView iconSix,
      @NonNull NestedScrollView listScroll, @NonNull RecyclerView recyclerView,
      @NonNull RelativeLayout emptyLayout, @NonNull TextView textOne, @NonNull TextView textTwo,
      @NonNull TextView textThree, @NonNull TextView textFour, @NonNull TextView textFive,
      @NonNull TextView textSix, @NonNull RelativeLayout footerLayout, @NonNull View dividerOne,
      @NonNull RelativeLayout panelOne, @NonNull RelativeLayout panelTwo,
      @NonNull RelativeLayout panelThree, @NonNull View dividerTwo) {
    this.rootView = rootView;
    this.rootContainer = rootContainer;
    this.iconOne = iconOne;
    this.iconTwo = iconTwo;
    this.iconThree = iconThree;
    this.iconFour = iconFour;
    this.iconFive = iconFive;
    this.iconSix = iconSix;
    this.listScroll = listScroll;
    this.recyclerView = recyclerView;
    this.emptyLayout = emptyLayout;
    this.textOne = textOne;
    this.textTwo = textTwo;
    this.textThree = textThree;
    this.textFour = textFour;
    this.textFive = textFive;
    this.textSix = textSix;
    this.footerLayout = footerLayout;
    this.dividerOne = dividerOne;
    this.panelOne = panelOne;
    this.panelTwo = panelTwo;
    this.panelThree = panelThree;
    this.dividerTwo = dividerTwo;
  }

  /**
   * Returns the view bind was given rather than doing a lookup, so it cannot fail once the binding
   * exists.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Example of the failure path: if the first five icon lookups return views and the sixth returns
   * null, the break leaves id holding the sixth id, and the exception message carries that id's
   * resource name.
   */
  @NonNull
  public static FragmentHomeCollectBinding bind(@NonNull View rootView) {
    // The cast runs before any lookup, so a root that is not a RelativeLayout fails with
    // ClassCastException instead of the missing-view message.
    RelativeLayout rootContainer = (RelativeLayout) rootView;
    // Declared outside the labeled block so its last value survives a break and identifies the
    // lookup that failed.
    int id;
    // The block ends in a return, so the code after it runs only when a break skips out.
    missingId: {
      id = 2131362612;
      // The generic return takes its type from this assignment, so a view with this id that is not
      // an ImageView throws ClassCastException here rather than reading as missing.
      ImageView iconOne = ViewBindings.findChildViewById(rootView, id);
      if (iconOne == null) {
        break missingId;
      }

      id = 2131362652;
      ImageView iconTwo = ViewBindings.findChildViewById(rootView, id);
      if (iconTwo == null) {
        break missingId;
      }

      id = 2131362685;
      ImageView iconThree = ViewBindings.findChildViewById(rootView, id);
      if (iconThree == null) {
        break missingId;
      }

      id = 2131362693;
      ImageView iconFour = ViewBindings.findChildViewById(rootView, id);
      if (iconFour == null) {
        break missingId;
      }

      id = 2131362749;
      ImageView iconFive = ViewBindings.findChildViewById(rootView, id);
      if (iconFive == null) {
        break missingId;
      }

      id = 2131362793;
      ImageView iconSix = ViewBindings.findChildViewById(rootView, id);
      if (iconSix == null) {
        break missingId;
      }

      // Lookups stop at the first null, so when several views are absent only the earliest in this
      // order is reported.
      id = 2131363217;
      NestedScrollView listScroll = ViewBindings.findChildViewById(rootView, id);
      if (listScroll == null) {
        break missingId;
      }

      id = 2131363277;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = 2131363404;
      RelativeLayout emptyLayout = ViewBindings.findChildViewById(rootView, id);
      if (emptyLayout == null) {
        break missingId;
      }

      id = 2131363922;
      TextView textOne = ViewBindings.findChildViewById(rootView, id);
      if (textOne == null) {
        break missingId;
      }

      id = 2131364001;
      TextView textTwo = ViewBindings.findChildViewById(rootView, id);
      if (textTwo == null) {
        break missingId;
      }

      id = 2131364058;
      TextView textThree = ViewBindings.findChildViewById(rootView, id);
      if (textThree == null) {
        break missingId;
      }

      id = 2131364074;
      TextView textFour = ViewBindings.findChildViewById(rootView, id);
      if (textFour == null) {
        break missingId;
      }

      id = 2131364163;
      TextView textFive = ViewBindings.findChildViewById(rootView, id);
      if (textFive == null) {
        break missingId;
      }

      id = 2131364224;
      TextView textSix = ViewBindings.findChildViewById(rootView, id);
      if (textSix == null) {
        break missingId;
      }

      id = 2131364291;
      RelativeLayout footerLayout = ViewBindings.findChildViewById(rootView, id);
      if (footerLayout == null) {
        break missingId;
      }

      id = 2131364295;
      View dividerOne = ViewBindings.findChildViewById(rootView, id);
      if (dividerOne == null) {
        break missingId;
      }

      id = 2131364301;
      RelativeLayout panelOne = ViewBindings.findChildViewById(rootView, id);
      if (panelOne == null) {
        break missingId;
      }

      id = 2131364304;
      RelativeLayout panelTwo = ViewBindings.findChildViewById(rootView, id);
      if (panelTwo == null) {
        break missingId;
      }

      id = 2131364307;
      RelativeLayout panelThree = ViewBindings.findChildViewById(rootView, id);
      if (panelThree == null) {
        break missingId;
      }

      id = 2131364308;
      View dividerTwo = ViewBindings.findChildViewById(rootView, id);
      if (dividerTwo == null) {
        break missingId;
      }

      // Reached only when all twenty-one lookups found a view; the root is cast again here, so
      // rootView and rootContainer end up as the same object.
      return new FragmentHomeCollectBinding((RelativeLayout) rootView, rootContainer, iconOne,
          iconTwo, iconThree, iconFour, iconFive, iconSix, listScroll, recyclerView, emptyLayout,
          textOne, textTwo, textThree, textFour, textFive, textSix, footerLayout, dividerOne,
          panelOne, panelTwo, panelThree, dividerTwo);
    }
    // Converts the failing numeric id into its resource name, giving a readable message instead of
    // a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here instead of returning null means callers never receive a binding with empty
    // fields.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
