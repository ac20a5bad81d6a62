/*
 * Binds a card-rooted link menu with four option rows, title, URL, count and size texts, and three
 * dividers. It also holds the root a second time as cardView. bind casts the root first and then
 * looks up the eleven children below it in a fixed order. The first missing ID ends the labeled
 * block and is reported by resource name in a NullPointerException.
 */
package com.solnevia.browser.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solnevia.browser.R;

public final class PopupExtraLinkMoreBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * Same object as rootView, because bind passes the one cast view to both parameters, so this
   * field and getRoot return one CardView.
   */
  @NonNull
  public final CardView cardView;

  @NonNull
  public final LinearLayout firstLayout;

  @NonNull
  public final LinearLayout secondLayout;

  @NonNull
  public final LinearLayout thirdLayout;

  @NonNull
  public final LinearLayout fourthLayout;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView urlText;

  @NonNull
  public final TextView countText;

  @NonNull
  public final TextView sizeText;

  @NonNull
  public final View dividerFirst;

  @NonNull
  public final View dividerSecond;

  @NonNull
  public final View dividerThird;

  private PopupExtraLinkMoreBinding(@NonNull CardView rootView, @NonNull CardView cardView,
      @NonNull LinearLayout firstLayout, @NonNull LinearLayout secondLayout,
      @NonNull LinearLayout thirdLayout, @NonNull LinearLayout fourthLayout,
      @NonNull TextView titleText, @NonNull TextView urlText, @NonNull TextView countText,
      @NonNull TextView sizeText, @NonNull View dividerFirst, @NonNull View dividerSecond,
      @NonNull View dividerThird) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.firstLayout = firstLayout;
    this.secondLayout = secondLayout;
    this.thirdLayout = thirdLayout;
    this.fourthLayout = fourthLayout;
    this.titleText = titleText;
    this.urlText = urlText;
    this.countText = countText;
    this.sizeText = sizeText;
    this.dividerFirst = dividerFirst;
    this.dividerSecond = dividerSecond;
    this.dividerThird = dividerThird;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupExtraLinkMoreBinding bind(@NonNull View view) {
    int id;
    missingId: {
      // The cast runs before any lookup, so a root that is not a CardView throws
      // ClassCastException even when children are missing; the other bindings here cast last.
      CardView cardView = (CardView) view;

      id = R.id.linkFirstLayout;
      LinearLayout firstLayout = ViewBindings.findChildViewById(view, id);
      if (firstLayout == null) {
        break missingId;
      }

      // secondLayout is looked up by the first_layout ID, so the layout must use that ID for this
      // row.
      id = R.id.first_layout;
      LinearLayout secondLayout = ViewBindings.findChildViewById(view, id);
      if (secondLayout == null) {
        break missingId;
      }

      id = R.id.linkThirdLayout;
      LinearLayout thirdLayout = ViewBindings.findChildViewById(view, id);
      if (thirdLayout == null) {
        break missingId;
      }

      id = R.id.linkFourthLayout;
      LinearLayout fourthLayout = ViewBindings.findChildViewById(view, id);
      if (fourthLayout == null) {
        break missingId;
      }

      id = R.id.titleText;
      TextView titleText = ViewBindings.findChildViewById(view, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.urlText;
      TextView urlText = ViewBindings.findChildViewById(view, id);
      if (urlText == null) {
        break missingId;
      }

      id = R.id.countText;
      TextView countText = ViewBindings.findChildViewById(view, id);
      if (countText == null) {
        break missingId;
      }

      id = R.id.sizeText;
      TextView sizeText = ViewBindings.findChildViewById(view, id);
      if (sizeText == null) {
        break missingId;
      }

      // The three dividers come from divider_extra, divider_first and divider_second in turn, so
      // each field name is one step off from its ID.
      id = R.id.divider_extra;
      View dividerFirst = ViewBindings.findChildViewById(view, id);
      if (dividerFirst == null) {
        break missingId;
      }

      id = R.id.divider_first;
      View dividerSecond = ViewBindings.findChildViewById(view, id);
      if (dividerSecond == null) {
        break missingId;
      }

      id = R.id.divider_second;
      View dividerThird = ViewBindings.findChildViewById(view, id);
      if (dividerThird == null) {
        break missingId;
      }

      // rootView and cardView both receive this view, already proven to be a CardView by the
      // earlier cast.
      return new PopupExtraLinkMoreBinding((CardView) view, cardView, firstLayout, secondLayout,
          thirdLayout, fourthLayout, titleText, urlText, countText, sizeText, dividerFirst,
          dividerSecond, dividerThird);
    }
    // id still holds the last ID tried, so the message names the first of the eleven children that
    // was not found.
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
