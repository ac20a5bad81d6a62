/*
 * Bundles a mutable list of excluded strings with a Folder and parcels both. The list goes out as
 * a string list and the Folder as a nested Parcelable, and createFromParcel reads them back in
 * that order.
 */
package com.solnevia.browser.parcelable

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable

@SuppressLint("ParcelCreator")
open class SelectFolderExtra(val excludeList: MutableList<String>,
                             var folder: Folder): Parcelable {

    @Deprecated("No-arg constructor is hidden from direct usage", level = DeprecationLevel.HIDDEN)
    constructor():this(mutableListOf(),Folder(0, 0, "", "", ""))

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeStringList(this.excludeList)
        // writeParcelable records the Folder's class name before its contents, which is why the
        // reader must supply a class loader to resolve it.
        dest.writeParcelable(this.folder,flags)
    }

    companion object CREATOR: Parcelable.Creator<SelectFolderExtra> {
        override fun newArray(size: Int): Array<SelectFolderExtra?> {
            return arrayOfNulls(size)
        }

        /**
         * createStringArrayList yields a fresh ArrayList, so excludeList does not share the
         * sender's list; the class loader of SelectFolderExtra is used to find the Folder class.
         */
        override fun createFromParcel(parcel: Parcel): SelectFolderExtra {
            return SelectFolderExtra(
                parcel.createStringArrayList(),
                parcel.readParcelable(SelectFolderExtra::class.java.classLoader))
        }
    }
}
