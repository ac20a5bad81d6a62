/*
 * Gives typed access to the views of the activity_settings layout: a set of RelativeLayout rows
 * plus an included toolbar section. inflate builds the tree from the layout and passes its root to
 * bind. bind finds each row by id under the root, wraps the toolbar view in its own binding, and
 * gives all of them to the private constructor. The first absent id stops bind and is reported in
 * a NullPointerException, so no instance is created with a missing row.
 */
package com.solnevia.browser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solnevia.browser.R;

/**
 * Every field is final and assigned once, so one instance describes one inflated tree for as long
 * as it is kept.
 */
public final class ActivitySettingsBinding implements ViewBinding {
  /**
   * Typed as LinearLayout because bind casts the root to that class; any other root class throws
   * ClassCastException before the constructor runs.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout privacyRow;

  @NonNull
  public final RelativeLayout searchEngineRow;

  @NonNull
  public final RelativeLayout homepageRow;

  @NonNull
  public final RelativeLayout downloadRow;

  @NonNull
  public final RelativeLayout clearDataRow;

  @NonNull
  public final RelativeLayout fontSizeRow;

  @NonNull
  public final RelativeLayout userAgentRow;

  @NonNull
  public final RelativeLayout proxyRow;

  @NonNull
  public final RelativeLayout aboutRow;

  @NonNull
  public final RelativeLayout updateRow;

  @NonNull
  public final RelativeLayout feedbackRow;

  @NonNull
  public final RelativeLayout shortcutRow;

  @NonNull
  public final RelativeLayout resetRow;

  /**
   * Holds the nested LayoutToolbarBinding built from the view under R.id.toolbar, not that view
   * itself.
   */
  @NonNull
  public final LayoutToolbarBinding toolbar;

  /**
   * Private and called only from bind. Its thirteen consecutive RelativeLayout parameters mean a
   * reordered argument still compiles but binds the wrong row, so the call in bind must keep this
   * order.
   */
  private ActivitySettingsBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout privacyRow, @NonNull RelativeLayout searchEngineRow,
      @NonNull RelativeLayout homepageRow, @NonNull RelativeLayout downloadRow,
      @NonNull RelativeLayout clearDataRow, @NonNull RelativeLayout fontSizeRow,
      @NonNull RelativeLayout userAgentRow, @NonNull RelativeLayout proxyRow,
      @NonNull RelativeLayout aboutRow, @NonNull RelativeLayout updateRow,
      @NonNull RelativeLayout feedbackRow, @NonNull RelativeLayout shortcutRow,
      @NonNull RelativeLayout resetRow, @NonNull LayoutToolbarBinding toolbar) {
    this.rootView = rootView;
    this.privacyRow = privacyRow;
    this.searchEngineRow = searchEngineRow;
    this.homepageRow = homepageRow;
    this.downloadRow = downloadRow;
    this.clearDataRow = clearDataRow;
    this.fontSizeRow = fontSizeRow;
    this.userAgentRow = userAgentRow;
    this.proxyRow = proxyRow;
    this.aboutRow = aboutRow;
    this.updateRow = updateRow;
    this.feedbackRow = feedbackRow;
    this.shortcutRow = shortcutRow;
    this.resetRow = resetRow;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root's LayoutParams are left to whoever adds it to a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Here parent is used only to build LayoutParams. Attaching happens in the addView below,
    // which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Expects a LinearLayout root that contains each looked-up id as a descendant. The first lookup
   * to return null ends the labeled block with id still naming that view.
   */
  @NonNull
  public static ActivitySettingsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.privacy_row;
      RelativeLayout privacyRow = ViewBindings.findChildViewById(rootView, id);
      if (privacyRow == null) {
        break missingId;
      }

      id = R.id.search_engine_row;
      RelativeLayout searchEngineRow = ViewBindings.findChildViewById(rootView, id);
      if (searchEngineRow == null) {
        break missingId;
      }

      id = R.id.homepage_row;
      RelativeLayout homepageRow = ViewBindings.findChildViewById(rootView, id);
      if (homepageRow == null) {
        break missingId;
      }

      id = R.id.download_row;
      RelativeLayout downloadRow = ViewBindings.findChildViewById(rootView, id);
      if (downloadRow == null) {
        break missingId;
      }

      id = R.id.clear_data_row;
      RelativeLayout clearDataRow = ViewBindings.findChildViewById(rootView, id);
      if (clearDataRow == null) {
        break missingId;
      }

      id = R.id.font_size_row;
      RelativeLayout fontSizeRow = ViewBindings.findChildViewById(rootView, id);
      if (fontSizeRow == null) {
        break missingId;
      }

      id = R.id.user_agent_row;
      RelativeLayout userAgentRow = ViewBindings.findChildViewById(rootView, id);
      if (userAgentRow == null) {
        break missingId;
      }

      id = R.id.proxy_row;
      RelativeLayout proxyRow = ViewBindings.findChildViewById(rootView, id);
      if (proxyRow == null) {
        break missingId;
      }

      id = R.id.about_row;
      RelativeLayout aboutRow = ViewBindings.findChildViewById(rootView, id);
      if (aboutRow == null) {
        break missingId;
      }

      id = R.id.update_row;
      RelativeLayout updateRow = ViewBindings.findChildViewById(rootView, id);
      if (updateRow == null) {
        break missingId;
      }

      id = R.id.feedback_row;
      RelativeLayout feedbackRow = ViewBindings.findChildViewById(rootView, id);
      if (feedbackRow == null) {
        break missingId;
      }

      id = R.id.shortcut_row;
      RelativeLayout shortcutRow = ViewBindings.findChildViewById(rootView, id);
      if (shortcutRow == null) {
        break missingId;
      }

      id = R.id.reset_row;
      RelativeLayout resetRow = ViewBindings.findChildViewById(rootView, id);
      if (resetRow == null) {
        break missingId;
      }

      // Checked for null before LayoutToolbarBinding.bind below, so that call always receives the
      // toolbar's root view. This is the last lookup, so a missing row is reported before a
      // missing toolbar.
      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      LayoutToolbarBinding binding_toolbar = LayoutToolbarBinding.bind(toolbar);

      return new ActivitySettingsBinding((LinearLayout) rootView, privacyRow, searchEngineRow,
          homepageRow, downloadRow, clearDataRow, fontSizeRow, userAgentRow, proxyRow, aboutRow,
          updateRow, feedbackRow, shortcutRow, resetRow, binding_toolbar);
    }
    // If reset_row is missing, for example, id still holds R.id.reset_row and the message ends
    // with a resource name of the form package:id/reset_row.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
