package com.solnevia.browser.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solnevia.browser.R;
import com.solnevia.browser.widgets.BHVerticalSeekBar;
import com.wang.avi.AVLoadingIndicatorView;

/**
 * The reader's catalogue: chapter list with a vertical seek bar, and a loading layer.
 */
public final class FragmentReadingCatalogBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RelativeLayout catalogContainer;

  @NonNull
  public final RecyclerView rvCatalog;

  @NonNull
  public final BHVerticalSeekBar seekBar;

  @NonNull
  public final LinearLayout loadingLayout;

  @NonNull
  public final AVLoadingIndicatorView loadingIndicator;

  private FragmentReadingCatalogBinding(@NonNull FrameLayout rootView, @NonNull RelativeLayout catalogContainer, @NonNull RecyclerView rvCatalog, @NonNull BHVerticalSeekBar seekBar, @NonNull LinearLayout loadingLayout, @NonNull AVLoadingIndicatorView loadingIndicator) {
    this.rootView = rootView;
    this.catalogContainer = catalogContainer;
    this.rvCatalog = rvCatalog;
    this.seekBar = seekBar;
    this.loadingLayout = loadingLayout;
    this.loadingIndicator = loadingIndicator;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentReadingCatalogBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.catalog_container;
      RelativeLayout catalogContainer = ViewBindings.findChildViewById(rootView, id);
      if (catalogContainer == null) {
        break missingId;
      }
      id = R.id.rv_catalog;
      RecyclerView rvCatalog = ViewBindings.findChildViewById(rootView, id);
      if (rvCatalog == null) {
        break missingId;
      }
      id = R.id.seek_bar;
      BHVerticalSeekBar seekBar = ViewBindings.findChildViewById(rootView, id);
      if (seekBar == null) {
        break missingId;
      }
      id = R.id.loading_layout;
      LinearLayout loadingLayout = ViewBindings.findChildViewById(rootView, id);
      if (loadingLayout == null) {
        break missingId;
      }
      id = R.id.loading_indicator;
      AVLoadingIndicatorView loadingIndicator = ViewBindings.findChildViewById(rootView, id);
      if (loadingIndicator == null) {
        break missingId;
      }
      return new FragmentReadingCatalogBinding((FrameLayout) rootView, catalogContainer, rvCatalog, seekBar, loadingLayout, loadingIndicator);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
