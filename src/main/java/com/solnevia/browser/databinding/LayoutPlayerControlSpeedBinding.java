/*
 * Binds an inflated playback-speed layout with a RelativeLayout root to fields for ten checkbox
 * options, a LinearLayout group, an inner RelativeLayout panel and a label. bind checks the
 * children one id at a time, speed_option_1 through speed_option_10 and then the group, panel and
 * label, and stops at the first id it cannot find. The constructor only copies the found views
 * into final fields, and getRoot returns the root that bind received.
 */
package com.solnevia.browser.databinding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solnevia.browser.R;

public final class LayoutPlayerControlSpeedBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * speedOption1 to speedOption10 each hold the CheckBox found under the id with the same number,
   * speed_option_1 to speed_option_10.
   */
  @NonNull
  public final CheckBox speedOption1;

  @NonNull
  public final CheckBox speedOption2;

  @NonNull
  public final CheckBox speedOption3;

  @NonNull
  public final CheckBox speedOption4;

  @NonNull
  public final CheckBox speedOption5;

  @NonNull
  public final CheckBox speedOption6;

  @NonNull
  public final CheckBox speedOption7;

  @NonNull
  public final CheckBox speedOption8;

  @NonNull
  public final CheckBox speedOption9;

  @NonNull
  public final CheckBox speedOption10;

  @NonNull
  public final LinearLayout speedGroup;

  @NonNull
  public final RelativeLayout speedPanel;

  @NonNull
  public final TextView speedLabel;

  /**
   * Refers to the same RelativeLayout as rootView, taken from the same cast in bind.
   */
  @NonNull
  public final RelativeLayout rootLayout;

  private LayoutPlayerControlSpeedBinding(@NonNull RelativeLayout rootView,
      @NonNull CheckBox speedOption1, @NonNull CheckBox speedOption2,
      @NonNull CheckBox speedOption3, @NonNull CheckBox speedOption4,
      @NonNull CheckBox speedOption5, @NonNull CheckBox speedOption6,
      @NonNull CheckBox speedOption7, @NonNull CheckBox speedOption8,
      @NonNull CheckBox speedOption9, @NonNull CheckBox speedOption10,
      @NonNull LinearLayout speedGroup, @NonNull RelativeLayout speedPanel,
      @NonNull TextView speedLabel, @NonNull RelativeLayout rootLayout) {
    this.rootView = rootView;
    this.speedOption1 = speedOption1;
    this.speedOption2 = speedOption2;
    this.speedOption3 = speedOption3;
    this.speedOption4 = speedOption4;
    this.speedOption5 = speedOption5;
    this.speedOption6 = speedOption6;
    this.speedOption7 = speedOption7;
    this.speedOption8 = speedOption8;
    this.speedOption9 = speedOption9;
    this.speedOption10 = speedOption10;
    this.speedGroup = speedGroup;
    this.speedPanel = speedPanel;
    this.speedLabel = speedLabel;
    this.rootLayout = rootLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * The order of the checks fixes which id is reported when several are missing: with
   * speed_option_3 and speed_label both absent, the break happens at speed_option_3 and
   * speed_label is never looked up.
   */
  @NonNull
  public static LayoutPlayerControlSpeedBinding bind(@NonNull View rootView) {
    // Breaks out to the error below as soon as a required view is missing.
    int id;
    missingId: {
      id = R.id.speed_option_1;
      CheckBox speedOption1 = ViewBindings.findChildViewById(rootView, id);
      if (speedOption1 == null) {
        break missingId;
      }

      id = R.id.speed_option_2;
      CheckBox speedOption2 = ViewBindings.findChildViewById(rootView, id);
      if (speedOption2 == null) {
        break missingId;
      }

      id = R.id.speed_option_3;
      CheckBox speedOption3 = ViewBindings.findChildViewById(rootView, id);
      if (speedOption3 == null) {
        break missingId;
      }

      id = R.id.speed_option_4;
      CheckBox speedOption4 = ViewBindings.findChildViewById(rootView, id);
      if (speedOption4 == null) {
        break missingId;
      }

      id = R.id.speed_option_5;
      CheckBox speedOption5 = ViewBindings.findChildViewById(rootView, id);
      if (speedOption5 == null) {
        break missingId;
      }

      id = R.id.speed_option_6;
      CheckBox speedOption6 = ViewBindings.findChildViewById(rootView, id);
      if (speedOption6 == null) {
        break missingId;
      }

      id = R.id.speed_option_7;
      CheckBox speedOption7 = ViewBindings.findChildViewById(rootView, id);
      if (speedOption7 == null) {
        break missingId;
      }

      id = R.id.speed_option_8;
      CheckBox speedOption8 = ViewBindings.findChildViewById(rootView, id);
      if (speedOption8 == null) {
        break missingId;
      }

      id = R.id.speed_option_9;
      CheckBox speedOption9 = ViewBindings.findChildViewById(rootView, id);
      if (speedOption9 == null) {
        break missingId;
      }

      id = R.id.speed_option_10;
      CheckBox speedOption10 = ViewBindings.findChildViewById(rootView, id);
      if (speedOption10 == null) {
        break missingId;
      }

      // The container views are checked after all ten options, so a missing option is reported
      // even when the group or panel is also absent.
      id = R.id.speed_group;
      LinearLayout speedGroup = ViewBindings.findChildViewById(rootView, id);
      if (speedGroup == null) {
        break missingId;
      }

      id = R.id.speed_panel;
      RelativeLayout speedPanel = ViewBindings.findChildViewById(rootView, id);
      if (speedPanel == null) {
        break missingId;
      }

      id = R.id.speed_label;
      TextView speedLabel = ViewBindings.findChildViewById(rootView, id);
      if (speedLabel == null) {
        break missingId;
      }

      // Only reached when all thirteen lookups succeed; a root that is not a RelativeLayout makes
      // this cast throw ClassCastException instead of the missing-view error.
      RelativeLayout rootLayout = (RelativeLayout) rootView;

      return new LayoutPlayerControlSpeedBinding((RelativeLayout) rootView, speedOption1,
          speedOption2, speedOption3, speedOption4, speedOption5, speedOption6, speedOption7,
          speedOption8, speedOption9, speedOption10, speedGroup, speedPanel, speedLabel,
          rootLayout);
    }
    // getResourceName turns the saved int id back into its full package:type/entry name for the
    // message, and the NullPointerException ends bind without building a binding.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
