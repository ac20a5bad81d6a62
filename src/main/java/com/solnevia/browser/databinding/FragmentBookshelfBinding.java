/*
 * Maps a bookshelf layout, which has a RelativeLayout root, to typed fields for its search input,
 * icons, containers, list, panels and text views. bind looks up each child by id in a fixed
 * sequence and throws on the first one that is missing. It then casts the root once and uses that
 * same object for two constructor arguments. Callers must inflate the layout and own the root
 * view, since no inflate method exists here.
 */
package com.solnevia.browser.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * View binding for a layout with a RelativeLayout root. Unlike the login bindings, it offers only
 * bind(View), so callers inflate the view themselves and pass in the root.
 */
public final class FragmentBookshelfBinding implements ViewBinding {
    /**
     * Set from the cast root in bind; getRoot returns it.
     */
    @NonNull
    private final RelativeLayout rootLayout;

    @NonNull
    public final EditText searchInput;

    @NonNull
    public final ImageView sortIcon;

    @NonNull
    public final ImageView addIcon;

    @NonNull
    public final ImageView deleteIcon;

    @NonNull
    public final ImageView selectAllIcon;

    @NonNull
    public final ImageView backIcon;

    @NonNull
    public final LinearLayout filterContainer;

    @NonNull
    public final LinearLayout groupContainer;

    @NonNull
    public final LinearLayout sortContainer;

    @NonNull
    public final LinearLayout editContainer;

    @NonNull
    public final LinearLayout tabContainer;

    @NonNull
    public final RecyclerView bookList;

    @NonNull
    public final RelativeLayout emptyPanel;

    @NonNull
    public final RelativeLayout contentPanel;

    @NonNull
    public final RelativeLayout editPanel;

    @NonNull
    public final RelativeLayout headerPanel;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final TextView countText;

    @NonNull
    public final TextView emptyText;

    @NonNull
    public final TextView actionText;

    @NonNull
    public final TextView statusText;

    /**
     * Takes twenty-two views; parameter order matters because many arguments share a type and are
     * told apart only by position.
     */
    private FragmentBookshelfBinding(@NonNull RelativeLayout rootLayout, @NonNull EditText searchInput,
            @NonNull ImageView sortIcon, @NonNull ImageView addIcon, @NonNull ImageView deleteIcon,
            @NonNull ImageView selectAllIcon, @NonNull ImageView backIcon,
            @NonNull LinearLayout filterContainer, @NonNull LinearLayout groupContainer,
            @NonNull LinearLayout sortContainer, @NonNull LinearLayout editContainer,
            @NonNull LinearLayout tabContainer, @NonNull RecyclerView bookList,
            @NonNull RelativeLayout emptyPanel, @NonNull RelativeLayout contentPanel,
            @NonNull RelativeLayout editPanel, @NonNull RelativeLayout headerPanel,
            @NonNull TextView titleText, @NonNull TextView countText, @NonNull TextView emptyText,
            @NonNull TextView actionText, @NonNull TextView statusText) {
        this.rootLayout = rootLayout;
        this.searchInput = searchInput;
        this.sortIcon = sortIcon;
        this.addIcon = addIcon;
        this.deleteIcon = deleteIcon;
        this.selectAllIcon = selectAllIcon;
        this.backIcon = backIcon;
        this.filterContainer = filterContainer;
        this.groupContainer = groupContainer;
        this.sortContainer = sortContainer;
        this.editContainer = editContainer;
        this.tabContainer = tabContainer;
        this.bookList = bookList;
        this.emptyPanel = emptyPanel;
        this.contentPanel = contentPanel;
        this.editPanel = editPanel;
        this.headerPanel = headerPanel;
        this.titleText = titleText;
        this.countText = countText;
        this.emptyText = emptyText;
        this.actionText = actionText;
        this.statusText = statusText;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootLayout;
    }

    /**
     * Twenty-one lookups run before construction; with any one missing, the method throws without
     * creating a binding.
     */
    @NonNull
    public static FragmentBookshelfBinding bind(@NonNull View rootView) {
        // Holds the id of the current lookup so the error path can name the view that failed.
        int id;
        // Each null result breaks to the end of this block, skipping the remaining lookups and the
        // constructor.
        missingId: {
            id = 2131362370;
            EditText searchInput = ViewBindings.findChildViewById(rootView, id);
            if (searchInput == null) {
                break missingId;
            }
            id = 2131362602;
            ImageView sortIcon = ViewBindings.findChildViewById(rootView, id);
            if (sortIcon == null) {
                break missingId;
            }
            id = 2131362620;
            ImageView addIcon = ViewBindings.findChildViewById(rootView, id);
            if (addIcon == null) {
                break missingId;
            }
            id = 2131362688;
            ImageView deleteIcon = ViewBindings.findChildViewById(rootView, id);
            if (deleteIcon == null) {
                break missingId;
            }
            id = 2131362711;
            ImageView selectAllIcon = ViewBindings.findChildViewById(rootView, id);
            if (selectAllIcon == null) {
                break missingId;
            }
            id = 2131362733;
            ImageView backIcon = ViewBindings.findChildViewById(rootView, id);
            if (backIcon == null) {
                break missingId;
            }
            id = 2131362876;
            LinearLayout filterContainer = ViewBindings.findChildViewById(rootView, id);
            if (filterContainer == null) {
                break missingId;
            }
            id = 2131362896;
            LinearLayout groupContainer = ViewBindings.findChildViewById(rootView, id);
            if (groupContainer == null) {
                break missingId;
            }
            id = 2131362958;
            LinearLayout sortContainer = ViewBindings.findChildViewById(rootView, id);
            if (sortContainer == null) {
                break missingId;
            }
            id = 2131362992;
            LinearLayout editContainer = ViewBindings.findChildViewById(rootView, id);
            if (editContainer == null) {
                break missingId;
            }
            id = 2131363010;
            LinearLayout tabContainer = ViewBindings.findChildViewById(rootView, id);
            if (tabContainer == null) {
                break missingId;
            }
            id = 2131363230;
            RecyclerView bookList = ViewBindings.findChildViewById(rootView, id);
            if (bookList == null) {
                break missingId;
            }
            id = 2131363348;
            RelativeLayout emptyPanel = ViewBindings.findChildViewById(rootView, id);
            if (emptyPanel == null) {
                break missingId;
            }
            // This id is shared with ActivityLoginOtherBinding's top panel; the lookup is scoped
            // to rootView, so it resolves within this layout only.
            id = 2131363354;
            RelativeLayout contentPanel = ViewBindings.findChildViewById(rootView, id);
            if (contentPanel == null) {
                break missingId;
            }

            // The root is cast once here and reused below, so the cast happens only after fourteen
            // lookups have already succeeded; a non-RelativeLayout root fails here with
            // ClassCastException.
            RelativeLayout root = (RelativeLayout) rootView;
            id = 2131363474;
            RelativeLayout headerPanel = ViewBindings.findChildViewById(rootView, id);
            if (headerPanel == null) {
                break missingId;
            }
            id = 2131363887;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }
            id = 2131363895;
            TextView countText = ViewBindings.findChildViewById(rootView, id);
            if (countText == null) {
                break missingId;
            }
            id = 2131363921;
            TextView emptyText = ViewBindings.findChildViewById(rootView, id);
            if (emptyText == null) {
                break missingId;
            }
            id = 2131364049;
            TextView actionText = ViewBindings.findChildViewById(rootView, id);
            if (actionText == null) {
                break missingId;
            }
            id = 2131364094;
            TextView statusText = ViewBindings.findChildViewById(rootView, id);
            if (statusText == null) {
                break missingId;
            }

            // The same root object is passed as rootLayout and as editPanel, so those two fields
            // refer to one view and changes made through either are seen by both.
            return new FragmentBookshelfBinding(root, searchInput, sortIcon, addIcon, deleteIcon,
                    selectAllIcon, backIcon, filterContainer, groupContainer, sortContainer,
                    editContainer, tabContainer, bookList, emptyPanel, contentPanel, root, headerPanel,
                    titleText, countText, emptyText, actionText, statusText);
        }
        // Translates the failing numeric id to its resource name before throwing, so the message
        // names the missing view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
