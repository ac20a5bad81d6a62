/*
 * Binds the views of a login result layout whose root is a LinearLayout. The inflate overloads
 * inflate the layout, optionally add it to a parent, and pass the root to bind. bind finds the
 * result button, icon, two containers and four text views by id, one after another. A binding is
 * returned only when every one of them is present; otherwise it throws with the missing id's
 * resource name.
 */
package com.solnevia.browser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Holds only direct view references and no nested binding, so bind performs one lookup per field
 * and nothing more.
 */
public final class ActivityLoginResultBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootLayout;

    @NonNull
    public final AppCompatButton resultButton;

    @NonNull
    public final ImageView resultIcon;

    @NonNull
    public final LinearLayout topContainer;

    @NonNull
    public final LinearLayout bottomContainer;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final TextView messageText;

    @NonNull
    public final TextView primaryText;

    @NonNull
    public final TextView secondaryText;

    /**
     * Private constructor; bind is the only caller and supplies all nine views already checked for
     * null.
     */
    private ActivityLoginResultBinding(@NonNull LinearLayout rootLayout,
            @NonNull AppCompatButton resultButton, @NonNull ImageView resultIcon,
            @NonNull LinearLayout topContainer, @NonNull LinearLayout bottomContainer,
            @NonNull TextView titleText, @NonNull TextView messageText, @NonNull TextView primaryText,
            @NonNull TextView secondaryText) {
        this.rootLayout = rootLayout;
        this.resultButton = resultButton;
        this.resultIcon = resultIcon;
        this.topContainer = topContainer;
        this.bottomContainer = bottomContainer;
        this.titleText = titleText;
        this.messageText = messageText;
        this.primaryText = primaryText;
        this.secondaryText = secondaryText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static ActivityLoginResultBinding inflate(@NonNull LayoutInflater inflater) {
        // Shortcut for inflate with no parent and attachToParent false.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityLoginResultBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The layout is inflated unattached so that bind() receives the layout root rather than the
        // parent.
        View root = inflater.inflate(2131558485, parent, false);
        // Attachment happens after inflation and before bind, so the view is already in the
        // parent's hierarchy when the binding is created.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityLoginResultBinding bind(@NonNull View rootView) {
        // After a failed lookup this still holds that lookup's id, which is what the message below
        // reports.
        int id;
        // The labeled block lets each null check jump straight to the error path without repeating
        // the throw at every lookup.
        missingId: {
            id = 2131361845;
            AppCompatButton resultButton = ViewBindings.findChildViewById(rootView, id);
            if (resultButton == null) {
                break missingId;
            }
            // The same numeric id is used by ActivityLoginOtherBinding for its visibility icon;
            // findChildViewById searches only under rootView, so each binding resolves it in its
            // own layout.
            id = 2131362684;
            ImageView resultIcon = ViewBindings.findChildViewById(rootView, id);
            if (resultIcon == null) {
                break missingId;
            }
            id = 2131362996;
            LinearLayout topContainer = ViewBindings.findChildViewById(rootView, id);
            if (topContainer == null) {
                break missingId;
            }
            id = 2131362997;
            LinearLayout bottomContainer = ViewBindings.findChildViewById(rootView, id);
            if (bottomContainer == null) {
                break missingId;
            }
            id = 2131363965;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }
            id = 2131364046;
            TextView messageText = ViewBindings.findChildViewById(rootView, id);
            if (messageText == null) {
                break missingId;
            }
            id = 2131364108;
            TextView primaryText = ViewBindings.findChildViewById(rootView, id);
            if (primaryText == null) {
                break missingId;
            }
            id = 2131364109;
            TextView secondaryText = ViewBindings.findChildViewById(rootView, id);
            if (secondaryText == null) {
                break missingId;
            }

            // The cast requires a LinearLayout root; bind called on a view of another type fails
            // here after all lookups pass.
            return new ActivityLoginResultBinding((LinearLayout) rootView, resultButton, resultIcon,
                    topContainer, bottomContainer, titleText, messageText, primaryText, secondaryText);
        }
        // getResourceName throws Resources.NotFoundException for an id not in the app's resources,
        // so the error message depends on a valid id.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
