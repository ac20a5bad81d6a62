package com.solnevia.browser.database.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * One row per url (schema of the 17→18 migration).
 */
@Entity(tableName = "known_site", indices = [Index(value = ["url"], unique = true)])
data class KnownSite(
    @PrimaryKey(autoGenerate = true) var id: Int,
    @ColumnInfo(name = "url") var url: String,
    @ColumnInfo(name = "title") var title: String,
    @ColumnInfo(name = "syllables") var syllables: String,
    @ColumnInfo(name = "tags") var tags: String,
    @ColumnInfo(name = "recorded") var recorded: Int
)
