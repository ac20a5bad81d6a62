/*
 * Binds a layout holding a toolbar, a WebView and one extra plain View to typed final fields. bind
 * checks the toolbar first and wraps it, then the plain view, then the WebView, throwing on the
 * first one it cannot find. The plain view is exposed under two field names that refer to one
 * object.
 */
package com.solnevia.browser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ActivityHtmlBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final LayoutToolbarBinding toolbar;

  @NonNull
  public final View placeholderView;

  /**
   * The same view as placeholderView: the mask laid over the page in dark mode.
   */
  @NonNull
  public final View vDarkMask;

  @NonNull
  public final WebView webView;

  private ActivityHtmlBinding(@NonNull LinearLayout root, @NonNull LayoutToolbarBinding toolbar,
      @NonNull View placeholderView, @NonNull WebView webView) {
    this.root = root;
    this.toolbar = toolbar;
    this.placeholderView = placeholderView;
    // Same reference as placeholderView, so visibility or alpha changes made through either field
    // affect the one view.
    this.vDarkMask = placeholderView;
    this.webView = webView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static ActivityHtmlBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHtmlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(2131558480, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHtmlBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first one missing is reported below.
    int id;
    missingId: {
      // The toolbar is checked first here, so a layout missing both the toolbar and the WebView
      // reports the toolbar.
      id = 2131363834;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      LayoutToolbarBinding binding_toolbar = LayoutToolbarBinding.bind(toolbar);

      id = 2131364295;
      View placeholderView = ViewBindings.findChildViewById(rootView, id);
      if (placeholderView == null) {
        break missingId;
      }

      id = 2131364336;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // The root must be a LinearLayout or the cast throws; the constructor receives
      // placeholderView once and fills both fields from it.
      return new ActivityHtmlBinding((LinearLayout) rootView, binding_toolbar, placeholderView,
          webView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
