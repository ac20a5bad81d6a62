/*
 * BookmarkTemp is one row of the "bookmark_temp" table, holding bookmarks in a staging form. In
 * this form father is an integer, and the row also carries a path string, with every field
 * nullable. The unique index on father, type and url rejects the same link twice under one father
 * with the same type. equals and hashCode both compare all eleven fields, including id, so they
 * stay consistent with each other. Parcel writing and reading mark each nullable Int with a
 * presence flag, so the two methods must keep the same field order.
 */
package com.solnevia.browser.database.entity

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

@SuppressLint("ParcelCreator")
@Entity(tableName = "bookmark_temp", indices = [Index(value = ["father", "type", "url"], unique = true)])
data class BookmarkTemp(
    @PrimaryKey(autoGenerate = true) var id: Int?,
    @ColumnInfo(name = "type") var type: Int?,
    @ColumnInfo(name = "father") var father: Int?,
    @ColumnInfo(name = "level") var level: Int?,
    @ColumnInfo(name = "path") var path: String?,
    @ColumnInfo(name = "title") var title: String?,
    @ColumnInfo(name = "domain") var domain: String?,
    @ColumnInfo(name = "url") var url: String?,
    @ColumnInfo(name = "date") var date: String?,
    @ColumnInfo(name = "time") var time: String?,
    @ColumnInfo(name = "phone") var phone: String?
) : Parcelable {

    /**
     * Because id is compared too, an unsaved row with a null id never equals its stored form, even
     * when every other field matches.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BookmarkTemp) return false

        if (id != other.id) return false
        if (type != other.type) return false
        if (father != other.father) return false
        if (level != other.level) return false
        if (path != other.path) return false
        if (title != other.title) return false
        if (domain != other.domain) return false
        if (url != other.url) return false
        if (date != other.date) return false
        if (time != other.time) return false
        if (phone != other.phone) return false

        return true
    }

    /**
     * Folds the same eleven fields, in the order equals checks them, into one value by multiplying
     * by 31 at each step. A null field adds 0, and Int overflow simply wraps around.
     */
    override fun hashCode(): Int {
        var result = id?.hashCode() ?: 0
        result = 31 * result + (type?.hashCode() ?: 0)
        result = 31 * result + (father?.hashCode() ?: 0)
        result = 31 * result + (level?.hashCode() ?: 0)
        result = 31 * result + (path?.hashCode() ?: 0)
        result = 31 * result + (title?.hashCode() ?: 0)
        result = 31 * result + (domain?.hashCode() ?: 0)
        result = 31 * result + (url?.hashCode() ?: 0)
        result = 31 * result + (date?.hashCode() ?: 0)
        result = 31 * result + (time?.hashCode() ?: 0)
        result = 31 * result + (phone?.hashCode() ?: 0)
        return result
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Each nullable Int is written as a flag: 0 alone for null, or 1 followed by the value.
     * Strings are written directly, since writeString also records null.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        if (id == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(id!!)
        }
        if (type == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(type!!)
        }
        if (father == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(father!!)
        }
        if (level == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(level!!)
        }
        dest.writeString(path)
        dest.writeString(title)
        dest.writeString(domain)
        dest.writeString(url)
        dest.writeString(date)
        dest.writeString(time)
        dest.writeString(phone)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BookmarkTemp> = object : Parcelable.Creator<BookmarkTemp> {
            // Each flag is read before its value. A 0 flag means no value follows, so reading an
            // extra int there would shift every later field.
            override fun createFromParcel(parcel: Parcel): BookmarkTemp {
                var id: Int?
                id = if (parcel.readInt() == 0) {
                    null
                } else {
                    parcel.readInt()
                }
                var typeTemp: Int?
                typeTemp = if (parcel.readInt() == 0) {
                    null
                } else {
                    parcel.readInt()
                }
                var fatherTemp: Int?
                fatherTemp = if (parcel.readInt() == 0) {
                    null
                } else {
                    parcel.readInt()
                }
                var levelTemp: Int?
                levelTemp = if (parcel.readInt() == 0) {
                    null
                } else {
                    parcel.readInt()
                }

                // These strings come after the four flagged ints, in the order writeToParcel wrote
                // them. Each may come back as null.
                val path = parcel.readString()
                val title = parcel.readString()
                val domain = parcel.readString()
                val url = parcel.readString()
                val date = parcel.readString()
                val time = parcel.readString()
                val phone = parcel.readString()

                return BookmarkTemp(
                    id,
                    typeTemp,
                    fatherTemp,
                    levelTemp,
                    path,
                    title,
                    domain,
                    url,
                    date,
                    time,
                    phone
                )
            }

            override fun newArray(size: Int): Array<BookmarkTemp?> {
                return arrayOfNulls(size)
            }

        }
    }
}
