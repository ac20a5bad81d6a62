package com.solnevia.browser.databinding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.kyleduo.switchbutton.SwitchButton;
import com.solnevia.browser.R;

/**
 * Second reader settings page: reset, volume-key paging, auto save, hidden status bar, traditional-to-simplified and keep-screen-on.
 */
public final class FragmentReadingSettingTwoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout layoutBg;

  @NonNull
  public final LinearLayout layoutReset;

  @NonNull
  public final ImageView ivReset;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvHint;

  @NonNull
  public final SwitchButton switchVolumeKey;

  @NonNull
  public final SwitchButton switchAutoSave;

  @NonNull
  public final SwitchButton switchHideStatus;

  @NonNull
  public final TextView tvLabel;

  @NonNull
  public final CheckBox switchT2s;

  @NonNull
  public final CheckBox switchKeepScreenOn;

  private FragmentReadingSettingTwoBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout layoutBg, @NonNull LinearLayout layoutReset, @NonNull ImageView ivReset, @NonNull TextView tvTitle, @NonNull TextView tvHint, @NonNull SwitchButton switchVolumeKey, @NonNull SwitchButton switchAutoSave, @NonNull SwitchButton switchHideStatus, @NonNull TextView tvLabel, @NonNull CheckBox switchT2s, @NonNull CheckBox switchKeepScreenOn) {
    this.rootView = rootView;
    this.layoutBg = layoutBg;
    this.layoutReset = layoutReset;
    this.ivReset = ivReset;
    this.tvTitle = tvTitle;
    this.tvHint = tvHint;
    this.switchVolumeKey = switchVolumeKey;
    this.switchAutoSave = switchAutoSave;
    this.switchHideStatus = switchHideStatus;
    this.tvLabel = tvLabel;
    this.switchT2s = switchT2s;
    this.switchKeepScreenOn = switchKeepScreenOn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentReadingSettingTwoBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.layout_bg;
      LinearLayout layoutBg = ViewBindings.findChildViewById(rootView, id);
      if (layoutBg == null) {
        break missingId;
      }
      id = R.id.layout_reset;
      LinearLayout layoutReset = ViewBindings.findChildViewById(rootView, id);
      if (layoutReset == null) {
        break missingId;
      }
      id = R.id.iv_reset;
      ImageView ivReset = ViewBindings.findChildViewById(rootView, id);
      if (ivReset == null) {
        break missingId;
      }
      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }
      id = R.id.tv_hint;
      TextView tvHint = ViewBindings.findChildViewById(rootView, id);
      if (tvHint == null) {
        break missingId;
      }
      id = R.id.switch_volume_key;
      SwitchButton switchVolumeKey = ViewBindings.findChildViewById(rootView, id);
      if (switchVolumeKey == null) {
        break missingId;
      }
      id = R.id.switch_auto_save;
      SwitchButton switchAutoSave = ViewBindings.findChildViewById(rootView, id);
      if (switchAutoSave == null) {
        break missingId;
      }
      id = R.id.switch_hide_status;
      SwitchButton switchHideStatus = ViewBindings.findChildViewById(rootView, id);
      if (switchHideStatus == null) {
        break missingId;
      }
      id = R.id.tv_label;
      TextView tvLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvLabel == null) {
        break missingId;
      }
      id = R.id.switch_t2s;
      CheckBox switchT2s = ViewBindings.findChildViewById(rootView, id);
      if (switchT2s == null) {
        break missingId;
      }
      id = R.id.switch_keep_screen_on;
      CheckBox switchKeepScreenOn = ViewBindings.findChildViewById(rootView, id);
      if (switchKeepScreenOn == null) {
        break missingId;
      }
      return new FragmentReadingSettingTwoBinding((LinearLayout) rootView, layoutBg, layoutReset, ivReset, tvTitle, tvHint, switchVolumeKey, switchAutoSave, switchHideStatus, tvLabel, switchT2s, switchKeepScreenOn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
