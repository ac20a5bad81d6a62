/*
 * Supplies a flat table of 2562 named int constants and nothing else: no method reads or changes
 * them, and no state exists beyond the values. The values run without a gap from 2131361792 to
 * 2131364353, rising by exactly one from each field to the next in declaration order. That order
 * is the plain character-code order of the names, so names that start with an uppercase letter
 * come first, then the two that start with an underscore, then the lowercase ones. Every field is
 * a compile-time constant, so code that reads one gets the number itself at compile time and never
 * needs this class loaded or initialized.
 */
package com.solnevia.browser;

/**
 * The class is final and has only a private constructor, so it cannot be subclassed and, short of
 * reflection, is never instantiated. Every member is a static constant reached as R$id.name. The
 * dollar sign is an ordinary identifier character in Java, so the type name needs no escaping.
 * Because each initializer is a constant expression, a class compiled against these fields holds
 * its own copy of each number it uses. Changing a value here does not reach such a class until
 * that class is compiled again.
 */
public final class R$id {
  /**
   * Declaring this constructor private stops the compiler from adding a public no-argument one.
   * Nothing inside the class calls it, so no instance ever exists, and the class works only as a
   * namespace for the static fields below.
   */
  private R$id() {}

  /**
   * First field and the base of the run. The field declared k places below this one holds
   * 2131361792 + k. For example, the lowercase all is 124 places down and holds 2131361916.
   * Because the values strictly increase, no two fields share a value, so any set of them can
   * serve together as case labels in one switch without a duplicate-label error.
   */
  public static final int ALL = 2131361792;

  /**
   * Comes after ALL because both names start with 'AL' and 'L' (76) sorts before 'T' (84). It is
   * one place down, so it holds 2131361792 + 1.
   */
  public static final int ALT = 2131361793;

  /**
   * Java names are case-sensitive, so BOTTOM and the lowercase bottom are two separate constants.
   * This one holds 2131361794 and bottom holds 2131362084, which is 290 higher, because every
   * uppercase name sorts ahead of every lowercase one in this class.
   */
  public static final int BOTTOM = 2131361794;

  /**
   * Follows BOTTOM because a name that is a prefix of another sorts first. It comes before
   * BOTTOM_START because 'E' (69) sorts below 'S' (83), which gives the three BOTTOM names
   * 2131361794, 2131361795 and 2131361796.
   */
  public static final int BOTTOM_END = 2131361795;

  public static final int BOTTOM_START = 2131361796;

  /**
   * Comes after BOTTOM_START even though 'a' would follow 'O' in a case-blind order, because the
   * comparison uses raw character codes and uppercase 'O' (79) is lower than lowercase 'a' (97).
   * The four fields that start BaseQuickAdapter_ therefore hold 2131361797 through 2131361800,
   * between the BOTTOM names and CTRL.
   */
  public static final int BaseQuickAdapter_databinding_support = 2131361797;

  /**
   * Among the four BaseQuickAdapter_ suffixes, 'd' of databinding sorts before 'd' then 'r' of
   * dragging, because 'a' (97) is below 'r' (114). That decides which of the two is 2131361797 and
   * which is 2131361798.
   */
  public static final int BaseQuickAdapter_dragging_support = 2131361798;

  public static final int BaseQuickAdapter_swiping_support = 2131361799;

  public static final int BaseQuickAdapter_viewholder_support = 2131361800;

  /**
   * The uppercase run resumes here. Its first character 'C' (67) is above 'B' (66), so CTRL takes
   * 2131361801, one above BaseQuickAdapter_viewholder_support at 2131361800, however long the
   * earlier name is.
   */
  public static final int CTRL = 2131361801;

  public static final int FUNCTION = 2131361802;

  /**
   * LEFT and the lowercase left differ only in case, so they are separate fields: 2131361803 here
   * and 2131362856 for left, 1053 places apart.
   */
  public static final int LEFT = 2131361803;

  public static final int META = 2131361804;

  /**
   * NO_DEBUG sits between META and RIGHT because 'N' (78) falls between 'M' (77) and 'R' (82). It
   * holds 2131361805, 13 above the base.
   */
  public static final int NO_DEBUG = 2131361805;

  /**
   * RIGHT and the lowercase right are distinct fields holding 2131361806 and 2131363300. The gap
   * of 2494 places holds every lowercase name from 'a' through 'ri'.
   */
  public static final int RIGHT = 2131361806;

  public static final int SHIFT = 2131361807;

  /**
   * The three SHOW_ names sort after SHIFT because 'O' (79) is above 'I' (73) in the third
   * character. Among themselves, SHOW_ALL, SHOW_PATH and SHOW_PROGRESS follow 'A' < 'P' and then
   * 'A' < 'R', which gives 2131361808, 2131361809 and 2131361810.
   */
  public static final int SHOW_ALL = 2131361808;

  public static final int SHOW_PATH = 2131361809;

  public static final int SHOW_PROGRESS = 2131361810;

  /**
   * SYM comes after the SHOW_ names because 'Y' (89) is above 'H' (72) in the second character. It
   * holds 2131361811.
   */
  public static final int SYM = 2131361811;

  /**
   * TOP and the lowercase top are distinct fields: 2131361812 here and 2131363840 for top, 2028
   * places later.
   */
  public static final int TOP = 2131361812;

  public static final int TOP_END = 2131361813;

  /**
   * Last uppercase name. TOP_START follows TOP_END for the same 'E' before 'S' reason as the
   * BOTTOM pair, and at 2131361814 it closes the 23 uppercase fields, which span 2131361792 to
   * 2131361814.
   */
  public static final int TOP_START = 2131361814;

  /**
   * First of two names that start with an underscore. The underscore's code (95) lies between the
   * uppercase letters (65 to 90) and the lowercase ones (97 to 122), so these two fields fall
   * between TOP_START (2131361814) and acb_ad_tip_ok (2131361817). A lone underscore is not a
   * legal identifier in current Java, but a longer name that starts with one, like this, is.
   */
  public static final int _ll_temp = 2131361815;

  /**
   * Follows _ll_temp because 'l' (108) sorts below 't' (116), which gives 2131361816. It is the
   * last field before the lowercase names begin.
   */
  public static final int _text = 2131361816;

  /**
   * First lowercase name. From here to the end of the class there are 2537 fields holding
   * 2131361817 through 2131364353, one value per field with none skipped.
   */
  public static final int acb_ad_tip_ok = 2131361817;

  /**
   * The acb_ names are ordered by the character after 'acb_': 'ad' before 'au' because 'd' (100)
   * is below 'u' (117). So acb_ad_tip_ok is 2131361817 and acb_auth_cancel is 2131361818.
   */
  public static final int acb_auth_cancel = 2131361818;

  public static final int acb_auth_go = 2131361819;

  public static final int acb_bind = 2131361820;

  public static final int acb_bookmark_edit = 2131361821;

  public static final int acb_cancel = 2131361822;

  public static final int acb_close = 2131361823;

  public static final int acb_date_cancel = 2131361824;

  public static final int acb_date_confirm = 2131361825;

  public static final int acb_delete_all = 2131361826;

  public static final int acb_delete_cancel = 2131361827;

  public static final int acb_delete_confirm = 2131361828;

  public static final int acb_detect = 2131361829;

  public static final int acb_device = 2131361830;

  public static final int acb_download_later = 2131361831;

  public static final int acb_download_now = 2131361832;

  public static final int acb_edit_cancel = 2131361833;

  public static final int acb_edit_confirm = 2131361834;

  public static final int acb_extract_go = 2131361835;

  public static final int acb_gender_cancel = 2131361836;

  public static final int acb_gender_confirm = 2131361837;

  public static final int acb_import = 2131361838;

  public static final int acb_later = 2131361839;

  public static final int acb_login = 2131361840;

  public static final int acb_now = 2131361841;

  public static final int acb_ok = 2131361842;

  public static final int acb_restore_cancel = 2131361843;

  public static final int acb_restore_confirm = 2131361844;

  public static final int acb_scan = 2131361845;

  public static final int acb_ssl_cancel = 2131361846;

  public static final int acb_ssl_continue = 2131361847;

  public static final int acb_style_tip_ok = 2131361848;

  public static final int acb_submit = 2131361849;

  public static final int acb_upd_cancel = 2131361850;

  /**
   * Closes the acb_ run at 2131361851, so the run holds 35 values, 2131361817 through 2131361851.
   * Any name that started with acb_ and sorted among them would take a place inside that run.
   */
  public static final int acb_upd_confirm = 2131361851;

  /**
   * Comes after every acb_ name because 'c' (99) in the third position is above 'b' (98). It holds
   * 2131361852.
   */
  public static final int accelerate = 2131361852;

  public static final int accessibility_action_clickable_span = 2131361853;

  /**
   * Opens a run of 32 fields, suffix 0 through 31, holding 2131361854 to 2131361885. They are
   * ordered by the characters of the suffix, not its number: 0, 1, 10 to 19, 2, 20 to 29, 3, 30,
   * 31, 4 to 9. So the value for suffix n is not 2131361854 + n. Suffix 10 holds 2131361856 and
   * suffix 2 holds 2131361866.
   */
  public static final int accessibility_custom_action_0 = 2131361854;

  /**
   * Suffix 1 sorts right after suffix 0, but the next field is suffix 10, not 2, because '1'
   * followed by '0' is compared character by character against '2'. So 2131361855 is followed by
   * ten values for suffixes 10 through 19.
   */
  public static final int accessibility_custom_action_1 = 2131361855;

  public static final int accessibility_custom_action_10 = 2131361856;

  public static final int accessibility_custom_action_11 = 2131361857;

  public static final int accessibility_custom_action_12 = 2131361858;

  public static final int accessibility_custom_action_13 = 2131361859;

  public static final int accessibility_custom_action_14 = 2131361860;

  public static final int accessibility_custom_action_15 = 2131361861;

  public static final int accessibility_custom_action_16 = 2131361862;

  public static final int accessibility_custom_action_17 = 2131361863;

  public static final int accessibility_custom_action_18 = 2131361864;

  public static final int accessibility_custom_action_19 = 2131361865;

  /**
   * Holds 2131361866 although its suffix is 2. The ten names with suffixes 10 to 19 sort between
   * suffix 1 and suffix 2, which puts this field 12 places past suffix 0 instead of 2.
   */
  public static final int accessibility_custom_action_2 = 2131361866;

  public static final int accessibility_custom_action_20 = 2131361867;

  public static final int accessibility_custom_action_21 = 2131361868;

  public static final int accessibility_custom_action_22 = 2131361869;

  public static final int accessibility_custom_action_23 = 2131361870;

  public static final int accessibility_custom_action_24 = 2131361871;

  public static final int accessibility_custom_action_25 = 2131361872;

  public static final int accessibility_custom_action_26 = 2131361873;

  public static final int accessibility_custom_action_27 = 2131361874;

  public static final int accessibility_custom_action_28 = 2131361875;

  public static final int accessibility_custom_action_29 = 2131361876;

  /**
   * Suffix 3 is 23 places after suffix 0 (2131361854 + 23 = 2131361877). It comes after suffix 0,
   * suffix 1, the ten 1x suffixes, suffix 2 and the ten 2x suffixes.
   */
  public static final int accessibility_custom_action_3 = 2131361877;

  /**
   * Suffixes 30 and 31 sort between 3 and 4, so 30 takes 2131361878 and 31 takes 2131361879 before
   * suffix 4 at 2131361880.
   */
  public static final int accessibility_custom_action_30 = 2131361878;

  public static final int accessibility_custom_action_31 = 2131361879;

  /**
   * Suffix 4 sits 26 places after suffix 0: the 23 fields before suffix 3, then suffixes 3, 30 and
   * 31. From here, suffixes 4 to 9 run one per value up to 2131361885.
   */
  public static final int accessibility_custom_action_4 = 2131361880;

  public static final int accessibility_custom_action_5 = 2131361881;

  public static final int accessibility_custom_action_6 = 2131361882;

  public static final int accessibility_custom_action_7 = 2131361883;

  public static final int accessibility_custom_action_8 = 2131361884;

  /**
   * Last of the 32-field run, at 2131361885. It is the only suffix whose offset from suffix 0 (31)
   * exceeds its own number, because every multi-digit suffix sorts ahead of it.
   */
  public static final int accessibility_custom_action_9 = 2131361885;

  /**
   * Sorts after the accessibility names because 'c' then 'c' in 'acc' is below 'c' then 't' in
   * 'act'. It sorts before actionDown because the digit '0' (48) is below uppercase 'D' (68).
   */
  public static final int action0 = 2131361886;

  /**
   * The camel-case action names come before action_bar because 'D' (68) and 'U' (85) are both
   * below '_' (95). That gives actionDown, actionDownUp and actionUp 2131361887, 2131361888 and
   * 2131361889.
   */
  public static final int actionDown = 2131361887;

  public static final int actionDownUp = 2131361888;

  public static final int actionUp = 2131361889;

  /**
   * First underscored action name, at 2131361890. It follows actionUp, and every action_ name
   * sorts before actions because '_' (95) is below 's' (115).
   */
  public static final int action_bar = 2131361890;

  public static final int action_bar_activity_content = 2131361891;

  public static final int action_bar_container = 2131361892;

  public static final int action_bar_root = 2131361893;

  public static final int action_bar_spinner = 2131361894;

  public static final int action_bar_subtitle = 2131361895;

  public static final int action_bar_title = 2131361896;

  public static final int action_container = 2131361897;

  public static final int action_context_bar = 2131361898;

  public static final int action_divider = 2131361899;

  public static final int action_image = 2131361900;

  public static final int action_menu_divider = 2131361901;

  public static final int action_menu_presenter = 2131361902;

  public static final int action_mode_bar = 2131361903;

  public static final int action_mode_bar_stub = 2131361904;

  public static final int action_mode_close_button = 2131361905;

  public static final int action_search = 2131361906;

  public static final int action_submit = 2131361907;

  public static final int action_text = 2131361908;

  /**
   * Comes after every action_ name for the '_' < 's' reason, so it holds 2131361909, 117 places
   * after ALL.
   */
  public static final int actions = 2131361909;

  public static final int activity_chooser_view_content = 2131361910;

  public static final int ad_tip_title = 2131361911;

  /**
   * A bare lowercase word that sorts before adsFl because 'add' is a prefix-free match up to 'd'
   * versus 's'. It holds 2131361912.
   */
  public static final int add = 2131361912;

  public static final int adsFl = 2131361913;

  public static final int alertTitle = 2131361914;

  public static final int aligned = 2131361915;

  /**
   * Lowercase twin of ALL. It holds 2131361916, 124 places after ALL's 2131361792, and the two can
   * appear side by side in one switch because their values differ.
   */
  public static final int all = 2131361916;

  /**
   * allStates follows all because a prefix sorts first. It comes before always because 'S' (83) is
   * below 'w' (119), which gives 2131361917 and then 2131361918.
   */
  public static final int allStates = 2131361917;

  public static final int always = 2131361918;

  public static final int animateToEnd = 2131361919;

  public static final int animateToStart = 2131361920;

  public static final int antiClockwise = 2131361921;

  public static final int anticipate = 2131361922;

  public static final int appBarLayout = 2131361923;

  public static final int app_bar = 2131361924;

  public static final int arc = 2131361925;

  public static final int asConfigured = 2131361926;

  public static final int async = 2131361927;

  public static final int attachPopupContainer = 2131361928;

  public static final int auth_alert = 2131361929;

  /**
   * auto, autoComplete, autoCompleteToEnd and autoCompleteToStart come before auto_focus, since
   * uppercase 'C' (67) is below '_' (95). That places auto at 2131361930 and auto_focus at
   * 2131361934.
   */
  public static final int auto = 2131361930;

  public static final int autoComplete = 2131361931;

  public static final int autoCompleteToEnd = 2131361932;

  public static final int autoCompleteToStart = 2131361933;

  public static final int auto_focus = 2131361934;

  public static final int avi_loading = 2131361935;

  public static final int back_img_in = 2131361936;

  /**
   * barrier precedes baseline because the second letters match and 'r' (114) is below 's' (115).
   * The values are 2131361937 and 2131361938.
   */
  public static final int barrier = 2131361937;

  public static final int baseline = 2131361938;

  public static final int beginOnFirstDraw = 2131361939;

  public static final int beginning = 2131361940;

  public static final int beizi_ad_action = 2131361941;

  public static final int beizi_ad_container = 2131361942;

  public static final int beizi_ad_cover_image_container = 2131361943;

  public static final int beizi_ad_cover_image_container_parent = 2131361944;

  public static final int beizi_ad_logo = 2131361945;

  public static final int beizi_addeci_content_tv = 2131361946;

  public static final int beizi_addeci_content_wb = 2131361947;

  public static final int beizi_addep_fold_iv = 2131361948;

  public static final int beizi_addep_item_divider_view = 2131361949;

  public static final int beizi_addep_title_tv = 2131361950;

  public static final int beizi_appinfo_intro_below_line = 2131361951;

  public static final int beizi_appinfo_intro_layout = 2131361952;

  public static final int beizi_appinfo_intro_textview = 2131361953;

  public static final int beizi_appinfo_permission_below_line = 2131361954;

  public static final int beizi_appinfo_permission_layout = 2131361955;

  public static final int beizi_appinfo_permission_textview = 2131361956;

  public static final int beizi_appinfo_privacy_below_line = 2131361957;

  public static final int beizi_appinfo_privacy_layout = 2131361958;

  public static final int beizi_appinfo_privacy_textview = 2131361959;

  public static final int beizi_close = 2131361960;

  public static final int beizi_close_view = 2131361961;

  public static final int beizi_dislike_item_multi_one_title = 2131361962;

  public static final int beizi_dislike_item_multi_two_recycleview = 2131361963;

  public static final int beizi_dislike_item_multi_two_recycleview_item = 2131361964;

  public static final int beizi_dislike_item_multi_two_title = 2131361965;

  public static final int beizi_dislike_reasons_list_recycleview = 2131361966;

  public static final int beizi_download_appinfo_back = 2131361967;

  public static final int beizi_download_appinfo_divider_tablayout = 2131361968;

  public static final int beizi_download_appinfo_intro_content_scrollview = 2131361969;

  public static final int beizi_download_appinfo_intro_content_textview = 2131361970;

  public static final int beizi_download_appinfo_intro_content_webview = 2131361971;

  public static final int beizi_download_appinfo_persmission_content_scrollview = 2131361972;

  public static final int beizi_download_appinfo_persmission_content_textview = 2131361973;

  public static final int beizi_download_appinfo_persmission_content_webview = 2131361974;

  public static final int beizi_download_appinfo_privacy_content_scrollview = 2131361975;

  public static final int beizi_download_appinfo_privacy_content_textview = 2131361976;

  public static final int beizi_download_appinfo_privacy_content_webview = 2131361977;

  public static final int beizi_download_appinfo_tablayout = 2131361978;

  public static final int beizi_download_appinfo_title = 2131361979;

  public static final int beizi_download_dialog_close_iv = 2131361980;

  public static final int beizi_download_dialog_container_fl = 2131361981;

  public static final int beizi_download_dialog_developer_tv = 2131361982;

  public static final int beizi_download_dialog_download_container_ll = 2131361983;

  public static final int beizi_download_dialog_download_ll = 2131361984;

  public static final int beizi_download_dialog_expand_lv = 2131361985;

  public static final int beizi_download_dialog_icon_iv = 2131361986;

  public static final int beizi_download_dialog_market_cancel_tv = 2131361987;

  public static final int beizi_download_dialog_market_confirm_tv = 2131361988;

  public static final int beizi_download_dialog_market_container_ll = 2131361989;

  public static final int beizi_download_dialog_name_tv = 2131361990;

  public static final int beizi_download_dialog_version_tv = 2131361991;

  public static final int beizi_interstitial_ad_app_download_info_tv = 2131361992;

  public static final int beizi_interstitial_ad_app_icon_iv = 2131361993;

  public static final int beizi_interstitial_ad_close_container_rl = 2131361994;

  public static final int beizi_interstitial_ad_close_iv = 2131361995;

  public static final int beizi_interstitial_ad_close_text_container_ll = 2131361996;

  public static final int beizi_interstitial_ad_complain_tv = 2131361997;

  public static final int beizi_interstitial_ad_container_ll = 2131361998;

  public static final int beizi_interstitial_ad_content_rl = 2131361999;

  /**
   * This field holds 2131362000, the first value in the run with four trailing zeros. It is 208
   * places after ALL: 2131361792 + 208.
   */
  public static final int beizi_interstitial_ad_countdown_tv = 2131362000;

  public static final int beizi_interstitial_ad_divide_view = 2131362001;

  public static final int beizi_interstitial_ad_img_iv = 2131362002;

  public static final int beizi_interstitial_ad_interaction_container_landscape_rl = 2131362003;

  public static final int beizi_interstitial_ad_interaction_container_portrait_rl = 2131362004;

  public static final int beizi_interstitial_ad_logo_container_fl = 2131362005;

  public static final int beizi_interstitial_ad_material_container_rl = 2131362006;

  public static final int beizi_interstitial_ad_subtitle_tv = 2131362007;

  public static final int beizi_interstitial_ad_title_container_ll = 2131362008;

  public static final int beizi_interstitial_ad_title_divider_view = 2131362009;

  public static final int beizi_interstitial_ad_title_tv = 2131362010;

  public static final int beizi_interstitial_ad_video_replay_container_rl = 2131362011;

  public static final int beizi_interstitial_ad_video_replay_iv = 2131362012;

  public static final int beizi_interstitial_ad_video_vv = 2131362013;

  public static final int beizi_interstitial_ad_voice_iv = 2131362014;

  public static final int beizi_material_design = 2131362015;

  public static final int beizi_media_view = 2131362016;

  public static final int beizi_reward_video_ad_app_download_info_tv = 2131362017;

  public static final int beizi_reward_video_ad_app_icon_iv = 2131362018;

  public static final int beizi_reward_video_ad_app_interaction_container_ll = 2131362019;

  public static final int beizi_reward_video_ad_app_subtitle_tv = 2131362020;

  public static final int beizi_reward_video_ad_app_title_tv = 2131362021;

  public static final int beizi_reward_video_ad_container_rl = 2131362022;

  public static final int beizi_reward_video_ad_end_car_app_icon_iv = 2131362023;

  public static final int beizi_reward_video_ad_end_car_app_subtitle_tv = 2131362024;

  public static final int beizi_reward_video_ad_end_car_app_title_tv = 2131362025;

  public static final int beizi_reward_video_ad_end_car_close_tv = 2131362026;

  public static final int beizi_reward_video_ad_end_car_container_fl = 2131362027;

  public static final int beizi_reward_video_ad_end_car_container_rl = 2131362028;

  public static final int beizi_reward_video_ad_end_car_image_iv = 2131362029;

  public static final int beizi_reward_video_ad_end_car_interaction_container_ll = 2131362030;

  public static final int beizi_reward_video_ad_end_car_interaction_iv = 2131362031;

  public static final int beizi_reward_video_ad_end_car_interaction_title_tv = 2131362032;

  public static final int beizi_reward_video_ad_end_car_logo_container_fl = 2131362033;

  public static final int beizi_reward_video_ad_get_rewards_close_tv = 2131362034;

  public static final int beizi_reward_video_ad_get_rewards_container_ll = 2131362035;

  public static final int beizi_reward_video_ad_image_iv = 2131362036;

  public static final int beizi_reward_video_ad_interaction_container_ll = 2131362037;

  public static final int beizi_reward_video_ad_interaction_iv = 2131362038;

  public static final int beizi_reward_video_ad_interaction_title_tv = 2131362039;

  public static final int beizi_reward_video_ad_logo_container_fl = 2131362040;

  public static final int beizi_reward_video_ad_video_vv = 2131362041;

  public static final int beizi_reward_video_ad_voice_close_container_rl = 2131362042;

  public static final int beizi_reward_video_ad_voice_iv = 2131362043;

  public static final int beizi_reward_video_ad_voice_outline_view = 2131362044;

  public static final int beizi_reward_video_cancel_privilege_dialog_tv = 2131362045;

  public static final int beizi_reward_video_complaint_tv = 2131362046;

  public static final int beizi_reward_video_privilege_dialog_app_icon_iv = 2131362047;

  public static final int beizi_reward_video_privilege_dialog_app_info_ll = 2131362048;

  public static final int beizi_reward_video_privilege_dialog_app_subtitle_tv = 2131362049;

  public static final int beizi_reward_video_privilege_dialog_app_title_tv = 2131362050;

  public static final int beizi_reward_video_privilege_dialog_container_ll = 2131362051;

  public static final int beizi_reward_video_privilege_dialog_content_container_ll = 2131362052;

  public static final int beizi_reward_video_privilege_dialog_countdown_tv = 2131362053;

  public static final int beizi_reward_video_privilege_dialog_interaction_container_ll = 2131362054;

  public static final int beizi_reward_video_privilege_dialog_interaction_iv = 2131362055;

  public static final int beizi_reward_video_privilege_dialog_interaction_title_tv = 2131362056;

  public static final int beizi_reward_video_privilege_dialog_tip_detail_tv = 2131362057;

  public static final int beizi_reward_video_privilege_dialog_tip_sub_title_tv = 2131362058;

  public static final int beizi_reward_video_privilege_dialog_tip_title_tv = 2131362059;

  public static final int beizi_reward_video_progress_bar = 2131362060;

  public static final int beizi_reward_video_quit_dialog_close_ad_tv = 2131362061;

  public static final int beizi_reward_video_quit_dialog_container_rl = 2131362062;

  public static final int beizi_reward_video_quit_dialog_content_container_ll = 2131362063;

  public static final int beizi_reward_video_quit_dialog_continue_play_tv = 2131362064;

  public static final int beizi_reward_video_quit_dialog_get_reward_tv = 2131362065;

  public static final int beizi_reward_video_quit_dialog_quit_tv = 2131362066;

  public static final int beizi_right_view = 2131362067;

  public static final int beizi_root_container = 2131362068;

  public static final int beizi_twist_describe_text = 2131362069;

  public static final int beizi_twist_go_imageview = 2131362070;

  public static final int beizi_twist_right_first_image = 2131362071;

  public static final int beizi_twist_right_second_image = 2131362072;

  public static final int beizi_twist_right_third_image = 2131362073;

  public static final int beizi_twist_right_total_layout = 2131362074;

  public static final int beizi_twist_shake_total_layout = 2131362075;

  public static final int beizi_twist_title_text = 2131362076;

  public static final int beizi_twist_top_view = 2131362077;

  public static final int beizi_twist_total_layout = 2131362078;

  public static final int beizi_wechat_design = 2131362079;

  /**
   * Sorts after all the fields that start with 'bei' because 's' (115) in 'bes' is above 'i'
   * (105). It holds 2131362080.
   */
  public static final int bestChoice = 2131362080;

  public static final int blocking = 2131362081;

  public static final int boot_agree = 2131362082;

  public static final int boot_exit = 2131362083;

  /**
   * Lowercase counterpart of BOTTOM. It holds 2131362084, which is BOTTOM's 2131361794 plus 290,
   * so a switch can tell the two apart.
   */
  public static final int bottom = 2131362084;

  /**
   * bottomPopupContainer follows bottom as the longer name with the same start. Then bounce and
   * its camel-case variants follow, because 'u' (117) is above 't' (116) in the fourth character.
   */
  public static final int bottomPopupContainer = 2131362085;

  /**
   * bounce, bounceBoth, bounceEnd and bounceStart take 2131362086 to 2131362089 in that order,
   * since 'B' (66) < 'E' (69) < 'S' (83).
   */
  public static final int bounce = 2131362086;

  public static final int bounceBoth = 2131362087;

  public static final int bounceEnd = 2131362088;

  public static final int bounceStart = 2131362089;

  /**
   * btnCancel and btnConfirm come before btn_add because uppercase 'C' (67) is below '_' (95). So
   * they take 2131362090 and 2131362091, and btn_add takes 2131362092.
   */
  public static final int btnCancel = 2131362090;

  public static final int btnConfirm = 2131362091;

  /**
   * First of the underscored btn names, at 2131362092. The btn_ fields then run to btn_error_retry
   * at 2131362097, ordered by the word after the underscore.
   */
  public static final int btn_add = 2131362092;

  public static final int btn_clear = 2131362093;

  public static final int btn_close = 2131362094;

  public static final int btn_done = 2131362095;

  public static final int btn_edit = 2131362096;

  public static final int btn_error_retry = 2131362097;

  public static final int bubbleContainer = 2131362098;

  public static final int buttonPanel = 2131362099;

  public static final int button_open_pop_allow = 2131362100;

  public static final int button_open_pop_not_allow = 2131362101;

  /**
   * The bz_ names sort after every 'btn' and 'bubble'/'button' name because 'z' (122) is the
   * highest lowercase letter. bz_eav_container_ll holds 2131362102.
   */
  public static final int bz_eav_container_ll = 2131362102;

  public static final int bz_eav_img_container_rl = 2131362103;

  public static final int bz_eav_img_iv = 2131362104;

  public static final int bz_eav_sav_iv = 2131362105;

  public static final int bz_eav_subtitle_tv = 2131362106;

  public static final int bz_eav_title_tv = 2131362107;

  /**
   * First name starting with 'c', at 2131362108, which is 316 places after ALL.
   */
  public static final int cache_measures = 2131362108;

  public static final int callMeasure = 2131362109;

  public static final int camera_allow = 2131362110;

  public static final int camera_refuse = 2131362111;

  public static final int camera_setting = 2131362112;

  public static final int cancel_action = 2131362113;

  public static final int cancel_button = 2131362114;

  public static final int cancel_tv = 2131362115;

  /**
   * card sorts before all card_ names as their common prefix. It holds 2131362116, and the card_
   * fields follow up to card_site_setting at 2131362129.
   */
  public static final int card = 2131362116;

  public static final int card_address = 2131362117;

  public static final int card_bk = 2131362118;

  public static final int card_bottom_info = 2131362119;

  public static final int card_current = 2131362120;

  public static final int card_download = 2131362121;

  public static final int card_from_clipboard = 2131362122;

  public static final int card_from_clipboard_bottom = 2131362123;

  public static final int card_history = 2131362124;

  public static final int card_notify = 2131362125;

  public static final int card_search_bottom = 2131362126;

  public static final int card_site_info = 2131362127;

  public static final int card_site_info_bottom = 2131362128;

  public static final int card_site_setting = 2131362129;

  /**
   * carryVelocity comes after every card name because 'r' (114) in the fourth place is above 'd'
   * (100). It holds 2131362130, one below cb_0.
   */
  public static final int carryVelocity = 2131362130;

  /**
   * Starts the cb_ names whose numeric suffixes sort as text: cb_0, cb_1, cb_15, cb_2, cb_3,
   * cb_30, cb_4, and then up to cb_9. So cb_15 at 2131362133 sits between cb_1 and cb_2, and cb_30
   * at 2131362136 sits between cb_3 and cb_4. A suffix's number gives no direct offset from
   * 2131362131.
   */
  public static final int cb_0 = 2131362131;

  public static final int cb_1 = 2131362132;

  /**
   * Two places above cb_0 (2131362131 + 2), not fifteen, because '1' then '5' puts it right after
   * cb_1.
   */
  public static final int cb_15 = 2131362133;

  /**
   * cb_2 holds 2131362134, three above cb_0, because cb_15 was placed between cb_1 and cb_2.
   */
  public static final int cb_2 = 2131362134;

  public static final int cb_3 = 2131362135;

  /**
   * cb_30 follows cb_3 as the longer name with the same start, so it holds 2131362136 and pushes
   * cb_4 up to 2131362137.
   */
  public static final int cb_30 = 2131362136;

  public static final int cb_4 = 2131362137;

  public static final int cb_5 = 2131362138;

  public static final int cb_6 = 2131362139;

  public static final int cb_7 = 2131362140;

  public static final int cb_8 = 2131362141;

  /**
   * Last digit suffix in this group, at 2131362142. It is eleven places after cb_0 because cb_15
   * and cb_30 fall inside the run.
   */
  public static final int cb_9 = 2131362142;

  /**
   * Letter suffixes follow every digit suffix because digits (48 to 57) sort below lowercase
   * letters. So cb_auto comes right after cb_9, at 2131362143.
   */
  public static final int cb_auto = 2131362143;

  /**
   * The six cb_bg_ fields, suffixes 1 to 6, take 2131362144 to 2131362149 in numeric order,
   * because each suffix is a single digit and text order agrees with number order.
   */
  public static final int cb_bg_1 = 2131362144;

  public static final int cb_bg_2 = 2131362145;

  public static final int cb_bg_3 = 2131362146;

  public static final int cb_bg_4 = 2131362147;

  public static final int cb_bg_5 = 2131362148;

  public static final int cb_bg_6 = 2131362149;

  public static final int cb_book = 2131362150;

  public static final int cb_bookmark = 2131362151;

  public static final int cb_collect = 2131362152;

  public static final int cb_delete_file_also = 2131362153;

  public static final int cb_engine = 2131362154;

  public static final int cb_engine_default = 2131362155;

  public static final int cb_engine_multi = 2131362156;

  public static final int cb_filter = 2131362157;

  public static final int cb_forbid_keep = 2131362158;

  public static final int cb_health = 2131362159;

  public static final int cb_less = 2131362160;

  /**
   * Each cb_line_n is followed directly by cb_line_n_bg, since the shorter name is a prefix of the
   * longer. The four pairs therefore interleave as 1, 1_bg, 2, 2_bg and so on, from 2131362161 to
   * 2131362168.
   */
  public static final int cb_line_1 = 2131362161;

  public static final int cb_line_1_bg = 2131362162;

  public static final int cb_line_2 = 2131362163;

  public static final int cb_line_2_bg = 2131362164;

  public static final int cb_line_3 = 2131362165;

  public static final int cb_line_3_bg = 2131362166;

  public static final int cb_line_4 = 2131362167;

  public static final int cb_line_4_bg = 2131362168;

  public static final int cb_local = 2131362169;

  public static final int cb_none = 2131362170;

  /**
   * cb_orientation_h, cb_orientation_v and cb_orientation_v_1 take 2131362171, 2131362172 and
   * 2131362173. 'h' is below 'v', and the _1 name follows its own prefix.
   */
  public static final int cb_orientation_h = 2131362171;

  public static final int cb_orientation_v = 2131362172;

  public static final int cb_orientation_v_1 = 2131362173;

  public static final int cb_page = 2131362174;

  public static final int cb_reading = 2131362175;

  public static final int cb_selected = 2131362176;

  public static final int cb_web = 2131362177;

  /**
   * center and its camel-case variants (centerBottom to centerTopCrop) sort before
   * center_horizontal and center_vertical because uppercase letters are below '_'. That puts
   * center at 2131362178 and center_horizontal at 2131362186.
   */
  public static final int center = 2131362178;

  public static final int centerBottom = 2131362179;

  public static final int centerBottomCrop = 2131362180;

  public static final int centerCrop = 2131362181;

  public static final int centerInside = 2131362182;

  public static final int centerPopupContainer = 2131362183;

  public static final int centerTop = 2131362184;

  public static final int centerTopCrop = 2131362185;

  public static final int center_horizontal = 2131362186;

  public static final int center_vertical = 2131362187;

  /**
   * chain, chain2 and chains hold 2131362188, 2131362189 and 2131362190, because the digit '2'
   * (50) is below 's' (115).
   */
  public static final int chain = 2131362188;

  public static final int chain2 = 2131362189;

  public static final int chains = 2131362190;

  public static final int check_bookmark_search = 2131362191;

  public static final int check_cookie = 2131362192;

  public static final int check_open_app_remember = 2131362193;

  public static final int check_privacy = 2131362194;

  public static final int check_protocol = 2131362195;

  public static final int check_reading_cache = 2131362196;

  public static final int check_reading_history = 2131362197;

  public static final int check_view = 2131362198;

  public static final int check_web_cache = 2131362199;

  public static final int check_web_history = 2131362200;

  public static final int check_web_search = 2131362201;

  /**
   * All checkbox_ names sort before checked because 'b' (98) in 'checkb' is below 'e' (101).
   * checkbox holds 2131362202 and the checkbox_ fields run until checked at 2131362214.
   */
  public static final int checkbox = 2131362202;

  /**
   * checkbox_boot_1 to checkbox_boot_3 take 2131362203 to 2131362205 and are followed by
   * checkbox_collect, because digits sort below letters.
   */
  public static final int checkbox_boot_1 = 2131362203;

  public static final int checkbox_boot_2 = 2131362204;

  public static final int checkbox_boot_3 = 2131362205;

  public static final int checkbox_collect = 2131362206;

  public static final int checkbox_poster = 2131362207;

  public static final int checkbox_style_1 = 2131362208;

  public static final int checkbox_style_2 = 2131362209;

  public static final int checkbox_ua_android = 2131362210;

  public static final int checkbox_ua_custom = 2131362211;

  public static final int checkbox_ua_iphone = 2131362212;

  public static final int checkbox_ua_pc = 2131362213;

  public static final int checked = 2131362214;

  /**
   * chip, chip1, chip2 and chip3 come before chip_group because the digits sort below '_' (95). So
   * the numbered fields fill 2131362216 to 2131362218 and chip_group takes 2131362219.
   */
  public static final int chip = 2131362215;

  public static final int chip1 = 2131362216;

  public static final int chip2 = 2131362217;

  public static final int chip3 = 2131362218;

  public static final int chip_group = 2131362219;

  public static final int choose_folder = 2131362220;

  public static final int chronometer = 2131362221;

  public static final int circle = 2131362222;

  public static final int circle_center = 2131362223;

  public static final int citypicker = 2131362224;

  public static final int clear_text = 2131362225;

  public static final int clip_horizontal = 2131362226;

  public static final int clip_vertical = 2131362227;

  public static final int clockwise = 2131362228;

  public static final int close_iv = 2131362229;

  public static final int closest = 2131362230;

  public static final int collapseActionView = 2131362231;

  public static final int color = 2131362232;

  public static final int column = 2131362233;

  public static final int column_reverse = 2131362234;

  public static final int commonWheel = 2131362235;

  public static final int complaint_dialog_close_view = 2131362236;

  public static final int complaint_input_other_divider = 2131362237;

  public static final int complaint_input_other_edittext = 2131362238;

  public static final int complaint_normal_ui = 2131362239;

  public static final int complaint_other_suggest_layout = 2131362240;

  public static final int complaint_other_suggest_number_textview = 2131362241;

  public static final int complaint_other_suggest_submit = 2131362242;

  public static final int complaint_other_suggest_title = 2131362243;

  public static final int complaint_other_suggest_view = 2131362244;

  public static final int complaint_reason_item_divider = 2131362245;

  public static final int compress = 2131362246;

  public static final int confirm_button = 2131362247;

  public static final int confirm_tv = 2131362248;

  public static final int constraint = 2131362249;

  public static final int container = 2131362250;

  public static final int content = 2131362251;

  public static final int contentPanel = 2131362252;

  public static final int contiguous = 2131362253;

  public static final int continuousVelocity = 2131362254;

  public static final int control_brightness = 2131362255;

  public static final int control_brightness_progress = 2131362256;

  public static final int control_float_close = 2131362257;

  public static final int control_float_exit = 2131362258;

  public static final int control_float_pause = 2131362259;

  public static final int control_float_play = 2131362260;

  public static final int control_fullscreen_enter = 2131362261;

  public static final int control_fullscreen_exit = 2131362262;

  public static final int control_landscape_airplay = 2131362263;

  public static final int control_landscape_back = 2131362264;

  public static final int control_landscape_battery = 2131362265;

  public static final int control_landscape_battery_value = 2131362266;

  public static final int control_landscape_download = 2131362267;

  public static final int control_landscape_float = 2131362268;

  public static final int control_landscape_lock = 2131362269;

  public static final int control_landscape_pause = 2131362270;

  public static final int control_landscape_play = 2131362271;

  public static final int control_landscape_rate = 2131362272;

  public static final int control_landscape_share = 2131362273;

  public static final int control_landscape_signal = 2131362274;

  public static final int control_landscape_speed = 2131362275;

  public static final int control_landscape_subtitle = 2131362276;

  public static final int control_landscape_time = 2131362277;

  public static final int control_portrait_airplay = 2131362278;

  public static final int control_portrait_close = 2131362279;

  public static final int control_portrait_download = 2131362280;

  public static final int control_portrait_float = 2131362281;

  public static final int control_portrait_pause = 2131362282;

  public static final int control_portrait_play = 2131362283;

  public static final int control_portrait_share = 2131362284;

  public static final int control_portrait_speed = 2131362285;

  public static final int control_portrait_subtitle = 2131362286;

  public static final int control_seek_position = 2131362287;

  public static final int control_speed_up = 2131362288;

  public static final int control_volume = 2131362289;

  public static final int control_volume_progress = 2131362290;

  public static final int coordinator = 2131362291;

  /**
   * cos comes before counterclockwise because 's' (115) is below 'u' (117) in the third character.
   * It holds 2131362292.
   */
  public static final int cos = 2131362292;

  public static final int counterclockwise = 2131362293;

  public static final int currentState = 2131362294;

  public static final int custom = 2131362295;

  public static final int customPanel = 2131362296;

  public static final int custom_toast_message = 2131362297;

  public static final int cut = 2131362298;

  /**
   * dash precedes dash_line as its prefix, which gives 2131362299 and 2131362300.
   */
  public static final int dash = 2131362299;

  public static final int dash_line = 2131362300;

  public static final int date_picker_actions = 2131362301;

  public static final int day = 2131362302;

  public static final int decelerate = 2131362303;

  public static final int decelerateAndComplete = 2131362304;

  public static final int decor_content_parent = 2131362305;

  public static final int defaultStrategy = 2131362306;

  public static final int default_activity_button = 2131362307;

  public static final int delete_tv = 2131362308;

  public static final int deltaRelative = 2131362309;

  public static final int dependency_ordering = 2131362310;

  public static final int design_bottom_sheet = 2131362311;

  public static final int design_menu_item_action_area = 2131362312;

  public static final int design_menu_item_action_area_stub = 2131362313;

  public static final int design_menu_item_text = 2131362314;

  public static final int design_navigation_view = 2131362315;

  public static final int detail_close = 2131362316;

  public static final int detail_go = 2131362317;

  public static final int details = 2131362318;

  public static final int dialog_button = 2131362319;

  public static final int dialog_sure_btn = 2131362320;

  public static final int dialog_tilte = 2131362321;

  public static final int dimensions = 2131362322;

  public static final int direct = 2131362323;

  public static final int disableHome = 2131362324;

  public static final int disableIntraAutoTransition = 2131362325;

  public static final int disablePostScroll = 2131362326;

  public static final int disableScroll = 2131362327;

  public static final int disjoint = 2131362328;

  public static final int dislike_item_multi_one_title = 2131362329;

  public static final int dislike_reasons_list_recycleview = 2131362330;

  public static final int dl_float_read = 2131362331;

  public static final int dl_float_video = 2131362332;

  public static final int dot_apk = 2131362333;

  public static final int dot_audio = 2131362334;

  public static final int dot_book = 2131362335;

  public static final int dot_image = 2131362336;

  public static final int dot_office = 2131362337;

  public static final int dot_other = 2131362338;

  public static final int dot_video = 2131362339;

  public static final int dot_zip = 2131362340;

  /**
   * Both down and the four-direction names such as dragDown are separate fields. down holds
   * 2131362341 and sorts before every drag name because 'o' (111) is below 'r' (114).
   */
  public static final int down = 2131362341;

  public static final int download_confirm_close = 2131362342;

  public static final int download_confirm_confirm = 2131362343;

  public static final int download_confirm_content = 2131362344;

  public static final int download_confirm_holder = 2131362345;

  public static final int download_confirm_progress_bar = 2131362346;

  public static final int download_confirm_reload_button = 2131362347;

  public static final int download_confirm_root = 2131362348;

  /**
   * The drag names are ordered by the letter after 'drag': Anticlockwise, Clockwise, Down, End,
   * Left, Right, Start, Up. That gives 2131362349 through 2131362356.
   */
  public static final int dragAnticlockwise = 2131362349;

  public static final int dragClockwise = 2131362350;

  public static final int dragDown = 2131362351;

  public static final int dragEnd = 2131362352;

  public static final int dragLeft = 2131362353;

  public static final int dragRight = 2131362354;

  public static final int dragStart = 2131362355;

  public static final int dragUp = 2131362356;

  public static final int drawerContentContainer = 2131362357;

  public static final int drawerLayout = 2131362358;

  public static final int dropdown_editable = 2131362359;

  public static final int dropdown_menu = 2131362360;

  public static final int dropdown_noneditable = 2131362361;

  /**
   * easeIn, easeInOut and easeOut hold 2131362362, 2131362363 and 2131362364. easeIn is a prefix
   * of easeInOut, and 'I' (73) is below 'O' (79).
   */
  public static final int easeIn = 2131362362;

  public static final int easeInOut = 2131362363;

  public static final int easeOut = 2131362364;

  public static final int east = 2131362365;

  public static final int edit_query = 2131362366;

  public static final int edit_text_id = 2131362367;

  public static final int edittext_dropdown_editable = 2131362368;

  public static final int edittext_dropdown_noneditable = 2131362369;

  public static final int elastic = 2131362370;

  /**
   * end, endInside, endToStart, end_date and end_padder hold 2131362371 through 2131362375,
   * because 'I' (73) < 'T' (84) < '_' (95). Among the underscored names, 'd' sorts below 'p'.
   */
  public static final int end = 2131362371;

  public static final int endInside = 2131362372;

  public static final int endToStart = 2131362373;

  public static final int end_date = 2131362374;

  public static final int end_padder = 2131362375;

  /**
   * enterAlways and enterAlwaysCollapsed follow every end name because 't' (116) in 'ent' is above
   * 'd' (100). That places them at 2131362376 and 2131362377.
   */
  public static final int enterAlways = 2131362376;

  public static final int enterAlwaysCollapsed = 2131362377;

  public static final int error_detail = 2131362378;

  public static final int error_home = 2131362379;

  public static final int error_net_fix = 2131362380;

  public static final int error_panel = 2131362381;

  public static final int et_account = 2131362382;

  public static final int et_bottom_search = 2131362383;

  public static final int et_category_search = 2131362384;

  public static final int et_code = 2131362385;

  public static final int et_contact = 2131362386;

  public static final int et_desc = 2131362387;

  public static final int et_engine_name = 2131362388;

  public static final int et_engine_url = 2131362389;

  public static final int et_folder_name = 2131362390;

  public static final int et_input = 2131362391;

  public static final int et_name = 2131362392;

  public static final int et_pass = 2131362393;

  public static final int et_phone = 2131362394;

  public static final int et_search = 2131362395;

  public static final int et_search_bottom = 2131362396;

  public static final int et_title = 2131362397;

  public static final int et_ua = 2131362398;

  public static final int et_url = 2131362399;

  /**
   * Holds 2131362400, exactly 608 places after ALL, and sits between the et_ names and the exit_
   * names because 'i' (105) in 'exi' is below 't' (116).
   */
  public static final int exitUntilCollapsed = 2131362400;

  public static final int exit_cancel = 2131362401;

  public static final int exit_ok = 2131362402;

  public static final int exo_ad_overlay = 2131362403;

  public static final int exo_artwork = 2131362404;

  public static final int exo_audio_track = 2131362405;

  public static final int exo_basic_controls = 2131362406;

  public static final int exo_bottom_bar = 2131362407;

  public static final int exo_buffering = 2131362408;

  public static final int exo_center_controls = 2131362409;

  public static final int exo_check = 2131362410;

  public static final int exo_content_frame = 2131362411;

  public static final int exo_controller = 2131362412;

  public static final int exo_controller_placeholder = 2131362413;

  public static final int exo_controls_background = 2131362414;

  public static final int exo_duration = 2131362415;

  public static final int exo_error_message = 2131362416;

  public static final int exo_extra_controls = 2131362417;

  public static final int exo_extra_controls_scroll_view = 2131362418;

  public static final int exo_ffwd = 2131362419;

  public static final int exo_ffwd_with_amount = 2131362420;

  public static final int exo_fullscreen = 2131362421;

  public static final int exo_icon = 2131362422;

  public static final int exo_image = 2131362423;

  public static final int exo_main_text = 2131362424;

  public static final int exo_minimal_controls = 2131362425;

  public static final int exo_minimal_fullscreen = 2131362426;

  public static final int exo_next = 2131362427;

  public static final int exo_overflow_hide = 2131362428;

  public static final int exo_overflow_show = 2131362429;

  public static final int exo_overlay = 2131362430;

  public static final int exo_pause = 2131362431;

  public static final int exo_play = 2131362432;

  public static final int exo_play_pause = 2131362433;

  public static final int exo_playback_speed = 2131362434;

  public static final int exo_position = 2131362435;

  public static final int exo_prev = 2131362436;

  public static final int exo_progress = 2131362437;

  public static final int exo_progress_placeholder = 2131362438;

  public static final int exo_repeat_toggle = 2131362439;

  public static final int exo_rew = 2131362440;

  public static final int exo_rew_with_amount = 2131362441;

  public static final int exo_settings = 2131362442;

  public static final int exo_settings_listview = 2131362443;

  public static final int exo_shuffle = 2131362444;

  public static final int exo_shutter = 2131362445;

  public static final int exo_sub_text = 2131362446;

  public static final int exo_subtitle = 2131362447;

  public static final int exo_subtitles = 2131362448;

  public static final int exo_text = 2131362449;

  public static final int exo_time = 2131362450;

  public static final int exo_track_selection_view = 2131362451;

  public static final int exo_vr = 2131362452;

  public static final int exoplayer = 2131362453;

  public static final int expand_activities_button = 2131362454;

  public static final int expanded_menu = 2131362455;

  /**
   * fade is the first name starting with 'f', at 2131362456.
   */
  public static final int fade = 2131362456;

  /**
   * fill, fill_horizontal and fill_vertical hold 2131362457 to 2131362459, ahead of filled,
   * because '_' (95) is below 'e' (101).
   */
  public static final int fill = 2131362457;

  public static final int fill_horizontal = 2131362458;

  public static final int fill_vertical = 2131362459;

  public static final int filled = 2131362460;

  /**
   * fit and its camel-case variants come before fixed because 't' (116) in 'fit' is below 'x'
   * (120). Among the variants, C < E < S < T < X gives fitCenter through fitXY 2131362462 to
   * 2131362466.
   */
  public static final int fit = 2131362461;

  public static final int fitCenter = 2131362462;

  public static final int fitEnd = 2131362463;

  public static final int fitStart = 2131362464;

  public static final int fitToContents = 2131362465;

  public static final int fitXY = 2131362466;

  /**
   * fixed, fixed_height and fixed_width take 2131362467 to 2131362469, because 'h' (104) is below
   * 'w' (119).
   */
  public static final int fixed = 2131362467;

  public static final int fixed_height = 2131362468;

  public static final int fixed_width = 2131362469;

  /**
   * flPopup and flTip come before every fl_ name because uppercase 'P' (80) and 'T' (84) sort
   * below '_' (95). They take 2131362470 and 2131362471, and fl_container_mask follows at
   * 2131362472.
   */
  public static final int flPopup = 2131362470;

  public static final int flTip = 2131362471;

  public static final int fl_container_mask = 2131362472;

  public static final int fl_control = 2131362473;

  public static final int fl_detail = 2131362474;

  public static final int fl_event_container = 2131362475;

  public static final int fl_express_ad = 2131362476;

  public static final int fl_full_video = 2131362477;

  public static final int fl_img_container = 2131362478;

  public static final int fl_import = 2131362479;

  public static final int fl_inner_player = 2131362480;

  public static final int fl_player = 2131362481;

  public static final int fl_popup_frame = 2131362482;

  public static final int fl_scan = 2131362483;

  public static final int fl_search = 2131362484;

  public static final int fl_video = 2131362485;

  public static final int fl_web = 2131362486;

  public static final int flash_light_layout = 2131362487;

  public static final int flash_light_ll = 2131362488;

  public static final int flash_light_text = 2131362489;

  /**
   * The flex_ names come after all fl_ and flash names because 'e' (101) in 'fle' is above '_' and
   * 'a'. flex_end (2131362491) precedes flex_history, which precedes flex_start.
   */
  public static final int flex_bottom = 2131362490;

  public static final int flex_end = 2131362491;

  public static final int flex_history = 2131362492;

  public static final int flex_start = 2131362493;

  public static final int flex_top = 2131362494;

  public static final int flip = 2131362495;

  public static final int float_cancel = 2131362496;

  public static final int float_panel = 2131362497;

  public static final int float_setting = 2131362498;

  public static final int floating = 2131362499;

  public static final int forever = 2131362500;

  public static final int fragment_adblock_wl_add_button = 2131362501;

  public static final int fragment_adblock_wl_add_label = 2131362502;

  public static final int fragment_adblock_wl_item_remove = 2131362503;

  public static final int fragment_adblock_wl_item_title = 2131362504;

  public static final int fragment_adblock_wl_listview = 2131362505;

  public static final int fragment_container = 2131362506;

  public static final int fragment_container_view_tag = 2131362507;

  public static final int frameLayout = 2131362508;

  public static final int frost = 2131362509;

  public static final int fullPopupContainer = 2131362510;

  public static final int fullscreen_header = 2131362511;

  public static final int fullscreen_holder = 2131362512;

  public static final int geo_refuse = 2131362513;

  public static final int geo_setting = 2131362514;

  public static final int ghost_view = 2131362515;

  public static final int ghost_view_holder = 2131362516;

  public static final int gl_sites = 2131362517;

  public static final int glide_custom_view_target_tag = 2131362518;

  /**
   * gone holds 2131362519. It is a separate field from invisible and visible even though the three
   * names read as a set, and all three hold different values.
   */
  public static final int gone = 2131362519;

  public static final int graph = 2131362520;

  public static final int graph_wrap = 2131362521;

  public static final int grid = 2131362522;

  public static final int group_divider = 2131362523;

  public static final int grouping = 2131362524;

  public static final int groups = 2131362525;

  public static final int guideline = 2131362526;

  /**
   * The three h_ names sort before hand because '_' (95) is below 'a' (97). They take 2131362527
   * to 2131362529, and hand takes 2131362530.
   */
  public static final int h_auth_divider = 2131362527;

  public static final int h_js_divider = 2131362528;

  public static final int h_ssl_divider = 2131362529;

  public static final int hand = 2131362530;

  public static final int header_title = 2131362531;

  public static final int hide_ime_id = 2131362532;

  public static final int hideable = 2131362533;

  public static final int home = 2131362534;

  public static final int homeAsUp = 2131362535;

  public static final int honorRequest = 2131362536;

  /**
   * horizontal and horizontal_only take 2131362537 and 2131362538. The underscored name follows
   * its own prefix.
   */
  public static final int horizontal = 2131362537;

  public static final int horizontal_only = 2131362538;

  public static final int hour = 2131362539;

  public static final int icon = 2131362540;

  public static final int icon_frame = 2131362541;

  public static final int icon_group = 2131362542;

  public static final int ifRoom = 2131362543;

  public static final int ignore = 2131362544;

  public static final int ignoreRequest = 2131362545;

  public static final int ilv_shot = 2131362546;

  public static final int image = 2131362547;

  public static final int image_bottom_back = 2131362548;

  public static final int image_bottom_forward = 2131362549;

  public static final int image_bottom_home = 2131362550;

  public static final int image_bottom_more = 2131362551;

  public static final int image_bottom_page = 2131362552;

  public static final int image_bottom_ssl = 2131362553;

  public static final int image_cancel = 2131362554;

  public static final int image_default = 2131362555;

  public static final int image_delete = 2131362556;

  public static final int image_logo = 2131362557;

  public static final int image_search_input_clear = 2131362558;

  public static final int image_search_input_clear_bottom = 2131362559;

  public static final int image_site = 2131362560;

  public static final int image_ssl = 2131362561;

  public static final int image_switcher = 2131362562;

  public static final int img_btn = 2131362563;

  public static final int immediateStop = 2131362564;

  public static final int immersion_fits_layout_overlap = 2131362565;

  public static final int immersion_navigation_bar_view = 2131362566;

  public static final int immersion_status_bar_view = 2131362567;

  public static final int included = 2131362568;

  public static final int indicator_setting = 2131362569;

  public static final int indicator_view = 2131362570;

  public static final int info = 2131362571;

  public static final int inputExtractAccessories = 2131362572;

  public static final int inputExtractAction = 2131362573;

  public static final int invisible = 2131362574;

  public static final int inward = 2131362575;

  public static final int is_pooling_container_tag = 2131362576;

  public static final int issued_by_cname = 2131362577;

  public static final int issued_by_oname = 2131362578;

  public static final int issued_by_uname = 2131362579;

  public static final int issued_no = 2131362580;

  public static final int issued_to_cname = 2131362581;

  public static final int issued_to_oname = 2131362582;

  public static final int issued_to_uname = 2131362583;

  public static final int italic = 2131362584;

  public static final int item_touch_helper_previous_elevation = 2131362585;

  /**
   * ivFlash and ivScan take 2131362586 and 2131362587, ahead of every iv_ name, because uppercase
   * 'F' and 'S' are below '_'. iv_1 follows at 2131362588.
   */
  public static final int ivFlash = 2131362586;

  public static final int ivScan = 2131362587;

  /**
   * iv_1 to iv_6 run from 2131362588 to 2131362593. iv_ad_count follows at 2131362594 because the
   * digit characters sort below letters.
   */
  public static final int iv_1 = 2131362588;

  public static final int iv_2 = 2131362589;

  public static final int iv_3 = 2131362590;

  public static final int iv_4 = 2131362591;

  public static final int iv_5 = 2131362592;

  public static final int iv_6 = 2131362593;

  public static final int iv_ad_count = 2131362594;

  public static final int iv_ad_tip = 2131362595;

  public static final int iv_add = 2131362596;

  public static final int iv_add_to_bookmark = 2131362597;

  public static final int iv_analyse = 2131362598;

  public static final int iv_apk = 2131362599;

  public static final int iv_app_icon = 2131362600;

  public static final int iv_arrow = 2131362601;

  public static final int iv_audio = 2131362602;

  public static final int iv_avatar = 2131362603;

  public static final int iv_back = 2131362604;

  public static final int iv_back_popup = 2131362605;

  public static final int iv_bd_hot = 2131362606;

  public static final int iv_bg = 2131362607;

  public static final int iv_blur = 2131362608;

  public static final int iv_blur_bottom = 2131362609;

  public static final int iv_book = 2131362610;

  public static final int iv_book_cover = 2131362611;

  public static final int iv_bookmark = 2131362612;

  public static final int iv_bookmark_history = 2131362613;

  public static final int iv_bookshelf = 2131362614;

  public static final int iv_bookshelf_home = 2131362615;

  public static final int iv_bottom_ad_count = 2131362616;

  public static final int iv_bottom_bg_blur = 2131362617;

  public static final int iv_bottom_notify_count = 2131362618;

  public static final int iv_bottom_refresh = 2131362619;

  public static final int iv_bottom_search = 2131362620;

  public static final int iv_bottom_search_cancel = 2131362621;

  public static final int iv_bottom_search_next = 2131362622;

  public static final int iv_bottom_search_prev = 2131362623;

  public static final int iv_bottom_ssl = 2131362624;

  public static final int iv_button = 2131362625;

  public static final int iv_cancel = 2131362626;

  public static final int iv_card = 2131362627;

  public static final int iv_card_close = 2131362628;

  public static final int iv_catalog_back = 2131362629;

  public static final int iv_category = 2131362630;

  public static final int iv_category_search = 2131362631;

  public static final int iv_clean_mode = 2131362632;

  public static final int iv_clear = 2131362633;

  public static final int iv_close = 2131362634;

  public static final int iv_collect = 2131362635;

  public static final int iv_content_error = 2131362636;

  public static final int iv_copy = 2131362637;

  public static final int iv_dark_mask = 2131362638;

  public static final int iv_dark_mask_bottom = 2131362639;

  public static final int iv_dark_mode = 2131362640;

  public static final int iv_debug = 2131362641;

  public static final int iv_default = 2131362642;

  public static final int iv_default_cover = 2131362643;

  public static final int iv_delete = 2131362644;

  public static final int iv_detail_back = 2131362645;

  public static final int iv_detect = 2131362646;

  public static final int iv_detect_cancel = 2131362647;

  public static final int iv_device = 2131362648;

  public static final int iv_device_l = 2131362649;

  public static final int iv_device_refresh = 2131362650;

  public static final int iv_dot = 2131362651;

  public static final int iv_download = 2131362652;

  public static final int iv_download_cancel = 2131362653;

  public static final int iv_download_expand = 2131362654;

  public static final int iv_download_image = 2131362655;

  public static final int iv_edit = 2131362656;

  public static final int iv_edit_copy = 2131362657;

  public static final int iv_edit_delete = 2131362658;

  public static final int iv_empty = 2131362659;

  public static final int iv_end = 2131362660;

  public static final int iv_engine = 2131362661;

  public static final int iv_engine_setting_bottom = 2131362662;

  public static final int iv_engine_setting_top = 2131362663;

  /**
   * iv_enter comes first as the prefix of its group. The numbered names and iv_enter_fullscreen
   * follow, since digits sort below 'f'.
   */
  public static final int iv_enter = 2131362664;

  public static final int iv_enter_1 = 2131362665;

  public static final int iv_enter_2 = 2131362666;

  /**
   * Comes directly after iv_enter_2. No field named iv_enter_3 exists and the run leaves no value
   * unused for it, so this field is 2131362667, only one above iv_enter_2's 2131362666.
   */
  public static final int iv_enter_4 = 2131362667;

  /**
   * iv_enter_5 holds 2131362668, and iv_enter_fullscreen follows at 2131362669, so the enter group
   * spans six values for the suffixes none, 1, 2, 4, 5 and fullscreen.
   */
  public static final int iv_enter_5 = 2131362668;

  public static final int iv_enter_fullscreen = 2131362669;

  public static final int iv_error = 2131362670;

  public static final int iv_error_net_fix = 2131362671;

  public static final int iv_exit = 2131362672;

  public static final int iv_expand = 2131362673;

  public static final int iv_flash = 2131362674;

  public static final int iv_float_auto = 2131362675;

  public static final int iv_float_refresh = 2131362676;

  public static final int iv_float_voice = 2131362677;

  public static final int iv_float_voice_playing = 2131362678;

  public static final int iv_focus = 2131362679;

  public static final int iv_focus_1 = 2131362680;

  public static final int iv_focus_2 = 2131362681;

  public static final int iv_folder = 2131362682;

  public static final int iv_font_add = 2131362683;

  public static final int iv_font_minus = 2131362684;

  public static final int iv_footprint = 2131362685;

  public static final int iv_from_clipboard = 2131362686;

  public static final int iv_from_clipboard_bottom = 2131362687;

  public static final int iv_fun_book = 2131362688;

  public static final int iv_fun_comic = 2131362689;

  public static final int iv_fun_game = 2131362690;

  public static final int iv_fun_tv = 2131362691;

  public static final int iv_hide_popup = 2131362692;

  public static final int iv_history = 2131362693;

  public static final int iv_history_clear = 2131362694;

  public static final int iv_history_search = 2131362695;

  public static final int iv_home = 2131362696;

  public static final int iv_icon = 2131362697;

  public static final int iv_image = 2131362698;

  public static final int iv_imageview = 2131362699;

  public static final int iv_incognito = 2131362700;

  public static final int iv_incognito_mode = 2131362701;

  public static final int iv_indicator = 2131362702;

  public static final int iv_intercept_cancel = 2131362703;

  public static final int iv_intercept_expand = 2131362704;

  public static final int iv_intercept_image = 2131362705;

  public static final int iv_link_edit = 2131362706;

  public static final int iv_link_edit_bottom = 2131362707;

  public static final int iv_link_share = 2131362708;

  public static final int iv_link_share_bottom = 2131362709;

  public static final int iv_logo = 2131362710;

  public static final int iv_logo_2 = 2131362711;

  public static final int iv_mini = 2131362712;

  public static final int iv_mini_l = 2131362713;

  public static final int iv_more = 2131362714;

  public static final int iv_move_to = 2131362715;

  public static final int iv_msg = 2131362716;

  public static final int iv_name = 2131362717;

  public static final int iv_new_engine = 2131362718;

  public static final int iv_new_folder = 2131362719;

  public static final int iv_new_rule = 2131362720;

  public static final int iv_night = 2131362721;

  public static final int iv_normal = 2131362722;

  public static final int iv_normal_bottom = 2131362723;

  public static final int iv_notify_count = 2131362724;

  public static final int iv_notify_expand = 2131362725;

  public static final int iv_notify_image = 2131362726;

  public static final int iv_office = 2131362727;

  public static final int iv_open_reading = 2131362728;

  public static final int iv_open_third = 2131362729;

  public static final int iv_other = 2131362730;

  public static final int iv_page_content = 2131362731;

  public static final int iv_page_image = 2131362732;

  public static final int iv_path = 2131362733;

  public static final int iv_pc_mode = 2131362734;

  public static final int iv_peek = 2131362735;

  public static final int iv_phone = 2131362736;

  public static final int iv_photo = 2131362737;

  public static final int iv_pick_all = 2131362738;

  public static final int iv_play = 2131362739;

  public static final int iv_play_pause = 2131362740;

  public static final int iv_play_pause_l = 2131362741;

  public static final int iv_poster = 2131362742;

  public static final int iv_poster_download = 2131362743;

  public static final int iv_poster_setting = 2131362744;

  public static final int iv_power_player = 2131362745;

  public static final int iv_privacy_back = 2131362746;

  public static final int iv_qq = 2131362747;

  public static final int iv_quit_fullscreen = 2131362748;

  public static final int iv_reading = 2131362749;

  public static final int iv_recent = 2131362750;

  public static final int iv_recommend = 2131362751;

  public static final int iv_remote_close = 2131362752;

  public static final int iv_report = 2131362753;

  public static final int iv_result_icon = 2131362754;

  public static final int iv_safe = 2131362755;

  public static final int iv_save = 2131362756;

  public static final int iv_save_page = 2131362757;

  public static final int iv_scan = 2131362758;

  public static final int iv_screen = 2131362759;

  public static final int iv_search = 2131362760;

  public static final int iv_search_bottom = 2131362761;

  public static final int iv_search_cancel = 2131362762;

  public static final int iv_search_content = 2131362763;

  public static final int iv_search_next = 2131362764;

  public static final int iv_search_prev = 2131362765;

  public static final int iv_setting = 2131362766;

  public static final int iv_setting_close = 2131362767;

  public static final int iv_share = 2131362768;

  public static final int iv_shot = 2131362769;

  public static final int iv_sign_animal = 2131362770;

  public static final int iv_sign_star = 2131362771;

  public static final int iv_sign_taiji = 2131362772;

  public static final int iv_sign_zhou = 2131362773;

  /**
   * iv_site is the prefix for iv_site_1 to iv_site_9 and the iv_site_i names, so it holds
   * 2131362774 just before them.
   */
  public static final int iv_site = 2131362774;

  /**
   * iv_site_1 to iv_site_9 take 2131362775 to 2131362783. With single-digit suffixes, text order
   * matches number order, so iv_site_n is 2131362774 + n.
   */
  public static final int iv_site_1 = 2131362775;

  public static final int iv_site_2 = 2131362776;

  public static final int iv_site_3 = 2131362777;

  public static final int iv_site_4 = 2131362778;

  public static final int iv_site_5 = 2131362779;

  public static final int iv_site_6 = 2131362780;

  public static final int iv_site_7 = 2131362781;

  public static final int iv_site_8 = 2131362782;

  public static final int iv_site_9 = 2131362783;

  /**
   * Comes right after iv_site_9 because 'i' (105) sorts above every digit. It holds 2131362784.
   */
  public static final int iv_site_icon = 2131362784;

  public static final int iv_site_info_cancel = 2131362785;

  public static final int iv_site_info_ssl = 2131362786;

  public static final int iv_slide_down_arrow = 2131362787;

  public static final int iv_snapshot = 2131362788;

  public static final int iv_sport_cba = 2131362789;

  public static final int iv_sport_live = 2131362790;

  public static final int iv_sport_nba = 2131362791;

  public static final int iv_sport_score = 2131362792;

  public static final int iv_star = 2131362793;

  public static final int iv_step1 = 2131362794;

  public static final int iv_step2 = 2131362795;

  public static final int iv_step3 = 2131362796;

  public static final int iv_step4 = 2131362797;

  /**
   * iv_style_1 and iv_style_2 hold 2131362798 and 2131362799, and iv_suggestion_up follows because
   * 'u' (117) is above 't' (116).
   */
  public static final int iv_style_1 = 2131362798;

  public static final int iv_style_2 = 2131362799;

  public static final int iv_suggestion_up = 2131362800;

  public static final int iv_tmp_2 = 2131362801;

  public static final int iv_tool_ems = 2131362802;

  public static final int iv_tool_house = 2131362803;

  public static final int iv_tool_law = 2131362804;

  public static final int iv_tool_loan = 2131362805;

  public static final int iv_tool_luna = 2131362806;

  public static final int iv_tool_trans = 2131362807;

  public static final int iv_tool_trend = 2131362808;

  public static final int iv_tool_weather = 2131362809;

  public static final int iv_toolbox = 2131362810;

  public static final int iv_top_refresh = 2131362811;

  public static final int iv_top_ssl = 2131362812;

  public static final int iv_trad_to_simp = 2131362813;

  public static final int iv_translate_page = 2131362814;

  public static final int iv_unzip = 2131362815;

  public static final int iv_url = 2131362816;

  public static final int iv_url_cover = 2131362817;

  /**
   * iv_v_d, iv_v_d_l, iv_v_u and iv_v_u_l take 2131362818 to 2131362821. Each _l name follows its
   * shorter prefix, and 'd' sorts below 'u'.
   */
  public static final int iv_v_d = 2131362818;

  public static final int iv_v_d_l = 2131362819;

  public static final int iv_v_u = 2131362820;

  public static final int iv_v_u_l = 2131362821;

  public static final int iv_version_arrow = 2131362822;

  public static final int iv_version_cancel = 2131362823;

  public static final int iv_video = 2131362824;

  public static final int iv_voice_next = 2131362825;

  public static final int iv_voice_play = 2131362826;

  public static final int iv_voice_prev = 2131362827;

  public static final int iv_volume = 2131362828;

  public static final int iv_wx = 2131362829;

  public static final int iv_zip = 2131362830;

  /**
   * First name starting with 'j', at 2131362831. The three js_ fields run from there, ordered
   * alert, cancel, ok.
   */
  public static final int js_alert = 2131362831;

  public static final int js_cancel = 2131362832;

  public static final int js_ok = 2131362833;

  public static final int jumpToEnd = 2131362834;

  public static final int jumpToStart = 2131362835;

  public static final int labeled = 2131362836;

  public static final int landscape_lock_panel = 2131362837;

  public static final int landscape_panel = 2131362838;

  public static final int layout = 2131362839;

  public static final int layout_battery_saver = 2131362840;

  public static final int layout_bookmark_search = 2131362841;

  public static final int layout_control_error = 2131362842;

  public static final int layout_control_landscape = 2131362843;

  public static final int layout_control_landscape_lock = 2131362844;

  public static final int layout_control_loading = 2131362845;

  public static final int layout_control_portrait = 2131362846;

  public static final int layout_control_portrait_float = 2131362847;

  public static final int layout_control_seek = 2131362848;

  public static final int layout_control_speed = 2131362849;

  public static final int layout_cookie = 2131362850;

  public static final int layout_reading_cache = 2131362851;

  public static final int layout_reading_history = 2131362852;

  public static final int layout_web_cache = 2131362853;

  public static final int layout_web_history = 2131362854;

  public static final int layout_web_search = 2131362855;

  /**
   * Lowercase counterpart of LEFT. It holds 2131362856, 1053 above LEFT's 2131361803.
   */
  public static final int left = 2131362856;

  public static final int leftBottom = 2131362857;

  public static final int leftBottomCrop = 2131362858;

  public static final int leftCenter = 2131362859;

  public static final int leftCenterCrop = 2131362860;

  /**
   * leftToRight comes before leftTop because the shared 'leftTo' is followed by 'R' (82) here and
   * 'p' (112) there. That gives 2131362861 and 2131362862.
   */
  public static final int leftToRight = 2131362861;

  public static final int leftTop = 2131362862;

  public static final int leftTopCrop = 2131362863;

  public static final int legacy = 2131362864;

  public static final int line = 2131362865;

  /**
   * line1 and line3 are adjacent at 2131362866 and 2131362867. No line2 field exists and no value
   * is left unused for it.
   */
  public static final int line1 = 2131362866;

  public static final int line3 = 2131362867;

  /**
   * linear follows line3 because the digit '3' (51) is below 'a' (97). It holds 2131362868.
   */
  public static final int linear = 2131362868;

  public static final int listMode = 2131362869;

  public static final int list_item = 2131362870;

  public static final int live_progress_cancel = 2131362871;

  /**
   * Opens the ll_ group, 220 fields holding 2131362872 through 2131363091 (ll_zip).
   */
  public static final int ll_action = 2131362872;

  public static final int ll_ad_filter = 2131362873;

  public static final int ll_add_engine = 2131362874;

  public static final int ll_add_folder = 2131362875;

  public static final int ll_add_rule = 2131362876;

  public static final int ll_album = 2131362877;

  public static final int ll_any = 2131362878;

  public static final int ll_apk = 2131362879;

  public static final int ll_audio = 2131362880;

  public static final int ll_auth_bottom_holder = 2131362881;

  public static final int ll_back = 2131362882;

  public static final int ll_back_to_home = 2131362883;

  public static final int ll_bg = 2131362884;

  public static final int ll_bind = 2131362885;

  public static final int ll_book = 2131362886;

  public static final int ll_bookmark = 2131362887;

  public static final int ll_bookmark_toast = 2131362888;

  public static final int ll_bottom = 2131362889;

  public static final int ll_bottom_back = 2131362890;

  public static final int ll_bottom_forward = 2131362891;

  public static final int ll_bottom_holder = 2131362892;

  public static final int ll_bottom_home = 2131362893;

  public static final int ll_bottom_l = 2131362894;

  public static final int ll_bottom_more = 2131362895;

  public static final int ll_btn_add_engine = 2131362896;

  public static final int ll_btn_add_folder = 2131362897;

  public static final int ll_btn_add_rule = 2131362898;

  public static final int ll_btn_clear = 2131362899;

  public static final int ll_button = 2131362900;

  public static final int ll_cancel = 2131362901;

  public static final int ll_catalog = 2131362902;

  public static final int ll_catalog_menu = 2131362903;

  public static final int ll_categories = 2131362904;

  public static final int ll_category = 2131362905;

  /**
   * ll_category_12 sorts right after ll_category_1 as the longer name with the same start. So the
   * two are 2131362906 and 2131362907, with no ll_category_2 or higher between them.
   */
  public static final int ll_category_1 = 2131362906;

  public static final int ll_category_12 = 2131362907;

  public static final int ll_category_search_cancel = 2131362908;

  public static final int ll_choose = 2131362909;

  public static final int ll_choose_folder = 2131362910;

  public static final int ll_clear = 2131362911;

  public static final int ll_close = 2131362912;

  public static final int ll_close_all = 2131362913;

  public static final int ll_close_window = 2131362914;

  public static final int ll_collect = 2131362915;

  public static final int ll_container = 2131362916;

  public static final int ll_content = 2131362917;

  public static final int ll_content_error = 2131362918;

  public static final int ll_copy = 2131362919;

  public static final int ll_copy_link = 2131362920;

  public static final int ll_custom_ua = 2131362921;

  public static final int ll_delete = 2131362922;

  public static final int ll_detail = 2131362923;

  public static final int ll_detail_feedback = 2131362924;

  public static final int ll_detail_https = 2131362925;

  public static final int ll_detect = 2131362926;

  public static final int ll_done = 2131362927;

  public static final int ll_download = 2131362928;

  public static final int ll_download_action = 2131362929;

  public static final int ll_edit = 2131362930;

  public static final int ll_edit_bottom = 2131362931;

  public static final int ll_edit_copy = 2131362932;

  public static final int ll_edit_delete = 2131362933;

  public static final int ll_edit_link = 2131362934;

  public static final int ll_empty = 2131362935;

  public static final int ll_empty_view = 2131362936;

  public static final int ll_enter_setting = 2131362937;

  public static final int ll_error_analysing = 2131362938;

  public static final int ll_error_auto_feedback = 2131362939;

  public static final int ll_error_detail = 2131362940;

  public static final int ll_error_https = 2131362941;

  public static final int ll_error_search = 2131362942;

  public static final int ll_extract_toast = 2131362943;

  public static final int ll_filter_delete = 2131362944;

  public static final int ll_filter_edit = 2131362945;

  public static final int ll_filter_upd = 2131362946;

  public static final int ll_flash_light = 2131362947;

  public static final int ll_float_voice = 2131362948;

  public static final int ll_float_voice_playing = 2131362949;

  public static final int ll_folders = 2131362950;

  public static final int ll_footer_holder = 2131362951;

  public static final int ll_frame = 2131362952;

  public static final int ll_fun = 2131362953;

  public static final int ll_health = 2131362954;

  public static final int ll_history_bottom = 2131362955;

  public static final int ll_history_clear = 2131362956;

  public static final int ll_history_clear_bottom = 2131362957;

  public static final int ll_history_top = 2131362958;

  public static final int ll_holder = 2131362959;

  public static final int ll_home = 2131362960;

  public static final int ll_home_style = 2131362961;

  public static final int ll_hot_and_history = 2131362962;

  public static final int ll_icp = 2131362963;

  public static final int ll_image = 2131362964;

  public static final int ll_importing = 2131362965;

  public static final int ll_info = 2131362966;

  public static final int ll_input = 2131362967;

  public static final int ll_intercept = 2131362968;

  public static final int ll_intercept_action = 2131362969;

  public static final int ll_item = 2131362970;

  public static final int ll_known_and_suggestion = 2131362971;

  public static final int ll_link = 2131362972;

  public static final int ll_link_edit = 2131362973;

  public static final int ll_link_edit_bottom = 2131362974;

  public static final int ll_link_share = 2131362975;

  public static final int ll_link_share_bottom = 2131362976;

  public static final int ll_load_action = 2131362977;

  public static final int ll_load_catalog = 2131362978;

  public static final int ll_load_fail = 2131362979;

  public static final int ll_load_more = 2131362980;

  public static final int ll_load_none = 2131362981;

  public static final int ll_loading = 2131362982;

  public static final int ll_log_out = 2131362983;

  public static final int ll_login = 2131362984;

  public static final int ll_login_bind_none = 2131362985;

  public static final int ll_login_bind_phone = 2131362986;

  public static final int ll_login_btn = 2131362987;

  public static final int ll_login_wx = 2131362988;

  public static final int ll_menu_auto = 2131362989;

  public static final int ll_menu_bottom = 2131362990;

  public static final int ll_menu_cancel = 2131362991;

  public static final int ll_menu_voice = 2131362992;

  public static final int ll_more = 2131362993;

  public static final int ll_more_bookshelf = 2131362994;

  public static final int ll_more_feedback = 2131362995;

  public static final int ll_more_retry = 2131362996;

  public static final int ll_more_web = 2131362997;

  public static final int ll_move_to = 2131362998;

  public static final int ll_net_fix = 2131362999;

  /**
   * Holds 2131363000, 1208 places after ALL: 2131361792 + 1208.
   */
  public static final int ll_network_buttons = 2131363000;

  public static final int ll_network_fix = 2131363001;

  public static final int ll_new = 2131363002;

  public static final int ll_new_page = 2131363003;

  public static final int ll_new_search = 2131363004;

  public static final int ll_new_search_incognito = 2131363005;

  public static final int ll_new_window = 2131363006;

  public static final int ll_new_window_incognito = 2131363007;

  public static final int ll_next_catalog = 2131363008;

  public static final int ll_next_chapter = 2131363009;

  public static final int ll_night = 2131363010;

  public static final int ll_normal_error = 2131363011;

  public static final int ll_notify_action = 2131363012;

  public static final int ll_notify_content = 2131363013;

  public static final int ll_office = 2131363014;

  public static final int ll_ok = 2131363015;

  public static final int ll_open_image = 2131363016;

  public static final int ll_open_other = 2131363017;

  public static final int ll_open_sound = 2131363018;

  public static final int ll_open_video = 2131363019;

  public static final int ll_other = 2131363020;

  public static final int ll_parse_next = 2131363021;

  public static final int ll_parse_retry = 2131363022;

  public static final int ll_parse_return = 2131363023;

  public static final int ll_peek = 2131363024;

  public static final int ll_photo = 2131363025;

  public static final int ll_pick = 2131363026;

  public static final int ll_pick_all = 2131363027;

  public static final int ll_picker = 2131363028;

  public static final int ll_popup = 2131363029;

  public static final int ll_result_empty = 2131363030;

  public static final int ll_right = 2131363031;

  public static final int ll_rv_title = 2131363032;

  public static final int ll_safe = 2131363033;

  public static final int ll_save = 2131363034;

  public static final int ll_save_image = 2131363035;

  public static final int ll_scan = 2131363036;

  public static final int ll_scan_bottom = 2131363037;

  public static final int ll_scan_qr = 2131363038;

  public static final int ll_search = 2131363039;

  public static final int ll_search_cancel = 2131363040;

  public static final int ll_search_or_cancel = 2131363041;

  public static final int ll_search_or_cancel_bottom = 2131363042;

  public static final int ll_select_mode = 2131363043;

  public static final int ll_setting = 2131363044;

  public static final int ll_setting_one = 2131363045;

  public static final int ll_setting_page = 2131363046;

  public static final int ll_setting_top = 2131363047;

  public static final int ll_setting_two = 2131363048;

  public static final int ll_share = 2131363049;

  public static final int ll_share_image = 2131363050;

  public static final int ll_shelf_tip = 2131363051;

  public static final int ll_sign = 2131363052;

  public static final int ll_site = 2131363053;

  public static final int ll_site_info = 2131363054;

  public static final int ll_site_info_bottom = 2131363055;

  public static final int ll_site_info_desc = 2131363056;

  public static final int ll_site_notify = 2131363057;

  public static final int ll_site_setting_bg = 2131363058;

  public static final int ll_site_settings = 2131363059;

  public static final int ll_site_top = 2131363060;

  public static final int ll_sort = 2131363061;

  public static final int ll_sort_book = 2131363062;

  public static final int ll_sort_chapter = 2131363063;

  public static final int ll_speed = 2131363064;

  public static final int ll_sport = 2131363065;

  public static final int ll_ssl_info = 2131363066;

  public static final int ll_style_1 = 2131363067;

  public static final int ll_style_2 = 2131363068;

  public static final int ll_sync = 2131363069;

  public static final int ll_task_detail = 2131363070;

  public static final int ll_task_rename = 2131363071;

  /**
   * ll_tip1 to ll_tip4 take 2131363072 to 2131363075. The ll_toast field follows because 'o' (111)
   * in 'to' is above 'i' (105) in 'ti'.
   */
  public static final int ll_tip1 = 2131363072;

  public static final int ll_tip2 = 2131363073;

  public static final int ll_tip3 = 2131363074;

  public static final int ll_tip4 = 2131363075;

  public static final int ll_toast = 2131363076;

  public static final int ll_tool = 2131363077;

  public static final int ll_toolbox = 2131363078;

  public static final int ll_top = 2131363079;

  /**
   * ll_touch1 to ll_touch4 take 2131363080 to 2131363083. They come after ll_tool and ll_toolbox
   * and ll_top, because 'u' (117) is the highest of 'o', 'p' and 'u' after 'to'.
   */
  public static final int ll_touch1 = 2131363080;

  public static final int ll_touch2 = 2131363081;

  public static final int ll_touch3 = 2131363082;

  public static final int ll_touch4 = 2131363083;

  public static final int ll_translate = 2131363084;

  public static final int ll_version = 2131363085;

  public static final int ll_video = 2131363086;

  public static final int ll_view_image = 2131363087;

  public static final int ll_visit = 2131363088;

  public static final int ll_visit_link = 2131363089;

  public static final int ll_wifi = 2131363090;

  /**
   * Last ll_ field, at 2131363091. load_more_load_complete_view follows because 'o' (111) in 'lo'
   * is above 'l' (108) in 'll'.
   */
  public static final int ll_zip = 2131363091;

  public static final int load_more_load_complete_view = 2131363092;

  public static final int load_more_load_end_view = 2131363093;

  public static final int load_more_load_fail_view = 2131363094;

  public static final int load_more_loading_view = 2131363095;

  public static final int loading_panel = 2131363096;

  public static final int loading_progress = 2131363097;

  public static final int loading_text = 2131363098;

  public static final int loadview = 2131363099;

  public static final int ltr = 2131363100;

  public static final int masked = 2131363101;

  /**
   * match_constraint precedes match_parent because 'c' (99) is below 'p' (112). They hold
   * 2131363102 and 2131363103.
   */
  public static final int match_constraint = 2131363102;

  public static final int match_parent = 2131363103;

  public static final int material_clock_display = 2131363104;

  public static final int material_clock_face = 2131363105;

  public static final int material_clock_hand = 2131363106;

  public static final int material_clock_period_am_button = 2131363107;

  public static final int material_clock_period_pm_button = 2131363108;

  public static final int material_clock_period_toggle = 2131363109;

  public static final int material_hour_text_input = 2131363110;

  public static final int material_hour_tv = 2131363111;

  public static final int material_label = 2131363112;

  public static final int material_minute_text_input = 2131363113;

  public static final int material_minute_tv = 2131363114;

  public static final int material_textinput_timepicker = 2131363115;

  public static final int material_timepicker_cancel_button = 2131363116;

  public static final int material_timepicker_container = 2131363117;

  public static final int material_timepicker_edit_text = 2131363118;

  public static final int material_timepicker_mode_button = 2131363119;

  public static final int material_timepicker_ok_button = 2131363120;

  public static final int material_timepicker_view = 2131363121;

  public static final int material_value_index = 2131363122;

  public static final int matrix = 2131363123;

  public static final int mcv_bookmark_loading = 2131363124;

  public static final int mcv_bookshelf_loading = 2131363125;

  public static final int mcv_collect_loading = 2131363126;

  public static final int mcv_history_loading = 2131363127;

  public static final int mcv_loading = 2131363128;

  public static final int mcv_reading_loading = 2131363129;

  public static final int media_actions = 2131363130;

  public static final int media_controller_compat_view_tag = 2131363131;

  public static final int merge_cancel = 2131363132;

  public static final int merge_ok = 2131363133;

  public static final int message = 2131363134;

  public static final int message_tv = 2131363135;

  public static final int middle = 2131363136;

  public static final int min = 2131363137;

  public static final int mini = 2131363138;

  public static final int month = 2131363139;

  public static final int month_grid = 2131363140;

  public static final int month_navigation_bar = 2131363141;

  public static final int month_navigation_fragment_toggle = 2131363142;

  public static final int month_navigation_next = 2131363143;

  public static final int month_navigation_previous = 2131363144;

  public static final int month_title = 2131363145;

  public static final int motion_base = 2131363146;

  public static final int movein = 2131363147;

  public static final int mtrl_anchor_parent = 2131363148;

  public static final int mtrl_calendar_day_selector_frame = 2131363149;

  public static final int mtrl_calendar_days_of_week = 2131363150;

  public static final int mtrl_calendar_frame = 2131363151;

  public static final int mtrl_calendar_main_pane = 2131363152;

  public static final int mtrl_calendar_months = 2131363153;

  public static final int mtrl_calendar_selection_frame = 2131363154;

  public static final int mtrl_calendar_text_input_frame = 2131363155;

  public static final int mtrl_calendar_year_selector_frame = 2131363156;

  public static final int mtrl_card_checked_layer_id = 2131363157;

  public static final int mtrl_child_content_container = 2131363158;

  public static final int mtrl_internal_children_alpha_tag = 2131363159;

  public static final int mtrl_motion_snapshot_view = 2131363160;

  public static final int mtrl_picker_fullscreen = 2131363161;

  public static final int mtrl_picker_header = 2131363162;

  public static final int mtrl_picker_header_selection_text = 2131363163;

  public static final int mtrl_picker_header_title_and_selection = 2131363164;

  public static final int mtrl_picker_header_toggle = 2131363165;

  public static final int mtrl_picker_text_input_date = 2131363166;

  public static final int mtrl_picker_text_input_range_end = 2131363167;

  public static final int mtrl_picker_text_input_range_start = 2131363168;

  public static final int mtrl_picker_title_text = 2131363169;

  public static final int mtrl_view_tag_bottom_padding = 2131363170;

  public static final int multi_ok = 2131363171;

  public static final int multi_page_container = 2131363172;

  public static final int multiply = 2131363173;

  public static final int native_ad_ltrg_ad_text_iv = 2131363174;

  public static final int native_ad_ltrg_container_rl = 2131363175;

  public static final int native_ad_ltrg_content_rl = 2131363176;

  public static final int native_ad_ltrg_go_iv = 2131363177;

  public static final int native_ad_ltrg_go_rl = 2131363178;

  public static final int native_ad_ltrg_go_tv = 2131363179;

  public static final int native_ad_ltrg_image_iv = 2131363180;

  public static final int native_ad_ltrg_image_rl = 2131363181;

  public static final int native_ad_ltrg_subtitle_rl = 2131363182;

  public static final int native_ad_ltrg_subtitle_tv = 2131363183;

  public static final int native_ad_ltrg_title_ll = 2131363184;

  public static final int native_ad_ltrg_title_tv = 2131363185;

  public static final int native_ad_tpbt_container_ll = 2131363186;

  public static final int native_ad_tpbt_content_ll = 2131363187;

  public static final int native_ad_tpbt_go_iv = 2131363188;

  public static final int native_ad_tpbt_go_rl = 2131363189;

  public static final int native_ad_tpbt_go_tv = 2131363190;

  public static final int native_ad_tpbt_image_iv = 2131363191;

  public static final int native_ad_tpbt_img_container_fl = 2131363192;

  public static final int native_ad_tpbt_subtitle_tv = 2131363193;

  public static final int native_ad_tpbt_title_ll = 2131363194;

  public static final int native_ad_tpbt_title_tv = 2131363195;

  public static final int navigation_bar_item_active_indicator_view = 2131363196;

  public static final int navigation_bar_item_icon_container = 2131363197;

  public static final int navigation_bar_item_icon_view = 2131363198;

  public static final int navigation_bar_item_labels_group = 2131363199;

  public static final int navigation_bar_item_large_label_view = 2131363200;

  public static final int navigation_bar_item_small_label_view = 2131363201;

  public static final int navigation_header_container = 2131363202;

  /**
   * never comes before neverCompleteToEnd and neverCompleteToStart as their prefix. It holds
   * 2131363203.
   */
  public static final int never = 2131363203;

  public static final int neverCompleteToEnd = 2131363204;

  public static final int neverCompleteToStart = 2131363205;

  public static final int noScroll = 2131363206;

  public static final int noState = 2131363207;

  public static final int nonExistent = 2131363208;

  /**
   * none sorts after nonExistent because 'E' (69) is below 'e' (101) in the fourth character. It
   * holds 2131363209 and is followed by normal and north.
   */
  public static final int none = 2131363209;

  public static final int normal = 2131363210;

  public static final int north = 2131363211;

  public static final int notice_ok = 2131363212;

  public static final int notification_background = 2131363213;

  public static final int notification_main_column = 2131363214;

  public static final int notification_main_column_container = 2131363215;

  public static final int nowrap = 2131363216;

  public static final int nsv = 2131363217;

  public static final int nsv_bottom = 2131363218;

  public static final int nsv_device = 2131363219;

  /**
   * off and on take 2131363220 and 2131363221. They are separate constants with distinct values
   * even though the names read as a pair.
   */
  public static final int off = 2131363220;

  /**
   * on precedes onInterceptTouchReturnSwipe and one. onIntercept comes before one because
   * uppercase 'I' (73) is below lowercase 'e' (101).
   */
  public static final int on = 2131363221;

  public static final int onInterceptTouchReturnSwipe = 2131363222;

  public static final int one = 2131363223;

  /**
   * options1 to options3 hold 2131363224 to 2131363226, so optionsN equals 2131363223 + N for
   * these three.
   */
  public static final int options1 = 2131363224;

  public static final int options2 = 2131363225;

  public static final int options3 = 2131363226;

  public static final int outline = 2131363227;

  public static final int outward = 2131363228;

  public static final int overshoot = 2131363229;

  public static final int packed = 2131363230;

  public static final int pager = 2131363231;

  public static final int parallax = 2131363232;

  public static final int parent = 2131363233;

  public static final int parentPanel = 2131363234;

  public static final int parentRelative = 2131363235;

  public static final int parent_matrix = 2131363236;

  public static final int password_toggle = 2131363237;

  public static final int path = 2131363238;

  public static final int pathRelative = 2131363239;

  public static final int peekHeight = 2131363240;

  public static final int percent = 2131363241;

  public static final int permission_list = 2131363242;

  public static final int photoViewContainer = 2131363243;

  public static final int pin = 2131363244;

  public static final int placeholderView = 2131363245;

  public static final int play_holder = 2131363246;

  public static final int player_container = 2131363247;

  public static final int pooling_container_listener_holder_tag = 2131363248;

  public static final int popup_content = 2131363249;

  public static final int portrait_panel = 2131363250;

  public static final int position = 2131363251;

  public static final int positionPopupContainer = 2131363252;

  public static final int postLayout = 2131363253;

  public static final int privacy_webview = 2131363254;

  public static final int progress_bar = 2131363255;

  public static final int progress_bar_bottom = 2131363256;

  public static final int progress_circular = 2131363257;

  public static final int progress_horizontal = 2131363258;

  public static final int pure_cyan = 2131363259;

  public static final int pure_teal = 2131363260;

  public static final int push = 2131363261;

  public static final int ra_btn_cancel = 2131363262;

  public static final int ra_btn_ok = 2131363263;

  public static final int ra_pic = 2131363264;

  public static final int ra_title = 2131363265;

  public static final int radio = 2131363266;

  public static final int random = 2131363267;

  public static final int ratio = 2131363268;

  public static final int rectangles = 2131363269;

  /**
   * recyclerView and recycler_view are separate constants holding 2131363270 and 2131363296. They
   * differ only in case and underscore, and the camel-case name sorts 26 places earlier.
   */
  public static final int recyclerView = 2131363270;

  public static final int recycler_book = 2131363271;

  public static final int recycler_bookmark = 2131363272;

  public static final int recycler_bookmark_folder = 2131363273;

  public static final int recycler_catalog = 2131363274;

  public static final int recycler_category = 2131363275;

  public static final int recycler_chapter = 2131363276;

  public static final int recycler_collects = 2131363277;

  public static final int recycler_devices = 2131363278;

  public static final int recycler_engine = 2131363279;

  public static final int recycler_engine_bottom = 2131363280;

  public static final int recycler_engine_top = 2131363281;

  public static final int recycler_file = 2131363282;

  public static final int recycler_history = 2131363283;

  public static final int recycler_language_filter = 2131363284;

  public static final int recycler_notify = 2131363285;

  public static final int recycler_page = 2131363286;

  public static final int recycler_path = 2131363287;

  public static final int recycler_poster = 2131363288;

  public static final int recycler_reading = 2131363289;

  public static final int recycler_recently = 2131363290;

  public static final int recycler_result = 2131363291;

  public static final int recycler_search_site = 2131363292;

  public static final int recycler_site = 2131363293;

  public static final int recycler_tab = 2131363294;

  public static final int recycler_task = 2131363295;

  /**
   * Holds 2131363296, distinct from recyclerView's 2131363270. A switch can therefore use both,
   * but code that means one must name it exactly.
   */
  public static final int recycler_view = 2131363296;

  public static final int report_drawn = 2131363297;

  public static final int reveal = 2131363298;

  public static final int reverseSawtooth = 2131363299;

  /**
   * Lowercase counterpart of RIGHT. It holds 2131363300, 2494 above RIGHT's 2131361806.
   */
  public static final int right = 2131363300;

  public static final int rightBottom = 2131363301;

  public static final int rightBottomCrop = 2131363302;

  public static final int rightCenter = 2131363303;

  public static final int rightCenterCrop = 2131363304;

  /**
   * rightToLeft holds 2131363305 and sorts before rightTop because 'L' (76) is below 'p' (112)
   * after the shared 'rightTo'.
   */
  public static final int rightToLeft = 2131363305;

  public static final int rightTop = 2131363306;

  public static final int rightTopCrop = 2131363307;

  /**
   * right_icon and right_side come after every camel-case right name because '_' (95) is above all
   * uppercase letters. They hold 2131363308 and 2131363309.
   */
  public static final int right_icon = 2131363308;

  public static final int right_side = 2131363309;

  /**
   * rl_0, rl_15, rl_30 and rl_7 hold 2131363310 to 2131363313 in that order. Compared as text, '0'
   * < '1' < '3' < '7', so rl_7 comes last although 7 is smaller than 15 and 30.
   */
  public static final int rl_0 = 2131363310;

  public static final int rl_15 = 2131363311;

  public static final int rl_30 = 2131363312;

  /**
   * Holds 2131363313, three above rl_0, although its suffix is 7. rl_15 and rl_30 sort ahead of
   * it.
   */
  public static final int rl_7 = 2131363313;

  /**
   * rl_about is the first letter-suffixed rl_ field, at 2131363314, right after the four
   * digit-suffixed ones.
   */
  public static final int rl_about = 2131363314;

  public static final int rl_account = 2131363315;

  public static final int rl_action = 2131363316;

  public static final int rl_action_bar = 2131363317;

  /**
   * rl_ad precedes rl_ad_1 to rl_ad_3, which precede rl_ad_auto, because digits sort below
   * letters. That places rl_ad at 2131363318 and rl_ad_1 at 2131363319.
   */
  public static final int rl_ad = 2131363318;

  public static final int rl_ad_1 = 2131363319;

  public static final int rl_ad_2 = 2131363320;

  public static final int rl_ad_3 = 2131363321;

  public static final int rl_ad_auto = 2131363322;

  public static final int rl_ad_block = 2131363323;

  public static final int rl_ad_check_1 = 2131363324;

  public static final int rl_ad_check_2 = 2131363325;

  public static final int rl_ad_check_3 = 2131363326;

  public static final int rl_ad_count = 2131363327;

  public static final int rl_ad_filter = 2131363328;

  public static final int rl_ad_frequency = 2131363329;

  public static final int rl_ad_frequency_tip = 2131363330;

  public static final int rl_ad_less = 2131363331;

  public static final int rl_ad_none = 2131363332;

  public static final int rl_add = 2131363333;

  public static final int rl_add_to_bookmark = 2131363334;

  public static final int rl_add_to_collect = 2131363335;

  public static final int rl_add_to_reading = 2131363336;

  public static final int rl_all_sites = 2131363337;

  public static final int rl_allowed = 2131363338;

  public static final int rl_analyse = 2131363339;

  public static final int rl_android = 2131363340;

  public static final int rl_anim_container = 2131363341;

  public static final int rl_auth_popup = 2131363342;

  public static final int rl_auth_popup_shadow = 2131363343;

  public static final int rl_auto = 2131363344;

  public static final int rl_auto_close_window = 2131363345;

  public static final int rl_auto_menu = 2131363346;

  public static final int rl_auto_quit = 2131363347;

  public static final int rl_auto_rotate = 2131363348;

  public static final int rl_auto_save = 2131363349;

  public static final int rl_avatar = 2131363350;

  public static final int rl_back = 2131363351;

  public static final int rl_backstage_hide = 2131363352;

  public static final int rl_bd_hot = 2131363353;

  public static final int rl_bg = 2131363354;

  public static final int rl_bg_container = 2131363355;

  public static final int rl_birth = 2131363356;

  public static final int rl_book = 2131363357;

  public static final int rl_book_cover = 2131363358;

  public static final int rl_bookmark = 2131363359;

  public static final int rl_bookmark_history = 2131363360;

  public static final int rl_bookshelf = 2131363361;

  public static final int rl_bookshelf_bar = 2131363362;

  public static final int rl_boot = 2131363363;

  public static final int rl_boot_1 = 2131363364;

  public static final int rl_boot_2 = 2131363365;

  public static final int rl_boot_3 = 2131363366;

  public static final int rl_bottom = 2131363367;

  public static final int rl_bottom_1 = 2131363368;

  public static final int rl_bottom_2 = 2131363369;

  public static final int rl_bottom_ad_count = 2131363370;

  public static final int rl_bottom_info = 2131363371;

  public static final int rl_bottom_notify_count = 2131363372;

  public static final int rl_bottom_notify_ring = 2131363373;

  public static final int rl_bottom_page = 2131363374;

  public static final int rl_bottom_refresh = 2131363375;

  public static final int rl_bottom_search = 2131363376;

  public static final int rl_bottom_search_cancel = 2131363377;

  public static final int rl_bottom_search_next = 2131363378;

  public static final int rl_bottom_search_prev = 2131363379;

  public static final int rl_bottom_simple = 2131363380;

  public static final int rl_bottom_ssl = 2131363381;

  public static final int rl_browse_setting = 2131363382;

  public static final int rl_cancel = 2131363383;

  public static final int rl_card = 2131363384;

  public static final int rl_category = 2131363385;

  public static final int rl_category_clear_text = 2131363386;

  public static final int rl_category_search = 2131363387;

  public static final int rl_check = 2131363388;

  public static final int rl_check_update = 2131363389;

  public static final int rl_choose_bar = 2131363390;

  public static final int rl_choose_folder = 2131363391;

  public static final int rl_clean_mode = 2131363392;

  public static final int rl_clear = 2131363393;

  public static final int rl_clear_data = 2131363394;

  public static final int rl_clear_name = 2131363395;

  public static final int rl_clear_text = 2131363396;

  public static final int rl_clear_title = 2131363397;

  public static final int rl_clear_url = 2131363398;

  public static final int rl_close = 2131363399;

  public static final int rl_close_while_exit = 2131363400;

  public static final int rl_club = 2131363401;

  public static final int rl_collect = 2131363402;

  public static final int rl_container = 2131363403;

  public static final int rl_content = 2131363404;

  public static final int rl_cookie = 2131363405;

  public static final int rl_copy_qq = 2131363406;

  public static final int rl_copy_wx = 2131363407;

  public static final int rl_custom = 2131363408;

  public static final int rl_dark_mode = 2131363409;

  public static final int rl_default_browser = 2131363410;

  public static final int rl_detect = 2131363411;

  public static final int rl_device_back = 2131363412;

  public static final int rl_device_top = 2131363413;

  public static final int rl_devices = 2131363414;

  public static final int rl_do = 2131363415;

  public static final int rl_done = 2131363416;

  public static final int rl_download = 2131363417;

  public static final int rl_download_setting = 2131363418;

  public static final int rl_download_toast = 2131363419;

  public static final int rl_edit = 2131363420;

  public static final int rl_edit_clear = 2131363421;

  public static final int rl_edit_clear_bottom = 2131363422;

  public static final int rl_edit_menu = 2131363423;

  public static final int rl_edit_top = 2131363424;

  public static final int rl_empty = 2131363425;

  public static final int rl_end = 2131363426;

  public static final int rl_engine = 2131363427;

  public static final int rl_engine_setting_bottom = 2131363428;

  public static final int rl_engine_setting_top = 2131363429;

  public static final int rl_error = 2131363430;

  public static final int rl_error_loading = 2131363431;

  public static final int rl_expand = 2131363432;

  public static final int rl_export = 2131363433;

  public static final int rl_filter = 2131363434;

  public static final int rl_focus = 2131363435;

  public static final int rl_font_add = 2131363436;

  public static final int rl_font_minus = 2131363437;

  public static final int rl_footer = 2131363438;

  public static final int rl_force_zoom = 2131363439;

  public static final int rl_frame = 2131363440;

  public static final int rl_fun_book = 2131363441;

  public static final int rl_fun_comic = 2131363442;

  public static final int rl_fun_game = 2131363443;

  public static final int rl_fun_tv = 2131363444;

  public static final int rl_gender = 2131363445;

  public static final int rl_header = 2131363446;

  public static final int rl_hide_status = 2131363447;

  public static final int rl_history = 2131363448;

  public static final int rl_history_bottom = 2131363449;

  public static final int rl_history_bottom_scan = 2131363450;

  public static final int rl_history_title = 2131363451;

  public static final int rl_history_top = 2131363452;

  public static final int rl_home = 2131363453;

  public static final int rl_home_bar = 2131363454;

  public static final int rl_home_style_tip = 2131363455;

  public static final int rl_icon = 2131363456;

  public static final int rl_image = 2131363457;

  public static final int rl_incognito = 2131363458;

  public static final int rl_incognito_mode = 2131363459;

  public static final int rl_indent = 2131363460;

  public static final int rl_info = 2131363461;

  public static final int rl_iphone = 2131363462;

  public static final int rl_item = 2131363463;

  public static final int rl_js = 2131363464;

  public static final int rl_js_popup = 2131363465;

  public static final int rl_js_popup_shadow = 2131363466;

  public static final int rl_keep_screen = 2131363467;

  public static final int rl_landscape = 2131363468;

  public static final int rl_left = 2131363469;

  public static final int rl_line_1 = 2131363470;

  public static final int rl_line_2 = 2131363471;

  public static final int rl_line_3 = 2131363472;

  public static final int rl_line_4 = 2131363473;

  public static final int rl_list = 2131363474;

  public static final int rl_loading = 2131363475;

  public static final int rl_log_out = 2131363476;

  public static final int rl_long_press_tip = 2131363477;

  public static final int rl_mail = 2131363478;

  public static final int rl_menu = 2131363479;

  public static final int rl_menu_top = 2131363480;

  public static final int rl_name = 2131363481;

  public static final int rl_next = 2131363482;

  public static final int rl_no_tracing = 2131363483;

  public static final int rl_normal = 2131363484;

  public static final int rl_not_exist = 2131363485;

  public static final int rl_notify_count = 2131363486;

  public static final int rl_notify_ring = 2131363487;

  public static final int rl_open_reading = 2131363488;

  public static final int rl_open_third = 2131363489;

  public static final int rl_page_content = 2131363490;

  public static final int rl_page_image = 2131363491;

  public static final int rl_password = 2131363492;

  public static final int rl_path = 2131363493;

  public static final int rl_pc = 2131363494;

  public static final int rl_pc_mode = 2131363495;

  public static final int rl_phone = 2131363496;

  public static final int rl_player = 2131363497;

  public static final int rl_popup_bottom = 2131363498;

  public static final int rl_popup_bottom_holder = 2131363499;

  public static final int rl_popup_bottom_left = 2131363500;

  public static final int rl_portrait = 2131363501;

  public static final int rl_position = 2131363502;

  public static final int rl_poster = 2131363503;

  public static final int rl_power_player = 2131363504;

  public static final int rl_privacy = 2131363505;

  public static final int rl_protocol = 2131363506;

  public static final int rl_random = 2131363507;

  public static final int rl_reading = 2131363508;

  public static final int rl_reading_float = 2131363509;

  public static final int rl_recent = 2131363510;

  public static final int rl_remote_back = 2131363511;

  public static final int rl_remote_top = 2131363512;

  public static final int rl_report = 2131363513;

  public static final int rl_reset = 2131363514;

  public static final int rl_restore_default = 2131363515;

  public static final int rl_result = 2131363516;

  public static final int rl_right = 2131363517;

  public static final int rl_safe_browser = 2131363518;

  public static final int rl_save_page = 2131363519;

  public static final int rl_scan = 2131363520;

  public static final int rl_search = 2131363521;

  public static final int rl_search_blur = 2131363522;

  public static final int rl_search_bottom_blur = 2131363523;

  public static final int rl_search_bottom_normal = 2131363524;

  public static final int rl_search_cancel = 2131363525;

  public static final int rl_search_content = 2131363526;

  public static final int rl_search_engine = 2131363527;

  public static final int rl_search_engine_single = 2131363528;

  public static final int rl_search_engine_wiki = 2131363529;

  public static final int rl_search_next = 2131363530;

  public static final int rl_search_normal = 2131363531;

  public static final int rl_search_prev = 2131363532;

  public static final int rl_search_top = 2131363533;

  public static final int rl_security_setting = 2131363534;

  public static final int rl_select = 2131363535;

  public static final int rl_setting_close = 2131363536;

  public static final int rl_setting_indicator = 2131363537;

  public static final int rl_setting_menu = 2131363538;

  public static final int rl_settings = 2131363539;

  public static final int rl_share = 2131363540;

  public static final int rl_sign_animal = 2131363541;

  public static final int rl_sign_star = 2131363542;

  public static final int rl_sign_taiji = 2131363543;

  public static final int rl_sign_zhou = 2131363544;

  /**
   * rl_site, rl_site_1 to rl_site_9 and rl_site_domain take 2131363545 to 2131363555. rl_site_n is
   * 2131363545 + n, and domain follows 9 because 'd' is above every digit.
   */
  public static final int rl_site = 2131363545;

  public static final int rl_site_1 = 2131363546;

  public static final int rl_site_2 = 2131363547;

  public static final int rl_site_3 = 2131363548;

  public static final int rl_site_4 = 2131363549;

  public static final int rl_site_5 = 2131363550;

  public static final int rl_site_6 = 2131363551;

  public static final int rl_site_7 = 2131363552;

  public static final int rl_site_8 = 2131363553;

  public static final int rl_site_9 = 2131363554;

  public static final int rl_site_domain = 2131363555;

  public static final int rl_site_info_cancel = 2131363556;

  public static final int rl_site_info_frame = 2131363557;

  public static final int rl_site_info_title = 2131363558;

  public static final int rl_site_setting = 2131363559;

  public static final int rl_slide_down_container = 2131363560;

  public static final int rl_slide_tip = 2131363561;

  public static final int rl_smart_collect = 2131363562;

  public static final int rl_speed_hide = 2131363563;

  public static final int rl_sport_cba = 2131363564;

  public static final int rl_sport_live = 2131363565;

  public static final int rl_sport_nba = 2131363566;

  public static final int rl_sport_score = 2131363567;

  public static final int rl_ssl = 2131363568;

  public static final int rl_ssl_popup = 2131363569;

  public static final int rl_ssl_popup_shadow = 2131363570;

  public static final int rl_stop_popup = 2131363571;

  public static final int rl_style_1 = 2131363572;

  public static final int rl_style_2 = 2131363573;

  public static final int rl_style_check_1 = 2131363574;

  public static final int rl_style_check_2 = 2131363575;

  public static final int rl_suggestion = 2131363576;

  public static final int rl_suggestion_up = 2131363577;

  public static final int rl_sync = 2131363578;

  public static final int rl_t2s = 2131363579;

  public static final int rl_tab_bottom = 2131363580;

  public static final int rl_tab_top = 2131363581;

  public static final int rl_tag = 2131363582;

  public static final int rl_text = 2131363583;

  public static final int rl_third_cookie = 2131363584;

  public static final int rl_tip = 2131363585;

  public static final int rl_title_bar = 2131363586;

  public static final int rl_tool_bar = 2131363587;

  public static final int rl_tool_ems = 2131363588;

  public static final int rl_tool_house = 2131363589;

  public static final int rl_tool_law = 2131363590;

  public static final int rl_tool_loan = 2131363591;

  public static final int rl_tool_luna = 2131363592;

  public static final int rl_tool_trans = 2131363593;

  public static final int rl_tool_trend = 2131363594;

  public static final int rl_tool_weather = 2131363595;

  public static final int rl_toolbox = 2131363596;

  public static final int rl_top = 2131363597;

  public static final int rl_top_edit = 2131363598;

  public static final int rl_top_info = 2131363599;

  public static final int rl_top_refresh = 2131363600;

  public static final int rl_top_search = 2131363601;

  public static final int rl_top_simple = 2131363602;

  public static final int rl_top_tool = 2131363603;

  public static final int rl_touch = 2131363604;

  public static final int rl_trad_to_simp = 2131363605;

  public static final int rl_translate_page = 2131363606;

  public static final int rl_ua = 2131363607;

  public static final int rl_ua_setting = 2131363608;

  public static final int rl_unzip = 2131363609;

  public static final int rl_upd_type = 2131363610;

  public static final int rl_user_center = 2131363611;

  public static final int rl_video = 2131363612;

  public static final int rl_view = 2131363613;

  public static final int rl_voice_menu = 2131363614;

  public static final int rl_voice_quit = 2131363615;

  public static final int rl_volume_key = 2131363616;

  public static final int rl_wallpaper = 2131363617;

  public static final int rl_weather = 2131363618;

  public static final int rl_web = 2131363619;

  public static final int rl_web_text_size = 2131363620;

  /**
   * Last rl_ field, at 2131363621. round follows at 2131363622 because 'o' (111) is above 'l'
   * (108).
   */
  public static final int rl_wx_unbind = 2131363621;

  /**
   * round, round_rect and rounded hold 2131363622 to 2131363624. round_rect precedes rounded
   * because '_' (95) is below 'e' (101).
   */
  public static final int round = 2131363622;

  public static final int round_rect = 2131363623;

  public static final int rounded = 2131363624;

  public static final int row = 2131363625;

  public static final int row_index_key = 2131363626;

  public static final int row_reverse = 2131363627;

  public static final int rtl = 2131363628;

  public static final int rv_devices = 2131363629;

  public static final int rv_image = 2131363630;

  public static final int rv_shot = 2131363631;

  public static final int save_non_transition_alpha = 2131363632;

  public static final int save_overlay_view = 2131363633;

  public static final int sawtooth = 2131363634;

  public static final int scale = 2131363635;

  public static final int scan_parent_view = 2131363636;

  public static final int scan_title = 2131363637;

  public static final int scan_title_landscape = 2131363638;

  public static final int scankit_back_img_in_land = 2131363639;

  public static final int scankit_decode = 2131363640;

  public static final int scankit_decode_failed = 2131363641;

  public static final int scankit_decode_succeeded = 2131363642;

  public static final int scankit_img_btn_in_land = 2131363643;

  public static final int scankit_launch_product_query = 2131363644;

  public static final int scankit_quit = 2131363645;

  public static final int scankit_restart_preview = 2131363646;

  public static final int scankit_return_scan_result = 2131363647;

  public static final int scankit_title_frame = 2131363648;

  public static final int scankit_title_scan_land = 2131363649;

  public static final int screen = 2131363650;

  /**
   * scroll, then its camel-case forms (scrollIndicatorDown, scrollIndicatorUp, scrollView), then
   * scroll_container, then scrollable and scrollbar. The order follows uppercase < '_' < lowercase
   * and gives 2131363651 to 2131363657.
   */
  public static final int scroll = 2131363651;

  public static final int scrollIndicatorDown = 2131363652;

  public static final int scrollIndicatorUp = 2131363653;

  /**
   * scrollView at 2131363654 and scroll_container at 2131363655 sit next to each other only
   * because 'V' (86) is the last uppercase letter used here and '_' comes right above.
   */
  public static final int scrollView = 2131363654;

  public static final int scroll_container = 2131363655;

  public static final int scrollable = 2131363656;

  public static final int scrollbar = 2131363657;

  public static final int scrollbar_container = 2131363658;

  public static final int search_badge = 2131363659;

  public static final int search_bar = 2131363660;

  public static final int search_button = 2131363661;

  public static final int search_close_btn = 2131363662;

  public static final int search_edit_frame = 2131363663;

  public static final int search_go_btn = 2131363664;

  public static final int search_mag_icon = 2131363665;

  public static final int search_plate = 2131363666;

  public static final int search_src_text = 2131363667;

  public static final int search_voice_btn = 2131363668;

  public static final int second = 2131363669;

  /**
   * All seek_ names come before seekbar because '_' (95) is below 'b' (98). seek_auto_speed holds
   * 2131363670, and seekbar holds 2131363679 after the nine seek_ fields.
   */
  public static final int seek_auto_speed = 2131363670;

  public static final int seek_catalog = 2131363671;

  public static final int seek_light = 2131363672;

  public static final int seek_panel = 2131363673;

  public static final int seek_position = 2131363674;

  public static final int seek_position_l = 2131363675;

  public static final int seek_size = 2131363676;

  public static final int seek_voice_speed = 2131363677;

  public static final int seek_web = 2131363678;

  /**
   * seekbar follows the nine seek_ fields at 2131363679, and seekbar_value follows it as the
   * longer name at 2131363680.
   */
  public static final int seekbar = 2131363679;

  public static final int seekbar_value = 2131363680;

  public static final int select_dialog_listview = 2131363681;

  public static final int selected = 2131363682;

  public static final int selection_type = 2131363683;

  public static final int setting_close = 2131363684;

  public static final int setting_go = 2131363685;

  /**
   * sha_1 and sha_256 hold 2131363686 and 2131363687, because '1' (49) is below '2' (50).
   * sharedValueSet follows because 'r' (114) in 'shar' is above '_'.
   */
  public static final int sha_1 = 2131363686;

  public static final int sha_256 = 2131363687;

  public static final int sharedValueSet = 2131363688;

  public static final int sharedValueUnset = 2131363689;

  public static final int shortcut = 2131363690;

  public static final int showCustom = 2131363691;

  public static final int showHome = 2131363692;

  public static final int showTitle = 2131363693;

  public static final int sin = 2131363694;

  public static final int siv_poster = 2131363695;

  public static final int skipCollapsed = 2131363696;

  public static final int skipped = 2131363697;

  public static final int slide = 2131363698;

  public static final int smooth = 2131363699;

  public static final int snackbar_action = 2131363700;

  public static final int snackbar_text = 2131363701;

  public static final int snap = 2131363702;

  public static final int snapMargins = 2131363703;

  public static final int south = 2131363704;

  public static final int space_around = 2131363705;

  public static final int space_between = 2131363706;

  public static final int space_evenly = 2131363707;

  public static final int spacer = 2131363708;

  public static final int special_effects_controller_view_tag = 2131363709;

  public static final int speed_holder = 2131363710;

  public static final int speed_panel = 2131363711;

  public static final int spherical_gl_surface_view = 2131363712;

  public static final int spinner = 2131363713;

  public static final int spline = 2131363714;

  public static final int split_action_bar = 2131363715;

  public static final int spread = 2131363716;

  public static final int spread_inside = 2131363717;

  public static final int spring = 2131363718;

  public static final int square = 2131363719;

  public static final int src_atop = 2131363720;

  public static final int src_in = 2131363721;

  public static final int src_over = 2131363722;

  public static final int srv_scan = 2131363723;

  public static final int ssl_alert = 2131363724;

  public static final int standard = 2131363725;

  /**
   * start, its camel-case forms startHorizontal to startVertical, and then start_date hold
   * 2131363726 to 2131363731, following H < I < T < V < '_'.
   */
  public static final int start = 2131363726;

  public static final int startHorizontal = 2131363727;

  public static final int startInside = 2131363728;

  public static final int startToEnd = 2131363729;

  public static final int startVertical = 2131363730;

  public static final int start_date = 2131363731;

  public static final int staticLayout = 2131363732;

  public static final int staticPostLayout = 2131363733;

  public static final int status_bar_latest_event_content = 2131363734;

  public static final int step2_divider = 2131363735;

  public static final int step4_divider = 2131363736;

  public static final int stop = 2131363737;

  public static final int storage_allow = 2131363738;

  public static final int storage_refuse = 2131363739;

  public static final int storage_setting = 2131363740;

  public static final int stretch = 2131363741;

  public static final int submenuarrow = 2131363742;

  public static final int submit_area = 2131363743;

  public static final int supportScrollUp = 2131363744;

  /**
   * surfaceView and surface_view differ only in case and underscore. They hold 2131363745 and
   * 2131363746, so each must be named exactly.
   */
  public static final int surfaceView = 2131363745;

  public static final int surface_view = 2131363746;

  public static final int sv_debug = 2131363747;

  public static final int sv_history = 2131363748;

  /**
   * switchWidget at 2131363749 comes before every switch_ name because 'W' (87) is below '_' (95).
   * switch_ad_block follows at 2131363750.
   */
  public static final int switchWidget = 2131363749;

  public static final int switch_ad_block = 2131363750;

  public static final int switch_auto_install = 2131363751;

  public static final int switch_auto_rotate = 2131363752;

  public static final int switch_auto_save = 2131363753;

  public static final int switch_backstage_hide = 2131363754;

  public static final int switch_close_while_exit = 2131363755;

  public static final int switch_enable_ad_filter = 2131363756;

  public static final int switch_enable_cookie = 2131363757;

  public static final int switch_enable_filter = 2131363758;

  public static final int switch_enable_js = 2131363759;

  public static final int switch_enable_notify = 2131363760;

  public static final int switch_force_zoom = 2131363761;

  public static final int switch_hide_status = 2131363762;

  public static final int switch_indent = 2131363763;

  public static final int switch_jh = 2131363764;

  public static final int switch_keep_screen = 2131363765;

  public static final int switch_multi_search = 2131363766;

  public static final int switch_never_save_password = 2131363767;

  public static final int switch_no_tracing = 2131363768;

  public static final int switch_player = 2131363769;

  public static final int switch_reading_float = 2131363770;

  public static final int switch_safe_browse = 2131363771;

  public static final int switch_stop_popup = 2131363772;

  public static final int switch_t2s = 2131363773;

  public static final int switch_third_cookie = 2131363774;

  public static final int switch_volume_key = 2131363775;

  /**
   * tabMode precedes tab_bookshelf and tab_layout because 'M' (77) is below '_'. That gives
   * 2131363776, 2131363777 and 2131363778.
   */
  public static final int tabMode = 2131363776;

  public static final int tab_bookshelf = 2131363777;

  public static final int tab_layout = 2131363778;

  public static final int tag_accessibility_actions = 2131363779;

  public static final int tag_accessibility_clickable_spans = 2131363780;

  public static final int tag_accessibility_heading = 2131363781;

  public static final int tag_accessibility_pane_title = 2131363782;

  public static final int tag_on_apply_window_listener = 2131363783;

  public static final int tag_on_receive_content_listener = 2131363784;

  public static final int tag_on_receive_content_mime_types = 2131363785;

  public static final int tag_screen_reader_focusable = 2131363786;

  public static final int tag_state_description = 2131363787;

  public static final int tag_transition_group = 2131363788;

  public static final int tag_unhandled_key_event_manager = 2131363789;

  public static final int tag_unhandled_key_listeners = 2131363790;

  public static final int tag_window_insets_animation_callback = 2131363791;

  public static final int test_checkbox_android_button_tint = 2131363792;

  public static final int test_checkbox_app_button_tint = 2131363793;

  public static final int test_radiobutton_android_button_tint = 2131363794;

  public static final int test_radiobutton_app_button_tint = 2131363795;

  /**
   * text, text2, textEnd, textSpacerNoButtons, textSpacerNoTitle, textStart and textTop come
   * before text_bottom_page_count. '2' (50) is below every uppercase letter, and uppercase letters
   * are below '_'. So text is 2131363796 and text_bottom_page_count is 2131363803.
   */
  public static final int text = 2131363796;

  public static final int text2 = 2131363797;

  public static final int textEnd = 2131363798;

  public static final int textSpacerNoButtons = 2131363799;

  public static final int textSpacerNoTitle = 2131363800;

  public static final int textStart = 2131363801;

  public static final int textTop = 2131363802;

  /**
   * First underscored text name, 2011 places after ALL, at 2131363803.
   */
  public static final int text_bottom_page_count = 2131363803;

  public static final int text_content = 2131363804;

  public static final int text_download = 2131363805;

  public static final int text_input_end_icon = 2131363806;

  public static final int text_input_error_icon = 2131363807;

  public static final int text_input_start_icon = 2131363808;

  public static final int text_name = 2131363809;

  public static final int text_settings_web_text_size = 2131363810;

  public static final int text_settings_web_text_size_content = 2131363811;

  public static final int text_settings_web_text_size_sample = 2131363812;

  public static final int text_settings_web_text_size_title = 2131363813;

  public static final int text_size = 2131363814;

  public static final int text_status = 2131363815;

  public static final int text_title = 2131363816;

  public static final int text_url = 2131363817;

  public static final int textinput_counter = 2131363818;

  public static final int textinput_error = 2131363819;

  public static final int textinput_helper_text = 2131363820;

  public static final int textinput_placeholder = 2131363821;

  public static final int textinput_prefix_text = 2131363822;

  public static final int textinput_suffix_text = 2131363823;

  public static final int texture_view = 2131363824;

  public static final int time = 2131363825;

  public static final int timepicker = 2131363826;

  public static final int tip_title = 2131363827;

  /**
   * title, titleDividerNoCustom, title_bar, title_scan and title_template hold 2131363828 to
   * 2131363832, with uppercase before '_' as elsewhere in this class.
   */
  public static final int title = 2131363828;

  public static final int titleDividerNoCustom = 2131363829;

  public static final int title_bar = 2131363830;

  public static final int title_scan = 2131363831;

  public static final int title_template = 2131363832;

  public static final int toggle = 2131363833;

  public static final int toolbar = 2131363834;

  public static final int toolbar_back = 2131363835;

  public static final int toolbar_frame = 2131363836;

  public static final int toolbar_layout = 2131363837;

  public static final int toolbar_title = 2131363838;

  public static final int toolbox_content = 2131363839;

  /**
   * Lowercase counterpart of TOP. It holds 2131363840, 2028 above TOP's 2131361812.
   */
  public static final int top = 2131363840;

  /**
   * topPanel and topPopupContainer follow top. 'a' (97) is below 'o' (111) after 'topP', so the
   * values are 2131363841 and 2131363842.
   */
  public static final int topPanel = 2131363841;

  public static final int topPopupContainer = 2131363842;

  public static final int touch_outside = 2131363843;

  public static final int transitionToEnd = 2131363844;

  public static final int transitionToStart = 2131363845;

  public static final int transition_current_scene = 2131363846;

  public static final int transition_layout_save = 2131363847;

  public static final int transition_position = 2131363848;

  public static final int transition_scene_layoutid_cache = 2131363849;

  public static final int transition_transform = 2131363850;

  public static final int translate_content = 2131363851;

  public static final int triangle = 2131363852;

  public static final int tt_appdownloader_action = 2131363853;

  public static final int tt_appdownloader_desc = 2131363854;

  public static final int tt_appdownloader_download_progress = 2131363855;

  public static final int tt_appdownloader_download_progress_new = 2131363856;

  public static final int tt_appdownloader_download_size = 2131363857;

  public static final int tt_appdownloader_download_status = 2131363858;

  public static final int tt_appdownloader_download_success = 2131363859;

  public static final int tt_appdownloader_download_success_size = 2131363860;

  public static final int tt_appdownloader_download_success_status = 2131363861;

  public static final int tt_appdownloader_download_text = 2131363862;

  public static final int tt_appdownloader_icon = 2131363863;

  public static final int tt_appdownloader_root = 2131363864;

  public static final int tt_id_render_tag = 2131363865;

  public static final int tt_id_root_web_view = 2131363866;

  public static final int tt_install_button = 2131363867;

  public static final int tt_install_desc = 2131363868;

  public static final int tt_install_icon = 2131363869;

  public static final int tt_install_root = 2131363870;

  public static final int tt_install_subtitle = 2131363871;

  public static final int tt_mediation_admob_developer_view_root_tag_key = 2131363872;

  public static final int tt_mediation_admob_developer_view_tag_key = 2131363873;

  public static final int tt_mediation_gdt_developer_view_logo_tag_key = 2131363874;

  public static final int tt_mediation_gdt_developer_view_root_tag_key = 2131363875;

  public static final int tt_mediation_gdt_developer_view_tag_key = 2131363876;

  public static final int tt_mediation_mtg_ad_choice = 2131363877;

  public static final int tt_shake_tag_key = 2131363878;

  /**
   * tvIcpInfo, tvPrivacy and tvProtocol come before all tv_ names because uppercase letters sort
   * below '_'. They hold 2131363879 to 2131363881, and tv_account holds 2131363882.
   */
  public static final int tvIcpInfo = 2131363879;

  public static final int tvPrivacy = 2131363880;

  public static final int tvProtocol = 2131363881;

  public static final int tv_account = 2131363882;

  public static final int tv_account_copy = 2131363883;

  public static final int tv_action = 2131363884;

  public static final int tv_action_bookshelf = 2131363885;

  public static final int tv_action_feedback = 2131363886;

  public static final int tv_action_retry = 2131363887;

  public static final int tv_action_web = 2131363888;

  public static final int tv_ad_count = 2131363889;

  public static final int tv_ad_filter = 2131363890;

  public static final int tv_ad_filter_count = 2131363891;

  public static final int tv_add_to_bookmark = 2131363892;

  public static final int tv_add_to_collect = 2131363893;

  public static final int tv_add_to_reading = 2131363894;

  public static final int tv_address = 2131363895;

  public static final int tv_analyse = 2131363896;

  public static final int tv_apk = 2131363897;

  public static final int tv_apk_count = 2131363898;

  public static final int tv_app_detail = 2131363899;

  public static final int tv_app_developer = 2131363900;

  public static final int tv_app_name = 2131363901;

  public static final int tv_app_privacy = 2131363902;

  public static final int tv_app_version = 2131363903;

  public static final int tv_audio = 2131363904;

  public static final int tv_audio_count = 2131363905;

  public static final int tv_auth_desc = 2131363906;

  public static final int tv_auth_title = 2131363907;

  public static final int tv_auto_save = 2131363908;

  public static final int tv_back = 2131363909;

  public static final int tv_batch = 2131363910;

  public static final int tv_bd_hot = 2131363911;

  public static final int tv_bd_hot_desc = 2131363912;

  public static final int tv_bg = 2131363913;

  public static final int tv_birth = 2131363914;

  public static final int tv_bk = 2131363915;

  public static final int tv_blur = 2131363916;

  public static final int tv_blur_bottom = 2131363917;

  public static final int tv_book = 2131363918;

  public static final int tv_book_count = 2131363919;

  public static final int tv_book_title = 2131363920;

  public static final int tv_book_type = 2131363921;

  public static final int tv_bookmark = 2131363922;

  public static final int tv_bookmark_done = 2131363923;

  public static final int tv_bookmark_history = 2131363924;

  public static final int tv_bookmark_toast = 2131363925;

  public static final int tv_bookshelf = 2131363926;

  public static final int tv_bookshelf_done = 2131363927;

  public static final int tv_boot = 2131363928;

  public static final int tv_bottom_ad_count = 2131363929;

  public static final int tv_bottom_address = 2131363930;

  public static final int tv_bottom_count = 2131363931;

  public static final int tv_bottom_domain = 2131363932;

  public static final int tv_bottom_notify_count = 2131363933;

  public static final int tv_button = 2131363934;

  public static final int tv_cancel = 2131363935;

  public static final int tv_catalog_feedback = 2131363936;

  public static final int tv_catalog_retry = 2131363937;

  public static final int tv_category = 2131363938;

  public static final int tv_category_choose_info = 2131363939;

  public static final int tv_chapter_title = 2131363940;

  public static final int tv_chapter_url = 2131363941;

  public static final int tv_choose = 2131363942;

  public static final int tv_choose_info = 2131363943;

  public static final int tv_clean_mode = 2131363944;

  public static final int tv_clear = 2131363945;

  public static final int tv_close = 2131363946;

  public static final int tv_cn = 2131363947;

  public static final int tv_collect = 2131363948;

  public static final int tv_collect_done = 2131363949;

  public static final int tv_com = 2131363950;

  public static final int tv_comment = 2131363951;

  public static final int tv_confirm = 2131363952;

  public static final int tv_content = 2131363953;

  public static final int tv_continue = 2131363954;

  public static final int tv_copy = 2131363955;

  public static final int tv_copy_link = 2131363956;

  public static final int tv_copyright = 2131363957;

  public static final int tv_could_sync = 2131363958;

  public static final int tv_could_sync_time = 2131363959;

  public static final int tv_count = 2131363960;

  public static final int tv_count_down = 2131363961;

  public static final int tv_count_focus = 2131363962;

  public static final int tv_cover_title = 2131363963;

  public static final int tv_current = 2131363964;

  public static final int tv_current_l = 2131363965;

  public static final int tv_dark_mode = 2131363966;

  public static final int tv_date = 2131363967;

  public static final int tv_debug = 2131363968;

  public static final int tv_debug_title = 2131363969;

  public static final int tv_delete = 2131363970;

  public static final int tv_delete_content = 2131363971;

  public static final int tv_delete_title = 2131363972;

  public static final int tv_desc = 2131363973;

  public static final int tv_description = 2131363974;

  public static final int tv_detail_analyse = 2131363975;

  public static final int tv_detail_analyse_result = 2131363976;

  public static final int tv_detail_code = 2131363977;

  public static final int tv_detail_code_desc = 2131363978;

  public static final int tv_detail_code_result = 2131363979;

  public static final int tv_detail_feedback = 2131363980;

  public static final int tv_detail_https = 2131363981;

  public static final int tv_detail_net = 2131363982;

  public static final int tv_detail_net_dns = 2131363983;

  public static final int tv_detail_net_ip = 2131363984;

  public static final int tv_detail_net_mobile = 2131363985;

  public static final int tv_detail_net_wifi = 2131363986;

  public static final int tv_detail_proxy = 2131363987;

  public static final int tv_detail_proxy_status = 2131363988;

  public static final int tv_detail_proxy_type = 2131363989;

  public static final int tv_detail_site = 2131363990;

  public static final int tv_detail_site_dns = 2131363991;

  public static final int tv_detail_site_dns_count = 2131363992;

  public static final int tv_detail_site_https = 2131363993;

  public static final int tv_detail_site_ns_records = 2131363994;

  public static final int tv_detail_site_url = 2131363995;

  public static final int tv_detect = 2131363996;

  public static final int tv_device = 2131363997;

  public static final int tv_domain = 2131363998;

  public static final int tv_done = 2131363999;

  /**
   * Holds 2131364000, 2208 places after ALL (2131361792 + 2208).
   */
  public static final int tv_dot = 2131364000;

  public static final int tv_download = 2131364001;

  public static final int tv_download_do = 2131364002;

  public static final int tv_download_ignore = 2131364003;

  public static final int tv_download_name = 2131364004;

  public static final int tv_download_size = 2131364005;

  public static final int tv_download_title = 2131364006;

  public static final int tv_download_toast = 2131364007;

  public static final int tv_du = 2131364008;

  public static final int tv_duration = 2131364009;

  public static final int tv_duration_l = 2131364010;

  public static final int tv_edit_batch = 2131364011;

  public static final int tv_edit_copy = 2131364012;

  public static final int tv_edit_delete = 2131364013;

  public static final int tv_edit_done = 2131364014;

  public static final int tv_edit_link = 2131364015;

  public static final int tv_edit_pick = 2131364016;

  public static final int tv_empty = 2131364017;

  public static final int tv_engine = 2131364018;

  public static final int tv_engine_multi = 2131364019;

  public static final int tv_error = 2131364020;

  public static final int tv_error_analyse = 2131364021;

  public static final int tv_error_analysing = 2131364022;

  public static final int tv_error_auto_feedback = 2131364023;

  public static final int tv_error_cause = 2131364024;

  public static final int tv_error_detail = 2131364025;

  public static final int tv_error_https = 2131364026;

  public static final int tv_error_loading = 2131364027;

  public static final int tv_error_msg = 2131364028;

  public static final int tv_error_net_fix = 2131364029;

  public static final int tv_error_net_fix_1 = 2131364030;

  public static final int tv_error_net_fix_2 = 2131364031;

  public static final int tv_error_net_fix_2_1 = 2131364032;

  public static final int tv_error_net_fix_2_no = 2131364033;

  public static final int tv_error_net_fix_3 = 2131364034;

  public static final int tv_error_net_fix_3_2 = 2131364035;

  public static final int tv_error_net_fix_3_3 = 2131364036;

  public static final int tv_error_net_fix_3_no = 2131364037;

  public static final int tv_error_net_fix_4 = 2131364038;

  public static final int tv_error_net_fix_tip = 2131364039;

  public static final int tv_error_retry = 2131364040;

  public static final int tv_error_search = 2131364041;

  public static final int tv_error_title = 2131364042;

  public static final int tv_exist = 2131364043;

  public static final int tv_expire = 2131364044;

  public static final int tv_extract_info = 2131364045;

  public static final int tv_extract_toast = 2131364046;

  public static final int tv_fav_count = 2131364047;

  public static final int tv_fav_time = 2131364048;

  public static final int tv_fav_title = 2131364049;

  public static final int tv_filter = 2131364050;

  public static final int tv_flash = 2131364051;

  public static final int tv_float_current = 2131364052;

  public static final int tv_float_percent = 2131364053;

  public static final int tv_focus = 2131364054;

  public static final int tv_folder = 2131364055;

  public static final int tv_font = 2131364056;

  public static final int tv_font_value = 2131364057;

  public static final int tv_footprint = 2131364058;

  public static final int tv_from = 2131364059;

  public static final int tv_from_clipboard = 2131364060;

  public static final int tv_from_clipboard_bottom = 2131364061;

  public static final int tv_from_clipboard_content = 2131364062;

  public static final int tv_from_clipboard_content_bottom = 2131364063;

  public static final int tv_fun = 2131364064;

  public static final int tv_fun_book = 2131364065;

  public static final int tv_fun_comic = 2131364066;

  public static final int tv_fun_game = 2131364067;

  public static final int tv_fun_tv = 2131364068;

  public static final int tv_gender = 2131364069;

  public static final int tv_get_code = 2131364070;

  public static final int tv_give_up = 2131364071;

  public static final int tv_health = 2131364072;

  public static final int tv_hide_status = 2131364073;

  public static final int tv_history = 2131364074;

  public static final int tv_history_done = 2131364075;

  public static final int tv_history_title = 2131364076;

  public static final int tv_holder = 2131364077;

  public static final int tv_host = 2131364078;

  public static final int tv_hot_tag = 2131364079;

  public static final int tv_how_scan = 2131364080;

  public static final int tv_https = 2131364081;

  public static final int tv_icon = 2131364082;

  public static final int tv_icp_info = 2131364083;

  public static final int tv_image = 2131364084;

  public static final int tv_image_count = 2131364085;

  public static final int tv_image_path = 2131364086;

  public static final int tv_import = 2131364087;

  public static final int tv_incognito_desc = 2131364088;

  public static final int tv_incognito_mode = 2131364089;

  public static final int tv_indent = 2131364090;

  public static final int tv_index = 2131364091;

  public static final int tv_info = 2131364092;

  public static final int tv_install_tip = 2131364093;

  public static final int tv_intercept = 2131364094;

  public static final int tv_intercept_ignore = 2131364095;

  public static final int tv_intercept_open = 2131364096;

  public static final int tv_js_message = 2131364097;

  public static final int tv_js_title = 2131364098;

  public static final int tv_keep_screen = 2131364099;

  public static final int tv_kick = 2131364100;

  public static final int tv_light = 2131364101;

  public static final int tv_line = 2131364102;

  public static final int tv_load_fail = 2131364103;

  public static final int tv_load_none = 2131364104;

  public static final int tv_loading = 2131364105;

  public static final int tv_local_title = 2131364106;

  public static final int tv_long_press_tip = 2131364107;

  public static final int tv_message = 2131364108;

  public static final int tv_meta = 2131364109;

  public static final int tv_more = 2131364110;

  public static final int tv_more_bookshelf = 2131364111;

  public static final int tv_more_feedback = 2131364112;

  public static final int tv_more_retry = 2131364113;

  public static final int tv_more_web = 2131364114;

  public static final int tv_move_to = 2131364115;

  public static final int tv_msg = 2131364116;

  public static final int tv_name = 2131364117;

  public static final int tv_network_fix = 2131364118;

  public static final int tv_new_engine = 2131364119;

  public static final int tv_new_folder = 2131364120;

  public static final int tv_new_page = 2131364121;

  public static final int tv_new_rule = 2131364122;

  public static final int tv_next = 2131364123;

  public static final int tv_nickname = 2131364124;

  public static final int tv_night = 2131364125;

  public static final int tv_normal_bottom = 2131364126;

  public static final int tv_notify_content = 2131364127;

  public static final int tv_notify_count = 2131364128;

  public static final int tv_notify_do = 2131364129;

  public static final int tv_notify_ignore = 2131364130;

  public static final int tv_notify_title = 2131364131;

  public static final int tv_office = 2131364132;

  public static final int tv_office_count = 2131364133;

  public static final int tv_open = 2131364134;

  public static final int tv_orientation = 2131364135;

  public static final int tv_other = 2131364136;

  public static final int tv_other_count = 2131364137;

  public static final int tv_other_path = 2131364138;

  public static final int tv_page_content = 2131364139;

  public static final int tv_page_image = 2131364140;

  public static final int tv_pager_indicator = 2131364141;

  public static final int tv_parse_error = 2131364142;

  public static final int tv_parse_error_url = 2131364143;

  public static final int tv_parse_next = 2131364144;

  public static final int tv_parse_retry = 2131364145;

  public static final int tv_parse_return = 2131364146;

  public static final int tv_path = 2131364147;

  public static final int tv_path_title = 2131364148;

  public static final int tv_pc_mode = 2131364149;

  public static final int tv_peek = 2131364150;

  public static final int tv_permission_description = 2131364151;

  public static final int tv_permission_title = 2131364152;

  public static final int tv_phone = 2131364153;

  public static final int tv_photo = 2131364154;

  public static final int tv_pick = 2131364155;

  public static final int tv_pick_all = 2131364156;

  public static final int tv_pick_count = 2131364157;

  public static final int tv_power_player = 2131364158;

  public static final int tv_prev = 2131364159;

  public static final int tv_process = 2131364160;

  public static final int tv_prompt = 2131364161;

  public static final int tv_qqkf = 2131364162;

  public static final int tv_reading = 2131364163;

  public static final int tv_reading_done = 2131364164;

  public static final int tv_reading_progress = 2131364165;

  public static final int tv_reading_title = 2131364166;

  public static final int tv_recent_closed = 2131364167;

  public static final int tv_report = 2131364168;

  public static final int tv_reset = 2131364169;

  public static final int tv_result_desc = 2131364170;

  public static final int tv_rv_title = 2131364171;

  public static final int tv_safe = 2131364172;

  public static final int tv_save = 2131364173;

  public static final int tv_save_page = 2131364174;

  public static final int tv_scan = 2131364175;

  public static final int tv_scheme = 2131364176;

  public static final int tv_search = 2131364177;

  public static final int tv_search_content = 2131364178;

  public static final int tv_search_or_cancel = 2131364179;

  public static final int tv_search_or_cancel_bottom = 2131364180;

  public static final int tv_secure = 2131364181;

  public static final int tv_secure_detail = 2131364182;

  public static final int tv_setting = 2131364183;

  public static final int tv_share = 2131364184;

  public static final int tv_share_app = 2131364185;

  public static final int tv_sign = 2131364186;

  public static final int tv_sign_animal = 2131364187;

  public static final int tv_sign_star = 2131364188;

  public static final int tv_sign_taiji = 2131364189;

  public static final int tv_sign_zhou = 2131364190;

  public static final int tv_site = 2131364191;

  /**
   * tv_site_1 to tv_site_9 hold 2131364192 to 2131364200, so tv_site_n is 2131364191 + n. tv_site
   * itself holds 2131364191.
   */
  public static final int tv_site_1 = 2131364192;

  public static final int tv_site_2 = 2131364193;

  public static final int tv_site_3 = 2131364194;

  public static final int tv_site_4 = 2131364195;

  public static final int tv_site_5 = 2131364196;

  public static final int tv_site_6 = 2131364197;

  public static final int tv_site_7 = 2131364198;

  public static final int tv_site_8 = 2131364199;

  public static final int tv_site_9 = 2131364200;

  public static final int tv_site_domain = 2131364201;

  public static final int tv_site_title = 2131364202;

  public static final int tv_site_title_bottom = 2131364203;

  public static final int tv_site_url = 2131364204;

  public static final int tv_site_url_bottom = 2131364205;

  public static final int tv_size = 2131364206;

  /**
   * tv_sleep_15, tv_sleep_30 and tv_sleep_60 take 2131364207 to 2131364209. Text order matches
   * number order here only because all three suffixes have two digits.
   */
  public static final int tv_sleep_15 = 2131364207;

  public static final int tv_sleep_30 = 2131364208;

  public static final int tv_sleep_60 = 2131364209;

  public static final int tv_sleep_chapter = 2131364210;

  /**
   * tv_sleep_off follows tv_sleep_chapter because 'o' (111) is above 'c' (99), so it holds
   * 2131364211 after the three digit-suffixed names and chapter.
   */
  public static final int tv_sleep_off = 2131364211;

  public static final int tv_slide_down_title = 2131364212;

  public static final int tv_smart_collect = 2131364213;

  public static final int tv_sort = 2131364214;

  public static final int tv_sound_path = 2131364215;

  public static final int tv_speed = 2131364216;

  public static final int tv_sport = 2131364217;

  public static final int tv_sport_cba = 2131364218;

  public static final int tv_sport_live = 2131364219;

  public static final int tv_sport_nba = 2131364220;

  public static final int tv_sport_score = 2131364221;

  public static final int tv_ssl_tip = 2131364222;

  public static final int tv_ssl_title = 2131364223;

  public static final int tv_star = 2131364224;

  public static final int tv_status = 2131364225;

  public static final int tv_style_1 = 2131364226;

  public static final int tv_style_2 = 2131364227;

  public static final int tv_style_desc_1 = 2131364228;

  public static final int tv_style_desc_2 = 2131364229;

  public static final int tv_style_title_1 = 2131364230;

  public static final int tv_style_title_2 = 2131364231;

  public static final int tv_suggestion_title = 2131364232;

  public static final int tv_switch_display = 2131364233;

  public static final int tv_sync = 2131364234;

  public static final int tv_t2s = 2131364235;

  public static final int tv_temp = 2131364236;

  public static final int tv_test = 2131364237;

  public static final int tv_text = 2131364238;

  public static final int tv_time = 2131364239;

  public static final int tv_tip = 2131364240;

  public static final int tv_title = 2131364241;

  public static final int tv_tmp_2 = 2131364242;

  public static final int tv_toast = 2131364243;

  public static final int tv_tool_ems = 2131364244;

  public static final int tv_tool_house = 2131364245;

  public static final int tv_tool_law = 2131364246;

  public static final int tv_tool_loan = 2131364247;

  public static final int tv_tool_luna = 2131364248;

  public static final int tv_tool_trans = 2131364249;

  public static final int tv_tool_trend = 2131364250;

  public static final int tv_tool_weather = 2131364251;

  public static final int tv_toolbox = 2131364252;

  public static final int tv_tools = 2131364253;

  public static final int tv_top_domain = 2131364254;

  public static final int tv_trad_to_simp = 2131364255;

  public static final int tv_trans_baidu = 2131364256;

  public static final int tv_trans_google = 2131364257;

  public static final int tv_trans_youdao = 2131364258;

  public static final int tv_translate_page = 2131364259;

  public static final int tv_unzip = 2131364260;

  public static final int tv_upd_type = 2131364261;

  public static final int tv_update = 2131364262;

  public static final int tv_url = 2131364263;

  public static final int tv_url_tip = 2131364264;

  public static final int tv_url_title = 2131364265;

  public static final int tv_version = 2131364266;

  public static final int tv_video = 2131364267;

  public static final int tv_video_count = 2131364268;

  public static final int tv_video_desc = 2131364269;

  public static final int tv_video_path = 2131364270;

  public static final int tv_video_title = 2131364271;

  public static final int tv_video_title_l = 2131364272;

  public static final int tv_visit = 2131364273;

  public static final int tv_voice_current = 2131364274;

  public static final int tv_volume_key = 2131364275;

  public static final int tv_wiki_max = 2131364276;

  public static final int tv_wind = 2131364277;

  public static final int tv_www = 2131364278;

  public static final int tv_wxkf = 2131364279;

  public static final int tv_zip = 2131364280;

  public static final int tv_zip_count = 2131364281;

  /**
   * Holds 2131364282. It is placed after every tv_ name because 'w' (119) in 'tw' is above 'v'
   * (118).
   */
  public static final int twist_right_first_image = 2131364282;

  public static final int unchecked = 2131364283;

  public static final int uniform = 2131364284;

  public static final int unlabeled = 2131364285;

  public static final int up = 2131364286;

  public static final int useLogo = 2131364287;

  /**
   * Sorts before v_ad_holder because the digit '1' (49) is below '_' (95). It holds 2131364288.
   */
  public static final int v1 = 2131364288;

  /**
   * The v_ names all come before vertical because '_' (95) is below 'e' (101). They run from
   * 2131364289 to v_step3 at 2131364315.
   */
  public static final int v_ad_holder = 2131364289;

  public static final int v_auth_divider = 2131364290;

  public static final int v_bookmark = 2131364291;

  public static final int v_bottom_bg_normal = 2131364292;

  public static final int v_bottom_holder = 2131364293;

  public static final int v_center = 2131364294;

  public static final int v_dark_mask = 2131364295;

  public static final int v_divider = 2131364296;

  public static final int v_divider_0 = 2131364297;

  public static final int v_divider_1 = 2131364298;

  public static final int v_divider_2 = 2131364299;

  public static final int v_divider_3 = 2131364300;

  public static final int v_download = 2131364301;

  public static final int v_focus = 2131364302;

  public static final int v_gap = 2131364303;

  public static final int v_history = 2131364304;

  public static final int v_js_divider = 2131364305;

  public static final int v_progress = 2131364306;

  public static final int v_reading = 2131364307;

  public static final int v_sb_holder = 2131364308;

  public static final int v_screen_holder = 2131364309;

  public static final int v_search_bottom_holder = 2131364310;

  public static final int v_search_holder = 2131364311;

  public static final int v_ssl_divider = 2131364312;

  public static final int v_step1 = 2131364313;

  public static final int v_step2 = 2131364314;

  public static final int v_step3 = 2131364315;

  /**
   * vertical and vertical_only hold 2131364316 and 2131364317, matching horizontal and
   * horizontal_only earlier.
   */
  public static final int vertical = 2131364316;

  public static final int vertical_only = 2131364317;

  public static final int video_decoder_gl_surface_view = 2131364318;

  public static final int view_offset_helper = 2131364319;

  public static final int view_pager = 2131364320;

  public static final int view_pager_books = 2131364321;

  public static final int view_pager_bookshelf = 2131364322;

  public static final int view_pager_incognito_pages = 2131364323;

  public static final int view_pager_pages = 2131364324;

  public static final int view_pager_setting = 2131364325;

  public static final int view_transition = 2131364326;

  public static final int view_tree_lifecycle_owner = 2131364327;

  public static final int view_tree_on_back_pressed_dispatcher_owner = 2131364328;

  public static final int view_tree_saved_state_registry_owner = 2131364329;

  public static final int view_tree_view_model_store_owner = 2131364330;

  /**
   * Comes after all view_ names because 'f' (102) is above '_' (95). It holds 2131364331.
   */
  public static final int viewfinderView = 2131364331;

  public static final int visible = 2131364332;

  public static final int visible_removing_fragment_view_tag = 2131364333;

  public static final int vv_divider = 2131364334;

  public static final int web_container = 2131364335;

  public static final int web_view = 2131364336;

  public static final int west = 2131364337;

  public static final int when_playing = 2131364338;

  /**
   * withText comes before withinBounds because 'T' (84) is below 'i' (105) after the shared
   * 'with'. That gives 2131364339 and 2131364340.
   */
  public static final int withText = 2131364339;

  public static final int withinBounds = 2131364340;

  public static final int worm = 2131364341;

  /**
   * wrap, wrap_content, wrap_content_constrained and wrap_reverse take 2131364342 to 2131364345. A
   * prefix sorts before its extensions, and 'c' (99) is below 'r' (114).
   */
  public static final int wrap = 2131364342;

  public static final int wrap_content = 2131364343;

  public static final int wrap_content_constrained = 2131364344;

  public static final int wrap_reverse = 2131364345;

  /**
   * x_left and x_right hold 2131364346 and 2131364347, and sort ahead of the next name because '_'
   * (95) is below 'p' (112).
   */
  public static final int x_left = 2131364346;

  public static final int x_right = 2131364347;

  public static final int xpopup_divider = 2131364348;

  /**
   * The unsuffixed divider name comes first, then suffixes 1 and 2, as prefix then digits, at
   * 2131364348 to 2131364350.
   */
  public static final int xpopup_divider1 = 2131364349;

  public static final int xpopup_divider2 = 2131364350;

  /**
   * year comes after every 'x' name and takes 2131364351. Only zero_corner_chip and zoom remain
   * after it.
   */
  public static final int year = 2131364351;

  /**
   * Precedes zoom because 'e' (101) is below 'o' (111). It holds 2131364352.
   */
  public static final int zero_corner_chip = 2131364352;

  /**
   * Last field. It holds 2131364353, which is ALL + 2561, so the class holds 2562 values with no
   * gap. The largest value is still 16119294 below Integer.MAX_VALUE (2147483647), so every
   * constant is a positive int.
   */
  public static final int zoom = 2131364353;
}
