/*
 * Binds a chapter list item whose root is a RelativeLayout, exposing a check box, an icon, a
 * container and two text views. bind finds the children by id in order and throws on the first
 * missing one. The content container is taken from the root itself rather than looked up. The same
 * RelativeLayout object is therefore stored in both rootLayout and contentContainer.
 */
package com.solnevia.browser.databinding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Only bind creates instances, so callers inflate the item layout themselves and then call bind on
 * its root.
 */
public final class ItemChapterEditBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootLayout;

    @NonNull
    public final CheckBox chapterCheckBox;

    @NonNull
    public final ImageView chapterIcon;

    @NonNull
    public final LinearLayout containerLayout;

    @NonNull
    public final RelativeLayout checkContainer;

    @NonNull
    public final RelativeLayout contentContainer;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final TextView subtitleText;

    /**
     * Private; bind passes the same root object for rootLayout and contentContainer.
     */
    private ItemChapterEditBinding(@NonNull RelativeLayout rootLayout,
            @NonNull CheckBox chapterCheckBox, @NonNull ImageView chapterIcon,
            @NonNull LinearLayout containerLayout, @NonNull RelativeLayout checkContainer,
            @NonNull RelativeLayout contentContainer, @NonNull TextView titleText,
            @NonNull TextView subtitleText) {
        this.rootLayout = rootLayout;
        this.chapterCheckBox = chapterCheckBox;
        this.chapterIcon = chapterIcon;
        this.containerLayout = containerLayout;
        this.checkContainer = checkContainer;
        this.contentContainer = contentContainer;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootLayout;
    }

    /**
     * Six lookups plus one cast; the method returns a binding only when every lookup succeeds.
     */
    @NonNull
    public static ItemChapterEditBinding bind(@NonNull View rootView) {
        // The last id assigned is the one reported when a lookup fails, which is why it is set
        // before each find call.
        int id;
        // A null from any lookup jumps past the return to the throw at the end of the method.
        missingId: {
            id = 2131362138;
            CheckBox chapterCheckBox = ViewBindings.findChildViewById(rootView, id);
            if (chapterCheckBox == null) {
                break missingId;
            }
            id = 2131362618;
            ImageView chapterIcon = ViewBindings.findChildViewById(rootView, id);
            if (chapterIcon == null) {
                break missingId;
            }
            id = 2131362929;
            LinearLayout containerLayout = ViewBindings.findChildViewById(rootView, id);
            if (containerLayout == null) {
                break missingId;
            }
            id = 2131363411;
            RelativeLayout checkContainer = ViewBindings.findChildViewById(rootView, id);
            if (checkContainer == null) {
                break missingId;
            }

            // No lookup happens for the content container: the root view is cast and used
            // directly, so this view can never be reported missing, but a root that is not a
            // RelativeLayout throws ClassCastException here.
            RelativeLayout contentContainer = (RelativeLayout) rootView;
            id = 2131363892;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }
            id = 2131363893;
            TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
            if (subtitleText == null) {
                break missingId;
            }

            // rootView is cast to RelativeLayout a second time; this cast cannot fail because the
            // same cast already succeeded above.
            return new ItemChapterEditBinding((RelativeLayout) rootView, chapterCheckBox,
                    chapterIcon, containerLayout, checkContainer, contentContainer, titleText,
                    subtitleText);
        }
        // Resolves the numeric id to a readable resource name and throws a NullPointerException
        // carrying it, so callers see which view the layout lacks.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
