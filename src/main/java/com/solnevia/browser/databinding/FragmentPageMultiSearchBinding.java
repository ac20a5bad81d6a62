/*
 * Gathers a search page's views from an inflated RelativeLayout into public final fields. bind
 * looks up a card, six icons, two RecyclerViews, ten item layouts, title and subtitle text, a
 * divider, a ViewPager2, and the top, bottom and content containers. A missing id stops the walk
 * and throws a NullPointerException naming that id. The root is cast to RelativeLayout only after
 * all twenty-six lookups pass.
 */
package com.solnevia.browser.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.solnevia.browser.R;

public final class FragmentPageMultiSearchBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    /**
     * The field is a CardView from androidx.cardview, so the view with id cardView must be of that
     * class.
     */
    @NonNull
    public final CardView cardView;

    @NonNull
    public final ImageView icon1;

    @NonNull
    public final ImageView icon2;

    @NonNull
    public final ImageView icon3;

    @NonNull
    public final ImageView icon4;

    @NonNull
    public final ImageView icon5;

    @NonNull
    public final ImageView icon6;

    /**
     * This field is bound to id search_recyclerView; secondRecyclerView is bound to
     * search_recyclerView2.
     */
    @NonNull
    public final RecyclerView firstRecyclerView;

    @NonNull
    public final RecyclerView secondRecyclerView;

    /**
     * The item layouts are not all looked up by ids matching their names; see the lookups in bind.
     */
    @NonNull
    public final RelativeLayout itemLayout1;

    @NonNull
    public final RelativeLayout itemLayout2;

    @NonNull
    public final RelativeLayout itemLayout3;

    @NonNull
    public final RelativeLayout itemLayout4;

    @NonNull
    public final RelativeLayout itemLayout5;

    @NonNull
    public final RelativeLayout itemLayout6;

    @NonNull
    public final RelativeLayout itemLayout7;

    @NonNull
    public final RelativeLayout itemLayout8;

    @NonNull
    public final RelativeLayout itemLayout9;

    @NonNull
    public final RelativeLayout itemLayout10;

    /**
     * This field is bound to id searchTitleText, and subtitleText is bound to searchSubtitleText.
     */
    @NonNull
    public final TextView titleText;

    @NonNull
    public final TextView subtitleText;

    @NonNull
    public final View divider;

    @NonNull
    public final ViewPager2 pager;

    /** Top search bar (home style 0). */
    @NonNull
    public final RelativeLayout rlTop;

    /** Bottom search bar (other home styles). */
    @NonNull
    public final RelativeLayout rlBottom;

    /** The content area that is captured for the page thumbnail. */
    @NonNull
    public final RelativeLayout rlContent;

    /**
     * The constructor is private and receives only the non-null references bind has found. The
     * parameters are matched by position with the call at the end of bind, so the two lists must
     * change together.
     */
    private FragmentPageMultiSearchBinding(@NonNull RelativeLayout rootView,
            @NonNull CardView cardView, @NonNull ImageView icon1, @NonNull ImageView icon2,
            @NonNull ImageView icon3, @NonNull ImageView icon4, @NonNull ImageView icon5,
            @NonNull ImageView icon6, @NonNull RecyclerView firstRecyclerView,
            @NonNull RecyclerView secondRecyclerView, @NonNull RelativeLayout itemLayout1,
            @NonNull RelativeLayout itemLayout2, @NonNull RelativeLayout itemLayout3,
            @NonNull RelativeLayout itemLayout4, @NonNull RelativeLayout itemLayout5,
            @NonNull RelativeLayout itemLayout6, @NonNull RelativeLayout itemLayout7,
            @NonNull RelativeLayout itemLayout8, @NonNull RelativeLayout itemLayout9,
            @NonNull RelativeLayout itemLayout10, @NonNull TextView titleText,
            @NonNull TextView subtitleText, @NonNull View divider, @NonNull ViewPager2 pager,
            @NonNull RelativeLayout rlTop, @NonNull RelativeLayout rlBottom,
            @NonNull RelativeLayout rlContent) {
        this.rootView = rootView;
        this.cardView = cardView;
        this.icon1 = icon1;
        this.icon2 = icon2;
        this.icon3 = icon3;
        this.icon4 = icon4;
        this.icon5 = icon5;
        this.icon6 = icon6;
        this.firstRecyclerView = firstRecyclerView;
        this.secondRecyclerView = secondRecyclerView;
        this.itemLayout1 = itemLayout1;
        this.itemLayout2 = itemLayout2;
        this.itemLayout3 = itemLayout3;
        this.itemLayout4 = itemLayout4;
        this.itemLayout5 = itemLayout5;
        this.itemLayout6 = itemLayout6;
        this.itemLayout7 = itemLayout7;
        this.itemLayout8 = itemLayout8;
        this.itemLayout9 = itemLayout9;
        this.itemLayout10 = itemLayout10;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.divider = divider;
        this.pager = pager;
        this.rlTop = rlTop;
        this.rlBottom = rlBottom;
        this.rlContent = rlContent;
    }

    /**
     * Returns the root given to bind, already cast to RelativeLayout when the instance was built.
     */
    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentPageMultiSearchBinding bind(@NonNull View rootView) {
        // Looks up each required child; the first missing one is reported by its resource name.
        int id;
        // Each lookup that comes back null jumps past the return to the throw below, with id still
        // holding the id that failed.
        missingId: {
            id = R.id.cardView;
            CardView cardView = ViewBindings.findChildViewById(rootView, id);
            if (cardView == null) {
                break missingId;
            }

            // The six icons are checked in order, icon1 to icon6; for example, a layout without
            // icon4 is reported as missing icon4 even if icon5 and icon6 are also absent.
            id = R.id.icon1;
            ImageView icon1 = ViewBindings.findChildViewById(rootView, id);
            if (icon1 == null) {
                break missingId;
            }

            id = R.id.icon2;
            ImageView icon2 = ViewBindings.findChildViewById(rootView, id);
            if (icon2 == null) {
                break missingId;
            }

            id = R.id.icon3;
            ImageView icon3 = ViewBindings.findChildViewById(rootView, id);
            if (icon3 == null) {
                break missingId;
            }

            id = R.id.icon4;
            ImageView icon4 = ViewBindings.findChildViewById(rootView, id);
            if (icon4 == null) {
                break missingId;
            }

            id = R.id.icon5;
            ImageView icon5 = ViewBindings.findChildViewById(rootView, id);
            if (icon5 == null) {
                break missingId;
            }

            id = R.id.icon6;
            ImageView icon6 = ViewBindings.findChildViewById(rootView, id);
            if (icon6 == null) {
                break missingId;
            }

            // Both RecyclerViews are required; the second one's id has a trailing 2.
            id = R.id.search_recyclerView;
            RecyclerView firstRecyclerView = ViewBindings.findChildViewById(rootView, id);
            if (firstRecyclerView == null) {
                break missingId;
            }

            id = R.id.search_recyclerView2;
            RecyclerView secondRecyclerView = ViewBindings.findChildViewById(rootView, id);
            if (secondRecyclerView == null) {
                break missingId;
            }

            // itemLayout1 is found through R.id.tabItem1, and itemLayout2 to itemLayout8 through
            // ids named after themselves.
            id = R.id.tabItem1;
            RelativeLayout itemLayout1 = ViewBindings.findChildViewById(rootView, id);
            if (itemLayout1 == null) {
                break missingId;
            }

            id = R.id.itemLayout2;
            RelativeLayout itemLayout2 = ViewBindings.findChildViewById(rootView, id);
            if (itemLayout2 == null) {
                break missingId;
            }

            id = R.id.itemLayout3;
            RelativeLayout itemLayout3 = ViewBindings.findChildViewById(rootView, id);
            if (itemLayout3 == null) {
                break missingId;
            }

            id = R.id.itemLayout4;
            RelativeLayout itemLayout4 = ViewBindings.findChildViewById(rootView, id);
            if (itemLayout4 == null) {
                break missingId;
            }

            id = R.id.itemLayout5;
            RelativeLayout itemLayout5 = ViewBindings.findChildViewById(rootView, id);
            if (itemLayout5 == null) {
                break missingId;
            }

            id = R.id.itemLayout6;
            RelativeLayout itemLayout6 = ViewBindings.findChildViewById(rootView, id);
            if (itemLayout6 == null) {
                break missingId;
            }

            id = R.id.itemLayout7;
            RelativeLayout itemLayout7 = ViewBindings.findChildViewById(rootView, id);
            if (itemLayout7 == null) {
                break missingId;
            }

            id = R.id.itemLayout8;
            RelativeLayout itemLayout8 = ViewBindings.findChildViewById(rootView, id);
            if (itemLayout8 == null) {
                break missingId;
            }

            // itemLayout9 is found through R.id.tabItem7, while itemLayout10 uses
            // R.id.itemLayout10.
            id = R.id.tabItem7;
            RelativeLayout itemLayout9 = ViewBindings.findChildViewById(rootView, id);
            if (itemLayout9 == null) {
                break missingId;
            }

            id = R.id.itemLayout10;
            RelativeLayout itemLayout10 = ViewBindings.findChildViewById(rootView, id);
            if (itemLayout10 == null) {
                break missingId;
            }

            // The title and subtitle fields are filled from the search-prefixed ids
            // searchTitleText and searchSubtitleText.
            id = R.id.searchTitleText;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = R.id.searchSubtitleText;
            TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
            if (subtitleText == null) {
                break missingId;
            }

            id = R.id.divider;
            View divider = ViewBindings.findChildViewById(rootView, id);
            if (divider == null) {
                break missingId;
            }

            // A view with id pager that is not a ViewPager2 throws ClassCastException at this
            // assignment instead of reaching the null check.
            id = R.id.pager;
            ViewPager2 pager = ViewBindings.findChildViewById(rootView, id);
            if (pager == null) {
                break missingId;
            }

            // rl_top and rl_bottom are both required even though only one search bar is used per
            // home style, so the layout must contain both.
            id = R.id.rl_top;
            RelativeLayout rlTop = ViewBindings.findChildViewById(rootView, id);
            if (rlTop == null) {
                break missingId;
            }

            id = R.id.rl_bottom;
            RelativeLayout rlBottom = ViewBindings.findChildViewById(rootView, id);
            if (rlBottom == null) {
                break missingId;
            }

            // rlContent is the last lookup; once it is found, every field has a non-null view.
            id = R.id.rl_content;
            RelativeLayout rlContent = ViewBindings.findChildViewById(rootView, id);
            if (rlContent == null) {
                break missingId;
            }

            // The root is cast to RelativeLayout only here, after every child lookup has
            // succeeded. The arguments follow the constructor's parameter order exactly.
            return new FragmentPageMultiSearchBinding((RelativeLayout) rootView, cardView, icon1,
                    icon2, icon3, icon4, icon5, icon6, firstRecyclerView, secondRecyclerView,
                    itemLayout1, itemLayout2, itemLayout3, itemLayout4, itemLayout5, itemLayout6,
                    itemLayout7, itemLayout8, itemLayout9, itemLayout10, titleText, subtitleText,
                    divider, pager, rlTop, rlBottom, rlContent);
        }
        // getResourceName turns the failing id into a "package:type/entry" name. For example, if
        // icon3 is absent, the message ends in id/icon3.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
