/*
 * Binds a search-history row: a RelativeLayout root holding a card, an icon and a title. bind
 * looks up the three children by id in a fixed order. It stops at the first one not found and
 * throws a NullPointerException naming that resource; otherwise it passes them with the root to
 * the private constructor. The fields are final, so a binding stays tied to the views found at
 * bind time.
 */
package com.solnevia.browser.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemSearchHistoryBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CardView card;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView title;

  private ItemSearchHistoryBinding(@NonNull RelativeLayout rootView, @NonNull CardView card,
      @NonNull ImageView icon, @NonNull TextView title) {
    this.rootView = rootView;
    this.card = card;
    this.icon = icon;
    this.title = title;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSearchHistoryBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      // Lookups run card, then icon, then title. If several are absent, only the first in this
      // order is reported, because id keeps the value it had at the break.
      id = 2131362124;
      CardView card = ViewBindings.findChildViewById(rootView, id);
      if (card == null) {
        break missingId;
      }

      id = 2131362774;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = 2131364074;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root is cast only after all three lookups succeed. A root that is not a RelativeLayout
      // passes every check and then fails here with ClassCastException.
      return new ItemSearchHistoryBinding((RelativeLayout) rootView, card, icon, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
