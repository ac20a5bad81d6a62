/*
 * Holds browser settings (a Baidu from value, three user-agent strings and a list of ad channel
 * names) and turns them into an Android Parcel and back, so the object can be passed wherever a
 * Parcelable is expected.
 */
package com.solnevia.browser.main

import android.os.Parcel
import android.os.Parcelable

class AppConfig(
    var baiduFrom: String = "1028954a",
    var baiduUA: String = "HuaweiBrowser/12.1.2.301",
    var soGouUA: String = "SogouSearch/1.0.0",
    var bingUA: String = "EdgA/125.0.0.0",
    val adChannels: List<String> = mutableListOf(
        "beizi",
        "csj"
    )
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes the fields in a fixed order: four strings, then the list. createFromParcel must read
     * them back in exactly this order, or values land in the wrong fields.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(baiduFrom)
        dest.writeString(baiduUA)
        dest.writeString(soGouUA)
        dest.writeString(bingUA)
        dest.writeStringList(adChannels)
    }

    companion object CREATOR : Parcelable.Creator<AppConfig> {
        /**
         * Each !! throws NullPointerException if a null is read. The list comes back as a new
         * ArrayList.
         */
        override fun createFromParcel(parcel: Parcel): AppConfig {
            return AppConfig(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.createStringArrayList()!!
            )
        }

        override fun newArray(size: Int): Array<AppConfig?> {
            return arrayOfNulls(size)
        }
    }
}
