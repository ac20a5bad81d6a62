package com.solnevia.browser.databinding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.kyleduo.switchbutton.SwitchButton;
import com.solnevia.browser.R;
import com.solnevia.browser.widgets.BHSeekBar;

/**
 * First reader settings page: brightness, health mode, text size, line spacing, indent, background and page orientation.
 */
public final class FragmentReadingSettingOneBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llContainer;

  @NonNull
  public final TextView btnReset;

  @NonNull
  public final ImageView ivSeekBar;

  @NonNull
  public final TextView tvSeekBarTitle;

  @NonNull
  public final BHSeekBar seekBar;

  @NonNull
  public final LinearLayout llHealthMode;

  @NonNull
  public final TextView tvHealthModeTitle;

  @NonNull
  public final TextView tvHealthModeDesc;

  @NonNull
  public final CheckBox cbHealthMode;

  @NonNull
  public final TextView tvTextSizeTitle;

  @NonNull
  public final FrameLayout btnTextSizeDecrease;

  @NonNull
  public final ImageView ivTextSizeDecrease;

  @NonNull
  public final TextView tvTextSize;

  @NonNull
  public final FrameLayout btnTextSizeIncrease;

  @NonNull
  public final ImageView ivTextSizeIncrease;

  @NonNull
  public final TextView tvLineSpacingTitle;

  @NonNull
  public final LinearLayout llLine1;

  @NonNull
  public final CheckBox cbLine1Bg;

  @NonNull
  public final CheckBox cbLine1;

  @NonNull
  public final LinearLayout llLine2;

  @NonNull
  public final CheckBox cbLine2Bg;

  @NonNull
  public final CheckBox cbLine2;

  @NonNull
  public final LinearLayout llLine3;

  @NonNull
  public final CheckBox cbLine3Bg;

  @NonNull
  public final CheckBox cbLine3;

  @NonNull
  public final LinearLayout llLine4;

  @NonNull
  public final CheckBox cbLine4Bg;

  @NonNull
  public final CheckBox cbLine4;

  @NonNull
  public final LinearLayout llLineIndent;

  @NonNull
  public final TextView tvLineIndentTitle;

  @NonNull
  public final SwitchButton switchLineIndent;

  @NonNull
  public final AppCompatCheckBox cbBg1;

  @NonNull
  public final AppCompatCheckBox cbBg2;

  @NonNull
  public final AppCompatCheckBox cbBg3;

  @NonNull
  public final AppCompatCheckBox cbBg4;

  @NonNull
  public final AppCompatCheckBox cbBg5;

  @NonNull
  public final AppCompatCheckBox cbBg6;

  @NonNull
  public final TextView tvOrientationTitle;

  @NonNull
  public final CheckBox cbOrientation1;

  @NonNull
  public final CheckBox cbOrientation2;

  @NonNull
  public final CheckBox cbOrientation3;

  private FragmentReadingSettingOneBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout llContainer, @NonNull TextView btnReset, @NonNull ImageView ivSeekBar, @NonNull TextView tvSeekBarTitle, @NonNull BHSeekBar seekBar, @NonNull LinearLayout llHealthMode, @NonNull TextView tvHealthModeTitle, @NonNull TextView tvHealthModeDesc, @NonNull CheckBox cbHealthMode, @NonNull TextView tvTextSizeTitle, @NonNull FrameLayout btnTextSizeDecrease, @NonNull ImageView ivTextSizeDecrease, @NonNull TextView tvTextSize, @NonNull FrameLayout btnTextSizeIncrease, @NonNull ImageView ivTextSizeIncrease, @NonNull TextView tvLineSpacingTitle, @NonNull LinearLayout llLine1, @NonNull CheckBox cbLine1Bg, @NonNull CheckBox cbLine1, @NonNull LinearLayout llLine2, @NonNull CheckBox cbLine2Bg, @NonNull CheckBox cbLine2, @NonNull LinearLayout llLine3, @NonNull CheckBox cbLine3Bg, @NonNull CheckBox cbLine3, @NonNull LinearLayout llLine4, @NonNull CheckBox cbLine4Bg, @NonNull CheckBox cbLine4, @NonNull LinearLayout llLineIndent, @NonNull TextView tvLineIndentTitle, @NonNull SwitchButton switchLineIndent, @NonNull AppCompatCheckBox cbBg1, @NonNull AppCompatCheckBox cbBg2, @NonNull AppCompatCheckBox cbBg3, @NonNull AppCompatCheckBox cbBg4, @NonNull AppCompatCheckBox cbBg5, @NonNull AppCompatCheckBox cbBg6, @NonNull TextView tvOrientationTitle, @NonNull CheckBox cbOrientation1, @NonNull CheckBox cbOrientation2, @NonNull CheckBox cbOrientation3) {
    this.rootView = rootView;
    this.llContainer = llContainer;
    this.btnReset = btnReset;
    this.ivSeekBar = ivSeekBar;
    this.tvSeekBarTitle = tvSeekBarTitle;
    this.seekBar = seekBar;
    this.llHealthMode = llHealthMode;
    this.tvHealthModeTitle = tvHealthModeTitle;
    this.tvHealthModeDesc = tvHealthModeDesc;
    this.cbHealthMode = cbHealthMode;
    this.tvTextSizeTitle = tvTextSizeTitle;
    this.btnTextSizeDecrease = btnTextSizeDecrease;
    this.ivTextSizeDecrease = ivTextSizeDecrease;
    this.tvTextSize = tvTextSize;
    this.btnTextSizeIncrease = btnTextSizeIncrease;
    this.ivTextSizeIncrease = ivTextSizeIncrease;
    this.tvLineSpacingTitle = tvLineSpacingTitle;
    this.llLine1 = llLine1;
    this.cbLine1Bg = cbLine1Bg;
    this.cbLine1 = cbLine1;
    this.llLine2 = llLine2;
    this.cbLine2Bg = cbLine2Bg;
    this.cbLine2 = cbLine2;
    this.llLine3 = llLine3;
    this.cbLine3Bg = cbLine3Bg;
    this.cbLine3 = cbLine3;
    this.llLine4 = llLine4;
    this.cbLine4Bg = cbLine4Bg;
    this.cbLine4 = cbLine4;
    this.llLineIndent = llLineIndent;
    this.tvLineIndentTitle = tvLineIndentTitle;
    this.switchLineIndent = switchLineIndent;
    this.cbBg1 = cbBg1;
    this.cbBg2 = cbBg2;
    this.cbBg3 = cbBg3;
    this.cbBg4 = cbBg4;
    this.cbBg5 = cbBg5;
    this.cbBg6 = cbBg6;
    this.tvOrientationTitle = tvOrientationTitle;
    this.cbOrientation1 = cbOrientation1;
    this.cbOrientation2 = cbOrientation2;
    this.cbOrientation3 = cbOrientation3;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentReadingSettingOneBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.ll_container;
      LinearLayout llContainer = ViewBindings.findChildViewById(rootView, id);
      if (llContainer == null) {
        break missingId;
      }
      id = R.id.btn_reset;
      TextView btnReset = ViewBindings.findChildViewById(rootView, id);
      if (btnReset == null) {
        break missingId;
      }
      id = R.id.iv_seek_bar;
      ImageView ivSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (ivSeekBar == null) {
        break missingId;
      }
      id = R.id.tv_seek_bar_title;
      TextView tvSeekBarTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSeekBarTitle == null) {
        break missingId;
      }
      id = R.id.seek_bar;
      BHSeekBar seekBar = ViewBindings.findChildViewById(rootView, id);
      if (seekBar == null) {
        break missingId;
      }
      id = R.id.ll_health_mode;
      LinearLayout llHealthMode = ViewBindings.findChildViewById(rootView, id);
      if (llHealthMode == null) {
        break missingId;
      }
      id = R.id.tv_health_mode_title;
      TextView tvHealthModeTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvHealthModeTitle == null) {
        break missingId;
      }
      id = R.id.tv_health_mode_desc;
      TextView tvHealthModeDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvHealthModeDesc == null) {
        break missingId;
      }
      id = R.id.cb_health_mode;
      CheckBox cbHealthMode = ViewBindings.findChildViewById(rootView, id);
      if (cbHealthMode == null) {
        break missingId;
      }
      id = R.id.tv_text_size_title;
      TextView tvTextSizeTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTextSizeTitle == null) {
        break missingId;
      }
      id = R.id.btn_text_size_decrease;
      FrameLayout btnTextSizeDecrease = ViewBindings.findChildViewById(rootView, id);
      if (btnTextSizeDecrease == null) {
        break missingId;
      }
      id = R.id.iv_text_size_decrease;
      ImageView ivTextSizeDecrease = ViewBindings.findChildViewById(rootView, id);
      if (ivTextSizeDecrease == null) {
        break missingId;
      }
      id = R.id.tv_text_size;
      TextView tvTextSize = ViewBindings.findChildViewById(rootView, id);
      if (tvTextSize == null) {
        break missingId;
      }
      id = R.id.btn_text_size_increase;
      FrameLayout btnTextSizeIncrease = ViewBindings.findChildViewById(rootView, id);
      if (btnTextSizeIncrease == null) {
        break missingId;
      }
      id = R.id.iv_text_size_increase;
      ImageView ivTextSizeIncrease = ViewBindings.findChildViewById(rootView, id);
      if (ivTextSizeIncrease == null) {
        break missingId;
      }
      id = R.id.tv_line_spacing_title;
      TextView tvLineSpacingTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvLineSpacingTitle == null) {
        break missingId;
      }
      id = R.id.ll_line1;
      LinearLayout llLine1 = ViewBindings.findChildViewById(rootView, id);
      if (llLine1 == null) {
        break missingId;
      }
      id = R.id.cb_line_1_bg;
      CheckBox cbLine1Bg = ViewBindings.findChildViewById(rootView, id);
      if (cbLine1Bg == null) {
        break missingId;
      }
      id = R.id.cb_line_1;
      CheckBox cbLine1 = ViewBindings.findChildViewById(rootView, id);
      if (cbLine1 == null) {
        break missingId;
      }
      id = R.id.ll_line2;
      LinearLayout llLine2 = ViewBindings.findChildViewById(rootView, id);
      if (llLine2 == null) {
        break missingId;
      }
      id = R.id.cb_line_2_bg;
      CheckBox cbLine2Bg = ViewBindings.findChildViewById(rootView, id);
      if (cbLine2Bg == null) {
        break missingId;
      }
      id = R.id.cb_line_2;
      CheckBox cbLine2 = ViewBindings.findChildViewById(rootView, id);
      if (cbLine2 == null) {
        break missingId;
      }
      id = R.id.ll_line3;
      LinearLayout llLine3 = ViewBindings.findChildViewById(rootView, id);
      if (llLine3 == null) {
        break missingId;
      }
      id = R.id.cb_line_3_bg;
      CheckBox cbLine3Bg = ViewBindings.findChildViewById(rootView, id);
      if (cbLine3Bg == null) {
        break missingId;
      }
      id = R.id.cb_line_3;
      CheckBox cbLine3 = ViewBindings.findChildViewById(rootView, id);
      if (cbLine3 == null) {
        break missingId;
      }
      id = R.id.ll_line4;
      LinearLayout llLine4 = ViewBindings.findChildViewById(rootView, id);
      if (llLine4 == null) {
        break missingId;
      }
      id = R.id.cb_line_4_bg;
      CheckBox cbLine4Bg = ViewBindings.findChildViewById(rootView, id);
      if (cbLine4Bg == null) {
        break missingId;
      }
      id = R.id.cb_line_4;
      CheckBox cbLine4 = ViewBindings.findChildViewById(rootView, id);
      if (cbLine4 == null) {
        break missingId;
      }
      id = R.id.ll_line_indent;
      LinearLayout llLineIndent = ViewBindings.findChildViewById(rootView, id);
      if (llLineIndent == null) {
        break missingId;
      }
      id = R.id.tv_line_indent_title;
      TextView tvLineIndentTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvLineIndentTitle == null) {
        break missingId;
      }
      id = R.id.switch_line_indent;
      SwitchButton switchLineIndent = ViewBindings.findChildViewById(rootView, id);
      if (switchLineIndent == null) {
        break missingId;
      }
      id = R.id.cb_bg_1;
      AppCompatCheckBox cbBg1 = ViewBindings.findChildViewById(rootView, id);
      if (cbBg1 == null) {
        break missingId;
      }
      id = R.id.cb_bg_2;
      AppCompatCheckBox cbBg2 = ViewBindings.findChildViewById(rootView, id);
      if (cbBg2 == null) {
        break missingId;
      }
      id = R.id.cb_bg_3;
      AppCompatCheckBox cbBg3 = ViewBindings.findChildViewById(rootView, id);
      if (cbBg3 == null) {
        break missingId;
      }
      id = R.id.cb_bg_4;
      AppCompatCheckBox cbBg4 = ViewBindings.findChildViewById(rootView, id);
      if (cbBg4 == null) {
        break missingId;
      }
      id = R.id.cb_bg_5;
      AppCompatCheckBox cbBg5 = ViewBindings.findChildViewById(rootView, id);
      if (cbBg5 == null) {
        break missingId;
      }
      id = R.id.cb_bg_6;
      AppCompatCheckBox cbBg6 = ViewBindings.findChildViewById(rootView, id);
      if (cbBg6 == null) {
        break missingId;
      }
      id = R.id.tv_orientation_title;
      TextView tvOrientationTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvOrientationTitle == null) {
        break missingId;
      }
      id = R.id.cb_orientation1;
      CheckBox cbOrientation1 = ViewBindings.findChildViewById(rootView, id);
      if (cbOrientation1 == null) {
        break missingId;
      }
      id = R.id.cb_orientation2;
      CheckBox cbOrientation2 = ViewBindings.findChildViewById(rootView, id);
      if (cbOrientation2 == null) {
        break missingId;
      }
      id = R.id.cb_orientation3;
      CheckBox cbOrientation3 = ViewBindings.findChildViewById(rootView, id);
      if (cbOrientation3 == null) {
        break missingId;
      }
      return new FragmentReadingSettingOneBinding((LinearLayout) rootView, llContainer, btnReset, ivSeekBar, tvSeekBarTitle, seekBar, llHealthMode, tvHealthModeTitle, tvHealthModeDesc, cbHealthMode, tvTextSizeTitle, btnTextSizeDecrease, ivTextSizeDecrease, tvTextSize, btnTextSizeIncrease, ivTextSizeIncrease, tvLineSpacingTitle, llLine1, cbLine1Bg, cbLine1, llLine2, cbLine2Bg, cbLine2, llLine3, cbLine3Bg, cbLine3, llLine4, cbLine4Bg, cbLine4, llLineIndent, tvLineIndentTitle, switchLineIndent, cbBg1, cbBg2, cbBg3, cbBg4, cbBg5, cbBg6, tvOrientationTitle, cbOrientation1, cbOrientation2, cbOrientation3);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
