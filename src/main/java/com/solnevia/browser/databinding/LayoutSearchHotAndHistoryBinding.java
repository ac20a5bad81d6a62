/*
 * Binds the search screen layout whose root is a RelativeLayout, exposing the root and sixty-four
 * of its child views as final fields for callers to read. The static bind method runs one id
 * lookup per child in a fixed order and breaks out of a labeled block on the first lookup that
 * comes back null. Otherwise it passes every found view to the private constructor, which only
 * stores them. getRoot returns the root given to bind, and contentLayout points at that same root,
 * so the binding holds no state beyond these references.
 */
package com.solnevia.browser.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.flexbox.FlexboxLayout;
import com.solnevia.browser.R;

/**
 * Holds every view of the hot search and history layout. All sixty-six fields are non-null once
 * bind returns.
 */
public final class LayoutSearchHotAndHistoryBinding implements ViewBinding {
  /**
   * Private reference to the root handed to bind; contentLayout refers to the same object and is
   * the public way to reach it besides getRoot.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * The four CardView fields are the first views bind checks, so a missing card is reported before
   * any other missing view.
   */
  @NonNull
  public final CardView hotSearchCard;

  @NonNull
  public final CardView historyCard;

  @NonNull
  public final CardView suggestionCard;

  @NonNull
  public final CardView trendingCard;

  /**
   * Not a child: bind fills it by casting the root itself, so it is the same RelativeLayout as
   * rootView and has no id lookup of its own.
   */
  @NonNull
  public final RelativeLayout contentLayout;

  /**
   * hotSearchTags and historyTags are FlexboxLayout containers from the flexbox library; bind only
   * finds them and adds no children to them.
   */
  @NonNull
  public final FlexboxLayout hotSearchTags;

  @NonNull
  public final FlexboxLayout historyTags;

  /**
   * Six ImageView icons follow, each checked in the declared order, and each one fails the bind if
   * it is absent or if the view under its id is not an ImageView.
   */
  @NonNull
  public final ImageView hotSearchIcon;

  @NonNull
  public final ImageView historyIcon;

  @NonNull
  public final ImageView clearHistoryIcon;

  @NonNull
  public final ImageView deleteIcon;

  @NonNull
  public final ImageView refreshIcon;

  @NonNull
  public final ImageView searchIcon;

  /**
   * itemRow1 through itemRow12 map one to one onto item_row1 through item_row12 and are checked in
   * ascending order, so if item_row5 and item_row9 are both missing, the error names item_row5.
   */
  @NonNull
  public final LinearLayout itemRow1;

  @NonNull
  public final LinearLayout itemRow2;

  @NonNull
  public final LinearLayout itemRow3;

  @NonNull
  public final LinearLayout itemRow4;

  @NonNull
  public final LinearLayout itemRow5;

  @NonNull
  public final LinearLayout itemRow6;

  @NonNull
  public final LinearLayout itemRow7;

  @NonNull
  public final LinearLayout itemRow8;

  @NonNull
  public final LinearLayout itemRow9;

  @NonNull
  public final LinearLayout itemRow10;

  @NonNull
  public final LinearLayout itemRow11;

  @NonNull
  public final LinearLayout itemRow12;

  /**
   * Found under R.id.scrollContainer, the only camel-case id in this binding; the other ids use
   * snake_case.
   */
  @NonNull
  public final NestedScrollView scrollContainer;

  /**
   * emptyStatePanel, loadingPanel and errorPanel are three distinct RelativeLayouts, and nothing
   * in bind changes their visibility or picks one of them.
   */
  @NonNull
  public final RelativeLayout emptyStatePanel;

  @NonNull
  public final RelativeLayout loadingPanel;

  @NonNull
  public final RelativeLayout errorPanel;

  /**
   * The eight TextView fields from hotTitle to footerText are checked in this order after the
   * panels; clearButton is typed as a TextView, so the view under clear_button must be a TextView
   * or a subclass of it.
   */
  @NonNull
  public final TextView hotTitle;

  @NonNull
  public final TextView historyTitle;

  @NonNull
  public final TextView clearButton;

  @NonNull
  public final TextView emptyText;

  @NonNull
  public final TextView loadingText;

  @NonNull
  public final TextView errorText;

  @NonNull
  public final TextView moreText;

  @NonNull
  public final TextView footerText;

  /**
   * Typed as plain View, so any kind of view under top_hint_view satisfies the type check and no
   * ClassCastException can come from its assignment.
   */
  @NonNull
  public final View topHintView;

  /**
   * The top and bottom history containers are two more FlexboxLayouts, separate from hotSearchTags
   * and historyTags, and bind checks all four under their own ids.
   */
  @NonNull
  public final FlexboxLayout topHistoryContainer;

  @NonNull
  public final FlexboxLayout bottomHistoryContainer;

  @NonNull
  public final NestedScrollView bottomScroll;

  /**
   * llHistoryTop is a LinearLayout while rlHistoryBottom is a RelativeLayout, so the top and
   * bottom pair are not the same view class, and each assignment checks its own type.
   */
  @NonNull
  public final LinearLayout llHistoryTop;

  @NonNull
  public final RelativeLayout rlHistoryBottom;

  /**
   * The site hint and search hint views each come in a top set and a bottom set. Every view in
   * both sets is a separate required lookup, so a layout that leaves out either set makes bind
   * fail.
   */
  @NonNull
  public final RelativeLayout siteHintTop;

  @NonNull
  public final TextView siteTopTitle;

  @NonNull
  public final TextView siteTopUrl;

  @NonNull
  public final RelativeLayout siteHintBottom;

  @NonNull
  public final TextView siteBottomTitle;

  /**
   * The bottom site hint pairs siteBottomTitle with siteBottomText, while the top one pairs
   * siteTopTitle with siteTopUrl, so the two sets do not have matching field names.
   */
  @NonNull
  public final TextView siteBottomText;

  @NonNull
  public final RelativeLayout searchHintTop;

  /**
   * Only the search hints have a LinearLayout row field, searchTopRow and searchBottomRow; the
   * site hints have none.
   */
  @NonNull
  public final LinearLayout searchTopRow;

  @NonNull
  public final TextView searchTopTitle;

  @NonNull
  public final TextView searchTopUrl;

  @NonNull
  public final RelativeLayout searchHintBottom;

  @NonNull
  public final LinearLayout searchBottomRow;

  @NonNull
  public final TextView searchBottomTitle;

  @NonNull
  public final TextView searchBottomUrl;

  /**
   * The last eight fields are ImageViews in top and bottom pairs for close, link, scan and clear
   * history. They are also the last lookups in bind, so they are reached only when every earlier
   * view was found.
   */
  @NonNull
  public final ImageView closeTopButton;

  @NonNull
  public final ImageView closeBottomButton;

  @NonNull
  public final ImageView linkTopButton;

  @NonNull
  public final ImageView linkBottomButton;

  @NonNull
  public final ImageView scanTopButton;

  @NonNull
  public final ImageView scanBottomButton;

  @NonNull
  public final ImageView clearTopHistoryButton;

  @NonNull
  public final ImageView clearBottomHistoryButton;

  /**
   * Takes the root plus sixty-five views in the same order as the field declarations and only
   * assigns them. It does no checks because bind, its one caller, has already rejected any null
   * lookup.
   */
  private LayoutSearchHotAndHistoryBinding(@NonNull RelativeLayout rootView,
      @NonNull CardView hotSearchCard, @NonNull CardView historyCard,
      @NonNull CardView suggestionCard, @NonNull CardView trendingCard,
      @NonNull RelativeLayout contentLayout, @NonNull FlexboxLayout hotSearchTags,
      @NonNull FlexboxLayout historyTags, @NonNull ImageView hotSearchIcon,
      @NonNull ImageView historyIcon, @NonNull ImageView clearHistoryIcon,
      @NonNull ImageView deleteIcon, @NonNull ImageView refreshIcon, @NonNull ImageView searchIcon,
      @NonNull LinearLayout itemRow1, @NonNull LinearLayout itemRow2, @NonNull LinearLayout itemRow3,
      @NonNull LinearLayout itemRow4, @NonNull LinearLayout itemRow5, @NonNull LinearLayout itemRow6,
      @NonNull LinearLayout itemRow7, @NonNull LinearLayout itemRow8, @NonNull LinearLayout itemRow9,
      @NonNull LinearLayout itemRow10, @NonNull LinearLayout itemRow11,
      @NonNull LinearLayout itemRow12, @NonNull NestedScrollView scrollContainer,
      @NonNull RelativeLayout emptyStatePanel, @NonNull RelativeLayout loadingPanel,
      @NonNull RelativeLayout errorPanel, @NonNull TextView hotTitle,
      @NonNull TextView historyTitle, @NonNull TextView clearButton, @NonNull TextView emptyText,
      @NonNull TextView loadingText, @NonNull TextView errorText, @NonNull TextView moreText,
      @NonNull TextView footerText,
      @NonNull View topHintView,
      @NonNull FlexboxLayout topHistoryContainer,
      @NonNull FlexboxLayout bottomHistoryContainer,
      @NonNull NestedScrollView bottomScroll,
      @NonNull LinearLayout llHistoryTop,
      @NonNull RelativeLayout rlHistoryBottom,
      @NonNull RelativeLayout siteHintTop,
      @NonNull TextView siteTopTitle,
      @NonNull TextView siteTopUrl,
      @NonNull RelativeLayout siteHintBottom,
      @NonNull TextView siteBottomTitle,
      @NonNull TextView siteBottomText,
      @NonNull RelativeLayout searchHintTop,
      @NonNull LinearLayout searchTopRow,
      @NonNull TextView searchTopTitle,
      @NonNull TextView searchTopUrl,
      @NonNull RelativeLayout searchHintBottom,
      @NonNull LinearLayout searchBottomRow,
      @NonNull TextView searchBottomTitle,
      @NonNull TextView searchBottomUrl,
      @NonNull ImageView closeTopButton,
      @NonNull ImageView closeBottomButton,
      @NonNull ImageView linkTopButton,
      @NonNull ImageView linkBottomButton,
      @NonNull ImageView scanTopButton,
      @NonNull ImageView scanBottomButton,
      @NonNull ImageView clearTopHistoryButton,
      @NonNull ImageView clearBottomHistoryButton) {
    this.rootView = rootView;
    this.hotSearchCard = hotSearchCard;
    this.historyCard = historyCard;
    this.suggestionCard = suggestionCard;
    this.trendingCard = trendingCard;
    this.contentLayout = contentLayout;
    this.hotSearchTags = hotSearchTags;
    this.historyTags = historyTags;
    this.hotSearchIcon = hotSearchIcon;
    this.historyIcon = historyIcon;
    this.clearHistoryIcon = clearHistoryIcon;
    this.deleteIcon = deleteIcon;
    this.refreshIcon = refreshIcon;
    this.searchIcon = searchIcon;
    this.itemRow1 = itemRow1;
    this.itemRow2 = itemRow2;
    this.itemRow3 = itemRow3;
    this.itemRow4 = itemRow4;
    this.itemRow5 = itemRow5;
    this.itemRow6 = itemRow6;
    this.itemRow7 = itemRow7;
    this.itemRow8 = itemRow8;
    this.itemRow9 = itemRow9;
    this.itemRow10 = itemRow10;
    this.itemRow11 = itemRow11;
    this.itemRow12 = itemRow12;
    this.scrollContainer = scrollContainer;
    this.emptyStatePanel = emptyStatePanel;
    this.loadingPanel = loadingPanel;
    this.errorPanel = errorPanel;
    this.hotTitle = hotTitle;
    this.historyTitle = historyTitle;
    this.clearButton = clearButton;
    this.emptyText = emptyText;
    this.loadingText = loadingText;
    this.errorText = errorText;
    this.moreText = moreText;
    this.footerText = footerText;
    this.topHintView = topHintView;
    this.topHistoryContainer = topHistoryContainer;
    this.bottomHistoryContainer = bottomHistoryContainer;
    this.bottomScroll = bottomScroll;
    this.llHistoryTop = llHistoryTop;
    this.rlHistoryBottom = rlHistoryBottom;
    this.siteHintTop = siteHintTop;
    this.siteTopTitle = siteTopTitle;
    this.siteTopUrl = siteTopUrl;
    this.siteHintBottom = siteHintBottom;
    this.siteBottomTitle = siteBottomTitle;
    this.siteBottomText = siteBottomText;
    this.searchHintTop = searchHintTop;
    this.searchTopRow = searchTopRow;
    this.searchTopTitle = searchTopTitle;
    this.searchTopUrl = searchTopUrl;
    this.searchHintBottom = searchHintBottom;
    this.searchBottomRow = searchBottomRow;
    this.searchBottomTitle = searchBottomTitle;
    this.searchBottomUrl = searchBottomUrl;
    this.closeTopButton = closeTopButton;
    this.closeBottomButton = closeBottomButton;
    this.linkTopButton = linkTopButton;
    this.linkBottomButton = linkBottomButton;
    this.scanTopButton = scanTopButton;
    this.scanBottomButton = scanBottomButton;
    this.clearTopHistoryButton = clearTopHistoryButton;
    this.clearBottomHistoryButton = clearBottomHistoryButton;
  }

  /**
   * Returns the same object as contentLayout, typed as RelativeLayout to narrow the ViewBinding
   * return type.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Runs sixty-four lookups, each assigned to a local of the field's type; a null result breaks to
   * the error below, while a view of the wrong class fails the assignment with ClassCastException.
   */
  @NonNull
  public static LayoutSearchHotAndHistoryBinding bind(@NonNull View rootView) {
    // Breaks out to the error below as soon as a required view is missing.
    int id;
    missingId: {
      // The cards come first, so with hot_search_card present and history_card missing, id is
      // R.id.history_card at the break and the later lookups never run.
      id = R.id.hot_search_card;
      CardView hotSearchCard = ViewBindings.findChildViewById(rootView, id);
      if (hotSearchCard == null) {
        break missingId;
      }

      id = R.id.history_card;
      CardView historyCard = ViewBindings.findChildViewById(rootView, id);
      if (historyCard == null) {
        break missingId;
      }

      id = R.id.suggestion_card;
      CardView suggestionCard = ViewBindings.findChildViewById(rootView, id);
      if (suggestionCard == null) {
        break missingId;
      }

      id = R.id.trending_card;
      CardView trendingCard = ViewBindings.findChildViewById(rootView, id);
      if (trendingCard == null) {
        break missingId;
      }

      // The root is cast here, between the card lookups and the rest, so a root that is not a
      // RelativeLayout throws ClassCastException only after all four cards were found; a missing
      // card is still reported first.
      RelativeLayout contentLayout = (RelativeLayout) rootView;

      id = R.id.hot_search_tags;
      FlexboxLayout hotSearchTags = ViewBindings.findChildViewById(rootView, id);
      if (hotSearchTags == null) {
        break missingId;
      }

      id = R.id.history_tags;
      FlexboxLayout historyTags = ViewBindings.findChildViewById(rootView, id);
      if (historyTags == null) {
        break missingId;
      }

      id = R.id.hot_search_icon;
      ImageView hotSearchIcon = ViewBindings.findChildViewById(rootView, id);
      if (hotSearchIcon == null) {
        break missingId;
      }

      id = R.id.history_icon;
      ImageView historyIcon = ViewBindings.findChildViewById(rootView, id);
      if (historyIcon == null) {
        break missingId;
      }

      id = R.id.clear_history_icon;
      ImageView clearHistoryIcon = ViewBindings.findChildViewById(rootView, id);
      if (clearHistoryIcon == null) {
        break missingId;
      }

      id = R.id.delete_icon;
      ImageView deleteIcon = ViewBindings.findChildViewById(rootView, id);
      if (deleteIcon == null) {
        break missingId;
      }

      id = R.id.refresh_icon;
      ImageView refreshIcon = ViewBindings.findChildViewById(rootView, id);
      if (refreshIcon == null) {
        break missingId;
      }

      id = R.id.search_icon;
      ImageView searchIcon = ViewBindings.findChildViewById(rootView, id);
      if (searchIcon == null) {
        break missingId;
      }

      id = R.id.item_row1;
      LinearLayout itemRow1 = ViewBindings.findChildViewById(rootView, id);
      if (itemRow1 == null) {
        break missingId;
      }

      id = R.id.item_row2;
      LinearLayout itemRow2 = ViewBindings.findChildViewById(rootView, id);
      if (itemRow2 == null) {
        break missingId;
      }

      id = R.id.item_row3;
      LinearLayout itemRow3 = ViewBindings.findChildViewById(rootView, id);
      if (itemRow3 == null) {
        break missingId;
      }

      id = R.id.item_row4;
      LinearLayout itemRow4 = ViewBindings.findChildViewById(rootView, id);
      if (itemRow4 == null) {
        break missingId;
      }

      id = R.id.item_row5;
      LinearLayout itemRow5 = ViewBindings.findChildViewById(rootView, id);
      if (itemRow5 == null) {
        break missingId;
      }

      id = R.id.item_row6;
      LinearLayout itemRow6 = ViewBindings.findChildViewById(rootView, id);
      if (itemRow6 == null) {
        break missingId;
      }

      id = R.id.item_row7;
      LinearLayout itemRow7 = ViewBindings.findChildViewById(rootView, id);
      if (itemRow7 == null) {
        break missingId;
      }

      id = R.id.item_row8;
      LinearLayout itemRow8 = ViewBindings.findChildViewById(rootView, id);
      if (itemRow8 == null) {
        break missingId;
      }

      id = R.id.item_row9;
      LinearLayout itemRow9 = ViewBindings.findChildViewById(rootView, id);
      if (itemRow9 == null) {
        break missingId;
      }

      id = R.id.item_row10;
      LinearLayout itemRow10 = ViewBindings.findChildViewById(rootView, id);
      if (itemRow10 == null) {
        break missingId;
      }

      id = R.id.item_row11;
      LinearLayout itemRow11 = ViewBindings.findChildViewById(rootView, id);
      if (itemRow11 == null) {
        break missingId;
      }

      id = R.id.item_row12;
      LinearLayout itemRow12 = ViewBindings.findChildViewById(rootView, id);
      if (itemRow12 == null) {
        break missingId;
      }

      id = R.id.scrollContainer;
      NestedScrollView scrollContainer = ViewBindings.findChildViewById(rootView, id);
      if (scrollContainer == null) {
        break missingId;
      }

      // All three state panels are required together, since each lookup breaks on null, so a
      // layout that holds only one of them at a time cannot be bound here.
      id = R.id.empty_state_panel;
      RelativeLayout emptyStatePanel = ViewBindings.findChildViewById(rootView, id);
      if (emptyStatePanel == null) {
        break missingId;
      }

      id = R.id.loading_panel;
      RelativeLayout loadingPanel = ViewBindings.findChildViewById(rootView, id);
      if (loadingPanel == null) {
        break missingId;
      }

      id = R.id.error_panel;
      RelativeLayout errorPanel = ViewBindings.findChildViewById(rootView, id);
      if (errorPanel == null) {
        break missingId;
      }

      id = R.id.hot_title;
      TextView hotTitle = ViewBindings.findChildViewById(rootView, id);
      if (hotTitle == null) {
        break missingId;
      }

      id = R.id.history_title;
      TextView historyTitle = ViewBindings.findChildViewById(rootView, id);
      if (historyTitle == null) {
        break missingId;
      }

      id = R.id.clear_button;
      TextView clearButton = ViewBindings.findChildViewById(rootView, id);
      if (clearButton == null) {
        break missingId;
      }

      id = R.id.empty_text;
      TextView emptyText = ViewBindings.findChildViewById(rootView, id);
      if (emptyText == null) {
        break missingId;
      }

      id = R.id.loading_text;
      TextView loadingText = ViewBindings.findChildViewById(rootView, id);
      if (loadingText == null) {
        break missingId;
      }

      id = R.id.error_text;
      TextView errorText = ViewBindings.findChildViewById(rootView, id);
      if (errorText == null) {
        break missingId;
      }

      id = R.id.more_text;
      TextView moreText = ViewBindings.findChildViewById(rootView, id);
      if (moreText == null) {
        break missingId;
      }

      id = R.id.footer_text;
      TextView footerText = ViewBindings.findChildViewById(rootView, id);
      if (footerText == null) {
        break missingId;
      }

      // The lookup still returns null when top_hint_view is absent, so the plain View type removes
      // only the class check, not the presence check.
      id = R.id.top_hint_view;
      View topHintView = ViewBindings.findChildViewById(rootView, id);
      if (topHintView == null) {
        break missingId;
      }

      id = R.id.top_history_container;
      FlexboxLayout topHistoryContainer = ViewBindings.findChildViewById(rootView, id);
      if (topHistoryContainer == null) {
        break missingId;
      }

      id = R.id.bottom_history_container;
      FlexboxLayout bottomHistoryContainer = ViewBindings.findChildViewById(rootView, id);
      if (bottomHistoryContainer == null) {
        break missingId;
      }

      id = R.id.bottom_scroll;
      NestedScrollView bottomScroll = ViewBindings.findChildViewById(rootView, id);
      if (bottomScroll == null) {
        break missingId;
      }

      id = R.id.ll_history_top;
      LinearLayout llHistoryTop = ViewBindings.findChildViewById(rootView, id);
      if (llHistoryTop == null) {
        break missingId;
      }

      id = R.id.rl_history_bottom;
      RelativeLayout rlHistoryBottom = ViewBindings.findChildViewById(rootView, id);
      if (rlHistoryBottom == null) {
        break missingId;
      }

      // From here the site hint views are checked top set first, then bottom set, and the search
      // hint views follow in the same top-then-bottom order.
      id = R.id.site_hint_top;
      RelativeLayout siteHintTop = ViewBindings.findChildViewById(rootView, id);
      if (siteHintTop == null) {
        break missingId;
      }

      id = R.id.site_top_title;
      TextView siteTopTitle = ViewBindings.findChildViewById(rootView, id);
      if (siteTopTitle == null) {
        break missingId;
      }

      id = R.id.site_top_url;
      TextView siteTopUrl = ViewBindings.findChildViewById(rootView, id);
      if (siteTopUrl == null) {
        break missingId;
      }

      id = R.id.site_hint_bottom;
      RelativeLayout siteHintBottom = ViewBindings.findChildViewById(rootView, id);
      if (siteHintBottom == null) {
        break missingId;
      }

      id = R.id.site_bottom_title;
      TextView siteBottomTitle = ViewBindings.findChildViewById(rootView, id);
      if (siteBottomTitle == null) {
        break missingId;
      }

      id = R.id.site_bottom_text;
      TextView siteBottomText = ViewBindings.findChildViewById(rootView, id);
      if (siteBottomText == null) {
        break missingId;
      }

      id = R.id.search_hint_top;
      RelativeLayout searchHintTop = ViewBindings.findChildViewById(rootView, id);
      if (searchHintTop == null) {
        break missingId;
      }

      id = R.id.search_top_row;
      LinearLayout searchTopRow = ViewBindings.findChildViewById(rootView, id);
      if (searchTopRow == null) {
        break missingId;
      }

      id = R.id.search_top_title;
      TextView searchTopTitle = ViewBindings.findChildViewById(rootView, id);
      if (searchTopTitle == null) {
        break missingId;
      }

      id = R.id.search_top_url;
      TextView searchTopUrl = ViewBindings.findChildViewById(rootView, id);
      if (searchTopUrl == null) {
        break missingId;
      }

      id = R.id.search_hint_bottom;
      RelativeLayout searchHintBottom = ViewBindings.findChildViewById(rootView, id);
      if (searchHintBottom == null) {
        break missingId;
      }

      id = R.id.search_bottom_row;
      LinearLayout searchBottomRow = ViewBindings.findChildViewById(rootView, id);
      if (searchBottomRow == null) {
        break missingId;
      }

      id = R.id.search_bottom_title;
      TextView searchBottomTitle = ViewBindings.findChildViewById(rootView, id);
      if (searchBottomTitle == null) {
        break missingId;
      }

      id = R.id.search_bottom_url;
      TextView searchBottomUrl = ViewBindings.findChildViewById(rootView, id);
      if (searchBottomUrl == null) {
        break missingId;
      }

      id = R.id.close_top_button;
      ImageView closeTopButton = ViewBindings.findChildViewById(rootView, id);
      if (closeTopButton == null) {
        break missingId;
      }

      id = R.id.close_bottom_button;
      ImageView closeBottomButton = ViewBindings.findChildViewById(rootView, id);
      if (closeBottomButton == null) {
        break missingId;
      }

      id = R.id.link_top_button;
      ImageView linkTopButton = ViewBindings.findChildViewById(rootView, id);
      if (linkTopButton == null) {
        break missingId;
      }

      id = R.id.link_bottom_button;
      ImageView linkBottomButton = ViewBindings.findChildViewById(rootView, id);
      if (linkBottomButton == null) {
        break missingId;
      }

      id = R.id.scan_top_button;
      ImageView scanTopButton = ViewBindings.findChildViewById(rootView, id);
      if (scanTopButton == null) {
        break missingId;
      }

      id = R.id.scan_bottom_button;
      ImageView scanBottomButton = ViewBindings.findChildViewById(rootView, id);
      if (scanBottomButton == null) {
        break missingId;
      }

      id = R.id.clear_top_history_button;
      ImageView clearTopHistoryButton = ViewBindings.findChildViewById(rootView, id);
      if (clearTopHistoryButton == null) {
        break missingId;
      }

      // Last lookup: once it passes, all sixty-four ids have been found, and the constructor call
      // below cannot receive a null.
      id = R.id.clear_bottom_history_button;
      ImageView clearBottomHistoryButton = ViewBindings.findChildViewById(rootView, id);
      if (clearBottomHistoryButton == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order, with the root passed twice: cast here
      // as rootView and already cast earlier as contentLayout.
      return new LayoutSearchHotAndHistoryBinding((RelativeLayout) rootView, hotSearchCard,
          historyCard, suggestionCard, trendingCard, contentLayout, hotSearchTags, historyTags,
          hotSearchIcon, historyIcon, clearHistoryIcon, deleteIcon, refreshIcon, searchIcon,
          itemRow1, itemRow2, itemRow3, itemRow4, itemRow5, itemRow6, itemRow7, itemRow8, itemRow9,
          itemRow10, itemRow11, itemRow12, scrollContainer, emptyStatePanel, loadingPanel,
          errorPanel, hotTitle, historyTitle, clearButton, emptyText, loadingText, errorText,
          moreText, footerText, topHintView, topHistoryContainer, bottomHistoryContainer, bottomScroll, llHistoryTop, rlHistoryBottom, siteHintTop, siteTopTitle, siteTopUrl, siteHintBottom, siteBottomTitle, siteBottomText, searchHintTop, searchTopRow, searchTopTitle, searchTopUrl, searchHintBottom, searchBottomRow, searchBottomTitle, searchBottomUrl, closeTopButton, closeBottomButton, linkTopButton, linkBottomButton, scanTopButton, scanBottomButton, clearTopHistoryButton, clearBottomHistoryButton);
    }
    // id holds the id from the failing lookup; getResourceName turns it into the
    // package:type/entry form, and the exception carries that one name even if later ids are
    // missing too.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
