package com.solnevia.browser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solnevia.browser.R;

/**
 * Views of R.layout.fragment_history.
 */
public final class FragmentHistoryBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final LinearLayout defaultLayout;

  @NonNull
  public final TextView clearButton;

  @NonNull
  public final LinearLayout editLayout;

  @NonNull
  public final LinearLayout selectAllButton;

  @NonNull
  public final ImageView selectAllIcon;

  @NonNull
  public final TextView selectAllText;

  @NonNull
  public final TextView selectedCountText;

  @NonNull
  public final LinearLayout editBottomLayout;

  @NonNull
  public final TextView moreButton;

  @NonNull
  public final TextView deleteButton;

  private FragmentHistoryBinding(@NonNull RelativeLayout rootView, @NonNull RecyclerView recyclerView, @NonNull LinearLayout defaultLayout, @NonNull TextView clearButton, @NonNull LinearLayout editLayout, @NonNull LinearLayout selectAllButton, @NonNull ImageView selectAllIcon, @NonNull TextView selectAllText, @NonNull TextView selectedCountText, @NonNull LinearLayout editBottomLayout, @NonNull TextView moreButton, @NonNull TextView deleteButton) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.defaultLayout = defaultLayout;
    this.clearButton = clearButton;
    this.editLayout = editLayout;
    this.selectAllButton = selectAllButton;
    this.selectAllIcon = selectAllIcon;
    this.selectAllText = selectAllText;
    this.selectedCountText = selectedCountText;
    this.editBottomLayout = editBottomLayout;
    this.moreButton = moreButton;
    this.deleteButton = deleteButton;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHistoryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHistoryBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }
      id = R.id.default_layout;
      LinearLayout defaultLayout = ViewBindings.findChildViewById(rootView, id);
      if (defaultLayout == null) {
        break missingId;
      }
      id = R.id.clear_button;
      TextView clearButton = ViewBindings.findChildViewById(rootView, id);
      if (clearButton == null) {
        break missingId;
      }
      id = R.id.edit_layout;
      LinearLayout editLayout = ViewBindings.findChildViewById(rootView, id);
      if (editLayout == null) {
        break missingId;
      }
      id = R.id.select_all_button;
      LinearLayout selectAllButton = ViewBindings.findChildViewById(rootView, id);
      if (selectAllButton == null) {
        break missingId;
      }
      id = R.id.select_all_icon;
      ImageView selectAllIcon = ViewBindings.findChildViewById(rootView, id);
      if (selectAllIcon == null) {
        break missingId;
      }
      id = R.id.select_all_text;
      TextView selectAllText = ViewBindings.findChildViewById(rootView, id);
      if (selectAllText == null) {
        break missingId;
      }
      id = R.id.selected_count_text;
      TextView selectedCountText = ViewBindings.findChildViewById(rootView, id);
      if (selectedCountText == null) {
        break missingId;
      }
      id = R.id.edit_bottom_layout;
      LinearLayout editBottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (editBottomLayout == null) {
        break missingId;
      }
      id = R.id.more_button;
      TextView moreButton = ViewBindings.findChildViewById(rootView, id);
      if (moreButton == null) {
        break missingId;
      }
      id = R.id.delete_button;
      TextView deleteButton = ViewBindings.findChildViewById(rootView, id);
      if (deleteButton == null) {
        break missingId;
      }
      return new FragmentHistoryBinding((RelativeLayout) rootView, recyclerView, defaultLayout, clearButton, editLayout, selectAllButton, selectAllIcon, selectAllText, selectedCountText, editBottomLayout, moreButton, deleteButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
