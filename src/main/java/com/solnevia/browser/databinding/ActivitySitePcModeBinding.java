/*
 * Turns the activity_site_pc_mode layout into typed references to a list container, its
 * RecyclerView, a message TextView, a divider and the toolbar binding. inflate builds the tree and
 * passes it to bind, which checks the five children in order and throws on the first one absent. A
 * returned instance therefore holds every view. getRoot returns the top-level LinearLayout.
 */
package com.solnevia.browser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solnevia.browser.R;

public final class ActivitySitePcModeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout listContainer;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final LayoutToolbarBinding toolbar;

  @NonNull
  public final TextView messageText;

  @NonNull
  public final View divider;

  private ActivitySitePcModeBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout listContainer, @NonNull RecyclerView recyclerView,
      @NonNull LayoutToolbarBinding toolbar, @NonNull TextView messageText,
      @NonNull View divider) {
    this.rootView = rootView;
    this.listContainer = listContainer;
    this.recyclerView = recyclerView;
    this.toolbar = toolbar;
    this.messageText = messageText;
    this.divider = divider;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySitePcModeBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is passed, so the root is returned unattached and without layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySitePcModeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false, so bind receives the inflated root rather than parent; a true
    // attachToParent requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_site_pc_mode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySitePcModeBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its resource name.
    int id;
    // Any null lookup breaks out here with id naming that view, skipping the constructor.
    missingId: {
      id = R.id.list_container;
      LinearLayout listContainer = ViewBindings.findChildViewById(rootView, id);
      if (listContainer == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // The toolbar view is wrapped by LayoutToolbarBinding.bind into a nested binding.
      LayoutToolbarBinding binding_toolbar = LayoutToolbarBinding.bind(toolbar);

      id = R.id.message_text;
      TextView messageText = ViewBindings.findChildViewById(rootView, id);
      if (messageText == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      // All five children were found; the cast requires the root to be a LinearLayout.
      return new ActivitySitePcModeBinding((LinearLayout) rootView, listContainer, recyclerView,
          binding_toolbar, messageText, divider);
    }
    // Example: without message_text, three checks pass and the fourth breaks with id set to
    // R.id.message_text. The error reports a resource name ending in id/message_text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
