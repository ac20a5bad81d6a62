/*
 * Binds the activity_expire layout: four check boxes, four row containers and a toolbar under a
 * LinearLayout root. inflate builds the tree and defers to bind, which looks the nine ids up in a
 * fixed order, wraps the toolbar view in its own LayoutToolbarBinding and only then calls the
 * private constructor. The first absent id stops bind with a NullPointerException whose message
 * carries that id's resource name.
 */
package com.solnevia.browser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solnevia.browser.R;

public final class ActivityExpireBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final CheckBox checkBox1;

    @NonNull
    public final CheckBox checkBox2;

    @NonNull
    public final CheckBox checkBox3;

    @NonNull
    public final CheckBox checkBox4;

    /**
     * Although named like the row fields of other bindings, these four are bound from ids
     * expire_row_layout1 through expire_row_layout4, so a layout using plain row_layout ids would
     * fail to bind.
     */
    @NonNull
    public final RelativeLayout rowLayout1;

    @NonNull
    public final RelativeLayout rowLayout2;

    @NonNull
    public final RelativeLayout rowLayout3;

    @NonNull
    public final RelativeLayout rowLayout4;

    /**
     * A nested binding wrapping the view with id toolbar; its inner views are reached through this
     * object rather than through fields of this class.
     */
    @NonNull
    public final LayoutToolbarBinding toolbar;

    /**
     * Parameters follow lookup order; four CheckBox and four RelativeLayout parameters sit side by
     * side, so a reordering in bind's return call would compile while mixing up boxes or rows.
     */
    private ActivityExpireBinding(@NonNull LinearLayout rootView, @NonNull CheckBox checkBox1,
            @NonNull CheckBox checkBox2, @NonNull CheckBox checkBox3, @NonNull CheckBox checkBox4,
            @NonNull RelativeLayout rowLayout1, @NonNull RelativeLayout rowLayout2, @NonNull RelativeLayout rowLayout3,
            @NonNull RelativeLayout rowLayout4, @NonNull LayoutToolbarBinding toolbar) {
        this.rootView = rootView;
        this.checkBox1 = checkBox1;
        this.checkBox2 = checkBox2;
        this.checkBox3 = checkBox3;
        this.checkBox4 = checkBox4;
        this.rowLayout1 = rowLayout1;
        this.rowLayout2 = rowLayout2;
        this.rowLayout3 = rowLayout3;
        this.rowLayout4 = rowLayout4;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityExpireBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityExpireBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot is false so the inflater returns the layout root itself; a true
        // attachToParent with a null parent fails at addView.
        View root = inflater.inflate(R.layout.activity_expire, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityExpireBinding bind(@NonNull View rootView) {
        // A missing view breaks out with its id set for the error below.
        int id;
        missingId: {
            // Check boxes are looked up before rows, so if checkBox3 and expire_row_layout2 are
            // both absent, the message names checkBox3.
            id = R.id.checkBox1;
            CheckBox checkBox1 = ViewBindings.findChildViewById(rootView, id);
            if (checkBox1 == null) {
                break missingId;
            }

            id = R.id.checkBox2;
            CheckBox checkBox2 = ViewBindings.findChildViewById(rootView, id);
            if (checkBox2 == null) {
                break missingId;
            }

            id = R.id.checkBox3;
            CheckBox checkBox3 = ViewBindings.findChildViewById(rootView, id);
            if (checkBox3 == null) {
                break missingId;
            }

            id = R.id.checkBox4;
            CheckBox checkBox4 = ViewBindings.findChildViewById(rootView, id);
            if (checkBox4 == null) {
                break missingId;
            }

            id = R.id.expire_row_layout1;
            RelativeLayout rowLayout1 = ViewBindings.findChildViewById(rootView, id);
            if (rowLayout1 == null) {
                break missingId;
            }

            id = R.id.expire_row_layout2;
            RelativeLayout rowLayout2 = ViewBindings.findChildViewById(rootView, id);
            if (rowLayout2 == null) {
                break missingId;
            }

            id = R.id.expire_row_layout3;
            RelativeLayout rowLayout3 = ViewBindings.findChildViewById(rootView, id);
            if (rowLayout3 == null) {
                break missingId;
            }

            id = R.id.expire_row_layout4;
            RelativeLayout rowLayout4 = ViewBindings.findChildViewById(rootView, id);
            if (rowLayout4 == null) {
                break missingId;
            }

            id = R.id.toolbar;
            View toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }
            LayoutToolbarBinding binding_toolbar = LayoutToolbarBinding.bind(toolbar);

            // The root cast to LinearLayout runs only after all nine lookups have passed.
            return new ActivityExpireBinding((LinearLayout) rootView, checkBox1, checkBox2, checkBox3, checkBox4,
                    rowLayout1, rowLayout2, rowLayout3, rowLayout4, binding_toolbar);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
