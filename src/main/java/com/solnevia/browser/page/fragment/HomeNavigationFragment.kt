/*
 * Shows a home page of tappable cards (hot, video, and tool, sign, fun and sport grids), and each
 * card opens a fixed SearchSite address in the parent HomeFragment. initViews sizes the status-bar
 * spacer, wires each card's click to a handler that passes its SearchSite to openSite, and paints
 * the light or dark theme through applyDarkMode. That theme pass runs again on configuration
 * changes and on every resume except the first, which a flag in HomeNavigationFragmentModel skips.
 * Each resume also resets the top margin of the card spacer from a home style stored in MMKV.
 */
package com.solnevia.browser.page.fragment

import android.content.res.Configuration
import android.view.View
import android.view.ViewGroup
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.createViewModelLazy
import com.solnevia.browser.R
import com.solnevia.browser.base.BaseFragment
import com.solnevia.browser.databinding.FragmentHomeNavigationBinding
import com.solnevia.browser.ui.Availability
import com.tencent.mmkv.MMKV
import app.pages.SearchSite
import app.sync.AppConfigStore
import app.util3.DensityUtils
import app.util2.ScreenUtils

class HomeNavigationFragment : BaseFragment<FragmentHomeNavigationBinding>(R.layout.fragment_home_navigation), Availability {

    /**
     * Resolved on first access, so the parent cast in getParentHomeFragment runs at the first card
     * tap rather than at construction, and its result is reused afterwards.
     */
    private val parentLazy = lazy { getParentHomeFragment() }

    /**
     * Scoped to this fragment's own viewModelStore with the default factory, so the model, and
     * with it the isEnabled flag, is kept across configuration changes as fragment ViewModels are.
     */
    private val viewModelLazy =
        createViewModelLazy(HomeNavigationFragmentModel::class, { viewModelStore }, factoryProducer = { defaultViewModelProviderFactory })

    private val viewModel by viewModelLazy

    /**
     * Always reports this page as not available to whatever checks Availability.
     */
    override fun isAvailable(): Boolean = false

    override fun getPageName(): String {
        return "home-nav"
    }

    override fun createBinding(rootView: View): FragmentHomeNavigationBinding {
        return FragmentHomeNavigationBinding.bind(rootView)
    }

    override fun initViews() {
        // The status-bar spacer is resized only when the measured status bar is taller than the
        // value DensityUtils.dip2px gives for 20f. For example, with a threshold of 60 and a
        // status bar of 72 the spacer becomes 72 tall, while at 48 it keeps the height from its
        // layout. Without a context nothing is resized.
        val parentView = context
        if (null != parentView) {
            val statusBarHeight = ScreenUtils.getStatusBarHeight(parentView)
            if (statusBarHeight > DensityUtils.dip2px(parentView, 20f)) {
                val layoutParams = binding.fillStatusBar.layoutParams
                layoutParams.height = statusBarHeight
                // Reassigning the layout params is what makes the view pick up the new height.
                binding.fillStatusBar.layoutParams = layoutParams
            }
        }

        // Each card's handler maps the tap to one SearchSite constant and opens it through
        // openSite.
        binding.clHotCard.setOnClickListener {
            openBdHot(it)
        }

        binding.clVideo.setOnClickListener {
            openVideo(it)
        }

        binding.clTranslate.setOnClickListener {
            openToolTranslate(it)
        }

        binding.clEms.setOnClickListener {
            openToolEms(it)
        }

        binding.clLuna.setOnClickListener {
            openToolLuna(it)
        }

        binding.clWeather.setOnClickListener {
            openToolWeather(it)
        }

        binding.clTrend.setOnClickListener {
            openToolTrend(it)
        }

        binding.clCalculate.setOnClickListener {
            openToolCalculate(it)
        }

        binding.clHouse.setOnClickListener {
            openToolHouse(it)
        }

        binding.clLaw.setOnClickListener {
            openToolLaw(it)
        }

        binding.clSignXzcx.setOnClickListener {
            openSignXzcx(it)
        }

        binding.clSignSesx.setOnClickListener {
            openSignSesx(it)
        }

        binding.clSignSesc.setOnClickListener {
            openSignSesc(it)
        }

        binding.clSignEssjq.setOnClickListener {
            openSignEssjq(it)
        }

        binding.clComic.setOnClickListener {
            openFunComic(it)
        }

        binding.clGame.setOnClickListener {
            openFunGame(it)
        }

        binding.clTv.setOnClickListener {
            openFunTv(it)
        }

        binding.clBook.setOnClickListener {
            openFunBook(it)
        }

        binding.clLive.setOnClickListener {
            openSportLive(it)
        }

        binding.clNba.setOnClickListener {
            openSportNba(it)
        }

        binding.clCba.setOnClickListener {
            openSportCba(it)
        }

        binding.clScore.setOnClickListener {
            openSportScore(it)
        }

        // The first theme pass happens here, which is why onResume skips its first one.
        applyDarkMode(isDarkMode)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // When the configuration changes while this fragment stays alive, such as a night-mode
        // switch, the cards are repainted from the current isDarkMode value.
        applyDarkMode(isDarkMode)
    }

    override fun onResume() {
        super.onResume()
        // The margin is refreshed on every resume, before the flag check, so a home style changed
        // elsewhere takes effect even on the first resume.
        updateTopMargin()
        // isEnabled starts true, so the first resume after the model is created only clears it and
        // skips applyDarkMode, which initViews has already run. Every later resume repaints the
        // theme.
        if (viewModel.isEnabled) {
            viewModel.isEnabled = false
            return
        }
        applyDarkMode(isDarkMode)
    }

    private fun openSite(site: SearchSite) {
        // the site url holds a "###" placeholder for the configured value
        val url = site.url.replace(
            "###", AppConfigStore.getConfig().baiduFrom
        )
        homeFragment.loadUrl(url)
    }

    /**
     * Requires the parent fragment to be a HomeFragment. With any other parent, or none, the cast
     * throws at the first card tap.
     */
    private fun getParentHomeFragment(): HomeFragment {
        return parentFragment as HomeFragment
    }

    /**
     * Each open handler below opens exactly one SearchSite. The mapping from card to site is in
     * initViews.
     */
    private fun openBdHot(view: View?) {
        openSite(SearchSite.BD_HOT)
    }

    private fun openToolLaw(view: View?) {
        openSite(SearchSite.TOOL_LAW)
    }

    private fun openSignXzcx(view: View?) {
        openSite(SearchSite.SIGN_XZCX)
    }

    private fun openSignSesx(view: View?) {
        openSite(SearchSite.SIGN_SESX)
    }

    private fun openSignSesc(view: View?) {
        openSite(SearchSite.SIGN_SESC)
    }

    private fun openSignEssjq(view: View?) {
        openSite(SearchSite.SIGN_ESSJQ)
    }

    private fun openFunComic(view: View?) {
        openSite(SearchSite.FUN_COMIC)
    }

    private fun openFunGame(view: View?) {
        openSite(SearchSite.FUN_GAME)
    }

    private fun openFunTv(view: View?) {
        openSite(SearchSite.FUN_TV)
    }

    private fun openFunBook(view: View?) {
        openSite(SearchSite.FUN_BOOK)
    }

    private fun openSportLive(view: View?) {
        openSite(SearchSite.SPORT_LIVE)
    }

    private fun openVideo(view: View) {
        openSite(SearchSite.VIDEO)
    }

    private fun openSportNba(view: View) {
        openSite(SearchSite.SPORT_NBA)
    }

    private fun openSportCba(view: View) {
        openSite(SearchSite.SPORT_CBA)
    }

    private fun openSportScore(view: View) {
        openSite(SearchSite.SPORT_SCORE)
    }

    private fun openToolTranslate(view: View?) {
        openSite(SearchSite.TOOL_TRANSLATE)
    }

    private fun openToolEms(view: View?) {
        openSite(SearchSite.TOOL_EMS)
    }

    private fun openToolLuna(view: View?) {
        openSite(SearchSite.TOOL_LUNA)
    }

    private fun openToolWeather(view: View?) {
        openSite(SearchSite.TOOL_WEATHER)
    }

    private fun openToolTrend(view: View?) {
        openSite(SearchSite.TOOL_TREND)
    }

    private fun openToolCalculate(view: View?) {
        openSite(SearchSite.TOOL_CALCULATE)
    }

    private fun openToolHouse(view: View?) {
        openSite(SearchSite.TOOL_HOUSE)
    }

    /**
     * Chooses the light or dark variant of each background and text colour and applies them to
     * every card, and shows the dark mask view only in dark mode. Each call sets every value
     * outright, so repeated calls with the same flag give the same result. Icons get the same
     * drawable in both modes.
     */
    fun applyDarkMode(darkMode: Boolean) {
        binding.vDarkMask.visibility = if (darkMode) View.VISIBLE else View.GONE

        val hotBackgroundResId = if (darkMode) R.drawable.app_widget_global_background_dark else R.drawable.app_widget_global_background
        val primaryColorResId = if (darkMode) R.color.app_widget_global_text_primary_dark else R.color.app_widget_global_text_primary
        val secondaryColorResId = if (darkMode) R.color.app_widget_global_text_secondary_dark else R.color.app_widget_global_text_secondary
        val considerBackgroundResId = if (darkMode) R.drawable.app_selector_card_background_dark else R.drawable.app_selector_card_background
        val gridBackgroundResId = if (darkMode) R.drawable.app_selector_grid_background_dark else R.drawable.app_selector_grid_background
        // Colours are resolved once per call with a null theme, then shared by all cards: titles
        // get the primary colour and descriptions the secondary one.
        val primaryColor = ResourcesCompat.getColor(resources, primaryColorResId,null)
        val secondaryColor = ResourcesCompat.getColor(resources, secondaryColorResId,null)

        // The hot card uses the global widget background on its outer layout and the card selector
        // on its clickable part.
        binding.llHotCard.setBackgroundResource(hotBackgroundResId)
        binding.clHotCard.setBackgroundResource(considerBackgroundResId)
        binding.ivHotIcon.setImageResource(R.drawable.app_bg_web_home_card_bd)
        binding.tvHotTitle.setTextColor(primaryColor)
        binding.tvHotDesc.setTextColor(secondaryColor)

        binding.clVideo.setBackgroundResource(considerBackgroundResId)
        binding.ivVideoIcon.setImageResource(R.drawable.app_bg_web_home_card_video)
        binding.tvVideoTitle.setTextColor(primaryColor)
        binding.tvVideoDesc.setTextColor(secondaryColor)

        binding.tvCalculateTitle.setTextColor(primaryColor)
        binding.tvCalculateDesc.setTextColor(secondaryColor)
        binding.tvTranslateTitle.setTextColor(primaryColor)
        binding.tvLawTitle.setTextColor(primaryColor)

        // The four grid containers share one grid background, separate from the selector
        // background used by each card.
        binding.llToolGrid.setBackgroundResource(gridBackgroundResId)
        binding.llSignGrid.setBackgroundResource(gridBackgroundResId)
        binding.llFunGrid.setBackgroundResource(gridBackgroundResId)
        binding.llSportGrid.setBackgroundResource(gridBackgroundResId)

        binding.clTranslate.setBackgroundResource(considerBackgroundResId)
        binding.ivTranslateIcon.setImageResource(R.drawable.app_bg_web_home_card_translate)
        binding.tvPs3.setTextColor(primaryColor)

        binding.clEms.setBackgroundResource(considerBackgroundResId)
        binding.ivEmsIcon.setImageResource(R.drawable.app_bg_web_home_card_ems)
        binding.tvEms.setTextColor(primaryColor)

        binding.clLuna.setBackgroundResource(considerBackgroundResId)
        binding.ivLunaIcon.setImageResource(R.drawable.app_bg_web_home_card_luna)
        binding.tvLuna.setTextColor(primaryColor)

        binding.clWeather.setBackgroundResource(considerBackgroundResId)
        binding.ivWeatherIcon.setImageResource(R.drawable.app_bg_web_home_card_weather)
        binding.tvWeather.setTextColor(primaryColor)

        binding.clTrend.setBackgroundResource(considerBackgroundResId)
        binding.ivTrendIcon.setImageResource(R.drawable.app_bg_web_home_card_trend)
        binding.tvTrend.setTextColor(primaryColor)

        binding.clCalculate.setBackgroundResource(considerBackgroundResId)
        binding.ivCalculateIcon.setImageResource(R.drawable.app_bg_web_home_card_calculate)
        binding.tvCalculate.setTextColor(primaryColor)

        binding.clHouse.setBackgroundResource(considerBackgroundResId)
        binding.ivHouseIcon.setImageResource(R.drawable.app_bg_web_home_card_house)
        binding.tvHouse.setTextColor(primaryColor)

        binding.clLaw.setBackgroundResource(considerBackgroundResId)
        binding.ivLawIcon.setImageResource(R.drawable.app_bg_web_home_card_law)
        binding.tvLaw.setTextColor(primaryColor)

        binding.clSignXzcx.setBackgroundResource(considerBackgroundResId)
        binding.ivSignXzcxIcon.setImageResource(R.drawable.app_bg_web_home_card_sign_xzcx)
        binding.tvSignXzcx.setTextColor(primaryColor)

        binding.clSignSesx.setBackgroundResource(considerBackgroundResId)
        binding.ivSignSesxIcon.setImageResource(R.drawable.app_bg_web_home_card_sign_sesx)
        binding.tvSignSesx.setTextColor(primaryColor)

        binding.clSignSesc.setBackgroundResource(considerBackgroundResId)
        binding.ivSignSescIcon.setImageResource(R.drawable.app_bg_web_home_card_sign_sesc)
        binding.tvSignSesc.setTextColor(primaryColor)

        binding.clSignEssjq.setBackgroundResource(considerBackgroundResId)
        binding.ivSignSsjqIcon.setImageResource(R.drawable.app_bg_web_home_card_sign_ssjq)
        binding.tvSignSsjq.setTextColor(primaryColor)

        binding.clComic.setBackgroundResource(considerBackgroundResId)
        binding.ivComicIcon.setImageResource(R.drawable.app_bg_web_home_card_comic)
        binding.tvComic.setTextColor(primaryColor)

        binding.clGame.setBackgroundResource(considerBackgroundResId)
        binding.ivGameIcon.setImageResource(R.drawable.app_bg_web_home_card_game)
        binding.tvGame.setTextColor(primaryColor)

        binding.clTv.setBackgroundResource(considerBackgroundResId)
        binding.ivTvIcon.setImageResource(R.drawable.app_bg_web_home_card_tv)
        binding.tvTv.setTextColor(primaryColor)

        binding.clBook.setBackgroundResource(considerBackgroundResId)
        binding.ivBookIcon.setImageResource(R.drawable.app_bg_web_home_card_book)
        binding.tvBook.setTextColor(primaryColor)

        binding.clLive.setBackgroundResource(considerBackgroundResId)
        binding.ivLiveIcon.setImageResource(R.drawable.app_bg_web_home_card_live)
        binding.tvLive.setTextColor(primaryColor)

        binding.clNba.setBackgroundResource(considerBackgroundResId)
        binding.ivNbaIcon.setImageResource(R.drawable.app_bg_web_home_card_nba)
        binding.tvNba.setTextColor(primaryColor)

        binding.clCba.setBackgroundResource(considerBackgroundResId)
        binding.ivCbaIcon.setImageResource(R.drawable.app_bg_web_home_card_cba)
        binding.tvCba.setTextColor(primaryColor)

        binding.clScore.setBackgroundResource(considerBackgroundResId)
        binding.ivScoreIcon.setImageResource(R.drawable.app_bg_web_home_card_score)
        binding.tvScore.setTextColor(primaryColor)
    }

    /**
     * Reads the stored home style from the default MMKV instance, which is 0 when absent. Style 1
     * sets the spacer's top margin from 16f via DensityUtils.dip2px and style 0 from 70f. Any
     * other stored value leaves the current margin as it was, though the params are still
     * reassigned.
     */
    private fun updateTopMargin() {
        val fillCardStatusBar = binding.fillCardStatusBar
        // The cast requires the spacer's parent to give it margin-capable layout params; otherwise
        // it throws.
        val layoutParams = fillCardStatusBar.layoutParams as ViewGroup.MarginLayoutParams

        val homeStyle = MMKV.defaultMMKV()
            .getInt("home_style_default", 0)
        when (homeStyle) {
            1 ->
                layoutParams.topMargin = DensityUtils.dip2px(fillCardStatusBar.context, 16f)

            0 -> layoutParams.topMargin = DensityUtils.dip2px(fillCardStatusBar.context, 70f)
        }
        fillCardStatusBar.layoutParams =
            layoutParams
    }

    /**
     * Every access goes through parentLazy, so the parent is looked up once and then cached.
     */
    private val homeFragment: HomeFragment
        get() {
            return parentLazy.value
        }
}
