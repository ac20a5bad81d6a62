package com.solnevia.browser.misc

import app.cache.BootTracker
import com.solnevia.browser.TestServer
import com.solnevia.browser.core.BrowserStart
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class BootJobsTest {
    companion object { private val server = TestServer.server }

    @Test
    fun j43BootsThatStopEarlyAreCountedUntilOneIsReady() {
        // The App has started and marked its stages; the next launch finds it never reached READY.
        val app = RuntimeEnvironment.getApplication()
        BootTracker.start(app)
        val incomplete = BootTracker.takePendingIncomplete()!!
        assertEquals("APP_INIT_OK", incomplete.lastStage)
        assertEquals(1, BootTracker.getConsecutiveFailCount())
        BootTracker.start(app)
        assertEquals(2, BootTracker.takePendingIncomplete()!!.consecutiveFail)
        assertEquals(2, BootTracker.getConsecutiveFailCount())
        // A launch that reaches READY clears the count for the next one.
        BootTracker.markStage("READY")
        BootTracker.start(app)
        assertNull(BootTracker.takePendingIncomplete())
        assertEquals(0, BootTracker.getConsecutiveFailCount())
    }

    @Test
    fun j43ANormalStartReachesReadyAndIsNotCountedAsFailed() {
        BootTracker.takePendingIncomplete()
        BrowserStart.start()
        // The next launch finds this one complete.
        BootTracker.start(RuntimeEnvironment.getApplication())
        assertNull(BootTracker.takePendingIncomplete())
        assertEquals(0, BootTracker.getConsecutiveFailCount())
    }
}
