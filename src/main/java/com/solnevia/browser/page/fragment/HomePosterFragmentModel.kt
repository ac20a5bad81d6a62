/*
 * Keeps a city name, city code, timestamp and ready flag as plain values that callers set and
 * read. Weather results are exposed as LiveData and requested again from BrowserRepository
 * whenever refresh is called.
 */
package com.solnevia.browser.page.fragment

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.switchMap
import com.solnevia.browser.network.BrowserRepository
import com.solnevia.browser.network.Weather
import kotlin.Result
import kotlin.random.Random

class HomePosterFragmentModel(application: Application) : AndroidViewModel(application) {

    private val queryLiveData = MutableLiveData<String>()
    /**
     * switchMap calls fetchWeather for each value pushed into queryLiveData and forwards whatever
     * the returned LiveData emits, and does so only while the result from getWeatherResult has an
     * active observer.
     */
    private val weatherLiveData = queryLiveData.switchMap(::fetchWeather)

    private var timestamp: Long = 0
    private var cityCode: String = ""
    private var city: String = ""
    private var isReady: Boolean = true

    fun getCity(): String {
        return city
    }

    fun getTimestamp(): Long {
        return timestamp
    }

    fun getCityCode(): String {
        return cityCode
    }

    fun isReady(): Boolean {
        return isReady
    }

    fun refresh() {
        // Pushing any value into queryLiveData is what triggers fetchWeather through switchMap.
        queryLiveData.value = Random(1000).nextLong().toString()
    }

    fun getWeatherResult(): LiveData<Result<Weather>> {
        return weatherLiveData
    }

    fun setCity(city: String) {
        this.city = city
    }

    fun setTimestamp(timestamp: Long) {
        this.timestamp = timestamp
    }

    fun setCityCode(cityCode: String) {
        this.cityCode = cityCode
    }

    fun setReady(ready: Boolean) {
        isReady = ready
    }

    private fun fetchWeather(query: String?): LiveData<Result<Weather>> {
        return BrowserRepository.getWeather()
    }
}
