package com.solnevia.browser.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;
import com.solnevia.browser.R;
import com.zhpan.indicator.IndicatorView;

/**
 * Holds the views of the home tab: search bars, the poster/collect pager and its indicator, tips and the blur layers.
 */
public final class FragmentHomeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View vStatusBar;

  @NonNull
  public final RelativeLayout rlSearchTop;

  @NonNull
  public final RelativeLayout searchFirstPage;

  @NonNull
  public final RelativeLayout searchOtherPage;

  @NonNull
  public final RelativeLayout searchStyleFirstPage;

  @NonNull
  public final RelativeLayout searchStyleOtherPage;

  @NonNull
  public final TextView tvSearch;

  @NonNull
  public final TextView tvSearchHint;

  @NonNull
  public final ImageView ivRefresh;

  @NonNull
  public final ImageView ivRecord;

  @NonNull
  public final FrameLayout vScreenHolder;

  @NonNull
  public final ViewPager2 viewPager;

  @NonNull
  public final IndicatorView indicatorView;

  @NonNull
  public final TextView tvBubble;

  @NonNull
  public final RelativeLayout cardSearchBottom;

  @NonNull
  public final RelativeLayout rlLongPressTip;

  @NonNull
  public final RelativeLayout rlSlideTip;

  @NonNull
  public final ImageView ivBlur;

  @NonNull
  public final ImageView ivCover;

  @NonNull
  public final ImageView ivDarkMask;

  private FragmentHomeBinding(@NonNull LinearLayout rootView, @NonNull View vStatusBar, @NonNull RelativeLayout rlSearchTop, @NonNull RelativeLayout searchFirstPage, @NonNull RelativeLayout searchOtherPage, @NonNull RelativeLayout searchStyleFirstPage, @NonNull RelativeLayout searchStyleOtherPage, @NonNull TextView tvSearch, @NonNull TextView tvSearchHint, @NonNull ImageView ivRefresh, @NonNull ImageView ivRecord, @NonNull FrameLayout vScreenHolder, @NonNull ViewPager2 viewPager, @NonNull IndicatorView indicatorView, @NonNull TextView tvBubble, @NonNull RelativeLayout cardSearchBottom, @NonNull RelativeLayout rlLongPressTip, @NonNull RelativeLayout rlSlideTip, @NonNull ImageView ivBlur, @NonNull ImageView ivCover, @NonNull ImageView ivDarkMask) {
    this.rootView = rootView;
    this.vStatusBar = vStatusBar;
    this.rlSearchTop = rlSearchTop;
    this.searchFirstPage = searchFirstPage;
    this.searchOtherPage = searchOtherPage;
    this.searchStyleFirstPage = searchStyleFirstPage;
    this.searchStyleOtherPage = searchStyleOtherPage;
    this.tvSearch = tvSearch;
    this.tvSearchHint = tvSearchHint;
    this.ivRefresh = ivRefresh;
    this.ivRecord = ivRecord;
    this.vScreenHolder = vScreenHolder;
    this.viewPager = viewPager;
    this.indicatorView = indicatorView;
    this.tvBubble = tvBubble;
    this.cardSearchBottom = cardSearchBottom;
    this.rlLongPressTip = rlLongPressTip;
    this.rlSlideTip = rlSlideTip;
    this.ivBlur = ivBlur;
    this.ivCover = ivCover;
    this.ivDarkMask = ivDarkMask;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.v_status_bar;
      View vStatusBar = ViewBindings.findChildViewById(rootView, id);
      if (vStatusBar == null) {
        break missingId;
      }
      id = R.id.rl_search_top;
      RelativeLayout rlSearchTop = ViewBindings.findChildViewById(rootView, id);
      if (rlSearchTop == null) {
        break missingId;
      }
      id = R.id.search_first_page;
      RelativeLayout searchFirstPage = ViewBindings.findChildViewById(rootView, id);
      if (searchFirstPage == null) {
        break missingId;
      }
      id = R.id.search_other_page;
      RelativeLayout searchOtherPage = ViewBindings.findChildViewById(rootView, id);
      if (searchOtherPage == null) {
        break missingId;
      }
      id = R.id.search_style_first_page;
      RelativeLayout searchStyleFirstPage = ViewBindings.findChildViewById(rootView, id);
      if (searchStyleFirstPage == null) {
        break missingId;
      }
      id = R.id.search_style_other_page;
      RelativeLayout searchStyleOtherPage = ViewBindings.findChildViewById(rootView, id);
      if (searchStyleOtherPage == null) {
        break missingId;
      }
      id = R.id.tv_search;
      TextView tvSearch = ViewBindings.findChildViewById(rootView, id);
      if (tvSearch == null) {
        break missingId;
      }
      id = R.id.tv_search_hint;
      TextView tvSearchHint = ViewBindings.findChildViewById(rootView, id);
      if (tvSearchHint == null) {
        break missingId;
      }
      id = R.id.iv_refresh;
      ImageView ivRefresh = ViewBindings.findChildViewById(rootView, id);
      if (ivRefresh == null) {
        break missingId;
      }
      id = R.id.iv_record;
      ImageView ivRecord = ViewBindings.findChildViewById(rootView, id);
      if (ivRecord == null) {
        break missingId;
      }
      id = R.id.v_screen_holder;
      FrameLayout vScreenHolder = ViewBindings.findChildViewById(rootView, id);
      if (vScreenHolder == null) {
        break missingId;
      }
      id = R.id.view_pager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }
      id = R.id.indicator_view;
      IndicatorView indicatorView = ViewBindings.findChildViewById(rootView, id);
      if (indicatorView == null) {
        break missingId;
      }
      id = R.id.tv_bubble;
      TextView tvBubble = ViewBindings.findChildViewById(rootView, id);
      if (tvBubble == null) {
        break missingId;
      }
      id = R.id.card_search_bottom;
      RelativeLayout cardSearchBottom = ViewBindings.findChildViewById(rootView, id);
      if (cardSearchBottom == null) {
        break missingId;
      }
      id = R.id.rl_long_press_tip;
      RelativeLayout rlLongPressTip = ViewBindings.findChildViewById(rootView, id);
      if (rlLongPressTip == null) {
        break missingId;
      }
      id = R.id.rl_slide_tip;
      RelativeLayout rlSlideTip = ViewBindings.findChildViewById(rootView, id);
      if (rlSlideTip == null) {
        break missingId;
      }
      id = R.id.iv_blur;
      ImageView ivBlur = ViewBindings.findChildViewById(rootView, id);
      if (ivBlur == null) {
        break missingId;
      }
      id = R.id.iv_cover;
      ImageView ivCover = ViewBindings.findChildViewById(rootView, id);
      if (ivCover == null) {
        break missingId;
      }
      id = R.id.iv_dark_mask;
      ImageView ivDarkMask = ViewBindings.findChildViewById(rootView, id);
      if (ivDarkMask == null) {
        break missingId;
      }
      return new FragmentHomeBinding((LinearLayout) rootView, vStatusBar, rlSearchTop, searchFirstPage, searchOtherPage, searchStyleFirstPage, searchStyleOtherPage, tvSearch, tvSearchHint, ivRefresh, ivRecord, vScreenHolder, viewPager, indicatorView, tvBubble, cardSearchBottom, rlLongPressTip, rlSlideTip, ivBlur, ivCover, ivDarkMask);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
