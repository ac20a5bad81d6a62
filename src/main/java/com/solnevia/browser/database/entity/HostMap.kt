package com.solnevia.browser.database.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * One mapping per origin host (schema of the 26→27 migration).
 */
@Entity(tableName = "host_map", indices = [Index(value = ["origin"], unique = true)])
data class HostMap(
    @PrimaryKey(autoGenerate = true) var id: Int,
    @ColumnInfo(name = "origin") var origin: String,
    @ColumnInfo(name = "dest") var dest: String,
    @ColumnInfo(name = "dest_scheme") var scheme: Int,
    @ColumnInfo(name = "check_time") var checkTime: String
)
