/*
 * Wraps the activity_main view tree in one object whose final fields hold each required child view
 * and the bindings of ten included layouts. inflate builds the tree from R.layout.activity_main
 * and passes its root to bind, and bind can also be called directly on a tree that already exists.
 * bind looks up every id in one fixed order and calls the private constructor only after all of
 * them are found, so no field is left null. The first id that cannot be found stops the search,
 * and its name is reported in a NullPointerException. Because every field is final, a binding
 * keeps the same view objects once it is built.
 */
package com.solnevia.browser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solnevia.browser.R;

/**
 * Implements ViewBinding, whose one required method is getRoot. Every other member is either a
 * field that bind fills in or one of the static factory methods that lead to bind.
 */
public final class ActivityMainBinding implements ViewBinding {

  /**
   * Private and exposed only through getRoot. It is the same object bind received, cast to
   * RelativeLayout after every lookup succeeded.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatButton firstButton;

  @NonNull
  public final AppCompatButton secondButton;

  @NonNull
  public final AppCompatButton thirdButton;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final FrameLayout popupFrame;

  @NonNull
  public final RelativeLayout panelLayout;

  @NonNull
  public final RelativeLayout overlayLayout;

  @NonNull
  public final FrameLayout overlayFrame;

  @NonNull
  public final ImageView firstIcon;

  @NonNull
  public final ImageView secondIcon;

  @NonNull
  public final ImageView thirdIcon;

  @NonNull
  public final ImageView fourthIcon;

  @NonNull
  public final ImageView fifthIcon;

  @NonNull
  public final LinearLayout linearContainer;

  /**
   * Binding for the include found under R.id.bottomPopupLayout. The field name differs from the
   * id, so search the layout for the id rather than for this name.
   */
  @NonNull
  public final LayoutMainBottomPopupBinding bottomPopupBinding;

  /**
   * Built from the include with id bottomToolboxLayout. Its inner views are reached through this
   * nested binding, not through fields of this class.
   */
  @NonNull
  public final LayoutMainBottomToolboxBinding bottomToolboxBinding;

  /**
   * Built from the include with id bottomTranslateLayout. Like the other nested bindings, it is
   * created only after its include root was found.
   */
  @NonNull
  public final LayoutMainBottomTranslateBinding bottomTranslateBinding;

  @NonNull
  public final FrameLayout contentFrame;

  @NonNull
  public final FrameLayout bottomFrame;

  @NonNull
  public final RelativeLayout firstItemLayout;

  @NonNull
  public final RelativeLayout secondItemLayout;

  @NonNull
  public final RelativeLayout thirdItemLayout;

  @NonNull
  public final RelativeLayout fourthItemLayout;

  @NonNull
  public final RelativeLayout fifthItemLayout;

  @NonNull
  public final RelativeLayout sixthItemLayout;

  @NonNull
  public final RelativeLayout seventhItemLayout;

  @NonNull
  public final RelativeLayout eighthItemLayout;

  @NonNull
  public final RelativeLayout ninthItemLayout;

  @NonNull
  public final RelativeLayout tenthItemLayout;

  @NonNull
  public final RelativeLayout eleventhItemLayout;

  @NonNull
  public final RelativeLayout twelfthItemLayout;

  @NonNull
  public final RelativeLayout thirteenthItemLayout;

  @NonNull
  public final RelativeLayout fourteenthItemLayout;

  @NonNull
  public final RelativeLayout fifteenthItemLayout;

  @NonNull
  public final RelativeLayout sixteenthItemLayout;

  @NonNull
  public final RelativeLayout seventeenthItemLayout;

  @NonNull
  public final TextView firstLabel;

  @NonNull
  public final TextView secondLabel;

  @NonNull
  public final TextView thirdLabel;

  @NonNull
  public final TextView fourthLabel;

  @NonNull
  public final TextView fifthLabel;

  @NonNull
  public final TextView sixthLabel;

  @NonNull
  public final TextView seventhLabel;

  @NonNull
  public final TextView eighthLabel;

  /**
   * This field and adTipClose, bottomBar, btnStyleOk, closeButton, coverView, headerBackground,
   * popupMask, previousButton and shareApp are typed only as View. Callers must cast them to use
   * any method of a subclass, and bind accepts any view type under their ids.
   */
  @NonNull
  public final View acbBookmarkEdit;

  @NonNull
  public final View adTipClose;

  @NonNull
  public final FrameLayout adsFl;

  @NonNull
  public final View bottomBar;

  @NonNull
  public final ImageView btnApps;

  @NonNull
  public final ImageView btnRefresh;

  @NonNull
  public final View btnStyleOk;

  @NonNull
  public final View closeButton;

  @NonNull
  public final View coverView;

  @NonNull
  public final FrameLayout flMain;

  @NonNull
  public final FrameLayout flPopup;

  @NonNull
  public final View headerBackground;

  @NonNull
  public final ImageView ivBackPopup;

  @NonNull
  public final LinearLayout llBookmarkToast;

  @NonNull
  public final FrameLayout playerContainer;

  @NonNull
  public final View popupMask;

  @NonNull
  public final LinearLayout popupPanel;

  @NonNull
  public final View previousButton;

  @NonNull
  public final RelativeLayout rlAdCheck1;

  @NonNull
  public final RelativeLayout rlAdCheck2;

  @NonNull
  public final RelativeLayout rlAdCheck3;

  @NonNull
  public final RelativeLayout rlAdFrequencyTip;

  @NonNull
  public final RelativeLayout rlAdOption1;

  @NonNull
  public final RelativeLayout rlAdOption2;

  @NonNull
  public final RelativeLayout rlAdOption3;

  @NonNull
  public final RelativeLayout rlDownloadToast;

  @NonNull
  public final RelativeLayout rlStyle1;

  @NonNull
  public final RelativeLayout rlStyle2;

  @NonNull
  public final RelativeLayout rlStyleCheck1;

  @NonNull
  public final RelativeLayout rlStyleCheck2;

  @NonNull
  public final TextView searchBar;

  @NonNull
  public final View shareApp;

  @NonNull
  public final TextView tvBookmarkToast;

  @NonNull
  public final TextView tvDownloadToast;

  @NonNull
  public final TextView tvShareApp;

  /**
   * Binds the include with id main_main_menu_include as a LayoutMainMenuBinding. The similar field
   * menu below binds a different id with a different binding type.
   */
  @NonNull
  public final LayoutMainMenuBinding mainMenu;

  /**
   * Binds the include with id main_menu_include, but as a LayoutMainPopupMenuBinding. Here the
   * field name, the id and the binding type do not share one word, so check all three before
   * renaming any of them.
   */
  @NonNull
  public final LayoutMainPopupMenuBinding menu;

  /**
   * The remaining nested bindings come from ids of the form main_..._include, for example
   * main_mine_layout_include for this field and main_layout_about_include for layoutAbout.
   */
  @NonNull
  public final LayoutMainMineBinding mineLayout;

  @NonNull
  public final LayoutMainMenuPageOneBinding menuPageOne;

  @NonNull
  public final LayoutMainMenuPageTwoBinding menuPageTwo;

  @NonNull
  public final LayoutMainToolsMenuBinding toolsMenu;

  @NonNull
  public final LayoutMainAboutBinding layoutAbout;

  /** The first-start home style tip holding the two style rows and their OK button. */
  @NonNull
  public final RelativeLayout rlHomeStyleTip;

  /**
   * Private so every instance comes from bind, which reaches this call only once all 87 views were
   * found. Argument order must match the return statement in bind. Many parameters share a type,
   * so swapping two of them would still compile and silently bind the wrong view.
   */
  private ActivityMainBinding(@NonNull RelativeLayout rootView, @NonNull AppCompatButton firstButton,
      @NonNull AppCompatButton secondButton, @NonNull AppCompatButton thirdButton,
      @NonNull TextView titleText, @NonNull FrameLayout popupFrame,
      @NonNull RelativeLayout panelLayout, @NonNull RelativeLayout overlayLayout,
      @NonNull FrameLayout overlayFrame, @NonNull ImageView firstIcon,
      @NonNull ImageView secondIcon, @NonNull ImageView thirdIcon, @NonNull ImageView fourthIcon,
      @NonNull ImageView fifthIcon, @NonNull LinearLayout linearContainer,
      @NonNull LayoutMainBottomPopupBinding bottomPopupBinding,
      @NonNull LayoutMainBottomToolboxBinding bottomToolboxBinding,
      @NonNull LayoutMainBottomTranslateBinding bottomTranslateBinding,
      @NonNull FrameLayout contentFrame, @NonNull FrameLayout bottomFrame,
      @NonNull RelativeLayout firstItemLayout, @NonNull RelativeLayout secondItemLayout,
      @NonNull RelativeLayout thirdItemLayout, @NonNull RelativeLayout fourthItemLayout,
      @NonNull RelativeLayout fifthItemLayout, @NonNull RelativeLayout sixthItemLayout,
      @NonNull RelativeLayout seventhItemLayout, @NonNull RelativeLayout eighthItemLayout,
      @NonNull RelativeLayout ninthItemLayout, @NonNull RelativeLayout tenthItemLayout,
      @NonNull RelativeLayout eleventhItemLayout, @NonNull RelativeLayout twelfthItemLayout,
      @NonNull RelativeLayout thirteenthItemLayout, @NonNull RelativeLayout fourteenthItemLayout,
      @NonNull RelativeLayout fifteenthItemLayout, @NonNull RelativeLayout sixteenthItemLayout,
      @NonNull RelativeLayout seventeenthItemLayout, @NonNull TextView firstLabel,
      @NonNull TextView secondLabel, @NonNull TextView thirdLabel, @NonNull TextView fourthLabel,
      @NonNull TextView fifthLabel, @NonNull TextView sixthLabel, @NonNull TextView seventhLabel,
      @NonNull TextView eighthLabel,
      @NonNull View acbBookmarkEdit,
      @NonNull View adTipClose,
      @NonNull FrameLayout adsFl,
      @NonNull View bottomBar,
      @NonNull ImageView btnApps,
      @NonNull ImageView btnRefresh,
      @NonNull View btnStyleOk,
      @NonNull View closeButton,
      @NonNull View coverView,
      @NonNull FrameLayout flMain,
      @NonNull FrameLayout flPopup,
      @NonNull View headerBackground,
      @NonNull ImageView ivBackPopup,
      @NonNull LinearLayout llBookmarkToast,
      @NonNull FrameLayout playerContainer,
      @NonNull View popupMask,
      @NonNull LinearLayout popupPanel,
      @NonNull View previousButton,
      @NonNull RelativeLayout rlAdCheck1,
      @NonNull RelativeLayout rlAdCheck2,
      @NonNull RelativeLayout rlAdCheck3,
      @NonNull RelativeLayout rlAdFrequencyTip,
      @NonNull RelativeLayout rlAdOption1,
      @NonNull RelativeLayout rlAdOption2,
      @NonNull RelativeLayout rlAdOption3,
      @NonNull RelativeLayout rlDownloadToast,
      @NonNull RelativeLayout rlStyle1,
      @NonNull RelativeLayout rlStyle2,
      @NonNull RelativeLayout rlStyleCheck1,
      @NonNull RelativeLayout rlStyleCheck2,
      @NonNull TextView searchBar,
      @NonNull View shareApp,
      @NonNull TextView tvBookmarkToast,
      @NonNull TextView tvDownloadToast,
      @NonNull TextView tvShareApp,
      @NonNull LayoutMainMenuBinding mainMenu,
      @NonNull LayoutMainPopupMenuBinding menu,
      @NonNull LayoutMainMineBinding mineLayout,
      @NonNull LayoutMainMenuPageOneBinding menuPageOne,
      @NonNull LayoutMainMenuPageTwoBinding menuPageTwo,
      @NonNull LayoutMainToolsMenuBinding toolsMenu,
      @NonNull LayoutMainAboutBinding layoutAbout, @NonNull RelativeLayout rlHomeStyleTip) {
    // These are plain assignments with no checks. Non-null holds only because bind tested each
    // argument before making this call.
    this.rootView = rootView;
    this.firstButton = firstButton;
    this.secondButton = secondButton;
    this.thirdButton = thirdButton;
    this.titleText = titleText;
    this.popupFrame = popupFrame;
    this.panelLayout = panelLayout;
    this.overlayLayout = overlayLayout;
    this.overlayFrame = overlayFrame;
    this.firstIcon = firstIcon;
    this.secondIcon = secondIcon;
    this.thirdIcon = thirdIcon;
    this.fourthIcon = fourthIcon;
    this.fifthIcon = fifthIcon;
    this.linearContainer = linearContainer;
    this.bottomPopupBinding = bottomPopupBinding;
    this.bottomToolboxBinding = bottomToolboxBinding;
    this.bottomTranslateBinding = bottomTranslateBinding;
    this.contentFrame = contentFrame;
    this.bottomFrame = bottomFrame;
    this.firstItemLayout = firstItemLayout;
    this.secondItemLayout = secondItemLayout;
    this.thirdItemLayout = thirdItemLayout;
    this.fourthItemLayout = fourthItemLayout;
    this.fifthItemLayout = fifthItemLayout;
    this.sixthItemLayout = sixthItemLayout;
    this.seventhItemLayout = seventhItemLayout;
    this.eighthItemLayout = eighthItemLayout;
    this.ninthItemLayout = ninthItemLayout;
    this.tenthItemLayout = tenthItemLayout;
    this.eleventhItemLayout = eleventhItemLayout;
    this.twelfthItemLayout = twelfthItemLayout;
    this.thirteenthItemLayout = thirteenthItemLayout;
    this.fourteenthItemLayout = fourteenthItemLayout;
    this.fifteenthItemLayout = fifteenthItemLayout;
    this.sixteenthItemLayout = sixteenthItemLayout;
    this.seventeenthItemLayout = seventeenthItemLayout;
    this.firstLabel = firstLabel;
    this.secondLabel = secondLabel;
    this.thirdLabel = thirdLabel;
    this.fourthLabel = fourthLabel;
    this.fifthLabel = fifthLabel;
    this.sixthLabel = sixthLabel;
    this.seventhLabel = seventhLabel;
    this.eighthLabel = eighthLabel;
    this.acbBookmarkEdit = acbBookmarkEdit;
    this.adTipClose = adTipClose;
    this.adsFl = adsFl;
    this.bottomBar = bottomBar;
    this.btnApps = btnApps;
    this.btnRefresh = btnRefresh;
    this.btnStyleOk = btnStyleOk;
    this.closeButton = closeButton;
    this.coverView = coverView;
    this.flMain = flMain;
    this.flPopup = flPopup;
    this.headerBackground = headerBackground;
    this.ivBackPopup = ivBackPopup;
    this.llBookmarkToast = llBookmarkToast;
    this.playerContainer = playerContainer;
    this.popupMask = popupMask;
    this.popupPanel = popupPanel;
    this.previousButton = previousButton;
    this.rlAdCheck1 = rlAdCheck1;
    this.rlAdCheck2 = rlAdCheck2;
    this.rlAdCheck3 = rlAdCheck3;
    this.rlAdFrequencyTip = rlAdFrequencyTip;
    this.rlAdOption1 = rlAdOption1;
    this.rlAdOption2 = rlAdOption2;
    this.rlAdOption3 = rlAdOption3;
    this.rlDownloadToast = rlDownloadToast;
    this.rlStyle1 = rlStyle1;
    this.rlStyle2 = rlStyle2;
    this.rlStyleCheck1 = rlStyleCheck1;
    this.rlStyleCheck2 = rlStyleCheck2;
    this.searchBar = searchBar;
    this.shareApp = shareApp;
    this.tvBookmarkToast = tvBookmarkToast;
    this.tvDownloadToast = tvDownloadToast;
    this.tvShareApp = tvShareApp;
    this.mainMenu = mainMenu;
    this.menu = menu;
    this.mineLayout = mineLayout;
    this.menuPageOne = menuPageOne;
    this.menuPageTwo = menuPageTwo;
    this.toolsMenu = toolsMenu;
    this.layoutAbout = layoutAbout;
    this.rlHomeStyleTip = rlHomeStyleTip;
  }

  /**
   * Does no lookup and returns the root bind was given. When the binding came from inflate, that
   * root is the freshly inflated top of activity_main.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Passing a null parent means the root's layout_ attributes produce no LayoutParams until some
   * container adds the view with its own parameters.
   */
  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When parent is given, it lets the inflater build LayoutParams for the root. Attaching is
   * handled separately so that the root is added at most once.
   */
  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here. Passing true would make the inflater return the parent
    // rather than the root, and bind would then search from the wrong view.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    // If attachToParent is true and parent is null, addView throws NullPointerException before any
    // view is bound.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after addView, so when a view is missing the exception comes while the root is
    // already attached to parent.
    return bind(root);
  }

  /**
   * Does not inflate anything. It only resolves ids under rootView, so the tree must already
   * contain every required view.
   */
  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // Holds the id being looked up so a missing view can be named in the exception.
    int id;
    // Each failed lookup breaks out of this labeled block with id still set to the id that failed.
    // That skips the return and falls through to the throw below. Because the order is fixed, only
    // the first missing id is reported, even when several are absent.
    missingId: {
      id = R.id.firstButton;
      // findChildViewById searches the children of rootView and their descendants. Its result is
      // generic, so assigning it to AppCompatButton adds a cast. A view of another type under this
      // id throws ClassCastException rather than the missing-view NullPointerException.
      AppCompatButton firstButton = ViewBindings.findChildViewById(rootView, id);
      if (firstButton == null) {
        break missingId;
      }

      // Example: if firstButton is found but secondButton is not, id equals R.id.secondButton when
      // the break runs, so the message names secondButton and thirdButton is never looked up.
      id = R.id.secondButton;
      AppCompatButton secondButton = ViewBindings.findChildViewById(rootView, id);
      if (secondButton == null) {
        break missingId;
      }

      id = R.id.thirdButton;
      AppCompatButton thirdButton = ViewBindings.findChildViewById(rootView, id);
      if (thirdButton == null) {
        break missingId;
      }

      id = R.id.titleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.popupFrame;
      FrameLayout popupFrame = ViewBindings.findChildViewById(rootView, id);
      if (popupFrame == null) {
        break missingId;
      }

      id = R.id.panelLayout;
      RelativeLayout panelLayout = ViewBindings.findChildViewById(rootView, id);
      if (panelLayout == null) {
        break missingId;
      }

      id = R.id.overlayLayout;
      RelativeLayout overlayLayout = ViewBindings.findChildViewById(rootView, id);
      if (overlayLayout == null) {
        break missingId;
      }

      id = R.id.overlayFrame;
      FrameLayout overlayFrame = ViewBindings.findChildViewById(rootView, id);
      if (overlayFrame == null) {
        break missingId;
      }

      id = R.id.firstIcon;
      ImageView firstIcon = ViewBindings.findChildViewById(rootView, id);
      if (firstIcon == null) {
        break missingId;
      }

      id = R.id.secondIcon;
      ImageView secondIcon = ViewBindings.findChildViewById(rootView, id);
      if (secondIcon == null) {
        break missingId;
      }

      id = R.id.thirdIcon;
      ImageView thirdIcon = ViewBindings.findChildViewById(rootView, id);
      if (thirdIcon == null) {
        break missingId;
      }

      id = R.id.fourthIcon;
      ImageView fourthIcon = ViewBindings.findChildViewById(rootView, id);
      if (fourthIcon == null) {
        break missingId;
      }

      id = R.id.fifthIcon;
      ImageView fifthIcon = ViewBindings.findChildViewById(rootView, id);
      if (fifthIcon == null) {
        break missingId;
      }

      id = R.id.linearContainer;
      LinearLayout linearContainer = ViewBindings.findChildViewById(rootView, id);
      if (linearContainer == null) {
        break missingId;
      }

      // Only the root of the included layout is looked up here. The views inside it are resolved
      // by that layout's own binding.
      id = R.id.bottomPopupLayout;
      View bottomPopupLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomPopupLayout == null) {
        break missingId;
      }
      // The nested bind can throw its own missing-view exception. That exception leaves this
      // method before any later id in this block is checked.
      LayoutMainBottomPopupBinding bottomPopupBinding = LayoutMainBottomPopupBinding.bind(bottomPopupLayout);

      id = R.id.bottomToolboxLayout;
      View bottomToolboxLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomToolboxLayout == null) {
        break missingId;
      }
      // Like the other nested binds, this runs as soon as its include root is found, not after all
      // the top-level lookups.
      LayoutMainBottomToolboxBinding bottomToolboxBinding = LayoutMainBottomToolboxBinding.bind(bottomToolboxLayout);

      id = R.id.bottomTranslateLayout;
      View bottomTranslateLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomTranslateLayout == null) {
        break missingId;
      }
      LayoutMainBottomTranslateBinding bottomTranslateBinding = LayoutMainBottomTranslateBinding.bind(bottomTranslateLayout);

      // contentFrame and bottomFrame are ordinary FrameLayout lookups. A failure at either reports
      // that frame's id, which shows how far binding got.
      id = R.id.contentFrame;
      FrameLayout contentFrame = ViewBindings.findChildViewById(rootView, id);
      if (contentFrame == null) {
        break missingId;
      }

      id = R.id.bottomFrame;
      FrameLayout bottomFrame = ViewBindings.findChildViewById(rootView, id);
      if (bottomFrame == null) {
        break missingId;
      }

      // The seventeen item rows are looked up one after another. Each row must exist in the
      // layout; a row whose visibility is gone is still found.
      id = R.id.firstItemLayout;
      RelativeLayout firstItemLayout = ViewBindings.findChildViewById(rootView, id);
      if (firstItemLayout == null) {
        break missingId;
      }

      id = R.id.secondItemLayout;
      RelativeLayout secondItemLayout = ViewBindings.findChildViewById(rootView, id);
      if (secondItemLayout == null) {
        break missingId;
      }

      id = R.id.thirdItemLayout;
      RelativeLayout thirdItemLayout = ViewBindings.findChildViewById(rootView, id);
      if (thirdItemLayout == null) {
        break missingId;
      }

      id = R.id.fourthItemLayout;
      RelativeLayout fourthItemLayout = ViewBindings.findChildViewById(rootView, id);
      if (fourthItemLayout == null) {
        break missingId;
      }

      id = R.id.fifthItemLayout;
      RelativeLayout fifthItemLayout = ViewBindings.findChildViewById(rootView, id);
      if (fifthItemLayout == null) {
        break missingId;
      }

      id = R.id.sixthItemLayout;
      RelativeLayout sixthItemLayout = ViewBindings.findChildViewById(rootView, id);
      if (sixthItemLayout == null) {
        break missingId;
      }

      id = R.id.seventhItemLayout;
      RelativeLayout seventhItemLayout = ViewBindings.findChildViewById(rootView, id);
      if (seventhItemLayout == null) {
        break missingId;
      }

      id = R.id.eighthItemLayout;
      RelativeLayout eighthItemLayout = ViewBindings.findChildViewById(rootView, id);
      if (eighthItemLayout == null) {
        break missingId;
      }

      id = R.id.ninthItemLayout;
      RelativeLayout ninthItemLayout = ViewBindings.findChildViewById(rootView, id);
      if (ninthItemLayout == null) {
        break missingId;
      }

      id = R.id.tenthItemLayout;
      RelativeLayout tenthItemLayout = ViewBindings.findChildViewById(rootView, id);
      if (tenthItemLayout == null) {
        break missingId;
      }

      id = R.id.eleventhItemLayout;
      RelativeLayout eleventhItemLayout = ViewBindings.findChildViewById(rootView, id);
      if (eleventhItemLayout == null) {
        break missingId;
      }

      id = R.id.twelfthItemLayout;
      RelativeLayout twelfthItemLayout = ViewBindings.findChildViewById(rootView, id);
      if (twelfthItemLayout == null) {
        break missingId;
      }

      id = R.id.thirteenthItemLayout;
      RelativeLayout thirteenthItemLayout = ViewBindings.findChildViewById(rootView, id);
      if (thirteenthItemLayout == null) {
        break missingId;
      }

      id = R.id.fourteenthItemLayout;
      RelativeLayout fourteenthItemLayout = ViewBindings.findChildViewById(rootView, id);
      if (fourteenthItemLayout == null) {
        break missingId;
      }

      id = R.id.fifteenthItemLayout;
      RelativeLayout fifteenthItemLayout = ViewBindings.findChildViewById(rootView, id);
      if (fifteenthItemLayout == null) {
        break missingId;
      }

      id = R.id.sixteenthItemLayout;
      RelativeLayout sixteenthItemLayout = ViewBindings.findChildViewById(rootView, id);
      if (sixteenthItemLayout == null) {
        break missingId;
      }

      id = R.id.seventeenthItemLayout;
      RelativeLayout seventeenthItemLayout = ViewBindings.findChildViewById(rootView, id);
      if (seventeenthItemLayout == null) {
        break missingId;
      }

      // The eight labels follow the item rows. A missing label is reported only when every row
      // above it was found.
      id = R.id.firstLabel;
      TextView firstLabel = ViewBindings.findChildViewById(rootView, id);
      if (firstLabel == null) {
        break missingId;
      }

      id = R.id.secondLabel;
      TextView secondLabel = ViewBindings.findChildViewById(rootView, id);
      if (secondLabel == null) {
        break missingId;
      }

      id = R.id.thirdLabel;
      TextView thirdLabel = ViewBindings.findChildViewById(rootView, id);
      if (thirdLabel == null) {
        break missingId;
      }

      id = R.id.fourthLabel;
      TextView fourthLabel = ViewBindings.findChildViewById(rootView, id);
      if (fourthLabel == null) {
        break missingId;
      }

      id = R.id.fifthLabel;
      TextView fifthLabel = ViewBindings.findChildViewById(rootView, id);
      if (fifthLabel == null) {
        break missingId;
      }

      id = R.id.sixthLabel;
      TextView sixthLabel = ViewBindings.findChildViewById(rootView, id);
      if (sixthLabel == null) {
        break missingId;
      }

      id = R.id.seventhLabel;
      TextView seventhLabel = ViewBindings.findChildViewById(rootView, id);
      if (seventhLabel == null) {
        break missingId;
      }

      id = R.id.eighthLabel;
      TextView eighthLabel = ViewBindings.findChildViewById(rootView, id);
      if (eighthLabel == null) {
        break missingId;
      }

      // From here on, the ids use snake_case resource names that map to camelCase locals and
      // fields, for example R.id.acb_bookmark_edit to acbBookmarkEdit.
      id = R.id.acb_bookmark_edit;
      // Typed as View, so no cast is added here. Any view with this id passes, and only a missing
      // one breaks out.
      View acbBookmarkEdit = ViewBindings.findChildViewById(rootView, id);
      if (acbBookmarkEdit == null) {
        break missingId;
      }

      id = R.id.ad_tip_close;
      View adTipClose = ViewBindings.findChildViewById(rootView, id);
      if (adTipClose == null) {
        break missingId;
      }

      id = R.id.ads_fl;
      // Here the result is assigned to FrameLayout, so a view of another type under ads_fl fails
      // with ClassCastException rather than by breaking out.
      FrameLayout adsFl = ViewBindings.findChildViewById(rootView, id);
      if (adsFl == null) {
        break missingId;
      }

      id = R.id.bottom_bar;
      View bottomBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomBar == null) {
        break missingId;
      }

      id = R.id.btn_apps;
      ImageView btnApps = ViewBindings.findChildViewById(rootView, id);
      if (btnApps == null) {
        break missingId;
      }

      id = R.id.btn_refresh;
      ImageView btnRefresh = ViewBindings.findChildViewById(rootView, id);
      if (btnRefresh == null) {
        break missingId;
      }

      id = R.id.btn_style_ok;
      View btnStyleOk = ViewBindings.findChildViewById(rootView, id);
      if (btnStyleOk == null) {
        break missingId;
      }

      id = R.id.close_button;
      View closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.cover_view;
      View coverView = ViewBindings.findChildViewById(rootView, id);
      if (coverView == null) {
        break missingId;
      }

      id = R.id.fl_main;
      FrameLayout flMain = ViewBindings.findChildViewById(rootView, id);
      if (flMain == null) {
        break missingId;
      }

      id = R.id.fl_popup;
      FrameLayout flPopup = ViewBindings.findChildViewById(rootView, id);
      if (flPopup == null) {
        break missingId;
      }

      id = R.id.header_background;
      View headerBackground = ViewBindings.findChildViewById(rootView, id);
      if (headerBackground == null) {
        break missingId;
      }

      id = R.id.iv_back_popup;
      ImageView ivBackPopup = ViewBindings.findChildViewById(rootView, id);
      if (ivBackPopup == null) {
        break missingId;
      }

      id = R.id.ll_bookmark_toast;
      LinearLayout llBookmarkToast = ViewBindings.findChildViewById(rootView, id);
      if (llBookmarkToast == null) {
        break missingId;
      }

      id = R.id.player_container;
      FrameLayout playerContainer = ViewBindings.findChildViewById(rootView, id);
      if (playerContainer == null) {
        break missingId;
      }

      id = R.id.popup_mask;
      View popupMask = ViewBindings.findChildViewById(rootView, id);
      if (popupMask == null) {
        break missingId;
      }

      id = R.id.popup_panel;
      LinearLayout popupPanel = ViewBindings.findChildViewById(rootView, id);
      if (popupPanel == null) {
        break missingId;
      }

      id = R.id.previous_button;
      View previousButton = ViewBindings.findChildViewById(rootView, id);
      if (previousButton == null) {
        break missingId;
      }

      // The ad check, frequency tip and ad option rows are all required RelativeLayouts, looked up
      // in numeric order from 1 to 3.
      id = R.id.rl_ad_check1;
      RelativeLayout rlAdCheck1 = ViewBindings.findChildViewById(rootView, id);
      if (rlAdCheck1 == null) {
        break missingId;
      }

      id = R.id.rl_ad_check2;
      RelativeLayout rlAdCheck2 = ViewBindings.findChildViewById(rootView, id);
      if (rlAdCheck2 == null) {
        break missingId;
      }

      id = R.id.rl_ad_check3;
      RelativeLayout rlAdCheck3 = ViewBindings.findChildViewById(rootView, id);
      if (rlAdCheck3 == null) {
        break missingId;
      }

      id = R.id.rl_ad_frequency_tip;
      RelativeLayout rlAdFrequencyTip = ViewBindings.findChildViewById(rootView, id);
      if (rlAdFrequencyTip == null) {
        break missingId;
      }

      id = R.id.rl_ad_option1;
      RelativeLayout rlAdOption1 = ViewBindings.findChildViewById(rootView, id);
      if (rlAdOption1 == null) {
        break missingId;
      }

      id = R.id.rl_ad_option2;
      RelativeLayout rlAdOption2 = ViewBindings.findChildViewById(rootView, id);
      if (rlAdOption2 == null) {
        break missingId;
      }

      id = R.id.rl_ad_option3;
      RelativeLayout rlAdOption3 = ViewBindings.findChildViewById(rootView, id);
      if (rlAdOption3 == null) {
        break missingId;
      }

      id = R.id.rl_download_toast;
      RelativeLayout rlDownloadToast = ViewBindings.findChildViewById(rootView, id);
      if (rlDownloadToast == null) {
        break missingId;
      }

      // The two style rows and the two style check rows follow. Together with btnStyleOk and
      // rlHomeStyleTip, they make up the home style tip group.
      id = R.id.rl_style1;
      RelativeLayout rlStyle1 = ViewBindings.findChildViewById(rootView, id);
      if (rlStyle1 == null) {
        break missingId;
      }

      id = R.id.rl_style2;
      RelativeLayout rlStyle2 = ViewBindings.findChildViewById(rootView, id);
      if (rlStyle2 == null) {
        break missingId;
      }

      id = R.id.rl_style_check1;
      RelativeLayout rlStyleCheck1 = ViewBindings.findChildViewById(rootView, id);
      if (rlStyleCheck1 == null) {
        break missingId;
      }

      id = R.id.rl_style_check2;
      RelativeLayout rlStyleCheck2 = ViewBindings.findChildViewById(rootView, id);
      if (rlStyleCheck2 == null) {
        break missingId;
      }

      // search_bar is bound as a TextView. Any TextView subclass under this id passes the cast.
      id = R.id.search_bar;
      TextView searchBar = ViewBindings.findChildViewById(rootView, id);
      if (searchBar == null) {
        break missingId;
      }

      id = R.id.share_app;
      View shareApp = ViewBindings.findChildViewById(rootView, id);
      if (shareApp == null) {
        break missingId;
      }

      id = R.id.tv_bookmark_toast;
      TextView tvBookmarkToast = ViewBindings.findChildViewById(rootView, id);
      if (tvBookmarkToast == null) {
        break missingId;
      }

      id = R.id.tv_download_toast;
      TextView tvDownloadToast = ViewBindings.findChildViewById(rootView, id);
      if (tvDownloadToast == null) {
        break missingId;
      }

      id = R.id.tv_share_app;
      TextView tvShareApp = ViewBindings.findChildViewById(rootView, id);
      if (tvShareApp == null) {
        break missingId;
      }

      // Looks up the include main_main_menu_include. The lookup right after this one uses
      // main_menu_include, so a typo in either id binds the wrong include or breaks here.
      id = R.id.main_main_menu_include;
      View mainMenuView = ViewBindings.findChildViewById(rootView, id);
      if (mainMenuView == null) {
        break missingId;
      }
      // Wraps the include root in LayoutMainMenuBinding. Its nested bind may throw for a view
      // missing inside the menu layout.
      LayoutMainMenuBinding mainMenu = LayoutMainMenuBinding.bind(mainMenuView);

      id = R.id.main_menu_include;
      View menuView = ViewBindings.findChildViewById(rootView, id);
      if (menuView == null) {
        break missingId;
      }
      // The popup-menu binding type goes with main_menu_include, not with main_main_menu_include
      // above.
      LayoutMainPopupMenuBinding menu = LayoutMainPopupMenuBinding.bind(menuView);

      id = R.id.main_mine_layout_include;
      View mineLayoutView = ViewBindings.findChildViewById(rootView, id);
      if (mineLayoutView == null) {
        break missingId;
      }
      // Each remaining include is handled the same way: find its root, break if it is absent, then
      // bind it with its own binding class.
      LayoutMainMineBinding mineLayout = LayoutMainMineBinding.bind(mineLayoutView);

      id = R.id.main_menu_page_one_include;
      View menuPageOneView = ViewBindings.findChildViewById(rootView, id);
      if (menuPageOneView == null) {
        break missingId;
      }
      LayoutMainMenuPageOneBinding menuPageOne = LayoutMainMenuPageOneBinding.bind(menuPageOneView);

      id = R.id.main_menu_page_two_include;
      View menuPageTwoView = ViewBindings.findChildViewById(rootView, id);
      if (menuPageTwoView == null) {
        break missingId;
      }
      LayoutMainMenuPageTwoBinding menuPageTwo = LayoutMainMenuPageTwoBinding.bind(menuPageTwoView);

      id = R.id.main_tools_menu_include;
      View toolsMenuView = ViewBindings.findChildViewById(rootView, id);
      if (toolsMenuView == null) {
        break missingId;
      }
      LayoutMainToolsMenuBinding toolsMenu = LayoutMainToolsMenuBinding.bind(toolsMenuView);

      id = R.id.main_layout_about_include;
      View layoutAboutView = ViewBindings.findChildViewById(rootView, id);
      if (layoutAboutView == null) {
        break missingId;
      }
      LayoutMainAboutBinding layoutAbout = LayoutMainAboutBinding.bind(layoutAboutView);

      // This is the last lookup. Its value goes to the last constructor parameter, after
      // layoutAbout.
      id = R.id.rl_home_style_tip;
      RelativeLayout rlHomeStyleTip = ViewBindings.findChildViewById(rootView, id);
      if (rlHomeStyleTip == null) {
        break missingId;
      }

      // Reached only when all 87 lookups succeeded. The cast requires the root of activity_main to
      // be a RelativeLayout.
      return new ActivityMainBinding((RelativeLayout) rootView, firstButton, secondButton,
          thirdButton, titleText, popupFrame, panelLayout, overlayLayout, overlayFrame, firstIcon,
          secondIcon, thirdIcon, fourthIcon, fifthIcon, linearContainer, bottomPopupBinding,
          bottomToolboxBinding, bottomTranslateBinding, contentFrame, bottomFrame, firstItemLayout,
          secondItemLayout, thirdItemLayout, fourthItemLayout, fifthItemLayout, sixthItemLayout,
          seventhItemLayout, eighthItemLayout, ninthItemLayout, tenthItemLayout, eleventhItemLayout,
          twelfthItemLayout, thirteenthItemLayout, fourteenthItemLayout, fifteenthItemLayout,
          sixteenthItemLayout, seventeenthItemLayout, firstLabel, secondLabel, thirdLabel,
          fourthLabel, fifthLabel, sixthLabel, seventhLabel, eighthLabel, acbBookmarkEdit, adTipClose, adsFl, bottomBar, btnApps, btnRefresh, btnStyleOk, closeButton, coverView, flMain, flPopup, headerBackground, ivBackPopup, llBookmarkToast, playerContainer, popupMask, popupPanel, previousButton, rlAdCheck1, rlAdCheck2, rlAdCheck3, rlAdFrequencyTip, rlAdOption1, rlAdOption2, rlAdOption3, rlDownloadToast, rlStyle1, rlStyle2, rlStyleCheck1, rlStyleCheck2, searchBar, shareApp, tvBookmarkToast, tvDownloadToast, tvShareApp, mainMenu, menu, mineLayout, menuPageOne, menuPageTwo, toolsMenu, layoutAbout, rlHomeStyleTip);
    }
    // getResourceName turns the numeric id into its package:type/entry name, for example one
    // ending in id/secondButton, so the message names the layout id rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here, rather than returning null, keeps the @NonNull return of bind true: any
    // binding that is returned holds every view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
