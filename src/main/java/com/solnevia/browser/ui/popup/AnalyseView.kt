/*
 * A centered dialog that runs a two-stage connectivity check and shows its progress. Q() first
 * asks ConnectionMonitor.available(). If that returns false, it shows step 2 and stops; otherwise
 * it starts a ReachabilityChecker thread that probes a fixed host and then the site URL. Each
 * result comes back through ReachabilityCallback, is posted to the UI thread, and updates one
 * image and divider pair plus the step layouts. The close, link and retry buttons cancel the
 * thread before dismissing, while confirm and cancel dismiss and then call ActionCallback.
 */
package com.solnevia.browser.ui.popup

import android.content.Context
import android.view.View
import com.solnevia.browser.R
import com.solnevia.browser.databinding.PopupAnalyseBinding
import com.solnevia.browser.network.monitor.ConnectionMonitor
import com.lxj.xpopup.core.CenterPopupView
import java.net.HttpURLConnection
import java.net.InetAddress
import java.net.URL

/**
 * site must be a URL that HttpURLConnection can open. A malformed or non-HTTP value makes the HTTP
 * stage report failure instead of throwing.
 */
class AnalyseView(
    context: Context,
    var site: String,
    var callBack: ActionCallback?
) : CenterPopupView(context) {
    lateinit var binding: PopupAnalyseBinding
    /**
     * Results arrive on the checker thread, so each view update is handed to post rather than
     * applied there.
     */
    private val checker: ReachabilityChecker = ReachabilityChecker(object : ReachabilityCallback {
        override fun onDnsResult(success: Boolean) {
            post { applyDnsResult(success, this@AnalyseView, context) }
        }

        override fun onHttpResult(success: Boolean) {
            post { applyHttpResult(success, this@AnalyseView, context) }
        }
    })

    override fun Q() {
        super.Q()
        binding = PopupAnalyseBinding.bind(getPopupImplView())
        binding.apply {
            buttonOne.setOnClickListener { onCloseButtonClicked(it) }
            buttonFour.setOnClickListener { onCloseLinkClicked(it) }
            buttonFive.setOnClickListener { onConfirmClicked(it) }
            buttonTwo.setOnClickListener { onRetryClicked(it) }
            buttonThree.setOnClickListener { onCancelClicked(it) }

            showStep(1)
            textTwo.visibility = View.VISIBLE
            textOne.text = context.getString(2131886158)

            ConnectionMonitor.available().also {
                if (it) {
                    showStep(1)
                    textTwo.visibility = View.VISIBLE
                    textOne.text = context.getString(2131886160)
                    imageTwo.setImageResource(2131231355)
                    dividerThree.setBackgroundResource(2131231242)

                    // The checker thread exists from construction but is started only in this
                    // branch, so no probes run when the monitor reports no connection.
                    checker.start()
                } else {
                    showStep(2)
                    textTwo.visibility = View.INVISIBLE
                    textOne.text = context.getString(2131886159)
                    imageTwo.setImageResource(2131231353)
                    dividerThree.setBackgroundResource(2131231240)
                }
            }
        }
    }

    private fun onCloseButtonClicked(view: View) { stopCheck();dismiss() }
    private fun onCloseLinkClicked(view: View) { stopCheck();dismiss() }
    /**
     * Unlike the close, link and retry handlers, these two do not cancel the checker.
     */
    private fun onConfirmClicked(view: View) { dismiss();callBack?.onPrimaryAction() }
    private fun onRetryClicked(view: View) { stopCheck();dismiss() }
    private fun onCancelClicked(view: View) { dismiss();callBack?.onSecondaryAction() }

    private fun stopCheck() { checker.cancel() }

    /**
     * Shows exactly one of the three layouts; a step outside 1 to 3 hides all of them.
     */
    private fun showStep(step: Int) {
        binding.layoutOne.visibility = if (step == 1) View.VISIBLE else View.GONE
        binding.layoutTwo.visibility = if (step == 2) View.VISIBLE else View.GONE
        binding.layoutThree.visibility = if (step == 3) View.VISIBLE else View.GONE
    }

    companion object {
        /**
         * Runs on the UI thread through post. Success keeps step 1 and marks the first probe's
         * image and divider; failure switches to step 2.
         */
        private fun applyDnsResult(success: Boolean, view: AnalyseView, context: Context) {
            if (success) {
                view.showStep(1)
                view.binding.textTwo.visibility = View.VISIBLE
                view.binding.textOne.text = context.getString(2131886162)
                view.binding.imageThree.setImageResource(2131231355)
                view.binding.dividerFour.setBackgroundResource(2131231242)
            } else {
                view.showStep(2)
                view.binding.textTwo.visibility = View.INVISIBLE
                view.binding.textOne.text = context.getString(2131886161)
                view.binding.imageThree.setImageResource(2131231353)
                view.binding.dividerFour.setBackgroundResource(2131231240)
            }
        }

        /**
         * A failed HTTP stage moves to step 3, while success stays on step 1. textTwo is hidden in
         * both cases because this is the last stage.
         */
        private fun applyHttpResult(success: Boolean, view: AnalyseView, context: Context) {
            if (success) {
                view.showStep(1)
                view.binding.textTwo.visibility = View.INVISIBLE
                view.binding.textOne.text = context.getString(2131886164)
                view.binding.imageFour.setImageResource(2131231355)
                view.binding.dividerFive.setBackgroundResource(2131231242)
            } else {
                view.showStep(3)
                view.binding.textTwo.visibility = View.INVISIBLE
                view.binding.textOne.text = context.getString(2131886163)
                view.binding.imageFour.setImageResource(2131231353)
                view.binding.dividerFive.setBackgroundResource(2131231240)
            }
        }
    }

    override fun getImplLayoutId(): Int {
        return R.layout.popup_analyse
    }

    /**
     * A one-shot background thread. Cancellation is a flag checked between stages, so a probe
     * already in progress runs until it finishes or times out before the thread exits.
     */
    inner class ReachabilityChecker(private val callback: ReachabilityCallback) : Thread() {
        @Volatile
        private var cancelled = false

        fun cancel() { cancelled = true }

        // Checks a known host first, then the site itself; each result is reported unless cancelled.
        override fun run() {
            sleep(1000)
            // Checked after each sleep and each probe, so a cancel stops later callbacks but
            // cannot interrupt a blocking call that is already running.
            if (cancelled) return

            val reachable = try {
                // isReachable waits up to 10000 ms, and any exception counts as unreachable.
                InetAddress.getByName("www.baidu.com").isReachable(10000)
            } catch (e: Exception) {
                e.toString()
                false
            }
            if (cancelled) return
            callback.onDnsResult(reachable)

            sleep(1000)
            if (cancelled) return

            var connection: HttpURLConnection? = null
            val responded = try {
                connection = (URL(site).openConnection() as HttpURLConnection).apply {
                    useCaches = false
                    instanceFollowRedirects = true
                    // With both timeouts at 30000 ms, a stalled site can hold the thread for about
                    // a minute before failure is reported.
                    connectTimeout = 30000
                    readTimeout = 30000
                    connect()
                }
                val code = connection.responseCode
                // Codes 100 through 399 count as reachable; for example, 302 passes, while 404 or
                // 500 fails.
                code in 100..399
            } catch (e: Exception) {
                e.toString()
                false
            } finally {
                // Runs after both success and failure. connection stays null if building the URL
                // or the cast fails, so the ?. call skips it.
                connection?.disconnect()
            }
            if (cancelled) return
            callback.onHttpResult(responded)
        }
    }

    interface ActionCallback {
        fun onPrimaryAction()
        fun onSecondaryAction()
    }

    interface ReachabilityCallback {
        fun onDnsResult(success: Boolean)
        fun onHttpResult(success: Boolean)
    }
}
