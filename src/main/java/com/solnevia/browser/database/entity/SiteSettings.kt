/*
 * Stores per-host browsing switches as Room rows in site_settings and lets a row travel in a
 * Parcel. writeToParcel and CREATOR.createFromParcel must keep the same field order: id, host,
 * then the five flags.
 */
package com.solnevia.browser.database.entity

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * The unique index on host allows one row per host, so a second row with an existing host violates
 * the constraint.
 */
@Entity(
    tableName = "site_settings",
    indices = [Index(value = ["host"], unique = true)]
)
@SuppressLint("ParcelCreator")
data class SiteSettings(
    @PrimaryKey(autoGenerate = true)
    var id: Int,
    @ColumnInfo(name = "host")
    var host: String,
    @ColumnInfo(name = "cookie")
    var cookieEnabled: Boolean,
    @ColumnInfo(name = "java_script")
    var javaScriptEnabled: Boolean,
    @ColumnInfo(name = "ad_filter")
    var adFilterEnabled: Boolean,
    @ColumnInfo(name = "pc_mode")
    var alwaysPCMode: Boolean,
    @ColumnInfo(name = "never_password")
    var neverPassword: Boolean
) : Parcelable {
    /**
     * Hidden from Kotlin callers; it yields id 0, an empty host and every flag false.
     */
    @Deprecated("No-arg constructor is hidden from direct usage", level = DeprecationLevel.HIDDEN)
    constructor() : this(0, "", false, false, false, false, false)

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(id)
        dest.writeString(host)
        // Booleans go out as 1 or 0, and the reader treats any nonzero int as true.
        dest.writeInt(if (cookieEnabled) 1 else 0)
        dest.writeInt(if (javaScriptEnabled) 1 else 0)
        dest.writeInt(if (adFilterEnabled) 1 else 0)
        dest.writeInt(if (alwaysPCMode) 1 else 0)
        dest.writeInt(if (neverPassword) 1 else 0)
    }

    companion object CREATOR : Parcelable.Creator<SiteSettings> {
        override fun createFromParcel(parcel: Parcel): SiteSettings = SiteSettings(
            parcel.readInt(),
            parcel.readString()!!,
            parcel.readInt() != 0,
            parcel.readInt() != 0,
            parcel.readInt() != 0,
            parcel.readInt() != 0,
            parcel.readInt() != 0
        )

        override fun newArray(size: Int): Array<SiteSettings?> = arrayOfNulls(size)
    }
}
