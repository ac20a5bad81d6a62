/*
 * Turns the activity_site_cookie layout into typed references: a list container with its
 * RecyclerView, two rows, two SwitchButtons, a message TextView, a divider and the toolbar
 * binding. inflate creates the tree and defers to bind, which checks the nine children in a fixed
 * order and throws on the first one that is absent. Only when all are found is the immutable
 * binding built. getRoot returns the top-level LinearLayout.
 */
package com.solnevia.browser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.kyleduo.switchbutton.SwitchButton;
import com.solnevia.browser.R;

public final class ActivitySiteCookieBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout listContainer;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final RelativeLayout firstItem;

  @NonNull
  public final RelativeLayout secondItem;

  @NonNull
  public final SwitchButton firstSwitch;

  @NonNull
  public final SwitchButton secondSwitch;

  @NonNull
  public final LayoutToolbarBinding toolbar;

  @NonNull
  public final TextView messageText;

  @NonNull
  public final View divider;

  private ActivitySiteCookieBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout listContainer, @NonNull RecyclerView recyclerView,
      @NonNull RelativeLayout firstItem, @NonNull RelativeLayout secondItem,
      @NonNull SwitchButton firstSwitch, @NonNull SwitchButton secondSwitch,
      @NonNull LayoutToolbarBinding toolbar, @NonNull TextView messageText,
      @NonNull View divider) {
    this.rootView = rootView;
    this.listContainer = listContainer;
    this.recyclerView = recyclerView;
    this.firstItem = firstItem;
    this.secondItem = secondItem;
    this.firstSwitch = firstSwitch;
    this.secondSwitch = secondSwitch;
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
  public static ActivitySiteCookieBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form with no parent: the root is left unattached and gets no layout params from
    // a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySiteCookieBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes inflate return this layout's root, which bind needs.
    // The root is added to the parent afterwards only on request, and the parent must then be
    // non-null.
    View root = inflater.inflate(R.layout.activity_site_cookie, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySiteCookieBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its resource name.
    int id;
    // Each failed check jumps past the constructor call to the throw below, with id still holding
    // the ID just tried.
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

      // Field names and IDs differ in this file: firstItem holds the view with ID second_item, and
      // secondItem holds the one with ID cookie_second_item. A layout change must keep these IDs,
      // not the field names, in step.
      id = R.id.second_item;
      RelativeLayout firstItem = ViewBindings.findChildViewById(rootView, id);
      if (firstItem == null) {
        break missingId;
      }

      id = R.id.cookie_second_item;
      RelativeLayout secondItem = ViewBindings.findChildViewById(rootView, id);
      if (secondItem == null) {
        break missingId;
      }

      id = R.id.first_switch;
      SwitchButton firstSwitch = ViewBindings.findChildViewById(rootView, id);
      if (firstSwitch == null) {
        break missingId;
      }

      id = R.id.second_switch;
      SwitchButton secondSwitch = ViewBindings.findChildViewById(rootView, id);
      if (secondSwitch == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // The toolbar is wrapped as soon as it is found, before messageText and divider are checked.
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

      // Reached only when all nine lookups succeeded; the cast needs rootView to be a
      // LinearLayout.
      return new ActivitySiteCookieBinding((LinearLayout) rootView, listContainer, recyclerView,
          firstItem, secondItem, firstSwitch, secondSwitch, binding_toolbar, messageText, divider);
    }
    // Example: a layout without divider passes the first eight checks and fails with a message
    // ending in id/divider.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
