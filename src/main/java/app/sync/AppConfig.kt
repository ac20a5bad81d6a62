/*
 * Holds four string settings and a mutable list of ad channel names, and implements Parcelable so
 * the whole set can be stored as one value. The secondary constructor rebuilds an instance from a
 * Parcel in the same order writeToParcel writes it.
 */
package app.sync

import android.os.Parcel
import android.os.Parcelable

data class AppConfig(
    var baiduFrom: String = "BAIDU_FROM_ID",
    var baiduUA: String = "HuaweiBrowser/12.1.2.301",
    var soGouUA: String = "SogouSearch/1.0.0",
    var bingUA: String = "EdgA/125.0.0.0",
    val adChannels: MutableList<String> = mutableListOf<String>("beizi", "csj"),
): Parcelable {
    /**
     * Reads must follow writeToParcel's order: four strings, then the list; a null read here
     * throws through !!.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.createStringArrayList()!!
    ) {
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(baiduFrom)
        dest.writeString(baiduUA)
        dest.writeString(soGouUA)
        dest.writeString(bingUA)
        dest.writeStringList(adChannels)
    }

    /**
     * The Parcelable contract looks up this companion by the name CREATOR to rebuild instances.
     */
    companion object CREATOR : Parcelable.Creator<AppConfig> {
        override fun createFromParcel(parcel: Parcel): AppConfig {
            return AppConfig(parcel)
        }

        override fun newArray(size: Int): Array<AppConfig?> {
            return arrayOfNulls(size)
        }
    }
}
