/*
 * Shows one full-size image chosen from a horizontal strip of thumbnails, with the url list taken
 * from SearchState and held in a shared view model. setupToolbar fills the model's url list once,
 * works out the selected index from the current url, and builds the adapter over that same list.
 * Tapping a thumbnail updates the model's position and url, then reloads the main image and the
 * "n/total" indicator. The download button first asks for storage or images permission, and the
 * download only starts once dispatchPermissionResult reports the grant. The copy button puts the
 * current url on the clipboard.
 */
package com.solnevia.browser.page.image

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.solnevia.browser.R
import com.solnevia.browser.base.BaseActivity
import com.solnevia.browser.databinding.ActivityImageViewerBinding
import com.solnevia.browser.download.DownloadUtils
import com.solnevia.browser.ui.popup.ToastCenter
import listener.DownloadListener
import app.pages.SearchState

class ImageViewerActivity : BaseActivity(), BaseActivity.PermissionCallback {

    /**
     * Scoped through viewModels(), so the url list and selection survive configuration changes and
     * setupToolbar reuses them instead of reloading.
     */
    private val viewModel: ImageViewerActivityModel by viewModels()

    lateinit var binding: ActivityImageViewerBinding
    lateinit var adapter: ImageViewerAdapter

    companion object {
        fun startActivity(activity: Activity) {
            activity.startActivityForResult(
                Intent(activity, ImageViewerActivity::class.java),
                10000
            )
        }
    }

    override fun createContentView(inflater: LayoutInflater): View {
        binding = ActivityImageViewerBinding.inflate(inflater)
        return binding.root
    }

    override fun isDarkMode(): Boolean {
        return true
    }

    override fun setupToolbar(savedInstanceState: Bundle?) {
        super.setupToolbar(savedInstanceState)

        binding.linearLayout1.setOnClickListener(this::onBackClick)

        val searchState = SearchState
        // Fill the list only when the model is new; a retained model already holds it, and adding
        // again would duplicate every entry.
        if (viewModel.urls.isEmpty()) {
            viewModel.urls.addAll(searchState.getSearchResults())
            viewModel.currentUrl = searchState.getSearchUrl()
            // With no result list but a search url, that single url is shown on its own.
            if (viewModel.urls.isEmpty() && viewModel.currentUrl.isNotEmpty()) {
                viewModel.urls.add(viewModel.currentUrl)
            }
        }

        binding.linearLayout3.setOnClickListener(this::onDownloadClick)
        binding.linearLayout4.setOnClickListener(this::onCopyLinkClick)

        adapter = ImageViewerAdapter(viewModel, viewModel.urls)
        adapter.setOnItemClickListener(this::onItemClick)

        binding.recyclerView.layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        binding.recyclerView.adapter = adapter

        adapter.notifyDataSetChanged()

        // A single image needs no thumbnail strip, so the strip is hidden and index 0 is selected.
        if (viewModel.urls.size == 1) {
            binding.recyclerView.visibility = View.GONE
            viewModel.position = 0
        } else {
            binding.recyclerView.visibility = View.VISIBLE
            // Select the entry that matches the current url
            for (i in viewModel.urls.indices) {
                // There is no break, so a url that appears more than once keeps its last index;
                // with no match the position stays as it was.
                if (viewModel.urls[i] == viewModel.currentUrl) {
                    viewModel.position = i
                }
            }
        }
        // Guards the indexing in loadCurrentImage; an empty list leaves the image, indicator and
        // scroll untouched.
        if (viewModel.urls.isNotEmpty() && viewModel.position >= 0 && viewModel.position < viewModel.urls.size) {
            loadCurrentImage()
            updatePageIndicator()
            binding.recyclerView.scrollToPosition(viewModel.position)
        }
    }

    private fun onBackClick(v: View) {
        onBackPressed()
    }

    private fun onDownloadClick(v: View) {
        // The result comes back through dispatchPermissionResult, which acts only on this same
        // request code.
        requestImagesOrStoragePermission(10012, this)
    }

    private fun onCopyLinkClick(v: View) {
        setClipboardTextDefaults("链接", viewModel.currentUrl)
    }

    private fun onItemClick(quickAdapter: BaseQuickAdapter<*, *>, v: View, position: Int) {
        viewModel.position = position
        viewModel.currentUrl = viewModel.urls[position]
        // Redraws every row so that convert moves the selection dot to the newly chosen item.
        adapter.notifyDataSetChanged()
        loadCurrentImage()
        updatePageIndicator()
    }

    private fun loadCurrentImage() {
        Glide.with(this).load(viewModel.urls[viewModel.position])
            .into(binding.imageView2)
    }

    private fun updatePageIndicator() {
        // Shown one-based: position 2 in a list of 5 gives "3/5".
        binding.textView1.text =
            String.format("%d/%d", viewModel.position + 1, viewModel.urls.size)
    }

    private fun downloadCurrentImage() {
        // Nothing is selected yet, so there is nothing to download.
        if (viewModel.currentUrl.isEmpty()) {
            return
        }
        DownloadUtils.download(this, viewModel.currentUrl, object : DownloadListener {
            override fun onSuccess() {
                // Posting through the view runs the toast on the main thread, whatever thread the
                // listener is called on.
                binding.linearLayout3.post {
                    ToastCenter.showByResId(
                        this@ImageViewerActivity, R.string.toast_image_download_success
                    )
                }
            }

            override fun onFailure() {
                binding.linearLayout3.post {
                    ToastCenter.showByResId(
                        this@ImageViewerActivity, R.string.toast_image_download_fail
                    )
                }
            }
        })
    }

    override fun dispatchPermissionResult(requestCode: Int, granted: Boolean) {
        if (requestCode == 10012) {
            // The download starts only after the permission is granted.
            if (granted) {
                downloadCurrentImage()
            } else {
                ToastCenter.showByResId(this, R.string.toast_permission_storage_denied)
            }
        }
    }
}
