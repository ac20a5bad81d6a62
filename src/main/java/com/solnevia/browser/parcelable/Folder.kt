/*
 * Represents a folder node that can be linked into a tree through parent and children. Only the
 * five constructor fields are parceled, so a folder rebuilt from a Parcel has no parent and no
 * children.
 */
package com.solnevia.browser.parcelable

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable

@SuppressLint("ParcelCreator")
class Folder(
    var id: Int,
    var level: Int,
    var father: String,
    var self: String,
    var title: String
) : Parcelable {
    var parent: Folder? = null
    var children = mutableListOf<Folder>()
    val isLeaf get() = children.isEmpty()
    /**
     * Both conditions are required: a level-2 folder without a parent, or a level-1 folder with
     * one, is not a root.
     */
    val isRoot get() = parent == null && level == 1

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = dest.run {
        writeInt(id)
        writeInt(level)
        writeString(father)
        writeString(self)
        writeString(title)
    }

    companion object CREATOR : Parcelable.Creator<Folder> {
        override fun createFromParcel(parcel: Parcel) = parcel.run {
            Folder(
                readInt(), readInt(),
                readString()!!, readString()!!,
                readString()!!
            )
        }

        override fun newArray(size: Int) = arrayOfNulls<Folder>(size)
    }
}
