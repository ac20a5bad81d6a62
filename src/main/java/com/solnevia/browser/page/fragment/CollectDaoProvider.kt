/*
 * Function object that, each time it is invoked, wraps the app database's collect DAO in a new
 * repository; it serves as a lazy initializer.
 */
package com.solnevia.browser.page.fragment

import android.app.Application
import com.solnevia.browser.database.AppDatabase
import app.repository.CollectRepository as CollectDao

internal class CollectDaoProvider(private val application: Application) :
    () -> CollectDao {
    override fun invoke(): CollectDao =
        CollectDao(AppDatabase.getInstance(application).collectDao())
}
