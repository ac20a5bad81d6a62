/*
 * Hosts the reader screen. It keeps a paged list of EPUB chapter pages in the reading model,
 * splices newly loaded chapters before or after the pages already loaded, trims old pages, inserts
 * ad pages at intervals, and notifies the chapter adapter so the pager stays in step. Splash and
 * native ad callbacks store ads and views in the ad model, keyed by a page's content string, and
 * refresh the matching page when a view arrives. Side, settings and tool panels move by
 * translation, and their shown and animating flags in the reading model are always set together
 * with the visuals. Reading settings are persisted in MMKV and mirrored into the model and the
 * seek bars.
 */
package com.solnevia.browser.reading

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import android.text.TextPaint
import android.view.View
import androidx.annotation.OptIn
import androidx.core.view.marginEnd
import androidx.media3.common.util.UnstableApi
import com.beizi.fusion.AdListener
import com.beizi.fusion.NativeAd
import com.beizi.fusion.NativeAdListener
import com.beizi.fusion.SplashAd
import com.solnevia.browser.base.BaseActivity
import com.solnevia.browser.databinding.ActivityReadingBinding
import com.solnevia.browser.parcelable.EpubChapterItem
import com.tencent.mmkv.MMKV
import h3.ReaderHost
import i2.AdManager
import logging.Logger
import app.util2.Analytics as AppLogger
import w3.RandomStrings
import app.util2.ScreenUtils

@SuppressLint("SetJavaScriptEnabled")
@OptIn(markerClass = [UnstableApi::class])
class ReadingActivity : BaseActivity(), ReaderHost.MessageListener {

	lateinit var binding: ActivityReadingBinding
	private lateinit var catalogAdapter: ReadingCatalogAdapter
	private lateinit var bookshelfAdapter: BookshelfAdapter

	companion object Launcher {
		private var launchFlag = false

		/**
		 * Packs the jump flag and the chapter and book URLs into extras and assigns
		 * FLAG_ACTIVITY_NEW_TASK, which replaces any other flags on the intent.
		 */
		fun start(activity: Activity, goChapter: Boolean, chapterUrl: String, bookUrl: String) {
			val intent = Intent(activity, ReadingActivity::class.java)
			intent.putExtra("jump_force_clear", goChapter)
			intent.putExtra("jump_chapter_url", chapterUrl)
			intent.putExtra("jump_book_url", bookUrl)
			intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
			activity.startActivity(intent)
			// The custom enter and exit transition is applied only on API level 30 and below.
			if (Build.VERSION.SDK_INT <= 30) {
				activity.overridePendingTransition(2130772035, 2130772031)
			}
		}
	}

	inner class VoicePlayPauseReceiver : BroadcastReceiver() {
		/**
		 * Playback is toggled only for this exact action; null intents and any other action are
		 * ignored.
		 */
		override fun onReceive(context: Context?, intent: Intent?) {
			intent?.let {
				if (it.action == "com.solnevia.browser.voice.play_pause") {
					togglePlayPause()
				}
			}
		}
	}

	/**
	 * Treats chapterList as the pages of one chapter, identified by the first item's bookUrl and
	 * id. Nothing happens when appending is blocked or the list is empty. Direction -1 inserts
	 * before the loaded pages, and any other value inserts after them. Pages already loaded for
	 * the same chapter are replaced where they stood.
	 */
	private fun appendEpubChapters(chapterList: MutableList<EpubChapterItem>, direction: Int, historyProgress: Int = 0) {
		if (!getReadingModel().isAppendBlocked() && chapterList.isNotEmpty()) {
			var lastChapterId = -1
			val bookUrl = chapterList[0].bookUrl
			val chapterId = chapterList[0].id
			val filePath = chapterList[0].filePath
			val chapterItems: MutableList<EpubChapterItem> = mutableListOf<EpubChapterItem>()
			// lastChapterId keeps the index of the first matching page, and the removal notice
			// treats the matches as one run starting there, so a reloaded chapter goes back into
			// its old position.
			getReadingModel().getEpubChapters().forEachIndexed { index, chapterItem ->
				if (chapterItem.bookUrl == bookUrl && chapterItem.id == chapterId) {
					if (lastChapterId == -1) lastChapterId = index
					chapterItems.add(chapterItem)
				}
			}
			if (lastChapterId != -1 && chapterItems.isNotEmpty()) {
				AppLogger.tracker.current().e("appendEpubChapters - remove exist")
				getReadingModel().getEpubChapters().removeAll(chapterItems)
				getEpubChapterAdapter().notifyItemRangeRemoved(lastChapterId, chapterItems.size)
			}
			if (direction == -1) {
				var index = if (lastChapterId == -1) 0 else lastChapterId
				AppLogger.tracker.current().e("appendEpubChapters - forward insert at $index")
				// The caller's list is reversed in place, and each page is then inserted at the
				// same index, which restores the original order. For example, a,b,c becomes c,b,a;
				// inserting at 5 gives c, then b before it, then a before that, so positions 5 to
				// 7 read a,b,c.
				chapterList.reverse()
				chapterList.forEach { item ->
					getReadingModel().getEpubChapters().add(index, item)
				}
				getEpubChapterAdapter().notifyItemRangeInserted(index, chapterList.size)
			} else {
				var index = if (lastChapterId == -1) getReadingModel().getEpubChapters().size else lastChapterId
				AppLogger.tracker.current().e("appendEpubChapters - backward insert at $index")
				chapterList.reverse()
				chapterList.forEach { item ->
					getReadingModel().getEpubChapters().add(index, item)
				}
				getEpubChapterAdapter().notifyItemRangeInserted(index, chapterList.size)

				// Only appends after the loaded pages raise this count, and the ad interval check
				// below reads it.
				getReadingModel().setAppendCount(getReadingModel().getAppendCount() + 1)
				val currentItem = binding.readerPager.currentItem
				if (currentItem > 0 && getReadingModel().getEpubChapters().isNotEmpty()) {
					// Collect the pages of the first chapter before the current page; drop them once more than two chapters are loaded
					chapterItems.clear()
					// g holds the chapter id of the run being walked and j counts the runs seen
					// from page 0 to the current page. Pages seen while j is 1 belong to the front
					// chapter. For example, ids 3,3,4,4,5 with the current page at 4 give j=3, so
					// the two pages of chapter 3 are removed.
					var g = 0L
					var j = 0
					for (i in 0..currentItem) {
						// Guards against a pager position past the end of the list.
						if (i in 0 until getReadingModel().getEpubChapters().size) {
							val chapterItem: EpubChapterItem = getReadingModel().getEpubChapters()[i]
							if (chapterItem.id != g) {
								g = chapterItem.id
								j++
							}
							if (j == 1) {
								chapterItems.add(chapterItem)
							}
						}
					}
					if (j > 2 && chapterItems.isNotEmpty()) {
						AppLogger.tracker.current().e("appendEpubChapters - clear front items at 0 size ${chapterItems.size}")
						getReadingModel().getEpubChapters().removeAll(chapterItems)
						getEpubChapterAdapter().notifyItemRangeRemoved(0, chapterItems.size)
					}
				}
			}
			// An ad page is considered only when the chapter just inserted ends up at the tail of
			// the list.
			if (getReadingModel().getEpubChapters().isNotEmpty() && getReadingModel().getEpubChapters().last().id == chapterId) {
				val settings = AdManager.settings
				if (settings.isChapterAdEnabled()) {
					// Append an ad page after every configured number of appended chapters
					if (getReadingModel().getAppendCount() % settings.getChapterAdInterval() == 0) {
						// The ad page copies the last page's fields but carries this key as its
						// content. loadAd is posted so the page is already inserted and announced
						// when the ad starts loading.
						val adUrl = "SOLNEVIA_AD_URL_PREFIX:" + RandomStrings.generate(8)
						val items = getReadingModel().getEpubChapters().last()
						AppLogger.tracker.current().e("appendEpubChapters - add ad node")
						getReadingModel().getEpubChapters().add(EpubChapterItem(items.id, items.url, items.title, adUrl, items.bookUrl, items.bookName, items.filePath, items.fileType))
						getEpubChapterAdapter().notifyItemInserted(getReadingModel().getEpubChapters().lastIndex)
						getHandler().post {
							loadAd(adUrl)
						}
					}
				}
			}
			setMenuVisible(false)
			// Equal sizes mean the list holds only these pages, which is the first load of a book.
			// In that case the scroll offset is reset, the history position is restored, and the
			// bookmarks and catalog are loaded.
			if (getReadingModel().getEpubChapters().size == chapterList.size) {
				getReadingModel().setScrollOffset(0)
				if (historyProgress > 0) {
					getReadingModel().getEpubChapters().forEachIndexed { pos, item ->
						if (item.start <= historyProgress && item.end > historyProgress) {
							binding.readerPager.jumpTo(pos, false)
							addEpubBookmark(item)
						}
					}
				} else {
					addEpubBookmark(chapterList[0])
				}
				catalogAdapter.bookmarkFragment().loadBookmarks(bookUrl)
				catalogAdapter.catalogFragment().loadEpubCatalog(chapterId.toInt(), bookUrl, filePath, getReadingModel().getEpubBookName(), getReadingModel().getEpubFileType())
			}
			// Posted so the reader refresh runs after the adapter notifications above.
			getHandler().post { refreshReader(this) }
		}
	}

	/**
	 * The loading flag keeps a second call from starting while one is in progress. Loading stops
	 * at chapter id 0, since there is nothing before it.
	 */
	private fun loadPreviousChapters(forcePrev: Boolean = false) {
		if (getReadingModel().isLoadingPrevious()) return
		getReadingModel().setLoadingPrevious(true)
		if (getReadingModel().getEpubChapters().isNotEmpty()) {
			val item = getReadingModel().getEpubChapters().first()
			if (item.id == 0L) {
				hideLoading()
				return
			}
			val chapterId = item.id - 1
			// Pages are measured with a copy of tvMeasure's paint, and its bottom serves as the
			// page height.
			getReadingModel().loadEpubChapter(chapterId, TextPaint(binding.tvMeasure.paint), binding.tvMeasure.bottom) { nextEpubChapters ->
				if (nextEpubChapters.isNotEmpty()) {
					// Loaded pages carry no book fields, so they take them from the current first
					// page before being inserted at the front.
					nextEpubChapters.forEach {
						it.bookUrl = item.bookUrl
						it.bookName = item.bookName
						it.filePath = item.filePath
						it.fileType = item.fileType
					}
					appendEpubChapters(nextEpubChapters, -1)
				}
			}
		}
		hideLoading()
		if (forcePrev) {
			// Posted to the pager so the scroll reset and backward move run after pending layout.
			binding.readerPager.post {
				binding.readerPager.resetScroll()
				scrollChapterBackward()
			}
		}
	}

	/**
	 * Routes the first panel button to the bookshelf page that is currently shown. Positions other
	 * than 0 to 2 do nothing.
	 */
	private fun onPanelButtonOne(activity: ReadingActivity, view: View) {
		when (activity.binding.bookshelfPager.currentItem) {
			0 -> activity.bookshelfAdapter.firstPage().onFirstButtonClick()
			1 -> activity.bookshelfAdapter.secondPage().onFirstButtonClick()
			2 -> activity.bookshelfAdapter.thirdPage().onFirstButtonClick()
		}
	}

	/**
	 * The SplashAd is stored in the ad model before loadAd, so onAdLoaded can fetch it to show.
	 * The load passes the screen width and the screen height converted by pxToDp.
	 */
	private fun loadSplashAd() {
		getAdModel().setSplashAd(SplashAd(this, null, "107190", object : AdListener {
			override fun onAdLoaded() {
				Logger.log("开屏-BZ 加载成功->呈现")
				AdManager.settings.recordAdShown()
				// splashDone stays false while the splash is on screen and becomes true in
				// onAdClosed.
				getAdModel().setSplashDone(false)
				binding.adsFl.visibility = View.VISIBLE
				getAdModel().getSplashAd()?.show(binding.adsFl)
			}

			override fun onAdTick(remaining: Long) {

			}

			override fun onAdClicked() {
				Logger.log("开屏-BZ 广告点击")
			}

			override fun onAdFailedToLoad(errorCode: Int) {
				Logger.log("开屏-BZ 加载失败: $errorCode")
				// After a failed load, the catalog refresh is posted to the handler.
				getHandler().post {
					refreshCatalog(this@ReadingActivity)
				}
			}

			override fun onAdClosed() {
				Logger.log("开屏-BZ 关闭")
				getAdModel().setSplashDone(true)
				refreshPage(this@ReadingActivity)
			}

			override fun onAdShown() {
				Logger.log("开屏-BZ 呈现")
				// The action code is 1 for the splash ad and 2 for the native ad.
				dispatchChannelAction(this@ReadingActivity, 0, "107190", 1)
			}
		}, AdManager.settings.getAdTimeout()))
		getAdModel().getSplashAd()?.loadAd(ScreenUtils.getScreenWidth(this).toInt(), ScreenUtils.pxToDp(this, ScreenUtils.getScreenHeight(this)))
		Logger.log("开屏-BZ 开始加载")
	}

	/**
	 * Routes the second panel button to the bookshelf page that is currently shown.
	 */
	private fun onPanelButtonTwo(activity: ReadingActivity, view: View) {
		when (activity.binding.bookshelfPager.currentItem) {
			0 -> activity.bookshelfAdapter.firstPage().onSecondButtonClick()
			1 -> activity.bookshelfAdapter.secondPage().onSecondButtonClick()
			2 -> activity.bookshelfAdapter.thirdPage().onSecondButtonClick()
		}
	}

	/**
	 * content is the ad page's key. The NativeAd is stored under it before loading, and the loaded
	 * view is stored under it as well. The list that is searched depends on the book type: 1 is
	 * txt, 2 is EPUB, and anything else uses the plain chapter list.
	 */
	private fun loadNativeAd(content: String) {
		Logger.log("信息流-BZ 开始加载")
		val nativeAd = NativeAd(this, "107191", object : NativeAdListener {
			override fun onAdLoaded(mediaView: View?) {
				if (mediaView == null) {
					Logger.log("信息流-BZ 加载失败")
					// Both map entries are dropped before openAd is retried for the same key.
					getAdModel().getNativeAds().remove(content)
					getAdModel().getAdViews().remove(content)
					getHandler().post {
						openAd(this@ReadingActivity, content)
					}
				} else {
					Logger.log("信息流-BZ 加载成功")
					// The tag lets onAdClosed(adView) recover the key from the view alone.
					mediaView.tag = content
					getAdModel().getAdViews()[content] = mediaView
					when (getReadingModel().getBookType()) {
						1 -> {
							val list = this@ReadingActivity.getReadingModel().getTxtChapters()
							list.forEachIndexed { index, item ->
								if (item.content == content) {
									AdManager.settings.recordAdShown()
									this@ReadingActivity.getTxtChapterAdapter().notifyItemChanged(index)
									// forEachIndexed is inline, so this return leaves onAdLoaded
									// itself after the first matching page is refreshed.
									return
								}
							}
						}
						2 -> {
							val list = this@ReadingActivity.getReadingModel().getEpubChapters()
							list.forEachIndexed { index, item ->
								if (item.content == content) {
									AdManager.settings.recordAdShown()
									this@ReadingActivity.getEpubChapterAdapter().notifyItemChanged(index)
									return
								}
							}
						}
						else -> {
							val list = this@ReadingActivity.getReadingModel().getChapters()
							list.forEachIndexed { index, item ->
								if (item.content == content) {
									AdManager.settings.recordAdShown()
									this@ReadingActivity.getChapterAdapter().notifyItemChanged(index)
									return
								}
							}
						}
					}
				}
			}

			override fun onAdShown() {
				Logger.log("信息流-BZ ad shown")
				dispatchChannelAction(this@ReadingActivity, 0, "107191", 2)
			}

			override fun onAdFailed(code: Int) {
				Logger.log("信息流-BZ 加载失败: $code")
				getAdModel().getNativeAds().remove(content)
				getAdModel().getAdViews().remove(content)
				getHandler().post {
					openAd(this@ReadingActivity, content)
				}
			}

			override fun onAdClosed(adView: View?) {
				Logger.log("信息流-BZ ad closed")
				adView?.let {
					// The key comes from the tag set when the view was loaded.
					handleAdUrl(this@ReadingActivity, it.tag as String)
				}
			}

			override fun onAdClick() {
				Logger.log("信息流-BZ ad click")
			}

			override fun onAdClosed() {
				Logger.log("信息流-BZ ad closed")
			}
		}, AdManager.settings.getAdTimeout(), 1)
		getAdModel().getNativeAds()[content] = nativeAd
		// Requests a width of the screen minus 8dp, and passes 0 for the height.
		nativeAd.loadAd(ScreenUtils.getScreenWidth(this) - ScreenUtils.dpToPx(this, 8f), 0f)
	}

	/**
	 * Stops auto-scroll and speech and resets the scroll speed to 4, both in MMKV and on the bar.
	 * The speech rate comes from the stored index, which defaults to 2 and so gives 1.25x. Index 1
	 * or an unknown value gives 1.0x.
	 */
	private fun resetReadingSettings() {
		getReadingModel().setAutoScrollMode(0)
		MMKV.defaultMMKV().putInt("chapter_auto_scroll", 0)
		MMKV.defaultMMKV().putInt("auto_scroll_speed", 4)
		getReadingModel().setAutoScrollDelay(20)
		getReadingModel().setAutoScrollStep(2)
		getReadingModel().setAutoScrolling(false)
		binding.autoScrollSpeedBar.setThumbText("4")
		binding.autoScrollSpeedBar.setProgress(4)
		getReadingModel().getSpeechSegments().clear()
		getReadingModel().setSpeechIndex(0)
		getReadingModel().setSpeaking(false)
		val index = MMKV.defaultMMKV().getInt("speech_voice_speed", 2)
		getReadingModel().setSpeechRate(
			when (index) {
				0 -> 0.75f
				2 -> 1.25f
				3 -> 1.5f
				4 -> 1.75f
				5 -> 2.0f
				else -> 1f
			}
		)
		// The labels repeat the rate mapping above, so both when blocks must change together.
		binding.speechSpeedBar.setThumbText(
			when (index) {
				0 -> "0.75x"
				2 -> "1.25x"
				3 -> "1.5x"
				4 -> "1.75x"
				5 -> "2.0x"
				else -> "1.0x"
			}
		)
		binding.speechSpeedBar.setProgress(index)
	}

	/**
	 * As the fraction goes from 0 to 1, translation goes from 0 to the panel width, moving the
	 * side panel off its edge. On the last frame, the mask is hidden, both flags are cleared and
	 * full screen is reapplied.
	 */
	private fun onPanelSlideIn(activity: ReadingActivity, animator: ValueAnimator) {
		activity.binding.sidePanel.translationX = animator.animatedFraction * activity.binding.sidePanel.width
		if (animator.animatedFraction == 1f) {
			activity.binding.sidePanelMask.visibility = View.INVISIBLE
			activity.getReadingModel().setSidePanelAnimating(false)
			activity.getReadingModel().setSidePanelShown(false)
			activity.applyFullScreen(false)
		}
	}

	/**
	 * Routes the third panel button to the bookshelf page that is currently shown.
	 */
	private fun onPanelButtonThree(activity: ReadingActivity, view: View) {
		when (activity.binding.bookshelfPager.currentItem) {
			0 -> activity.bookshelfAdapter.firstPage().onThirdButtonClick()
			1 -> activity.bookshelfAdapter.secondPage().onThirdButtonClick()
			2 -> activity.bookshelfAdapter.thirdPage().onThirdButtonClick()
		}
	}

	/**
	 * Instantly places every bar and panel just past its edge, offset by its own size, and clears
	 * all panel flags. Before layout, sizes are 0, so nothing moves.
	 */
	private fun hideFloatingPanels() {
		binding.topBar.translationY = -1f * binding.topBar.height
		binding.bottomBar.translationY = 1f * binding.bottomBar.height
		// The end margin is added so the voice panel clears the right edge completely.
		binding.llFloatVoice.translationX = 1f * (binding.llFloatVoice.width + binding.llFloatVoice.marginEnd)
		binding.readerOverlay.visibility = View.VISIBLE

		binding.settingsPanel.translationY = 1f * binding.settingsPanel.height
		binding.settingsSubPanel.translationY = 1f * binding.settingsSubPanel.height
		getReadingModel().setSettingsPanelAnimating(false)
		getReadingModel().setSettingsPanelShown(false)

		binding.sidePanel.translationX = 1f * binding.sidePanel.width
		getReadingModel().setSidePanelAnimating(false)
		getReadingModel().setSidePanelShown(false)

		binding.toolPanel.translationY = 1f * binding.toolPanel.height
		getReadingModel().setToolPanelAnimating(false)
		getReadingModel().setToolPanelShown(false)
	}

	/**
	 * Runs the slide from the panel width back to 0, bringing the side panel into view. The panel
	 * is marked shown only on the final frame.
	 */
	private fun onPanelSlideOut(activity: ReadingActivity, animator: ValueAnimator) {
		activity.binding.sidePanel.translationX = (1 - animator.animatedFraction) * activity.binding.sidePanel.width
		if (animator.animatedFraction == 1f) {
			activity.getReadingModel().setSidePanelAnimating(false)
			activity.getReadingModel().setSidePanelShown(true)
		}
	}
}
