package com.solnevia.browser.download

import com.solnevia.browser.TestServer
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solnevia.browser.R
import com.solnevia.browser.parcelable.DownloadInfo
import com.tonyodev.fetch2.Download
import com.tonyodev.fetch2.Error
import com.tonyodev.fetch2.Status
import java.io.File
import net.lingala.zip4j.ZipFile
import net.lingala.zip4j.model.ZipParameters
import net.lingala.zip4j.model.enums.EncryptionMethod
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Downloads from the stand-in server (stubs/server) and archive extraction. */
@RunWith(RobolectricTestRunner::class)
class DownloadJobsTest {

    companion object {
        private val server = TestServer.server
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

    /** A category page (argument "index" as DownloadCategoryAdapter sets it) shown in [activity]. */
    private fun page(activity: FragmentActivity, index: Int): DownloadCategoryFragment {
        val fragment = DownloadCategoryFragment().apply { arguments = Bundle().apply { putInt("index", index) } }
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment, "page$index").commitNow()
        return fragment
    }

    @Suppress("UNCHECKED_CAST")
    private fun DownloadCategoryFragment.adapter() =
        binding.recyclerView.adapter as BaseQuickAdapter<DownloadTask2, BaseViewHolder>

    /** Reloads [fragment] (as the screen does on a download event) until a row for [tag] matches [done]. */
    private fun awaitRow(fragment: DownloadCategoryFragment, tag: String, done: (DownloadItem?) -> Boolean): Int {
        var position = -1
        waitFor {
            fragment.loadDownloads()
            shadowOf(Looper.getMainLooper()).idle()
            position = fragment.adapter().data.indexOfFirst { it.info.tag == tag }
            done(fragment.adapter().data.getOrNull(position)?.info)
        }
        return position
    }

    /** The text a row shows in [viewId], bound as the list binds it. */
    private fun rowText(fragment: DownloadCategoryFragment, position: Int, viewId: Int): String {
        val adapter = fragment.adapter()
        val holder = adapter.createViewHolder(fragment.binding.recyclerView, adapter.getItemViewType(position))
        adapter.onBindViewHolder(holder, position)
        return holder.getView<TextView>(viewId).text.toString()
    }

    private fun tapChild(fragment: DownloadCategoryFragment, position: Int, viewId: Int) {
        val adapter = fragment.adapter()
        adapter.getOnItemChildClickListener()!!.onItemChildClick(adapter, View(fragment.requireContext()).apply { id = viewId }, position)
    }

    @Test
    fun j22FileIsDownloadedPausedResumedOpenedAndDeleted() {
        val context = RuntimeEnvironment.getApplication()
        val base = "http://127.0.0.1:${server.port}"
        val controller = DownloadController.getOrCreate()
        val url = "$base/download/sample.bin"
        val tag = app.util3.Md5Utils.md5(url)
        val served = File("stubs/server/data/download/sample.bin").readBytes()
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val all = page(activity, 0)

        // The page offers the file: it is queued (MainActivity.onDownload -> startDownload), then paused
        // after the first half was written; the "All" page shows it as paused with "Resume".
        controller.startDownload(DownloadInfo(url = url, fileName = "sample.bin"), false)
        val added = controller.awaitStatus(tag, Status.ADDED)
        val half = served.size / 2
        File(added.file).apply { parentFile!!.mkdirs() }.writeBytes(ByteArray(half))
        controller.resume(added.id)
        controller.cancel(added.id)
        var row = awaitRow(all, tag) { it?.status == Status.PAUSED }
        assertEquals(context.getString(R.string.str_male_name), rowText(all, row, R.id.tv_download_state))
        assertEquals(context.getString(R.string.str_5007), rowText(all, row, R.id.tv_speed))

        // Tapping the row's button resumes it from the bytes already written (a Range request).
        tapChild(all, row, R.id.llProgress2)
        row = awaitRow(all, tag) { it?.status == Status.COMPLETED }
        val file = File(all.adapter().data[row].info.file)
        assertEquals(File(DownloadDirectories.getBaseDir()), file.parentFile)
        val written = file.readBytes()
        assertEquals(served.size, written.size)
        assertTrue(written.copyOfRange(0, half).all { it == 0.toByte() })
        assertTrue(written.copyOfRange(half, served.size).contentEquals(served.copyOfRange(half, served.size)))

        // Listed on its category page ("Other": group 7); a tap opens it in another app.
        assertEquals(7, DownloadUtils.getFileCategory(file.name))
        val other = page(activity, 8)
        val listed = awaitRow(other, tag) { it?.status == Status.COMPLETED }
        other.adapter().getOnItemClickListener()!!.onItemClick(other.adapter(), other.binding.recyclerView, listed)
        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals("content", opened.data!!.scheme)

        // Cancel deletes the download and its file.
        tapChild(all, row, R.id.btn_cancel)
        waitFor { !file.exists() }
        awaitRow(all, tag) { it == null }

        // A failing URL ends failed (HTTP 404), and its row offers "Retry".
        val missing = "$base/download/missing.bin"
        val missingTag = app.util3.Md5Utils.md5(missing)
        controller.startDownload(DownloadInfo(url = missing, fileName = "missing.bin"))
        val failed = awaitRow(all, missingTag) { it?.status == Status.FAILED }
        assertEquals(Error.HTTP_NOT_FOUND, all.adapter().data[failed].info.error)
        assertEquals(context.getString(R.string.str_1_0016), rowText(all, failed, R.id.tv_download_state))
    }

    /** Extracts as the download screen does (DownloadActivityModel.extractArchive) and returns its code. */
    private fun extract(path: String, password: String): Int {
        var code: Int? = null
        DownloadActivityModel(RuntimeEnvironment.getApplication()).extractArchive(path, password) { code = it }
        waitFor { code != null }
        return code!!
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

        assertEquals(1, extract(plain.path, ""))
        assertEquals("first", File(out, "a.txt").readText())
        assertEquals(-3, extract(locked.path, ""))
        assertEquals(2, extract(locked.path, "wrong"))
        assertFalse(File(out, "b.txt").let { it.exists() && it.readText() == "second" })
        assertEquals(1, extract(locked.path, "secret"))
        assertEquals(listOf("a.txt", "b.txt"), out.listFiles()!!.map { it.name }.sorted())
        assertEquals("second", File(out, "b.txt").readText())
    }
}
