/*
 * Holds typed references to a LinearLayout-rooted layout made of a RecyclerView list and an
 * included toolbar. inflate builds the tree and passes it to bind, which finds the list, then the
 * toolbar's outer view, binds the toolbar through LayoutToolbarBinding, and throws naming the
 * first of the two that is missing.
 */
package com.solnevia.browser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ActivitySearchEngineWikiBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView listView;

  @NonNull
  public final LayoutToolbarBinding toolbar;

  private ActivitySearchEngineWikiBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView listView, @NonNull LayoutToolbarBinding toolbar) {
    this.rootView = rootView;
    this.listView = listView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySearchEngineWikiBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attachment, so the returned root is attached nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySearchEngineWikiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(2131558496, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySearchEngineWikiBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its id.
    int id;
    missingId: {
      // The list uses the same id as in ActivitySearchEngineConfigBinding, so both layouts expose
      // it through a field of the same name.
      id = 2131363279;
      RecyclerView listView = ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }

      id = 2131363834;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      LayoutToolbarBinding binding_toolbar = LayoutToolbarBinding.bind(toolbar);

      return new ActivitySearchEngineWikiBinding((LinearLayout) rootView, listView,
          binding_toolbar);
    }
    // id is left at whichever lookup failed, list or toolbar, and is turned into its resource name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
