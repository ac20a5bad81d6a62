/*
 * Wraps an inflated login-code layout in typed view references, each resolved by resource id. Both
 * inflate overloads inflate the layout unattached and hand the root to bind. bind looks up the
 * four code inputs, their container, the toolbar, the title and the hint in a fixed order, and
 * fails on the first one missing. A returned binding therefore has all of its fields set. The
 * layout root must be a LinearLayout.
 */
package com.solnevia.browser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Instances come only from bind, directly or through inflate; the private constructor keeps every
 * field tied to a completed lookup.
 */
public final class ActivityLoginCodeBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootLayout;

    @NonNull
    public final EditText firstCodeInput;

    @NonNull
    public final EditText secondCodeInput;

    @NonNull
    public final EditText thirdCodeInput;

    @NonNull
    public final EditText fourthCodeInput;

    @NonNull
    public final LinearLayout codeContainer;

    @NonNull
    public final ToolbarBinding toolbar;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final TextView hintText;

    /**
     * Private so callers cannot build a binding from views that bind has not checked.
     */
    private ActivityLoginCodeBinding(@NonNull LinearLayout rootLayout, @NonNull EditText firstCodeInput,
            @NonNull EditText secondCodeInput, @NonNull EditText thirdCodeInput,
            @NonNull EditText fourthCodeInput, @NonNull LinearLayout codeContainer,
            @NonNull ToolbarBinding toolbar, @NonNull TextView titleText, @NonNull TextView hintText) {
        this.rootLayout = rootLayout;
        this.firstCodeInput = firstCodeInput;
        this.secondCodeInput = secondCodeInput;
        this.thirdCodeInput = thirdCodeInput;
        this.fourthCodeInput = fourthCodeInput;
        this.codeContainer = codeContainer;
        this.toolbar = toolbar;
        this.titleText = titleText;
        this.hintText = hintText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static ActivityLoginCodeBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes no parent, so the root is not attached, and LayoutInflater creates no
        // parent-specific layout params for it.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityLoginCodeBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The layout is always inflated unattached, so the returned view is the layout root and
        // not the parent. Attaching here would make bind() search the parent instead.
        View root = inflater.inflate(2131558483, parent, false);
        // With attachToParent true, parent must be non-null, because addView is called on it
        // directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityLoginCodeBinding bind(@NonNull View rootView) {
        // Always holds the id of the latest lookup, so after a break it names exactly the view
        // that was not found.
        int id;
        // Any failed lookup breaks out of this labeled block to the throw below; only a run where
        // every lookup succeeds reaches the return.
        missingId: {
            id = 2131362357;
            EditText firstCodeInput = ViewBindings.findChildViewById(rootView, id);
            if (firstCodeInput == null) {
                break missingId;
            }
            id = 2131362358;
            EditText secondCodeInput = ViewBindings.findChildViewById(rootView, id);
            if (secondCodeInput == null) {
                break missingId;
            }
            id = 2131362359;
            EditText thirdCodeInput = ViewBindings.findChildViewById(rootView, id);
            if (thirdCodeInput == null) {
                break missingId;
            }
            id = 2131362360;
            EditText fourthCodeInput = ViewBindings.findChildViewById(rootView, id);
            if (fourthCodeInput == null) {
                break missingId;
            }
            id = 2131362997;
            LinearLayout codeContainer = ViewBindings.findChildViewById(rootView, id);
            if (codeContainer == null) {
                break missingId;
            }
            id = 2131363806;
            // This is looked up as a plain View, so any view type under this id passes. The nested
            // binding then comes from ToolbarBinding.bind.
            View toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }
            // The nested toolbar binding is built before the title and hint are looked up, so any
            // failure inside ToolbarBinding.bind is raised before a missing title or hint would be
            // reported.
            ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);
            id = 2131364110;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }
            id = 2131364173;
            TextView hintText = ViewBindings.findChildViewById(rootView, id);
            if (hintText == null) {
                break missingId;
            }

            // The cast assumes the root is a LinearLayout; any other root type fails here with
            // ClassCastException, even though every child was found.
            return new ActivityLoginCodeBinding((LinearLayout) rootView, firstCodeInput,
                    secondCodeInput, thirdCodeInput, fourthCodeInput, codeContainer, binding_toolbar,
                    titleText, hintText);
        }
        // getResourceName turns the numeric id into its package:type/name form for the message; if
        // the id is not a known resource, it throws Resources.NotFoundException instead.
        String missingId = rootView.getResources().getResourceName(id);
        // Throwing instead of returning null keeps bind's @NonNull result true for callers.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
