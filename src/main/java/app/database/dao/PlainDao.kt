/*
 * BaseDao typed to Any, with no queries of its own.
 */
package app.database.dao

import androidx.room.Dao

@Dao
interface PlainDao : BaseDao<Any>
