package com.solnevia.browser.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solnevia.browser.R;

/**
 * One recent search of the reader: a card with an optional site icon and the keyword or host.
 */
public final class ItemReaderSearchHistoryBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final ImageView ivSite;

  @NonNull
  public final TextView textView;

  private ItemReaderSearchHistoryBinding(@NonNull CardView rootView, @NonNull CardView cardView, @NonNull ImageView ivSite, @NonNull TextView textView) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.ivSite = ivSite;
    this.textView = textView;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemReaderSearchHistoryBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.iv_site;
      ImageView ivSite = ViewBindings.findChildViewById(rootView, id);
      if (ivSite == null) {
        break missingId;
      }
      id = R.id.text_view;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }
      return new ItemReaderSearchHistoryBinding((CardView) rootView, (CardView) rootView, ivSite, textView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
