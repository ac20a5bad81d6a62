/*
 * Lets the user pick the home-screen poster from a horizontal list. The list starts with a
 * random-choice entry, then the current poster, then remote posters loaded by the view model, and
 * may hold one image picked from the device. Tapping an item updates viewModel.posterIndex and
 * adapter.current together, loads a large preview and recomputes whether the apply button is
 * active. Applying saves a local image, switches to random mode or downloads a remote poster, then
 * writes a timestamp to MMKV and finishes after 500 ms. setupToolbar must run first, because it
 * creates the adapter that every later path uses.
 */
package com.solnevia.browser.settings.home

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.activity.viewModels
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.solnevia.browser.R
import com.solnevia.browser.base.BaseActivity
import com.solnevia.browser.base.ext.observeOnce
import com.solnevia.browser.databinding.ActivityHomePosterSettingBinding
import com.solnevia.browser.download.DownloadUtils
import com.solnevia.browser.parcelable.Poster
import com.solnevia.browser.widgets.recyclerview.WrapLinearLayoutManager
import com.tencent.mmkv.MMKV
import app.util2.BlurUtils
import app.util3.DensityUtils
import app.util2.FileUtil
import app.util2.ScreenUtils
import app.util3.ToastUtils
import app.util3.createViewBitmap
import app.sync.PosterManager
import listener.PathCallback
import java.io.File
import java.util.Calendar

class HomePosterSettingActivity : BaseActivity() {

    private lateinit var binding: ActivityHomePosterSettingBinding
    private val viewModel by viewModels<HomePosterSettingActivityModel>()

    private lateinit var adapter: PosterItemAdapter

    override fun createContentView(inflater: LayoutInflater): View {
        binding = ActivityHomePosterSettingBinding.inflate(inflater)
        return binding.root
    }

    override fun setupToolbar(savedInstanceState: Bundle?) {
        super.setupToolbar(savedInstanceState)
        val statusBarHeight = ScreenUtils.getStatusBarHeight(this)
        // The divider is stretched only when the status bar is taller than 20 dp, so it matches
        // the status bar height; otherwise the layout's own height is kept.
        if (statusBarHeight > DensityUtils.dpToPx(this, 20f)) {
            val inflateLayoutParams = binding.dividerView.layoutParams
            inflateLayoutParams.height = statusBarHeight
            binding.dividerView.layoutParams = inflateLayoutParams
        }
        binding.sixthImage.setOnClickListener {
            resetTimeAndFinish()
        }
        binding.thirdTextView.setOnClickListener {
            applyPoster()
        }
        // The adapter receives the view model's list instance itself, so later clears and inserts
        // on viewModel.posters show up in the adapter once a notify call follows.
        adapter = PosterItemAdapter(viewModel.posters)
        adapter.setOnItemClickListener { _, _, position ->
            if (position in 0..<viewModel.posters.size) {
                viewModel.posterIndex = position
                adapter.current = viewModel.posters[position]
                adapter.notifyDataSetChanged()
                loadPosterImage()
                updateApplyButton()
            }
        }
        binding.recyclerView.layoutManager = WrapLinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        binding.recyclerView.adapter = adapter

        binding.firstLinearLayout.setOnClickListener {
            // 启动系统文件选择器
            startImagePickFlow()
        }
        setupPosterList()
    }

    /**
     * 启动图片选择流程：检查存储权限并打开选择器
     */
    private fun startImagePickFlow() {
        requestStoragePermission()
    }

    /**
     * 检查存储权限并打开选择器
     */
    private fun requestStoragePermission() {
        // The picker opens only when permission is granted; a denial shows a toast and nothing
        // else changes.
        requestImagesOrStoragePermission(REQUEST_CODE_STORAGE_PERMISSION, object : PermissionCallback {
            override fun dispatchPermissionResult(requestCode: Int, granted: Boolean) {
                if (granted) {
                    openImagePicker()
                } else {
                    ToastUtils.showToastResource(this@HomePosterSettingActivity, R.string.choose_succ_error)
                }
            }
        });
    }

    /**
     * 用户点击关闭：将海报设置时间置 0 后延迟 finish()
     */
    private fun resetTimeAndFinish() {
        val mmkv = MMKV.defaultMMKV()
        // Writing 0 marks that the screen was closed without applying, while recordTimeAndFinish
        // stores the current time under the same key.
        mmkv.putLong("poster_setting_time:1507", 0L)
        handler.postDelayed({ finish() }, 500)
    }

    private fun recordTimeAndFinish() {
        val mmkv = MMKV.defaultMMKV()
        mmkv.putLong("poster_setting_time:1507", System.currentTimeMillis())
        handler.postDelayed({ finish() }, 500)
    }
    /**
     * Both outcomes save the poster and finish, but only success sets the downloaded path, stores
     * a real update time and deletes the earlier file; on failure the update time is reset to 0.
     */
    private fun downloadPoster(poster: Poster) {
        DownloadUtils.downloadPoster(this,poster.getMobileUrl(), object : PathCallback {
            override fun onFailure() {
                PosterManager.savePoster(poster)
                val mmkv = MMKV.defaultMMKV()
                mmkv.putLong("poster_upd_time:1507", 0L)

               recordTimeAndFinish()
            }

            override fun onSuccess(path: String) {
                // The old path is read before savePoster, so it still refers to the previously
                // stored poster's file.
                val oldPath = PosterManager.getPosterCopy()?.path
                poster.path = path
                PosterManager.savePoster(poster)
                val mmkv = MMKV.defaultMMKV()
                mmkv.putLong("poster_upd_time:1507", System.currentTimeMillis())
                if (oldPath != null) {
                    val oldFile = File(oldPath)
                    if (oldFile.exists()) {
                        oldFile.delete()
                    }
                }
               recordTimeAndFinish()
            }
        })
    }


    /**
     * 打开系统文件选择器
     */
    private fun openImagePicker() {
        val intent = Intent(Intent.ACTION_PICK)
        intent.type = "image/*"
        startActivityForResult(intent, REQUEST_CODE_POST_PICK)
    }




    private fun setupPosterList() {
        // An empty fallback poster keeps the urlbase and path comparisons in updateApplyButton
        // working when nothing has been stored yet.
        viewModel.poster = PosterManager.getPosterCopy() ?: Poster("","","","","",0)
        // The random entry is recognised only by urlbase "RANDOM"; poster type 0 means random
        // mode, and applyPoster sets 1 for a specific poster.
        val randomPoster = Poster("","RANDOM","","","",0)
        if(PosterManager.getPosterType() == 0){
            adapter.current = randomPoster
        }
        // The list is reset so that the random entry always sits at index 0.
        viewModel.posters.clear()
        viewModel.posters.add(randomPoster)

        adapter.notifyItemInserted(0)

        // Only the first emission is handled. The current poster goes at index 1 unless it is the
        // random entry, and remote posters whose url matches it are skipped. For example, a
        // current poster plus four remote ones, one a duplicate, gives limit = 1 + 3 = 4, so
        // positions 1 to 4 are inserted.
        viewModel.posterLiveData.observeOnce(this, {tmp->
            val curPoster = PosterManager.getPosterCopy()
            var limit = 0
            if(curPoster != null && curPoster.urlbase != "RANDOM"){
                viewModel.posters.add(curPoster)
                if(PosterManager.getPosterType() == 1){
                    adapter.current = curPoster
                }
                limit++
            }
            for (poster in tmp) {
                if (curPoster != null && poster.url == curPoster.url) {
                    continue
                }
                viewModel.posters.add(poster)
                limit++
            }
            if(limit > 0) {
                adapter.notifyItemRangeInserted(1, limit)
            }
            // posterIndex becomes the last index whose urlbase matches the selection; if none
            // matches, it keeps its earlier value.
            viewModel.posters.forEachIndexed { index, item ->
                if (item.urlbase == adapter.current.urlbase) {
                    viewModel.posterIndex = index
                }
            }
            loadPosterImage()
            updateApplyButton()
        })

        // Loading starts after the observer is registered, so the first result is not missed.
        viewModel.loadPosters()
    }

    private fun applyPoster() {
        // The wait indicator is hidden on only one path here, when there are no random candidates;
        // the other paths finish the activity.
        showWait(true)
        val poster = viewModel.posters[viewModel.posterIndex]
        when(poster.urlbase){
            "RANDOM"->{
                val curPoster = PosterManager.getPosterCopy()
                // A new random poster is downloaded only when nothing is stored or the stored
                // poster is local; otherwise the stored remote poster is kept and only the type
                // changes to random.
                if(curPoster == null || curPoster.urlbase == "LOCAL"){
                    // 选择随机
                    val candidatePosters = mutableListOf<Poster>()
                    viewModel.posters.forEach { candidate->
                        if(candidate.urlbase != "RANDOM" && candidate.urlbase !="LOCAL" ){
                            candidatePosters.add(candidate)
                        }
                    }
                    if(!candidatePosters.isEmpty()){
                        // The choice is uniform over the remote candidates, so with 3 candidates
                        // the index is 0, 1 or 2.
                        val index  = candidatePosters.indices.random()
                        PosterManager.setPosterType(0)
                        downloadPoster(candidatePosters[index])
                    } else {
                        showWait(false)
                    }
                }else{
                    PosterManager.setPosterType(0)
                    recordTimeAndFinish()
                }
            }
            "LOCAL"->{
                // A local poster already has its copied file, so it is saved directly without a
                // download.
                PosterManager.savePoster(poster)
                PosterManager.setPosterType(1)
                recordTimeAndFinish()
            }
            else->{
                PosterManager.setPosterType(1)
                downloadPoster(poster)
            }
        }
    }
    private fun updateApplyButton() {
        // The button is disabled (not clickable, alpha 0.3) when the selection matches what is
        // already applied. A local image matches only if the path is also the same. A random
        // selection matching a random stored poster is disabled. A remote selection matching the
        // stored one is disabled only in type 1, because in random mode applying it still switches
        // to a fixed poster. A different urlbase always enables the button.
        if(adapter.current.urlbase == viewModel.poster.urlbase){
            when(adapter.current.urlbase){
                "LOCAL"->{
                    if(adapter.current.path == viewModel.poster.path){
                        binding.thirdTextView.isClickable = false
                        binding.thirdTextView.alpha = 0.3f
                    }else{
                        binding.thirdTextView.isClickable = true
                        binding.thirdTextView.alpha = 1.0f
                    }
                }
                else->{
                    val applied = adapter.current.urlbase == "RANDOM" || PosterManager.getPosterType() == 1
                    binding.thirdTextView.isClickable = !applied
                    binding.thirdTextView.alpha = if (applied) 0.3f else 1.0f
                }
            }
        }else{
            binding.thirdTextView.isClickable = true
            binding.thirdTextView.alpha = 1.0f
        }
    }

    /**
     * 在页面初始化或选择完成后，根据 posterIndex 加载对应大图到 seventhImage。
     */
    private fun loadPosterImage() {

        // posterIndex must lie within posters here, or the lookup throws.
        val poster = viewModel.posters[viewModel.posterIndex]

        // The random entry leaves the previous preview image in place.
        when(poster.urlbase){
            "RANDOM"->{

            }
            "LOCAL"->{
                // A local poster whose file is missing or has an empty path falls back to a
                // built-in drawable.
                if(poster.path.isNotEmpty() && File(poster.path ).exists()){
                    Glide.with(this)
                        .load(poster.path)
                        .centerCrop()
                        .into(binding.seventhImage)
                } else {
                    binding.seventhImage.setImageResource(2131689488)
                }
            }
            else->{
                Glide.with(this)
                    .load(poster.getMobileUrl())
                    .centerCrop()
                    .into(binding.seventhImage)
            }
        }


        // The 200 ms delay gives the newly set image time to draw before the poster view is captured for
        // blurring.
        handler.postDelayed({
            // One capture of the poster area feeds all three blurred overlays, each cut out
            // relative to a different target layout.
            val bitmap = binding.fifthRelativeLayout.createViewBitmap()

            if(bitmap != null){
                // 展开区域高斯模糊
                val blurBitmap1 = BlurUtils.createBlurredBitmap(
                    bitmap,
                    binding.fifthRelativeLayout,
                    binding.fourthRelativeLayout
                )
                if(blurBitmap1 != null){
                    binding.thirdShapeableImage.setImageBitmap(blurBitmap1)
                }

                // 搜索栏底部高斯模糊
                val blurBitmap2 = BlurUtils.createBlurredBitmap(
                    bitmap,
                    binding.fifthRelativeLayout,
                    binding.sixthRelativeLayout
                )
                if(blurBitmap2 != null){
                    binding.firstShapeableImage.setImageBitmap(blurBitmap2)
                }

                // 底部栏高斯模糊
                val blurBitmap3 = BlurUtils.createBlurredBitmap(
                    bitmap,
                    binding.fifthRelativeLayout,
                    binding.firstRelativeLayout
                )
                if(blurBitmap3 != null){
                    binding.secondShapeableImage.setImageBitmap(blurBitmap3)
                }
                // The capture is recycled only after all three blur calls have used it.
                bitmap.recycle()
            }
        }, 200)
    }

    companion object {
        /**
         * Separate request codes let onActivityResult tell the picker result apart from the
         * permission request.
         */
        private const val REQUEST_CODE_POST_PICK = 30011
        private const val REQUEST_CODE_STORAGE_PERMISSION = 10012

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 处理通过文件选择器返回的图片 Uri
        if (requestCode == REQUEST_CODE_POST_PICK && resultCode == RESULT_OK && data != null) {
            val strUri = data.data
            if (strUri != null) {
                // 1. 将选中图片复制为本地文件
                val destFile = FileUtil.copyUriToFilesDir(strUri, this)
                if (destFile == null) {
                    ToastUtils.showToastText(this, "选取图片失败")
                    return
                }

                // 2. 构造本地海报的标题与版权信息
                val posterTitle = getString(R.string.home_poster_local_title)
                // Calendar.MONTH counts from 0, so March gives 2 and is shown as 3.
                val cal = Calendar.getInstance()
                val posterCopyright = getString(
                    R.string.home_poster_local_copyright,
                    cal.get(Calendar.YEAR),
                    cal.get(Calendar.MONTH) + 1,
                    cal.get(Calendar.DAY_OF_MONTH))

                // 3. 更新 posters 列表：如果已有 LOCAL 则更新，否则插入到随机项之后
                var hasLocal = false
                viewModel.posters.forEachIndexed { index, poster ->
                    if (poster.urlbase == "LOCAL") {
                        poster.path = destFile.path
                        poster.title = posterTitle
                        poster.copyright = posterCopyright
                        viewModel.posterIndex = index
                        adapter.current = poster
                        hasLocal = true
                    }
                }
                if (!hasLocal) {
                    val localPoster = Poster(destFile.path,"LOCAL", posterTitle, posterCopyright, destFile.path,0)
                    // A new local entry goes right after the random entry, which shifts every
                    // later poster one position to the right.
                    viewModel.posters.add(1, localPoster)
                    viewModel.posterIndex = 1
                    adapter.current = localPoster
                }
                // A full refresh is used because an insert at index 1 or an in-place update can
                // change many item positions and the highlighted item.
                adapter.notifyDataSetChanged()
                loadPosterImage()
                updateApplyButton()
            }
        }
    }

    
}
