package com.solnevia.browser.viewmodel

import android.app.Application
import android.database.sqlite.SQLiteException
import app.util2.DateUtils
import app.util3.UrlUtils
import com.solnevia.browser.database.entity.Reading
import com.solnevia.browser.network.BackgroundRepository
import com.solnevia.browser.network.DHistory
import com.solnevia.browser.network.DReading
import com.solnevia.browser.network.SubmitRequest
import com.solnevia.browser.parcelable.UserNew

// Suspend routines that save a single reading, check whether the server is ready for sync,
// and push history in batches before the remaining sync steps run.
// Members declared elsewhere in the class and used here:
//   private val readingDao
//   private val historyDao
//   private suspend fun syncBooks(user: UserNew, syncTime: String)
//   private suspend fun syncChapters(user: UserNew, syncTime: String)
//   private suspend fun syncChapterHistory(user: UserNew, syncTime: String)
class CloudViewModel(
    application: Application,
    privateFs: PrivateFs,
) : BaseViewModel(application) {

    private suspend fun saveReading(user:UserNew,bo: DReading, init: Boolean){
        try {
            // Title and url must be decoded before use, and an empty title falls back to the url.
            bo.decodeTitle(user.nonce)
            bo.decodeUrl(user.nonce)
            when(bo.removed){
                0->{
                    var reading = Reading(
                        0,
                        UrlUtils.removeWhitespace(bo.title.ifEmpty { bo.url }),
                        bo.url,
                        bo.updateTime,
                        user.id.toString(),
                        bo.kind,
                        1,
                    )
                    readingDao.insert(reading)
                }
                1->{
                    if(init) return  // 初始化时，忽略删除
                    // Having no local row for this url means there is nothing to delete.
                    var reading = readingDao.findByPhoneUrl(user.id.toString(),bo.url) ?: return
                    readingDao.deleteById(reading.id)

                }
            }

        } catch (e: SQLiteException) {
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    private suspend fun isSyncReady(): Boolean{
        return try {
            // Only code 0 counts as ready; a null result or any exception counts as not ready.
            BackgroundRepository.syncReady().getOrNull()?.code == 0
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }
    private suspend fun syncHistory(user: UserNew, syncTime: String) {
        val pageSize = 20
        var offset = 0
        try {
            while (true) {
                val list = historyDao.listPageBefore(user.id.toString(), syncTime,offset, pageSize)
                if (list.isEmpty()) break
                offset += list.size

                //转义
                list.map {
                    DHistory(
                        it.type,
                        it.title,
                        it.url,
                        0,
                        DateUtils.toDayInt(it.date),
                        it.time,
                    )
                }.onEach {
                    it.encodeTitle(user.nonce)
                    it.encodeUrl(user.nonce)
                }.apply {
                    // Each page of up to 20 entries is one request, so an exception here stops the
                    // remaining pages; earlier pages stay submitted.
                    BackgroundRepository.submitHistory(SubmitRequest(this))
                }
                // A page shorter than pageSize is the last one, which saves a final query that
                // would return nothing.
                if (list.size < pageSize) break
            }
        } catch (e: SQLiteException) {
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // These calls sit outside the try, so books, chapters and chapter history still sync when
        // a history page fails to read or submit.
        syncBooks(user, syncTime)
        syncChapters(user, syncTime)
        syncChapterHistory(user, syncTime)
    }

}
