package com.solnevia.browser.ui

import android.content.Intent
import android.graphics.PixelFormat
import android.graphics.Rect
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.enums.PopupAnimation
import com.solnevia.browser.R
import com.solnevia.browser.parcelable.DownloadInfo
import com.solnevia.browser.settings.HtmlActivity
import com.solnevia.browser.ui.popup.AnalyseView
import com.solnevia.browser.ui.popup.ClearConfirmView
import com.solnevia.browser.ui.popup.DownloadRequestView
import com.solnevia.browser.ui.popup.LinkMoreView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PopupTest {

    private fun openScreen(): HtmlActivity {
        val app = RuntimeEnvironment.getApplication()
        val intent = Intent(app, HtmlActivity::class.java).putExtra("title", "Popups")
        return Robolectric.buildActivity(HtmlActivity::class.java, intent).setup().get()
    }

    private fun content(activity: HtmlActivity) = activity.findViewById<ViewGroup>(android.R.id.content)

    @Test
    fun clearConfirmViewShowsItsTextsAndItsButtonsCallTheirListenersAndDismissIt() {
        val activity = openScreen()
        val calls = mutableListOf<String>()
        // Shown as ClearDataActivity shows it.
        fun show() = XPopup.Builder(activity).dismissOnBackPressed(false).dismissOnTouchOutside(false)
            .offsetY(-activity.resources.getDimension(R.dimen.xl).toInt())
            .asCustom(ClearConfirmView(activity, R.string.clear_data_dialog_content, R.string.cancel)
                .setListeners({ calls += "confirm" }, { calls += "cancel" }))
            .also { it.show() } as ClearConfirmView

        val popup = show()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(popup.parent === content(activity))
        assertEquals(activity.getString(R.string.clear_data_dialog_content), popup.binding.tipText.text.toString())
        assertEquals(activity.getString(R.string.cancel), popup.binding.confirmButton.text.toString())
        assertTrue(popup.binding.tipText.isShown)
        popup.binding.confirmButton.performClick()
        assertEquals(listOf("confirm"), calls)
        assertFalse(popup.isShow)
        assertEquals(-1, content(activity).indexOfChild(popup))

        val second = show()
        assertTrue(second.isShow)
        second.binding.cancelButton.performClick()
        assertEquals(listOf("confirm", "cancel"), calls)
        assertEquals(-1, content(activity).indexOfChild(second))
    }

    @Test
    fun linkMoreViewShowsItsRowsAndReportsTheOneClicked() {
        val activity = openScreen()
        val anchor = activity.findViewById<View>(R.id.toolbarTitle)
        var picked = -1
        val menu = LinkMoreView(activity)
            .setHiddenItems(mutableListOf(R.id.option_rename))
            .setIndexListener(object : LinkMoreView.IndexListener {
                override fun onIndexSelected(index: Int) {
                    picked = index
                }
            })
        XPopup.Builder(activity).atView(anchor).popupAnimation(PopupAnimation.ScaleAlphaFromCenter).asCustom(menu).show()
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(menu.parent === content(activity))
        val rows = listOf(menu.binding.firstOptionText, menu.binding.secondOptionText, menu.binding.thirdOptionText)
        assertEquals(listOf("Open in new tab", "Copy link", "Edit"), rows.map(TextView::getText).map(CharSequence::toString))
        assertEquals(listOf(true, true, false), rows.map { it.isShown })
        menu.binding.secondOptionLayout.performClick()
        assertEquals(1, picked)
        assertFalse(menu.isShow)
    }

    /**
     * The analyse check (a centre popup) and the download notice (a bottom popup), shown as WebFragment shows them:
     * each sits on an opaque background, so the page under it can't show through its words, and its words (the
     * verdict, the file's name, every button it shows) lie inside it and on the screen.
     */
    @Test
    fun popupsShowTheirWordsAndButtonsOnScreenOverAnOpaqueBackground() {
        val activity = openScreen()
        fun box(v: View) = IntArray(2).also { v.getLocationInWindow(it) }.let { Rect(it[0], it[1], it[0] + v.width, it[1] + v.height) }
        fun check(popup: BasePopupView, words: List<TextView>) {
            shadowOf(Looper.getMainLooper()).idle()
            val root = popup.popupImplView
            assertEquals(PixelFormat.OPAQUE, root.background?.opacity)
            val screen = box(activity.window.decorView)
            fun buttons(v: View): List<View> = if (v is ViewGroup) (0 until v.childCount).flatMap { buttons(v.getChildAt(it)) } else listOf(v)
            for (v in words + buttons(root).filter { it is Button && it.isShown }) {
                val r = box(v)
                assertTrue("${(v as TextView).text}: shown, with a word", v.isShown && v.text.isNotBlank() && r.height() > 0)
                assertTrue("${v.text} at $r, inside the popup at ${box(root)} and the screen $screen", box(root).contains(r) && screen.contains(r))
            }
        }

        val analyse = AnalyseView(activity, "http://127.0.0.1:1/", null)
        XPopup.Builder(activity).asCustom(analyse).show()
        check(analyse, listOf(analyse.binding.textOne))
        analyse.dismiss()

        val notice = DownloadRequestView(activity, DownloadInfo("https://www.example.com/files/report.pdf", fileName = "report.pdf", fileSize = "2.0KB"))
        XPopup.Builder(activity).asCustom(notice).show()
        check(notice, listOf(notice.binding.fileNameText, notice.binding.fileSizeText, notice.binding.progressContainer.getChildAt(0) as TextView))
        assertTrue(box(notice.binding.iconView).let { it.width() > 0 && box(notice.popupImplView).contains(it) } && notice.binding.iconView.drawable != null)
    }
}
