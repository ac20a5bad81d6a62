package com.solnevia.browser.download

import android.os.Looper
import com.solnevia.browser.parcelable.DownloadInfo
import com.tonyodev.fetch2.Download
import com.tonyodev.fetch2.Error
import com.tonyodev.fetch2.Status
import java.io.File
import net.lingala.zip4j.ZipFile
import net.lingala.zip4j.model.ZipParameters
import net.lingala.zip4j.model.enums.EncryptionMethod
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import server.StandInServer

/** Downloads from the stand-in server (stubs/server) and archive extraction. */
@RunWith(RobolectricTestRunner::class)
class DownloadJobsTest {

    companion object {
        private lateinit var server: StandInServer

        @BeforeClass @JvmStatic
        fun startStandIn() {
            server = StandInServer(0, File("stubs/server/data")).startServer()
        }

        @AfterClass @JvmStatic
        fun stopStandIn() {
            server.stop()
        }
    }

    /** Idles the main looper until [done] holds. */
    private fun waitFor(done: () -> Boolean) {
        for (i in 0 until 400) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(25)
        }
        throw AssertionError("timed out")
    }

    private fun DownloadController.byTag(tag: String): Download? {
        var result: Download? = null
        var answered = false
        getByTag(tag) { result = it; answered = true }
        waitFor { answered }
        return result
    }

    private fun DownloadController.awaitStatus(tag: String, vararg statuses: Status): Download {
        var download: Download? = null
        waitFor { download = byTag(tag); download?.status in statuses }
        return download!!
    }

    @Test
    fun j22FileIsDownloadedPausedResumedOpenedAndDeleted() {
        RuntimeEnvironment.getApplication()
        val base = "http://127.0.0.1:${server.port}"
        val controller = DownloadController.getOrCreate()
        val url = "$base/download/sample.bin"
        val tag = app.util3.Md5Utils.md5(url)

        // Queued without starting, then resumed and paused at once, then resumed to the end.
        controller.startDownload(DownloadInfo(url = url, fileName = "sample.bin"), false)
        val added = controller.awaitStatus(tag, Status.ADDED)
        controller.resume(added.id)
        controller.cancel(added.id)
        assertEquals(Status.PAUSED, controller.byTag(tag)!!.status)
        controller.resume(added.id)
        val done = controller.awaitStatus(tag, Status.COMPLETED)

        val file = File(done.file)
        assertEquals(File(DownloadDirectories.getBaseDir()), file.parentFile)
        assertEquals(File("stubs/server/data/download/sample.bin").readText(), file.readText())
        var listed: List<Download> = emptyList()
        var answered = false
        controller.getCompletedByGroup(DownloadUtils.getFileCategory(file.name)) { listed = it; answered = true }
        waitFor { answered }
        assertTrue(listed.any { it.id == done.id })

        controller.delete(done.id)
        waitFor { !file.exists() }
        assertEquals(null, controller.byTag(tag))

        val missing = "$base/download/missing.bin"
        controller.startDownload(DownloadInfo(url = missing, fileName = "missing.bin"))
        val failed = controller.awaitStatus(app.util3.Md5Utils.md5(missing), Status.FAILED)
        assertEquals(Error.HTTP_NOT_FOUND, failed.error)
    }

    @Test
    fun j23ZipArchivesAreExtracted() {
        RuntimeEnvironment.getApplication()
        val work = File(RuntimeEnvironment.getApplication().cacheDir, "zips").apply { mkdirs() }
        val plain = File(work, "plain.zip")
        File(work, "a.txt").writeText("first")
        ZipFile(plain).addFile(File(work, "a.txt"))
        val locked = File(work, "locked.zip")
        File(work, "b.txt").writeText("second")
        ZipFile(locked, "secret".toCharArray()).addFile(File(work, "b.txt"), ZipParameters().apply {
            isEncryptFiles = true
            encryptionMethod = EncryptionMethod.AES
        })
        val out = File(DownloadDirectories.getUnzipDir())

        assertEquals(1, ArchiveExtractor.extractArchive(plain.path, ""))
        assertEquals("first", File(out, "a.txt").readText())
        assertEquals(-3, ArchiveExtractor.extractArchive(locked.path, ""))
        assertEquals(2, ArchiveExtractor.extractArchive(locked.path, "wrong"))
        assertFalse(File(out, "b.txt").let { it.exists() && it.readText() == "second" })
        assertEquals(1, ArchiveExtractor.extractArchive(locked.path, "secret"))
        assertEquals(listOf("a.txt", "b.txt"), out.listFiles()!!.map { it.name }.sorted())
        assertEquals("second", File(out, "b.txt").readText())
    }
}
