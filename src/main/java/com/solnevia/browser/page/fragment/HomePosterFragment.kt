/*
 * Shows the home page poster with a weather card, and turns snapshots of the poster area into
 * blurred bitmaps that the parent HomeFragment uses as backgrounds. On resume,
 * refreshPosterIfNeeded decides whether to reload, and refreshPosterIfStale then stamps the view
 * model time and runs loadPoster and refreshWeather. loadPoster does one of three things: it
 * decodes the current poster file into the switcher, falls back to the bundled image, or only
 * rebuilds the blurs when the poster's getMobileUrl matches the city already stored in the view
 * model. The blur steps run on delayed posts to layoutThree and re-check isAdded, isDetached and
 * isViewReady, because the view can be gone by then. Weather comes from the view model's LiveData,
 * is cached in MMKV under weather_data and is refetched at most once per 30 minutes.
 */
package com.solnevia.browser.page.fragment

import android.animation.ValueAnimator
import android.content.ContentValues
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.graphics.drawable.BitmapDrawable
import android.media.MediaScannerConnection
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.exifinterface.media.ExifInterface
import androidx.fragment.app.viewModels
import com.solnevia.browser.R
import com.solnevia.browser.base.BaseActivity
import com.solnevia.browser.base.BaseFragment
import com.solnevia.browser.databinding.FragmentHomePosterBinding
import com.solnevia.browser.network.Weather
import com.solnevia.browser.parcelable.Poster
import com.solnevia.browser.ui.Availability
import com.tencent.mmkv.MMKV
import app.pages.SearchSite
import app.sync.AppConfigStore
import app.sync.PosterManager
import app.util2.BlurUtils
import app.util3.DensityUtils
import app.util3.ToastUtils
import app.util3.createViewBitmap
import java.io.File
import java.io.FileInputStream

class HomePosterFragment : BaseFragment<FragmentHomePosterBinding>(R.layout.fragment_home_poster), Availability {

    /**
     * Holds the loaded poster's city and link, the last load time, the style flag and the weather
     * result for as long as this fragment lives.
     */
    private val viewModel: HomePosterFragmentModel by viewModels()

    /**
     * Throws ClassCastException on first use if the parent is not a HomeFragment; every call into
     * the home page goes through this.
     */
    private val homeFragment by lazy {
        (parentFragment as HomeFragment)
    }


    /**
     * Cross-fades the expanded card (layoutTwo) in and the collapsed card (layoutOne) out over 300
     * ms. Only animatedFraction is read, so the 100f end value does not affect the alphas, and
     * reverse() plays the same fade back.
     */
    private val fadeAnimator = ValueAnimator.ofFloat(100f).apply {
        duration = 300
        interpolator = AccelerateDecelerateInterpolator()
        addUpdateListener {
            // Updates can still arrive after the view is destroyed, so binding is touched only
            // while the view exists.
            if (!isAdded || isDetached || !isViewReady) return@addUpdateListener

            binding.run {
                layoutTwo.alpha = it.animatedFraction
                layoutOne.alpha = 1 - it.animatedFraction
            }
        }
    }

    override fun getPageName(): String {
        return "home-poster"
    }

    override fun isAvailable(): Boolean = false

    override fun createBinding(view: View): FragmentHomePosterBinding {
        return FragmentHomePosterBinding.bind(view)
    }

    override fun initViews() {
        // Failed results are dropped. A successful one is cached so refreshWeather can show it on
        // the next load before any network reply arrives.
        viewModel.getWeatherResult().observe(this) {
            it.getOrNull()?.apply {
                // save
                MMKV.defaultMMKV().encode("weather_data", this)
                // show
                showWeather(this)
            }
        }
        binding.layoutOne.setOnClickListener {
            setExpanded(true)
        }
        binding.iconOne.setOnClickListener {
            setExpanded(false)
        }
        // The card-close icon (iconOne) takes taps only while expanded; setExpanded switches it
        // together with the collapsed card (layoutOne).
        binding.iconOne.isClickable = false
        binding.iconTwo.setOnClickListener {
            requestStoragePermission()
        }
        binding.iconThree.setOnClickListener {
            onSearchTapped()
        }
        binding.textFive.setOnClickListener {
            // The poster link opens only when the card is fully expanded and decodePoster stored a
            // link; the default poster stores an empty one, so taps do nothing then.
            if (binding.layoutTwo.alpha == 1f && viewModel.getCityCode().isNotEmpty()) {
                homeFragment.loadUrl(viewModel.getCityCode())
            }
        }
        // Opens the weather tool page, with the "###" placeholder in its URL replaced by the
        // baiduFrom value from the app config.
        binding.layoutFive.setOnClickListener {
            homeFragment.loadUrl(
                SearchSite.TOOL_WEATHER.url.replace("###",
                    AppConfigStore.getConfig().baiduFrom
                )
            )
        }
        // With no context the switcher gets no factory or animations; each ImageView it makes
        // fills the frame and center-crops the poster.
        context?.let {
            binding.switcher.setFactory {
                ImageView(it).apply {
                    scaleType = ImageView.ScaleType.CENTER_CROP
                    layoutParams = FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                }
            }
            binding.switcher.inAnimation = AnimationUtils.loadAnimation(it,
                R.anim.scale_up_fade_in)
            binding.switcher.outAnimation = AnimationUtils.loadAnimation(it,
                R.anim.scale_down_fade_out)
        }
    }

    override fun onResume() {
        super.onResume()
        // The slide tip is shown again on every resume until the home_tip_slide_displayed flag
        // reads true.
        if (!MMKV.defaultMMKV().getBoolean("home_tip_slide_displayed", false)) {
            homeFragment.showSlideTip()
        }
        // Poster and weather are refreshed only while the home page reports itself active.
        if (homeFragment.isActive()) {
            refreshPosterIfNeeded()
        }
    }

    /**
     * Three cases apply. With no poster, the bundled image is shown. A poster whose getMobileUrl
     * differs from the stored city is decoded, with the bundled image on failure. A matching one
     * is already on screen, so only its blurred bitmaps are rebuilt.
     */
    private fun loadPoster() {
        val poster = PosterManager.getPosterCopy()
        if (poster == null) {
            showDefaultPoster()
            return
        }
        if (poster.getMobileUrl() != viewModel.getCity()) {
            if (!decodePoster(poster)) {
                showDefaultPoster()
            }
            return
        }
        scheduleBlurPoster()
    }

    private fun refreshWeather() {
        MMKV.defaultMMKV().decodeParcelable("weather_data", Weather::class.java)?.let {
            showWeather(it)
        }
        val weatherUpdTime = MMKV.defaultMMKV().getLong("weather_upd_time", 0)
        // Example: if the last update was 31 minutes ago, 1,860,000 ms exceeds 1,800,000 and a
        // refresh starts. The time is stored before the request, so the next request waits another
        // 30 minutes whatever the outcome.
        if (weatherUpdTime == 0L || System.currentTimeMillis() - weatherUpdTime > 30 * 60 * 1000) {
            MMKV.defaultMMKV().putLong("weather_upd_time", System.currentTimeMillis())
            viewModel.refresh()  // 30 mins
        }
    }

    /**
     * Returns true once the image is shown and the view model updated. Any exception along the
     * way, including a missing poster, path or file, returns false so loadPoster falls back to the
     * default image.
     */
    private fun decodePoster(poster: Poster?): Boolean {
        try {
            if (poster == null) {
                throw RuntimeException("no poster")
            }
            if (poster.path.isEmpty()) {
                throw RuntimeException("no path")
            }
            val file = File(poster.path)
            if (!file.exists()) {
                throw RuntimeException("no file")
            }

            val exif = ExifInterface(poster.path)
            // Only the three rotation tags change the matrix; flips, normal and undefined keep the
            // identity matrix.
            val orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED)
            val matrix = Matrix()
            when (orientation) {
                ExifInterface.ORIENTATION_ROTATE_90 -> matrix.postRotate(90f)
                ExifInterface.ORIENTATION_ROTATE_180 -> matrix.postRotate(180f)
                ExifInterface.ORIENTATION_ROTATE_270 -> matrix.postRotate(270f)
            }

            // This first pass reads only the image size into outWidth and outHeight, without
            // allocating pixels.
            val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }
            BitmapFactory.decodeFile(poster.path, options)

            val dm = resources.displayMetrics
            // The target is twice the screen and never less than 2160 by 3840; a 1080 by 2340
            // screen gives 2160 by 4680.
            val requestedWidth = dm.widthPixels.coerceAtLeast(1080) * 2
            val requestedHeight = dm.heightPixels.coerceAtLeast(1920) * 2

            // halve the sample size until the decoded image fits twice the screen
            var inSampleSize = 1
            // Example: a 6000 by 4000 image against 2160 by 4680 tries 1 (6000 too wide), then 2
            // (3000 too wide), then 4 (1500 by 1000 fits). It is decoded at a quarter of each
            // side.
            if (options.outHeight > requestedHeight || options.outWidth > requestedWidth) {
                while ((options.outWidth / inSampleSize > requestedWidth)
                    || options.outHeight / inSampleSize > requestedHeight) {
                    inSampleSize *= 2
                }
            }

            val sampledOptions = BitmapFactory.Options().apply {
                this.inSampleSize = inSampleSize
            }

            val bitmap = BitmapFactory.decodeFile(poster.path, sampledOptions) ?: throw RuntimeException("bitmap error")
            // Applies the EXIF rotation to the sampled bitmap with filtering turned on.
            val refine = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
            binding.switcher.setImageDrawable(BitmapDrawable(resources, refine))

            // Storing the city makes later loadPoster calls with the same poster skip decoding;
            // the link feeds the textFive tap.
            viewModel.run {
                setCity(poster.getMobileUrl())
                setCityCode(poster.getPosterLink())
            }

            // The info overlay is laid out but transparent, so showPosterInfo can fade it in from
            // zero.
            binding.layoutFour.alpha = 0f
            binding.layoutFour.visibility = View.VISIBLE

            homeFragment.hideSearchAlpha()

            // The blurred snapshots are taken later from what the poster layout (layoutThree) draws,
            // not straight after setImageDrawable. The state is re-checked because the view may be gone by then.
            binding.layoutThree.postDelayed({
                if (!isAdded || isDetached || !isViewReady) return@postDelayed
                showPosterInfo(poster)
            }, 400)

            return true
        } catch (e: Exception) {
            e.toString()
        }

        return false
    }

    private fun scheduleBlurPoster() {
        // Waits 300 ms before snapshotting layoutThree; the state check covers the view being
        // destroyed during the wait.
        binding.layoutThree.postDelayed({
            if (!isAdded || isDetached || !isViewReady) return@postDelayed
            applyBlurredBitmaps()
        }, 300)
    }

    private fun showDefaultPoster() {
        if (!isAdded || isDetached || !isViewReady) return
        // A later loadPoster with a real poster decodes it unless that poster's getMobileUrl is
        // also "default"; the empty link disables the textFive tap.
        viewModel.setCity("default")
        viewModel.setCityCode("")

        binding.switcher.setImageResource(R.drawable.home_bg_poster)
        // The delayed lambda does no state check itself, but applyPosterBitmaps checks on entry.
        binding.layoutThree.postDelayed({ applyPosterBitmaps() }, 400)
    }

    private fun requestStoragePermission() {
        activity?.let {
            (it as BaseActivity).showStoragePermissionDialog(10010, object : BaseActivity.PermissionCallback {
                override fun dispatchPermissionResult(requestCode: Int, granted: Boolean) {
                    if (granted) {
                        savePosterToGallery()
                        return
                    }
                    ToastUtils.showToastResource(
                        this@HomePosterFragment,
                        R.string.permission_denied_toast
                    )
                }
            })
        }
    }

    private fun refreshPosterIfNeeded() {
        // Style 0 means the poster image is used as is. isReady in the view model remembers the
        // last style applied, so the divider is resized only on change.
        val useCurPosterImg = MMKV.defaultMMKV().getInt("home_style_default", 0) == 0
        val styleChanged = useCurPosterImg != viewModel.isReady()

        if (styleChanged) {
            viewModel.setReady(useCurPosterImg)
            binding.dividerFour.run {
                val layoutParams = binding.dividerFour.layoutParams
                if (viewModel.isReady()) {
                    // dividerFour is 34 dp tall in style 0 and collapsed to zero height otherwise.
                    layoutParams.height = DensityUtils.dp2px(context, 34f)
                } else {
                    layoutParams.height = 0
                }
                binding.dividerFour.layoutParams = layoutParams
            }
        }

        val posterSettingTime = MMKV.defaultMMKV().getLong("poster_setting_time:1507", 0L)
        val timeGap = System.currentTimeMillis() - viewModel.getTimestamp()

        // Reloads when the style changed, nothing has loaded yet, the last load is over 10 minutes
        // (600,000 ms) old, or the poster setting was saved after the last load.
        if (styleChanged || viewModel.getTimestamp() == 0L ||
            timeGap > 10 * 60 * 1000 ||
            (posterSettingTime != 0L && posterSettingTime > viewModel.getTimestamp())) {
            // Posting defers the reload to the main thread queue instead of running it inside
            // onResume.
            binding.layoutThree.post { refreshPosterIfStale() }
        }
    }

    /**
     * Copies the current poster file into the shared Pictures collection through MediaStore. With
     * no poster or context nothing happens. Any exception from insert, open or copy shows the
     * error toast instead of the success one.
     */
    private fun savePosterToGallery() {
        val poster = PosterManager.getPosterCopy()
        val context = context
        if (poster != null && context != null) {
            try {
                val file = File(poster.path)
                val fileName = file.name
                // target is used only as the DATA path before Q and as the path handed to the
                // media scan.
                val target = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), fileName)
                val contentValues = ContentValues().apply {
                    put(MediaStore.MediaColumns.DISPLAY_NAME, fileName)
                    put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg")
                    // From Android Q the copy goes under Pictures by relative path. Older versions
                    // record a new file of the same name under Pictures as DATA.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES)
                    } else {
                        put(MediaStore.MediaColumns.DATA, target.absolutePath)
                    }
                }
                context.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues)
                    ?.let { uri ->
                        context.contentResolver.openOutputStream(uri)?.use { outputStream ->
                            FileInputStream(file).use { inputStream ->
                                val buffer = ByteArray(4096)
                                var bytesRead: Int
                                while (inputStream.read(buffer).also { bytesRead = it } != -1) {
                                    outputStream.write(buffer, 0, bytesRead)
                                }
                                inputStream.close()
                                outputStream.close()
                            }
                        }
                        // Asks the media scanner to index the target path.
                        MediaScannerConnection.scanFile(this.context, arrayOf(target.absolutePath), null, null)
                    }
                ToastUtils.showToastResource(
                    this@HomePosterFragment,
                    R.string.img_save_success_toast
                )
            } catch (e: Exception) {
                ToastUtils.showToastResource(
                    this@HomePosterFragment,
                    R.string.img_save_error_toast
                )
            }
        }
    }

    private fun refreshPosterIfStale() {
        if (!isAdded || isDetached || !isViewReady) return

        // Stamping the time first keeps onResume from reloading again for the next 10 minutes.
        viewModel.setTimestamp(System.currentTimeMillis())
        loadPoster()
        refreshWeather()
    }

    /**
     * Used for the bundled poster. It hides the info overlay before the snapshot, then builds the
     * cover, optional blur and page bitmaps for the home page; imageOne and imageTwo are not
     * updated.
     */
    private fun applyPosterBitmaps() {
        if (!isAdded || isDetached || !isViewReady) return
        binding.layoutFour.visibility = View.INVISIBLE
        binding.layoutThree.createViewBitmap()?.let { bitmap ->
            BlurUtils.createBlurredBitmap(bitmap, binding.layoutThree, binding.dividerFour)?.let {
                homeFragment.setCoverBitmap(it)
            }
            if (MMKV.defaultMMKV().getInt("home_style_default", 0) == 1) {
                BlurUtils.createBlurredBitmap(bitmap, binding.layoutThree, binding.dividerThree)?.let {
                    homeFragment.setBlurBitmap(it)
                }
            }
            BlurUtils.createBlurredBitmap(bitmap, binding.layoutThree, binding.dividerOne)?.let {
                homeFragment.setPageBitmap(it)
            }
            // The source snapshot is recycled only after every blurred copy has been made from it;
            // then the home page redraws its tabs.
            bitmap.recycle()
            homeFragment.updateTabs()
        }
    }

    /**
     * Does the same as applyPosterBitmaps but also fills imageOne and imageTwo, and leaves the
     * info overlay visible. It is used when the poster on screen is already current.
     */
    private fun applyBlurredBitmaps() {
        if (!isAdded || isDetached || !isViewReady) return
        binding.layoutThree.createViewBitmap()?.let { bitmap ->
            BlurUtils.createBlurredBitmap(bitmap, binding.layoutThree, binding.imageOne)?.let {
                binding.imageOne.setImageBitmap(it)
            }
            BlurUtils.createBlurredBitmap(bitmap, binding.layoutThree, binding.imageTwo)?.let {
                binding.imageTwo.setImageBitmap(it)
            }
            BlurUtils.createBlurredBitmap(bitmap, binding.layoutThree, binding.dividerFour)?.let {
                homeFragment.setCoverBitmap(it)
            }
            if (MMKV.defaultMMKV().getInt("home_style_default", 0) == 1) {
                BlurUtils.createBlurredBitmap(bitmap, binding.layoutThree, binding.dividerThree)?.let {
                    homeFragment.setBlurBitmap(it)
                }
            }
            BlurUtils.createBlurredBitmap(bitmap, binding.layoutThree, binding.dividerOne)?.let {
                homeFragment.setPageBitmap(it)
            }
            bitmap.recycle()
            homeFragment.updateTabs()
        }
    }

    /**
     * Switches which card takes taps. The fade starts only from fully collapsed (alpha 0) and
     * reverses only from fully expanded (alpha 1), so a tap during a fade changes clickability
     * alone.
     */
    private fun setExpanded(expand: Boolean) {
        when (expand) {
            true -> {
                binding.iconOne.isClickable = true
                binding.layoutOne.isClickable = false
                if (binding.layoutTwo.alpha == 0f) {
                    fadeAnimator.start()
                }
            }

            false -> {
                binding.iconOne.isClickable = false
                binding.layoutOne.isClickable = true
                if (binding.layoutTwo.alpha == 1f) {
                    fadeAnimator.reverse()
                }
            }
        }
    }

    private fun showPosterInfo(poster: Poster) {
        if (!isAdded || isDetached || !isViewReady) return
        binding.run {
            layoutThree.createViewBitmap()?.let { bitmap ->
                BlurUtils.createBlurredBitmap(bitmap, layoutThree, imageOne)?.let {
                    imageOne.setImageBitmap(it)
                }
                BlurUtils.createBlurredBitmap(bitmap, layoutThree, imageTwo)?.let {
                    imageTwo.setImageBitmap(it)
                }
                BlurUtils.createBlurredBitmap(bitmap, layoutThree, dividerFour)?.let {
                    homeFragment.setCoverBitmap(it)
                }
                if (MMKV.defaultMMKV().getInt("home_style_default", 0) == 1) {
                    BlurUtils.createBlurredBitmap(bitmap, layoutThree, dividerThree)?.let {
                        homeFragment.setBlurBitmap(it)
                    }
                }
                BlurUtils.createBlurredBitmap(bitmap, layoutThree, dividerOne)?.let {
                    homeFragment.setPageBitmap(it)
                }
                bitmap.recycle()
                homeFragment.updateTabs()
            }

            layoutFour.visibility = View.VISIBLE
            textFive.text = poster.title
            textOne.text = poster.copyright

            // The save icon is hidden for posters whose urlbase is "LOCAL".
            iconTwo.visibility = if (poster.urlbase != "LOCAL") View.VISIBLE else View.GONE

            // Only animatedFraction is used, so over 400 ms layoutFour and the home content go
            // from alpha 0 to 1.
            ValueAnimator.ofFloat(1000f).apply {
                duration = 400
                interpolator = AccelerateDecelerateInterpolator()
                addUpdateListener {
                    if (!isAdded || isDetached || !isViewReady) return@addUpdateListener

                    layoutFour.alpha = it.animatedFraction
                    homeFragment.setContentAlpha(it.animatedFraction)
                }
            }.start()
        }
    }

    private fun showWeather(weather: Weather) {
        // A reply missing the temperature, text or wind leaves the weather card as it was.
        if (!isAdded || isDetached || !isViewReady ||
                weather.temp.isEmpty() || weather.text.isEmpty() || weather.wind.isEmpty()
        ) return

        binding.run {
            textThree.text = weather.temp
            textFour.text = weather.text
            textSix.text = weather.wind
            layoutFive.visibility = View.VISIBLE
        }
    }

    /**
     * Tapping the search icon only asks the home page to stop its page.
     */
    private fun onSearchTapped() {
        homeFragment.stopPage()
    }

    companion object

}
