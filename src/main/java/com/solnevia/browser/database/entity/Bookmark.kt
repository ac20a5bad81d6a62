/*
 * Bookmark is one row of the "bookmark" table and one node of a tree kept per phone. In that tree,
 * self names the node, father names its parent and level gives its depth. The unique index on
 * phone, level, father and self allows one row per tree position per phone. The same twelve fields
 * are written to and read from an Android Parcel in one fixed order, so writeToParcel and CREATOR
 * must change together. compareTo sets the list order, copy moves a node to another phone, and the
 * getInsertSql methods render the row as a literal SQL insert.
 */
package com.solnevia.browser.database.entity

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey
import app.util2.DateUtils

@SuppressLint("ParcelCreator")
@Entity(tableName = "bookmark", indices = [Index(value = ["phone", "level", "father", "self"], unique = true)])
data class Bookmark(
    @PrimaryKey(autoGenerate = true) var id: Int,
    @ColumnInfo(name = "phone") var phone: String,
    @ColumnInfo(name = "self") var self: String,
    @ColumnInfo(name = "father") var father: String,
    @ColumnInfo(name = "level") var level: Int,
    @ColumnInfo(name = "type") var type: Int,
    @ColumnInfo(name = "title") var title: String,
    @ColumnInfo(name = "url") var url: String,
    @ColumnInfo(name = "domain") var domain: String,
    @ColumnInfo(name = "status") var status: Int,
    @ColumnInfo(name = "date") var date: String,
    @ColumnInfo(name = "time") var time: String
) : Parcelable, Comparable<Bookmark> {

    override fun equals(other: Any?): Boolean {

        if (other is Bookmark) {
            val bookmark = other as Bookmark

            // A matching non-zero id alone is enough for equality, even if every other field differs.
            if (bookmark.id != 0 && bookmark.id == this.id) {
                return true
            }

            // When the ids don't settle it, two bookmarks are equal if they share level, father
            // and self. Phone is not compared, so the same node stored under two phones counts as
            // equal.
            if (bookmark.level == this.level
                && bookmark.father == this.father
                && bookmark.self == this.self) {
                return true
            }
        }

        return false
    }

    // Equality can hold through the id or through the tree position, so no field-based hash
    // stays consistent with it; a single shared value keeps equal bookmarks in the same bucket.
    override fun hashCode(): Int {
        return 0
    }

    // Type 0 entries come first; within the same group, newer times come first
    override fun compareTo(other: Bookmark): Int {
        val type1: Int = this.type
        val type2: Int = other.type
        val time1 = this.time
        val time2 = other.time
        if ( null == time1 || null == time2 ) return 0
        // Times are parsed to seconds and the comparison is negated, so later times sort first.
        // For example, two type-0 bookmarks with times of 100 and 200 seconds give -1 * (100
        // compareTo 200) = 1, which puts the 200 one ahead. All non-zero types form a single
        // group, so type 1 and type 2 are ordered by time alone.
        return if (0 == type1) {
            if (0 == type2) -1 * DateUtils.parseSecond(time1).compareTo(DateUtils.parseSecond(time2))
            else -1
        } else {
            if (0 == type2) 1
            else -1 * DateUtils.parseSecond(time1).compareTo(DateUtils.parseSecond(time2))
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Bookmark> = object : Parcelable.Creator<Bookmark> {
            // Reads the fields in exactly the order writeToParcel writes them. Every string is
            // forced non-null, so a parcel that holds a null string fails here.
            override fun createFromParcel(parcel: Parcel): Bookmark {
                return Bookmark(
                    parcel.readInt(),
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readInt(),
                    parcel.readString()!!,
                    parcel.readString()!!
                )
            }

            override fun newArray(size: Int): Array<Bookmark?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Int and String fields alternate in the order the constructor takes them, and
     * createFromParcel depends on that order.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(id)
        dest.writeString(phone)
        dest.writeString(self)
        dest.writeString(father)
        dest.writeInt(level)
        dest.writeInt(type)
        dest.writeString(title)
        dest.writeString(url)
        dest.writeString(domain)
        dest.writeInt(status)
        dest.writeString(date)
        dest.writeString(time)
    }

    /**
     * The id is reset to 0 so that Room's autoGenerate assigns a new key on insert. Only phone
     * changes, so the copy keeps the same tree position under the new phone.
     */
    fun copy(newPhone: String): Bookmark {
        return Bookmark(0, newPhone, self, father, level, type, title, url, domain, status, date, time)
    }

    // Doubles single quotes so values are safe inside SQL string literals
    private fun escape(value: String): String {
        return value.replace("'", "''")
    }

    /**
     * The current id goes into the statement, so inserting a row whose id already exists breaks
     * the primary key. Numbers are formatted with %d, and every text value passes through escape
     * before being quoted.
     */
    fun getInsertSql(): String {
        return String.format(
            "insert into bookmark (id, phone, self, father, level, type, title, url, domain, status, date, time) values ( %d, '%s', '%s', '%s', %d, %d, '%s', '%s', '%s', %d, '%s', '%s' )",
            id, escape(phone), escape(self), escape(father), level, type, escape(title), escape(url), escape(domain), status, escape(date), escape(time)
        )
    }


    /**
     * Builds the same statement as getInsertSql, from the same format string and arguments.
     */
    fun getInsertSql4(): String {
        return String.format(
            "insert into bookmark (id, phone, self, father, level, type, title, url, domain, status, date, time) values ( %d, '%s', '%s', '%s', %d, %d, '%s', '%s', '%s', %d, '%s', '%s' )",
            id, escape(phone), escape(self), escape(father), level, type, escape(title), escape(url), escape(domain), status, escape(date), escape(time)
        )
    }
}
