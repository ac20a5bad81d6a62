/*
 * Gives typed access to the views of a second login screen, which has a RelativeLayout root.
 * inflate inflates the layout resource without attaching it, optionally adds the result to the
 * parent, and then calls bind. bind resolves fifteen child views by id, including an app bar, a
 * progress view and a nested ToolbarBinding. It stops with a NullPointerException naming the first
 * id it cannot find. Each field of a constructed binding refers to a view found under the given
 * root.
 */
package com.solnevia.browser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solnevia.browser.R;
import com.google.android.material.appbar.AppBarLayout;
import com.solnevia.browser.widgets.progress.LineProView;

/**
 * Unlike the code-screen binding, this one is rooted in a RelativeLayout, and getRoot returns that
 * type.
 */
public final class ActivityLoginOtherBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootLayout;

    @NonNull
    public final AppCompatButton loginButton;

    @NonNull
    public final AppBarLayout appBar;

    @NonNull
    public final CheckBox agreeCheckBox;

    @NonNull
    public final EditText accountInput;

    @NonNull
    public final ImageView visibilityIcon;

    @NonNull
    public final ImageView clearIcon;

    @NonNull
    public final LinearLayout leftOptionContainer;

    @NonNull
    public final LinearLayout rightOptionContainer;

    @NonNull
    public final LineProView progressBar;

    @NonNull
    public final RelativeLayout topPanel;

    @NonNull
    public final RelativeLayout bottomPanel;

    @NonNull
    public final ToolbarBinding toolbar;

    @NonNull
    public final TextView agreementText;

    @NonNull
    public final TextView forgotPasswordText;

    @NonNull
    public final TextView otherLoginText;

    /**
     * Private; argument order must match the order in which bind collects the views, because every
     * parameter has a distinct field but several share a type.
     */
    private ActivityLoginOtherBinding(@NonNull RelativeLayout rootLayout,
            @NonNull AppCompatButton loginButton, @NonNull AppBarLayout appBar,
            @NonNull CheckBox agreeCheckBox, @NonNull EditText accountInput,
            @NonNull ImageView visibilityIcon, @NonNull ImageView clearIcon,
            @NonNull LinearLayout leftOptionContainer, @NonNull LinearLayout rightOptionContainer,
            @NonNull LineProView progressBar, @NonNull RelativeLayout topPanel,
            @NonNull RelativeLayout bottomPanel, @NonNull ToolbarBinding toolbar,
            @NonNull TextView agreementText, @NonNull TextView forgotPasswordText,
            @NonNull TextView otherLoginText) {
        this.rootLayout = rootLayout;
        this.loginButton = loginButton;
        this.appBar = appBar;
        this.agreeCheckBox = agreeCheckBox;
        this.accountInput = accountInput;
        this.visibilityIcon = visibilityIcon;
        this.clearIcon = clearIcon;
        this.leftOptionContainer = leftOptionContainer;
        this.rightOptionContainer = rightOptionContainer;
        this.progressBar = progressBar;
        this.topPanel = topPanel;
        this.bottomPanel = bottomPanel;
        this.toolbar = toolbar;
        this.agreementText = agreementText;
        this.forgotPasswordText = forgotPasswordText;
        this.otherLoginText = otherLoginText;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static ActivityLoginOtherBinding inflate(@NonNull LayoutInflater inflater) {
        // Convenience overload: no parent and no attachment, so the caller is responsible for
        // placing the returned root.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityLoginOtherBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToRoot false keeps the returned view as the layout root; with true,
        // inflate would return the parent and bind would search the wrong tree.
        View root = inflater.inflate(R.layout.activity_login_other, parent, false);
        // A true flag with a null parent fails at addView, so a parent is required whenever
        // attachToParent is set.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityLoginOtherBinding bind(@NonNull View rootView) {
        // Updated before each lookup, so the throw at the end reports whichever id failed last.
        int id;
        // Every lookup below breaks to this label on null; the return at the end of the block is
        // reached only when all fifteen views and the toolbar were found.
        missingId: {
            id = 2131361837;
            AppCompatButton loginButton = ViewBindings.findChildViewById(rootView, id);
            if (loginButton == null) {
                break missingId;
            }
            id = 2131361929;
            AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
            if (appBar == null) {
                break missingId;
            }
            id = 2131362156;
            CheckBox agreeCheckBox = ViewBindings.findChildViewById(rootView, id);
            if (agreeCheckBox == null) {
                break missingId;
            }
            id = 2131362369;
            EditText accountInput = ViewBindings.findChildViewById(rootView, id);
            if (accountInput == null) {
                break missingId;
            }
            id = 2131362684;
            ImageView visibilityIcon = ViewBindings.findChildViewById(rootView, id);
            if (visibilityIcon == null) {
                break missingId;
            }
            id = 2131362685;
            ImageView clearIcon = ViewBindings.findChildViewById(rootView, id);
            if (clearIcon == null) {
                break missingId;
            }
            id = 2131362997;
            LinearLayout leftOptionContainer = ViewBindings.findChildViewById(rootView, id);
            if (leftOptionContainer == null) {
                break missingId;
            }
            id = 2131363037;
            LinearLayout rightOptionContainer = ViewBindings.findChildViewById(rootView, id);
            if (rightOptionContainer == null) {
                break missingId;
            }
            // This lookup uses the generated R.id constant instead of a literal, but both forms
            // are plain int ids passed to the same helper.
            id = R.id.progress_bar;
            LineProView progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }
            // This id is also looked up by ActivityLoginOtherBinding's sibling bookshelf binding;
            // ids are resolved only within the given root, so sharing is harmless.
            id = 2131363354;
            RelativeLayout topPanel = ViewBindings.findChildViewById(rootView, id);
            if (topPanel == null) {
                break missingId;
            }
            id = 2131363458;
            RelativeLayout bottomPanel = ViewBindings.findChildViewById(rootView, id);
            if (bottomPanel == null) {
                break missingId;
            }
            id = 2131363806;
            // This is fetched as a plain View and passed to ToolbarBinding.bind for the nested
            // binding.
            View toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }
            // ToolbarBinding.bind runs its own checks on the toolbar subtree, and any exception it
            // raises propagates out of this method unchanged.
            ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);
            id = 2131363916;
            TextView agreementText = ViewBindings.findChildViewById(rootView, id);
            if (agreementText == null) {
                break missingId;
            }
            // The lookups are not in ascending id order; only the order in which they run decides
            // which missing view is named when several are absent.
            id = 2131363835;
            TextView forgotPasswordText = ViewBindings.findChildViewById(rootView, id);
            if (forgotPasswordText == null) {
                break missingId;
            }
            id = 2131364168;
            TextView otherLoginText = ViewBindings.findChildViewById(rootView, id);
            if (otherLoginText == null) {
                break missingId;
            }

            // The root is cast to RelativeLayout only after every child lookup has succeeded, so a
            // wrong root type shows up as ClassCastException, not as a missing-view error.
            return new ActivityLoginOtherBinding((RelativeLayout) rootView, loginButton, appBar,
                    agreeCheckBox, accountInput, visibilityIcon, clearIcon, leftOptionContainer,
                    rightOptionContainer, progressBar, topPanel, bottomPanel, binding_toolbar, agreementText,
                    forgotPasswordText, otherLoginText);
        }
        // Converts the failing id to its resource name so the message identifies the view by name
        // instead of by number.
        String missingId = rootView.getResources().getResourceName(id);
        // A missing view is reported as NullPointerException, the same type every bind method in
        // these bindings uses.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
