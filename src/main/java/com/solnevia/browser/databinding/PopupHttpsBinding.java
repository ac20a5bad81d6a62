/*
 * Binds an information popup with one button, a set of text views and a details LinearLayout, all
 * under a RelativeLayout root. bind checks fourteen children in a fixed order and passes each
 * found view straight into one constructor call. getRoot returns the RelativeLayout for display.
 * Nothing here fills or links the text views, so callers set their contents after binding.
 */
package com.solnevia.browser.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class PopupHttpsBinding implements ViewBinding {
  /**
   * Typed as RelativeLayout, unlike the LinearLayout roots of most popups here, so getRoot gives
   * callers RelativeLayout methods directly.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatButton button;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView urlText;

  @NonNull
  public final TextView hostText;

  @NonNull
  public final TextView portText;

  @NonNull
  public final TextView schemeText;

  @NonNull
  public final TextView certText;

  @NonNull
  public final TextView issuerText;

  @NonNull
  public final TextView expiryText;

  /**
   * The only LinearLayout among the children. Its lookup is cast to LinearLayout, so a view of
   * another class with this id throws ClassCastException.
   */
  @NonNull
  public final LinearLayout detailsLayout;

  @NonNull
  public final TextView statusText;

  @NonNull
  public final TextView warningText;

  @NonNull
  public final TextView actionText;

  @NonNull
  public final TextView footerText;

  /**
   * Takes fifteen views by position, and most of them are TextView. Swapping two of those
   * arguments still compiles, so the call in bind must keep exactly this order.
   */
  private PopupHttpsBinding(@NonNull RelativeLayout rootView, @NonNull AppCompatButton button,
      @NonNull TextView titleText, @NonNull TextView urlText, @NonNull TextView hostText,
      @NonNull TextView portText, @NonNull TextView schemeText, @NonNull TextView certText,
      @NonNull TextView issuerText, @NonNull TextView expiryText,
      @NonNull LinearLayout detailsLayout, @NonNull TextView statusText,
      @NonNull TextView warningText, @NonNull TextView actionText, @NonNull TextView footerText) {
    this.rootView = rootView;
    this.button = button;
    this.titleText = titleText;
    this.urlText = urlText;
    this.hostText = hostText;
    this.portText = portText;
    this.schemeText = schemeText;
    this.certText = certText;
    this.issuerText = issuerText;
    this.expiryText = expiryText;
    this.detailsLayout = detailsLayout;
    this.statusText = statusText;
    this.warningText = warningText;
    this.actionText = actionText;
    this.footerText = footerText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupHttpsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The button is checked first. If it is missing, none of the thirteen text and layout
      // lookups run.
      id = 2131361842;
      AppCompatButton button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = 2131362374;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = 2131362577;
      TextView urlText = ViewBindings.findChildViewById(rootView, id);
      if (urlText == null) {
        break missingId;
      }

      id = 2131362578;
      TextView hostText = ViewBindings.findChildViewById(rootView, id);
      if (hostText == null) {
        break missingId;
      }

      id = 2131362579;
      TextView portText = ViewBindings.findChildViewById(rootView, id);
      if (portText == null) {
        break missingId;
      }

      id = 2131362580;
      TextView schemeText = ViewBindings.findChildViewById(rootView, id);
      if (schemeText == null) {
        break missingId;
      }

      id = 2131362581;
      TextView certText = ViewBindings.findChildViewById(rootView, id);
      if (certText == null) {
        break missingId;
      }

      id = 2131362582;
      TextView issuerText = ViewBindings.findChildViewById(rootView, id);
      if (issuerText == null) {
        break missingId;
      }

      id = 2131362583;
      TextView expiryText = ViewBindings.findChildViewById(rootView, id);
      if (expiryText == null) {
        break missingId;
      }

      id = 2131363015;
      LinearLayout detailsLayout = ViewBindings.findChildViewById(rootView, id);
      if (detailsLayout == null) {
        break missingId;
      }

      id = 2131363686;
      TextView statusText = ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      id = 2131363687;
      TextView warningText = ViewBindings.findChildViewById(rootView, id);
      if (warningText == null) {
        break missingId;
      }

      id = 2131363731;
      TextView actionText = ViewBindings.findChildViewById(rootView, id);
      if (actionText == null) {
        break missingId;
      }

      // This id is the one the message text uses in the geo-permission, first-boot and JS alert
      // popups. Within this root it resolves to whichever view carries that id here.
      id = 2131364241;
      TextView footerText = ViewBindings.findChildViewById(rootView, id);
      if (footerText == null) {
        break missingId;
      }

      // The argument order matches the constructor parameters one for one. Adding a view means
      // inserting a lookup block above and a matching parameter, field and assignment.
      return new PopupHttpsBinding((RelativeLayout) rootView, button, titleText, urlText, hostText,
          portText, schemeText, certText, issuerText, expiryText, detailsLayout, statusText,
          warningText, actionText, footerText);
    }
    // Names only the first missing view, because later lookups never run. Correcting one missing
    // id can therefore reveal the next one on the following run.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
