package com.solnevia.browser.bookmark

import android.os.Looper
import app.repository.HistoryRepository
import com.solnevia.browser.bookmark.viewmodel.HistoryViewModel
import com.solnevia.browser.database.AppDatabase
import com.solnevia.browser.database.entity.History
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * J16: the history tab's model lists a user's rows newest day first, deletes one, then clears all.
 */
@RunWith(RobolectricTestRunner::class)
class HistoryJobsTest {

    private val app = RuntimeEnvironment.getApplication()

    @Before @After
    fun resetSingleton() {
        val field = AppDatabase::class.java.getDeclaredField("instance").apply { isAccessible = true }
        field.set(null, null)
    }

    private fun page(model: HistoryViewModel): List<History> {
        var rows: List<History>? = null
        val live = model.getHistoryPage("u1", 0, model.pageSize)
        val observer = androidx.lifecycle.Observer<List<History>> { rows = it }
        live.observeForever(observer)
        val end = System.currentTimeMillis() + 5000
        while (rows == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        live.removeObserver(observer)
        return rows!!
    }

    private fun waitCount(repo: HistoryRepository, n: Int) = runBlocking {
        val end = System.currentTimeMillis() + 5000
        while (repo.countByPhone("u1") != n && System.currentTimeMillis() < end) Thread.sleep(20)
        assertEquals(n, repo.countByPhone("u1"))
    }

    @Test
    fun historyIsListedByDayThenDeletedAndCleared() {
        val repo = HistoryRepository(AppDatabase.getInstance(app).historyDao())
        runBlocking {
            repo.insert(History(0, "Old", "https://old.example/", "20240430", "2024-04-30 09:00:00", "u1", 1))
            repo.insert(History(0, "New", "https://new.example/", "20240501", "2024-05-01 10:00:00", "u1", 1))
            repo.insert(History(0, "Other", "https://other.example/", "20240501", "2024-05-01 11:00:00", "u2", 1))
        }
        val model = HistoryViewModel(app)

        val rows = page(model)
        assertEquals(listOf("New", "Old"), rows.map { it.title })

        model.deleteHistory(rows[0].id)
        waitCount(repo, 1)
        assertEquals(listOf("Old"), page(model).map { it.title })

        model.deleteAllHistory("u1")
        waitCount(repo, 0)
        assertEquals(emptyList<History>(), page(model))
    }
}
