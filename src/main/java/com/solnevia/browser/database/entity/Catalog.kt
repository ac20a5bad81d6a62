package com.solnevia.browser.database.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * One catalog page per phone and url (schema of the 6→7 migration).
 */
@Entity(tableName = "catalog", indices = [Index(value = ["phone", "url"], unique = true)])
data class Catalog(
    @PrimaryKey(autoGenerate = true) var id: Int,
    @ColumnInfo(name = "url") var url: String,
    @ColumnInfo(name = "title") var title: String,
    @ColumnInfo(name = "next_page_url") var nextPageUrl: String,
    @ColumnInfo(name = "book_url") var bookUrl: String,
    @ColumnInfo(name = "sort_index") var sortIndex: Int,
    @ColumnInfo(name = "phone") var phone: String
)
