/*
 * Gives typed access to a LinearLayout root and eight required children, among them a
 * QuickEditText, a RecyclerView and three RelativeLayouts. bind looks them up by id and names the
 * first one missing in a thrown NullPointerException. It passes only a complete set to the private
 * constructor, so no field of a built instance is null. Unlike the RelativeLayout bindings beside
 * it, this one casts the root to LinearLayout.
 */
package com.solnevia.browser.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solnevia.browser.R;
import com.solnevia.browser.widgets.QuickEditText;

public final class FragmentDownloadSearchBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as the app's QuickEditText; the generic lookup casts to it, so any other view class
   * under et_search_input fails with ClassCastException.
   */
  @NonNull
  public final QuickEditText searchInput;

  @NonNull
  public final ImageView searchIcon;

  /**
   * Bound from ll_first_block, the id the category binding uses for firstBlock; each layout
   * resolves that id within its own view tree.
   */
  @NonNull
  public final LinearLayout filterLayout;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Bound from rl_search_first_item and rl_search_second_item, not from the rl_first_item ids of
   * the category binding.
   */
  @NonNull
  public final RelativeLayout firstContainer;

  @NonNull
  public final RelativeLayout secondContainer;

  @NonNull
  public final TextView emptyText;

  @NonNull
  public final RelativeLayout rlClearText;

  private FragmentDownloadSearchBinding(@NonNull LinearLayout rootView,
      @NonNull QuickEditText searchInput, @NonNull ImageView searchIcon,
      @NonNull LinearLayout filterLayout, @NonNull RecyclerView recyclerView,
      @NonNull RelativeLayout firstContainer, @NonNull RelativeLayout secondContainer,
      @NonNull TextView emptyText, @NonNull RelativeLayout rlClearText) {
    this.rootView = rootView;
    this.searchInput = searchInput;
    this.searchIcon = searchIcon;
    this.filterLayout = filterLayout;
    this.recyclerView = recyclerView;
    this.firstContainer = firstContainer;
    this.secondContainer = secondContainer;
    this.emptyText = emptyText;
    this.rlClearText = rlClearText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Eight lookups run in field order, and the first missing view ends the search and is the one
   * named in the error.
   */
  @NonNull
  public static FragmentDownloadSearchBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id so the error can name it.
    int id;
    // id tracks the current lookup. For example, if tv_empty_text is absent, the six views found
    // before it are dropped, the error names tv_empty_text, and rl_clear_text is never checked.
    missingId: {
      id = R.id.et_search_input;
      QuickEditText searchInput = ViewBindings.findChildViewById(rootView, id);
      if (searchInput == null) {
        break missingId;
      }

      id = R.id.iv_search_icon;
      ImageView searchIcon = ViewBindings.findChildViewById(rootView, id);
      if (searchIcon == null) {
        break missingId;
      }

      id = R.id.ll_first_block;
      LinearLayout filterLayout = ViewBindings.findChildViewById(rootView, id);
      if (filterLayout == null) {
        break missingId;
      }

      id = R.id.rv_download_list;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.rl_search_first_item;
      RelativeLayout firstContainer = ViewBindings.findChildViewById(rootView, id);
      if (firstContainer == null) {
        break missingId;
      }

      id = R.id.rl_search_second_item;
      RelativeLayout secondContainer = ViewBindings.findChildViewById(rootView, id);
      if (secondContainer == null) {
        break missingId;
      }

      id = R.id.tv_empty_text;
      TextView emptyText = ViewBindings.findChildViewById(rootView, id);
      if (emptyText == null) {
        break missingId;
      }

      id = R.id.rl_clear_text;
      RelativeLayout rlClearText = ViewBindings.findChildViewById(rootView, id);
      if (rlClearText == null) {
        break missingId;
      }

      // The root cast runs after all eight lookups pass, so a root that is not a LinearLayout
      // throws ClassCastException rather than the missing-view error.
      return new FragmentDownloadSearchBinding((LinearLayout) rootView, searchInput, searchIcon,
          filterLayout, recyclerView, firstContainer, secondContainer, emptyText, rlClearText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
