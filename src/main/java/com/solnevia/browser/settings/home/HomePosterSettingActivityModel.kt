/*
 * ViewModel that fetches poster images through PosterService and publishes them to posterLiveData
 * as a list of Poster objects. loadPosters runs the request in viewModelScope, so the request is
 * cancelled when the ViewModel is cleared.
 */
package com.solnevia.browser.settings.home

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.solnevia.browser.network.PosterService
import com.solnevia.browser.parcelable.Poster
import kotlinx.coroutines.launch

class HomePosterSettingActivityModel(application: Application) : AndroidViewModel(application) {
    var poster: Poster = Poster("", "", "", "", "", 0L)

    val posters: MutableList<Poster> = ArrayList()

    val posterLiveData = MutableLiveData<List<Poster>>()

    var posterIndex: Int = 0

    // Fetches the poster list and publishes it; on failure an empty list is posted
    fun loadPosters() {
        viewModelScope.launch {
            val list: MutableList<Poster> = ArrayList()
            try {
                val images = PosterService.getPoster().images
                if (images.isNotEmpty()) {
                    // One timestamp is taken before the loop, so every Poster built from one fetch
                    // carries the same time; the fifth field is left empty.
                    val timeMills = System.currentTimeMillis()
                    for (image in images) {
                        val p = Poster(image.url,
                            image.urlbase,
                            image.title,
                            image.copyright,
                            "",
                            timeMills)
                        list.add(p)
                    }
                }
            } catch (e: Exception) {
                e.toString()
            }
            // The list is posted after the try block, so observers get a value whether the fetch
            // succeeded, returned no images or threw.
            posterLiveData.postValue(list)
        }
    }
}
