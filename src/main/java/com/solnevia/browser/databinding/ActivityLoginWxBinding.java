package com.solnevia.browser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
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
 * View binding for the WeChat login screen: the login panel with its agreement row, the bind-phone choice panel and the sync / merge progress panel.
 */
public final class ActivityLoginWxBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final LinearLayout llLogin;

  @NonNull
  public final LinearLayout linearLayout5;

  @NonNull
  public final RelativeLayout relativeLayout1;

  @NonNull
  public final CheckBox checkBox;

  @NonNull
  public final TextView tvPrivacy;

  @NonNull
  public final LinearLayout llChoose;

  @NonNull
  public final LinearLayout linearLayout4;

  @NonNull
  public final LinearLayout linearLayout3;

  @NonNull
  public final LinearLayout llSync;

  @NonNull
  public final TextView textView13;

  @NonNull
  public final LineProView lineProView;

  @NonNull
  public final MaterialCircleView mcvCollectLoading;

  @NonNull
  public final TextView tvCollectDone;

  @NonNull
  public final MaterialCircleView mcvBookmarkLoading;

  @NonNull
  public final TextView tvBookmarkDone;

  @NonNull
  public final MaterialCircleView mcvReadingLoading;

  @NonNull
  public final TextView tvReadingDone;

  @NonNull
  public final MaterialCircleView mcvHistoryLoading;

  @NonNull
  public final TextView tvHistoryDone;

  @NonNull
  public final MaterialCircleView mcvBookshelfLoading;

  @NonNull
  public final TextView tvBookshelfDone;

  private ActivityLoginWxBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivBack, @NonNull LinearLayout llLogin, @NonNull LinearLayout linearLayout5, @NonNull RelativeLayout relativeLayout1, @NonNull CheckBox checkBox, @NonNull TextView tvPrivacy, @NonNull LinearLayout llChoose, @NonNull LinearLayout linearLayout4, @NonNull LinearLayout linearLayout3, @NonNull LinearLayout llSync, @NonNull TextView textView13, @NonNull LineProView lineProView, @NonNull MaterialCircleView mcvCollectLoading, @NonNull TextView tvCollectDone, @NonNull MaterialCircleView mcvBookmarkLoading, @NonNull TextView tvBookmarkDone, @NonNull MaterialCircleView mcvReadingLoading, @NonNull TextView tvReadingDone, @NonNull MaterialCircleView mcvHistoryLoading, @NonNull TextView tvHistoryDone, @NonNull MaterialCircleView mcvBookshelfLoading, @NonNull TextView tvBookshelfDone) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.llLogin = llLogin;
    this.linearLayout5 = linearLayout5;
    this.relativeLayout1 = relativeLayout1;
    this.checkBox = checkBox;
    this.tvPrivacy = tvPrivacy;
    this.llChoose = llChoose;
    this.linearLayout4 = linearLayout4;
    this.linearLayout3 = linearLayout3;
    this.llSync = llSync;
    this.textView13 = textView13;
    this.lineProView = lineProView;
    this.mcvCollectLoading = mcvCollectLoading;
    this.tvCollectDone = tvCollectDone;
    this.mcvBookmarkLoading = mcvBookmarkLoading;
    this.tvBookmarkDone = tvBookmarkDone;
    this.mcvReadingLoading = mcvReadingLoading;
    this.tvReadingDone = tvReadingDone;
    this.mcvHistoryLoading = mcvHistoryLoading;
    this.tvHistoryDone = tvHistoryDone;
    this.mcvBookshelfLoading = mcvBookshelfLoading;
    this.tvBookshelfDone = tvBookshelfDone;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoginWxBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginWxBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_login_wechat, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoginWxBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.ll_login;
      LinearLayout llLogin = ViewBindings.findChildViewById(rootView, id);
      if (llLogin == null) {
        break missingId;
      }

      id = R.id.linear_layout5;
      LinearLayout linearLayout5 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout5 == null) {
        break missingId;
      }

      id = R.id.relative_layout1;
      RelativeLayout relativeLayout1 = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayout1 == null) {
        break missingId;
      }

      id = R.id.check_box;
      CheckBox checkBox = ViewBindings.findChildViewById(rootView, id);
      if (checkBox == null) {
        break missingId;
      }

      id = R.id.tvPrivacy;
      TextView tvPrivacy = ViewBindings.findChildViewById(rootView, id);
      if (tvPrivacy == null) {
        break missingId;
      }

      id = R.id.ll_choose;
      LinearLayout llChoose = ViewBindings.findChildViewById(rootView, id);
      if (llChoose == null) {
        break missingId;
      }

      id = R.id.linear_layout4;
      LinearLayout linearLayout4 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout4 == null) {
        break missingId;
      }

      id = R.id.linear_layout3;
      LinearLayout linearLayout3 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout3 == null) {
        break missingId;
      }

      id = R.id.ll_sync;
      LinearLayout llSync = ViewBindings.findChildViewById(rootView, id);
      if (llSync == null) {
        break missingId;
      }

      id = R.id.text_view13;
      TextView textView13 = ViewBindings.findChildViewById(rootView, id);
      if (textView13 == null) {
        break missingId;
      }

      id = R.id.line_pro_view;
      LineProView lineProView = ViewBindings.findChildViewById(rootView, id);
      if (lineProView == null) {
        break missingId;
      }

      id = R.id.mcv_collect_loading;
      MaterialCircleView mcvCollectLoading = ViewBindings.findChildViewById(rootView, id);
      if (mcvCollectLoading == null) {
        break missingId;
      }

      id = R.id.tv_collect_done;
      TextView tvCollectDone = ViewBindings.findChildViewById(rootView, id);
      if (tvCollectDone == null) {
        break missingId;
      }

      id = R.id.mcv_bookmark_loading;
      MaterialCircleView mcvBookmarkLoading = ViewBindings.findChildViewById(rootView, id);
      if (mcvBookmarkLoading == null) {
        break missingId;
      }

      id = R.id.tv_bookmark_done;
      TextView tvBookmarkDone = ViewBindings.findChildViewById(rootView, id);
      if (tvBookmarkDone == null) {
        break missingId;
      }

      id = R.id.mcv_reading_loading;
      MaterialCircleView mcvReadingLoading = ViewBindings.findChildViewById(rootView, id);
      if (mcvReadingLoading == null) {
        break missingId;
      }

      id = R.id.tv_reading_done;
      TextView tvReadingDone = ViewBindings.findChildViewById(rootView, id);
      if (tvReadingDone == null) {
        break missingId;
      }

      id = R.id.mcv_history_loading;
      MaterialCircleView mcvHistoryLoading = ViewBindings.findChildViewById(rootView, id);
      if (mcvHistoryLoading == null) {
        break missingId;
      }

      id = R.id.tv_history_done;
      TextView tvHistoryDone = ViewBindings.findChildViewById(rootView, id);
      if (tvHistoryDone == null) {
        break missingId;
      }

      id = R.id.mcv_bookshelf_loading;
      MaterialCircleView mcvBookshelfLoading = ViewBindings.findChildViewById(rootView, id);
      if (mcvBookshelfLoading == null) {
        break missingId;
      }

      id = R.id.tv_bookshelf_done;
      TextView tvBookshelfDone = ViewBindings.findChildViewById(rootView, id);
      if (tvBookshelfDone == null) {
        break missingId;
      }

      return new ActivityLoginWxBinding((RelativeLayout) rootView, ivBack, llLogin, linearLayout5, relativeLayout1, checkBox, tvPrivacy, llChoose, linearLayout4, linearLayout3, llSync, textView13, lineProView, mcvCollectLoading, tvCollectDone, mcvBookmarkLoading, tvBookmarkDone, mcvReadingLoading, tvReadingDone, mcvHistoryLoading, tvHistoryDone, mcvBookshelfLoading, tvBookshelfDone);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
