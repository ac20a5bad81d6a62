package com.solnevia.browser.reading.tts

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Message

/**
 * The reading screen's read-aloud host: one TtsEngine per process that turns a sentence into a wav
 * file and reports its path to the registered listener, plus start/stop of the read-aloud
 * notification service (ReadAloudService).
 */
class ReaderHost private constructor() : TtsEngine.SynthesisListener {

    /** Implemented by the reading screen: handler messages and finished wav paths reach it. */
    interface MessageListener {
        fun onMessage(msg: Message)
        fun onWavPathReady(path: String)
    }

    private var engine: TtsEngine? = null
    private var listener: MessageListener? = null

    /** True once the engine has initialised with a supported voice. */
    fun isAvailable(): Boolean = engine?.isReady == true

    /** Queues the text for synthesis; false when the engine is missing or refuses it. */
    fun speak(text: String): Boolean = engine?.synthesize(text) ?: false

    fun stop() {
        engine?.stop()
    }

    override fun onFinished(path: String) {
        listener?.onWavPathReady(path)
    }

    companion object {
        private val instance = ReaderHost()

        fun getInstance(): ReaderHost = instance

        /** Creates the engine (once) and makes listener the receiver of finished wav paths. */
        fun register(context: Context, listener: MessageListener) {
            instance.listener = listener
            if (instance.engine == null) {
                instance.engine = TtsEngine.Factory().create(context.applicationContext, instance)
            }
        }

        /** Binds again, e.g. after the engine failed: a fresh engine is created. */
        fun bind(context: Context, listener: MessageListener) {
            instance.engine?.release()
            instance.engine = null
            register(context, listener)
        }

        fun startVoiceService(context: Context, title: String, paused: Boolean) {
            val intent = Intent(context, ReadAloudService::class.java)
                .putExtra(ReadAloudService.EXTRA_TITLE, title)
                .putExtra(ReadAloudService.EXTRA_PAUSED, paused)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) context.startForegroundService(intent) else context.startService(intent)
        }

        fun stopVoiceService(context: Context) {
            context.stopService(Intent(context, ReadAloudService::class.java))
        }

        /** Drops listener if it is still the registered one; the reading screen calls this at destroy. */
        fun unregister(listener: MessageListener) {
            if (instance.listener === listener) instance.listener = null
        }

        /** Stops speaking and the notification service. */
        fun reset(context: Context) {
            instance.stop()
            stopVoiceService(context)
        }
    }
}
