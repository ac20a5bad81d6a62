/*
 * Pairs a text-to-speech engine that renders text into an audio file with an ExoPlayer that plays
 * an audio source at a chosen speed. Both are held as nullable fields. Before initEngine or
 * initPlayer, or after the matching release, the calls here do nothing or report false. stripHtml
 * and splitSentences prepare text, and splitSentences returns each sentence together with its
 * start offset in the input.
 */
package com.solnevia.browser.reading.tts

import android.content.Context
import android.net.Uri
import androidx.media3.common.MediaItem
import androidx.media3.common.PlaybackException
import androidx.media3.common.PlaybackParameters
import androidx.media3.common.Player
import androidx.media3.common.util.UnstableApi
import androidx.media3.datasource.DefaultDataSource
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.source.ProgressiveMediaSource
import kotlin.jvm.internal.Ref

/**
 * 阅读 TTS 播放控制器 — 封装 TextToSpeech 生命周期 + ExoPlayer 音频播放。
 */
@UnstableApi
class ReaderTtsController(private val appContext: Context) {

    interface PlaybackListener {
        fun onPlayingChanged(playing: Boolean)
        fun onError()
        fun onPlaybackState(state: Int)
    }

    private var engine: TtsEngine? = null
    private var player: ExoPlayer? = null

    // --- TTS lifecycle ---

    fun initEngine(listener: TtsEngine.SynthesisListener) {
        engine = TtsEngine.factory.create(appContext, listener)
    }

    /**
     * Returns true only when an engine exists and accepts the request. The audio arrives later
     * through the SynthesisListener given to initEngine.
     */
    fun speak(cleanText: String): Boolean {
        return engine?.synthesize(cleanText) == true
    }

    fun stopSpeaking() {
        engine?.stop()
    }

    /**
     * Reflects whether the engine finished its language setup, not whether an utterance is in
     * progress.
     */
    val isSpeaking: Boolean
        get() = engine?.isReady == true

    fun releaseEngine() {
        engine?.release()
        engine = null
    }

    // --- Player lifecycle ---

    fun initPlayer(listener: PlaybackListener): ExoPlayer {
        // An existing player is reused, but every call registers one more listener on it, so
        // events reach every listener passed so far.
        if (player == null) {
            player = ExoPlayer.Builder(appContext).build()
        }
        player!!.addListener(object : Player.Listener {
            override fun onPlaybackStateChanged(state: Int) {
                listener.onPlaybackState(state)
            }
            override fun onPlayWhenReadyChanged(playWhenReady: Boolean, reason: Int) {
                listener.onPlayingChanged(playWhenReady)
            }
            override fun onPlayerError(error: PlaybackException) {
                listener.onError()
            }
        })
        return player!!
    }

    /**
     * Does nothing until initPlayer has run. The speed is applied with pitch kept at 1, and
     * prepare follows setMediaSource so that the new source is the one loaded.
     */
    fun playAudio(source: String, speed: Float) {
        val p = player ?: return
        val mediaitem = MediaItem.fromUri(Uri.parse(source))
        val dataFactory = DefaultDataSource.Factory(appContext)
        val mediaSource = ProgressiveMediaSource.Factory(dataFactory).createMediaSource(mediaitem)
        p.setMediaSource(mediaSource)
        p.playbackParameters = PlaybackParameters(speed, 1f)
        p.prepare()
        p.playWhenReady = true
    }

    val isPlaying: Boolean
        get() = player?.playWhenReady == true

    fun setPlaying(v: Boolean) {
        player?.playWhenReady = v
    }

    fun setSpeed(speed: Float) {
        player?.setPlaybackSpeed(speed)
    }

    /**
     * Keeps the instance so playAudio can run again, whereas releasePlayer drops it and the next
     * initPlayer builds a fresh one.
     */
    fun resetPlayer() {
        player?.apply {
            playWhenReady = false
            stop()
            clearMediaItems()
        }
    }

    fun releasePlayer() {
        player?.apply {
            if (playWhenReady) playWhenReady = false
            stop()
            release()
        }
        player = null
    }

    // --- HTML helpers ---

    fun stripHtml(raw: String): String {
        // Removes only these exact spellings. Other tags, attributes or mixed case such as <Div>
        // pass through unchanged.
        return raw.replace("<p>", "").replace("</p>", "")
            .replace("<P>", "").replace("</P>", "")
            .replace("<DIV>", "").replace("</DIV>", "")
            .replace("<FONT>", "").replace("</FONT>", "")
            .replace("</br>", "").replace("</BR>", "")
    }

    // 按句末标点拆分文本，引号内不拆分；返回 (句子, 起始偏移)
    fun splitSentences(text: String): List<Pair<String, Int>> {
        // Example: in A "B." C the period inside the quotes is ignored, and the closing quote cuts
        // ("A \"B.\"", 0). The space at 6 is then skipped, and the tail gives ("C", 7).
        val list = mutableListOf<Pair<String, Int>>()
        // Start of the segment being collected, shared with addSegment, which moves it past each
        // cut.
        val index = Ref.IntRef()
        // Position and character code of the quote currently open. Both are null outside quotes.
        var quoteBegin: Int? = null
        var quoteFirstChar: Int? = null
        for (index_ in text.indices) {
            val char = text[index_]
            when (char) {
                '：',
                '？',
                '！',
                '。', ':', '?', '!', '.' -> {
                    // End marks cut only outside quotes. Inside, the sentence runs on until the
                    // quote closes.
                    if (quoteBegin == null) addSegment(list, text, index, index_)
                }
                '"' -> {
                    if (quoteBegin == null) {
                        quoteBegin = index_
                        quoteFirstChar = char.code
                    } else {
                        // A plain double quote both opens and closes. The closing one cuts only
                        // when the stored opener code equals this literal and the quote is
                        // non-empty.
                        if (quoteFirstChar == 34 && index_ > quoteBegin) {
                            addSegment(list, text, index, index_)
                        }
                        quoteBegin = null
                        quoteFirstChar = null
                    }
                }
                '\u201d' -> {
                    // Cuts only if the stored opener code matches the number checked here. A stray
                    // closing mark still clears the quote state.
                    if (quoteBegin != null && quoteFirstChar == 0x201C && index_ > quoteBegin) {
                        addSegment(list, text, index, index_)
                    }
                    quoteBegin = null
                    quoteFirstChar = null
                }
                '\u300d' -> {
                    if (quoteBegin != null && quoteFirstChar == 12300 && index_ > quoteBegin) {
                        addSegment(list, text, index, index_)
                    }
                    quoteBegin = null
                    quoteFirstChar = null
                }
                '\u201c' -> {
                    if (quoteBegin == null) {
                        quoteBegin = index_
                        quoteFirstChar = char.code
                    }
                }
                '\u300c' -> {
                    if (quoteBegin == null) {
                        quoteBegin = index_
                        quoteFirstChar = char.code
                    }
                }
                ' ' -> {
                    // Skips spaces at a segment's start so its offset points past them. Spaces
                    // inside a segment are kept.
                    if (index_ == index.element) index.element++
                }
                '\n' -> {
                    // A line break ends a non-empty segment, where trim drops the break. At a
                    // segment start it is simply skipped.
                    if (index.element < index_) addSegment(list, text, index, index_)
                    else index.element = index_ + 1
                }
                '\r' -> {
                    if (index.element < index_) addSegment(list, text, index, index_)
                    else index.element = index_ + 1
                }
            }
        }
        // Text after the last cut becomes the final segment even without end punctuation.
        if (index.element < text.length) list.add(text.substring(index.element).trim() to index.element)
        return list
    }

    /**
     * Takes s[ref..i] inclusive and trims it, but records the untrimmed start, then moves the
     * start past i.
     */
    private fun addSegment(list: MutableList<Pair<String, Int>>, s: String, ref: Ref.IntRef, i: Int) {
        list.add(s.substring(ref.element, i + 1).trim() to ref.element)
        ref.element = i + 1
    }
}
