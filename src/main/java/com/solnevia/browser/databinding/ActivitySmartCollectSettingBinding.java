/*
 * Turns the activity_smart_collect_setting layout into typed references to three CheckBoxes, three
 * RelativeLayout rows and the toolbar binding. inflate creates the views and passes them to bind,
 * which resolves the seven children in a fixed order, checkboxes first. The immutable binding is
 * built only when all are present; otherwise bind throws with the missing ID's resource name.
 * getRoot returns the top-level LinearLayout.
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

public final class ActivitySmartCollectSettingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox firstCheckBox;

  @NonNull
  public final CheckBox secondCheckBox;

  @NonNull
  public final CheckBox thirdCheckBox;

  @NonNull
  public final RelativeLayout firstItem;

  @NonNull
  public final RelativeLayout secondItem;

  @NonNull
  public final RelativeLayout thirdItem;

  @NonNull
  public final LayoutToolbarBinding toolbar;

  private ActivitySmartCollectSettingBinding(@NonNull LinearLayout rootView,
      @NonNull CheckBox firstCheckBox, @NonNull CheckBox secondCheckBox,
      @NonNull CheckBox thirdCheckBox, @NonNull RelativeLayout firstItem,
      @NonNull RelativeLayout secondItem, @NonNull RelativeLayout thirdItem,
      @NonNull LayoutToolbarBinding toolbar) {
    this.rootView = rootView;
    this.firstCheckBox = firstCheckBox;
    this.secondCheckBox = secondCheckBox;
    this.thirdCheckBox = thirdCheckBox;
    this.firstItem = firstItem;
    this.secondItem = secondItem;
    this.thirdItem = thirdItem;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySmartCollectSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the returned root is detached and has no container layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySmartCollectSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, the call returns this layout's root for bind, and parent lends only
    // layout params. parent must be non-null if attachToParent is true.
    View root = inflater.inflate(R.layout.activity_smart_collect_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySmartCollectSettingBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its resource name.
    int id;
    // Six lookups precede the toolbar; a null in any of them breaks here with id holding its ID,
    // skipping the toolbar wrap and the constructor.
    missingId: {
      id = R.id.first_checkBox;
      CheckBox firstCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (firstCheckBox == null) {
        break missingId;
      }

      id = R.id.second_checkBox;
      CheckBox secondCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (secondCheckBox == null) {
        break missingId;
      }

      id = R.id.third_checkBox;
      CheckBox thirdCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (thirdCheckBox == null) {
        break missingId;
      }

      // The rows use IDs prefixed smart_, while the checkbox IDs follow the first_checkBox form
      // with a capital B; resource IDs are matched exactly, so the layout must use these
      // spellings.
      id = R.id.smart_first_item;
      RelativeLayout firstItem = ViewBindings.findChildViewById(rootView, id);
      if (firstItem == null) {
        break missingId;
      }

      id = R.id.smart_second_item;
      RelativeLayout secondItem = ViewBindings.findChildViewById(rootView, id);
      if (secondItem == null) {
        break missingId;
      }

      id = R.id.smart_third_item;
      RelativeLayout thirdItem = ViewBindings.findChildViewById(rootView, id);
      if (thirdItem == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // Built only after every other view was found, since the toolbar is the last lookup.
      LayoutToolbarBinding binding_toolbar = LayoutToolbarBinding.bind(toolbar);

      // The cast requires a LinearLayout root; anything else throws ClassCastException.
      return new ActivitySmartCollectSettingBinding((LinearLayout) rootView, firstCheckBox,
          secondCheckBox, thirdCheckBox, firstItem, secondItem, thirdItem, binding_toolbar);
    }
    // Example: with no third_checkBox, the third check breaks and the message ends with
    // id/third_checkBox.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
