/*
 * Wraps the activity_edit_info layout in a typed object holding direct references to its 47
 * required child views plus the root RelativeLayout. Both inflate methods build the view tree and
 * hand it to bind, which is the only caller of the private constructor. bind looks up every id in
 * a fixed order and either returns a fully populated binding or throws on the first absent view.
 * Because construction happens only after all lookups succeed, every public field is set once and
 * stays final for the binding's lifetime.
 */
package com.solnevia.browser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solnevia.browser.R;
import com.solnevia.browser.widgets.MaterialCircleView;
import com.solnevia.browser.widgets.progress.LineProView;

/**
 * Instances hold nothing but view references and no method here changes them after construction,
 * so a binding is tied to the one tree it was built from; inflating again yields a separate tree
 * and a separate binding.
 */
public final class ActivityEditInfoBinding implements ViewBinding {
    /**
     * Kept private and exposed through getRoot; bind casts the view it receives to RelativeLayout,
     * so the layout's top element must be one or binding fails with a ClassCastException before
     * the constructor runs.
     */
    @NonNull
    private final RelativeLayout rootView;

    /**
     * The nine icon fields map one-to-one onto ids iconImage1 through iconImage9 and are looked up
     * in ascending order, so a missing lower-numbered icon is the one reported even if a later one
     * is also missing.
     */
    @NonNull
    public final ImageView iconImage1;

    @NonNull
    public final ImageView iconImage2;

    @NonNull
    public final ImageView iconImage3;

    @NonNull
    public final ImageView iconImage4;

    @NonNull
    public final ImageView iconImage5;

    @NonNull
    public final ImageView iconImage6;

    @NonNull
    public final ImageView iconImage7;

    @NonNull
    public final ImageView iconImage8;

    @NonNull
    public final ImageView iconImage9;

    @NonNull
    public final LinearLayout container;

    /**
     * Bound from id circleView_1, unlike the other four circles whose ids carry no underscore, so
     * renaming either this field or that layout id has to keep the pairing in bind consistent.
     */
    @NonNull
    public final MaterialCircleView circleView1;

    @NonNull
    public final MaterialCircleView circleView2;

    @NonNull
    public final MaterialCircleView circleView3;

    @NonNull
    public final MaterialCircleView circleView4;

    @NonNull
    public final MaterialCircleView circleView5;

    /**
     * Bound from id progress_line; the field name is the camel-case form of that underscored id.
     */
    @NonNull
    public final LineProView progressLine;

    /**
     * The twelve row containers come from ids row_layout1 through row_layout12; there are twelve
     * rows but eighteen labels, and nothing in this class pairs rows with labels by index.
     */
    @NonNull
    public final RelativeLayout rowLayout1;

    @NonNull
    public final RelativeLayout rowLayout2;

    @NonNull
    public final RelativeLayout rowLayout3;

    @NonNull
    public final RelativeLayout rowLayout4;

    @NonNull
    public final RelativeLayout rowLayout5;

    @NonNull
    public final RelativeLayout rowLayout6;

    @NonNull
    public final RelativeLayout rowLayout7;

    @NonNull
    public final RelativeLayout rowLayout8;

    @NonNull
    public final RelativeLayout rowLayout9;

    @NonNull
    public final RelativeLayout rowLayout10;

    @NonNull
    public final RelativeLayout rowLayout11;

    @NonNull
    public final RelativeLayout rowLayout12;

    /**
     * Holds a nested binding rather than a view: bind finds the view with id toolbar and passes it
     * to LayoutToolbarBinding.bind, so the toolbar's inner views are reached through this object.
     */
    @NonNull
    public final LayoutToolbarBinding toolbar;

    /**
     * The eighteen labels map onto ids textLabel1 through textLabel18 and are the last lookups
     * bind performs, so a missing label is only reported once every icon, circle, row and the
     * toolbar have been found.
     */
    @NonNull
    public final TextView textLabel1;

    @NonNull
    public final TextView textLabel2;

    @NonNull
    public final TextView textLabel3;

    @NonNull
    public final TextView textLabel4;

    @NonNull
    public final TextView textLabel5;

    @NonNull
    public final TextView textLabel6;

    @NonNull
    public final TextView textLabel7;

    @NonNull
    public final TextView textLabel8;

    @NonNull
    public final TextView textLabel9;

    @NonNull
    public final TextView textLabel10;

    @NonNull
    public final TextView textLabel11;

    @NonNull
    public final TextView textLabel12;

    @NonNull
    public final TextView textLabel13;

    @NonNull
    public final TextView textLabel14;

    @NonNull
    public final TextView textLabel15;

    @NonNull
    public final TextView textLabel16;

    @NonNull
    public final TextView textLabel17;

    @NonNull
    public final TextView textLabel18;

    /**
     * Private so that only bind can create an instance, after each argument has passed its null
     * check; the parameter order must match bind's return call exactly, because many neighbouring
     * parameters share a type and a swapped pair would still compile.
     */
    private ActivityEditInfoBinding(@NonNull RelativeLayout rootView, @NonNull ImageView iconImage1,
            @NonNull ImageView iconImage2, @NonNull ImageView iconImage3, @NonNull ImageView iconImage4,
            @NonNull ImageView iconImage5, @NonNull ImageView iconImage6, @NonNull ImageView iconImage7,
            @NonNull ImageView iconImage8, @NonNull ImageView iconImage9, @NonNull LinearLayout container,
            @NonNull MaterialCircleView circleView1, @NonNull MaterialCircleView circleView2,
            @NonNull MaterialCircleView circleView3, @NonNull MaterialCircleView circleView4,
            @NonNull MaterialCircleView circleView5, @NonNull LineProView progressLine,
            @NonNull RelativeLayout rowLayout1, @NonNull RelativeLayout rowLayout2,
            @NonNull RelativeLayout rowLayout3, @NonNull RelativeLayout rowLayout4,
            @NonNull RelativeLayout rowLayout5, @NonNull RelativeLayout rowLayout6,
            @NonNull RelativeLayout rowLayout7, @NonNull RelativeLayout rowLayout8,
            @NonNull RelativeLayout rowLayout9, @NonNull RelativeLayout rowLayout10,
            @NonNull RelativeLayout rowLayout11, @NonNull RelativeLayout rowLayout12,
            @NonNull LayoutToolbarBinding toolbar, @NonNull TextView textLabel1, @NonNull TextView textLabel2,
            @NonNull TextView textLabel3, @NonNull TextView textLabel4, @NonNull TextView textLabel5,
            @NonNull TextView textLabel6, @NonNull TextView textLabel7, @NonNull TextView textLabel8,
            @NonNull TextView textLabel9, @NonNull TextView textLabel10, @NonNull TextView textLabel11,
            @NonNull TextView textLabel12, @NonNull TextView textLabel13, @NonNull TextView textLabel14,
            @NonNull TextView textLabel15, @NonNull TextView textLabel16, @NonNull TextView textLabel17,
            @NonNull TextView textLabel18) {
        this.rootView = rootView;
        this.iconImage1 = iconImage1;
        this.iconImage2 = iconImage2;
        this.iconImage3 = iconImage3;
        this.iconImage4 = iconImage4;
        this.iconImage5 = iconImage5;
        this.iconImage6 = iconImage6;
        this.iconImage7 = iconImage7;
        this.iconImage8 = iconImage8;
        this.iconImage9 = iconImage9;
        this.container = container;
        this.circleView1 = circleView1;
        this.circleView2 = circleView2;
        this.circleView3 = circleView3;
        this.circleView4 = circleView4;
        this.circleView5 = circleView5;
        this.progressLine = progressLine;
        this.rowLayout1 = rowLayout1;
        this.rowLayout2 = rowLayout2;
        this.rowLayout3 = rowLayout3;
        this.rowLayout4 = rowLayout4;
        this.rowLayout5 = rowLayout5;
        this.rowLayout6 = rowLayout6;
        this.rowLayout7 = rowLayout7;
        this.rowLayout8 = rowLayout8;
        this.rowLayout9 = rowLayout9;
        this.rowLayout10 = rowLayout10;
        this.rowLayout11 = rowLayout11;
        this.rowLayout12 = rowLayout12;
        this.toolbar = toolbar;
        this.textLabel1 = textLabel1;
        this.textLabel2 = textLabel2;
        this.textLabel3 = textLabel3;
        this.textLabel4 = textLabel4;
        this.textLabel5 = textLabel5;
        this.textLabel6 = textLabel6;
        this.textLabel7 = textLabel7;
        this.textLabel8 = textLabel8;
        this.textLabel9 = textLabel9;
        this.textLabel10 = textLabel10;
        this.textLabel11 = textLabel11;
        this.textLabel12 = textLabel12;
        this.textLabel13 = textLabel13;
        this.textLabel14 = textLabel14;
        this.textLabel15 = textLabel15;
        this.textLabel16 = textLabel16;
        this.textLabel17 = textLabel17;
        this.textLabel18 = textLabel18;
    }

    /**
     * Narrows the View return type declared by ViewBinding to RelativeLayout, so callers get the
     * layout-specific type without casting; it returns the same object bind received.
     */
    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * With a null parent the inflater has no container from which to build layout params, so the
     * root's own layout width and height attributes are not applied until the view is added
     * somewhere.
     */
    @NonNull
    public static ActivityEditInfoBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityEditInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Passing false keeps the inflater from attaching and makes it return the layout's own
        // root rather than the parent; passing the parent still lets it create layout params for
        // the root from the parent's type.
        View root = inflater.inflate(R.layout.activity_edit_info, parent, false);
        // Attaching needs a non-null parent because addView is called on it directly; the view is
        // added before bind runs, so a bind failure leaves it already in the parent.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Accepts any tree whose root is a RelativeLayout containing these ids, not only one produced
     * by inflate, so it can wrap a view that was inflated elsewhere.
     */
    @NonNull
    public static ActivityEditInfoBinding bind(@NonNull View rootView) {
        // A missing view breaks out with its id set for the error below.
        int id;
        // Example: if the tree lacks only row_layout5, the lookups for the nine icons, the
        // container, five circles, the progress line and rows one to four succeed, the row_layout5
        // check breaks out with id still holding that value, and the message names row_layout5.
        missingId: {
            id = R.id.iconImage1;
            // Each lookup assigns the generic result of findChildViewById to the declared type, so
            // a view found under the right id but of another class fails with a ClassCastException
            // here rather than a missing-view error.
            ImageView iconImage1 = ViewBindings.findChildViewById(rootView, id);
            if (iconImage1 == null) {
                break missingId;
            }

            id = R.id.iconImage2;
            ImageView iconImage2 = ViewBindings.findChildViewById(rootView, id);
            if (iconImage2 == null) {
                break missingId;
            }

            id = R.id.iconImage3;
            ImageView iconImage3 = ViewBindings.findChildViewById(rootView, id);
            if (iconImage3 == null) {
                break missingId;
            }

            id = R.id.iconImage4;
            ImageView iconImage4 = ViewBindings.findChildViewById(rootView, id);
            if (iconImage4 == null) {
                break missingId;
            }

            id = R.id.iconImage5;
            ImageView iconImage5 = ViewBindings.findChildViewById(rootView, id);
            if (iconImage5 == null) {
                break missingId;
            }

            id = R.id.iconImage6;
            ImageView iconImage6 = ViewBindings.findChildViewById(rootView, id);
            if (iconImage6 == null) {
                break missingId;
            }

            id = R.id.iconImage7;
            ImageView iconImage7 = ViewBindings.findChildViewById(rootView, id);
            if (iconImage7 == null) {
                break missingId;
            }

            id = R.id.iconImage8;
            ImageView iconImage8 = ViewBindings.findChildViewById(rootView, id);
            if (iconImage8 == null) {
                break missingId;
            }

            id = R.id.iconImage9;
            ImageView iconImage9 = ViewBindings.findChildViewById(rootView, id);
            if (iconImage9 == null) {
                break missingId;
            }

            id = R.id.container;
            LinearLayout container = ViewBindings.findChildViewById(rootView, id);
            if (container == null) {
                break missingId;
            }

            // The id here is circleView_1, not circleView1 like the ids of its siblings.
            id = R.id.circleView_1;
            MaterialCircleView circleView1 = ViewBindings.findChildViewById(rootView, id);
            if (circleView1 == null) {
                break missingId;
            }

            id = R.id.circleView2;
            MaterialCircleView circleView2 = ViewBindings.findChildViewById(rootView, id);
            if (circleView2 == null) {
                break missingId;
            }

            id = R.id.circleView3;
            MaterialCircleView circleView3 = ViewBindings.findChildViewById(rootView, id);
            if (circleView3 == null) {
                break missingId;
            }

            id = R.id.circleView4;
            MaterialCircleView circleView4 = ViewBindings.findChildViewById(rootView, id);
            if (circleView4 == null) {
                break missingId;
            }

            id = R.id.circleView5;
            MaterialCircleView circleView5 = ViewBindings.findChildViewById(rootView, id);
            if (circleView5 == null) {
                break missingId;
            }

            id = R.id.progress_line;
            LineProView progressLine = ViewBindings.findChildViewById(rootView, id);
            if (progressLine == null) {
                break missingId;
            }

            id = R.id.row_layout1;
            RelativeLayout rowLayout1 = ViewBindings.findChildViewById(rootView, id);
            if (rowLayout1 == null) {
                break missingId;
            }

            id = R.id.row_layout2;
            RelativeLayout rowLayout2 = ViewBindings.findChildViewById(rootView, id);
            if (rowLayout2 == null) {
                break missingId;
            }

            id = R.id.row_layout3;
            RelativeLayout rowLayout3 = ViewBindings.findChildViewById(rootView, id);
            if (rowLayout3 == null) {
                break missingId;
            }

            id = R.id.row_layout4;
            RelativeLayout rowLayout4 = ViewBindings.findChildViewById(rootView, id);
            if (rowLayout4 == null) {
                break missingId;
            }

            id = R.id.row_layout5;
            RelativeLayout rowLayout5 = ViewBindings.findChildViewById(rootView, id);
            if (rowLayout5 == null) {
                break missingId;
            }

            id = R.id.row_layout6;
            RelativeLayout rowLayout6 = ViewBindings.findChildViewById(rootView, id);
            if (rowLayout6 == null) {
                break missingId;
            }

            id = R.id.row_layout7;
            RelativeLayout rowLayout7 = ViewBindings.findChildViewById(rootView, id);
            if (rowLayout7 == null) {
                break missingId;
            }

            id = R.id.row_layout8;
            RelativeLayout rowLayout8 = ViewBindings.findChildViewById(rootView, id);
            if (rowLayout8 == null) {
                break missingId;
            }

            id = R.id.row_layout9;
            RelativeLayout rowLayout9 = ViewBindings.findChildViewById(rootView, id);
            if (rowLayout9 == null) {
                break missingId;
            }

            id = R.id.row_layout10;
            RelativeLayout rowLayout10 = ViewBindings.findChildViewById(rootView, id);
            if (rowLayout10 == null) {
                break missingId;
            }

            id = R.id.row_layout11;
            RelativeLayout rowLayout11 = ViewBindings.findChildViewById(rootView, id);
            if (rowLayout11 == null) {
                break missingId;
            }

            id = R.id.row_layout12;
            RelativeLayout rowLayout12 = ViewBindings.findChildViewById(rootView, id);
            if (rowLayout12 == null) {
                break missingId;
            }

            // Looked up as a plain View because it is handed to the nested binding rather than
            // stored directly.
            id = R.id.toolbar;
            View toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }
            // Any exception from the nested bind propagates from here, before the eighteen labels
            // are checked.
            LayoutToolbarBinding binding_toolbar = LayoutToolbarBinding.bind(toolbar);

            id = R.id.textLabel1;
            TextView textLabel1 = ViewBindings.findChildViewById(rootView, id);
            if (textLabel1 == null) {
                break missingId;
            }

            id = R.id.textLabel2;
            TextView textLabel2 = ViewBindings.findChildViewById(rootView, id);
            if (textLabel2 == null) {
                break missingId;
            }

            id = R.id.textLabel3;
            TextView textLabel3 = ViewBindings.findChildViewById(rootView, id);
            if (textLabel3 == null) {
                break missingId;
            }

            id = R.id.textLabel4;
            TextView textLabel4 = ViewBindings.findChildViewById(rootView, id);
            if (textLabel4 == null) {
                break missingId;
            }

            id = R.id.textLabel5;
            TextView textLabel5 = ViewBindings.findChildViewById(rootView, id);
            if (textLabel5 == null) {
                break missingId;
            }

            id = R.id.textLabel6;
            TextView textLabel6 = ViewBindings.findChildViewById(rootView, id);
            if (textLabel6 == null) {
                break missingId;
            }

            id = R.id.textLabel7;
            TextView textLabel7 = ViewBindings.findChildViewById(rootView, id);
            if (textLabel7 == null) {
                break missingId;
            }

            id = R.id.textLabel8;
            TextView textLabel8 = ViewBindings.findChildViewById(rootView, id);
            if (textLabel8 == null) {
                break missingId;
            }

            id = R.id.textLabel9;
            TextView textLabel9 = ViewBindings.findChildViewById(rootView, id);
            if (textLabel9 == null) {
                break missingId;
            }

            id = R.id.textLabel10;
            TextView textLabel10 = ViewBindings.findChildViewById(rootView, id);
            if (textLabel10 == null) {
                break missingId;
            }

            id = R.id.textLabel11;
            TextView textLabel11 = ViewBindings.findChildViewById(rootView, id);
            if (textLabel11 == null) {
                break missingId;
            }

            id = R.id.textLabel12;
            TextView textLabel12 = ViewBindings.findChildViewById(rootView, id);
            if (textLabel12 == null) {
                break missingId;
            }

            id = R.id.textLabel13;
            TextView textLabel13 = ViewBindings.findChildViewById(rootView, id);
            if (textLabel13 == null) {
                break missingId;
            }

            id = R.id.textLabel14;
            TextView textLabel14 = ViewBindings.findChildViewById(rootView, id);
            if (textLabel14 == null) {
                break missingId;
            }

            id = R.id.textLabel15;
            TextView textLabel15 = ViewBindings.findChildViewById(rootView, id);
            if (textLabel15 == null) {
                break missingId;
            }

            id = R.id.textLabel16;
            TextView textLabel16 = ViewBindings.findChildViewById(rootView, id);
            if (textLabel16 == null) {
                break missingId;
            }

            id = R.id.textLabel17;
            TextView textLabel17 = ViewBindings.findChildViewById(rootView, id);
            if (textLabel17 == null) {
                break missingId;
            }

            id = R.id.textLabel18;
            TextView textLabel18 = ViewBindings.findChildViewById(rootView, id);
            if (textLabel18 == null) {
                break missingId;
            }

            // The cast of rootView happens only after all 47 lookups pass, so a tree with every id
            // present but a root of another type fails here with a ClassCastException.
            return new ActivityEditInfoBinding((RelativeLayout) rootView, iconImage1, iconImage2, iconImage3,
                    iconImage4, iconImage5, iconImage6, iconImage7, iconImage8, iconImage9, container, circleView1,
                    circleView2, circleView3, circleView4, circleView5, progressLine, rowLayout1, rowLayout2,
                    rowLayout3, rowLayout4, rowLayout5, rowLayout6, rowLayout7, rowLayout8, rowLayout9, rowLayout10,
                    rowLayout11, rowLayout12, binding_toolbar, textLabel1, textLabel2, textLabel3, textLabel4,
                    textLabel5, textLabel6, textLabel7, textLabel8, textLabel9, textLabel10, textLabel11, textLabel12,
                    textLabel13, textLabel14, textLabel15, textLabel16, textLabel17, textLabel18);
        }
        // getResourceName turns the numeric id into its package:type/name form, so the message
        // identifies the view by its layout name rather than a raw integer.
        String missingId = rootView.getResources().getResourceName(id);
        // Reaching this point means no binding object is returned, so a caller never holds an
        // instance with a field left unset.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
