package com.solnevia.browser.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solnevia.browser.R;

/**
 * Binds the second feedback step: four type boxes, the description and contact fields, the
 * screenshot grid and the submit button, all required.
 */
public final class FragmentFeedbackStepTwoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox cbType0;

  @NonNull
  public final CheckBox cbType1;

  @NonNull
  public final CheckBox cbType2;

  @NonNull
  public final CheckBox cbType3;

  @NonNull
  public final EditText etDescription;

  @NonNull
  public final RecyclerView rvShots;

  @NonNull
  public final EditText etExtra;

  @NonNull
  public final Button btnSubmit;

  private FragmentFeedbackStepTwoBinding(@NonNull LinearLayout rootView, @NonNull CheckBox cbType0,
      @NonNull CheckBox cbType1, @NonNull CheckBox cbType2, @NonNull CheckBox cbType3,
      @NonNull EditText etDescription, @NonNull RecyclerView rvShots, @NonNull EditText etExtra,
      @NonNull Button btnSubmit) {
    this.rootView = rootView;
    this.cbType0 = cbType0;
    this.cbType1 = cbType1;
    this.cbType2 = cbType2;
    this.cbType3 = cbType3;
    this.etDescription = etDescription;
    this.rvShots = rvShots;
    this.etExtra = etExtra;
    this.btnSubmit = btnSubmit;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFeedbackStepTwoBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id so the error can name it.
    int id;
    missingId: {
      id = R.id.cb_type_0;
      CheckBox cbType0 = ViewBindings.findChildViewById(rootView, id);
      if (cbType0 == null) {
        break missingId;
      }

      id = R.id.cb_type_1;
      CheckBox cbType1 = ViewBindings.findChildViewById(rootView, id);
      if (cbType1 == null) {
        break missingId;
      }

      id = R.id.cb_type_2;
      CheckBox cbType2 = ViewBindings.findChildViewById(rootView, id);
      if (cbType2 == null) {
        break missingId;
      }

      id = R.id.cb_type_3;
      CheckBox cbType3 = ViewBindings.findChildViewById(rootView, id);
      if (cbType3 == null) {
        break missingId;
      }

      id = R.id.et_description;
      EditText etDescription = ViewBindings.findChildViewById(rootView, id);
      if (etDescription == null) {
        break missingId;
      }

      id = R.id.rv_shots;
      RecyclerView rvShots = ViewBindings.findChildViewById(rootView, id);
      if (rvShots == null) {
        break missingId;
      }

      id = R.id.et_extra;
      EditText etExtra = ViewBindings.findChildViewById(rootView, id);
      if (etExtra == null) {
        break missingId;
      }

      id = R.id.btn_submit;
      Button btnSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }

      return new FragmentFeedbackStepTwoBinding((LinearLayout) rootView, cbType0, cbType1, cbType2,
          cbType3, etDescription, rvShots, etExtra, btnSubmit);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
