/*
 * Binds the activity_bookmark_folder_tree layout, whose root must be a RelativeLayout. It holds
 * the folder list, three divider or mask views, and a nested binding for an included toolbar
 * layout. bind looks each one up in order and throws, naming the first missing id, before any
 * instance is made.
 */
package com.solnevia.browser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solnevia.browser.R;

public final class ActivityBookmarkFolderTreeBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RecyclerView folderList;

  /**
   * A nested binding rather than a view: it wraps the subtree of the included layout.
   */
  @NonNull
  public final LayoutToolbarBinding toolbar;

  @NonNull
  public final View topDivider;

  @NonNull
  public final View bottomDivider;

  @NonNull
  public final View vDarkMask;

  /**
   * Called only by bind once every child was found; the two View-typed dividers come before
   * vDarkMask, and swapping them would still compile.
   */
  private ActivityBookmarkFolderTreeBinding(@NonNull RelativeLayout rootView,
      @NonNull RecyclerView folderList, @NonNull LayoutToolbarBinding toolbar,
      @NonNull View topDivider, @NonNull View bottomDivider,
      @NonNull View vDarkMask) {
    this.rootView = rootView;
    this.folderList = folderList;
    this.toolbar = toolbar;
    this.topDivider = topDivider;
    this.bottomDivider = bottomDivider;
    this.vDarkMask = vDarkMask;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBookmarkFolderTreeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBookmarkFolderTreeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is the layout root that bind casts. A true
    // attachToParent needs a non-null parent for the addView call.
    View root = inflater.inflate(R.layout.activity_bookmark_folder_tree, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBookmarkFolderTreeBinding bind(@NonNull View rootView) {
    // The id of the first missing child is kept so the error can name it.
    int id;
    missingId: {
      id = R.id.folder_tree_list;
      RecyclerView folderList = ViewBindings.findChildViewById(rootView, id);
      if (folderList == null) {
        break missingId;
      }

      // The include's root is checked for absence like any other child before it is handed on.
      id = R.id.include_tree_title_layout;
      View includeTreeTitleLayout = ViewBindings.findChildViewById(rootView, id);
      if (includeTreeTitleLayout == null) {
        break missingId;
      }
      // Builds the nested binding from the included layout's own root, so toolbar's views are
      // looked up within that subtree.
      LayoutToolbarBinding toolbar = LayoutToolbarBinding.bind(includeTreeTitleLayout);

      id = R.id.v_tree_title_top_line;
      View topDivider = ViewBindings.findChildViewById(rootView, id);
      if (topDivider == null) {
        break missingId;
      }

      id = R.id.v_tree_title_bottom_line;
      View bottomDivider = ViewBindings.findChildViewById(rootView, id);
      if (bottomDivider == null) {
        break missingId;
      }
      id = R.id.v_dark_mask;
      View vDarkMask = ViewBindings.findChildViewById(rootView, id);
      if (vDarkMask == null) {
        break missingId;
      }


      // The root is cast to RelativeLayout only after all lookups, so a root of another type fails
      // here with ClassCastException.
      return new ActivityBookmarkFolderTreeBinding((RelativeLayout) rootView, folderList, toolbar,
          topDivider, bottomDivider, vDarkMask);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
