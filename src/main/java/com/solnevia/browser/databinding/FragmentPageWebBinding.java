/*
 * Holds typed references to the views of one page layout, taken once from an already inflated tree
 * whose top is a RelativeLayout. The static bind method searches beneath the given root with
 * ViewBindings.findChildViewById in a fixed order, wraps seven included sub-layouts in their own
 * binding classes, and passes every result to the private constructor, which stores them in public
 * final fields. Callers then read those fields directly and use getRoot for the top view. Binding
 * is all or nothing: the first absent view stops the search and raises a NullPointerException that
 * names its id, so no partly filled instance can ever be returned.
 */
package com.solnevia.browser.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.kyleduo.switchbutton.SwitchButton;
import com.solnevia.browser.R;
import com.solnevia.browser.page.SolneviaWebView;
import com.solnevia.browser.page.NestedParentView;
import com.solnevia.browser.widgets.BHFastSeekBar;
import com.solnevia.browser.widgets.DraggableLayout;

/**
 * Implements the ViewBinding contract, whose single obligation is getRoot. The constructor is
 * private, so within this class bind is the only way to get an instance, and bind builds one only
 * after every lookup has succeeded. Each field is final, so a binding always points at the same
 * view objects; the views' own state (text, visibility, listeners) stays mutable. All references
 * are strong, so the whole view tree stays reachable for as long as the binding object is.
 */
public final class FragmentPageWebBinding implements ViewBinding {
  /**
   * The exact object handed to bind, cast to RelativeLayout when the constructor is called. It is
   * the only field not produced by a child lookup and the only private one; getRoot exposes it. It
   * is a different object from the public field named root further down, which is a LinearLayout
   * found beneath this view.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Not a view but a nested binding, built by LayoutAuthAlertBinding.bind from the child found
   * under auth_alert. Views inside that included layout are reached through this object's own
   * fields, and the included view itself through its getRoot, not through fields of this class.
   */
  @NonNull
  public final LayoutAuthAlertBinding authAlert;

  /**
   * Found under R.id.card_plugins; assigning the generic lookup result to CardView means the
   * layout must declare a CardView (or a subclass) at that id, otherwise bind fails with
   * ClassCastException rather than the missing-view message.
   */
  @NonNull
  public final CardView cardPlugins;

  @NonNull
  public final CardView cardSettings;

  /**
   * Both draggable fields use the project's DraggableLayout type, so the view at each of their two
   * ids must be that class or a subclass for the typed assignment in bind to succeed.
   */
  @NonNull
  public final DraggableLayout dragDetectView;

  @NonNull
  public final DraggableLayout dragMediaExtractView;

  /**
   * Typed as NestedScrollView from androidx.core; the field is final, so replacing this container
   * at runtime would leave the binding pointing at the old, detached instance.
   */
  @NonNull
  public final NestedScrollView floatSettingsView;

  @NonNull
  public final RelativeLayout formOverlayView;

  @NonNull
  public final RelativeLayout formSearchView;

  /**
   * The two EditText fields come from separate ids (form_search_view_input and
   * form_search_view_input2); they are distinct objects, and text written into one is not mirrored
   * into the other by anything in this class.
   */
  @NonNull
  public final EditText formSearchViewInput;

  @NonNull
  public final EditText formSearchViewInput2;

  @NonNull
  public final FrameLayout formSearchViewLeft;

  @NonNull
  public final FrameLayout formSearchViewRight;

  @NonNull
  public final RelativeLayout formUrlBarView;

  /**
   * One of the fields whose id appears in bind as a literal integer rather than an R.id constant;
   * the lookup, null check and error path treat that literal exactly like the symbolic ids.
   */
  @NonNull
  public final ImageView imgSearchEngi;

  @NonNull
  public final ImageView imgSearchEngi2;

  @NonNull
  public final ImageView imgWebBaidu;

  @NonNull
  public final ImageView imgWebBing;

  @NonNull
  public final ImageView imgWebBings;

  @NonNull
  public final ImageView imgWebBlank;

  @NonNull
  public final ImageView imgWebDuck;

  @NonNull
  public final ImageView imgWebGithub;

  @NonNull
  public final ImageView imgWebGoogle;

  /**
   * The four imgDetect fields are separate ImageView lookups with no grouping in this class; each
   * must exist independently or binding fails at the first one absent.
   */
  @NonNull
  public final ImageView imgDetect;

  @NonNull
  public final ImageView imgDetectBack;

  @NonNull
  public final ImageView imgDetectClear;

  @NonNull
  public final ImageView imgDetectStart;

  /**
   * The eight imgPlugin fields pair in number with the eight textViewPlugin fields below, but
   * nothing here links them; any pairing is made by the code that reads this binding.
   */
  @NonNull
  public final ImageView imgPlugin1;

  @NonNull
  public final ImageView imgPlugin2;

  @NonNull
  public final ImageView imgPlugin3;

  @NonNull
  public final ImageView imgPlugin4;

  @NonNull
  public final ImageView imgPlugin5;

  @NonNull
  public final ImageView imgPlugin6;

  @NonNull
  public final ImageView imgPlugin7;

  @NonNull
  public final ImageView imgPlugin8;

  @NonNull
  public final ImageView imgSettings;

  @NonNull
  public final ImageView imgSettings2;

  @NonNull
  public final ImageView imgSettings3;

  /**
   * Second nested binding, built by LayoutJsAlertBinding.bind from the child under js_alert; as
   * with authAlert, reach its inner views through the nested object's fields.
   */
  @NonNull
  public final LayoutJsAlertBinding jsAlert;

  /**
   * The four ll fields are LinearLayouts looked up by R.id constants; their typed assignment means
   * a layout change to another container class breaks binding with ClassCastException.
   */
  @NonNull
  public final LinearLayout llAddBookmark;

  @NonNull
  public final LinearLayout llAddQrCode;

  @NonNull
  public final LinearLayout llFindTextNext;

  @NonNull
  public final LinearLayout llFindTextPre;

  /**
   * Nested binding for the child under main_bottom_detect, created by
   * LayoutMainBottomDetectBinding.bind at the moment that child is found, before the remaining
   * lookups run.
   */
  @NonNull
  public final LayoutMainBottomDetectBinding mainBottomDetect;

  /**
   * Nested binding for the child under main_bottom_download; if a later lookup in bind fails, this
   * object is created and then discarded together with the other locals.
   */
  @NonNull
  public final LayoutMainBottomDownloadBinding mainBottomDownload;

  /**
   * A FrameLayout, unlike most other mainBottom fields which are LinearLayouts; the declared type
   * here must match the class the layout uses at main_bottom_find_text.
   */
  @NonNull
  public final FrameLayout mainBottomFindText;

  @NonNull
  public final LinearLayout mainBottomInputUrl;

  @NonNull
  public final LinearLayout mainBottomInterceptHot;

  @NonNull
  public final LinearLayout mainBottomInterceptRefresh;

  @NonNull
  public final LinearLayout mainBottomInterceptRemark;

  @NonNull
  public final LinearLayout mainBottomInterceptStart;

  @NonNull
  public final LinearLayout mainBottomMultiEngine;

  @NonNull
  public final LinearLayout mainBottomMultiWeb;

  /**
   * The field name and its type name differ: bind looks up the id main_bottom_multiply and wraps
   * the result with LayoutMainBottomInterceptBinding. Renaming either the id or the included
   * layout affects only its own side, so the two must be kept consistent by hand.
   */
  @NonNull
  public final LayoutMainBottomInterceptBinding mainBottomMultiply;

  /**
   * From here through mainBottomExtraLayout3 every field is found by a literal integer id in bind;
   * these ten LinearLayouts follow the same lookup and failure path as the rest.
   */
  @NonNull
  public final LinearLayout mainBottomPluginListLicence;

  @NonNull
  public final LinearLayout mainBottomPluginListSplicing;

  @NonNull
  public final LinearLayout mainBottomPluginListVideo;

  @NonNull
  public final LinearLayout mainBottomPluginListWebPlus;

  @NonNull
  public final LinearLayout mainBottomPluginListWebUrl;

  @NonNull
  public final LinearLayout mainBottomPluginListWebVideo;

  @NonNull
  public final LinearLayout mainBottomPluginMoreList;

  @NonNull
  public final LinearLayout mainBottomExtraLayout;

  @NonNull
  public final LinearLayout mainBottomExtraLayout2;

  @NonNull
  public final LinearLayout mainBottomExtraLayout3;

  /**
   * Last of the seven nested bindings held as fields of this class besides sslAlert; built by
   * LayoutMainBottomVersionBinding.bind from the child under main_bottom_version.
   */
  @NonNull
  public final LayoutMainBottomVersionBinding mainBottomVersion;

  /**
   * Two independent ProgressBar references; nothing in this class ties their progress or
   * visibility together.
   */
  @NonNull
  public final ProgressBar pbLoading;

  @NonNull
  public final ProgressBar pbNoPb;

  /**
   * Only a reference to the RecyclerView is stored; no adapter or layout manager is set by this
   * class, so the RecyclerView has whatever the inflated layout gave it until a caller configures
   * it.
   */
  @NonNull
  public final RecyclerView popMultiImageEngines;

  /**
   * The relMulti fields are all RelativeLayouts found by literal ids. Their numbered suffixes skip
   * 9 (there is relMultiUrl8 and relMultiUrl10 but no relMultiUrl9), so index-based loops over
   * these names must not assume a full run.
   */
  @NonNull
  public final RelativeLayout relMultiBaidu;

  @NonNull
  public final RelativeLayout relMultiBing;

  @NonNull
  public final RelativeLayout relMultiBings;

  @NonNull
  public final RelativeLayout relMultiBlank;

  @NonNull
  public final RelativeLayout relMultiDuck;

  @NonNull
  public final RelativeLayout relMultiGithub;

  @NonNull
  public final RelativeLayout relMultiGoogle;

  @NonNull
  public final RelativeLayout relMultiUrl1;

  @NonNull
  public final RelativeLayout relMultiUrl10;

  @NonNull
  public final RelativeLayout relMultiUrl2;

  @NonNull
  public final RelativeLayout relMultiUrl3;

  @NonNull
  public final RelativeLayout relMultiUrl4;

  @NonNull
  public final RelativeLayout relMultiUrl5;

  @NonNull
  public final RelativeLayout relMultiUrl6;

  @NonNull
  public final RelativeLayout relMultiUrl7;

  @NonNull
  public final RelativeLayout relMultiUrl8;

  /**
   * A LinearLayout found beneath rootView by a literal id; it is neither the private rootView
   * field nor what getRoot returns, so code wanting the top of the tree must use getRoot.
   */
  @NonNull
  public final LinearLayout root;

  /**
   * The rootMultiple fields mix types: rootMultiple4 is a LinearLayout while its numbered
   * neighbours are RelativeLayouts, so each must match its layout class individually.
   */
  @NonNull
  public final RelativeLayout rootMultiple1;

  @NonNull
  public final RelativeLayout rootMultiple10;

  @NonNull
  public final RelativeLayout rootMultiple2;

  @NonNull
  public final RelativeLayout rootMultiple3;

  @NonNull
  public final LinearLayout rootMultiple4;

  @NonNull
  public final RelativeLayout rootMultipleLabel1;

  @NonNull
  public final RelativeLayout rootMultipleLabel10;

  @NonNull
  public final RelativeLayout rootMultipleLabel2;

  @NonNull
  public final RelativeLayout rootMultipleLabel3;

  @NonNull
  public final RelativeLayout rootMultipleLabel4;

  /**
   * rootMultipleNo is a LinearLayout; the rootMultipleNo1 to rootMultipleNo10 fields are
   * RelativeLayouts with their own ids, each found by a separate search under rootView, not under
   * this container.
   */
  @NonNull
  public final LinearLayout rootMultipleNo;

  @NonNull
  public final RelativeLayout rootMultipleNo1;

  @NonNull
  public final RelativeLayout rootMultipleNo10;

  @NonNull
  public final RelativeLayout rootMultipleNo2;

  @NonNull
  public final RelativeLayout rootMultipleNo3;

  @NonNull
  public final RelativeLayout rootMultipleNo4;

  @NonNull
  public final RelativeLayout rootMultipleNo5;

  @NonNull
  public final RelativeLayout rootMultipleNo6;

  @NonNull
  public final RelativeLayout rootMultipleNo7;

  @NonNull
  public final RelativeLayout rootMultipleNo8;

  @NonNull
  public final RelativeLayout rootMultipleNo9;

  /**
   * Only the suffixes 1 and 10 exist for rootMultipleYes, unlike the full 1 to 10 run for
   * rootMultipleNo; code pairing Yes and No entries must account for that.
   */
  @NonNull
  public final RelativeLayout rootMultipleYes1;

  @NonNull
  public final RelativeLayout rootMultipleYes10;

  /**
   * Typed as the project's BHFastSeekBar; the view at seek_bar_find must be that class or a
   * subclass.
   */
  @NonNull
  public final BHFastSeekBar seekBarFind;

  /**
   * Nested binding built by LayoutSslAlertBinding.bind from the child under ssl_alert, created
   * between the seekBarFind and switchReadMode lookups in bind.
   */
  @NonNull
  public final LayoutSslAlertBinding sslAlert;

  /**
   * Typed as SwitchButton from the com.kyleduo library; the layout must declare that class at
   * switch_read_mode.
   */
  @NonNull
  public final SwitchButton switchReadMode;

  @NonNull
  public final TextView textView58;

  @NonNull
  public final TextView textViewFind;

  @NonNull
  public final TextView textViewFind2;

  @NonNull
  public final TextView textViewFind3;

  @NonNull
  public final TextView textViewFind4;

  /**
   * Each textViewMulti name has a plain and a 1-suffixed variant bound to different ids, so they
   * are two separate TextViews, not aliases.
   */
  @NonNull
  public final TextView textViewMultiBaidu;

  @NonNull
  public final TextView textViewMultiBaidu1;

  @NonNull
  public final TextView textViewMultiBing;

  @NonNull
  public final TextView textViewMultiBing1;

  @NonNull
  public final TextView textViewMultiBings;

  @NonNull
  public final TextView textViewMultiBings1;

  @NonNull
  public final TextView textViewMultiBlank;

  @NonNull
  public final TextView textViewMultiBlank1;

  @NonNull
  public final TextView textViewMultiDuck;

  @NonNull
  public final TextView textViewMultiDuck1;

  @NonNull
  public final TextView textViewMultiGithub;

  @NonNull
  public final TextView textViewMultiGithub1;

  @NonNull
  public final TextView textViewMultiGoogle;

  @NonNull
  public final TextView textViewMultiGoogle1;

  /**
   * The textViewMultiUrl run does include 9, unlike relMultiUrl, so these ten TextViews have no
   * one-to-one partner for every relMultiUrl container.
   */
  @NonNull
  public final TextView textViewMultiUrl1;

  @NonNull
  public final TextView textViewMultiUrl10;

  @NonNull
  public final TextView textViewMultiUrl2;

  @NonNull
  public final TextView textViewMultiUrl3;

  @NonNull
  public final TextView textViewMultiUrl4;

  @NonNull
  public final TextView textViewMultiUrl5;

  @NonNull
  public final TextView textViewMultiUrl6;

  @NonNull
  public final TextView textViewMultiUrl7;

  @NonNull
  public final TextView textViewMultiUrl8;

  @NonNull
  public final TextView textViewMultiUrl9;

  /**
   * Seven textViewPlus fields, from the unnumbered one through textViewPlus6, each bound to its
   * own id.
   */
  @NonNull
  public final TextView textViewPlus;

  @NonNull
  public final TextView textViewPlus1;

  @NonNull
  public final TextView textViewPlus2;

  @NonNull
  public final TextView textViewPlus3;

  @NonNull
  public final TextView textViewPlus4;

  @NonNull
  public final TextView textViewPlus5;

  @NonNull
  public final TextView textViewPlus6;

  @NonNull
  public final TextView textViewPlugin1;

  @NonNull
  public final TextView textViewPlugin2;

  @NonNull
  public final TextView textViewPlugin3;

  @NonNull
  public final TextView textViewPlugin4;

  @NonNull
  public final TextView textViewPlugin5;

  @NonNull
  public final TextView textViewPlugin6;

  @NonNull
  public final TextView textViewPlugin7;

  @NonNull
  public final TextView textViewPlugin8;

  /**
   * Every TextView field from here down is found by an R.id constant whose name uses the textView_
   * prefix style; the Java field name drops the underscore.
   */
  @NonNull
  public final TextView textViewSelect;

  @NonNull
  public final TextView textViewSettings;

  @NonNull
  public final TextView textViewSettings2;

  @NonNull
  public final TextView textViewSettings3;

  @NonNull
  public final TextView textViewSettings4;

  @NonNull
  public final TextView textViewSettings5;

  @NonNull
  public final TextView textViewSettings6;

  @NonNull
  public final TextView textViewSettings7;

  @NonNull
  public final TextView textViewSettings8;

  @NonNull
  public final TextView textViewSettings9;

  @NonNull
  public final TextView textViewSettings10;

  @NonNull
  public final TextView textViewSettings11;

  @NonNull
  public final TextView textViewUrlBar;

  @NonNull
  public final TextView textViewUrlBar2;

  @NonNull
  public final TextView textViewUrlBar3;

  @NonNull
  public final TextView textViewUrlBar4;

  /**
   * Declared as plain View, so any class at view13 or view16 satisfies the typed assignment in
   * bind; only absence can make these lookups fail.
   */
  @NonNull
  public final View view13;

  @NonNull
  public final View view16;

  /**
   * Typed as the project's NestedParentView; a different class at web_view_root fails binding with
   * ClassCastException.
   */
  @NonNull
  public final NestedParentView webViewRoot;

  /**
   * Typed as the project's SolneviaWebView and found last in bind, so if it is the only view
   * missing, every other lookup and all seven nested bindings run before the failure is reported.
   */
  @NonNull
  public final SolneviaWebView webViewX5;

  private FragmentPageWebBinding(@NonNull RelativeLayout rootView,
      @NonNull LayoutAuthAlertBinding authAlert, @NonNull CardView cardPlugins,
      @NonNull CardView cardSettings, @NonNull DraggableLayout dragDetectView,
      @NonNull DraggableLayout dragMediaExtractView, @NonNull NestedScrollView floatSettingsView,
      @NonNull RelativeLayout formOverlayView, @NonNull RelativeLayout formSearchView,
      @NonNull EditText formSearchViewInput, @NonNull EditText formSearchViewInput2,
      @NonNull FrameLayout formSearchViewLeft, @NonNull FrameLayout formSearchViewRight,
      @NonNull RelativeLayout formUrlBarView, @NonNull ImageView imgSearchEngi,
      @NonNull ImageView imgSearchEngi2, @NonNull ImageView imgWebBaidu,
      @NonNull ImageView imgWebBing, @NonNull ImageView imgWebBings,
      @NonNull ImageView imgWebBlank, @NonNull ImageView imgWebDuck,
      @NonNull ImageView imgWebGithub, @NonNull ImageView imgWebGoogle,
      @NonNull ImageView imgDetect, @NonNull ImageView imgDetectBack,
      @NonNull ImageView imgDetectClear, @NonNull ImageView imgDetectStart,
      @NonNull ImageView imgPlugin1, @NonNull ImageView imgPlugin2,
      @NonNull ImageView imgPlugin3, @NonNull ImageView imgPlugin4,
      @NonNull ImageView imgPlugin5, @NonNull ImageView imgPlugin6,
      @NonNull ImageView imgPlugin7, @NonNull ImageView imgPlugin8,
      @NonNull ImageView imgSettings, @NonNull ImageView imgSettings2,
      @NonNull ImageView imgSettings3, @NonNull LayoutJsAlertBinding jsAlert,
      @NonNull LinearLayout llAddBookmark, @NonNull LinearLayout llAddQrCode,
      @NonNull LinearLayout llFindTextNext, @NonNull LinearLayout llFindTextPre,
      @NonNull LayoutMainBottomDetectBinding mainBottomDetect,
      @NonNull LayoutMainBottomDownloadBinding mainBottomDownload,
      @NonNull FrameLayout mainBottomFindText, @NonNull LinearLayout mainBottomInputUrl,
      @NonNull LinearLayout mainBottomInterceptHot,
      @NonNull LinearLayout mainBottomInterceptRefresh,
      @NonNull LinearLayout mainBottomInterceptRemark,
      @NonNull LinearLayout mainBottomInterceptStart, @NonNull LinearLayout mainBottomMultiEngine,
      @NonNull LinearLayout mainBottomMultiWeb, @NonNull LayoutMainBottomInterceptBinding mainBottomMultiply,
      @NonNull LinearLayout mainBottomPluginListLicence,
      @NonNull LinearLayout mainBottomPluginListSplicing,
      @NonNull LinearLayout mainBottomPluginListVideo,
      @NonNull LinearLayout mainBottomPluginListWebPlus,
      @NonNull LinearLayout mainBottomPluginListWebUrl,
      @NonNull LinearLayout mainBottomPluginListWebVideo,
      @NonNull LinearLayout mainBottomPluginMoreList,
      @NonNull LinearLayout mainBottomExtraLayout, @NonNull LinearLayout mainBottomExtraLayout2,
      @NonNull LinearLayout mainBottomExtraLayout3,
      @NonNull LayoutMainBottomVersionBinding mainBottomVersion, @NonNull ProgressBar pbLoading,
      @NonNull ProgressBar pbNoPb, @NonNull RecyclerView popMultiImageEngines,
      @NonNull RelativeLayout relMultiBaidu, @NonNull RelativeLayout relMultiBing,
      @NonNull RelativeLayout relMultiBings, @NonNull RelativeLayout relMultiBlank,
      @NonNull RelativeLayout relMultiDuck, @NonNull RelativeLayout relMultiGithub,
      @NonNull RelativeLayout relMultiGoogle, @NonNull RelativeLayout relMultiUrl1,
      @NonNull RelativeLayout relMultiUrl10, @NonNull RelativeLayout relMultiUrl2,
      @NonNull RelativeLayout relMultiUrl3, @NonNull RelativeLayout relMultiUrl4,
      @NonNull RelativeLayout relMultiUrl5, @NonNull RelativeLayout relMultiUrl6,
      @NonNull RelativeLayout relMultiUrl7, @NonNull RelativeLayout relMultiUrl8,
      @NonNull LinearLayout root,
      @NonNull RelativeLayout rootMultiple1, @NonNull RelativeLayout rootMultiple10,
      @NonNull RelativeLayout rootMultiple2, @NonNull RelativeLayout rootMultiple3,
      @NonNull LinearLayout rootMultiple4, @NonNull RelativeLayout rootMultipleLabel1,
      @NonNull RelativeLayout rootMultipleLabel10, @NonNull RelativeLayout rootMultipleLabel2,
      @NonNull RelativeLayout rootMultipleLabel3, @NonNull RelativeLayout rootMultipleLabel4,
      @NonNull LinearLayout rootMultipleNo,
      @NonNull RelativeLayout rootMultipleNo1, @NonNull RelativeLayout rootMultipleNo10,
      @NonNull RelativeLayout rootMultipleNo2, @NonNull RelativeLayout rootMultipleNo3,
      @NonNull RelativeLayout rootMultipleNo4, @NonNull RelativeLayout rootMultipleNo5,
      @NonNull RelativeLayout rootMultipleNo6, @NonNull RelativeLayout rootMultipleNo7,
      @NonNull RelativeLayout rootMultipleNo8, @NonNull RelativeLayout rootMultipleNo9,
      @NonNull RelativeLayout rootMultipleYes1, @NonNull RelativeLayout rootMultipleYes10,
      @NonNull BHFastSeekBar seekBarFind,
      @NonNull LayoutSslAlertBinding sslAlert, @NonNull SwitchButton switchReadMode,
      @NonNull TextView textView58, @NonNull TextView textViewFind, @NonNull TextView textViewFind2,
      @NonNull TextView textViewFind3, @NonNull TextView textViewFind4,
      @NonNull TextView textViewMultiBaidu, @NonNull TextView textViewMultiBaidu1,
      @NonNull TextView textViewMultiBing, @NonNull TextView textViewMultiBing1,
      @NonNull TextView textViewMultiBings, @NonNull TextView textViewMultiBings1,
      @NonNull TextView textViewMultiBlank, @NonNull TextView textViewMultiBlank1,
      @NonNull TextView textViewMultiDuck, @NonNull TextView textViewMultiDuck1,
      @NonNull TextView textViewMultiGithub, @NonNull TextView textViewMultiGithub1,
      @NonNull TextView textViewMultiGoogle, @NonNull TextView textViewMultiGoogle1,
      @NonNull TextView textViewMultiUrl1, @NonNull TextView textViewMultiUrl10,
      @NonNull TextView textViewMultiUrl2, @NonNull TextView textViewMultiUrl3,
      @NonNull TextView textViewMultiUrl4, @NonNull TextView textViewMultiUrl5,
      @NonNull TextView textViewMultiUrl6, @NonNull TextView textViewMultiUrl7,
      @NonNull TextView textViewMultiUrl8, @NonNull TextView textViewMultiUrl9,
      @NonNull TextView textViewPlus, @NonNull TextView textViewPlus1,
      @NonNull TextView textViewPlus2, @NonNull TextView textViewPlus3,
      @NonNull TextView textViewPlus4, @NonNull TextView textViewPlus5,
      @NonNull TextView textViewPlus6, @NonNull TextView textViewPlugin1,
      @NonNull TextView textViewPlugin2, @NonNull TextView textViewPlugin3,
      @NonNull TextView textViewPlugin4, @NonNull TextView textViewPlugin5,
      @NonNull TextView textViewPlugin6, @NonNull TextView textViewPlugin7,
      @NonNull TextView textViewPlugin8, @NonNull TextView textViewSelect,
      @NonNull TextView textViewSettings, @NonNull TextView textViewSettings2,
      @NonNull TextView textViewSettings3, @NonNull TextView textViewSettings4,
      @NonNull TextView textViewSettings5, @NonNull TextView textViewSettings6,
      @NonNull TextView textViewSettings7, @NonNull TextView textViewSettings8,
      @NonNull TextView textViewSettings9, @NonNull TextView textViewSettings10,
      @NonNull TextView textViewSettings11, @NonNull TextView textViewUrlBar,
      @NonNull TextView textViewUrlBar2, @NonNull TextView textViewUrlBar3,
      @NonNull TextView textViewUrlBar4, @NonNull View view13, @NonNull View view16,
      @NonNull NestedParentView webViewRoot, @NonNull SolneviaWebView webViewX5) {
    // Plain stores with no dependency between them, so their order has no effect; each parameter
    // simply becomes the matching final field.
    this.rootView = rootView;
    this.authAlert = authAlert;
    this.cardPlugins = cardPlugins;
    this.cardSettings = cardSettings;
    this.dragDetectView = dragDetectView;
    this.dragMediaExtractView = dragMediaExtractView;
    this.floatSettingsView = floatSettingsView;
    this.formOverlayView = formOverlayView;
    this.formSearchView = formSearchView;
    this.formSearchViewInput = formSearchViewInput;
    this.formSearchViewInput2 = formSearchViewInput2;
    this.formSearchViewLeft = formSearchViewLeft;
    this.formSearchViewRight = formSearchViewRight;
    this.formUrlBarView = formUrlBarView;
    this.imgSearchEngi = imgSearchEngi;
    this.imgSearchEngi2 = imgSearchEngi2;
    this.imgWebBaidu = imgWebBaidu;
    this.imgWebBing = imgWebBing;
    this.imgWebBings = imgWebBings;
    this.imgWebBlank = imgWebBlank;
    this.imgWebDuck = imgWebDuck;
    this.imgWebGithub = imgWebGithub;
    this.imgWebGoogle = imgWebGoogle;
    this.imgDetect = imgDetect;
    this.imgDetectBack = imgDetectBack;
    this.imgDetectClear = imgDetectClear;
    this.imgDetectStart = imgDetectStart;
    this.imgPlugin1 = imgPlugin1;
    this.imgPlugin2 = imgPlugin2;
    this.imgPlugin3 = imgPlugin3;
    this.imgPlugin4 = imgPlugin4;
    this.imgPlugin5 = imgPlugin5;
    this.imgPlugin6 = imgPlugin6;
    this.imgPlugin7 = imgPlugin7;
    this.imgPlugin8 = imgPlugin8;
    this.imgSettings = imgSettings;
    this.imgSettings2 = imgSettings2;
    this.imgSettings3 = imgSettings3;
    this.jsAlert = jsAlert;
    this.llAddBookmark = llAddBookmark;
    this.llAddQrCode = llAddQrCode;
    this.llFindTextNext = llFindTextNext;
    this.llFindTextPre = llFindTextPre;
    this.mainBottomDetect = mainBottomDetect;
    this.mainBottomDownload = mainBottomDownload;
    this.mainBottomFindText = mainBottomFindText;
    this.mainBottomInputUrl = mainBottomInputUrl;
    this.mainBottomInterceptHot = mainBottomInterceptHot;
    this.mainBottomInterceptRefresh = mainBottomInterceptRefresh;
    this.mainBottomInterceptRemark = mainBottomInterceptRemark;
    this.mainBottomInterceptStart = mainBottomInterceptStart;
    this.mainBottomMultiEngine = mainBottomMultiEngine;
    this.mainBottomMultiWeb = mainBottomMultiWeb;
    this.mainBottomMultiply = mainBottomMultiply;
    this.mainBottomPluginListLicence = mainBottomPluginListLicence;
    this.mainBottomPluginListSplicing = mainBottomPluginListSplicing;
    this.mainBottomPluginListVideo = mainBottomPluginListVideo;
    this.mainBottomPluginListWebPlus = mainBottomPluginListWebPlus;
    this.mainBottomPluginListWebUrl = mainBottomPluginListWebUrl;
    this.mainBottomPluginListWebVideo = mainBottomPluginListWebVideo;
    this.mainBottomPluginMoreList = mainBottomPluginMoreList;
    this.mainBottomExtraLayout = mainBottomExtraLayout;
    this.mainBottomExtraLayout2 = mainBottomExtraLayout2;
    this.mainBottomExtraLayout3 = mainBottomExtraLayout3;
    this.mainBottomVersion = mainBottomVersion;
    this.pbLoading = pbLoading;
    this.pbNoPb = pbNoPb;
    this.popMultiImageEngines = popMultiImageEngines;
    this.relMultiBaidu = relMultiBaidu;
    this.relMultiBing = relMultiBing;
    this.relMultiBings = relMultiBings;
    this.relMultiBlank = relMultiBlank;
    this.relMultiDuck = relMultiDuck;
    this.relMultiGithub = relMultiGithub;
    this.relMultiGoogle = relMultiGoogle;
    this.relMultiUrl1 = relMultiUrl1;
    this.relMultiUrl10 = relMultiUrl10;
    this.relMultiUrl2 = relMultiUrl2;
    this.relMultiUrl3 = relMultiUrl3;
    this.relMultiUrl4 = relMultiUrl4;
    this.relMultiUrl5 = relMultiUrl5;
    this.relMultiUrl6 = relMultiUrl6;
    this.relMultiUrl7 = relMultiUrl7;
    this.relMultiUrl8 = relMultiUrl8;
    this.root = root;
    this.rootMultiple1 = rootMultiple1;
    this.rootMultiple10 = rootMultiple10;
    this.rootMultiple2 = rootMultiple2;
    this.rootMultiple3 = rootMultiple3;
    this.rootMultiple4 = rootMultiple4;
    this.rootMultipleLabel1 = rootMultipleLabel1;
    this.rootMultipleLabel10 = rootMultipleLabel10;
    this.rootMultipleLabel2 = rootMultipleLabel2;
    this.rootMultipleLabel3 = rootMultipleLabel3;
    this.rootMultipleLabel4 = rootMultipleLabel4;
    this.rootMultipleNo = rootMultipleNo;
    this.rootMultipleNo1 = rootMultipleNo1;
    this.rootMultipleNo10 = rootMultipleNo10;
    this.rootMultipleNo2 = rootMultipleNo2;
    this.rootMultipleNo3 = rootMultipleNo3;
    this.rootMultipleNo4 = rootMultipleNo4;
    this.rootMultipleNo5 = rootMultipleNo5;
    this.rootMultipleNo6 = rootMultipleNo6;
    this.rootMultipleNo7 = rootMultipleNo7;
    this.rootMultipleNo8 = rootMultipleNo8;
    this.rootMultipleNo9 = rootMultipleNo9;
    this.rootMultipleYes1 = rootMultipleYes1;
    this.rootMultipleYes10 = rootMultipleYes10;
    this.seekBarFind = seekBarFind;
    this.sslAlert = sslAlert;
    this.switchReadMode = switchReadMode;
    this.textView58 = textView58;
    this.textViewFind = textViewFind;
    this.textViewFind2 = textViewFind2;
    this.textViewFind3 = textViewFind3;
    this.textViewFind4 = textViewFind4;
    this.textViewMultiBaidu = textViewMultiBaidu;
    this.textViewMultiBaidu1 = textViewMultiBaidu1;
    this.textViewMultiBing = textViewMultiBing;
    this.textViewMultiBing1 = textViewMultiBing1;
    this.textViewMultiBings = textViewMultiBings;
    this.textViewMultiBings1 = textViewMultiBings1;
    this.textViewMultiBlank = textViewMultiBlank;
    this.textViewMultiBlank1 = textViewMultiBlank1;
    this.textViewMultiDuck = textViewMultiDuck;
    this.textViewMultiDuck1 = textViewMultiDuck1;
    this.textViewMultiGithub = textViewMultiGithub;
    this.textViewMultiGithub1 = textViewMultiGithub1;
    this.textViewMultiGoogle = textViewMultiGoogle;
    this.textViewMultiGoogle1 = textViewMultiGoogle1;
    this.textViewMultiUrl1 = textViewMultiUrl1;
    this.textViewMultiUrl10 = textViewMultiUrl10;
    this.textViewMultiUrl2 = textViewMultiUrl2;
    this.textViewMultiUrl3 = textViewMultiUrl3;
    this.textViewMultiUrl4 = textViewMultiUrl4;
    this.textViewMultiUrl5 = textViewMultiUrl5;
    this.textViewMultiUrl6 = textViewMultiUrl6;
    this.textViewMultiUrl7 = textViewMultiUrl7;
    this.textViewMultiUrl8 = textViewMultiUrl8;
    this.textViewMultiUrl9 = textViewMultiUrl9;
    this.textViewPlus = textViewPlus;
    this.textViewPlus1 = textViewPlus1;
    this.textViewPlus2 = textViewPlus2;
    this.textViewPlus3 = textViewPlus3;
    this.textViewPlus4 = textViewPlus4;
    this.textViewPlus5 = textViewPlus5;
    this.textViewPlus6 = textViewPlus6;
    this.textViewPlugin1 = textViewPlugin1;
    this.textViewPlugin2 = textViewPlugin2;
    this.textViewPlugin3 = textViewPlugin3;
    this.textViewPlugin4 = textViewPlugin4;
    this.textViewPlugin5 = textViewPlugin5;
    this.textViewPlugin6 = textViewPlugin6;
    this.textViewPlugin7 = textViewPlugin7;
    this.textViewPlugin8 = textViewPlugin8;
    this.textViewSelect = textViewSelect;
    this.textViewSettings = textViewSettings;
    this.textViewSettings2 = textViewSettings2;
    this.textViewSettings3 = textViewSettings3;
    this.textViewSettings4 = textViewSettings4;
    this.textViewSettings5 = textViewSettings5;
    this.textViewSettings6 = textViewSettings6;
    this.textViewSettings7 = textViewSettings7;
    this.textViewSettings8 = textViewSettings8;
    this.textViewSettings9 = textViewSettings9;
    this.textViewSettings10 = textViewSettings10;
    this.textViewSettings11 = textViewSettings11;
    this.textViewUrlBar = textViewUrlBar;
    this.textViewUrlBar2 = textViewUrlBar2;
    this.textViewUrlBar3 = textViewUrlBar3;
    this.textViewUrlBar4 = textViewUrlBar4;
    this.view13 = view13;
    this.view16 = view16;
    this.webViewRoot = webViewRoot;
    // After this last store every public field is set; as all are final, they cannot be reassigned
    // later even by code in this class.
    this.webViewX5 = webViewX5;
  }

  /**
   * Covariant override: ViewBinding declares a View result, and narrowing it to RelativeLayout
   * lets callers use layout-specific methods without a cast.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the same object that was passed to bind, not a copy and not the LinearLayout held in
    // the root field.
    return rootView;
  }

  /**
   * Works on an already inflated tree and inflates nothing. The argument must be a ViewGroup for
   * any child lookup to succeed, and a RelativeLayout for the final cast; a non-ViewGroup root
   * makes the very first lookup return null, so the error names auth_alert. Binding the same tree
   * twice yields two separate binding objects that point at the same view instances.
   */
  @NonNull
  public static FragmentPageWebBinding bind(@NonNull View rootView) {
    // Every child view is required; the first missing one ends the lookup and is reported by name.
    int id;
    // A labeled block: each break jumps past the return to the error lines after the block.
    // Because id is declared outside the block, it still holds the id of the lookup that failed
    // once control lands there.
    missingId: {
      // Worked example: if card_settings is absent, auth_alert and card_plugins are found, id is
      // then set to R.id.card_settings, that lookup returns null, the break fires, and the thrown
      // message names card_settings while the earlier results are dropped.
      id = R.id.auth_alert;
      // findChildViewById does not match rootView itself: it calls findViewById on each direct
      // child in turn and returns the first hit. If two subtrees hold the same id, the one under
      // the earliest child wins.
      View authAlert = ViewBindings.findChildViewById(rootView, id);
      if (authAlert == null) {
        break missingId;
      }
      // The nested binding is created right away, before any later lookup; anything its bind
      // throws propagates straight out of this method, and if a later lookup fails the nested
      // object is just discarded.
      LayoutAuthAlertBinding binding_authAlert = LayoutAuthAlertBinding.bind(authAlert);

      id = R.id.card_plugins;
      // The lookup is generic, so assigning its result to CardView inserts a cast; a view of
      // another class at this id throws ClassCastException here instead of reaching the
      // missing-view path.
      CardView cardPlugins = ViewBindings.findChildViewById(rootView, id);
      if (cardPlugins == null) {
        break missingId;
      }

      id = R.id.card_settings;
      CardView cardSettings = ViewBindings.findChildViewById(rootView, id);
      if (cardSettings == null) {
        break missingId;
      }

      id = R.id.drag_detect_view;
      DraggableLayout dragDetectView = ViewBindings.findChildViewById(rootView, id);
      if (dragDetectView == null) {
        break missingId;
      }

      id = R.id.drag_media_extract_view;
      DraggableLayout dragMediaExtractView = ViewBindings.findChildViewById(rootView, id);
      if (dragMediaExtractView == null) {
        break missingId;
      }

      id = R.id.float_settings_view;
      NestedScrollView floatSettingsView = ViewBindings.findChildViewById(rootView, id);
      if (floatSettingsView == null) {
        break missingId;
      }

      id = R.id.form_overlay_view;
      RelativeLayout formOverlayView = ViewBindings.findChildViewById(rootView, id);
      if (formOverlayView == null) {
        break missingId;
      }

      id = R.id.form_search_view;
      RelativeLayout formSearchView = ViewBindings.findChildViewById(rootView, id);
      if (formSearchView == null) {
        break missingId;
      }

      id = R.id.form_search_view_input;
      EditText formSearchViewInput = ViewBindings.findChildViewById(rootView, id);
      if (formSearchViewInput == null) {
        break missingId;
      }

      id = R.id.form_search_view_input2;
      EditText formSearchViewInput2 = ViewBindings.findChildViewById(rootView, id);
      if (formSearchViewInput2 == null) {
        break missingId;
      }

      id = R.id.form_search_view_left;
      FrameLayout formSearchViewLeft = ViewBindings.findChildViewById(rootView, id);
      if (formSearchViewLeft == null) {
        break missingId;
      }

      id = R.id.form_search_view_right;
      FrameLayout formSearchViewRight = ViewBindings.findChildViewById(rootView, id);
      if (formSearchViewRight == null) {
        break missingId;
      }

      id = R.id.form_url_bar_view;
      RelativeLayout formUrlBarView = ViewBindings.findChildViewById(rootView, id);
      if (formUrlBarView == null) {
        break missingId;
      }

      // A literal integer id; it feeds the same lookup and, on a miss, the same getResourceName
      // call as the symbolic ids, so the error message still carries a readable name for it.
      id = 2131362553;
      ImageView imgSearchEngi = ViewBindings.findChildViewById(rootView, id);
      if (imgSearchEngi == null) {
        break missingId;
      }

      id = 2131362561;
      ImageView imgSearchEngi2 = ViewBindings.findChildViewById(rootView, id);
      if (imgSearchEngi2 == null) {
        break missingId;
      }

      id = 2131362594;
      ImageView imgWebBaidu = ViewBindings.findChildViewById(rootView, id);
      if (imgWebBaidu == null) {
        break missingId;
      }

      id = 2131362616;
      ImageView imgWebBing = ViewBindings.findChildViewById(rootView, id);
      if (imgWebBing == null) {
        break missingId;
      }

      id = 2131362618;
      ImageView imgWebBings = ViewBindings.findChildViewById(rootView, id);
      if (imgWebBings == null) {
        break missingId;
      }

      id = 2131362619;
      ImageView imgWebBlank = ViewBindings.findChildViewById(rootView, id);
      if (imgWebBlank == null) {
        break missingId;
      }

      id = 2131362620;
      ImageView imgWebDuck = ViewBindings.findChildViewById(rootView, id);
      if (imgWebDuck == null) {
        break missingId;
      }

      id = 2131362621;
      ImageView imgWebGithub = ViewBindings.findChildViewById(rootView, id);
      if (imgWebGithub == null) {
        break missingId;
      }

      id = 2131362622;
      ImageView imgWebGoogle = ViewBindings.findChildViewById(rootView, id);
      if (imgWebGoogle == null) {
        break missingId;
      }

      id = 2131362623;
      ImageView imgDetect = ViewBindings.findChildViewById(rootView, id);
      if (imgDetect == null) {
        break missingId;
      }

      id = 2131362624;
      ImageView imgDetectBack = ViewBindings.findChildViewById(rootView, id);
      if (imgDetectBack == null) {
        break missingId;
      }

      id = 2131362670;
      ImageView imgDetectClear = ViewBindings.findChildViewById(rootView, id);
      if (imgDetectClear == null) {
        break missingId;
      }

      id = 2131362671;
      ImageView imgDetectStart = ViewBindings.findChildViewById(rootView, id);
      if (imgDetectStart == null) {
        break missingId;
      }

      id = 2131362673;
      ImageView imgPlugin1 = ViewBindings.findChildViewById(rootView, id);
      if (imgPlugin1 == null) {
        break missingId;
      }

      id = 2131362724;
      ImageView imgPlugin2 = ViewBindings.findChildViewById(rootView, id);
      if (imgPlugin2 == null) {
        break missingId;
      }

      id = 2131362760;
      ImageView imgPlugin3 = ViewBindings.findChildViewById(rootView, id);
      if (imgPlugin3 == null) {
        break missingId;
      }

      id = 2131362762;
      ImageView imgPlugin4 = ViewBindings.findChildViewById(rootView, id);
      if (imgPlugin4 == null) {
        break missingId;
      }

      id = 2131362764;
      ImageView imgPlugin5 = ViewBindings.findChildViewById(rootView, id);
      if (imgPlugin5 == null) {
        break missingId;
      }

      id = 2131362765;
      ImageView imgPlugin6 = ViewBindings.findChildViewById(rootView, id);
      if (imgPlugin6 == null) {
        break missingId;
      }

      id = 2131362785;
      ImageView imgPlugin7 = ViewBindings.findChildViewById(rootView, id);
      if (imgPlugin7 == null) {
        break missingId;
      }

      id = 2131362786;
      ImageView imgPlugin8 = ViewBindings.findChildViewById(rootView, id);
      if (imgPlugin8 == null) {
        break missingId;
      }

      id = 2131362788;
      ImageView imgSettings = ViewBindings.findChildViewById(rootView, id);
      if (imgSettings == null) {
        break missingId;
      }

      id = 2131362811;
      ImageView imgSettings2 = ViewBindings.findChildViewById(rootView, id);
      if (imgSettings2 == null) {
        break missingId;
      }

      id = 2131362812;
      ImageView imgSettings3 = ViewBindings.findChildViewById(rootView, id);
      if (imgSettings3 == null) {
        break missingId;
      }

      // Held as a plain View first because the nested binding's bind takes the included view; only
      // after the null check is it wrapped.
      id = R.id.js_alert;
      View jsAlert = ViewBindings.findChildViewById(rootView, id);
      if (jsAlert == null) {
        break missingId;
      }
      LayoutJsAlertBinding binding_jsAlert = LayoutJsAlertBinding.bind(jsAlert);

      id = R.id.ll_add_bookmark;
      LinearLayout llAddBookmark = ViewBindings.findChildViewById(rootView, id);
      if (llAddBookmark == null) {
        break missingId;
      }

      id = R.id.ll_add_qr_code;
      LinearLayout llAddQrCode = ViewBindings.findChildViewById(rootView, id);
      if (llAddQrCode == null) {
        break missingId;
      }

      id = R.id.ll_find_text_next;
      LinearLayout llFindTextNext = ViewBindings.findChildViewById(rootView, id);
      if (llFindTextNext == null) {
        break missingId;
      }

      id = R.id.ll_find_text_pre;
      LinearLayout llFindTextPre = ViewBindings.findChildViewById(rootView, id);
      if (llFindTextPre == null) {
        break missingId;
      }

      // Same pattern as auth_alert and js_alert: find as View, check for null, then wrap in the
      // included layout's binding class.
      id = R.id.main_bottom_detect;
      View mainBottomDetect = ViewBindings.findChildViewById(rootView, id);
      if (mainBottomDetect == null) {
        break missingId;
      }
      LayoutMainBottomDetectBinding binding_mainBottomDetect = LayoutMainBottomDetectBinding.bind(mainBottomDetect);

      id = R.id.main_bottom_download;
      View mainBottomDownload = ViewBindings.findChildViewById(rootView, id);
      if (mainBottomDownload == null) {
        break missingId;
      }
      LayoutMainBottomDownloadBinding binding_mainBottomDownload = LayoutMainBottomDownloadBinding.bind(mainBottomDownload);

      id = R.id.main_bottom_find_text;
      FrameLayout mainBottomFindText = ViewBindings.findChildViewById(rootView, id);
      if (mainBottomFindText == null) {
        break missingId;
      }

      id = R.id.main_bottom_inputUrl;
      LinearLayout mainBottomInputUrl = ViewBindings.findChildViewById(rootView, id);
      if (mainBottomInputUrl == null) {
        break missingId;
      }

      id = R.id.main_bottom_intercept_hot;
      LinearLayout mainBottomInterceptHot = ViewBindings.findChildViewById(rootView, id);
      if (mainBottomInterceptHot == null) {
        break missingId;
      }

      id = R.id.main_bottom_intercept_refresh;
      LinearLayout mainBottomInterceptRefresh = ViewBindings.findChildViewById(rootView, id);
      if (mainBottomInterceptRefresh == null) {
        break missingId;
      }

      id = R.id.main_bottom_intercept_remark;
      LinearLayout mainBottomInterceptRemark = ViewBindings.findChildViewById(rootView, id);
      if (mainBottomInterceptRemark == null) {
        break missingId;
      }

      id = R.id.main_bottom_intercept_start;
      LinearLayout mainBottomInterceptStart = ViewBindings.findChildViewById(rootView, id);
      if (mainBottomInterceptStart == null) {
        break missingId;
      }

      id = R.id.main_bottom_multi_engine;
      LinearLayout mainBottomMultiEngine = ViewBindings.findChildViewById(rootView, id);
      if (mainBottomMultiEngine == null) {
        break missingId;
      }

      id = R.id.main_bottom_multi_web;
      LinearLayout mainBottomMultiWeb = ViewBindings.findChildViewById(rootView, id);
      if (mainBottomMultiWeb == null) {
        break missingId;
      }

      // The id looked up here is main_bottom_multiply, but the wrapper class is
      // LayoutMainBottomInterceptBinding; the pairing exists only in this line and the field type.
      id = R.id.main_bottom_multiply;
      View mainBottomMultiply = ViewBindings.findChildViewById(rootView, id);
      if (mainBottomMultiply == null) {
        break missingId;
      }
      LayoutMainBottomInterceptBinding binding_mainBottomMultiply = LayoutMainBottomInterceptBinding.bind(mainBottomMultiply);

      // Start of ten consecutive literal-id lookups for LinearLayouts; the existing order must be
      // kept if the goal is to report the same first missing view as before.
      id = 2131362999;
      LinearLayout mainBottomPluginListLicence = ViewBindings.findChildViewById(rootView, id);
      if (mainBottomPluginListLicence == null) {
        break missingId;
      }

      id = 2131363000;
      LinearLayout mainBottomPluginListSplicing = ViewBindings.findChildViewById(rootView, id);
      if (mainBottomPluginListSplicing == null) {
        break missingId;
      }

      id = 2131363001;
      LinearLayout mainBottomPluginListVideo = ViewBindings.findChildViewById(rootView, id);
      if (mainBottomPluginListVideo == null) {
        break missingId;
      }

      id = 2131363054;
      LinearLayout mainBottomPluginListWebPlus = ViewBindings.findChildViewById(rootView, id);
      if (mainBottomPluginListWebPlus == null) {
        break missingId;
      }

      id = 2131363056;
      LinearLayout mainBottomPluginListWebUrl = ViewBindings.findChildViewById(rootView, id);
      if (mainBottomPluginListWebUrl == null) {
        break missingId;
      }

      id = 2131363057;
      LinearLayout mainBottomPluginListWebVideo = ViewBindings.findChildViewById(rootView, id);
      if (mainBottomPluginListWebVideo == null) {
        break missingId;
      }

      id = 2131363058;
      LinearLayout mainBottomPluginMoreList = ViewBindings.findChildViewById(rootView, id);
      if (mainBottomPluginMoreList == null) {
        break missingId;
      }

      id = 2131363059;
      LinearLayout mainBottomExtraLayout = ViewBindings.findChildViewById(rootView, id);
      if (mainBottomExtraLayout == null) {
        break missingId;
      }

      id = 2131363060;
      LinearLayout mainBottomExtraLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (mainBottomExtraLayout2 == null) {
        break missingId;
      }

      id = 2131363066;
      LinearLayout mainBottomExtraLayout3 = ViewBindings.findChildViewById(rootView, id);
      if (mainBottomExtraLayout3 == null) {
        break missingId;
      }

      // After this nested binding is built, six of the seven included sub-layouts are already
      // wrapped; only ssl_alert remains.
      id = R.id.main_bottom_version;
      View mainBottomVersion = ViewBindings.findChildViewById(rootView, id);
      if (mainBottomVersion == null) {
        break missingId;
      }
      LayoutMainBottomVersionBinding binding_mainBottomVersion = LayoutMainBottomVersionBinding.bind(mainBottomVersion);

      id = R.id.pb_loading;
      ProgressBar pbLoading = ViewBindings.findChildViewById(rootView, id);
      if (pbLoading == null) {
        break missingId;
      }

      id = R.id.pb_no_pb;
      ProgressBar pbNoPb = ViewBindings.findChildViewById(rootView, id);
      if (pbNoPb == null) {
        break missingId;
      }

      // Only checks that a RecyclerView exists at this id; no adapter is attached, so an empty
      // list is the expected state right after binding.
      id = R.id.pop_multi_image_engines;
      RecyclerView popMultiImageEngines = ViewBindings.findChildViewById(rootView, id);
      if (popMultiImageEngines == null) {
        break missingId;
      }

      // Literal-id lookups continue through the relMulti, root and rootMultiple groups; a change
      // to any one type in the layout must be mirrored in its local type here, its field type and
      // its constructor parameter.
      id = 2131363327;
      RelativeLayout relMultiBaidu = ViewBindings.findChildViewById(rootView, id);
      if (relMultiBaidu == null) {
        break missingId;
      }

      id = 2131363342;
      RelativeLayout relMultiBing = ViewBindings.findChildViewById(rootView, id);
      if (relMultiBing == null) {
        break missingId;
      }

      id = 2131363343;
      RelativeLayout relMultiBings = ViewBindings.findChildViewById(rootView, id);
      if (relMultiBings == null) {
        break missingId;
      }

      id = 2131363367;
      RelativeLayout relMultiBlank = ViewBindings.findChildViewById(rootView, id);
      if (relMultiBlank == null) {
        break missingId;
      }

      id = 2131363370;
      RelativeLayout relMultiDuck = ViewBindings.findChildViewById(rootView, id);
      if (relMultiDuck == null) {
        break missingId;
      }

      id = 2131363371;
      RelativeLayout relMultiGithub = ViewBindings.findChildViewById(rootView, id);
      if (relMultiGithub == null) {
        break missingId;
      }

      id = 2131363372;
      RelativeLayout relMultiGoogle = ViewBindings.findChildViewById(rootView, id);
      if (relMultiGoogle == null) {
        break missingId;
      }

      id = 2131363373;
      RelativeLayout relMultiUrl1 = ViewBindings.findChildViewById(rootView, id);
      if (relMultiUrl1 == null) {
        break missingId;
      }

      id = 2131363375;
      RelativeLayout relMultiUrl10 = ViewBindings.findChildViewById(rootView, id);
      if (relMultiUrl10 == null) {
        break missingId;
      }

      id = 2131363376;
      RelativeLayout relMultiUrl2 = ViewBindings.findChildViewById(rootView, id);
      if (relMultiUrl2 == null) {
        break missingId;
      }

      id = 2131363377;
      RelativeLayout relMultiUrl3 = ViewBindings.findChildViewById(rootView, id);
      if (relMultiUrl3 == null) {
        break missingId;
      }

      id = 2131363378;
      RelativeLayout relMultiUrl4 = ViewBindings.findChildViewById(rootView, id);
      if (relMultiUrl4 == null) {
        break missingId;
      }

      id = 2131363379;
      RelativeLayout relMultiUrl5 = ViewBindings.findChildViewById(rootView, id);
      if (relMultiUrl5 == null) {
        break missingId;
      }

      id = 2131363380;
      RelativeLayout relMultiUrl6 = ViewBindings.findChildViewById(rootView, id);
      if (relMultiUrl6 == null) {
        break missingId;
      }

      id = 2131363381;
      RelativeLayout relMultiUrl7 = ViewBindings.findChildViewById(rootView, id);
      if (relMultiUrl7 == null) {
        break missingId;
      }

      id = 2131363430;
      RelativeLayout relMultiUrl8 = ViewBindings.findChildViewById(rootView, id);
      if (relMultiUrl8 == null) {
        break missingId;
      }

      // This finds a LinearLayout beneath rootView; because findChildViewById never matches
      // rootView itself, this can never return the top view, even if the two share an id.
      id = 2131363431;
      LinearLayout root = ViewBindings.findChildViewById(rootView, id);
      if (root == null) {
        break missingId;
      }

      id = 2131363438;
      RelativeLayout rootMultiple1 = ViewBindings.findChildViewById(rootView, id);
      if (rootMultiple1 == null) {
        break missingId;
      }

      id = 2131363446;
      RelativeLayout rootMultiple10 = ViewBindings.findChildViewById(rootView, id);
      if (rootMultiple10 == null) {
        break missingId;
      }

      id = 2131363465;
      RelativeLayout rootMultiple2 = ViewBindings.findChildViewById(rootView, id);
      if (rootMultiple2 == null) {
        break missingId;
      }

      id = 2131363466;
      RelativeLayout rootMultiple3 = ViewBindings.findChildViewById(rootView, id);
      if (rootMultiple3 == null) {
        break missingId;
      }

      // Typed LinearLayout, unlike the RelativeLayout neighbours; changing the layout class at
      // this id without changing this line fails with ClassCastException.
      id = 2131363475;
      LinearLayout rootMultiple4 = ViewBindings.findChildViewById(rootView, id);
      if (rootMultiple4 == null) {
        break missingId;
      }

      id = 2131363486;
      RelativeLayout rootMultipleLabel1 = ViewBindings.findChildViewById(rootView, id);
      if (rootMultipleLabel1 == null) {
        break missingId;
      }

      id = 2131363487;
      RelativeLayout rootMultipleLabel10 = ViewBindings.findChildViewById(rootView, id);
      if (rootMultipleLabel10 == null) {
        break missingId;
      }

      id = 2131363525;
      RelativeLayout rootMultipleLabel2 = ViewBindings.findChildViewById(rootView, id);
      if (rootMultipleLabel2 == null) {
        break missingId;
      }

      id = 2131363530;
      RelativeLayout rootMultipleLabel3 = ViewBindings.findChildViewById(rootView, id);
      if (rootMultipleLabel3 == null) {
        break missingId;
      }

      id = 2131363532;
      RelativeLayout rootMultipleLabel4 = ViewBindings.findChildViewById(rootView, id);
      if (rootMultipleLabel4 == null) {
        break missingId;
      }

      // The container rootMultipleNo and its numbered entries are each searched for from rootView,
      // not from one another, so an entry moved outside this container is still found.
      id = 2131363555;
      LinearLayout rootMultipleNo = ViewBindings.findChildViewById(rootView, id);
      if (rootMultipleNo == null) {
        break missingId;
      }

      id = 2131363556;
      RelativeLayout rootMultipleNo1 = ViewBindings.findChildViewById(rootView, id);
      if (rootMultipleNo1 == null) {
        break missingId;
      }

      id = 2131363557;
      RelativeLayout rootMultipleNo10 = ViewBindings.findChildViewById(rootView, id);
      if (rootMultipleNo10 == null) {
        break missingId;
      }

      id = 2131363558;
      RelativeLayout rootMultipleNo2 = ViewBindings.findChildViewById(rootView, id);
      if (rootMultipleNo2 == null) {
        break missingId;
      }

      id = 2131363568;
      RelativeLayout rootMultipleNo3 = ViewBindings.findChildViewById(rootView, id);
      if (rootMultipleNo3 == null) {
        break missingId;
      }

      id = 2131363569;
      RelativeLayout rootMultipleNo4 = ViewBindings.findChildViewById(rootView, id);
      if (rootMultipleNo4 == null) {
        break missingId;
      }

      id = 2131363570;
      RelativeLayout rootMultipleNo5 = ViewBindings.findChildViewById(rootView, id);
      if (rootMultipleNo5 == null) {
        break missingId;
      }

      id = 2131363597;
      RelativeLayout rootMultipleNo6 = ViewBindings.findChildViewById(rootView, id);
      if (rootMultipleNo6 == null) {
        break missingId;
      }

      id = 2131363599;
      RelativeLayout rootMultipleNo7 = ViewBindings.findChildViewById(rootView, id);
      if (rootMultipleNo7 == null) {
        break missingId;
      }

      id = 2131363600;
      RelativeLayout rootMultipleNo8 = ViewBindings.findChildViewById(rootView, id);
      if (rootMultipleNo8 == null) {
        break missingId;
      }

      id = 2131363601;
      RelativeLayout rootMultipleNo9 = ViewBindings.findChildViewById(rootView, id);
      if (rootMultipleNo9 == null) {
        break missingId;
      }

      id = 2131363602;
      RelativeLayout rootMultipleYes1 = ViewBindings.findChildViewById(rootView, id);
      if (rootMultipleYes1 == null) {
        break missingId;
      }

      id = 2131363619;
      RelativeLayout rootMultipleYes10 = ViewBindings.findChildViewById(rootView, id);
      if (rootMultipleYes10 == null) {
        break missingId;
      }

      // Back to R.id constants from here to the end of the search.
      id = R.id.seek_bar_find;
      BHFastSeekBar seekBarFind = ViewBindings.findChildViewById(rootView, id);
      if (seekBarFind == null) {
        break missingId;
      }

      // The last nested binding, wrapped right after its null check, before any of the TextView
      // lookups that follow.
      id = R.id.ssl_alert;
      View sslAlert = ViewBindings.findChildViewById(rootView, id);
      if (sslAlert == null) {
        break missingId;
      }
      LayoutSslAlertBinding binding_sslAlert = LayoutSslAlertBinding.bind(sslAlert);

      // A SwitchButton typed lookup; a plain Switch or other class at this id fails the cast.
      id = R.id.switch_read_mode;
      SwitchButton switchReadMode = ViewBindings.findChildViewById(rootView, id);
      if (switchReadMode == null) {
        break missingId;
      }

      // The long run of TextView lookups that follows shares one type, so reordering or mistyping
      // an id here still compiles and only shows up as wrong text at runtime.
      id = R.id.textView58;
      TextView textView58 = ViewBindings.findChildViewById(rootView, id);
      if (textView58 == null) {
        break missingId;
      }

      id = R.id.textView_find;
      TextView textViewFind = ViewBindings.findChildViewById(rootView, id);
      if (textViewFind == null) {
        break missingId;
      }

      id = R.id.textView_find2;
      TextView textViewFind2 = ViewBindings.findChildViewById(rootView, id);
      if (textViewFind2 == null) {
        break missingId;
      }

      id = R.id.textView_find3;
      TextView textViewFind3 = ViewBindings.findChildViewById(rootView, id);
      if (textViewFind3 == null) {
        break missingId;
      }

      id = R.id.textView_find4;
      TextView textViewFind4 = ViewBindings.findChildViewById(rootView, id);
      if (textViewFind4 == null) {
        break missingId;
      }

      id = R.id.textViewMultiBaidu;
      TextView textViewMultiBaidu = ViewBindings.findChildViewById(rootView, id);
      if (textViewMultiBaidu == null) {
        break missingId;
      }

      id = R.id.textViewMultiBaidu1;
      TextView textViewMultiBaidu1 = ViewBindings.findChildViewById(rootView, id);
      if (textViewMultiBaidu1 == null) {
        break missingId;
      }

      id = R.id.textViewMultiBing;
      TextView textViewMultiBing = ViewBindings.findChildViewById(rootView, id);
      if (textViewMultiBing == null) {
        break missingId;
      }

      id = R.id.textViewMultiBing1;
      TextView textViewMultiBing1 = ViewBindings.findChildViewById(rootView, id);
      if (textViewMultiBing1 == null) {
        break missingId;
      }

      id = R.id.textViewMultiBings;
      TextView textViewMultiBings = ViewBindings.findChildViewById(rootView, id);
      if (textViewMultiBings == null) {
        break missingId;
      }

      id = R.id.textViewMultiBings1;
      TextView textViewMultiBings1 = ViewBindings.findChildViewById(rootView, id);
      if (textViewMultiBings1 == null) {
        break missingId;
      }

      id = R.id.textViewMultiBlank;
      TextView textViewMultiBlank = ViewBindings.findChildViewById(rootView, id);
      if (textViewMultiBlank == null) {
        break missingId;
      }

      id = R.id.textViewMultiBlank1;
      TextView textViewMultiBlank1 = ViewBindings.findChildViewById(rootView, id);
      if (textViewMultiBlank1 == null) {
        break missingId;
      }

      id = R.id.textViewMultiDuck;
      TextView textViewMultiDuck = ViewBindings.findChildViewById(rootView, id);
      if (textViewMultiDuck == null) {
        break missingId;
      }

      id = R.id.textViewMultiDuck1;
      TextView textViewMultiDuck1 = ViewBindings.findChildViewById(rootView, id);
      if (textViewMultiDuck1 == null) {
        break missingId;
      }

      id = R.id.textViewMultiGithub;
      TextView textViewMultiGithub = ViewBindings.findChildViewById(rootView, id);
      if (textViewMultiGithub == null) {
        break missingId;
      }

      id = R.id.textViewMultiGithub1;
      TextView textViewMultiGithub1 = ViewBindings.findChildViewById(rootView, id);
      if (textViewMultiGithub1 == null) {
        break missingId;
      }

      id = R.id.textViewMultiGoogle;
      TextView textViewMultiGoogle = ViewBindings.findChildViewById(rootView, id);
      if (textViewMultiGoogle == null) {
        break missingId;
      }

      id = R.id.textViewMultiGoogle1;
      TextView textViewMultiGoogle1 = ViewBindings.findChildViewById(rootView, id);
      if (textViewMultiGoogle1 == null) {
        break missingId;
      }

      // Ten textViewMultiUrl lookups follow in the order 1, 10, 2 through 9; the first missing one
      // in this order is the one reported.
      id = R.id.textViewMultiUrl1;
      TextView textViewMultiUrl1 = ViewBindings.findChildViewById(rootView, id);
      if (textViewMultiUrl1 == null) {
        break missingId;
      }

      id = R.id.textViewMultiUrl10;
      TextView textViewMultiUrl10 = ViewBindings.findChildViewById(rootView, id);
      if (textViewMultiUrl10 == null) {
        break missingId;
      }

      id = R.id.textViewMultiUrl2;
      TextView textViewMultiUrl2 = ViewBindings.findChildViewById(rootView, id);
      if (textViewMultiUrl2 == null) {
        break missingId;
      }

      id = R.id.textViewMultiUrl3;
      TextView textViewMultiUrl3 = ViewBindings.findChildViewById(rootView, id);
      if (textViewMultiUrl3 == null) {
        break missingId;
      }

      id = R.id.textViewMultiUrl4;
      TextView textViewMultiUrl4 = ViewBindings.findChildViewById(rootView, id);
      if (textViewMultiUrl4 == null) {
        break missingId;
      }

      id = R.id.textViewMultiUrl5;
      TextView textViewMultiUrl5 = ViewBindings.findChildViewById(rootView, id);
      if (textViewMultiUrl5 == null) {
        break missingId;
      }

      id = R.id.textViewMultiUrl6;
      TextView textViewMultiUrl6 = ViewBindings.findChildViewById(rootView, id);
      if (textViewMultiUrl6 == null) {
        break missingId;
      }

      id = R.id.textViewMultiUrl7;
      TextView textViewMultiUrl7 = ViewBindings.findChildViewById(rootView, id);
      if (textViewMultiUrl7 == null) {
        break missingId;
      }

      id = R.id.textViewMultiUrl8;
      TextView textViewMultiUrl8 = ViewBindings.findChildViewById(rootView, id);
      if (textViewMultiUrl8 == null) {
        break missingId;
      }

      id = R.id.textViewMultiUrl9;
      TextView textViewMultiUrl9 = ViewBindings.findChildViewById(rootView, id);
      if (textViewMultiUrl9 == null) {
        break missingId;
      }

      id = R.id.textViewPlus;
      TextView textViewPlus = ViewBindings.findChildViewById(rootView, id);
      if (textViewPlus == null) {
        break missingId;
      }

      id = R.id.textViewPlus1;
      TextView textViewPlus1 = ViewBindings.findChildViewById(rootView, id);
      if (textViewPlus1 == null) {
        break missingId;
      }

      id = R.id.textViewPlus2;
      TextView textViewPlus2 = ViewBindings.findChildViewById(rootView, id);
      if (textViewPlus2 == null) {
        break missingId;
      }

      id = R.id.textViewPlus3;
      TextView textViewPlus3 = ViewBindings.findChildViewById(rootView, id);
      if (textViewPlus3 == null) {
        break missingId;
      }

      id = R.id.textViewPlus4;
      TextView textViewPlus4 = ViewBindings.findChildViewById(rootView, id);
      if (textViewPlus4 == null) {
        break missingId;
      }

      id = R.id.textViewPlus5;
      TextView textViewPlus5 = ViewBindings.findChildViewById(rootView, id);
      if (textViewPlus5 == null) {
        break missingId;
      }

      id = R.id.textViewPlus6;
      TextView textViewPlus6 = ViewBindings.findChildViewById(rootView, id);
      if (textViewPlus6 == null) {
        break missingId;
      }

      id = R.id.textView_plugin1;
      TextView textViewPlugin1 = ViewBindings.findChildViewById(rootView, id);
      if (textViewPlugin1 == null) {
        break missingId;
      }

      id = R.id.textView_plugin2;
      TextView textViewPlugin2 = ViewBindings.findChildViewById(rootView, id);
      if (textViewPlugin2 == null) {
        break missingId;
      }

      id = R.id.textView_plugin3;
      TextView textViewPlugin3 = ViewBindings.findChildViewById(rootView, id);
      if (textViewPlugin3 == null) {
        break missingId;
      }

      id = R.id.textView_plugin4;
      TextView textViewPlugin4 = ViewBindings.findChildViewById(rootView, id);
      if (textViewPlugin4 == null) {
        break missingId;
      }

      id = R.id.textView_plugin5;
      TextView textViewPlugin5 = ViewBindings.findChildViewById(rootView, id);
      if (textViewPlugin5 == null) {
        break missingId;
      }

      id = R.id.textView_plugin6;
      TextView textViewPlugin6 = ViewBindings.findChildViewById(rootView, id);
      if (textViewPlugin6 == null) {
        break missingId;
      }

      id = R.id.textView_plugin7;
      TextView textViewPlugin7 = ViewBindings.findChildViewById(rootView, id);
      if (textViewPlugin7 == null) {
        break missingId;
      }

      id = R.id.textView_plugin8;
      TextView textViewPlugin8 = ViewBindings.findChildViewById(rootView, id);
      if (textViewPlugin8 == null) {
        break missingId;
      }

      // textView_select and the eleven textView_settings ids are each required; an optional view
      // here would still abort binding if removed from the layout.
      id = R.id.textView_select;
      TextView textViewSelect = ViewBindings.findChildViewById(rootView, id);
      if (textViewSelect == null) {
        break missingId;
      }

      id = R.id.textView_settings;
      TextView textViewSettings = ViewBindings.findChildViewById(rootView, id);
      if (textViewSettings == null) {
        break missingId;
      }

      id = R.id.textView_settings2;
      TextView textViewSettings2 = ViewBindings.findChildViewById(rootView, id);
      if (textViewSettings2 == null) {
        break missingId;
      }

      id = R.id.textView_settings3;
      TextView textViewSettings3 = ViewBindings.findChildViewById(rootView, id);
      if (textViewSettings3 == null) {
        break missingId;
      }

      id = R.id.textView_settings4;
      TextView textViewSettings4 = ViewBindings.findChildViewById(rootView, id);
      if (textViewSettings4 == null) {
        break missingId;
      }

      id = R.id.textView_settings5;
      TextView textViewSettings5 = ViewBindings.findChildViewById(rootView, id);
      if (textViewSettings5 == null) {
        break missingId;
      }

      id = R.id.textView_settings6;
      TextView textViewSettings6 = ViewBindings.findChildViewById(rootView, id);
      if (textViewSettings6 == null) {
        break missingId;
      }

      id = R.id.textView_settings7;
      TextView textViewSettings7 = ViewBindings.findChildViewById(rootView, id);
      if (textViewSettings7 == null) {
        break missingId;
      }

      id = R.id.textView_settings8;
      TextView textViewSettings8 = ViewBindings.findChildViewById(rootView, id);
      if (textViewSettings8 == null) {
        break missingId;
      }

      id = R.id.textView_settings9;
      TextView textViewSettings9 = ViewBindings.findChildViewById(rootView, id);
      if (textViewSettings9 == null) {
        break missingId;
      }

      id = R.id.textView_settings10;
      TextView textViewSettings10 = ViewBindings.findChildViewById(rootView, id);
      if (textViewSettings10 == null) {
        break missingId;
      }

      id = R.id.textView_settings11;
      TextView textViewSettings11 = ViewBindings.findChildViewById(rootView, id);
      if (textViewSettings11 == null) {
        break missingId;
      }

      id = R.id.textView_url_bar;
      TextView textViewUrlBar = ViewBindings.findChildViewById(rootView, id);
      if (textViewUrlBar == null) {
        break missingId;
      }

      id = R.id.textView_url_bar2;
      TextView textViewUrlBar2 = ViewBindings.findChildViewById(rootView, id);
      if (textViewUrlBar2 == null) {
        break missingId;
      }

      id = R.id.textView_url_bar3;
      TextView textViewUrlBar3 = ViewBindings.findChildViewById(rootView, id);
      if (textViewUrlBar3 == null) {
        break missingId;
      }

      id = R.id.textView_url_bar4;
      TextView textViewUrlBar4 = ViewBindings.findChildViewById(rootView, id);
      if (textViewUrlBar4 == null) {
        break missingId;
      }

      // Plain View locals accept any class, so view13 and view16 can only fail by being absent.
      id = R.id.view13;
      View view13 = ViewBindings.findChildViewById(rootView, id);
      if (view13 == null) {
        break missingId;
      }

      id = R.id.view16;
      View view16 = ViewBindings.findChildViewById(rootView, id);
      if (view16 == null) {
        break missingId;
      }

      id = R.id.web_view_root;
      NestedParentView webViewRoot = ViewBindings.findChildViewById(rootView, id);
      if (webViewRoot == null) {
        break missingId;
      }

      // Last lookup: reaching the line after its null check means every local is non-null and all
      // seven nested bindings exist.
      id = R.id.web_view_x5;
      SolneviaWebView webViewX5 = ViewBindings.findChildViewById(rootView, id);
      if (webViewX5 == null) {
        break missingId;
      }

      // Argument order mirrors the constructor's parameter order exactly, and the binding_ locals
      // replace the raw included views. The cast of rootView to RelativeLayout happens only here,
      // so a root of another ViewGroup class passes every lookup and then fails with
      // ClassCastException.
      return new FragmentPageWebBinding((RelativeLayout) rootView, binding_authAlert, cardPlugins,
          cardSettings, dragDetectView, dragMediaExtractView, floatSettingsView, formOverlayView,
          formSearchView, formSearchViewInput, formSearchViewInput2, formSearchViewLeft,
          formSearchViewRight, formUrlBarView, imgSearchEngi, imgSearchEngi2, imgWebBaidu,
          imgWebBing, imgWebBings, imgWebBlank, imgWebDuck, imgWebGithub, imgWebGoogle, imgDetect,
          imgDetectBack, imgDetectClear, imgDetectStart, imgPlugin1, imgPlugin2,
          imgPlugin3, imgPlugin4, imgPlugin5, imgPlugin6, imgPlugin7, imgPlugin8,
          imgSettings, imgSettings2, imgSettings3, binding_jsAlert,
          llAddBookmark, llAddQrCode, llFindTextNext, llFindTextPre, binding_mainBottomDetect,
          binding_mainBottomDownload, mainBottomFindText, mainBottomInputUrl, mainBottomInterceptHot,
          mainBottomInterceptRefresh, mainBottomInterceptRemark, mainBottomInterceptStart,
          mainBottomMultiEngine, mainBottomMultiWeb, binding_mainBottomMultiply,
          mainBottomPluginListLicence, mainBottomPluginListSplicing, mainBottomPluginListVideo,
          mainBottomPluginListWebPlus, mainBottomPluginListWebUrl, mainBottomPluginListWebVideo,
          mainBottomPluginMoreList, mainBottomExtraLayout, mainBottomExtraLayout2,
          mainBottomExtraLayout3, binding_mainBottomVersion, pbLoading, pbNoPb,
          popMultiImageEngines, relMultiBaidu, relMultiBing, relMultiBings, relMultiBlank,
          relMultiDuck, relMultiGithub, relMultiGoogle, relMultiUrl1, relMultiUrl10, relMultiUrl2,
          relMultiUrl3, relMultiUrl4, relMultiUrl5, relMultiUrl6, relMultiUrl7, relMultiUrl8,
          root, rootMultiple1, rootMultiple10, rootMultiple2, rootMultiple3,
          rootMultiple4, rootMultipleLabel1, rootMultipleLabel10, rootMultipleLabel2,
          rootMultipleLabel3, rootMultipleLabel4, rootMultipleNo,
          rootMultipleNo1, rootMultipleNo10, rootMultipleNo2, rootMultipleNo3, rootMultipleNo4,
          rootMultipleNo5, rootMultipleNo6, rootMultipleNo7, rootMultipleNo8, rootMultipleNo9,
          rootMultipleYes1, rootMultipleYes10, seekBarFind,
          binding_sslAlert, switchReadMode, textView58, textViewFind, textViewFind2, textViewFind3,
          textViewFind4, textViewMultiBaidu, textViewMultiBaidu1, textViewMultiBing,
          textViewMultiBing1, textViewMultiBings, textViewMultiBings1, textViewMultiBlank,
          textViewMultiBlank1, textViewMultiDuck, textViewMultiDuck1, textViewMultiGithub,
          textViewMultiGithub1, textViewMultiGoogle, textViewMultiGoogle1, textViewMultiUrl1,
          textViewMultiUrl10, textViewMultiUrl2, textViewMultiUrl3, textViewMultiUrl4,
          textViewMultiUrl5, textViewMultiUrl6, textViewMultiUrl7, textViewMultiUrl8,
          textViewMultiUrl9, textViewPlus, textViewPlus1, textViewPlus2, textViewPlus3,
          textViewPlus4, textViewPlus5, textViewPlus6, textViewPlugin1, textViewPlugin2,
          textViewPlugin3, textViewPlugin4, textViewPlugin5, textViewPlugin6, textViewPlugin7,
          textViewPlugin8, textViewSelect, textViewSettings, textViewSettings2, textViewSettings3,
          textViewSettings4, textViewSettings5, textViewSettings6, textViewSettings7,
          textViewSettings8, textViewSettings9, textViewSettings10, textViewSettings11,
          textViewUrlBar, textViewUrlBar2, textViewUrlBar3, textViewUrlBar4, view13, view16,
          webViewRoot, webViewX5);
    }
    // Reached only through a break, so id is the failing one. getResourceName yields the
    // package:type/entry form, for example package:id/view16 when view16 is missing; an id with no
    // resource name makes it throw Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    // Raises NullPointerException carrying the resolved name, so bind never returns null; callers
    // either catch this or let it end the caller.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
