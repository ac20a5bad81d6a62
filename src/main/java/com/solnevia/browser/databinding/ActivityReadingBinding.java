/*
 * Gives the reading screen typed access to the views of the activity_reading layout through final
 * fields, so callers skip repeated id lookups. inflate builds the tree, can append it to a parent,
 * and hands its root to bind. bind looks up a first group of views by raw integer id and stops at
 * the first one that is absent, throwing NullPointerException with that id's resource name. Once
 * that group is complete, the private constructor stores it and resolves a second group through
 * requireView, which fails in the same way. getRoot exposes the RelativeLayout at the top of the
 * tree.
 */
package com.solnevia.browser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.solnevia.browser.R;
import com.solnevia.browser.player.LgPlayerView;
import com.solnevia.browser.widgets.AlignTextView;
import com.solnevia.browser.widgets.BHSeekBar;
import com.solnevia.browser.widgets.MaterialCircleView;
import com.solnevia.browser.widgets.recyclerview.LgRecyclerView;

/**
 * Implements the AndroidX ViewBinding contract, whose only required member is getRoot. The
 * constructor is private, so instances come only from inflate or bind. Each public field is final
 * and set once during construction to a view that was found, so an instance that exists has none
 * of them left unset.
 */
public final class ActivityReadingBinding implements ViewBinding {
  /**
   * Top of the inflated tree and the value getRoot returns. bind passes this same object as
   * rlRoot, so this field and the public rlRoot field always refer to one view.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * First view bind looks for. When the layout lacks it, no later lookup runs and the error names
   * this view's id.
   */
  @NonNull
  public final FrameLayout flBottom;

  /**
   * Declared as an androidx CardView, so the view at this id must be that class or a subclass.
   * Otherwise the generic lookup in bind fails with ClassCastException at the assignment, not with
   * the NullPointerException used for absent views.
   */
  @NonNull
  public final CardView frameCover;

  /**
   * Typed as the project's LgPlayerView, so code holding the binding can call that class's own
   * members without casting. The same class rule as for frameCover applies.
   */
  @NonNull
  public final LgPlayerView gsyPlayerView;

  /**
   * Declared FrameLayout even though the name begins with iv. The type, not the prefix, decides
   * what bind casts to and what callers can call on it, and the two fields after this one follow
   * the same pattern.
   */
  @NonNull
  public final FrameLayout ivFloatBegin;

  @NonNull
  public final FrameLayout ivFloatHighlights;

  @NonNull
  public final FrameLayout ivFloatQuxiao;

  /**
   * First of a run of ImageView fields whose numeric suffixes skip 4 to 10 and 22 to 29. The
   * numbers are labels only and cannot be turned into a loop index over these fields.
   */
  @NonNull
  public final ImageView ivFuyongTopIcon1;

  @NonNull
  public final ImageView ivFuyongTopIcon11;

  @NonNull
  public final ImageView ivFuyongTopIcon12;

  @NonNull
  public final ImageView ivFuyongTopIcon13;

  @NonNull
  public final ImageView ivFuyongTopIcon14;

  @NonNull
  public final ImageView ivFuyongTopIcon15;

  @NonNull
  public final ImageView ivFuyongTopIcon16;

  @NonNull
  public final ImageView ivFuyongTopIcon17;

  @NonNull
  public final ImageView ivFuyongTopIcon18;

  @NonNull
  public final ImageView ivFuyongTopIcon19;

  @NonNull
  public final ImageView ivFuyongTopIcon2;

  @NonNull
  public final ImageView ivFuyongTopIcon20;

  @NonNull
  public final ImageView ivFuyongTopIcon21;

  @NonNull
  public final ImageView ivFuyongTopIcon3;

  @NonNull
  public final ImageView ivFuyongTopIcon30;

  @NonNull
  public final ImageView ivFuyongTopIcon31;

  @NonNull
  public final ImageView ivFuyongTopIcon32;

  @NonNull
  public final ImageView ivFuyongTopIcon33;

  @NonNull
  public final ImageView ivFuyongTopIcon34;

  @NonNull
  public final ImageView ivFuyongTopIcon35;

  @NonNull
  public final ImageView ivFuyongTopIcon36;

  /**
   * Numbered container group that mixes RelativeLayout and LinearLayout, has no suffix below 11
   * and skips 12 and 26. If one of these views changes class in the layout, the matching field
   * type here must change too, or bind throws ClassCastException.
   */
  @NonNull
  public final RelativeLayout layoutBottomSub;

  @NonNull
  public final RelativeLayout layoutBottomSub11;

  @NonNull
  public final LinearLayout layoutBottomSub13;

  @NonNull
  public final LinearLayout layoutBottomSub14;

  @NonNull
  public final RelativeLayout layoutBottomSub15;

  @NonNull
  public final LinearLayout layoutBottomSub16;

  @NonNull
  public final LinearLayout layoutBottomSub17;

  @NonNull
  public final LinearLayout layoutBottomSub18;

  @NonNull
  public final LinearLayout layoutBottomSub19;

  @NonNull
  public final LinearLayout layoutBottomSub20;

  @NonNull
  public final LinearLayout layoutBottomSub21;

  @NonNull
  public final LinearLayout layoutBottomSub22;

  @NonNull
  public final LinearLayout layoutBottomSub23;

  @NonNull
  public final LinearLayout layoutBottomSub24;

  @NonNull
  public final LinearLayout layoutBottomSub25;

  @NonNull
  public final RelativeLayout layoutBottomSub27;

  @NonNull
  public final LinearLayout layoutBottomSub28;

  @NonNull
  public final RelativeLayout layoutBottomSub29;

  @NonNull
  public final LinearLayout layoutBottomSub30;

  @NonNull
  public final LinearLayout layoutBottomSub31;

  @NonNull
  public final LinearLayout layoutBottomSub32;

  @NonNull
  public final LinearLayout layoutBottomSub33;

  @NonNull
  public final LinearLayout layoutBottomSub34;

  @NonNull
  public final LinearLayout layoutBottomSub35;

  @NonNull
  public final LinearLayout layoutBottomSub36;

  /**
   * MaterialCircleView is a project widget, and this field's type fixes the class the layout must
   * provide at this id.
   */
  @NonNull
  public final MaterialCircleView lgcvCircle;

  @NonNull
  public final FrameLayout lineCover;

  /**
   * Exposed with the project's own LgRecyclerView type, so callers reach that class's members
   * without a cast.
   */
  @NonNull
  public final LgRecyclerView lgRecyclerView;

  /**
   * RelativeLayout despite the ll prefix. This field and the numbered llDebug fields after it are
   * each required, so removing any one from the layout makes bind throw for the whole screen.
   */
  @NonNull
  public final RelativeLayout llDebug;

  @NonNull
  public final RelativeLayout llDebug0;

  @NonNull
  public final RelativeLayout llDebug1;

  @NonNull
  public final RelativeLayout llDebug2;

  @NonNull
  public final RelativeLayout llDebug3;

  @NonNull
  public final RelativeLayout llDebug4;

  @NonNull
  public final RelativeLayout llDebug5;

  /**
   * Not found by id. bind casts the root passed to it, so this is the same object as rootView and
   * getRoot, and its place among the llDebug fields only mirrors where bind performs that cast.
   */
  @NonNull
  public final RelativeLayout rlRoot;

  @NonNull
  public final RelativeLayout llDebug6;

  @NonNull
  public final RelativeLayout llDebug7;

  @NonNull
  public final RelativeLayout llDebug8;

  @NonNull
  public final RelativeLayout llDebug9;

  @NonNull
  public final RelativeLayout llDebug9a;

  @NonNull
  public final RelativeLayout llDebug9ab;

  @NonNull
  public final RelativeLayout llDebug9abc;

  @NonNull
  public final LinearLayout mLayoutBottomFeninbalan;

  @NonNull
  public final RelativeLayout llDebug9b;

  @NonNull
  public final RelativeLayout llDebug9c;

  @NonNull
  public final BHSeekBar seekBar1;

  @NonNull
  public final BHSeekBar seekBar2;

  @NonNull
  public final BHSeekBar seekBar3;

  @NonNull
  public final ScrollView mScrollViewShezhi;

  @NonNull
  public final TabLayout mTlBottomMeau;

  @NonNull
  public final TabLayout mTlBottomMeauLevel2;

  /**
   * Three TextView titles numbered Level1 to Level3, each a separate required lookup in bind
   * rather than one view reused.
   */
  @NonNull
  public final TextView mTvBottomTitleLevel1;

  @NonNull
  public final TextView mTvBottomTitleLevel2;

  @NonNull
  public final TextView mTvBottomTitleLevel3;

  /**
   * Like tvBackHighlights and tvBackQuxiao after it, this is a TextView. The similarly named
   * ivFloat fields are FrameLayouts, so these pairs do not share a type.
   */
  @NonNull
  public final TextView tvBackBegin;

  @NonNull
  public final TextView tvBackHighlights;

  @NonNull
  public final TextView tvBackQuxiao;

  /**
   * Start of a numbered TextView run whose suffixes skip 4, 7 to 10 and 14. As with the other
   * numbered groups, the suffix is a name, not a position.
   */
  @NonNull
  public final TextView tvFilePath1;

  @NonNull
  public final TextView tvFilePath11;

  @NonNull
  public final TextView tvFilePath12;

  @NonNull
  public final TextView tvFilePath13;

  @NonNull
  public final TextView tvFilePath15;

  @NonNull
  public final TextView tvFilePath16;

  @NonNull
  public final TextView tvFilePath17;

  @NonNull
  public final TextView tvFilePath18;

  @NonNull
  public final TextView tvFilePath19;

  @NonNull
  public final TextView tvFilePath2;

  @NonNull
  public final TextView tvFilePath20;

  @NonNull
  public final TextView tvFilePath21;

  @NonNull
  public final TextView tvFilePath22;

  @NonNull
  public final TextView tvFilePath23;

  @NonNull
  public final TextView tvFilePath24;

  @NonNull
  public final TextView tvFilePath25;

  @NonNull
  public final TextView tvFilePath26;

  @NonNull
  public final TextView tvFilePath27;

  @NonNull
  public final TextView tvFilePath28;

  @NonNull
  public final TextView tvFilePath29;

  @NonNull
  public final TextView tvFilePath3;

  @NonNull
  public final TextView tvFilePath30;

  @NonNull
  public final TextView tvFilePath5;

  @NonNull
  public final TextView tvFilePath6;

  /**
   * The only field here with the project's AlignTextView type. tvFileSize1 next to it is a plain
   * TextView, so the two cannot be swapped in code that expects AlignTextView.
   */
  @NonNull
  public final AlignTextView tvFileSize;

  @NonNull
  public final TextView tvFileSize1;

  /**
   * Declared as plain View, so any widget class at this id passes bind, and callers must cast
   * before using anything beyond View methods. vHuihua and vSeekDanxuanbar are declared the same
   * way.
   */
  @NonNull
  public final View vBottomMeauBg;

  @NonNull
  public final View vHuihua;

  @NonNull
  public final View vSeekDanxuanbar;

  /**
   * ViewPager2 from androidx. vpJiMlu is the other one bind requires, and vpImport is found later
   * by requireView in the constructor.
   */
  @NonNull
  public final ViewPager2 vpContent;

  @NonNull
  public final ViewPager2 vpJiMlu;

  // Views the reading screen reaches beyond the ones above; looked up in the constructor by
  // requireView, which fails the same way bind does when one is missing.
  @NonNull
  public final View adContainer;

  /**
   * Like each field from here down, this one has no constructor parameter. requireView fills it
   * from rootView, and the field's ImageView type becomes requireView's type argument.
   */
  @NonNull
  public final ImageView addButton;

  @NonNull
  public final View addPanel;

  @NonNull
  public final TextView autoBookName;

  @NonNull
  public final TextView autoCancelText;

  @NonNull
  public final TextView autoConfirmText;

  @NonNull
  public final TextView autoHint;

  @NonNull
  public final View autoMenuPanel;

  @NonNull
  public final View autoPanel;

  @NonNull
  public final TextView autoTitle;

  @NonNull
  public final ImageView blockIcon;

  @NonNull
  public final TextView bookName;

  @NonNull
  public final View bottomBar;

  @NonNull
  public final View bottomMask;

  @NonNull
  public final View bottomMenu;

  @NonNull
  public final BHSeekBar brightnessSeekBar;

  @NonNull
  public final View browseBar;

  /**
   * A TextView despite the btn prefix. The field type, not the name, fixes what requireView's
   * result is cast to.
   */
  @NonNull
  public final TextView btnCloseDebug;

  @NonNull
  public final TextView catalogBookName;

  @NonNull
  public final View catalogButton;

  @NonNull
  public final View catalogContent;

  @NonNull
  public final View catalogPanel;

  @NonNull
  public final ImageView categoryButton;

  @NonNull
  public final View chapterPanel;

  @NonNull
  public final FrameLayout contentLayout;

  @NonNull
  public final ProgressBar fileProgressBar;

  @NonNull
  public final View firstReadingGuide;

  @NonNull
  public final FrameLayout flContainer;

  @NonNull
  public final View fontDivider;

  @NonNull
  public final View fontOptions;

  @NonNull
  public final View fontPanel;

  @NonNull
  public final BHSeekBar fontSizeSeekBar;

  @NonNull
  public final ImageView ivCatalog;

  @NonNull
  public final ImageView ivFloatOrientation;

  @NonNull
  public final ImageView ivFloatPlay;

  @NonNull
  public final ImageView ivNext;

  @NonNull
  public final ImageView ivOpenWeb;

  @NonNull
  public final ImageView ivPrevious;

  @NonNull
  public final ImageView ivVoice;

  /**
   * Declared View, so requireView accepts any class at this id. The ll prefix is not something the
   * compiler checks.
   */
  @NonNull
  public final View llBottomMenu;

  @NonNull
  public final View llMenu;

  @NonNull
  public final View llVoiceMenu;

  @NonNull
  public final ImageView logButton;

  @NonNull
  public final TextView logText;

  @NonNull
  public final ImageView makeIcon;

  @NonNull
  public final ImageView orientationIcon;

  @NonNull
  public final View overlayView;

  @NonNull
  public final View pageBottomBar;

  @NonNull
  public final View pageMenu;

  @NonNull
  public final View pageTopBar;

  @NonNull
  public final ImageView paletteIcon;

  @NonNull
  public final View paletteItem;

  @NonNull
  public final TextView paletteText;

  @NonNull
  public final View panelClose;

  @NonNull
  public final View panelOutside;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView progressText;

  @NonNull
  public final View readerLayout;

  @NonNull
  public final View readerOverlay;

  @NonNull
  public final FrameLayout readingContainer;

  @NonNull
  public final View readingInfoBar;

  @NonNull
  public final View readingLayout;

  @NonNull
  public final View reloadContent;

  @NonNull
  public final ImageView reportIcon;

  @NonNull
  public final View reportItem;

  @NonNull
  public final TextView reportText;

  @NonNull
  public final View rlFloating;

  @NonNull
  public final View rlFrame;

  @NonNull
  public final View rlImportPanel;

  @NonNull
  public final View rlTopBar;

  @NonNull
  public final TextView searchHintText;

  @NonNull
  public final View searchPanel;

  /**
   * Distinct from settingsButton below. Each resolves its own id, setting_button and
   * settings_button, and both must exist in the layout.
   */
  @NonNull
  public final View settingButton;

  @NonNull
  public final View settingOverlay;

  @NonNull
  public final View settingsButton;

  @NonNull
  public final View settingsPanel;

  @NonNull
  public final View settingsSubPanel;

  @NonNull
  public final View shelfBar;

  @NonNull
  public final View shelfHeader;

  @NonNull
  public final View shelfHeaderBar;

  @NonNull
  public final View sidePanel;

  @NonNull
  public final View sidePanelMask;

  @NonNull
  public final ImageView simpleButton;

  @NonNull
  public final ImageView simplifiedIcon;

  @NonNull
  public final View simplifiedItem;

  @NonNull
  public final TextView simplifiedText;

  @NonNull
  public final View skinDivider;

  @NonNull
  public final View skinOptions;

  @NonNull
  public final View skinPanel;

  @NonNull
  public final TextView speedFastText;

  @NonNull
  public final BHSeekBar speedSeekBar;

  @NonNull
  public final TextView speedSlowText;

  @NonNull
  public final View statusBarView;

  /**
   * Resolved by requireView. A layout that puts another class at this id throws ClassCastException
   * from the constructor, after bind's own group has already passed.
   */
  @NonNull
  public final TabLayout tabImport;

  @NonNull
  public final View toolPanel;

  @NonNull
  public final View topBackground;

  @NonNull
  public final View topBar;

  @NonNull
  public final View topMask;

  /**
   * traditionalButton, traditionalIcon, traditionalItem and traditionalText are four separate
   * required views, mirroring the simpleButton and simplified fields above.
   */
  @NonNull
  public final ImageView traditionalButton;

  @NonNull
  public final ImageView traditionalIcon;

  @NonNull
  public final View traditionalItem;

  @NonNull
  public final TextView traditionalText;

  @NonNull
  public final TextView tvCatalogHelp;

  @NonNull
  public final TextView tvLoadCatalog;

  @NonNull
  public final TextView tvOpenCatalog;

  @NonNull
  public final TextView tvReportError;

  @NonNull
  public final ImageView voiceButton;

  @NonNull
  public final ViewPager2 vpImport;

  /**
   * Last view the constructor resolves. If every earlier lookup succeeds but this one is absent,
   * the binding is still never returned to the caller.
   */
  @NonNull
  public final View webChapterBar;

  /**
   * Only bind calls this, passing views it has already checked for null. After storing them, the
   * constructor resolves the second group itself. A failure there escapes before bind returns, so
   * no partly built binding becomes reachable.
   */
  private ActivityReadingBinding(@NonNull RelativeLayout rootView, @NonNull FrameLayout flBottom,
                                 @NonNull CardView frameCover, @NonNull LgPlayerView gsyPlayerView,
                                 @NonNull FrameLayout ivFloatBegin, @NonNull FrameLayout ivFloatHighlights,
                                 @NonNull FrameLayout ivFloatQuxiao, @NonNull ImageView ivFuyongTopIcon1,
                                 @NonNull ImageView ivFuyongTopIcon11, @NonNull ImageView ivFuyongTopIcon12,
                                 @NonNull ImageView ivFuyongTopIcon13, @NonNull ImageView ivFuyongTopIcon14,
                                 @NonNull ImageView ivFuyongTopIcon15, @NonNull ImageView ivFuyongTopIcon16,
                                 @NonNull ImageView ivFuyongTopIcon17, @NonNull ImageView ivFuyongTopIcon18,
                                 @NonNull ImageView ivFuyongTopIcon19, @NonNull ImageView ivFuyongTopIcon2,
                                 @NonNull ImageView ivFuyongTopIcon20, @NonNull ImageView ivFuyongTopIcon21,
                                 @NonNull ImageView ivFuyongTopIcon3, @NonNull ImageView ivFuyongTopIcon30,
                                 @NonNull ImageView ivFuyongTopIcon31, @NonNull ImageView ivFuyongTopIcon32,
                                 @NonNull ImageView ivFuyongTopIcon33, @NonNull ImageView ivFuyongTopIcon34,
                                 @NonNull ImageView ivFuyongTopIcon35, @NonNull ImageView ivFuyongTopIcon36,
                                 @NonNull RelativeLayout layoutBottomSub,
                                 @NonNull RelativeLayout layoutBottomSub11,
                                 @NonNull LinearLayout layoutBottomSub13,
                                 @NonNull LinearLayout layoutBottomSub14,
                                 @NonNull RelativeLayout layoutBottomSub15,
                                 @NonNull LinearLayout layoutBottomSub16,
                                 @NonNull LinearLayout layoutBottomSub17,
                                 @NonNull LinearLayout layoutBottomSub18,
                                 @NonNull LinearLayout layoutBottomSub19,
                                 @NonNull LinearLayout layoutBottomSub20,
                                 @NonNull LinearLayout layoutBottomSub21,
                                 @NonNull LinearLayout layoutBottomSub22,
                                 @NonNull LinearLayout layoutBottomSub23,
                                 @NonNull LinearLayout layoutBottomSub24,
                                 @NonNull LinearLayout layoutBottomSub25,
                                 @NonNull RelativeLayout layoutBottomSub27,
                                 @NonNull LinearLayout layoutBottomSub28,
                                 @NonNull RelativeLayout layoutBottomSub29,
                                 @NonNull LinearLayout layoutBottomSub30,
                                 @NonNull LinearLayout layoutBottomSub31,
                                 @NonNull LinearLayout layoutBottomSub32,
                                 @NonNull LinearLayout layoutBottomSub33,
                                 @NonNull LinearLayout layoutBottomSub34,
                                 @NonNull LinearLayout layoutBottomSub35,
                                 @NonNull LinearLayout layoutBottomSub36,
                                 @NonNull MaterialCircleView lgcvCircle,
                                 @NonNull FrameLayout lineCover,
                                 @NonNull LgRecyclerView lgRecyclerView,
                                 @NonNull RelativeLayout llDebug, @NonNull RelativeLayout llDebug0,
                                 @NonNull RelativeLayout llDebug1, @NonNull RelativeLayout llDebug2,
                                 @NonNull RelativeLayout llDebug3, @NonNull RelativeLayout llDebug4,
                                 @NonNull RelativeLayout llDebug5, @NonNull RelativeLayout rlRoot,
                                 @NonNull RelativeLayout llDebug6, @NonNull RelativeLayout llDebug7,
                                 @NonNull RelativeLayout llDebug8, @NonNull RelativeLayout llDebug9,
                                 @NonNull RelativeLayout llDebug9a, @NonNull RelativeLayout llDebug9ab,
                                 @NonNull RelativeLayout llDebug9abc,
                                 @NonNull LinearLayout mLayoutBottomFeninbalan,
                                 @NonNull RelativeLayout llDebug9b, @NonNull RelativeLayout llDebug9c,
                                 @NonNull BHSeekBar seekBar1, @NonNull BHSeekBar seekBar2,
                                 @NonNull BHSeekBar seekBar3,
                                 @NonNull ScrollView mScrollViewShezhi,
                                 @NonNull TabLayout mTlBottomMeau,
                                 @NonNull TabLayout mTlBottomMeauLevel2,
                                 @NonNull TextView mTvBottomTitleLevel1,
                                 @NonNull TextView mTvBottomTitleLevel2,
                                 @NonNull TextView mTvBottomTitleLevel3, @NonNull TextView tvBackBegin,
                                 @NonNull TextView tvBackHighlights, @NonNull TextView tvBackQuxiao,
                                 @NonNull TextView tvFilePath1, @NonNull TextView tvFilePath11,
                                 @NonNull TextView tvFilePath12, @NonNull TextView tvFilePath13,
                                 @NonNull TextView tvFilePath15, @NonNull TextView tvFilePath16,
                                 @NonNull TextView tvFilePath17, @NonNull TextView tvFilePath18,
                                 @NonNull TextView tvFilePath19, @NonNull TextView tvFilePath2,
                                 @NonNull TextView tvFilePath20, @NonNull TextView tvFilePath21,
                                 @NonNull TextView tvFilePath22, @NonNull TextView tvFilePath23,
                                 @NonNull TextView tvFilePath24, @NonNull TextView tvFilePath25,
                                 @NonNull TextView tvFilePath26, @NonNull TextView tvFilePath27,
                                 @NonNull TextView tvFilePath28, @NonNull TextView tvFilePath29,
                                 @NonNull TextView tvFilePath3, @NonNull TextView tvFilePath30,
                                 @NonNull TextView tvFilePath5, @NonNull TextView tvFilePath6,
                                 @NonNull AlignTextView tvFileSize, @NonNull TextView tvFileSize1,
                                 @NonNull View vBottomMeauBg, @NonNull View vHuihua,
                                 @NonNull View vSeekDanxuanbar, @NonNull ViewPager2 vpContent,
                                 @NonNull ViewPager2 vpJiMlu) {
    // The rootView received here is the same object bind passes again as rlRoot.
    this.rootView = rootView;
    this.flBottom = flBottom;
    this.frameCover = frameCover;
    this.gsyPlayerView = gsyPlayerView;
    this.ivFloatBegin = ivFloatBegin;
    this.ivFloatHighlights = ivFloatHighlights;
    this.ivFloatQuxiao = ivFloatQuxiao;
    this.ivFuyongTopIcon1 = ivFuyongTopIcon1;
    this.ivFuyongTopIcon11 = ivFuyongTopIcon11;
    this.ivFuyongTopIcon12 = ivFuyongTopIcon12;
    this.ivFuyongTopIcon13 = ivFuyongTopIcon13;
    this.ivFuyongTopIcon14 = ivFuyongTopIcon14;
    this.ivFuyongTopIcon15 = ivFuyongTopIcon15;
    this.ivFuyongTopIcon16 = ivFuyongTopIcon16;
    this.ivFuyongTopIcon17 = ivFuyongTopIcon17;
    this.ivFuyongTopIcon18 = ivFuyongTopIcon18;
    this.ivFuyongTopIcon19 = ivFuyongTopIcon19;
    this.ivFuyongTopIcon2 = ivFuyongTopIcon2;
    this.ivFuyongTopIcon20 = ivFuyongTopIcon20;
    this.ivFuyongTopIcon21 = ivFuyongTopIcon21;
    this.ivFuyongTopIcon3 = ivFuyongTopIcon3;
    this.ivFuyongTopIcon30 = ivFuyongTopIcon30;
    this.ivFuyongTopIcon31 = ivFuyongTopIcon31;
    this.ivFuyongTopIcon32 = ivFuyongTopIcon32;
    this.ivFuyongTopIcon33 = ivFuyongTopIcon33;
    this.ivFuyongTopIcon34 = ivFuyongTopIcon34;
    this.ivFuyongTopIcon35 = ivFuyongTopIcon35;
    this.ivFuyongTopIcon36 = ivFuyongTopIcon36;
    this.layoutBottomSub = layoutBottomSub;
    this.layoutBottomSub11 = layoutBottomSub11;
    this.layoutBottomSub13 = layoutBottomSub13;
    this.layoutBottomSub14 = layoutBottomSub14;
    this.layoutBottomSub15 = layoutBottomSub15;
    this.layoutBottomSub16 = layoutBottomSub16;
    this.layoutBottomSub17 = layoutBottomSub17;
    this.layoutBottomSub18 = layoutBottomSub18;
    this.layoutBottomSub19 = layoutBottomSub19;
    this.layoutBottomSub20 = layoutBottomSub20;
    this.layoutBottomSub21 = layoutBottomSub21;
    this.layoutBottomSub22 = layoutBottomSub22;
    this.layoutBottomSub23 = layoutBottomSub23;
    this.layoutBottomSub24 = layoutBottomSub24;
    this.layoutBottomSub25 = layoutBottomSub25;
    this.layoutBottomSub27 = layoutBottomSub27;
    this.layoutBottomSub28 = layoutBottomSub28;
    this.layoutBottomSub29 = layoutBottomSub29;
    this.layoutBottomSub30 = layoutBottomSub30;
    this.layoutBottomSub31 = layoutBottomSub31;
    this.layoutBottomSub32 = layoutBottomSub32;
    this.layoutBottomSub33 = layoutBottomSub33;
    this.layoutBottomSub34 = layoutBottomSub34;
    this.layoutBottomSub35 = layoutBottomSub35;
    this.layoutBottomSub36 = layoutBottomSub36;
    this.lgcvCircle = lgcvCircle;
    this.lineCover = lineCover;
    this.lgRecyclerView = lgRecyclerView;
    this.llDebug = llDebug;
    this.llDebug0 = llDebug0;
    this.llDebug1 = llDebug1;
    this.llDebug2 = llDebug2;
    this.llDebug3 = llDebug3;
    this.llDebug4 = llDebug4;
    this.llDebug5 = llDebug5;
    this.rlRoot = rlRoot;
    this.llDebug6 = llDebug6;
    this.llDebug7 = llDebug7;
    this.llDebug8 = llDebug8;
    this.llDebug9 = llDebug9;
    this.llDebug9a = llDebug9a;
    this.llDebug9ab = llDebug9ab;
    this.llDebug9abc = llDebug9abc;
    this.mLayoutBottomFeninbalan = mLayoutBottomFeninbalan;
    this.llDebug9b = llDebug9b;
    this.llDebug9c = llDebug9c;
    this.seekBar1 = seekBar1;
    this.seekBar2 = seekBar2;
    this.seekBar3 = seekBar3;
    this.mScrollViewShezhi = mScrollViewShezhi;
    this.mTlBottomMeau = mTlBottomMeau;
    this.mTlBottomMeauLevel2 = mTlBottomMeauLevel2;
    this.mTvBottomTitleLevel1 = mTvBottomTitleLevel1;
    this.mTvBottomTitleLevel2 = mTvBottomTitleLevel2;
    this.mTvBottomTitleLevel3 = mTvBottomTitleLevel3;
    this.tvBackBegin = tvBackBegin;
    this.tvBackHighlights = tvBackHighlights;
    this.tvBackQuxiao = tvBackQuxiao;
    this.tvFilePath1 = tvFilePath1;
    this.tvFilePath11 = tvFilePath11;
    this.tvFilePath12 = tvFilePath12;
    this.tvFilePath13 = tvFilePath13;
    this.tvFilePath15 = tvFilePath15;
    this.tvFilePath16 = tvFilePath16;
    this.tvFilePath17 = tvFilePath17;
    this.tvFilePath18 = tvFilePath18;
    this.tvFilePath19 = tvFilePath19;
    this.tvFilePath2 = tvFilePath2;
    this.tvFilePath20 = tvFilePath20;
    this.tvFilePath21 = tvFilePath21;
    this.tvFilePath22 = tvFilePath22;
    this.tvFilePath23 = tvFilePath23;
    this.tvFilePath24 = tvFilePath24;
    this.tvFilePath25 = tvFilePath25;
    this.tvFilePath26 = tvFilePath26;
    this.tvFilePath27 = tvFilePath27;
    this.tvFilePath28 = tvFilePath28;
    this.tvFilePath29 = tvFilePath29;
    this.tvFilePath3 = tvFilePath3;
    this.tvFilePath30 = tvFilePath30;
    this.tvFilePath5 = tvFilePath5;
    this.tvFilePath6 = tvFilePath6;
    this.tvFileSize = tvFileSize;
    this.tvFileSize1 = tvFileSize1;
    this.vBottomMeauBg = vBottomMeauBg;
    this.vHuihua = vHuihua;
    this.vSeekDanxuanbar = vSeekDanxuanbar;
    this.vpContent = vpContent;
    this.vpJiMlu = vpJiMlu;
    // From here views are resolved by their R.id constants in the order written. The first absent
    // one throws NullPointerException naming it, and the assignments after it never run. The
    // search runs under rootView, the root that bind cast.
    this.adContainer = requireView(rootView, R.id.ad_container);
    this.addButton = requireView(rootView, R.id.add_button);
    this.addPanel = requireView(rootView, R.id.add_panel);
    this.autoBookName = requireView(rootView, R.id.auto_book_name);
    this.autoCancelText = requireView(rootView, R.id.auto_cancel_text);
    this.autoConfirmText = requireView(rootView, R.id.auto_confirm_text);
    this.autoHint = requireView(rootView, R.id.auto_hint);
    this.autoMenuPanel = requireView(rootView, R.id.auto_menu_panel);
    this.autoPanel = requireView(rootView, R.id.auto_panel);
    this.autoTitle = requireView(rootView, R.id.auto_title);
    this.blockIcon = requireView(rootView, R.id.block_icon);
    this.bookName = requireView(rootView, R.id.book_name);
    this.bottomBar = requireView(rootView, R.id.bottom_bar);
    this.bottomMask = requireView(rootView, R.id.bottom_mask);
    this.bottomMenu = requireView(rootView, R.id.bottom_menu);
    this.brightnessSeekBar = requireView(rootView, R.id.brightness_seek_bar);
    this.browseBar = requireView(rootView, R.id.browse_bar);
    this.btnCloseDebug = requireView(rootView, R.id.btn_close_debug);
    this.catalogBookName = requireView(rootView, R.id.catalog_book_name);
    this.catalogButton = requireView(rootView, R.id.catalog_button);
    this.catalogContent = requireView(rootView, R.id.catalog_content);
    this.catalogPanel = requireView(rootView, R.id.catalog_panel);
    this.categoryButton = requireView(rootView, R.id.category_button);
    this.chapterPanel = requireView(rootView, R.id.chapter_panel);
    this.contentLayout = requireView(rootView, R.id.content_layout);
    this.fileProgressBar = requireView(rootView, R.id.file_progress_bar);
    this.firstReadingGuide = requireView(rootView, R.id.first_reading_guide);
    this.flContainer = requireView(rootView, R.id.fl_container);
    this.fontDivider = requireView(rootView, R.id.font_divider);
    this.fontOptions = requireView(rootView, R.id.font_options);
    this.fontPanel = requireView(rootView, R.id.font_panel);
    // requireView's type argument comes from the field, here BHSeekBar. A different seek bar class
    // in the layout fails with ClassCastException at this assignment.
    this.fontSizeSeekBar = requireView(rootView, R.id.font_size_seek_bar);
    this.ivCatalog = requireView(rootView, R.id.iv_catalog);
    this.ivFloatOrientation = requireView(rootView, R.id.iv_float_orientation);
    this.ivFloatPlay = requireView(rootView, R.id.iv_float_play);
    this.ivNext = requireView(rootView, R.id.iv_next);
    this.ivOpenWeb = requireView(rootView, R.id.iv_open_web);
    this.ivPrevious = requireView(rootView, R.id.iv_previous);
    this.ivVoice = requireView(rootView, R.id.iv_voice);
    this.llBottomMenu = requireView(rootView, R.id.ll_bottom_menu);
    this.llMenu = requireView(rootView, R.id.ll_menu);
    this.llVoiceMenu = requireView(rootView, R.id.ll_voice_menu);
    this.logButton = requireView(rootView, R.id.log_button);
    this.logText = requireView(rootView, R.id.log_text);
    this.makeIcon = requireView(rootView, R.id.make_icon);
    this.orientationIcon = requireView(rootView, R.id.orientation_icon);
    this.overlayView = requireView(rootView, R.id.overlay_view);
    this.pageBottomBar = requireView(rootView, R.id.page_bottom_bar);
    this.pageMenu = requireView(rootView, R.id.page_menu);
    this.pageTopBar = requireView(rootView, R.id.page_top_bar);
    this.paletteIcon = requireView(rootView, R.id.palette_icon);
    this.paletteItem = requireView(rootView, R.id.palette_item);
    this.paletteText = requireView(rootView, R.id.palette_text);
    this.panelClose = requireView(rootView, R.id.panel_close);
    this.panelOutside = requireView(rootView, R.id.panel_outside);
    // progressBar here and fileProgressBar earlier resolve different ids. Swapping their R.id
    // constants would still compile because both fields share the ProgressBar type.
    this.progressBar = requireView(rootView, R.id.progress_bar);
    this.progressText = requireView(rootView, R.id.progress_text);
    this.readerLayout = requireView(rootView, R.id.reader_layout);
    this.readerOverlay = requireView(rootView, R.id.reader_overlay);
    this.readingContainer = requireView(rootView, R.id.reading_container);
    this.readingInfoBar = requireView(rootView, R.id.reading_info_bar);
    this.readingLayout = requireView(rootView, R.id.reading_layout);
    this.reloadContent = requireView(rootView, R.id.reload_content);
    this.reportIcon = requireView(rootView, R.id.report_icon);
    this.reportItem = requireView(rootView, R.id.report_item);
    this.reportText = requireView(rootView, R.id.report_text);
    this.rlFloating = requireView(rootView, R.id.rl_floating);
    this.rlFrame = requireView(rootView, R.id.rl_frame);
    this.rlImportPanel = requireView(rootView, R.id.rl_import_panel);
    this.rlTopBar = requireView(rootView, R.id.rl_top_bar);
    this.searchHintText = requireView(rootView, R.id.search_hint_text);
    this.searchPanel = requireView(rootView, R.id.search_panel);
    this.settingButton = requireView(rootView, R.id.setting_button);
    this.settingOverlay = requireView(rootView, R.id.setting_overlay);
    this.settingsButton = requireView(rootView, R.id.settings_button);
    this.settingsPanel = requireView(rootView, R.id.settings_panel);
    this.settingsSubPanel = requireView(rootView, R.id.settings_sub_panel);
    this.shelfBar = requireView(rootView, R.id.shelf_bar);
    this.shelfHeader = requireView(rootView, R.id.shelf_header);
    this.shelfHeaderBar = requireView(rootView, R.id.shelf_header_bar);
    this.sidePanel = requireView(rootView, R.id.side_panel);
    this.sidePanelMask = requireView(rootView, R.id.side_panel_mask);
    this.simpleButton = requireView(rootView, R.id.simple_button);
    this.simplifiedIcon = requireView(rootView, R.id.simplified_icon);
    this.simplifiedItem = requireView(rootView, R.id.simplified_item);
    this.simplifiedText = requireView(rootView, R.id.simplified_text);
    this.skinDivider = requireView(rootView, R.id.skin_divider);
    this.skinOptions = requireView(rootView, R.id.skin_options);
    this.skinPanel = requireView(rootView, R.id.skin_panel);
    this.speedFastText = requireView(rootView, R.id.speed_fast_text);
    this.speedSeekBar = requireView(rootView, R.id.speed_seek_bar);
    this.speedSlowText = requireView(rootView, R.id.speed_slow_text);
    this.statusBarView = requireView(rootView, R.id.status_bar_view);
    this.tabImport = requireView(rootView, R.id.tab_import);
    this.toolPanel = requireView(rootView, R.id.tool_panel);
    this.topBackground = requireView(rootView, R.id.top_background);
    this.topBar = requireView(rootView, R.id.top_bar);
    this.topMask = requireView(rootView, R.id.top_mask);
    this.traditionalButton = requireView(rootView, R.id.traditional_button);
    this.traditionalIcon = requireView(rootView, R.id.traditional_icon);
    this.traditionalItem = requireView(rootView, R.id.traditional_item);
    this.traditionalText = requireView(rootView, R.id.traditional_text);
    this.tvCatalogHelp = requireView(rootView, R.id.tv_catalog_help);
    this.tvLoadCatalog = requireView(rootView, R.id.tv_load_catalog);
    this.tvOpenCatalog = requireView(rootView, R.id.tv_open_catalog);
    this.tvReportError = requireView(rootView, R.id.tv_report_error);
    this.voiceButton = requireView(rootView, R.id.voice_button);
    this.vpImport = requireView(rootView, R.id.vp_import);
    // No checks follow this one. Once it succeeds, the constructor returns and bind hands the
    // finished binding to its caller.
    this.webChapterBar = requireView(rootView, R.id.web_chapter_bar);
  }

  /**
   * Finds one view under rootView by id and returns it typed as whatever the caller assigns it to.
   * The type argument is not checked here: under erasure the cast happens at the caller's
   * assignment, so a wrong class surfaces as ClassCastException in the constructor.
   */
  @NonNull
  private static <T extends View> T requireView(@NonNull View rootView, int id) {
    // A null result, meaning no view with this id was found under rootView, is the only case
    // handled here.
    T view = ViewBindings.findChildViewById(rootView, id);
    if (view == null) {
      // getResourceName turns the integer id back into its full package:type/entry name so the
      // message identifies the view. For an id unknown to the resources it throws
      // Resources.NotFoundException instead.
      throw new NullPointerException("Missing required view with ID: "
          .concat(rootView.getResources().getResourceName(id)));
    }
    // Non-null at this point, matching the @NonNull on the return type.
    return view;
  }

  /**
   * Fulfils ViewBinding.getRoot with a covariant RelativeLayout return, so callers get the
   * concrete root type without a cast.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Overload for when there is no parent, equivalent to inflate(inflater, null, false). The new
   * tree gets no parent-derived layout params and is not attached anywhere.
   */
  @NonNull
  public static ActivityReadingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates the activity_reading layout, can append it to parent, and then binds it. parent may
   * be null only when attachToParent is false, because the attach step calls parent.addView.
   */
  @NonNull
  public static ActivityReadingBinding inflate(@NonNull LayoutInflater inflater,
                                               @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so inflate returns the layout's own root rather than parent.
    // Passing parent still lets the inflater build layout params suited to it.
    View root = inflater.inflate(R.layout.activity_reading, parent, false);
    // Attaching by hand with addView puts root last among parent's children. This step runs before
    // bind, so if bind then throws, root stays added to parent.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs the first group of lookups and, through the constructor, requireView for the rest,
    // so a missing view throws from this call as well.
    return bind(root);
  }

  /**
   * Wraps an already inflated tree. rootView must be a RelativeLayout, since bind casts it, and
   * must contain each view this class names: first those checked here by raw integer id, then
   * those the constructor checks by R.id. An absent view ends the call with NullPointerException,
   * and a view of the wrong class ends it with ClassCastException.
   */
  @NonNull
  public static ActivityReadingBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    // Labeled block: a break from any failed lookup jumps past the return to the shared error code
    // below, so one throw statement serves every lookup. The block ends with return, so only a
    // break ever reaches the code after it.
    missingId: {
      // The raw id is stored in id before the lookup, so after a break id still holds the value
      // that failed. For example, if this first view is absent, id stays 2131361913 and the
      // message is built from getResourceName(2131361913).
      id = 2131361913;
      // The local's declared type fixes the generic type argument, so FrameLayout is the class the
      // found view is cast to.
      FrameLayout flBottom = ViewBindings.findChildViewById(rootView, id);
      if (flBottom == null) {
        // Breaking here skips all remaining lookups and the constructor. Only the first absent
        // view in this order is ever reported, even when several are missing.
        break missingId;
      }

      id = 2131362120;
      CardView frameCover = ViewBindings.findChildViewById(rootView, id);
      if (frameCover == null) {
        break missingId;
      }

      id = 2131362453;
      LgPlayerView gsyPlayerView = ViewBindings.findChildViewById(rootView, id);
      if (gsyPlayerView == null) {
        break missingId;
      }

      id = 2131362479;
      FrameLayout ivFloatBegin = ViewBindings.findChildViewById(rootView, id);
      if (ivFloatBegin == null) {
        break missingId;
      }

      id = 2131362484;
      FrameLayout ivFloatHighlights = ViewBindings.findChildViewById(rootView, id);
      if (ivFloatHighlights == null) {
        break missingId;
      }

      id = 2131362486;
      FrameLayout ivFloatQuxiao = ViewBindings.findChildViewById(rootView, id);
      if (ivFloatQuxiao == null) {
        break missingId;
      }

      // The ivFuyongTopIcon lookups run in the written order, so Icon19 is checked before Icon2.
      // When several are missing, the earliest in this sequence is the one named.
      id = 2131362604;
      ImageView ivFuyongTopIcon1 = ViewBindings.findChildViewById(rootView, id);
      if (ivFuyongTopIcon1 == null) {
        break missingId;
      }

      id = 2131362612;
      ImageView ivFuyongTopIcon11 = ViewBindings.findChildViewById(rootView, id);
      if (ivFuyongTopIcon11 == null) {
        break missingId;
      }

      id = 2131362615;
      ImageView ivFuyongTopIcon12 = ViewBindings.findChildViewById(rootView, id);
      if (ivFuyongTopIcon12 == null) {
        break missingId;
      }

      id = 2131362629;
      ImageView ivFuyongTopIcon13 = ViewBindings.findChildViewById(rootView, id);
      if (ivFuyongTopIcon13 == null) {
        break missingId;
      }

      id = 2131362630;
      ImageView ivFuyongTopIcon14 = ViewBindings.findChildViewById(rootView, id);
      if (ivFuyongTopIcon14 == null) {
        break missingId;
      }

      id = 2131362641;
      ImageView ivFuyongTopIcon15 = ViewBindings.findChildViewById(rootView, id);
      if (ivFuyongTopIcon15 == null) {
        break missingId;
      }

      id = 2131362656;
      ImageView ivFuyongTopIcon16 = ViewBindings.findChildViewById(rootView, id);
      if (ivFuyongTopIcon16 == null) {
        break missingId;
      }

      id = 2131362657;
      ImageView ivFuyongTopIcon17 = ViewBindings.findChildViewById(rootView, id);
      if (ivFuyongTopIcon17 == null) {
        break missingId;
      }

      id = 2131362658;
      ImageView ivFuyongTopIcon18 = ViewBindings.findChildViewById(rootView, id);
      if (ivFuyongTopIcon18 == null) {
        break missingId;
      }

      id = 2131362672;
      ImageView ivFuyongTopIcon19 = ViewBindings.findChildViewById(rootView, id);
      if (ivFuyongTopIcon19 == null) {
        break missingId;
      }

      id = 2131362675;
      ImageView ivFuyongTopIcon2 = ViewBindings.findChildViewById(rootView, id);
      if (ivFuyongTopIcon2 == null) {
        break missingId;
      }

      id = 2131362676;
      ImageView ivFuyongTopIcon20 = ViewBindings.findChildViewById(rootView, id);
      if (ivFuyongTopIcon20 == null) {
        break missingId;
      }

      id = 2131362677;
      ImageView ivFuyongTopIcon21 = ViewBindings.findChildViewById(rootView, id);
      if (ivFuyongTopIcon21 == null) {
        break missingId;
      }

      id = 2131362678;
      ImageView ivFuyongTopIcon3 = ViewBindings.findChildViewById(rootView, id);
      if (ivFuyongTopIcon3 == null) {
        break missingId;
      }

      id = 2131362696;
      ImageView ivFuyongTopIcon30 = ViewBindings.findChildViewById(rootView, id);
      if (ivFuyongTopIcon30 == null) {
        break missingId;
      }

      id = 2131362721;
      ImageView ivFuyongTopIcon31 = ViewBindings.findChildViewById(rootView, id);
      if (ivFuyongTopIcon31 == null) {
        break missingId;
      }

      id = 2131362760;
      ImageView ivFuyongTopIcon32 = ViewBindings.findChildViewById(rootView, id);
      if (ivFuyongTopIcon32 == null) {
        break missingId;
      }

      id = 2131362766;
      ImageView ivFuyongTopIcon33 = ViewBindings.findChildViewById(rootView, id);
      if (ivFuyongTopIcon33 == null) {
        break missingId;
      }

      id = 2131362825;
      ImageView ivFuyongTopIcon34 = ViewBindings.findChildViewById(rootView, id);
      if (ivFuyongTopIcon34 == null) {
        break missingId;
      }

      id = 2131362826;
      ImageView ivFuyongTopIcon35 = ViewBindings.findChildViewById(rootView, id);
      if (ivFuyongTopIcon35 == null) {
        break missingId;
      }

      id = 2131362827;
      ImageView ivFuyongTopIcon36 = ViewBindings.findChildViewById(rootView, id);
      if (ivFuyongTopIcon36 == null) {
        break missingId;
      }

      // From here the layoutBottomSub locals switch between RelativeLayout and LinearLayout. Each
      // local's declared type must match the constructor parameter it is passed to, or the call
      // below will not compile.
      id = 2131362882;
      RelativeLayout layoutBottomSub = ViewBindings.findChildViewById(rootView, id);
      if (layoutBottomSub == null) {
        break missingId;
      }

      id = 2131362887;
      RelativeLayout layoutBottomSub11 = ViewBindings.findChildViewById(rootView, id);
      if (layoutBottomSub11 == null) {
        break missingId;
      }

      id = 2131362902;
      LinearLayout layoutBottomSub13 = ViewBindings.findChildViewById(rootView, id);
      if (layoutBottomSub13 == null) {
        break missingId;
      }

      id = 2131362903;
      LinearLayout layoutBottomSub14 = ViewBindings.findChildViewById(rootView, id);
      if (layoutBottomSub14 == null) {
        break missingId;
      }

      id = 2131362905;
      RelativeLayout layoutBottomSub15 = ViewBindings.findChildViewById(rootView, id);
      if (layoutBottomSub15 == null) {
        break missingId;
      }

      id = 2131362931;
      LinearLayout layoutBottomSub16 = ViewBindings.findChildViewById(rootView, id);
      if (layoutBottomSub16 == null) {
        break missingId;
      }

      id = 2131362932;
      LinearLayout layoutBottomSub17 = ViewBindings.findChildViewById(rootView, id);
      if (layoutBottomSub17 == null) {
        break missingId;
      }

      id = 2131362933;
      LinearLayout layoutBottomSub18 = ViewBindings.findChildViewById(rootView, id);
      if (layoutBottomSub18 == null) {
        break missingId;
      }

      id = 2131362948;
      LinearLayout layoutBottomSub19 = ViewBindings.findChildViewById(rootView, id);
      if (layoutBottomSub19 == null) {
        break missingId;
      }

      id = 2131362949;
      LinearLayout layoutBottomSub20 = ViewBindings.findChildViewById(rootView, id);
      if (layoutBottomSub20 == null) {
        break missingId;
      }

      id = 2131362977;
      LinearLayout layoutBottomSub21 = ViewBindings.findChildViewById(rootView, id);
      if (layoutBottomSub21 == null) {
        break missingId;
      }

      id = 2131362982;
      LinearLayout layoutBottomSub22 = ViewBindings.findChildViewById(rootView, id);
      if (layoutBottomSub22 == null) {
        break missingId;
      }

      id = 2131362989;
      LinearLayout layoutBottomSub23 = ViewBindings.findChildViewById(rootView, id);
      if (layoutBottomSub23 == null) {
        break missingId;
      }

      id = 2131362990;
      LinearLayout layoutBottomSub24 = ViewBindings.findChildViewById(rootView, id);
      if (layoutBottomSub24 == null) {
        break missingId;
      }

      id = 2131362992;
      LinearLayout layoutBottomSub25 = ViewBindings.findChildViewById(rootView, id);
      if (layoutBottomSub25 == null) {
        break missingId;
      }

      id = 2131363010;
      RelativeLayout layoutBottomSub27 = ViewBindings.findChildViewById(rootView, id);
      if (layoutBottomSub27 == null) {
        break missingId;
      }

      id = 2131363011;
      LinearLayout layoutBottomSub28 = ViewBindings.findChildViewById(rootView, id);
      if (layoutBottomSub28 == null) {
        break missingId;
      }

      id = 2131363044;
      RelativeLayout layoutBottomSub29 = ViewBindings.findChildViewById(rootView, id);
      if (layoutBottomSub29 == null) {
        break missingId;
      }

      id = 2131363046;
      LinearLayout layoutBottomSub30 = ViewBindings.findChildViewById(rootView, id);
      if (layoutBottomSub30 == null) {
        break missingId;
      }

      id = 2131363047;
      LinearLayout layoutBottomSub31 = ViewBindings.findChildViewById(rootView, id);
      if (layoutBottomSub31 == null) {
        break missingId;
      }

      id = 2131363051;
      LinearLayout layoutBottomSub32 = ViewBindings.findChildViewById(rootView, id);
      if (layoutBottomSub32 == null) {
        break missingId;
      }

      id = 2131363072;
      LinearLayout layoutBottomSub33 = ViewBindings.findChildViewById(rootView, id);
      if (layoutBottomSub33 == null) {
        break missingId;
      }

      id = 2131363073;
      LinearLayout layoutBottomSub34 = ViewBindings.findChildViewById(rootView, id);
      if (layoutBottomSub34 == null) {
        break missingId;
      }

      id = 2131363074;
      LinearLayout layoutBottomSub35 = ViewBindings.findChildViewById(rootView, id);
      if (layoutBottomSub35 == null) {
        break missingId;
      }

      id = 2131363075;
      LinearLayout layoutBottomSub36 = ViewBindings.findChildViewById(rootView, id);
      if (layoutBottomSub36 == null) {
        break missingId;
      }

      // For a project class like this one, a view of another class at this id fails with
      // ClassCastException at the assignment instead of going through the break.
      id = 2131363128;
      MaterialCircleView lgcvCircle = ViewBindings.findChildViewById(rootView, id);
      if (lgcvCircle == null) {
        break missingId;
      }

      id = 2131363247;
      FrameLayout lineCover = ViewBindings.findChildViewById(rootView, id);
      if (lineCover == null) {
        break missingId;
      }

      id = 2131363276;
      LgRecyclerView lgRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (lgRecyclerView == null) {
        break missingId;
      }

      // The debug containers are required like everything else. No lookup in bind is optional, so
      // a layout variant without them cannot be bound with this class.
      id = 2131363346;
      RelativeLayout llDebug = ViewBindings.findChildViewById(rootView, id);
      if (llDebug == null) {
        break missingId;
      }

      id = 2131363347;
      RelativeLayout llDebug0 = ViewBindings.findChildViewById(rootView, id);
      if (llDebug0 == null) {
        break missingId;
      }

      id = 2131363361;
      RelativeLayout llDebug1 = ViewBindings.findChildViewById(rootView, id);
      if (llDebug1 == null) {
        break missingId;
      }

      id = 2131363362;
      RelativeLayout llDebug2 = ViewBindings.findChildViewById(rootView, id);
      if (llDebug2 == null) {
        break missingId;
      }

      id = 2131363423;
      RelativeLayout llDebug3 = ViewBindings.findChildViewById(rootView, id);
      if (llDebug3 == null) {
        break missingId;
      }

      id = 2131363424;
      RelativeLayout llDebug4 = ViewBindings.findChildViewById(rootView, id);
      if (llDebug4 == null) {
        break missingId;
      }

      id = 2131363430;
      RelativeLayout llDebug5 = ViewBindings.findChildViewById(rootView, id);
      if (llDebug5 == null) {
        break missingId;
      }

      // The root is not searched for by id but cast directly, so id is not updated here. A root
      // that is not a RelativeLayout throws ClassCastException at this line, after the earlier
      // lookups have already succeeded.
      RelativeLayout rlRoot = (RelativeLayout) rootView;

      id = 2131363453;
      RelativeLayout llDebug6 = ViewBindings.findChildViewById(rootView, id);
      if (llDebug6 == null) {
        break missingId;
      }

      id = 2131363454;
      RelativeLayout llDebug7 = ViewBindings.findChildViewById(rootView, id);
      if (llDebug7 == null) {
        break missingId;
      }

      id = 2131363461;
      RelativeLayout llDebug8 = ViewBindings.findChildViewById(rootView, id);
      if (llDebug8 == null) {
        break missingId;
      }

      id = 2131363479;
      RelativeLayout llDebug9 = ViewBindings.findChildViewById(rootView, id);
      if (llDebug9 == null) {
        break missingId;
      }

      id = 2131363480;
      RelativeLayout llDebug9a = ViewBindings.findChildViewById(rootView, id);
      if (llDebug9a == null) {
        break missingId;
      }

      id = 2131363508;
      RelativeLayout llDebug9ab = ViewBindings.findChildViewById(rootView, id);
      if (llDebug9ab == null) {
        break missingId;
      }

      id = 2131363538;
      RelativeLayout llDebug9abc = ViewBindings.findChildViewById(rootView, id);
      if (llDebug9abc == null) {
        break missingId;
      }

      // Lookups need not follow the grouping of field names: this LinearLayout is checked between
      // llDebug9abc and llDebug9b. Reordering lookups changes only which missing view is reported
      // first, not what the binding holds.
      id = 2131363585;
      LinearLayout mLayoutBottomFeninbalan = ViewBindings.findChildViewById(rootView, id);
      if (mLayoutBottomFeninbalan == null) {
        break missingId;
      }

      id = 2131363614;
      RelativeLayout llDebug9b = ViewBindings.findChildViewById(rootView, id);
      if (llDebug9b == null) {
        break missingId;
      }

      id = 2131363615;
      RelativeLayout llDebug9c = ViewBindings.findChildViewById(rootView, id);
      if (llDebug9c == null) {
        break missingId;
      }

      // The seekBar locals use BHSeekBar to match the constructor parameters. Declaring them as a
      // supertype would fail to compile at the constructor call.
      id = 2131363670;
      BHSeekBar seekBar1 = ViewBindings.findChildViewById(rootView, id);
      if (seekBar1 == null) {
        break missingId;
      }

      id = 2131363671;
      BHSeekBar seekBar2 = ViewBindings.findChildViewById(rootView, id);
      if (seekBar2 == null) {
        break missingId;
      }

      id = 2131363677;
      BHSeekBar seekBar3 = ViewBindings.findChildViewById(rootView, id);
      if (seekBar3 == null) {
        break missingId;
      }

      id = 2131363747;
      ScrollView mScrollViewShezhi = ViewBindings.findChildViewById(rootView, id);
      if (mScrollViewShezhi == null) {
        break missingId;
      }

      id = 2131363777;
      TabLayout mTlBottomMeau = ViewBindings.findChildViewById(rootView, id);
      if (mTlBottomMeau == null) {
        break missingId;
      }

      id = 2131363778;
      TabLayout mTlBottomMeauLevel2 = ViewBindings.findChildViewById(rootView, id);
      if (mTlBottomMeauLevel2 == null) {
        break missingId;
      }

      id = 2131363885;
      TextView mTvBottomTitleLevel1 = ViewBindings.findChildViewById(rootView, id);
      if (mTvBottomTitleLevel1 == null) {
        break missingId;
      }

      id = 2131363886;
      TextView mTvBottomTitleLevel2 = ViewBindings.findChildViewById(rootView, id);
      if (mTvBottomTitleLevel2 == null) {
        break missingId;
      }

      id = 2131363887;
      TextView mTvBottomTitleLevel3 = ViewBindings.findChildViewById(rootView, id);
      if (mTvBottomTitleLevel3 == null) {
        break missingId;
      }

      id = 2131363888;
      TextView tvBackBegin = ViewBindings.findChildViewById(rootView, id);
      if (tvBackBegin == null) {
        break missingId;
      }

      id = 2131363909;
      TextView tvBackHighlights = ViewBindings.findChildViewById(rootView, id);
      if (tvBackHighlights == null) {
        break missingId;
      }

      id = 2131363922;
      TextView tvBackQuxiao = ViewBindings.findChildViewById(rootView, id);
      if (tvBackQuxiao == null) {
        break missingId;
      }

      // Like the icon lookups, the tvFilePath lookups go in written order, so tvFilePath19 is
      // checked before tvFilePath2 and tvFilePath29 before tvFilePath3.
      id = 2131363938;
      TextView tvFilePath1 = ViewBindings.findChildViewById(rootView, id);
      if (tvFilePath1 == null) {
        break missingId;
      }

      id = 2131363964;
      TextView tvFilePath11 = ViewBindings.findChildViewById(rootView, id);
      if (tvFilePath11 == null) {
        break missingId;
      }

      id = 2131363968;
      TextView tvFilePath12 = ViewBindings.findChildViewById(rootView, id);
      if (tvFilePath12 == null) {
        break missingId;
      }

      id = 2131363969;
      TextView tvFilePath13 = ViewBindings.findChildViewById(rootView, id);
      if (tvFilePath13 == null) {
        break missingId;
      }

      id = 2131364011;
      TextView tvFilePath15 = ViewBindings.findChildViewById(rootView, id);
      if (tvFilePath15 == null) {
        break missingId;
      }

      id = 2131364012;
      TextView tvFilePath16 = ViewBindings.findChildViewById(rootView, id);
      if (tvFilePath16 == null) {
        break missingId;
      }

      id = 2131364013;
      TextView tvFilePath17 = ViewBindings.findChildViewById(rootView, id);
      if (tvFilePath17 == null) {
        break missingId;
      }

      id = 2131364014;
      TextView tvFilePath18 = ViewBindings.findChildViewById(rootView, id);
      if (tvFilePath18 == null) {
        break missingId;
      }

      id = 2131364016;
      TextView tvFilePath19 = ViewBindings.findChildViewById(rootView, id);
      if (tvFilePath19 == null) {
        break missingId;
      }

      id = 2131364020;
      TextView tvFilePath2 = ViewBindings.findChildViewById(rootView, id);
      if (tvFilePath2 == null) {
        break missingId;
      }

      id = 2131364052;
      TextView tvFilePath20 = ViewBindings.findChildViewById(rootView, id);
      if (tvFilePath20 == null) {
        break missingId;
      }

      id = 2131364053;
      TextView tvFilePath21 = ViewBindings.findChildViewById(rootView, id);
      if (tvFilePath21 == null) {
        break missingId;
      }

      id = 2131364105;
      TextView tvFilePath22 = ViewBindings.findChildViewById(rootView, id);
      if (tvFilePath22 == null) {
        break missingId;
      }

      id = 2131364123;
      TextView tvFilePath23 = ViewBindings.findChildViewById(rootView, id);
      if (tvFilePath23 == null) {
        break missingId;
      }

      id = 2131364125;
      TextView tvFilePath24 = ViewBindings.findChildViewById(rootView, id);
      if (tvFilePath24 == null) {
        break missingId;
      }

      id = 2131364159;
      TextView tvFilePath25 = ViewBindings.findChildViewById(rootView, id);
      if (tvFilePath25 == null) {
        break missingId;
      }

      id = 2131364165;
      TextView tvFilePath26 = ViewBindings.findChildViewById(rootView, id);
      if (tvFilePath26 == null) {
        break missingId;
      }

      id = 2131364166;
      TextView tvFilePath27 = ViewBindings.findChildViewById(rootView, id);
      if (tvFilePath27 == null) {
        break missingId;
      }

      id = 2131364183;
      TextView tvFilePath28 = ViewBindings.findChildViewById(rootView, id);
      if (tvFilePath28 == null) {
        break missingId;
      }

      id = 2131364207;
      TextView tvFilePath29 = ViewBindings.findChildViewById(rootView, id);
      if (tvFilePath29 == null) {
        break missingId;
      }

      id = 2131364208;
      TextView tvFilePath3 = ViewBindings.findChildViewById(rootView, id);
      if (tvFilePath3 == null) {
        break missingId;
      }

      id = 2131364209;
      TextView tvFilePath30 = ViewBindings.findChildViewById(rootView, id);
      if (tvFilePath30 == null) {
        break missingId;
      }

      id = 2131364210;
      TextView tvFilePath5 = ViewBindings.findChildViewById(rootView, id);
      if (tvFilePath5 == null) {
        break missingId;
      }

      id = 2131364211;
      TextView tvFilePath6 = ViewBindings.findChildViewById(rootView, id);
      if (tvFilePath6 == null) {
        break missingId;
      }

      // The one lookup in this run declared AlignTextView. A plain TextView at this id would pass
      // the null check yet fail the cast.
      id = 2131364237;
      AlignTextView tvFileSize = ViewBindings.findChildViewById(rootView, id);
      if (tvFileSize == null) {
        break missingId;
      }

      id = 2131364274;
      TextView tvFileSize1 = ViewBindings.findChildViewById(rootView, id);
      if (tvFileSize1 == null) {
        break missingId;
      }

      // Declared as View, so this lookup checks only that the view is present, not its class, and
      // cannot throw ClassCastException.
      id = 2131364289;
      View vBottomMeauBg = ViewBindings.findChildViewById(rootView, id);
      if (vBottomMeauBg == null) {
        break missingId;
      }

      id = 2131364295;
      View vHuihua = ViewBindings.findChildViewById(rootView, id);
      if (vHuihua == null) {
        break missingId;
      }

      id = 2131364308;
      View vSeekDanxuanbar = ViewBindings.findChildViewById(rootView, id);
      if (vSeekDanxuanbar == null) {
        break missingId;
      }

      id = 2131364320;
      ViewPager2 vpContent = ViewBindings.findChildViewById(rootView, id);
      if (vpContent == null) {
        break missingId;
      }

      // Last lookup in bind. Past this point every local above is non-null, which the @NonNull
      // constructor parameters rely on.
      id = 2131364322;
      ViewPager2 vpJiMlu = ViewBindings.findChildViewById(rootView, id);
      if (vpJiMlu == null) {
        break missingId;
      }

      // Arguments are positional and must follow the constructor's parameter order exactly. Many
      // neighbours share a type, so a swap compiles yet stores views in the wrong fields. rlRoot
      // appears twice, once as the root and once for the rlRoot field.
      return new ActivityReadingBinding(rlRoot, flBottom, frameCover,
              gsyPlayerView, ivFloatBegin, ivFloatHighlights, ivFloatQuxiao, ivFuyongTopIcon1,
              ivFuyongTopIcon11, ivFuyongTopIcon12, ivFuyongTopIcon13, ivFuyongTopIcon14,
              ivFuyongTopIcon15, ivFuyongTopIcon16, ivFuyongTopIcon17, ivFuyongTopIcon18,
              ivFuyongTopIcon19, ivFuyongTopIcon2, ivFuyongTopIcon20, ivFuyongTopIcon21,
              ivFuyongTopIcon3, ivFuyongTopIcon30, ivFuyongTopIcon31, ivFuyongTopIcon32,
              ivFuyongTopIcon33, ivFuyongTopIcon34, ivFuyongTopIcon35, ivFuyongTopIcon36,
              layoutBottomSub, layoutBottomSub11,
              layoutBottomSub13, layoutBottomSub14, layoutBottomSub15, layoutBottomSub16,
              layoutBottomSub17, layoutBottomSub18, layoutBottomSub19, layoutBottomSub20,
              layoutBottomSub21, layoutBottomSub22, layoutBottomSub23, layoutBottomSub24,
              layoutBottomSub25, layoutBottomSub27, layoutBottomSub28,
              layoutBottomSub29, layoutBottomSub30, layoutBottomSub31, layoutBottomSub32,
              layoutBottomSub33, layoutBottomSub34, layoutBottomSub35, layoutBottomSub36,
              lgcvCircle, lineCover, lgRecyclerView, llDebug, llDebug0, llDebug1, llDebug2,
              llDebug3, llDebug4, llDebug5, rlRoot, llDebug6, llDebug7, llDebug8, llDebug9,
              llDebug9a, llDebug9ab, llDebug9abc, mLayoutBottomFeninbalan, llDebug9b, llDebug9c,
              seekBar1, seekBar2, seekBar3, mScrollViewShezhi, mTlBottomMeau, mTlBottomMeauLevel2,
              mTvBottomTitleLevel1, mTvBottomTitleLevel2, mTvBottomTitleLevel3, tvBackBegin,
              tvBackHighlights, tvBackQuxiao, tvFilePath1, tvFilePath11, tvFilePath12, tvFilePath13,
              tvFilePath15, tvFilePath16, tvFilePath17, tvFilePath18, tvFilePath19, tvFilePath2,
              tvFilePath20, tvFilePath21, tvFilePath22, tvFilePath23, tvFilePath24, tvFilePath25,
              tvFilePath26, tvFilePath27, tvFilePath28, tvFilePath29, tvFilePath3, tvFilePath30,
              tvFilePath5, tvFilePath6, tvFileSize, tvFileSize1,
              vBottomMeauBg, vHuihua, vSeekDanxuanbar, vpContent, vpJiMlu);
    }
    // Reached only through a break, with id holding the value assigned just before the failed
    // lookup. getResourceName gives the full package:type/entry form, so the message names the
    // missing view rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    // NullPointerException is unchecked, so callers of inflate and bind need no throws clause. The
    // message format matches requireView's, so both failure paths read alike.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
