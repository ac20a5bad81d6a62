/*
 * Pairs a speech string with start and end int values and parcels them as string, int, int. The
 * companion CREATOR reads back the same three values in that order to rebuild an instance with the
 * same contents.
 */
package com.solnevia.browser.parcelable

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable

@SuppressLint("ParcelCreator")
open class SpeechItem(var speech: String, var start: Int, var end: Int): Parcelable {

    @Deprecated("No-arg constructor is hidden from direct usage", level = DeprecationLevel.HIDDEN)
    constructor():this("",0,0)

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Both ints are written without range checks, so any start or end value, including negative
     * ones, round-trips unchanged.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(this.speech)
        dest.writeInt(this.start)
        dest.writeInt(this.end)
    }

    companion object CREATOR: Parcelable.Creator<SpeechItem> {
        override fun newArray(size: Int): Array<SpeechItem?> {
            return arrayOfNulls(size)
        }

        override fun createFromParcel(parcel: Parcel): SpeechItem {
            return SpeechItem(
                parcel.readString(),
                parcel.readInt(),
                parcel.readInt())
        }
    }
}
