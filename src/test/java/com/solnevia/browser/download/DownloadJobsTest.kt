package com.solnevia.browser.download

import com.solnevia.browser.TestServer
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.work.Configuration
import androidx.work.WorkManager
import com.solnevia.browser.ui.popup.ExtractConfirmView
import com.solnevia.browser.ui.popup.ExtractPassView
import java.time.Duration
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.solnevia.browser.R
import com.solnevia.browser.parcelable.DownloadInfo
import com.solnevia.browser.player.LgbPlayer
import com.tonyodev.fetch2.Download
import com.tonyodev.fetch2.Error
import com.tonyodev.fetch2.Status
import java.io.File
import net.lingala.zip4j.ZipFile
import net.lingala.zip4j.model.ZipParameters
import net.lingala.zip4j.model.enums.EncryptionMethod
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSettings
import org.robolectric.shadows.ShadowToast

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

    /** Opens the download screen as MainActivity's "downloads" menu does (DownloadActivityNew.start). */
    private fun openScreen(): DownloadActivityNew {
        val main = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        DownloadActivityNew.start(main)
        val started = shadowOf(main).nextStartedActivityForResult
        assertEquals(11060, started.requestCode)
        val screen = Robolectric.buildActivity(DownloadActivityNew::class.java, started.intent).setup().get()
        // The search and detail panels are attached 100 and 300 ms later.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400))
        return screen
    }

    /** Taps the category tab [index] and returns its page (ViewPager2 tags page n "f<n>"). */
    private fun tab(screen: DownloadActivityNew, index: Int): DownloadCategoryFragment {
        val tabs = screen.findViewById<RecyclerView>(R.id.recyclerView)
        val adapter = tabs.adapter as BaseQuickAdapter<*, *>
        adapter.getOnItemClickListener()!!.onItemClick(adapter, tabs, index)
        var page: DownloadCategoryFragment? = null
        waitFor { page = screen.supportFragmentManager.findFragmentByTag("f$index") as? DownloadCategoryFragment; page?.isViewAttached() == true }
        return page!!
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
        val activity = openScreen()
        val all = tab(activity, 0)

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
        val other = tab(activity, 8)
        val listed = awaitRow(other, tag) { it?.status == Status.COMPLETED }
        other.adapter().getOnItemClickListener()!!.onItemClick(other.adapter(), other.binding.recyclerView, listed)
        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals("content", opened.data!!.scheme)

        // Cancel deletes the download and its file.
        tab(activity, 0)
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

    @Test
    fun j39DownloadedVideoTappedPlaysInTheFloatingPlayer() {
        val context = RuntimeEnvironment.getApplication()
        // MainActivity sets the player up at start (WorkManager as its startup provider would); drawing over other apps is allowed.
        if (!WorkManager.isInitialized()) WorkManager.initialize(context, Configuration.Builder().build())
        LgbPlayer.setScreenWidth(1080)
        LgbPlayer.setScreenHeight(1920)
        LgbPlayer.init(context)
        LgbPlayer.getInstance().initialize()
        ShadowSettings.setCanDrawOverlays(true)
        val served = File("stubs/server/data/download/j39-clip.mp4").apply { writeBytes(ByteArray(64)) }
        try {
            val url = "http://127.0.0.1:${server.port}/download/j39-clip.mp4"
            val tag = app.util3.Md5Utils.md5(url)
            DownloadController.getOrCreate().startDownload(DownloadInfo(url = url, fileName = "j39-clip.mp4"))
            val videos = tab(openScreen(), 1)
            val row = awaitRow(videos, tag) { it?.status == Status.COMPLETED }
            videos.adapter().getOnItemClickListener()!!.onItemClick(videos.adapter(), videos.binding.recyclerView, row)
            shadowOf(Looper.getMainLooper()).idle()
            assertTrue(LgbPlayer.getInstance().isPlayingSource(videos.adapter().data[row].info.file))
            LgbPlayer.getInstance().releasePlayer()
        } finally {
            served.delete()
        }
    }

    @Test
    fun j23ArchiveDownloadedIsExtractedAndItsFilesListed() {
        val context = RuntimeEnvironment.getApplication()
        shadowOf(context).grantPermissions(android.Manifest.permission.READ_MEDIA_IMAGES)
        // The stand-in server serves the archive (a file under its data folder) while the test runs.
        val work = File(context.cacheDir, "j23").apply { mkdirs() }
        File(work, "inside.txt").writeText("extracted")
        val served = File("stubs/server/data/download/j23-archive.zip")
        val locked = File("stubs/server/data/download/j23-locked.zip")
        served.delete()
        locked.delete()
        ZipFile(served).addFile(File(work, "inside.txt"))
        try {
            val url = "http://127.0.0.1:${server.port}/download/j23-archive.zip"
            val tag = app.util3.Md5Utils.md5(url)
            DownloadController.getOrCreate().startDownload(DownloadInfo(url = url, fileName = "j23-archive.zip"))
            val screen = openScreen()

            // The archive is listed on "Archives" (group 6); a tap offers to extract it.
            val archives = tab(screen, 6)
            val row = awaitRow(archives, tag) { it?.status == Status.COMPLETED }
            archives.adapter().getOnItemClickListener()!!.onItemClick(archives.adapter(), archives.binding.recyclerView, row)
            val content = screen.findViewById<android.view.ViewGroup>(android.R.id.content)
            val confirm = (0 until content.childCount).map { content.getChildAt(it) }.filterIsInstance<ExtractConfirmView>().single()
            confirm.binding.secondButton.performClick()

            // Extracted (code 1): the toast's button leads to the "Extracted" page, whose tap opens the list.
            val toast = screen.findViewById<View>(R.id.ll_extract_toast)
            waitFor { toast.visibility == View.VISIBLE }
            assertEquals("extracted", File(DownloadDirectories.getUnzipDir(), "inside.txt").readText())
            screen.findViewById<View>(R.id.button).performClick()
            val extracted = screen.supportFragmentManager.findFragmentByTag("f7") as DownloadCategoryFragment
            waitFor { extracted.isViewAttached() }
            (extracted.adapter().emptyLayout!!.getChildAt(0)).performClick()
            val opened = shadowOf(screen).nextStartedActivity
            assertNotNull(opened)
            val list = Robolectric.buildActivity(ExtractedFilesActivity::class.java, opened).setup().get()
            val files = list.findViewById<RecyclerView>(R.id.recycler_list).adapter as BaseQuickAdapter<*, *>
            assertTrue(files.data.map { (it as com.solnevia.browser.parcelable.ScanFile).name }.contains("inside.txt"))

            // A locked archive asks for its password; a wrong one is told so.
            ZipFile(locked, "right".toCharArray()).addFile(File(work, "inside.txt"),
                ZipParameters().apply { isEncryptFiles = true; encryptionMethod = EncryptionMethod.ZIP_STANDARD })
            val lockedUrl = "http://127.0.0.1:${server.port}/download/j23-locked.zip"
            DownloadController.getOrCreate().startDownload(DownloadInfo(url = lockedUrl, fileName = "j23-locked.zip"))
            val again = tab(screen, 6)
            val lockedRow = awaitRow(again, app.util3.Md5Utils.md5(lockedUrl)) { it?.status == Status.COMPLETED }
            again.adapter().getOnItemClickListener()!!.onItemClick(again.adapter(), again.binding.recyclerView, lockedRow)
            (0 until content.childCount).map { content.getChildAt(it) }.filterIsInstance<ExtractConfirmView>().last().binding.secondButton.performClick()
            var prompt: ExtractPassView? = null
            waitFor { prompt = (0 until content.childCount).map { content.getChildAt(it) }.filterIsInstance<ExtractPassView>().firstOrNull(); prompt != null }
            prompt!!.binding.etName.setText("wrong")
            prompt!!.binding.tvConfirm.performClick()
            waitFor { ShadowToast.getTextOfLatestToast() == "Wrong password" }
        } finally {
            served.delete()
            locked.delete()
        }
    }
}
