package com.solnevia.browser.databinding

import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.webkit.WebView
import com.solnevia.browser.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class BindingInflateTest {

    @Test
    fun htmlLayoutInflatesThroughItsBindingWithPinnedIds() {
        // The binding inflates layout 2131558480 and finds its views by literal ids: the pinned values must meet.
        assertEquals(2131558480, R.layout.activity_html)
        assertEquals(2131364336, R.id.web_view)
        val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme)
        val binding = ActivityHtmlBinding.inflate(LayoutInflater.from(context))
        assertTrue(binding.webView is WebView)
        assertSame(binding.webView, binding.root.findViewById(R.id.web_view))
        assertSame(binding.toolbar.root, binding.root.findViewById(R.id.toolbar))
        assertSame(binding.toolbar.titleText, binding.root.findViewById(R.id.toolbarTitle))
    }
}
