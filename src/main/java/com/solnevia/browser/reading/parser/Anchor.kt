/*
 * A name and href pair that can be written to a Parcel and rebuilt from one. Both values are kept
 * as non-null strings.
 */
package com.solnevia.browser.reading.parser

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable

@SuppressLint("ParcelCreator")
open class Anchor : Parcelable {
    lateinit var name: String
        private set
    lateinit var href: String

    constructor(name: String, href: String) {
        this.name = name
        this.href = href
    }

    /**
     * Leaves name and href unassigned, so reading either one, including through writeToParcel,
     * throws until both are set.
     */
    constructor() {}

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
        dest.writeString(href)
    }

    companion object CREATOR : Parcelable.Creator<Anchor> {
        /**
         * Reads name and then href, matching the write order. A null string fails the !! check.
         */
        override fun createFromParcel(parcel: Parcel): Anchor {
            return Anchor(
                parcel.readString()!!,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<Anchor?> {
            return arrayOfNulls(size)
        }
    }
}
