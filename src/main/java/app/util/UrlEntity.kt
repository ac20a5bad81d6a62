package app.util

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A url typed or visited locally, matched by UrlDao.query on url or title. Open, so UrlDao's
 * list results take the List<? extends UrlEntity> form UrlDaoImpl implements.
 */
@Entity(tableName = "local_url")
open class UrlEntity(
    @PrimaryKey(autoGenerate = true) var id: Int,
    @ColumnInfo(name = "title") var title: String?,
    @ColumnInfo(name = "url") var url: String?,
    @ColumnInfo(name = "time") var time: Long
)
