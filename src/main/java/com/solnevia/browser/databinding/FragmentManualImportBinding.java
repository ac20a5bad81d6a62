/*
 * Gathers a LinearLayout, two RecyclerViews and two TextViews from a RelativeLayout-rooted layout,
 * plus the root itself, into public final fields. bind finds the five children by id, uses the
 * root as footerLayout, and throws a NullPointerException naming the first missing one rather than
 * returning a partial binding.
 */
package com.solnevia.browser.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentManualImportBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout formLayout;

  @NonNull
  public final RecyclerView firstList;

  @NonNull
  public final RecyclerView secondList;

  /**
   * Points at the root, not a child view, so it is the same object getRoot returns.
   */
  @NonNull
  public final RelativeLayout footerLayout;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView subtitleText;

  /**
   * Private; bind is the only caller and passes only views that passed its null checks.
   */
  private FragmentManualImportBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout formLayout, @NonNull RecyclerView firstList,
      @NonNull RecyclerView secondList, @NonNull RelativeLayout footerLayout,
      @NonNull TextView titleText, @NonNull TextView subtitleText) {
    this.rootView = rootView;
    this.formLayout = formLayout;
    this.firstList = firstList;
    this.secondList = secondList;
    this.footerLayout = footerLayout;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentManualImportBinding bind(@NonNull View rootView) {
    // Kept outside the labeled block so the error path knows which lookup came back null.
    int id;
    missingId: {
      id = 2131362889;
      LinearLayout formLayout = ViewBindings.findChildViewById(rootView, id);
      if (formLayout == null) {
        break missingId;
      }

      id = 2131363271;
      RecyclerView firstList = ViewBindings.findChildViewById(rootView, id);
      if (firstList == null) {
        break missingId;
      }

      id = 2131363287;
      RecyclerView secondList = ViewBindings.findChildViewById(rootView, id);
      if (secondList == null) {
        break missingId;
      }

      // The root is cast after the first three lookups, so a root that is not a RelativeLayout
      // fails with ClassCastException only once they succeed.
      RelativeLayout footerLayout = (RelativeLayout) rootView;

      id = 2131364087;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = 2131364156;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      // The root goes in twice, as rootView and as footerLayout.
      return new FragmentManualImportBinding((RelativeLayout) rootView, formLayout, firstList,
          secondList, footerLayout, titleText, subtitleText);
    }
    // Example: if the two lists resolve but titleText is missing, id holds titleText's id here and
    // the message names its resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
