package com.solnevia.browser.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.solnevia.browser.R;
import com.zhpan.indicator.IndicatorView;

/**
 * The reader's settings panel: two setting pages in a pager with a dot indicator over a background.
 */
public final class FragmentReadingSettingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout background;

  @NonNull
  public final ViewPager2 viewPagerSetting;

  @NonNull
  public final IndicatorView indicator;

  private FragmentReadingSettingBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout background, @NonNull ViewPager2 viewPagerSetting, @NonNull IndicatorView indicator) {
    this.rootView = rootView;
    this.background = background;
    this.viewPagerSetting = viewPagerSetting;
    this.indicator = indicator;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentReadingSettingBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.view_pager_setting;
      ViewPager2 viewPagerSetting = ViewBindings.findChildViewById(rootView, id);
      if (viewPagerSetting == null) {
        break missingId;
      }
      id = R.id.indicator;
      IndicatorView indicator = ViewBindings.findChildViewById(rootView, id);
      if (indicator == null) {
        break missingId;
      }
      return new FragmentReadingSettingBinding((LinearLayout) rootView, (LinearLayout) rootView, viewPagerSetting, indicator);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
