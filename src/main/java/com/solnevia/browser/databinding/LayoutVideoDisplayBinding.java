/*
 * Binds a video display layout rooted in a FrameLayout: a player view, two frame layouts, and
 * eight included control layouts, each wrapped in its own binding class. bind finds each child by
 * id under the root; for an included layout it hands the found view to that layout's own static
 * bind and keeps the resulting binding instead of the bare view. Only after all eleven lookups
 * succeed is the private constructor called, and container is the root itself. The first missing
 * id aborts with a NullPointerException that names its resource.
 */
package com.solnevia.browser.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solnevia.browser.R;
import com.solnevia.browser.player.LgPlayerView;

public final class LayoutVideoDisplayBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LgPlayerView playerView;

  @NonNull
  public final FrameLayout frameOne;

  @NonNull
  public final FrameLayout frameTwo;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final LayoutPlayerControlErrorBinding errorControl;

  @NonNull
  public final LayoutPlayerControlLandscapeBinding landscapeControl;

  @NonNull
  public final LayoutPlayerControlLandscapeLockBinding landscapeLockControl;

  @NonNull
  public final LayoutPlayerControlLoadingBinding loadingControl;

  @NonNull
  public final LayoutPlayerControlPortraitBinding portraitControl;

  @NonNull
  public final LayoutPlayerControlPortraitFloatBinding portraitFloatControl;

  @NonNull
  public final LayoutPlayerControlSeekBinding seekControl;

  @NonNull
  public final LayoutPlayerControlSpeedBinding speedControl;

  private LayoutVideoDisplayBinding(@NonNull FrameLayout rootView,
      @NonNull LgPlayerView playerView, @NonNull FrameLayout frameOne, @NonNull FrameLayout frameTwo,
      @NonNull FrameLayout container, @NonNull LayoutPlayerControlErrorBinding errorControl,
      @NonNull LayoutPlayerControlLandscapeBinding landscapeControl,
      @NonNull LayoutPlayerControlLandscapeLockBinding landscapeLockControl,
      @NonNull LayoutPlayerControlLoadingBinding loadingControl,
      @NonNull LayoutPlayerControlPortraitBinding portraitControl,
      @NonNull LayoutPlayerControlPortraitFloatBinding portraitFloatControl,
      @NonNull LayoutPlayerControlSeekBinding seekControl,
      @NonNull LayoutPlayerControlSpeedBinding speedControl) {
    this.rootView = rootView;
    this.playerView = playerView;
    this.frameOne = frameOne;
    this.frameTwo = frameTwo;
    this.container = container;
    this.errorControl = errorControl;
    this.landscapeControl = landscapeControl;
    this.landscapeLockControl = landscapeLockControl;
    this.loadingControl = loadingControl;
    this.portraitControl = portraitControl;
    this.portraitFloatControl = portraitFloatControl;
    this.seekControl = seekControl;
    this.speedControl = speedControl;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutVideoDisplayBinding bind(@NonNull View rootView) {
    // Any missing child breaks out with its id for the error message.
    int id;
    missingId: {
      // The generic lookup casts to whatever type the local is declared as, so a view with this id
      // that is not an LgPlayerView fails with ClassCastException on this line instead of reaching
      // the null check.
      id = R.id.playerView;
      LgPlayerView playerView = ViewBindings.findChildViewById(rootView, id);
      if (playerView == null) {
        break missingId;
      }

      // The frame ids are written with underscores while the fields use camel case; the resource
      // names, not the field names, are what the error message shows.
      id = R.id.frame_one;
      FrameLayout frameOne = ViewBindings.findChildViewById(rootView, id);
      if (frameOne == null) {
        break missingId;
      }

      id = R.id.frame_two;
      FrameLayout frameTwo = ViewBindings.findChildViewById(rootView, id);
      if (frameTwo == null) {
        break missingId;
      }

      // container is the root, cast rather than searched for; a root that is not a FrameLayout
      // throws ClassCastException here, once the player and both frames were found.
      FrameLayout container = (FrameLayout) rootView;

      id = R.id.errorControl;
      // The included layout is first looked up as a plain View under its include id; the null
      // check must come before the nested bind call, because that bind takes a @NonNull view.
      View errorControl = ViewBindings.findChildViewById(rootView, id);
      if (errorControl == null) {
        break missingId;
      }
      // The nested bind receives only the errorControl subtree as its root.
      LayoutPlayerControlErrorBinding binding_errorControl = LayoutPlayerControlErrorBinding.bind(errorControl);

      id = R.id.landscapeControl;
      View landscapeControl = ViewBindings.findChildViewById(rootView, id);
      if (landscapeControl == null) {
        break missingId;
      }
      LayoutPlayerControlLandscapeBinding binding_landscapeControl = LayoutPlayerControlLandscapeBinding.bind(landscapeControl);

      id = R.id.landscapeLockControl;
      View landscapeLockControl = ViewBindings.findChildViewById(rootView, id);
      if (landscapeLockControl == null) {
        break missingId;
      }
      LayoutPlayerControlLandscapeLockBinding binding_landscapeLockControl = LayoutPlayerControlLandscapeLockBinding.bind(landscapeLockControl);

      id = R.id.loadingControl;
      View loadingControl = ViewBindings.findChildViewById(rootView, id);
      if (loadingControl == null) {
        break missingId;
      }
      LayoutPlayerControlLoadingBinding binding_loadingControl = LayoutPlayerControlLoadingBinding.bind(loadingControl);

      id = R.id.portraitControl;
      View portraitControl = ViewBindings.findChildViewById(rootView, id);
      if (portraitControl == null) {
        break missingId;
      }
      LayoutPlayerControlPortraitBinding binding_portraitControl = LayoutPlayerControlPortraitBinding.bind(portraitControl);

      id = R.id.portraitFloatControl;
      View portraitFloatControl = ViewBindings.findChildViewById(rootView, id);
      if (portraitFloatControl == null) {
        break missingId;
      }
      LayoutPlayerControlPortraitFloatBinding binding_portraitFloatControl = LayoutPlayerControlPortraitFloatBinding.bind(portraitFloatControl);

      id = R.id.seekControl;
      View seekControl = ViewBindings.findChildViewById(rootView, id);
      if (seekControl == null) {
        break missingId;
      }
      LayoutPlayerControlSeekBinding binding_seekControl = LayoutPlayerControlSeekBinding.bind(seekControl);

      // Last lookup; every control follows the same steps, so adding another included layout means
      // a find, a null check and a nested bind in this pattern, plus a constructor parameter and
      // field.
      id = R.id.speedControl;
      View speedControl = ViewBindings.findChildViewById(rootView, id);
      if (speedControl == null) {
        break missingId;
      }
      LayoutPlayerControlSpeedBinding binding_speedControl = LayoutPlayerControlSpeedBinding.bind(speedControl);

      // The root is passed twice, as rootView and as container, so getRoot() and container return
      // the same FrameLayout.
      return new LayoutVideoDisplayBinding((FrameLayout) rootView, playerView, frameOne, frameTwo,
          container, binding_errorControl, binding_landscapeControl, binding_landscapeLockControl,
          binding_loadingControl, binding_portraitControl, binding_portraitFloatControl,
          binding_seekControl, binding_speedControl);
    }
    // Reached only through a break; id holds the last id tried, and getResourceName turns it into
    // the full package:type/entry name used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
