package com.solnevia.browser.databinding;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solnevia.browser.R;

/**
 * Binding for R.layout.activity_bookmark_navigate.
 */
public final class ActivityBookmarkNavigateBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ToolbarBinding titleBar;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final LinearLayout bottomBar;

  @NonNull
  public final LinearLayout layoutNormal;

  @NonNull
  public final TextView addFolder;

  @NonNull
  public final LinearLayout editBar;

  @NonNull
  public final LinearLayout layoutEdit;

  @NonNull
  public final LinearLayout selectAll;

  @NonNull
  public final TextView selectAllText;

  @NonNull
  public final TextView move;

  @NonNull
  public final TextView delete;

  @NonNull
  public final TextView more;

  @NonNull
  public final View vDarkMask;

  private ActivityBookmarkNavigateBinding(@NonNull LinearLayout rootView,
      @NonNull ToolbarBinding titleBar,
      @NonNull RecyclerView recyclerView,
      @NonNull LinearLayout bottomBar,
      @NonNull LinearLayout layoutNormal,
      @NonNull TextView addFolder,
      @NonNull LinearLayout editBar,
      @NonNull LinearLayout layoutEdit,
      @NonNull LinearLayout selectAll,
      @NonNull TextView selectAllText,
      @NonNull TextView move,
      @NonNull TextView delete,
      @NonNull TextView more,
      @NonNull View vDarkMask) {
    this.rootView = rootView;
    this.titleBar = titleBar;
    this.recyclerView = recyclerView;
    this.bottomBar = bottomBar;
    this.layoutNormal = layoutNormal;
    this.addFolder = addFolder;
    this.editBar = editBar;
    this.layoutEdit = layoutEdit;
    this.selectAll = selectAll;
    this.selectAllText = selectAllText;
    this.move = move;
    this.delete = delete;
    this.more = more;
    this.vDarkMask = vDarkMask;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBookmarkNavigateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBookmarkNavigateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_bookmark_navigate, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBookmarkNavigateBinding bind(@NonNull View rootView) {
    // The id of the first missing child is kept so the error can name it.
    int id;
    missingId: {
      id = R.id.title_bar;
      Toolbar titleBarView = ViewBindings.findChildViewById(rootView, id);
      if (titleBarView == null) {
        break missingId;
      }
      ToolbarBinding titleBar = ToolbarBinding.bind(titleBarView);

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.bottom_bar;
      LinearLayout bottomBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomBar == null) {
        break missingId;
      }

      id = R.id.layout_normal;
      LinearLayout layoutNormal = ViewBindings.findChildViewById(rootView, id);
      if (layoutNormal == null) {
        break missingId;
      }

      id = R.id.add_folder;
      TextView addFolder = ViewBindings.findChildViewById(rootView, id);
      if (addFolder == null) {
        break missingId;
      }

      id = R.id.edit_bar;
      LinearLayout editBar = ViewBindings.findChildViewById(rootView, id);
      if (editBar == null) {
        break missingId;
      }

      id = R.id.layout_edit;
      LinearLayout layoutEdit = ViewBindings.findChildViewById(rootView, id);
      if (layoutEdit == null) {
        break missingId;
      }

      id = R.id.select_all;
      LinearLayout selectAll = ViewBindings.findChildViewById(rootView, id);
      if (selectAll == null) {
        break missingId;
      }

      id = R.id.select_all_text;
      TextView selectAllText = ViewBindings.findChildViewById(rootView, id);
      if (selectAllText == null) {
        break missingId;
      }

      id = R.id.move;
      TextView move = ViewBindings.findChildViewById(rootView, id);
      if (move == null) {
        break missingId;
      }

      id = R.id.delete;
      TextView delete = ViewBindings.findChildViewById(rootView, id);
      if (delete == null) {
        break missingId;
      }

      id = R.id.more;
      TextView more = ViewBindings.findChildViewById(rootView, id);
      if (more == null) {
        break missingId;
      }

      id = R.id.v_dark_mask;
      View vDarkMask = ViewBindings.findChildViewById(rootView, id);
      if (vDarkMask == null) {
        break missingId;
      }

      return new ActivityBookmarkNavigateBinding((LinearLayout) rootView, titleBar, recyclerView, bottomBar, layoutNormal, addFolder, editBar, layoutEdit, selectAll, selectAllText, move, delete, more, vDarkMask);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
