/*
 * Binds a permission popup: a LinearLayout root with two buttons, a title, a message and a
 * divider. bind finds the five children by id and passes them to the constructor. The constructor
 * also stores the two buttons a second time under tvConfirm and tvCancel, so either name reaches
 * the same widget. A missing child makes bind throw a NullPointerException naming its id.
 */
package com.solnevia.browser.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solnevia.browser.R;

public final class PopupPermissionFloatBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton firstButton;

  @NonNull
  public final AppCompatButton secondButton;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView messageText;

  @NonNull
  public final View dividerView;

  /**
   * The same views under the names the popup reads them by.
   */
  @NonNull
  public final AppCompatButton tvConfirm;

  @NonNull
  public final AppCompatButton tvCancel;

  private PopupPermissionFloatBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton firstButton, @NonNull AppCompatButton secondButton,
      @NonNull TextView titleText, @NonNull TextView messageText, @NonNull View dividerView) {
    this.rootView = rootView;
    this.firstButton = firstButton;
    this.secondButton = secondButton;
    this.titleText = titleText;
    this.messageText = messageText;
    this.dividerView = dividerView;
    // tvConfirm is firstButton and tvCancel is secondButton; a listener set through either name
    // acts on the same button.
    this.tvConfirm = firstButton;
    this.tvCancel = secondButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupPermissionFloatBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The button ids are the permission_first_button and permission_second_button ids also
      // looked up by PopupPermissionAllFileBinding.
      id = R.id.permission_first_button;
      AppCompatButton firstButton = ViewBindings.findChildViewById(rootView, id);
      if (firstButton == null) {
        break missingId;
      }

      id = R.id.permission_second_button;
      AppCompatButton secondButton = ViewBindings.findChildViewById(rootView, id);
      if (secondButton == null) {
        break missingId;
      }

      id = R.id.title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.message_text;
      TextView messageText = ViewBindings.findChildViewById(rootView, id);
      if (messageText == null) {
        break missingId;
      }

      id = R.id.divider_view;
      View dividerView = ViewBindings.findChildViewById(rootView, id);
      if (dividerView == null) {
        break missingId;
      }

      // The constructor fills the alias fields from these same two arguments, so they never point
      // at views other than firstButton and secondButton.
      return new PopupPermissionFloatBinding((LinearLayout) rootView, firstButton, secondButton,
          titleText, messageText, dividerView);
    }
    // Reached only by break; id then names the first view in lookup order that was absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
