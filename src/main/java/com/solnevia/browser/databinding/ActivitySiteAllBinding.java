/*
 * Gives typed access to the RecyclerView and the included toolbar section of the activity_site_all
 * layout. bind looks up both by id under the root, builds a LayoutToolbarBinding from the toolbar
 * view, and stores the results in final fields. If either id is absent it throws a
 * NullPointerException naming the first one missing, so site_list is reported before toolbar.
 */
package com.solnevia.browser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solnevia.browser.R;

public final class ActivitySiteAllBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView siteList;

  @NonNull
  public final LayoutToolbarBinding toolbar;

  private ActivitySiteAllBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView siteList, @NonNull LayoutToolbarBinding toolbar) {
    this.rootView = rootView;
    this.siteList = siteList;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySiteAllBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySiteAllBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies LayoutParams to the inflater; attaching is the separate addView
    // step, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_site_all, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySiteAllBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.site_list;
      RecyclerView siteList = ViewBindings.findChildViewById(rootView, id);
      if (siteList == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      LayoutToolbarBinding binding_toolbar = LayoutToolbarBinding.bind(toolbar);

      // The ConstraintLayout cast happens only after both lookups succeed, so a root of another
      // class fails here with ClassCastException.
      return new ActivitySiteAllBinding((ConstraintLayout) rootView, siteList, binding_toolbar);
    }
    // Reached only through a break, with id left at site_list or toolbar, whichever was not found
    // first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
