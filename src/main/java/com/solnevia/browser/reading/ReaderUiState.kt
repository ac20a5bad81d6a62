/*
 * Holds one immutable snapshot of the reader screen's state: which panels are open or switching,
 * auto-scroll settings, content fetching, display modes, preference toggles and text-to-speech
 * progress. As a data class, it is changed through copy(), which returns a new instance, and two
 * snapshots are equal only when every field matches.
 */
package com.solnevia.browser.reading

/**
 * Each panel has a displayed flag paired with a switching flag, so shown and in-transition are
 * tracked separately. All defaults form the starting state: every flag false, scrollInterval 5,
 * scrollStep 1, speechSpeed 1.25, speechIndex -1, speechPlaybackState 1, and all other numbers 0.
 */
data class ReaderUiState(
    val menuDisplayed: Boolean = false,
    val menuSwitching: Boolean = false,
    val catalogDisplayed: Boolean = false,
    val catalogSwitching: Boolean = false,
    val settingDisplayed: Boolean = false,
    val settingSwitching: Boolean = false,
    val scrolled: Boolean = false,
    val scrollInterval: Long = 5L,
    val scrollStep: Int = 1,
    val scrollSum: Int = 0,
    val scrollUpdating: Boolean = false,
    val autoRunForNewChapter: Boolean = false,
    val quiting: Boolean = false,
    val fetchingContent: Boolean = false,
    val fetchingDirection: Int = 0,
    val orientationConfiguration: Int = 0,
    val extraUiMode: Int = 0,
    val uiMode: Int = 0,
    val readingType: Int = 0,
    val readingMode: Int = 0,
    val initDone: Boolean = false,
    val textInit: Boolean = false,
    val errorShowing: Boolean = false,
    val paused: Boolean = false,
    val volumeKeyEnabled: Boolean = false,
    val autoSaveEnabled: Boolean = false,
    val hideStatusEnabled: Boolean = false,
    val speechMode: Boolean = false,
    val speechRunForNewChapter: Boolean = false,
    val speechRunning: Boolean = false,
    val speechTitle: String = "",
    val speechSpeed: Float = 1.25f,
    val speechIndex: Int = -1,
    val speechChapterPosition: Int = 0,
    val speechManualPaused: Boolean = false,
    val speechPlaybackState: Int = 1,
    val readingFlags: Int = 0
)
