package com.solnevia.browser.misc

import app.cache.BootTracker
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class BootJobsTest {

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
}
