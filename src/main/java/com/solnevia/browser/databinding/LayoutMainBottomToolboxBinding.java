package com.solnevia.browser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solnevia.browser.R;

/**
 * Binds the main screen's bottom toolbox panel (layout_main_bottom_toolbox); the root is the container.
 */
public final class LayoutMainBottomToolboxBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final LinearLayout toolAnalysePage;

  @NonNull
  public final LinearLayout toolCleanMode;

  @NonNull
  public final LinearLayout toolPageState;

  @NonNull
  public final LinearLayout toolPlayerInject;

  @NonNull
  public final LinearLayout toolReadMode;

  @NonNull
  public final LinearLayout toolSavePage;

  @NonNull
  public final LinearLayout toolSearchInPage;

  @NonNull
  public final LinearLayout toolTranslate;

  @NonNull
  public final LinearLayout toolUserAgent;

  @NonNull
  public final LinearLayout toolViewSource;

  private LayoutMainBottomToolboxBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout toolAnalysePage, @NonNull LinearLayout toolCleanMode, @NonNull LinearLayout toolPageState, @NonNull LinearLayout toolPlayerInject, @NonNull LinearLayout toolReadMode, @NonNull LinearLayout toolSavePage, @NonNull LinearLayout toolSearchInPage, @NonNull LinearLayout toolTranslate, @NonNull LinearLayout toolUserAgent, @NonNull LinearLayout toolViewSource) {
    this.rootView = rootView;
    this.container = rootView;
    this.toolAnalysePage = toolAnalysePage;
    this.toolCleanMode = toolCleanMode;
    this.toolPageState = toolPageState;
    this.toolPlayerInject = toolPlayerInject;
    this.toolReadMode = toolReadMode;
    this.toolSavePage = toolSavePage;
    this.toolSearchInPage = toolSearchInPage;
    this.toolTranslate = toolTranslate;
    this.toolUserAgent = toolUserAgent;
    this.toolViewSource = toolViewSource;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutMainBottomToolboxBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutMainBottomToolboxBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_main_bottom_toolbox, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutMainBottomToolboxBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.bottom_toolbox_tool_analyse_page;
      LinearLayout toolAnalysePage = ViewBindings.findChildViewById(rootView, id);
      if (toolAnalysePage == null) {
        break missingId;
      }
      id = R.id.bottom_toolbox_tool_clean_mode;
      LinearLayout toolCleanMode = ViewBindings.findChildViewById(rootView, id);
      if (toolCleanMode == null) {
        break missingId;
      }
      id = R.id.bottom_toolbox_tool_page_state;
      LinearLayout toolPageState = ViewBindings.findChildViewById(rootView, id);
      if (toolPageState == null) {
        break missingId;
      }
      id = R.id.bottom_toolbox_tool_player_inject;
      LinearLayout toolPlayerInject = ViewBindings.findChildViewById(rootView, id);
      if (toolPlayerInject == null) {
        break missingId;
      }
      id = R.id.bottom_toolbox_tool_read_mode;
      LinearLayout toolReadMode = ViewBindings.findChildViewById(rootView, id);
      if (toolReadMode == null) {
        break missingId;
      }
      id = R.id.bottom_toolbox_tool_save_page;
      LinearLayout toolSavePage = ViewBindings.findChildViewById(rootView, id);
      if (toolSavePage == null) {
        break missingId;
      }
      id = R.id.bottom_toolbox_tool_search_in_page;
      LinearLayout toolSearchInPage = ViewBindings.findChildViewById(rootView, id);
      if (toolSearchInPage == null) {
        break missingId;
      }
      id = R.id.bottom_toolbox_tool_translate;
      LinearLayout toolTranslate = ViewBindings.findChildViewById(rootView, id);
      if (toolTranslate == null) {
        break missingId;
      }
      id = R.id.bottom_toolbox_tool_user_agent;
      LinearLayout toolUserAgent = ViewBindings.findChildViewById(rootView, id);
      if (toolUserAgent == null) {
        break missingId;
      }
      id = R.id.bottom_toolbox_tool_view_source;
      LinearLayout toolViewSource = ViewBindings.findChildViewById(rootView, id);
      if (toolViewSource == null) {
        break missingId;
      }
      return new LayoutMainBottomToolboxBinding((LinearLayout) rootView, toolAnalysePage, toolCleanMode, toolPageState, toolPlayerInject, toolReadMode, toolSavePage, toolSearchInPage, toolTranslate, toolUserAgent, toolViewSource);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
