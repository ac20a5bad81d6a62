/*
 * Holds a user record of id, phone, name, avatar, gender, birth, token and nonce, where id and
 * phone are fixed and the rest can be reassigned. copy makes a separate instance with the same
 * field values. The Parcelable methods move all eight fields as int, three strings, int, three
 * strings, and the reader keeps that order.
 */
package com.solnevia.browser.parcelable

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable

@SuppressLint("ParcelCreator")
open class User(val id: Int,
                val phone: String,
                var name: String,
                var avatar: String,
                var gender: Int,
                var birth: String,
                var token: String,
                var nonce: String) : Parcelable {

    @Deprecated("No-arg constructor is hidden from direct usage", level = DeprecationLevel.HIDDEN)
    constructor():this(0,"","","",0,"","","")

    /**
     * Builds a new User from the current values, so reassigning name or token on either object
     * later does not affect the other; the String values themselves are immutable, so sharing them
     * between the two objects does not link them.
     */
    fun copy(): User {
        return User(id, phone, name, avatar, gender, birth, token, nonce)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(this.id)
        dest.writeString(this.phone)
        dest.writeString(this.name)
        dest.writeString(this.avatar)
        dest.writeInt(this.gender)
        dest.writeString(this.birth)
        dest.writeString(this.token)
        dest.writeString(this.nonce)
    }

    companion object CREATOR: Parcelable.Creator<User> {
        override fun newArray(size: Int): Array<User?> {
            return arrayOfNulls(size)
        }

        override fun createFromParcel(parcel: Parcel): User {
            return User(
                parcel.readInt(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readInt(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString())
        }
    }
}
