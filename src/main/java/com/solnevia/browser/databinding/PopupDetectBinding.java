package com.solnevia.browser.databinding;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solnevia.browser.R;

/**
 * Binds the site-check popup (DetectView): the hidden diagnosis WebView, the loading and result
 * areas, the safety verdict, the ICP record texts and the confirm button. All children are
 * required.
 */
public final class PopupDetectBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llDetect;

  @NonNull
  public final LinearLayout llLoading;

  @NonNull
  public final LinearLayout llIcp;

  @NonNull
  public final LinearLayout llSafe;

  @NonNull
  public final ImageView ivSafe;

  @NonNull
  public final TextView tvSafe;

  @NonNull
  public final TextView tvDomain;

  @NonNull
  public final TextView tvIcp;

  @NonNull
  public final TextView tvIcpStatus;

  @NonNull
  public final TextView tvDetail;

  @NonNull
  public final WebView webView;

  @NonNull
  public final TextView btnConfirm;

  private PopupDetectBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout llDetect, @NonNull LinearLayout llLoading, @NonNull LinearLayout llIcp, @NonNull LinearLayout llSafe, @NonNull ImageView ivSafe, @NonNull TextView tvSafe, @NonNull TextView tvDomain, @NonNull TextView tvIcp, @NonNull TextView tvIcpStatus, @NonNull TextView tvDetail, @NonNull WebView webView, @NonNull TextView btnConfirm) {
    this.rootView = rootView;
    this.llDetect = llDetect;
    this.llLoading = llLoading;
    this.llIcp = llIcp;
    this.llSafe = llSafe;
    this.ivSafe = ivSafe;
    this.tvSafe = tvSafe;
    this.tvDomain = tvDomain;
    this.tvIcp = tvIcp;
    this.tvIcpStatus = tvIcpStatus;
    this.tvDetail = tvDetail;
    this.webView = webView;
    this.btnConfirm = btnConfirm;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupDetectBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.ll_detect;
      LinearLayout llDetect = ViewBindings.findChildViewById(rootView, id);
      if (llDetect == null) {
        break missingId;
      }

      id = R.id.ll_loading;
      LinearLayout llLoading = ViewBindings.findChildViewById(rootView, id);
      if (llLoading == null) {
        break missingId;
      }

      id = R.id.ll_icp;
      LinearLayout llIcp = ViewBindings.findChildViewById(rootView, id);
      if (llIcp == null) {
        break missingId;
      }

      id = R.id.ll_safe;
      LinearLayout llSafe = ViewBindings.findChildViewById(rootView, id);
      if (llSafe == null) {
        break missingId;
      }

      id = R.id.iv_safe;
      ImageView ivSafe = ViewBindings.findChildViewById(rootView, id);
      if (ivSafe == null) {
        break missingId;
      }

      id = R.id.tv_safe;
      TextView tvSafe = ViewBindings.findChildViewById(rootView, id);
      if (tvSafe == null) {
        break missingId;
      }

      id = R.id.tv_domain;
      TextView tvDomain = ViewBindings.findChildViewById(rootView, id);
      if (tvDomain == null) {
        break missingId;
      }

      id = R.id.tv_icp_info;
      TextView tvIcp = ViewBindings.findChildViewById(rootView, id);
      if (tvIcp == null) {
        break missingId;
      }

      id = R.id.tv_status;
      TextView tvIcpStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvIcpStatus == null) {
        break missingId;
      }

      id = R.id.tv_result_desc;
      TextView tvDetail = ViewBindings.findChildViewById(rootView, id);
      if (tvDetail == null) {
        break missingId;
      }

      id = R.id.web_view;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      id = R.id.btnConfirm;
      TextView btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      return new PopupDetectBinding((LinearLayout) rootView, llDetect, llLoading, llIcp, llSafe, ivSafe, tvSafe, tvDomain, tvIcp, tvIcpStatus, tvDetail, webView, btnConfirm);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
