/*
 * Collects the forty-five child views of a RelativeLayout page screen into one immutable holder.
 * bind walks a fixed list of ids under the given root and stops at the first id with no matching
 * view. Otherwise it hands every reference to the private constructor, and callers read the public
 * final fields directly. A missing id ends in a NullPointerException carrying that id's resource
 * name. A root that is not a RelativeLayout fails only at the final cast, after every lookup has
 * succeeded.
 */
package com.solnevia.browser.databinding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.solnevia.browser.R;

public final class FragmentMultiPageBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    /**
     * The field is typed ImageButton, so the view found under backButton must be an ImageButton or
     * a subclass. A plain ImageView with that id would make the assignment in bind throw
     * ClassCastException.
     */
    @NonNull
    public final ImageButton backButton;

    @NonNull
    public final LinearLayout navLayout;

    @NonNull
    public final LinearLayout toolbarLayout;

    @NonNull
    public final LinearLayout searchLayout;

    @NonNull
    public final LinearLayout bottomLayout;

    /**
     * navIcon1 to navIcon5 are bound from the snake_case ids nav_icon_1 to nav_icon_5; the id, not
     * the field name, decides which view is looked up.
     */
    @NonNull
    public final ImageView navIcon1;

    @NonNull
    public final ImageView navIcon2;

    @NonNull
    public final ImageView navIcon3;

    @NonNull
    public final ImageView navIcon4;

    @NonNull
    public final ImageView navIcon5;

    /**
     * tabItem1 to tabItem9 are nine separately required ids. A layout that defines only eight of
     * them fails at whichever one is absent.
     */
    @NonNull
    public final RelativeLayout tabItem1;

    @NonNull
    public final RelativeLayout tabItem2;

    @NonNull
    public final RelativeLayout tabItem3;

    @NonNull
    public final RelativeLayout tabItem4;

    @NonNull
    public final RelativeLayout tabItem5;

    @NonNull
    public final RelativeLayout tabItem6;

    @NonNull
    public final RelativeLayout tabItem7;

    @NonNull
    public final RelativeLayout tabItem8;

    @NonNull
    public final RelativeLayout tabItem9;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final TextView subtitleText;

    @NonNull
    public final TextView countText;

    @NonNull
    public final TextView labelText;

    /**
     * The field is typed only as View, so a view of any class with id divider is accepted.
     */
    @NonNull
    public final View divider;

    /**
     * The field is a ViewPager2 from the viewpager2 library. bind requires the view with id pager
     * to be that class, or the assignment throws ClassCastException.
     */
    @NonNull
    public final ViewPager2 pager;

    /**
     * Like divider and indicator, this field is typed plain View, so the layout may use any view
     * class for status_bar.
     */
    @NonNull
    public final View statusBar;

    /**
     * These three tab containers are looked up together in bind, followed by the three ImageViews
     * with the matching iv_tab_* ids.
     */
    @NonNull
    public final RelativeLayout rlTabIncognito;

    @NonNull
    public final RelativeLayout rlTabNormal;

    @NonNull
    public final RelativeLayout rlTabRecent;

    @NonNull
    public final ImageView ivTabIncognito;

    @NonNull
    public final ImageView ivTabNormal;

    @NonNull
    public final ImageView ivTabRecent;

    @NonNull
    public final View indicator;

    @NonNull
    public final RelativeLayout rlTopTool;

    @NonNull
    public final RelativeLayout rlTopEdit;

    @NonNull
    public final ImageView btnEdit;

    /**
     * The field is typed TextView, not ImageView, so the view with id btn_close must be a TextView
     * or a subclass.
     */
    @NonNull
    public final TextView btnClose;

    @NonNull
    public final TextView tvSelectAll;

    /**
     * tvCount and tvCountFocus come from two distinct ids, tv_count and tv_count_focus, and both
     * must be present.
     */
    @NonNull
    public final TextView tvCount;

    @NonNull
    public final TextView tvCountFocus;

    /**
     * rl_bottom, rl_bottom1 and rl_bottom2 are three distinct required ids, each stored in its own
     * field.
     */
    @NonNull
    public final RelativeLayout rlBottom;

    @NonNull
    public final RelativeLayout rlBottom1;

    @NonNull
    public final RelativeLayout rlBottom2;

    @NonNull
    public final ImageView btnAdd;

    /**
     * This field is typed TextView, unlike btnAdd above, which is an ImageView.
     */
    @NonNull
    public final TextView btnRecentAction;

    /**
     * The constructor is private, so bind is the only caller, and bind passes only references it
     * has already found non-null. Arguments are matched by position, so this parameter list must
     * stay in the same order as the constructor call in bind.
     */
    private FragmentMultiPageBinding(@NonNull RelativeLayout rootView,
            @NonNull ImageButton backButton, @NonNull LinearLayout navLayout,
            @NonNull LinearLayout toolbarLayout, @NonNull LinearLayout searchLayout,
            @NonNull LinearLayout bottomLayout, @NonNull ImageView navIcon1,
            @NonNull ImageView navIcon2, @NonNull ImageView navIcon3, @NonNull ImageView navIcon4,
            @NonNull ImageView navIcon5, @NonNull RelativeLayout tabItem1,
            @NonNull RelativeLayout tabItem2, @NonNull RelativeLayout tabItem3,
            @NonNull RelativeLayout tabItem4, @NonNull RelativeLayout tabItem5,
            @NonNull RelativeLayout tabItem6, @NonNull RelativeLayout tabItem7,
            @NonNull RelativeLayout tabItem8, @NonNull RelativeLayout tabItem9,
            @NonNull TextView titleText, @NonNull TextView subtitleText,
            @NonNull TextView countText, @NonNull TextView labelText, @NonNull View divider,
            @NonNull ViewPager2 pager,
        @NonNull View statusBar,
        @NonNull RelativeLayout rlTabIncognito,
        @NonNull RelativeLayout rlTabNormal,
        @NonNull RelativeLayout rlTabRecent,
        @NonNull ImageView ivTabIncognito,
        @NonNull ImageView ivTabNormal,
        @NonNull ImageView ivTabRecent,
        @NonNull View indicator,
        @NonNull RelativeLayout rlTopTool,
        @NonNull RelativeLayout rlTopEdit,
        @NonNull ImageView btnEdit,
        @NonNull TextView btnClose,
        @NonNull TextView tvSelectAll,
        @NonNull TextView tvCount,
        @NonNull TextView tvCountFocus,
        @NonNull RelativeLayout rlBottom,
        @NonNull RelativeLayout rlBottom1,
        @NonNull RelativeLayout rlBottom2,
        @NonNull ImageView btnAdd,
        @NonNull TextView btnRecentAction) {
        // The fields are plain copies in parameter order. A new child view must be added here, to
        // the parameter list, to a lookup in bind and to the constructor call there; if those four
        // places differ, views end up in the wrong fields or the code does not compile.
        this.rootView = rootView;
        this.backButton = backButton;
        this.navLayout = navLayout;
        this.toolbarLayout = toolbarLayout;
        this.searchLayout = searchLayout;
        this.bottomLayout = bottomLayout;
        this.navIcon1 = navIcon1;
        this.navIcon2 = navIcon2;
        this.navIcon3 = navIcon3;
        this.navIcon4 = navIcon4;
        this.navIcon5 = navIcon5;
        this.tabItem1 = tabItem1;
        this.tabItem2 = tabItem2;
        this.tabItem3 = tabItem3;
        this.tabItem4 = tabItem4;
        this.tabItem5 = tabItem5;
        this.tabItem6 = tabItem6;
        this.tabItem7 = tabItem7;
        this.tabItem8 = tabItem8;
        this.tabItem9 = tabItem9;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.countText = countText;
        this.labelText = labelText;
        this.divider = divider;
        this.pager = pager;
        this.statusBar = statusBar;
        this.rlTabIncognito = rlTabIncognito;
        this.rlTabNormal = rlTabNormal;
        this.rlTabRecent = rlTabRecent;
        this.ivTabIncognito = ivTabIncognito;
        this.ivTabNormal = ivTabNormal;
        this.ivTabRecent = ivTabRecent;
        this.indicator = indicator;
        this.rlTopTool = rlTopTool;
        this.rlTopEdit = rlTopEdit;
        this.btnEdit = btnEdit;
        this.btnClose = btnClose;
        this.tvSelectAll = tvSelectAll;
        this.tvCount = tvCount;
        this.tvCountFocus = tvCountFocus;
        this.rlBottom = rlBottom;
        this.rlBottom1 = rlBottom1;
        this.rlBottom2 = rlBottom2;
        this.btnAdd = btnAdd;
        this.btnRecentAction = btnRecentAction;
    }

    /**
     * Returns the root passed to bind, which was cast to RelativeLayout before the constructor
     * ran.
     */
    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentMultiPageBinding bind(@NonNull View rootView) {
        // Looks up each required child; the first missing one is reported by its resource name.
        int id;
        // Every failed lookup leaves this labelled block early, so the return inside it runs only
        // when all forty-five views were found. id keeps the last value assigned, which is the one
        // that failed.
        missingId: {
            // Lookups run in this fixed order, so when several ids are missing the message names
            // the earliest. For example, with both backButton and pager absent, the message names
            // backButton.
            id = R.id.backButton;
            ImageButton backButton = ViewBindings.findChildViewById(rootView, id);
            if (backButton == null) {
                break missingId;
            }

            id = R.id.navLayout;
            LinearLayout navLayout = ViewBindings.findChildViewById(rootView, id);
            if (navLayout == null) {
                break missingId;
            }

            id = R.id.toolbarLayout;
            LinearLayout toolbarLayout = ViewBindings.findChildViewById(rootView, id);
            if (toolbarLayout == null) {
                break missingId;
            }

            id = R.id.searchLayout;
            LinearLayout searchLayout = ViewBindings.findChildViewById(rootView, id);
            if (searchLayout == null) {
                break missingId;
            }

            id = R.id.bottomLayout;
            LinearLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
            if (bottomLayout == null) {
                break missingId;
            }

            // findChildViewById is generic, so its result is cast to ImageView at this assignment.
            // A view of another class with this id throws ClassCastException here instead of
            // producing the missing-view message.
            id = R.id.nav_icon_1;
            ImageView navIcon1 = ViewBindings.findChildViewById(rootView, id);
            if (navIcon1 == null) {
                break missingId;
            }

            id = R.id.nav_icon_2;
            ImageView navIcon2 = ViewBindings.findChildViewById(rootView, id);
            if (navIcon2 == null) {
                break missingId;
            }

            id = R.id.nav_icon_3;
            ImageView navIcon3 = ViewBindings.findChildViewById(rootView, id);
            if (navIcon3 == null) {
                break missingId;
            }

            id = R.id.nav_icon_4;
            ImageView navIcon4 = ViewBindings.findChildViewById(rootView, id);
            if (navIcon4 == null) {
                break missingId;
            }

            id = R.id.nav_icon_5;
            ImageView navIcon5 = ViewBindings.findChildViewById(rootView, id);
            if (navIcon5 == null) {
                break missingId;
            }

            // The nine tab items are checked one after another. If tabItem5 is missing, tabItem6
            // to tabItem9 and every later id are never searched.
            id = R.id.tabItem1;
            RelativeLayout tabItem1 = ViewBindings.findChildViewById(rootView, id);
            if (tabItem1 == null) {
                break missingId;
            }

            id = R.id.tabItem2;
            RelativeLayout tabItem2 = ViewBindings.findChildViewById(rootView, id);
            if (tabItem2 == null) {
                break missingId;
            }

            id = R.id.tabItem3;
            RelativeLayout tabItem3 = ViewBindings.findChildViewById(rootView, id);
            if (tabItem3 == null) {
                break missingId;
            }

            id = R.id.tabItem4;
            RelativeLayout tabItem4 = ViewBindings.findChildViewById(rootView, id);
            if (tabItem4 == null) {
                break missingId;
            }

            id = R.id.tabItem5;
            RelativeLayout tabItem5 = ViewBindings.findChildViewById(rootView, id);
            if (tabItem5 == null) {
                break missingId;
            }

            id = R.id.tabItem6;
            RelativeLayout tabItem6 = ViewBindings.findChildViewById(rootView, id);
            if (tabItem6 == null) {
                break missingId;
            }

            id = R.id.tabItem7;
            RelativeLayout tabItem7 = ViewBindings.findChildViewById(rootView, id);
            if (tabItem7 == null) {
                break missingId;
            }

            id = R.id.tabItem8;
            RelativeLayout tabItem8 = ViewBindings.findChildViewById(rootView, id);
            if (tabItem8 == null) {
                break missingId;
            }

            id = R.id.tabItem9;
            RelativeLayout tabItem9 = ViewBindings.findChildViewById(rootView, id);
            if (tabItem9 == null) {
                break missingId;
            }

            // The four TextViews titleText, subtitleText, countText and labelText use ids
            // identical to their field names.
            id = R.id.titleText;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = R.id.subtitleText;
            TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
            if (subtitleText == null) {
                break missingId;
            }

            id = R.id.countText;
            TextView countText = ViewBindings.findChildViewById(rootView, id);
            if (countText == null) {
                break missingId;
            }

            id = R.id.labelText;
            TextView labelText = ViewBindings.findChildViewById(rootView, id);
            if (labelText == null) {
                break missingId;
            }

            id = R.id.divider;
            View divider = ViewBindings.findChildViewById(rootView, id);
            if (divider == null) {
                break missingId;
            }

            // A view with id pager that is not a ViewPager2 fails the cast at this assignment, not
            // at the null check below.
            id = R.id.pager;
            ViewPager2 pager = ViewBindings.findChildViewById(rootView, id);
            if (pager == null) {
                break missingId;
            }

            // From here on, each field name is the camelCase form of a snake_case id; for example,
            // status_bar becomes statusBar and btn_recent_action becomes btnRecentAction.
            id = R.id.status_bar;
            View statusBar = ViewBindings.findChildViewById(rootView, id);
            if (statusBar == null) {
                break missingId;
            }

            // The three tab RelativeLayouts come first, then their three ImageViews, so a missing
            // container is reported before a missing icon.
            id = R.id.rl_tab_incognito;
            RelativeLayout rlTabIncognito = ViewBindings.findChildViewById(rootView, id);
            if (rlTabIncognito == null) {
                break missingId;
            }

            id = R.id.rl_tab_normal;
            RelativeLayout rlTabNormal = ViewBindings.findChildViewById(rootView, id);
            if (rlTabNormal == null) {
                break missingId;
            }

            id = R.id.rl_tab_recent;
            RelativeLayout rlTabRecent = ViewBindings.findChildViewById(rootView, id);
            if (rlTabRecent == null) {
                break missingId;
            }

            id = R.id.iv_tab_incognito;
            ImageView ivTabIncognito = ViewBindings.findChildViewById(rootView, id);
            if (ivTabIncognito == null) {
                break missingId;
            }

            id = R.id.iv_tab_normal;
            ImageView ivTabNormal = ViewBindings.findChildViewById(rootView, id);
            if (ivTabNormal == null) {
                break missingId;
            }

            id = R.id.iv_tab_recent;
            ImageView ivTabRecent = ViewBindings.findChildViewById(rootView, id);
            if (ivTabRecent == null) {
                break missingId;
            }

            id = R.id.indicator;
            View indicator = ViewBindings.findChildViewById(rootView, id);
            if (indicator == null) {
                break missingId;
            }

            // Both rl_top_tool and rl_top_edit must exist in the layout for bind to succeed.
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

            id = R.id.btn_close;
            TextView btnClose = ViewBindings.findChildViewById(rootView, id);
            if (btnClose == null) {
                break missingId;
            }

            id = R.id.tv_select_all;
            TextView tvSelectAll = ViewBindings.findChildViewById(rootView, id);
            if (tvSelectAll == null) {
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

            // Three bottom containers are required in a row. If only rl_bottom2 is absent, the
            // message names rl_bottom2 after rl_bottom and rl_bottom1 have already been found.
            id = R.id.rl_bottom;
            RelativeLayout rlBottom = ViewBindings.findChildViewById(rootView, id);
            if (rlBottom == null) {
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

            id = R.id.btn_add;
            ImageView btnAdd = ViewBindings.findChildViewById(rootView, id);
            if (btnAdd == null) {
                break missingId;
            }

            id = R.id.btn_recent_action;
            TextView btnRecentAction = ViewBindings.findChildViewById(rootView, id);
            if (btnRecentAction == null) {
                break missingId;
            }

            // The root is cast to RelativeLayout only here, after every lookup succeeds, so a root
            // of another type throws ClassCastException rather than the missing-view error. The
            // arguments follow the constructor's parameter order exactly.
            return new FragmentMultiPageBinding((RelativeLayout) rootView, backButton, navLayout,
                    toolbarLayout, searchLayout, bottomLayout, navIcon1, navIcon2, navIcon3,
                    navIcon4, navIcon5, tabItem1, tabItem2, tabItem3, tabItem4, tabItem5, tabItem6,
                    tabItem7, tabItem8, tabItem9, titleText, subtitleText, countText, labelText,
                    divider, pager, statusBar, rlTabIncognito, rlTabNormal, rlTabRecent, ivTabIncognito, ivTabNormal, ivTabRecent, indicator, rlTopTool, rlTopEdit, btnEdit, btnClose, tvSelectAll, tvCount, tvCountFocus, rlBottom, rlBottom1, rlBottom2, btnAdd, btnRecentAction);
        }
        // Reached only through a break. getResourceName gives the "package:type/entry" form; for
        // example, the name ends in id/tabItem5 when that view was the first one absent.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
