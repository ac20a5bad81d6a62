package com.solnevia.browser.database.entity

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey
import app.util2.DateUtils

/**
 * The lint check is silenced because the creator is the companion object named CREATOR below,
 * which Kotlin exposes as a static CREATOR field.
 */
@SuppressLint("ParcelCreator")
@Entity(
    tableName = "collect",
    indices = [
        Index(value = ["phone", "level", "father", "self"], unique = true)
    ]
)
/**
 * Because of the unique index, two rows can share a level, father and self only if their phone
 * differs.
 */
data class Collect(
    @PrimaryKey(autoGenerate = true)
    var id: Int,

    @ColumnInfo(name = "phone")
    var phone: String,

    @ColumnInfo(name = "self")
    var self: String,

    @ColumnInfo(name = "father")
    var father: String,

    @ColumnInfo(name = "level")
    var level: Int,

    @ColumnInfo(name = "type")
    var type: Int,

    @ColumnInfo(name = "display")
    var display: Int,

    @ColumnInfo(name = "title")
    var title: String,

    @ColumnInfo(name = "url")
    var url: String,

    @ColumnInfo(name = "domain")
    var domain: String,

    @ColumnInfo(name = "status")
    var status: Int,

    @ColumnInfo(name = "date")
    var date: String,

    @ColumnInfo(name = "time")
    var time: String,

    ) : Parcelable, Comparable<Collect> {

    /**
     * Kotlin callers cannot reach this constructor. It sets every Int column to 0 and every String
     * column to an empty string, and Room's autoGenerate treats an id of 0 as unset, as equals
     * does.
     */
    @Deprecated(
        message = "No-arg constructor is hidden from direct usage",
        level = DeprecationLevel.HIDDEN)
    constructor() : this(
        0,"", "", "",
        0, 0, 0,
        "", "", "",
        0, "", "")

    /**
     * Rows match when ids are equal and non-zero, or otherwise when level, father and self all match. Phone is
     * not compared here, although it is part of the unique index.
     */
    override fun equals(other: Any?): Boolean {
        return if (other != null && other is Collect ) {
            if ( other.id == this.id && this.id != 0 ) {
                true
            } else {
                other.level == this.level && other.father == this.father && other.self == this.self
            }
        } else {
            false
        }
    }

    // Doubles single quotes so the value can sit inside a SQL string literal.
    private fun sqlText(value: String): String = value.replace("'", "''")

    /**
     * A title of it's goes into the statement as 'it''s'. The %d slots take the Int fields and the
     * %s slots take already-escaped strings, so the argument list must stay in the same order as
     * the column list.
     */
    fun getInsertSql(): String {
        // Writes values straight into SQL text, with the explicit id and quotes doubled by
        // sqlText. The display and status columns are included in the column list.
        return String.format("insert into collect (id, phone, self, father, level, type, display, title, url, domain, status, date, time) values ( %d, '%s', '%s', '%s', %d, %d, %d, '%s', '%s', '%s', %d, '%s', '%s' )",
            this.id, sqlText(this.phone), sqlText(this.self), sqlText(this.father), this.level, this.type, this.display, sqlText(this.title), sqlText(this.url), sqlText(this.domain), this.status, sqlText(this.date), sqlText(this.time))
    }

    fun getInsertSql4(): String {
        // Produces the same statement as getInsertSql.
        return String.format("insert into collect (id, phone, self, father, level, type, display, title, url, domain, status, date, time) values ( %d, '%s', '%s', '%s', %d, %d, %d, '%s', '%s', '%s', %d, '%s', '%s' )",
            this.id, sqlText(this.phone), sqlText(this.self), sqlText(this.father), this.level, this.type, this.display, sqlText(this.title), sqlText(this.url), sqlText(this.domain), this.status, sqlText(this.date), sqlText(this.time))
    }

    /*
     * Entries of type 0 come before all others; within the same group,
     * later times come first.
     */
    override fun compareTo(other: Collect): Int {
        var ret : Int = 0
        if ( this.type > 0 ) {
            ret - 1
        }

        if ( other.type > 0 ) {
            ret + 1
        }

        if ( this.time == null || other.time == null ) {
            return ret
        }

        // A type 0 row compared with any other type returns -1 at once, and the reverse returns 1,
        // so only rows of the same group reach the time comparison.
        ret = if ( this.type == 0 ) {
            if ( other.type != 0 ) {
                return -1
            }
            // The two parseSecond results are compared. When this row's result is smaller, the
            // comparison is negative, and the negation below turns it positive, so the row with
            // the larger value sorts first.
            DateUtils.parseSecond(this.time)
            .compareTo(DateUtils.parseSecond(other.time))
        } else {
            if ( other.type == 0 ) {
                return 1
            }
            DateUtils.parseSecond(this.time)
            .compareTo(DateUtils.parseSecond(other.time))
        }
        return ret * -1
    }


    /**
     * The copy gets id 0, so Room assigns a new id on insert, and because its phone differs it
     * does not collide with the original under the unique index.
     */
    fun copy(newPhone: String): Collect {
        return Collect(0, newPhone, this.self, this.father,
            this.level, this.type, this.display, this.title, this.url, this.domain, this.status,
            this.date, this.time)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Hashes the same three fields that equals compares when ids don't decide, so rows with equal
     * level, father and self fall into the same bucket.
     */
    override fun hashCode(): Int {
        var result = level.hashCode()
        result = 31 * result + father.hashCode()
        result = 31 * result + self.hashCode()
        return result
    }

    /**
     * Fields are written in constructor order, and createFromParcel reads them back one for one,
     * so adding a column means changing both.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(id)
        dest.writeString(phone)
        dest.writeString(self)
        dest.writeString(father)
        dest.writeInt(level)
        dest.writeInt(type)
        dest.writeInt(display)
        dest.writeString(title)
        dest.writeString(url)
        dest.writeString(domain)
        dest.writeInt(status)
        dest.writeString(date)
        dest.writeString(time)
    }

    companion object CREATOR: Parcelable.Creator<Collect> {
        override fun createFromParcel(parcel: Parcel): Collect {
            // Each readString is asserted non-null with !!, so a parcel that carries a null string
            // in any slot throws here.
            return Collect(parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!,
            )
        }

        override fun newArray(size: Int): Array<Collect?> {
            return arrayOfNulls(size)
        }
    }
}
