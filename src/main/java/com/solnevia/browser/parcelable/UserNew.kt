/*
 * Carries a user record of nine fields between Android components through a Parcel. writeToParcel
 * writes the fields in a fixed order and CREATOR reads them back in exactly that order, so any
 * field added, removed or reordered must change in both places together.
 */
package com.solnevia.browser.parcelable

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable

@SuppressLint("ParcelCreator")
open class UserNew(
    open val id: Int,
    open val phone: String,
    open val openId: String,
    open var name: String,
    open var avatar: String,
    open var gender: Int,
    open var birth: String,
    open var token: String,
    open var nonce: String
) : Parcelable {
    /**
     * Hidden from Kotlin callers, yet still a real no-arg constructor; it fills every field with 0
     * or an empty string.
     */
    @Deprecated("No-arg constructor is hidden from direct usage", level = DeprecationLevel.HIDDEN)
    constructor():this(0,"","","","",0,"","","")

    /**
     * Builds a separate instance holding the same nine values, so changing the var fields on the
     * copy leaves this object as it was.
     */
    open fun copy(): UserNew {
        return UserNew(id, phone, openId, name, avatar, gender, birth, token, nonce)
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(id)
        dest.writeString(phone)
        dest.writeString(openId)
        dest.writeString(name)
        dest.writeString(avatar)
        dest.writeInt(gender)
        dest.writeString(birth)
        dest.writeString(token)
        dest.writeString(nonce)
    }

    /**
     * Returns 0 because the parcel carries only ints and strings, with no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<UserNew> {
        override fun createFromParcel(parcel: Parcel): UserNew {
            // Each string read is asserted non-null, so a parcel holding a null string throws
            // NullPointerException here.
            return UserNew(
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<UserNew?> {
            return arrayOfNulls(size)
        }
    }
}
