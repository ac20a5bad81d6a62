package com.solnevia.browser.network

import android.os.Parcel
import android.os.Parcelable

/**
 * 天气: temperature, description and wind, shown on the home poster and cached in MMKV.
 */
data class Weather(
    val temp: String,
    val text: String,
    val wind: String
) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(temp)
        dest.writeString(text)
        dest.writeString(wind)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<Weather> {
        override fun createFromParcel(parcel: Parcel): Weather =
            Weather(parcel.readString() ?: "", parcel.readString() ?: "", parcel.readString() ?: "")

        override fun newArray(size: Int): Array<Weather?> = arrayOfNulls(size)
    }
}
