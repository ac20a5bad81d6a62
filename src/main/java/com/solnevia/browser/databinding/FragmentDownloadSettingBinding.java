/*
 * bind resolves tv_path, tv_task_count, tv_thread_count and tv_network in that order and throws a
 * NullPointerException naming the first one that is absent. Only when all four exist does it build
 * the binding, and getRoot then returns the same root.
 */
package com.solnevia.browser.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solnevia.browser.R;

/**
 * A LinearLayout root with the four read-only setting texts: download path, task count, thread
 * count and network.
 */
public final class FragmentDownloadSettingBinding implements ViewBinding {
  @NonNull
  private LinearLayout rootView;

  @NonNull
  public final TextView tvPath;

  @NonNull
  public final TextView tvTaskCount;

  @NonNull
  public final TextView tvThreadCount;

  @NonNull
  public final TextView tvNetwork;

  /**
   * Private, so bind is the only source of instances and the only place the null checks happen.
   */
  private FragmentDownloadSettingBinding(@NonNull LinearLayout rootView, @NonNull TextView tvPath,
      @NonNull TextView tvTaskCount, @NonNull TextView tvThreadCount, @NonNull TextView tvNetwork) {
    this.rootView = rootView;
    this.tvPath = tvPath;
    this.tvTaskCount = tvTaskCount;
    this.tvThreadCount = tvThreadCount;
    this.tvNetwork = tvNetwork;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDownloadSettingBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup, so a break leaves it on the failing one; with
    // tv_thread_count missing, the two texts already found are dropped.
    missingId: {
      id = R.id.tv_path;
      TextView tvPath = ViewBindings.findChildViewById(rootView, id);
      if (tvPath == null) {
        break missingId;
      }
      id = R.id.tv_task_count;
      TextView tvTaskCount = ViewBindings.findChildViewById(rootView, id);
      if (tvTaskCount == null) {
        break missingId;
      }
      id = R.id.tv_thread_count;
      TextView tvThreadCount = ViewBindings.findChildViewById(rootView, id);
      if (tvThreadCount == null) {
        break missingId;
      }
      id = R.id.tv_network;
      TextView tvNetwork = ViewBindings.findChildViewById(rootView, id);
      if (tvNetwork == null) {
        break missingId;
      }
      // The LinearLayout cast runs only after all lookups succeed; any other root type throws
      // ClassCastException here.
      return new FragmentDownloadSettingBinding((LinearLayout) rootView, tvPath, tvTaskCount,
          tvThreadCount, tvNetwork);
    }
    // getResourceName gives the package:type/name form of the failing id for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
