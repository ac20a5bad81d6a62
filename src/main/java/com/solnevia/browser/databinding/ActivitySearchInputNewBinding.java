/*
 * Gives typed, direct access to every view of the activity_search_input_new layout, so callers
 * avoid repeated id lookups. The inflate overloads create the view tree from that layout and pass
 * its root to bind, and bind can also be called on a tree that was inflated elsewhere. bind finds
 * each view by id beneath the root, wraps the two included sections in their own binding objects,
 * and hands everything to the private constructor, which stores them in final fields. If any id is
 * absent, bind stops at that id and throws a NullPointerException naming it, so an instance only
 * exists when every lookup succeeded.
 */
package com.solnevia.browser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.kyleduo.switchbutton.SwitchButton;
import com.solnevia.browser.R;
import com.solnevia.browser.widgets.QuickEditText;

/**
 * Implements ViewBinding so code written against that interface can reach the root through
 * getRoot(). Every field is final and set once, so an instance stays tied to the one view tree it
 * was built from, and a newly inflated tree needs a new call to bind or inflate.
 */
public final class ActivitySearchInputNewBinding implements ViewBinding {
  /**
   * Private and exposed only through getRoot(). It is typed as RelativeLayout because bind casts
   * the passed root to that class, and a root of any other class makes that cast throw
   * ClassCastException.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CardView searchCard;

  @NonNull
  public final CardView suggestionCard;

  @NonNull
  public final QuickEditText queryInput;

  @NonNull
  public final QuickEditText urlInput;

  @NonNull
  public final ImageView clearQueryButton;

  @NonNull
  public final ImageView clearUrlButton;

  @NonNull
  public final ImageView voiceButton;

  @NonNull
  public final ImageView scanButton;

  @NonNull
  public final LinearLayout topLayout;

  @NonNull
  public final LinearLayout contentLayout;

  /**
   * Holds the binding object of the included section, not the view found under
   * hot_and_history_layout; that view is only the root handed to
   * LayoutSearchHotAndHistoryBinding.bind.
   */
  @NonNull
  public final LayoutSearchHotAndHistoryBinding hotAndHistoryLayout;

  @NonNull
  public final LinearLayout historyContainer;

  /**
   * Works the same way as hotAndHistoryLayout: the view found under known_and_suggestion_layout
   * goes to LayoutSearchKnownAndSuggestionBinding.bind, and only the resulting binding is kept.
   */
  @NonNull
  public final LayoutSearchKnownAndSuggestionBinding knownAndSuggestionLayout;

  @NonNull
  public final LinearLayout suggestionContainer;

  @NonNull
  public final LinearLayout bottomContainer;

  @NonNull
  public final RelativeLayout rowSearchEngine;

  @NonNull
  public final RelativeLayout rowClearHistory;

  @NonNull
  public final RelativeLayout rowSearchSuggest;

  /**
   * Refers to the same object as rootView, not to a child, so changes made through this field and
   * through getRoot() act on one view.
   */
  @NonNull
  public final RelativeLayout rowSiteSettings;

  @NonNull
  public final RelativeLayout rowFavorites;

  @NonNull
  public final RelativeLayout rowDownloads;

  @NonNull
  public final RelativeLayout rowPrivacy;

  @NonNull
  public final SwitchButton suggestionSwitch;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView cancelText;

  @NonNull
  public final TextView searchEngineText;

  @NonNull
  public final TextView hotLabel;

  @NonNull
  public final TextView historyLabel;

  @NonNull
  public final TextView knownLabel;

  @NonNull
  public final TextView suggestionLabel;

  @NonNull
  public final TextView clearLabel;

  @NonNull
  public final View dividerTop;

  @NonNull
  public final View dividerBottom;

  /**
   * Like etSearchBottom, this is separate from queryInput and urlInput: each of the four
   * QuickEditText fields is found under its own id, so each refers to a different view.
   */
  @NonNull
  public final QuickEditText etSearch;

  @NonNull
  public final QuickEditText etSearchBottom;

  @NonNull
  public final RelativeLayout rlTop;

  @NonNull
  public final RelativeLayout rlToolBar;

  @NonNull
  public final RelativeLayout rlSearch;

  @NonNull
  public final LinearLayout llInput;

  @NonNull
  public final RelativeLayout rlBottom;

  @NonNull
  public final View vDarkMask;

  /**
   * Private, so instances come only from bind. Many parameters share a type, such as the runs of
   * RelativeLayout and TextView, so a swapped argument in the call from bind would still compile
   * but attach fields to the wrong views. The order here must match that call position by
   * position.
   */
  private ActivitySearchInputNewBinding(@NonNull RelativeLayout rootView,
      @NonNull CardView searchCard, @NonNull CardView suggestionCard,
      @NonNull QuickEditText queryInput, @NonNull QuickEditText urlInput,
      @NonNull ImageView clearQueryButton, @NonNull ImageView clearUrlButton,
      @NonNull ImageView voiceButton, @NonNull ImageView scanButton,
      @NonNull LinearLayout topLayout, @NonNull LinearLayout contentLayout,
      @NonNull LayoutSearchHotAndHistoryBinding hotAndHistoryLayout,
      @NonNull LinearLayout historyContainer,
      @NonNull LayoutSearchKnownAndSuggestionBinding knownAndSuggestionLayout,
      @NonNull LinearLayout suggestionContainer, @NonNull LinearLayout bottomContainer,
      @NonNull RelativeLayout rowSearchEngine, @NonNull RelativeLayout rowClearHistory,
      @NonNull RelativeLayout rowSearchSuggest, @NonNull RelativeLayout rowSiteSettings,
      @NonNull RelativeLayout rowFavorites, @NonNull RelativeLayout rowDownloads,
      @NonNull RelativeLayout rowPrivacy, @NonNull SwitchButton suggestionSwitch,
      @NonNull TextView titleText, @NonNull TextView subtitleText, @NonNull TextView cancelText,
      @NonNull TextView searchEngineText, @NonNull TextView hotLabel, @NonNull TextView historyLabel,
      @NonNull TextView knownLabel, @NonNull TextView suggestionLabel, @NonNull TextView clearLabel,
      @NonNull View dividerTop, @NonNull View dividerBottom,
      @NonNull QuickEditText etSearch,
      @NonNull QuickEditText etSearchBottom,
      @NonNull RelativeLayout rlTop,
      @NonNull RelativeLayout rlToolBar,
      @NonNull RelativeLayout rlSearch,
      @NonNull LinearLayout llInput,
      @NonNull RelativeLayout rlBottom,
      @NonNull View vDarkMask) {
    this.rootView = rootView;
    this.searchCard = searchCard;
    this.suggestionCard = suggestionCard;
    this.queryInput = queryInput;
    this.urlInput = urlInput;
    this.clearQueryButton = clearQueryButton;
    this.clearUrlButton = clearUrlButton;
    this.voiceButton = voiceButton;
    this.scanButton = scanButton;
    this.topLayout = topLayout;
    this.contentLayout = contentLayout;
    this.hotAndHistoryLayout = hotAndHistoryLayout;
    this.historyContainer = historyContainer;
    this.knownAndSuggestionLayout = knownAndSuggestionLayout;
    this.suggestionContainer = suggestionContainer;
    this.bottomContainer = bottomContainer;
    this.rowSearchEngine = rowSearchEngine;
    this.rowClearHistory = rowClearHistory;
    this.rowSearchSuggest = rowSearchSuggest;
    this.rowSiteSettings = rowSiteSettings;
    this.rowFavorites = rowFavorites;
    this.rowDownloads = rowDownloads;
    this.rowPrivacy = rowPrivacy;
    this.suggestionSwitch = suggestionSwitch;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.cancelText = cancelText;
    this.searchEngineText = searchEngineText;
    this.hotLabel = hotLabel;
    this.historyLabel = historyLabel;
    this.knownLabel = knownLabel;
    this.suggestionLabel = suggestionLabel;
    this.clearLabel = clearLabel;
    this.dividerTop = dividerTop;
    this.dividerBottom = dividerBottom;
    this.etSearch = etSearch;
    this.etSearchBottom = etSearchBottom;
    this.rlTop = rlTop;
    this.rlToolBar = rlToolBar;
    this.rlSearch = rlSearch;
    this.llInput = llInput;
    this.rlBottom = rlBottom;
    this.vDarkMask = vDarkMask;
  }

  /**
   * Returns the same object that was passed to bind, already cast to RelativeLayout, so no lookup
   * happens here.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Shortcut for the three-argument inflate with no parent and no attachment, so the root gets no
   * LayoutParams from a parent and the caller must add it to a container itself.
   */
  @NonNull
  public static ActivitySearchInputNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySearchInputNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is always passed here, even when attachToParent is true. The inflater still uses
    // parent, when given, to build the root's LayoutParams, and attaching is done by the explicit
    // addView below instead.
    View root = inflater.inflate(R.layout.activity_search_input_new, parent, false);
    // With attachToParent true, parent must be non-null, because addView is called on it directly
    // and a null parent throws NullPointerException here.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs on the new root whether or not it was attached, so the id lookups search only the
    // newly inflated tree.
    return bind(root);
  }

  /**
   * Builds a binding over an existing tree whose root must be a RelativeLayout with a descendant
   * for each id looked up below. Each view's class must also match its field, because the generic
   * lookup result is cast on assignment and a mismatch throws ClassCastException.
   */
  @NonNull
  public static ActivitySearchInputNewBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Every failed lookup breaks out of this labeled block. The code after the block therefore
    // runs only for a missing view, and the return inside it runs only once all lookups have
    // succeeded.
    missingId: {
      // id is set before each lookup so that, when a break leaves the block, it still holds the id
      // that failed. The lookups run in this order, so only the first missing id is reported.
      id = R.id.search_card;
      // findChildViewById searches the descendants of rootView and returns null when no view
      // carries the id.
      CardView searchCard = ViewBindings.findChildViewById(rootView, id);
      if (searchCard == null) {
        break missingId;
      }

      id = R.id.suggestion_card;
      CardView suggestionCard = ViewBindings.findChildViewById(rootView, id);
      if (suggestionCard == null) {
        break missingId;
      }

      id = R.id.query_input;
      QuickEditText queryInput = ViewBindings.findChildViewById(rootView, id);
      if (queryInput == null) {
        break missingId;
      }

      id = R.id.url_input;
      QuickEditText urlInput = ViewBindings.findChildViewById(rootView, id);
      if (urlInput == null) {
        break missingId;
      }

      id = R.id.clear_query_button;
      ImageView clearQueryButton = ViewBindings.findChildViewById(rootView, id);
      if (clearQueryButton == null) {
        break missingId;
      }

      id = R.id.clear_url_button;
      ImageView clearUrlButton = ViewBindings.findChildViewById(rootView, id);
      if (clearUrlButton == null) {
        break missingId;
      }

      id = R.id.voice_button;
      ImageView voiceButton = ViewBindings.findChildViewById(rootView, id);
      if (voiceButton == null) {
        break missingId;
      }

      id = R.id.scan_button;
      ImageView scanButton = ViewBindings.findChildViewById(rootView, id);
      if (scanButton == null) {
        break missingId;
      }

      id = R.id.top_layout;
      LinearLayout topLayout = ViewBindings.findChildViewById(rootView, id);
      if (topLayout == null) {
        break missingId;
      }

      id = R.id.content_layout;
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.hot_and_history_layout;
      View hotAndHistoryLayout = ViewBindings.findChildViewById(rootView, id);
      if (hotAndHistoryLayout == null) {
        break missingId;
      }
      // Runs only after the null check above, so the nested bind always receives the section's
      // root view.
      LayoutSearchHotAndHistoryBinding binding_hotAndHistoryLayout = LayoutSearchHotAndHistoryBinding.bind(hotAndHistoryLayout);

      id = R.id.history_container;
      LinearLayout historyContainer = ViewBindings.findChildViewById(rootView, id);
      if (historyContainer == null) {
        break missingId;
      }

      id = R.id.known_and_suggestion_layout;
      View knownAndSuggestionLayout = ViewBindings.findChildViewById(rootView, id);
      if (knownAndSuggestionLayout == null) {
        break missingId;
      }
      // As with the hot-and-history section, the nested bind only ever sees a non-null root.
      LayoutSearchKnownAndSuggestionBinding binding_knownAndSuggestionLayout = LayoutSearchKnownAndSuggestionBinding.bind(knownAndSuggestionLayout);

      id = R.id.suggestion_container;
      LinearLayout suggestionContainer = ViewBindings.findChildViewById(rootView, id);
      if (suggestionContainer == null) {
        break missingId;
      }

      id = R.id.bottom_container;
      LinearLayout bottomContainer = ViewBindings.findChildViewById(rootView, id);
      if (bottomContainer == null) {
        break missingId;
      }

      id = R.id.row_search_engine;
      RelativeLayout rowSearchEngine = ViewBindings.findChildViewById(rootView, id);
      if (rowSearchEngine == null) {
        break missingId;
      }

      id = R.id.row_clear_history;
      RelativeLayout rowClearHistory = ViewBindings.findChildViewById(rootView, id);
      if (rowClearHistory == null) {
        break missingId;
      }

      id = R.id.row_search_suggest;
      RelativeLayout rowSearchSuggest = ViewBindings.findChildViewById(rootView, id);
      if (rowSearchSuggest == null) {
        break missingId;
      }

      // This row is the root layout itself.
      RelativeLayout rowSiteSettings = (RelativeLayout) rootView;

      // The lookups resume here after rowSiteSettings, which reuses rootView without setting id.
      // That step can never be the one named in the missing-view error, but a root that is not a
      // RelativeLayout fails there with ClassCastException.
      id = R.id.row_favorites;
      RelativeLayout rowFavorites = ViewBindings.findChildViewById(rootView, id);
      if (rowFavorites == null) {
        break missingId;
      }

      id = R.id.row_downloads;
      RelativeLayout rowDownloads = ViewBindings.findChildViewById(rootView, id);
      if (rowDownloads == null) {
        break missingId;
      }

      id = R.id.row_privacy;
      RelativeLayout rowPrivacy = ViewBindings.findChildViewById(rootView, id);
      if (rowPrivacy == null) {
        break missingId;
      }

      id = R.id.suggestion_switch;
      SwitchButton suggestionSwitch = ViewBindings.findChildViewById(rootView, id);
      if (suggestionSwitch == null) {
        break missingId;
      }

      id = R.id.title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.subtitle_text;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.cancel_text;
      TextView cancelText = ViewBindings.findChildViewById(rootView, id);
      if (cancelText == null) {
        break missingId;
      }

      id = R.id.search_engine_text;
      TextView searchEngineText = ViewBindings.findChildViewById(rootView, id);
      if (searchEngineText == null) {
        break missingId;
      }

      id = R.id.hot_label;
      TextView hotLabel = ViewBindings.findChildViewById(rootView, id);
      if (hotLabel == null) {
        break missingId;
      }

      id = R.id.history_label;
      TextView historyLabel = ViewBindings.findChildViewById(rootView, id);
      if (historyLabel == null) {
        break missingId;
      }

      id = R.id.known_label;
      TextView knownLabel = ViewBindings.findChildViewById(rootView, id);
      if (knownLabel == null) {
        break missingId;
      }

      id = R.id.suggestion_label;
      TextView suggestionLabel = ViewBindings.findChildViewById(rootView, id);
      if (suggestionLabel == null) {
        break missingId;
      }

      id = R.id.clear_label;
      TextView clearLabel = ViewBindings.findChildViewById(rootView, id);
      if (clearLabel == null) {
        break missingId;
      }

      id = R.id.divider_top;
      View dividerTop = ViewBindings.findChildViewById(rootView, id);
      if (dividerTop == null) {
        break missingId;
      }

      id = R.id.divider_bottom;
      View dividerBottom = ViewBindings.findChildViewById(rootView, id);
      if (dividerBottom == null) {
        break missingId;
      }

      id = R.id.et_search;
      QuickEditText etSearch = ViewBindings.findChildViewById(rootView, id);
      if (etSearch == null) {
        break missingId;
      }

      id = R.id.et_search_bottom;
      QuickEditText etSearchBottom = ViewBindings.findChildViewById(rootView, id);
      if (etSearchBottom == null) {
        break missingId;
      }

      id = R.id.rl_top;
      RelativeLayout rlTop = ViewBindings.findChildViewById(rootView, id);
      if (rlTop == null) {
        break missingId;
      }

      id = R.id.rl_tool_bar;
      RelativeLayout rlToolBar = ViewBindings.findChildViewById(rootView, id);
      if (rlToolBar == null) {
        break missingId;
      }

      id = R.id.rl_search;
      RelativeLayout rlSearch = ViewBindings.findChildViewById(rootView, id);
      if (rlSearch == null) {
        break missingId;
      }

      id = R.id.ll_input;
      LinearLayout llInput = ViewBindings.findChildViewById(rootView, id);
      if (llInput == null) {
        break missingId;
      }

      id = R.id.rl_bottom;
      RelativeLayout rlBottom = ViewBindings.findChildViewById(rootView, id);
      if (rlBottom == null) {
        break missingId;
      }

      id = R.id.v_dark_mask;
      View vDarkMask = ViewBindings.findChildViewById(rootView, id);
      if (vDarkMask == null) {
        break missingId;
      }

      // The arguments must follow the constructor's parameter order exactly. rootView is cast
      // again here, and rowSiteSettings is passed as that same root object.
      return new ActivitySearchInputNewBinding((RelativeLayout) rootView, searchCard,
          suggestionCard, queryInput, urlInput, clearQueryButton, clearUrlButton, voiceButton,
          scanButton, topLayout, contentLayout, binding_hotAndHistoryLayout, historyContainer,
          binding_knownAndSuggestionLayout, suggestionContainer, bottomContainer, rowSearchEngine,
          rowClearHistory, rowSearchSuggest, rowSiteSettings, rowFavorites, rowDownloads,
          rowPrivacy, suggestionSwitch, titleText, subtitleText, cancelText, searchEngineText,
          hotLabel, historyLabel, knownLabel, suggestionLabel, clearLabel, dividerTop,
          dividerBottom, etSearch, etSearchBottom, rlTop, rlToolBar, rlSearch, llInput, rlBottom, vDarkMask);
    }
    // Reached only through a break, with id holding the failed lookup. getResourceName turns it
    // into a full name of the form package:id/url_input when url_input is the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    // The name is appended to the message of a NullPointerException, so no binding is ever
    // returned with a missing view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
