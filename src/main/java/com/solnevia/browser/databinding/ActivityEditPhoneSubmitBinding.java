/*
 * Binds the activity_edit_phone_submit layout, checking five ids in order: title_bar, et_account,
 * et_code, tv_send_code and btn_submit. Both inflate paths end in bind, and bind is the only
 * caller of the private constructor, so a returned binding has every field set. The first absent
 * id aborts with a NullPointerException carrying its resource name.
 */
package com.solnevia.browser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.solnevia.browser.R;

/**
 * Exposes its LinearLayout root, the title bar, the new phone and code inputs, the send-code text and the submit button.
 */
public final class ActivityEditPhoneSubmitBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LayoutToolbarBinding titleBar;

  @NonNull
  public final EditText etAccount;

  @NonNull
  public final EditText etCode;

  @NonNull
  public final TextView tvSendCode;

  @NonNull
  public final Button btnSubmit;

  private ActivityEditPhoneSubmitBinding(@NonNull LinearLayout rootView, @NonNull LayoutToolbarBinding titleBar, @NonNull EditText etAccount, @NonNull EditText etCode, @NonNull TextView tvSendCode, @NonNull Button btnSubmit) {
    this.rootView = rootView;
    this.titleBar = titleBar;
    this.etAccount = etAccount;
    this.etCode = etCode;
    this.tvSendCode = tvSendCode;
    this.btnSubmit = btnSubmit;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEditPhoneSubmitBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEditPhoneSubmitBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing the parent while attachToRoot is false gives the root layout params from the parent
    // without adding it; the addView below does the attaching and requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_edit_phone_submit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEditPhoneSubmitBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.title_bar;
      View titleBarView = ViewBindings.findChildViewById(rootView, id);
      if (titleBarView == null) {
        break missingId;
      }
      LayoutToolbarBinding titleBar = LayoutToolbarBinding.bind(titleBarView);

      // et_account and et_code are both EditText, so only the lookup order and the constructor
      // argument order keep them apart; swapping them in either place would still compile.
      id = R.id.et_account;
      EditText etAccount = ViewBindings.findChildViewById(rootView, id);
      if (etAccount == null) {
        break missingId;
      }

      id = R.id.et_code;
      EditText etCode = ViewBindings.findChildViewById(rootView, id);
      if (etCode == null) {
        break missingId;
      }

      id = R.id.tv_send_code;
      TextView tvSendCode = ViewBindings.findChildViewById(rootView, id);
      if (tvSendCode == null) {
        break missingId;
      }

      id = R.id.btn_submit;
      Button btnSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }

      // The cast requires the layout's top element to be a LinearLayout; otherwise this throws
      // ClassCastException even though every id was found.
      return new ActivityEditPhoneSubmitBinding((LinearLayout) rootView, titleBar, etAccount, etCode, tvSendCode, btnSubmit);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Any missing id ends here, so callers get an exception rather than a partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
