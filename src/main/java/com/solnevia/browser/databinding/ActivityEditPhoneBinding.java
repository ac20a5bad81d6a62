/*
 * Binds the activity_edit_phone layout: inflate builds the tree and bind looks up the title bar,
 * phone text and button in that order, returning a binding only when all three exist. The title
 * bar is wrapped in a nested LayoutToolbarBinding, and a missing view ends bind with a
 * NullPointerException naming its resource.
 */
package com.solnevia.browser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.solnevia.browser.R;

/**
 * Exposes its LinearLayout root, the title bar, the current phone text and the change-phone button.
 */
public final class ActivityEditPhoneBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LayoutToolbarBinding titleBar;

  @NonNull
  public final TextView tvPhone;

  @NonNull
  public final TextView btnChangePhone;

  private ActivityEditPhoneBinding(@NonNull LinearLayout rootView, @NonNull LayoutToolbarBinding titleBar, @NonNull TextView tvPhone, @NonNull TextView btnChangePhone) {
    this.rootView = rootView;
    this.titleBar = titleBar;
    this.tvPhone = tvPhone;
    this.btnChangePhone = btnChangePhone;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEditPhoneBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEditPhoneBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent only supplies layout params here; attaching is left to the branch below, which
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_edit_phone, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEditPhoneBinding bind(@NonNull View rootView) {
    int id;
    // With the title bar checked first, a layout missing both title_bar and tv_phone reports
    // title_bar, since the first failed check breaks out.
    missingId: {
      id = R.id.title_bar;
      View titleBarView = ViewBindings.findChildViewById(rootView, id);
      if (titleBarView == null) {
        break missingId;
      }
      LayoutToolbarBinding titleBar = LayoutToolbarBinding.bind(titleBarView);

      id = R.id.tv_phone;
      TextView tvPhone = ViewBindings.findChildViewById(rootView, id);
      if (tvPhone == null) {
        break missingId;
      }

      id = R.id.btn_change_phone;
      TextView btnChangePhone = ViewBindings.findChildViewById(rootView, id);
      if (btnChangePhone == null) {
        break missingId;
      }

      // The cast of the root to LinearLayout comes last, after all three lookups have passed.
      return new ActivityEditPhoneBinding((LinearLayout) rootView, titleBar, tvPhone, btnChangePhone);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
