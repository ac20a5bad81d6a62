/*
 * Turns one inflated layout into an object whose final fields point straight at its required child
 * views, so callers never look them up by id again. The one-argument inflate hands off to the
 * three-argument inflate. That one inflates the layout, adds it to the parent if asked, and passes
 * the root to bind. bind looks up each required id under that root in a fixed order and builds the
 * binding only if all of them are found. The first id that is not found makes it throw with that
 * id's resource name.
 */
package com.solnevia.browser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;
import com.solnevia.browser.R;

/**
 * Holds the views of activity_multi_page, the tab management screen of MultiPageActivity.
 */
public final class ActivityMultiPageBinding implements ViewBinding {
  /**
   * Private and reached only through getRoot; it is set from the view given to bind, cast to
   * RelativeLayout, so bind throws ClassCastException for a root of any other type.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Each public field below is final and set once by the constructor, and bind fills it only after
   * checking it is not null, so holders may use it without a null check.
   */
  @NonNull
  public final View statusBarSpace;

  @NonNull
  public final RelativeLayout firstTab;

  @NonNull
  public final RelativeLayout secondTab;

  @NonNull
  public final RelativeLayout thirdTab;

  @NonNull
  public final CheckBox tabCheck1;

  @NonNull
  public final CheckBox tabCheck2;

  @NonNull
  public final CheckBox tabCheck3;

  @NonNull
  public final View indicator;

  @NonNull
  public final RelativeLayout rlTopTool;

  @NonNull
  public final RelativeLayout rlTopEdit;

  @NonNull
  public final ImageView btnEdit;

  @NonNull
  public final View menuAnchor;

  @NonNull
  public final TextView btnClose;

  @NonNull
  public final TextView btnPrimaryAction;

  @NonNull
  public final TextView tvCount;

  @NonNull
  public final TextView tvCountFocus;

  @NonNull
  public final ViewPager2 viewPager;

  @NonNull
  public final RelativeLayout rlBottom1;

  @NonNull
  public final RelativeLayout rlBottom2;

  @NonNull
  public final ImageView btnNewTab;

  @NonNull
  public final TextView btnEditToggle;

  @NonNull
  public final TextView btnBottomAction;

  /**
   * Private, so bind is the only caller and every argument has already passed its null check. The
   * argument order must match the call in bind: many parameters share a type (RelativeLayout,
   * TextView, CheckBox), so swapping two of them still compiles but wires the wrong view to a
   * field.
   */
  private ActivityMultiPageBinding(@NonNull RelativeLayout rootView,
      @NonNull View statusBarSpace,
      @NonNull RelativeLayout firstTab,
      @NonNull RelativeLayout secondTab,
      @NonNull RelativeLayout thirdTab,
      @NonNull CheckBox tabCheck1,
      @NonNull CheckBox tabCheck2,
      @NonNull CheckBox tabCheck3,
      @NonNull View indicator,
      @NonNull RelativeLayout rlTopTool,
      @NonNull RelativeLayout rlTopEdit,
      @NonNull ImageView btnEdit,
      @NonNull View menuAnchor,
      @NonNull TextView btnClose,
      @NonNull TextView btnPrimaryAction,
      @NonNull TextView tvCount,
      @NonNull TextView tvCountFocus,
      @NonNull ViewPager2 viewPager,
      @NonNull RelativeLayout rlBottom1,
      @NonNull RelativeLayout rlBottom2,
      @NonNull ImageView btnNewTab,
      @NonNull TextView btnEditToggle,
      @NonNull TextView btnBottomAction) {
    this.rootView = rootView;
    this.statusBarSpace = statusBarSpace;
    this.firstTab = firstTab;
    this.secondTab = secondTab;
    this.thirdTab = thirdTab;
    this.tabCheck1 = tabCheck1;
    this.tabCheck2 = tabCheck2;
    this.tabCheck3 = tabCheck3;
    this.indicator = indicator;
    this.rlTopTool = rlTopTool;
    this.rlTopEdit = rlTopEdit;
    this.btnEdit = btnEdit;
    this.menuAnchor = menuAnchor;
    this.btnClose = btnClose;
    this.btnPrimaryAction = btnPrimaryAction;
    this.tvCount = tvCount;
    this.tvCountFocus = tvCountFocus;
    this.viewPager = viewPager;
    this.rlBottom1 = rlBottom1;
    this.rlBottom2 = rlBottom2;
    this.btnNewTab = btnNewTab;
    this.btnEditToggle = btnEditToggle;
    this.btnBottomAction = btnBottomAction;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the layout's root, the view a caller hands to setContentView or adds to a container.
    return rootView;
  }

  @NonNull
  public static ActivityMultiPageBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has nothing to build layout params from, so the root's layout_
    // attributes from XML take effect only once the caller attaches it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMultiPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here means the inflater returns the layout's own root rather than the parent.
    // The parent, when given, still supplies matching layout params.
    View root = inflater.inflate(R.layout.activity_multi_page, parent, false);
    // Attaching is done by hand so that root stays the layout root either way; a caller passing
    // true must also pass a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMultiPageBinding bind(@NonNull View rootView) {
    // Declared outside the labelled block so that, after a break, it still holds the id whose
    // lookup just failed, which the error path turns into a name.
    int id;
    // Any failed lookup breaks out of this block and skips the return; only the case where every
    // view is found reaches the constructor.
    missingId: {
      id = R.id.status_bar_space;
      // Lookups run in field order, so when several views are missing the error names the first in
      // this sequence. For example, with both tab_check2 and view_pager absent, the message names
      // tab_check2.
      View statusBarSpace = ViewBindings.findChildViewById(rootView, id);
      if (statusBarSpace == null) {
        break missingId;
      }

      id = R.id.first_tab;
      RelativeLayout firstTab = ViewBindings.findChildViewById(rootView, id);
      if (firstTab == null) {
        break missingId;
      }

      id = R.id.second_tab;
      RelativeLayout secondTab = ViewBindings.findChildViewById(rootView, id);
      if (secondTab == null) {
        break missingId;
      }

      id = R.id.third_tab;
      RelativeLayout thirdTab = ViewBindings.findChildViewById(rootView, id);
      if (thirdTab == null) {
        break missingId;
      }

      id = R.id.tab_check1;
      CheckBox tabCheck1 = ViewBindings.findChildViewById(rootView, id);
      if (tabCheck1 == null) {
        break missingId;
      }

      id = R.id.tab_check2;
      CheckBox tabCheck2 = ViewBindings.findChildViewById(rootView, id);
      if (tabCheck2 == null) {
        break missingId;
      }

      id = R.id.tab_check3;
      CheckBox tabCheck3 = ViewBindings.findChildViewById(rootView, id);
      if (tabCheck3 == null) {
        break missingId;
      }

      id = R.id.indicator;
      View indicator = ViewBindings.findChildViewById(rootView, id);
      if (indicator == null) {
        break missingId;
      }

      id = R.id.rl_top_tool;
      RelativeLayout rlTopTool = ViewBindings.findChildViewById(rootView, id);
      if (rlTopTool == null) {
        break missingId;
      }

      id = R.id.rl_top_edit;
      RelativeLayout rlTopEdit = ViewBindings.findChildViewById(rootView, id);
      if (rlTopEdit == null) {
        break missingId;
      }

      id = R.id.btn_edit;
      ImageView btnEdit = ViewBindings.findChildViewById(rootView, id);
      if (btnEdit == null) {
        break missingId;
      }

      id = R.id.menu_anchor;
      View menuAnchor = ViewBindings.findChildViewById(rootView, id);
      if (menuAnchor == null) {
        break missingId;
      }

      id = R.id.btn_close;
      TextView btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.btn_primary_action;
      TextView btnPrimaryAction = ViewBindings.findChildViewById(rootView, id);
      if (btnPrimaryAction == null) {
        break missingId;
      }

      id = R.id.tv_count;
      TextView tvCount = ViewBindings.findChildViewById(rootView, id);
      if (tvCount == null) {
        break missingId;
      }

      id = R.id.tv_count_focus;
      TextView tvCountFocus = ViewBindings.findChildViewById(rootView, id);
      if (tvCountFocus == null) {
        break missingId;
      }

      id = R.id.view_pager;
      // The generic return type of findChildViewById lets the result be assigned to ViewPager2
      // without a cast; a view of another class under this id would fail here with
      // ClassCastException.
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      id = R.id.rl_bottom1;
      RelativeLayout rlBottom1 = ViewBindings.findChildViewById(rootView, id);
      if (rlBottom1 == null) {
        break missingId;
      }

      id = R.id.rl_bottom2;
      RelativeLayout rlBottom2 = ViewBindings.findChildViewById(rootView, id);
      if (rlBottom2 == null) {
        break missingId;
      }

      id = R.id.btn_new_tab;
      ImageView btnNewTab = ViewBindings.findChildViewById(rootView, id);
      if (btnNewTab == null) {
        break missingId;
      }

      id = R.id.btn_edit_toggle;
      TextView btnEditToggle = ViewBindings.findChildViewById(rootView, id);
      if (btnEditToggle == null) {
        break missingId;
      }

      id = R.id.btn_bottom_action;
      TextView btnBottomAction = ViewBindings.findChildViewById(rootView, id);
      if (btnBottomAction == null) {
        break missingId;
      }

      // At this point all 22 child views have been found, so the constructor receives no nulls.
      return new ActivityMultiPageBinding((RelativeLayout) rootView, statusBarSpace, firstTab, secondTab, thirdTab, tabCheck1, tabCheck2, tabCheck3, indicator, rlTopTool, rlTopEdit, btnEdit, menuAnchor, btnClose, btnPrimaryAction, tvCount, tvCountFocus, viewPager, rlBottom1, rlBottom2, btnNewTab, btnEditToggle, btnBottomAction);
    }
    // getResourceName turns the numeric id into its package:type/entry form, so the message names
    // the missing view rather than showing a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here makes a layout that lacks a required id fail as soon as it is bound, rather
    // than later when a null field is first used.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
