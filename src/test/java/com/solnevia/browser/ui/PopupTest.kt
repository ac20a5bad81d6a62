package com.solnevia.browser.ui

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.solnevia.browser.R
import com.solnevia.browser.settings.HtmlActivity
import com.solnevia.browser.ui.popup.ClearConfirmView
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
import v4.a_2
import x4.b_2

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
        fun show() = a_2.a_3(activity).j(false).k(false)
            .r(-activity.resources.getDimension(R.dimen.xl).toInt())
            .e(ClearConfirmView(activity, R.string.clear_data_dialog_content, R.string.cancel)
                .setListeners({ calls += "confirm" }, { calls += "cancel" }))
            .also { it.V() } as ClearConfirmView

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
        a_2.a_3(activity).i(anchor).s(b_2.ScaleAlphaFromCenter).e(menu).V()
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(menu.parent === content(activity))
        val rows = listOf(menu.binding.firstOptionText, menu.binding.secondOptionText, menu.binding.thirdOptionText)
        assertEquals(listOf("Open in new tab", "Copy link", "Edit"), rows.map(TextView::getText).map(CharSequence::toString))
        assertEquals(listOf(true, true, false), rows.map { it.isShown })
        menu.binding.secondOptionLayout.performClick()
        assertEquals(1, picked)
        assertFalse(menu.isShow)
    }
}
