/*
 * Wraps an already-inflated RelativeLayout and its required children: two LinearLayouts, a
 * RecyclerView and two TextViews. bind finds each child by id and returns an immutable holder of
 * the references. If a child is absent, bind throws instead, naming the first id it could not
 * find. The root serves as both getRoot's result and the container field, so callers reach the
 * same object either way.
 */
package com.solnevia.browser.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solnevia.browser.R;

public final class FragmentMultiListBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    /**
     * This is the root view itself, not a separate child: bind casts rootView once and passes that
     * reference as both the rootView and container arguments.
     */
    @NonNull
    public final RelativeLayout container;

    @NonNull
    public final LinearLayout firstLinearLayout;

    @NonNull
    public final LinearLayout secondLinearLayout;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final TextView firstTextView;

    @NonNull
    public final TextView secondTextView;

    /**
     * The constructor is private, so instances come only from bind, which checks every reference
     * for null before calling here.
     */
    private FragmentMultiListBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout container,
            @NonNull LinearLayout firstLinearLayout, @NonNull LinearLayout secondLinearLayout,
            @NonNull RecyclerView recyclerView, @NonNull TextView firstTextView,
            @NonNull TextView secondTextView) {
        this.rootView = rootView;
        this.container = container;
        this.firstLinearLayout = firstLinearLayout;
        this.secondLinearLayout = secondLinearLayout;
        this.recyclerView = recyclerView;
        this.firstTextView = firstTextView;
        this.secondTextView = secondTextView;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentMultiListBinding bind(@NonNull View rootView) {
        // Looks up each required child; the first missing one is reported by its resource name.
        int id;
        // A failed lookup breaks out of this labelled block and skips the return below; id still
        // holds the id just tried, so the throw names exactly that one. For example, if
        // second_linearLayout is absent, top_recyclerView is never searched.
        missingId: {
            // This cast runs before any lookup, so a root that is not a RelativeLayout fails with
            // ClassCastException rather than the missing-view message.
            RelativeLayout container = (RelativeLayout) rootView;

            id = R.id.first_linearLayout;
            LinearLayout firstLinearLayout = ViewBindings.findChildViewById(rootView, id);
            if (firstLinearLayout == null) {
                break missingId;
            }

            id = R.id.second_linearLayout;
            LinearLayout secondLinearLayout = ViewBindings.findChildViewById(rootView, id);
            if (secondLinearLayout == null) {
                break missingId;
            }

            id = R.id.top_recyclerView;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            id = R.id.textView1;
            TextView firstTextView = ViewBindings.findChildViewById(rootView, id);
            if (firstTextView == null) {
                break missingId;
            }

            id = R.id.textView2;
            TextView secondTextView = ViewBindings.findChildViewById(rootView, id);
            if (secondTextView == null) {
                break missingId;
            }

            return new FragmentMultiListBinding((RelativeLayout) rootView, container,
                    firstLinearLayout, secondLinearLayout, recyclerView, firstTextView,
                    secondTextView);
        }
        // Reached only through a break; getResourceName turns the numeric id into its
        // "package:type/entry" name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
