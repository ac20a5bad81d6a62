/*
 * Gives typed, final references to the views of the activity_web_size layout under a LinearLayout
 * root: a card view, a BHSeekBar, four labels and the toolbar, which is wrapped in its own
 * LayoutToolbarBinding. inflate creates the layout and passes its root to bind. bind resolves each
 * view by resource ID in a fixed order and throws at the first one missing, naming it.
 */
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
import com.solnevia.browser.widgets.BHSeekBar;

public final class ActivityWebSizeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final BHSeekBar seekBar;

  @NonNull
  public final TextView labelOne;

  @NonNull
  public final TextView labelTwo;

  @NonNull
  public final TextView labelThree;

  @NonNull
  public final TextView labelFour;

  /**
   * Nested binding over the toolbar child, built by LayoutToolbarBinding.bind as the final lookup
   * in bind.
   */
  @NonNull
  public final LayoutToolbarBinding toolbar;

  private ActivityWebSizeBinding(@NonNull LinearLayout rootView, @NonNull CardView cardView,
      @NonNull BHSeekBar seekBar, @NonNull TextView labelOne, @NonNull TextView labelTwo,
      @NonNull TextView labelThree, @NonNull TextView labelFour,
      @NonNull LayoutToolbarBinding toolbar) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.seekBar = seekBar;
    this.labelOne = labelOne;
    this.labelTwo = labelTwo;
    this.labelThree = labelThree;
    this.labelFour = labelFour;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWebSizeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWebSizeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that root stays the layout's own LinearLayout. A true
    // attachToParent adds it to parent afterwards, and parent must then be non-null.
    View root = inflater.inflate(R.layout.activity_web_size, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWebSizeBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    // A null lookup breaks to the throw. Order picks the reported ID, so with seek_bar and
    // label_four both absent the message names seek_bar.
    missingId: {
      id = R.id.card_view;
      CardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.seek_bar;
      BHSeekBar seekBar = ViewBindings.findChildViewById(rootView, id);
      if (seekBar == null) {
        break missingId;
      }

      id = R.id.label_one;
      TextView labelOne = ViewBindings.findChildViewById(rootView, id);
      if (labelOne == null) {
        break missingId;
      }

      id = R.id.label_two;
      TextView labelTwo = ViewBindings.findChildViewById(rootView, id);
      if (labelTwo == null) {
        break missingId;
      }

      id = R.id.label_three;
      TextView labelThree = ViewBindings.findChildViewById(rootView, id);
      if (labelThree == null) {
        break missingId;
      }

      id = R.id.label_four;
      TextView labelFour = ViewBindings.findChildViewById(rootView, id);
      if (labelFour == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      LayoutToolbarBinding binding_toolbar = LayoutToolbarBinding.bind(toolbar);

      // The cast needs the root to be a LinearLayout; otherwise this throws ClassCastException
      // rather than the missing-view exception.
      return new ActivityWebSizeBinding((LinearLayout) rootView, cardView, seekBar, labelOne,
          labelTwo, labelThree, labelFour, binding_toolbar);
    }
    // id holds the failed lookup, resolved to a package:type/entry name, for example one ending in
    // id/label_two.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
