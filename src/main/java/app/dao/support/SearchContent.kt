package app.dao.support

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(
    tableName = "search_content"
)
/**
 * Room assigns id on insert when it is left 0; time orders the history.
 */
data class SearchContent (
    @PrimaryKey(autoGenerate = true) var id: Int,
    @ColumnInfo(name = "content") var content: String,
    @ColumnInfo(name = "time") var time: Long
)
