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
 * Binds the main screen part layoutAbout (layout_main_about).
 */
public final class LayoutMainAboutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvAppName;

  @NonNull
  public final TextView tvBuildTime;

  private LayoutMainAboutBinding(@NonNull LinearLayout rootView, @NonNull TextView tvAppName, @NonNull TextView tvBuildTime) {
    this.rootView = rootView;
    this.tvAppName = tvAppName;
    this.tvBuildTime = tvBuildTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutMainAboutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutMainAboutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_main_about, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutMainAboutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.main_about_tv_app_name;
      TextView tvAppName = ViewBindings.findChildViewById(rootView, id);
      if (tvAppName == null) {
        break missingId;
      }
      id = R.id.main_about_tv_build_time;
      TextView tvBuildTime = ViewBindings.findChildViewById(rootView, id);
      if (tvBuildTime == null) {
        break missingId;
      }
      return new LayoutMainAboutBinding((LinearLayout) rootView, tvAppName, tvBuildTime);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
