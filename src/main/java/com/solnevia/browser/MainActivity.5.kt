/*
 * Applies a dark or light theme to the main screen's header, search bar, side buttons and two menu
 * grids, and relays a play/pause broadcast to the shared site player. applyDarkMode styles every
 * view through binding, so it can only run once binding is assigned. It also reads the layout
 * mode, PageManager.isSupported() and three flags from the default MMKV store. The menus therefore
 * show those settings as they were when it last ran, and it must be called again after any of them
 * changes. Most menu tiles get the same three steps: a container background, an icon and a label
 * colour, each picked by darkMode.
 */
package com.solnevia.browser

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.core.content.res.ResourcesCompat
import com.solnevia.browser.base.BaseActivity
import com.solnevia.browser.databinding.ActivityMainBinding
import com.solnevia.browser.player.SitePlayer
import com.solnevia.browser.settings.user_agent.UserAgentSettings
import com.tencent.mmkv.MMKV
import w3.ActivityCallbacks
import z2.PageManager

/**
 * The activity registers as its own BaseActivity callback and bookmark-sync callback, so it
 * receives those events directly.
 */
class MainActivity : BaseActivity(), BaseActivity.ActivityCallback, ActivityCallbacks.BookmarkSyncCallback {
	/**
	 * Holds every view that applyDarkMode touches. As a lateinit property, reading it before
	 * assignment throws UninitializedPropertyAccessException, so theming must come after the
	 * binding is set.
	 */
	private lateinit var binding: ActivityMainBinding

	/**
	 * Declared inner, so each receiver keeps a reference to its MainActivity instance for as long
	 * as the receiver exists.
	 */
	inner class PlayPauseReceiver : BroadcastReceiver() {
		/**
		 * Both context and intent are nullable here. A null intent, or any action other than the
		 * one matched below, is ignored without any effect.
		 */
		override fun onReceive(context: Context?, intent: Intent?) {
			if (intent != null) {
				when (intent.action) {
					"com.solnevia.browser.player.play_pause" -> {
						// player() is only reached after isReady() returns true, so a play/pause
						// broadcast that arrives before the player is ready is dropped rather than
						// queued.
						if (SitePlayer.isReady())
							SitePlayer.player().togglePlayPause()
					}
				}
			}
		}
	}

	/**
	 * Sets each view from a dark/light resource pair. For example, with darkMode true the search
	 * bar gets lv10_rectangle_2b2b2b and dark_FFFFFF text; with false it gets lv10_rectangle_white
	 * and light_202124. A few tiles override this theme choice when a persisted flag or a platform
	 * check says so.
	 */
	private fun applyDarkMode(darkMode: Boolean) {
		// The main menu and the tools menu use the same container drawable pair, so the two panels
		// always look alike.
		binding.mainMenu.container.setBackgroundResource(if (darkMode) R.drawable.standard_rectangle_br_tl_16_dark_212121_F66756 else R.drawable.standard_rectangle_br_tl_16_light_F5F5F5_EA4335)
		// The header gets a plain colour rather than a drawable, resolved through ResourcesCompat
		// with a null theme.
		binding.headerBackground.setBackgroundColor(ResourcesCompat.getColor(resources, if (darkMode) R.color.dark_F66756 else R.color.light_EA4335, null))
		// The search bar's background, leading icon and text colour must change together.
		// Otherwise, for example, a white icon could end up on a white background.
		binding.searchBar.setBackgroundResource(if (darkMode) R.drawable.lv10_rectangle_2b2b2b else R.drawable.lv10_rectangle_white)
		// Only the start slot gets an icon; the three zeros leave the top, end and bottom slots
		// without a drawable.
		binding.searchBar.setCompoundDrawablesWithIntrinsicBounds(if (darkMode) R.drawable.ic_round_search_24_ffffff else R.drawable.ic_round_search_24_202124, 0, 0, 0)
		binding.searchBar.setTextColor(ResourcesCompat.getColor(resources, if (darkMode) R.color.dark_FFFFFF else R.color.light_202124, null))
		binding.btnRefresh.setBackgroundResource(if (darkMode) R.drawable.lv10_rectangle_2b2b2b else R.drawable.lv10_rectangle_white)
		binding.btnRefresh.setImageResource(if (darkMode) R.drawable.ic_round_refresh_24_ffffff else R.drawable.ic_round_refresh_24_202124)
		binding.btnApps.setBackgroundResource(if (darkMode) R.drawable.lv10_rectangle_2b2b2b else R.drawable.lv10_rectangle_white)
		binding.btnApps.setImageResource(if (darkMode) R.drawable.ic_round_apps_24_ffffff else R.drawable.ic_round_apps_24_202124)
		// The title uses the primary text pair. The description and detail lines share a muted
		// pair, dark_80FFFFFF or light_757575.
		binding.mainMenu.tvTitle.setTextColor(ResourcesCompat.getColor(resources, if (darkMode) R.color.dark_FFFFFF else R.color.light_202124, null))
		binding.mainMenu.tvDescription.setTextColor(ResourcesCompat.getColor(resources, if (darkMode) R.color.dark_80FFFFFF else R.color.light_757575, null))
		binding.mainMenu.tvDetail.setTextColor(ResourcesCompat.getColor(resources, if (darkMode) R.color.dark_80FFFFFF else R.color.light_757575, null))
		// The tiles from here on repeat one pattern: a container from the lv14 pair, an icon from
		// the ffffff or black/000000 pair, and a label from the dark_FFFFFF or light_202124 pair.
		binding.mainMenu.layoutBookmarks.setBackgroundResource(if (darkMode) R.drawable.lv14_rectangle_3c3c3e_red else R.drawable.lv14_rectangle_white_red)
		binding.mainMenu.ivBookmarks.setImageResource(if (darkMode) R.drawable.ic_rounded_bookmarks_24_ffffff else R.drawable.ic_rounded_bookmarks_24_black)
		binding.mainMenu.tvBookmarks.setTextColor(ResourcesCompat.getColor(resources, if (darkMode) R.color.dark_FFFFFF else R.color.light_202124, null))
		binding.mainMenu.layoutNews.setBackgroundResource(if (darkMode) R.drawable.lv14_rectangle_3c3c3e_red else R.drawable.lv14_rectangle_white_red)
		binding.mainMenu.ivNews.setImageResource(if (darkMode) R.drawable.ic_rounded_newspaper_24_ffffff else R.drawable.ic_rounded_newspaper_24_3d3d3d)
		binding.mainMenu.tvNews.setTextColor(ResourcesCompat.getColor(resources, if (darkMode) R.color.dark_FFFFFF else R.color.light_202124, null))
		binding.mainMenu.layoutDownloads.setBackgroundResource(if (darkMode) R.drawable.lv14_rectangle_3c3c3e_red else R.drawable.lv14_rectangle_white_red)
		binding.mainMenu.ivDownloads.setImageResource(if (darkMode) R.drawable.ic_rounded_131_download_24_ffffff else R.drawable.ic_rounded_131_download_24_black)
		binding.mainMenu.tvDownloads.setTextColor(ResourcesCompat.getColor(resources, if (darkMode) R.color.dark_FFFFFF else R.color.light_202124, null))
		binding.mainMenu.layoutPremium.setBackgroundResource(if (darkMode) R.drawable.lv14_rectangle_3c3c3e_red else R.drawable.lv14_rectangle_white_red)
		binding.mainMenu.ivPremium.setImageResource(if (darkMode) R.drawable.ic_rounded_premium_24_ffffff else R.drawable.ic_rounded_premium_24_000000)
		binding.mainMenu.tvPremium.setTextColor(ResourcesCompat.getColor(resources, if (darkMode) R.color.dark_FFFFFF else R.color.light_202124, null))
		binding.mainMenu.layoutSearch.setBackgroundResource(if (darkMode) R.drawable.lv14_rectangle_3c3c3e_red else R.drawable.lv14_rectangle_white_red)
		binding.mainMenu.ivSearch.setImageResource(if (darkMode) R.drawable.ic_rounded_search_24_ffffff else R.drawable.ic_rounded_search_24_000000)
		binding.mainMenu.tvSearch.setTextColor(ResourcesCompat.getColor(resources, if (darkMode) R.color.dark_FFFFFF else R.color.light_202124, null))
		binding.mainMenu.layoutMore.setBackgroundResource(if (darkMode) R.drawable.lv14_rectangle_3c3c3e_red else R.drawable.lv14_rectangle_white_red)
		binding.mainMenu.ivMore.setImageResource(if (darkMode) R.drawable.ic_rounded_more_vert_24_ffffff else R.drawable.ic_rounded_more_vert_24_000000)
		binding.mainMenu.tvMore.setTextColor(ResourcesCompat.getColor(resources, if (darkMode) R.color.dark_FFFFFF else R.color.light_202124, null))
		// A layout mode of exactly 1 selects the dashboard icon and the main_page_layout_mode_new
		// label. Any other value selects the grid icon and the _old label. The label text depends
		// only on the mode, not on darkMode.
		if (getLayoutMode() == 1) {
			binding.mainMenu.ivPageMode.setImageResource(if (darkMode) R.drawable.ic_rounded_dashboard_24_ffffff else R.drawable.ic_rounded_dashboard_24_black)
			binding.mainMenu.tvPageMode.text = getString(R.string.main_page_layout_mode_new)
		} else {
			binding.mainMenu.ivPageMode.setImageResource(if (darkMode) R.drawable.ic_rounded_grid_view_24_ffffff else R.drawable.ic_rounded_grid_view_24_black)
			binding.mainMenu.tvPageMode.text = getString(R.string.main_page_layout_mode_old)
		}
		// The page-mode tile's background and label colour are set after the branch, so both modes
		// share them.
		binding.mainMenu.layoutPageMode.setBackgroundResource(if (darkMode) R.drawable.lv14_rectangle_3c3c3e_red else R.drawable.lv14_rectangle_white_red)
		binding.mainMenu.tvPageMode.setTextColor(ResourcesCompat.getColor(resources, if (darkMode) R.color.dark_FFFFFF else R.color.light_202124, null))
		binding.mainMenu.layoutDesktop.setBackgroundResource(if (darkMode) R.drawable.lv14_rectangle_3c3c3e_red else R.drawable.lv14_rectangle_white_red)
		// When isSupported() returns true, the desktop tile gets the _disabled icon and
		// light_BDBDBD text in both themes. Only when it returns false does it follow darkMode,
		// using the desktop_mac_nsfw icon pair.
		if (PageManager.isSupported()) {
			binding.mainMenu.ivDesktop.setImageResource(R.drawable.ic_rounded_desktop_mac_24_disabled)
			binding.mainMenu.tvDesktop.setTextColor(ResourcesCompat.getColor(resources, R.color.light_BDBDBD, null))
		} else {
			binding.mainMenu.ivDesktop.setImageResource(if (darkMode) R.drawable.ic_rounded_desktop_mac_nsfw_24_ffffff else R.drawable.ic_rounded_desktop_mac_nsfw_24_black)
			binding.mainMenu.tvDesktop.setTextColor(ResourcesCompat.getColor(resources, if (darkMode) R.color.dark_FFFFFF else R.color.light_202124, null))
		}
		binding.mainMenu.layoutDevTools.setBackgroundResource(if (darkMode) R.drawable.lv14_rectangle_3c3c3e_red else R.drawable.lv14_rectangle_white_red)
		binding.mainMenu.ivDevTools.setImageResource(if (darkMode) R.drawable.ic_rounded_dev_to_24_ffffff else R.drawable.ic_rounded_dev_to_24_000000)
		binding.mainMenu.tvDevTools.setTextColor(ResourcesCompat.getColor(resources, if (darkMode) R.color.dark_FFFFFF else R.color.light_202124, null))
		binding.mainMenu.layoutWeb.setBackgroundResource(if (darkMode) R.drawable.lv14_rectangle_3c3c3e_red else R.drawable.lv14_rectangle_white_red)
		binding.mainMenu.ivWeb.setImageResource(if (darkMode) R.drawable.ic_rounded_web_24_ffffff else R.drawable.ic_rounded_web_24_000000)
		binding.mainMenu.tvWeb.setTextColor(ResourcesCompat.getColor(resources, if (darkMode) R.color.dark_FFFFFF else R.color.light_202124, null))
		// The tools menu is themed in this same pass, so both menus match whichever menu the user
		// opens.
		binding.toolsMenu.container.setBackgroundResource(if (darkMode) R.drawable.standard_rectangle_br_tl_16_dark_212121_F66756 else R.drawable.standard_rectangle_br_tl_16_light_F5F5F5_EA4335)
		binding.toolsMenu.layoutCleanMode.setBackgroundResource(if (darkMode) R.drawable.lv14_rectangle_3c3c3e_red else R.drawable.lv14_rectangle_white_red)
		// The default MMKV instance is fetched once and reused for the three flag reads below.
		val mmkv = MMKV.defaultMMKV()
		// A missing "clean_mode" key reads as false, so on first run the broom tile is themed
		// normally.
		val cleanMode = mmkv.getBoolean("clean_mode", false)
		// With the flag on, the tile shows a fixed _enabled icon and light_BDBDBD text whatever
		// darkMode is. For example, clean_mode true with darkMode false gives
		// ic_rounded_broom_24_enabled with a grey label, not the 000000 icon.
		if (cleanMode) {
			binding.toolsMenu.ivCleanMode.setImageResource(R.drawable.ic_rounded_broom_24_enabled)
			binding.toolsMenu.tvCleanMode.setTextColor(ResourcesCompat.getColor(resources, R.color.light_BDBDBD, null))
		} else {
			binding.toolsMenu.ivCleanMode.setImageResource(if (darkMode) R.drawable.ic_rounded_broom_24_ffffff else R.drawable.ic_rounded_broom_24_000000)
			binding.toolsMenu.tvCleanMode.setTextColor(ResourcesCompat.getColor(resources, if (darkMode) R.color.dark_FFFFFF else R.color.light_202124, null))
		}
		binding.toolsMenu.layoutUserAgent.setBackgroundResource(if (darkMode) R.drawable.lv14_rectangle_3c3c3e_red else R.drawable.lv14_rectangle_white_red)
		// When "ua" is absent, the value comes from UserAgentSettings.defaultUserAgent(), so the
		// tile's first look depends on that default.
		val ua = mmkv.getInt("ua", UserAgentSettings.defaultUserAgent())
		// Only a stored value of exactly 2 selects the _enabled script icon and grey label. Every
		// other value follows the theme pair.
		if (ua == 2) {
			binding.toolsMenu.ivUserAgent.setImageResource(R.drawable.ic_rounded_script_24_enabled)
			binding.toolsMenu.tvUserAgent.setTextColor(ResourcesCompat.getColor(resources, R.color.light_BDBDBD, null))
		} else {
			binding.toolsMenu.ivUserAgent.setImageResource(if (darkMode) R.drawable.ic_rounded_script_24_ffffff else R.drawable.ic_rounded_script_24_000000)
			binding.toolsMenu.tvUserAgent.setTextColor(ResourcesCompat.getColor(resources, if (darkMode) R.color.dark_FFFFFF else R.color.light_202124, null))
		}
		binding.toolsMenu.layoutImages.setBackgroundResource(if (darkMode) R.drawable.lv14_rectangle_3c3c3e_red else R.drawable.lv14_rectangle_white_red)
		binding.toolsMenu.ivImages.setImageResource(if (darkMode) R.drawable.ic_rounded_imagesmode_24_ffffff else R.drawable.ic_rounded_imagesmode_24_000000)
		binding.toolsMenu.tvImages.setTextColor(ResourcesCompat.getColor(resources, if (darkMode) R.color.dark_FFFFFF else R.color.light_202124, null))
		binding.toolsMenu.layoutColorFill.setBackgroundResource(if (darkMode) R.drawable.lv14_rectangle_3c3c3e_red else R.drawable.lv14_rectangle_white_red)
		binding.toolsMenu.ivColorFill.setImageResource(if (darkMode) R.drawable.ic_rounded_format_color_fill_24_ffffff else R.drawable.ic_rounded_format_color_fill_24_000000)
		binding.toolsMenu.tvColorFill.setTextColor(ResourcesCompat.getColor(resources, if (darkMode) R.color.dark_FFFFFF else R.color.light_202124, null))
		binding.toolsMenu.layoutAddBookmark.setBackgroundResource(if (darkMode) R.drawable.lv14_rectangle_3c3c3e_red else R.drawable.lv14_rectangle_white_red)
		binding.toolsMenu.ivAddBookmark.setImageResource(if (darkMode) R.drawable.ic_rounded_bookmark_24_ffffff else R.drawable.ic_rounded_bookmark_24_000000)
		binding.toolsMenu.tvAddBookmark.setTextColor(ResourcesCompat.getColor(resources, if (darkMode) R.color.dark_FFFFFF else R.color.light_202124, null))
		binding.toolsMenu.layoutFingerprint.setBackgroundResource(if (darkMode) R.drawable.lv14_rectangle_3c3c3e_red else R.drawable.lv14_rectangle_white_red)
		binding.toolsMenu.ivFingerprint.setImageResource(if (darkMode) R.drawable.ic_rounded_fingerprint_24_ffffff else R.drawable.ic_rounded_fingerprint_24_000000)
		binding.toolsMenu.tvFingerprint.setTextColor(ResourcesCompat.getColor(resources, if (darkMode) R.color.dark_FFFFFF else R.color.light_202124, null))
		binding.toolsMenu.layoutDns.setBackgroundResource(if (darkMode) R.drawable.lv14_rectangle_3c3c3e_red else R.drawable.lv14_rectangle_white_red)
		binding.toolsMenu.ivDns.setImageResource(if (darkMode) R.drawable.ic_rounded_dns_24_ffffff else R.drawable.ic_rounded_dns_24_000000)
		binding.toolsMenu.tvDns.setTextColor(ResourcesCompat.getColor(resources, if (darkMode) R.color.dark_FFFFFF else R.color.light_202124, null))
		binding.toolsMenu.layoutEightBall.setBackgroundResource(if (darkMode) R.drawable.lv14_rectangle_3c3c3e_red else R.drawable.lv14_rectangle_white_red)
		binding.toolsMenu.ivEightBall.setImageResource(if (darkMode) R.drawable.ic_rounded_eight_ball_24_ffffff else R.drawable.ic_rounded_eight_ball_24_000000)
		binding.toolsMenu.tvEightBall.setTextColor(ResourcesCompat.getColor(resources, if (darkMode) R.color.dark_FFFFFF else R.color.light_202124, null))
		binding.toolsMenu.layoutMap.setBackgroundResource(if (darkMode) R.drawable.lv14_rectangle_3c3c3e_red else R.drawable.lv14_rectangle_white_red)
		binding.toolsMenu.ivMap.setImageResource(if (darkMode) R.drawable.ic_rounded_map_24_ffffff else R.drawable.ic_rounded_map_24_000000)
		binding.toolsMenu.tvMap.setTextColor(ResourcesCompat.getColor(resources, if (darkMode) R.color.dark_FFFFFF else R.color.light_202124, null))
		binding.toolsMenu.layoutPlayerInject.setBackgroundResource(if (darkMode) R.drawable.lv14_rectangle_3c3c3e_red else R.drawable.lv14_rectangle_white_red)
		// Unlike "clean_mode", this key defaults to true, so when it is absent the player-inject
		// tile starts in its enabled look.
		val switchPlayerInject = mmkv.getBoolean("switch_player_inject", true)
		// This follows the same enabled/themed split as clean mode. With the flag on,
		// ic_rounded_raibow_24_enabled and light_BDBDBD are used in both themes.
		if (switchPlayerInject) {
			binding.toolsMenu.ivPlayerInject.setImageResource(R.drawable.ic_rounded_raibow_24_enabled)
			binding.toolsMenu.tvPlayerInject.setTextColor(ResourcesCompat.getColor(resources, R.color.light_BDBDBD, null))
		} else {
			binding.toolsMenu.ivPlayerInject.setImageResource(if (darkMode) R.drawable.ic_rounded_raibow_24_ffffff else R.drawable.ic_rounded_raibow_24_000000)
			binding.toolsMenu.tvPlayerInject.setTextColor(ResourcesCompat.getColor(resources, if (darkMode) R.color.dark_FFFFFF else R.color.light_202124, null))
		}
	}
}
