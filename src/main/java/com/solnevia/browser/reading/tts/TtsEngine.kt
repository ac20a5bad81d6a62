/*
 * Wraps Android TextToSpeech to render text into WAV files in the app cache directory.
 * Factory.create builds an engine, records it as the current instance and starts initialization.
 * onInit later marks the engine ready and attaches the progress listener. Each synthesize call
 * replaces the previous output file and uses the new file's path as the utterance id, which onDone
 * hands to SynthesisListener.onFinished.
 */
package com.solnevia.browser.reading.tts

import android.content.Context
import android.media.AudioFormat
import android.speech.tts.TextToSpeech
import android.speech.tts.UtteranceProgressListener
import java.io.File
import java.util.Locale

class TtsEngine private constructor() : TextToSpeech.OnInitListener {

    private var tts: TextToSpeech? = null
    /**
     * Set only in onInit after language setup succeeds. initialize and release clear it.
     */
    private var ready = false
    private var listener: SynthesisListener? = null
    private var maxInputLength = 4000
    private var lastFile = ""
    private var cacheDir = ""
    /**
     * These defaults hold until onBeginSynthesis reports the engine's actual output format.
     */
    private var sampleRate = 44100
    private var audioFormat = AudioFormat.ENCODING_PCM_16BIT
    private var channelCount = 4

    private fun initialize(ctx: Context, listener: SynthesisListener) {
        ready = false
        this.listener = listener
        tts = TextToSpeech(ctx, this)
        cacheDir = ctx.cacheDir.path
    }

    val isReady: Boolean get() = ready

    fun stop() { try { tts?.stop() } catch (e: Exception) { e.toString() } }

    fun synthesize(speech: String): Boolean {
        val dir = File(cacheDir)
        if (!dir.exists()) dir.mkdir()
        // The previous output is deleted before the null check, so even a failing call removes it.
        if (lastFile.isNotEmpty()) {
            val old = File(dir, lastFile)
            if (old.exists()) old.delete()
        }
        if (tts == null) return false
        lastFile = "temp_reading_voice_" + System.currentTimeMillis() + ".wav"
        return try {
            val file = File(dir, lastFile)
            file.createNewFile()
            // The path doubles as the utterance id, so onDone can report where the audio went.
            // Returns false if the engine rejects the request or file creation throws.
            tts!!.synthesizeToFile(speech, null, file, file.path) == TextToSpeech.SUCCESS
        } catch (e: Exception) { e.toString(); false }
    }

    fun release() {
        // Clearing the listener first keeps onDone from reporting after release.
        listener = null
        ready = false
        tts?.let { try { it.stop() } catch (e: Exception) { e.toString() } }
        tts?.let { try { it.shutdown() } catch (e: Exception) { e.toString() } }
        tts = null
        // Clears the shared instance only if it still refers to this engine, so releasing an older
        // engine leaves a newer one registered.
        if (instance === this) instance = null
    }

    override fun onInit(status: Int) {
        // On failure the engine stays not ready and no progress listener is attached, so
        // onFinished is never called.
        if (status != TextToSpeech.SUCCESS) return
        maxInputLength = TextToSpeech.getMaxSpeechInputLength()
        tts?.let {
            val result = it.setLanguage(Locale.CHINESE)
            ready = result != TextToSpeech.LANG_MISSING_DATA && result != TextToSpeech.LANG_NOT_SUPPORTED
            if (ready) it.setOnUtteranceProgressListener(progressListener)
        }
    }

    private val progressListener = object : UtteranceProgressListener() {
        override fun onAudioAvailable(utteranceId: String?, audio: ByteArray?) {
            super.onAudioAvailable(utteranceId, audio)
        }
        override fun onBeginSynthesis(utteranceId: String?, sampleRateInHz: Int, audioFormat: Int, channelCount: Int) {
            super.onBeginSynthesis(utteranceId, sampleRateInHz, audioFormat, channelCount)
            this@TtsEngine.setSampleRate(sampleRateInHz)
            this@TtsEngine.setAudioFormat(audioFormat)
            this@TtsEngine.setChannelCount(channelCount)
        }
        // A null id is reported as an empty string.
        override fun onDone(utteranceId: String?) { listener?.onFinished(utteranceId ?: "") }
        override fun onError(utteranceId: String?) {}
        override fun onRangeStart(utteranceId: String?, start: Int, end: Int, frame: Int) {
            super.onRangeStart(utteranceId, start, end, frame)
        }
        override fun onStart(utteranceId: String?) {}
        override fun onStop(utteranceId: String?, interrupted: Boolean) {
            super.onStop(utteranceId, interrupted)
        }
        override fun onError(utteranceId: String?, errorCode: Int) {
            super.onError(utteranceId, errorCode)
        }
    }

    fun setChannelCount(channelCount: Int) { this.channelCount = channelCount }
    fun setAudioFormat(audioFormat: Int) { this.audioFormat = audioFormat }
    fun setSampleRate(sampleRate: Int) { this.sampleRate = sampleRate }

    class Factory {
        fun create(context: Context, listener: SynthesisListener): TtsEngine {
            val engine = TtsEngine()
            // Each create replaces the recorded instance. Earlier engines are not released here.
            instance = engine
            engine.initialize(context, listener)
            return engine
        }
    }

    interface SynthesisListener { fun onFinished(path: String) }

    companion object {
        private var instance: TtsEngine? = null
        val factory = Factory()
    }
}
