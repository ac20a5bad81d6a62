/*
 * Binds a popup layout with two buttons, a text input and a RelativeLayout, and exposes each
 * widget under two field names. bind finds the four children beneath a LinearLayout root. The
 * constructor then stores every found view twice, so a change made through either name reaches the
 * same widget.
 */
package com.solnevia.browser.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class PopupExtractPassBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton firstButton;

  @NonNull
  public final AppCompatButton secondButton;

  @NonNull
  public final EditText inputText;

  @NonNull
  public final RelativeLayout inputLayout;

  /**
   * The same views under the names the popup reads them by.
   */
  @NonNull
  public final AppCompatButton tvCancel;

  @NonNull
  public final AppCompatButton tvConfirm;

  @NonNull
  public final EditText etName;

  @NonNull
  public final RelativeLayout rlClear;

  /**
   * Each alias receives the very object passed for its counterpart. Listeners or text set through
   * tvConfirm and through secondButton, for example, act on one button.
   */
  private PopupExtractPassBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton firstButton, @NonNull AppCompatButton secondButton,
      @NonNull EditText inputText, @NonNull RelativeLayout inputLayout) {
    this.rootView = rootView;
    this.firstButton = firstButton;
    this.secondButton = secondButton;
    this.inputText = inputText;
    this.inputLayout = inputLayout;
    this.tvCancel = firstButton;
    this.tvConfirm = secondButton;
    this.etName = inputText;
    this.rlClear = inputLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupExtractPassBinding bind(@NonNull View rootView) {
    int id;
    // A break leaves the labeled block as soon as a lookup returns null. Execution only falls
    // through past the block on that path, because a full match returns from inside it.
    missingId: {
      id = 2131361833;
      AppCompatButton firstButton = ViewBindings.findChildViewById(rootView, id);
      if (firstButton == null) {
        break missingId;
      }

      id = 2131361834;
      AppCompatButton secondButton = ViewBindings.findChildViewById(rootView, id);
      if (secondButton == null) {
        break missingId;
      }

      id = 2131362392;
      EditText inputText = ViewBindings.findChildViewById(rootView, id);
      if (inputText == null) {
        break missingId;
      }

      id = 2131363393;
      RelativeLayout inputLayout = ViewBindings.findChildViewById(rootView, id);
      if (inputLayout == null) {
        break missingId;
      }

      // Casting to LinearLayout means a root of any other type fails with ClassCastException, even
      // when all four children exist.
      return new PopupExtractPassBinding((LinearLayout) rootView, firstButton, secondButton,
          inputText, inputLayout);
    }
    // getResourceName turns the id left by the failed step into its full resource name. If the id
    // is not in the resources, it throws Resources.NotFoundException instead of reaching the
    // NullPointerException below.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
