package com.solnevia.browser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solnevia.browser.R;

/**
 * Binds the three-row link menu: each row is a layout holding its text, with dividers between the rows, in a card.
 */
public final class PopupBookmarkMoreBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final LinearLayout firstOptionLayout;

  @NonNull
  public final TextView firstOptionText;

  @NonNull
  public final View firstDividerView;

  @NonNull
  public final LinearLayout secondOptionLayout;

  @NonNull
  public final TextView secondOptionText;

  @NonNull
  public final View secondDividerView;

  @NonNull
  public final LinearLayout thirdOptionLayout;

  @NonNull
  public final TextView thirdOptionText;

  private PopupBookmarkMoreBinding(@NonNull LinearLayout rootView, @NonNull CardView cardView, @NonNull LinearLayout firstOptionLayout, @NonNull TextView firstOptionText, @NonNull View firstDividerView, @NonNull LinearLayout secondOptionLayout, @NonNull TextView secondOptionText, @NonNull View secondDividerView, @NonNull LinearLayout thirdOptionLayout, @NonNull TextView thirdOptionText) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.firstOptionLayout = firstOptionLayout;
    this.firstOptionText = firstOptionText;
    this.firstDividerView = firstDividerView;
    this.secondOptionLayout = secondOptionLayout;
    this.secondOptionText = secondOptionText;
    this.secondDividerView = secondDividerView;
    this.thirdOptionLayout = thirdOptionLayout;
    this.thirdOptionText = thirdOptionText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupBookmarkMoreBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.popup_bookmark_more, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupBookmarkMoreBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.cardView;
      CardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.firstOptionLayout;
      LinearLayout firstOptionLayout = ViewBindings.findChildViewById(rootView, id);
      if (firstOptionLayout == null) {
        break missingId;
      }

      id = R.id.firstOptionText;
      TextView firstOptionText = ViewBindings.findChildViewById(rootView, id);
      if (firstOptionText == null) {
        break missingId;
      }

      id = R.id.firstDividerView;
      View firstDividerView = ViewBindings.findChildViewById(rootView, id);
      if (firstDividerView == null) {
        break missingId;
      }

      id = R.id.secondOptionLayout;
      LinearLayout secondOptionLayout = ViewBindings.findChildViewById(rootView, id);
      if (secondOptionLayout == null) {
        break missingId;
      }

      id = R.id.secondOptionText;
      TextView secondOptionText = ViewBindings.findChildViewById(rootView, id);
      if (secondOptionText == null) {
        break missingId;
      }

      id = R.id.secondDividerView;
      View secondDividerView = ViewBindings.findChildViewById(rootView, id);
      if (secondDividerView == null) {
        break missingId;
      }

      id = R.id.thirdOptionLayout;
      LinearLayout thirdOptionLayout = ViewBindings.findChildViewById(rootView, id);
      if (thirdOptionLayout == null) {
        break missingId;
      }

      id = R.id.thirdOptionText;
      TextView thirdOptionText = ViewBindings.findChildViewById(rootView, id);
      if (thirdOptionText == null) {
        break missingId;
      }

      return new PopupBookmarkMoreBinding((LinearLayout) rootView, cardView, firstOptionLayout, firstOptionText, firstDividerView, secondOptionLayout, secondOptionText, secondDividerView, thirdOptionLayout, thirdOptionText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
