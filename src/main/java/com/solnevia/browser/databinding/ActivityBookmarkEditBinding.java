/*
 * Gives typed access to the 23 required children of the activity_bookmark_edit layout, whose root
 * must be a LinearLayout. Either inflate overload creates the tree and passes it to bind. bind
 * finds every child by id in a fixed order and only then calls the private constructor. A missing
 * child ends in a NullPointerException that names the first absent id instead of producing a
 * partial binding.
 */
package com.solnevia.browser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solnevia.browser.R;

public final class ActivityBookmarkEditBinding implements ViewBinding {
  /**
   * Exposed through getRoot, typed as LinearLayout to match the cast in bind.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Field names need not match ids; each field is tied to the id it is looked up by in bind. For
   * example, folderCheckBox comes from bookmark_edit_checkbox and favoriteCheckBox from cb_like.
   */
  @NonNull
  public final CheckBox folderCheckBox;

  @NonNull
  public final CheckBox favoriteCheckBox;

  @NonNull
  public final ImageView iconView;

  @NonNull
  public final EditText titleInput;

  @NonNull
  public final EditText urlInput;

  @NonNull
  public final ImageView clearTitleButton;

  @NonNull
  public final ImageView clearUrlButton;

  @NonNull
  public final RelativeLayout folderRow;

  @NonNull
  public final RelativeLayout nameRow;

  @NonNull
  public final RelativeLayout urlRow;

  @NonNull
  public final RelativeLayout noteRow;

  @NonNull
  public final RelativeLayout tagRow;

  @NonNull
  public final RelativeLayout deleteRow;

  @NonNull
  public final TextView folderLabel;

  @NonNull
  public final TextView titleLabel;

  @NonNull
  public final TextView urlLabel;

  @NonNull
  public final TextView noteLabel;

  @NonNull
  public final TextView tagLabel;

  @NonNull
  public final TextView deleteText;

  @NonNull
  public final TextView saveText;

  /**
   * These three are typed as plain View, so callers get only View methods, and bind accepts a view
   * of any class under their ids.
   */
  @NonNull
  public final View firstDivider;

  @NonNull
  public final View secondDivider;

  @NonNull
  public final View vDarkMask;

  /**
   * Reached only from bind after every lookup succeeded. Several parameters share a type, so a
   * reordered argument list would compile yet bind fields to the wrong views.
   */
  private ActivityBookmarkEditBinding(@NonNull LinearLayout rootView,
      @NonNull CheckBox folderCheckBox, @NonNull CheckBox favoriteCheckBox,
      @NonNull ImageView iconView, @NonNull EditText titleInput, @NonNull EditText urlInput,
      @NonNull ImageView clearTitleButton, @NonNull ImageView clearUrlButton,
      @NonNull RelativeLayout folderRow, @NonNull RelativeLayout nameRow,
      @NonNull RelativeLayout urlRow, @NonNull RelativeLayout noteRow,
      @NonNull RelativeLayout tagRow, @NonNull RelativeLayout deleteRow,
      @NonNull TextView folderLabel, @NonNull TextView titleLabel, @NonNull TextView urlLabel,
      @NonNull TextView noteLabel, @NonNull TextView tagLabel, @NonNull TextView deleteText,
      @NonNull TextView saveText, @NonNull View firstDivider, @NonNull View secondDivider,
      @NonNull View vDarkMask) {
    this.rootView = rootView;
    this.folderCheckBox = folderCheckBox;
    this.favoriteCheckBox = favoriteCheckBox;
    this.iconView = iconView;
    this.titleInput = titleInput;
    this.urlInput = urlInput;
    this.clearTitleButton = clearTitleButton;
    this.clearUrlButton = clearUrlButton;
    this.folderRow = folderRow;
    this.nameRow = nameRow;
    this.urlRow = urlRow;
    this.noteRow = noteRow;
    this.tagRow = tagRow;
    this.deleteRow = deleteRow;
    this.folderLabel = folderLabel;
    this.titleLabel = titleLabel;
    this.urlLabel = urlLabel;
    this.noteLabel = noteLabel;
    this.tagLabel = tagLabel;
    this.deleteText = deleteText;
    this.saveText = saveText;
    this.firstDivider = firstDivider;
    this.secondDivider = secondDivider;
    this.vDarkMask = vDarkMask;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Forwards a null parent with attaching off, so the root is returned detached and without parent
   * layout params.
   */
  @NonNull
  public static ActivityBookmarkEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent may be true only with a non-null parent, since the method then calls
   * parent.addView directly.
   */
  @NonNull
  public static ActivityBookmarkEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false because LayoutInflater would otherwise return the parent rather
    // than the layout root that bind casts. Attaching, if requested, is done by the separate
    // addView.
    View root = inflater.inflate(R.layout.activity_bookmark_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * id is set before each lookup, so when a lookup returns null the break leaves id naming exactly
   * that child. For example, with rl_url and tv_save both missing, the walk stops at rl_url and
   * only rl_url appears in the message.
   */
  @NonNull
  public static ActivityBookmarkEditBinding bind(@NonNull View rootView) {
    // The id of the first missing child is kept so the error can name it.
    int id;
    // break leaves this block and skips the return, so the only way past the block's end is a
    // failed lookup.
    missingId: {
      // A view found under this id but of another class fails with ClassCastException when
      // assigned, because the generic result is cast to the declared type.
      id = R.id.bookmark_edit_checkbox;
      CheckBox folderCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (folderCheckBox == null) {
        break missingId;
      }

      id = R.id.cb_like;
      CheckBox favoriteCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (favoriteCheckBox == null) {
        break missingId;
      }

      id = R.id.iv_favicon;
      ImageView iconView = ViewBindings.findChildViewById(rootView, id);
      if (iconView == null) {
        break missingId;
      }

      id = R.id.et_name;
      EditText titleInput = ViewBindings.findChildViewById(rootView, id);
      if (titleInput == null) {
        break missingId;
      }

      id = R.id.et_url;
      EditText urlInput = ViewBindings.findChildViewById(rootView, id);
      if (urlInput == null) {
        break missingId;
      }

      id = R.id.iv_clear_name;
      ImageView clearTitleButton = ViewBindings.findChildViewById(rootView, id);
      if (clearTitleButton == null) {
        break missingId;
      }

      id = R.id.iv_clear_url;
      ImageView clearUrlButton = ViewBindings.findChildViewById(rootView, id);
      if (clearUrlButton == null) {
        break missingId;
      }

      id = R.id.rl_move_folder;
      RelativeLayout folderRow = ViewBindings.findChildViewById(rootView, id);
      if (folderRow == null) {
        break missingId;
      }

      id = R.id.rl_name;
      RelativeLayout nameRow = ViewBindings.findChildViewById(rootView, id);
      if (nameRow == null) {
        break missingId;
      }

      id = R.id.rl_url;
      RelativeLayout urlRow = ViewBindings.findChildViewById(rootView, id);
      if (urlRow == null) {
        break missingId;
      }

      id = R.id.rl_note;
      RelativeLayout noteRow = ViewBindings.findChildViewById(rootView, id);
      if (noteRow == null) {
        break missingId;
      }

      id = R.id.rl_tag;
      RelativeLayout tagRow = ViewBindings.findChildViewById(rootView, id);
      if (tagRow == null) {
        break missingId;
      }

      id = R.id.rl_delete_bookmark;
      RelativeLayout deleteRow = ViewBindings.findChildViewById(rootView, id);
      if (deleteRow == null) {
        break missingId;
      }

      id = R.id.tv_move_folder;
      TextView folderLabel = ViewBindings.findChildViewById(rootView, id);
      if (folderLabel == null) {
        break missingId;
      }

      id = R.id.tv_bookmark_name;
      TextView titleLabel = ViewBindings.findChildViewById(rootView, id);
      if (titleLabel == null) {
        break missingId;
      }

      id = R.id.tv_bookmark_url;
      TextView urlLabel = ViewBindings.findChildViewById(rootView, id);
      if (urlLabel == null) {
        break missingId;
      }

      id = R.id.tv_bookmark_note;
      TextView noteLabel = ViewBindings.findChildViewById(rootView, id);
      if (noteLabel == null) {
        break missingId;
      }

      id = R.id.tv_tag_manager;
      TextView tagLabel = ViewBindings.findChildViewById(rootView, id);
      if (tagLabel == null) {
        break missingId;
      }

      id = R.id.tv_delete;
      TextView deleteText = ViewBindings.findChildViewById(rootView, id);
      if (deleteText == null) {
        break missingId;
      }

      id = R.id.tv_save;
      TextView saveText = ViewBindings.findChildViewById(rootView, id);
      if (saveText == null) {
        break missingId;
      }

      // The last three lookups ask for plain View, so they can fail only by absence, never by
      // type.
      id = R.id.v_title_bottom_line;
      View firstDivider = ViewBindings.findChildViewById(rootView, id);
      if (firstDivider == null) {
        break missingId;
      }

      id = R.id.view_url;
      View secondDivider = ViewBindings.findChildViewById(rootView, id);
      if (secondDivider == null) {
        break missingId;
      }
      id = R.id.v_dark_mask;
      View vDarkMask = ViewBindings.findChildViewById(rootView, id);
      if (vDarkMask == null) {
        break missingId;
      }


      // The LinearLayout cast comes after all lookups, so a root of another type gets through
      // every check and then fails here.
      return new ActivityBookmarkEditBinding((LinearLayout) rootView, folderCheckBox, favoriteCheckBox,
          iconView, titleInput, urlInput, clearTitleButton, clearUrlButton, folderRow, nameRow,
          urlRow, noteRow, tagRow, deleteRow, folderLabel, titleLabel, urlLabel, noteLabel,
          tagLabel, deleteText, saveText, firstDivider, secondDivider, vDarkMask);
    }
    // The numeric id is resolved to its resource name so the error identifies the missing view by
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing keeps bind's @NonNull promise: callers never receive a binding with a missing
    // field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
