/*
 * Gives typed access to the 27 required children of the activity_bind_phone layout, so each one is
 * looked up by id only once. Both inflate overloads build the view tree and pass it to bind. bind
 * checks every id in a fixed order and calls the private constructor only when all of them were
 * found, so a half-filled instance never exists. The root must be a RelativeLayout because bind
 * casts it. If any child is missing, a NullPointerException naming the first absent id replaces
 * the binding.
 */
package com.solnevia.browser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solnevia.browser.R;
import com.solnevia.browser.widgets.MaterialCircleView;
import com.solnevia.browser.widgets.progress.LineProView;

public final class ActivityBindPhoneBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which narrows the View type that ViewBinding
   * declares to RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatButton submitButton;

  @NonNull
  public final EditText phoneInput;

  @NonNull
  public final EditText codeInput;

  @NonNull
  public final ImageView clearPhoneButton;

  @NonNull
  public final ImageView clearCodeButton;

  @NonNull
  public final LinearLayout phoneRow;

  @NonNull
  public final LinearLayout codeRow;

  /**
   * The five circle fields follow the stage ids in order, so firstCircle comes from
   * progress_point_stage_1 and fifthCircle from progress_point_stage_5.
   */
  @NonNull
  public final MaterialCircleView firstCircle;

  @NonNull
  public final MaterialCircleView secondCircle;

  @NonNull
  public final MaterialCircleView thirdCircle;

  @NonNull
  public final MaterialCircleView fourthCircle;

  @NonNull
  public final MaterialCircleView fifthCircle;

  @NonNull
  public final LineProView progressBar;

  /**
   * A child found under rl_container, distinct from rootView, which is the top of the tree itself
   * and is never looked up by id.
   */
  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView phoneLabel;

  @NonNull
  public final TextView codeLabel;

  @NonNull
  public final TextView sendCodeText;

  @NonNull
  public final TextView countdownText;

  @NonNull
  public final TextView errorText;

  @NonNull
  public final TextView tipText;

  @NonNull
  public final TextView agreementText;

  @NonNull
  public final TextView privacyText;

  @NonNull
  public final TextView helpText;

  @NonNull
  public final TextView countryCodeText;

  @NonNull
  public final TextView bindHintText;

  @NonNull
  public final TextView footerText;

  /**
   * Private, so instances come only from bind, which passes each argument after its lookup
   * returned non-null. Many parameters share a type, so the argument order in bind's call must
   * match this list exactly. Swapping two TextView arguments would still compile but would attach
   * each field to the wrong view.
   */
  private ActivityBindPhoneBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatButton submitButton, @NonNull EditText phoneInput,
      @NonNull EditText codeInput, @NonNull ImageView clearPhoneButton,
      @NonNull ImageView clearCodeButton, @NonNull LinearLayout phoneRow,
      @NonNull LinearLayout codeRow, @NonNull MaterialCircleView firstCircle,
      @NonNull MaterialCircleView secondCircle, @NonNull MaterialCircleView thirdCircle,
      @NonNull MaterialCircleView fourthCircle, @NonNull MaterialCircleView fifthCircle,
      @NonNull LineProView progressBar, @NonNull RelativeLayout container,
      @NonNull TextView titleText, @NonNull TextView phoneLabel, @NonNull TextView codeLabel,
      @NonNull TextView sendCodeText, @NonNull TextView countdownText, @NonNull TextView errorText,
      @NonNull TextView tipText, @NonNull TextView agreementText, @NonNull TextView privacyText,
      @NonNull TextView helpText, @NonNull TextView countryCodeText, @NonNull TextView bindHintText,
      @NonNull TextView footerText) {
    this.rootView = rootView;
    this.submitButton = submitButton;
    this.phoneInput = phoneInput;
    this.codeInput = codeInput;
    this.clearPhoneButton = clearPhoneButton;
    this.clearCodeButton = clearCodeButton;
    this.phoneRow = phoneRow;
    this.codeRow = codeRow;
    this.firstCircle = firstCircle;
    this.secondCircle = secondCircle;
    this.thirdCircle = thirdCircle;
    this.fourthCircle = fourthCircle;
    this.fifthCircle = fifthCircle;
    this.progressBar = progressBar;
    this.container = container;
    this.titleText = titleText;
    this.phoneLabel = phoneLabel;
    this.codeLabel = codeLabel;
    this.sendCodeText = sendCodeText;
    this.countdownText = countdownText;
    this.errorText = errorText;
    this.tipText = tipText;
    this.agreementText = agreementText;
    this.privacyText = privacyText;
    this.helpText = helpText;
    this.countryCodeText = countryCodeText;
    this.bindHintText = bindHintText;
    this.footerText = footerText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * For use without a parent: it forwards null and false, so the root is neither attached nor
   * given parent layout params.
   */
  @NonNull
  public static ActivityBindPhoneBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false. With true and a null parent, the addView
   * call below throws NullPointerException.
   */
  @NonNull
  public static ActivityBindPhoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here because LayoutInflater would otherwise return the parent
    // instead of the layout's own root, and bind needs that root. Attaching, when asked for, is
    // done separately by addView.
    View root = inflater.inflate(R.layout.activity_bind_phone, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Also works on a tree that was inflated elsewhere. Each step stores its id before the lookup,
   * so when a lookup returns null the break leaves id holding exactly that missing id. For
   * example, if both et_phone_in and tv_title are absent, the walk stops at et_phone_in, the
   * second check, and the error names only that id.
   */
  @NonNull
  public static ActivityBindPhoneBinding bind(@NonNull View rootView) {
    // The id of the first missing child is kept so the error can name it.
    int id;
    // A labeled block instead of a loop: break jumps past the return straight to the error code,
    // and the block can be left normally only through that return.
    missingId: {
      id = R.id.btn_submit;
      // findChildViewById is generic, so its result is cast to the declared type on assignment. A
      // view carrying this id but of another class therefore fails with ClassCastException rather
      // than giving null.
      AppCompatButton submitButton = ViewBindings.findChildViewById(rootView, id);
      if (submitButton == null) {
        break missingId;
      }

      id = R.id.et_phone_in;
      EditText phoneInput = ViewBindings.findChildViewById(rootView, id);
      if (phoneInput == null) {
        break missingId;
      }

      id = R.id.et_code_in;
      EditText codeInput = ViewBindings.findChildViewById(rootView, id);
      if (codeInput == null) {
        break missingId;
      }

      id = R.id.iv_clear_phone;
      ImageView clearPhoneButton = ViewBindings.findChildViewById(rootView, id);
      if (clearPhoneButton == null) {
        break missingId;
      }

      id = R.id.iv_clear_code;
      ImageView clearCodeButton = ViewBindings.findChildViewById(rootView, id);
      if (clearCodeButton == null) {
        break missingId;
      }

      id = R.id.ll_phone;
      LinearLayout phoneRow = ViewBindings.findChildViewById(rootView, id);
      if (phoneRow == null) {
        break missingId;
      }

      id = R.id.ll_code_row;
      LinearLayout codeRow = ViewBindings.findChildViewById(rootView, id);
      if (codeRow == null) {
        break missingId;
      }

      id = R.id.progress_point_stage_1;
      MaterialCircleView firstCircle = ViewBindings.findChildViewById(rootView, id);
      if (firstCircle == null) {
        break missingId;
      }

      id = R.id.progress_point_stage_2;
      MaterialCircleView secondCircle = ViewBindings.findChildViewById(rootView, id);
      if (secondCircle == null) {
        break missingId;
      }

      id = R.id.progress_point_stage_3;
      MaterialCircleView thirdCircle = ViewBindings.findChildViewById(rootView, id);
      if (thirdCircle == null) {
        break missingId;
      }

      id = R.id.progress_point_stage_4;
      MaterialCircleView fourthCircle = ViewBindings.findChildViewById(rootView, id);
      if (fourthCircle == null) {
        break missingId;
      }

      id = R.id.progress_point_stage_5;
      MaterialCircleView fifthCircle = ViewBindings.findChildViewById(rootView, id);
      if (fifthCircle == null) {
        break missingId;
      }

      id = R.id.progress_stage;
      LineProView progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.rl_container;
      RelativeLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.tv_phone_label;
      TextView phoneLabel = ViewBindings.findChildViewById(rootView, id);
      if (phoneLabel == null) {
        break missingId;
      }

      id = R.id.tv_code_label;
      TextView codeLabel = ViewBindings.findChildViewById(rootView, id);
      if (codeLabel == null) {
        break missingId;
      }

      id = R.id.tv_send_code;
      TextView sendCodeText = ViewBindings.findChildViewById(rootView, id);
      if (sendCodeText == null) {
        break missingId;
      }

      id = R.id.tv_count_time;
      TextView countdownText = ViewBindings.findChildViewById(rootView, id);
      if (countdownText == null) {
        break missingId;
      }

      id = R.id.tv_phone_error;
      TextView errorText = ViewBindings.findChildViewById(rootView, id);
      if (errorText == null) {
        break missingId;
      }

      id = R.id.tv_phone_tip;
      TextView tipText = ViewBindings.findChildViewById(rootView, id);
      if (tipText == null) {
        break missingId;
      }

      id = R.id.tv_agreement;
      TextView agreementText = ViewBindings.findChildViewById(rootView, id);
      if (agreementText == null) {
        break missingId;
      }

      id = R.id.tv_privacy;
      TextView privacyText = ViewBindings.findChildViewById(rootView, id);
      if (privacyText == null) {
        break missingId;
      }

      id = R.id.tv_help;
      TextView helpText = ViewBindings.findChildViewById(rootView, id);
      if (helpText == null) {
        break missingId;
      }

      id = R.id.tv_country_code;
      TextView countryCodeText = ViewBindings.findChildViewById(rootView, id);
      if (countryCodeText == null) {
        break missingId;
      }

      id = R.id.tv_bind_done;
      TextView bindHintText = ViewBindings.findChildViewById(rootView, id);
      if (bindHintText == null) {
        break missingId;
      }

      id = R.id.tv_static_front;
      TextView footerText = ViewBindings.findChildViewById(rootView, id);
      if (footerText == null) {
        break missingId;
      }

      // The root is cast only after every child was found, so a root of another type passes all
      // lookups and then fails here with ClassCastException.
      return new ActivityBindPhoneBinding((RelativeLayout) rootView, submitButton, phoneInput,
          codeInput, clearPhoneButton, clearCodeButton, phoneRow, codeRow, firstCircle, secondCircle,
          thirdCircle, fourthCircle, fifthCircle, progressBar, container, titleText, phoneLabel,
          codeLabel, sendCodeText, countdownText, errorText, tipText, agreementText, privacyText,
          helpText, countryCodeText, bindHintText, footerText);
    }
    // Turns the numeric id into its full resource name so the message says which view is missing
    // rather than giving a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null keeps the @NonNull return of bind and both inflate
    // overloads true: callers receive either a complete binding or this exception.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
