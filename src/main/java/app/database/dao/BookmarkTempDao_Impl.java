/*
 * Maps BookmarkTemp objects to rows of the bookmark_temp table and back, running each operation on
 * Room's suspending database path. The constructor builds three statement adapters, each pairing
 * an SQL string with a bind routine that copies entity fields into numbered placeholders. insert,
 * insertAll, update and delete each hand a connection and the entity or list to one of these
 * adapters, while getGuestTemps prepares its own select and rebuilds entities column by column.
 * The read runs read-only without a transaction, every write runs inside one, and each call
 * finishes through the supplied Continuation, so callers reach these methods as Kotlin suspend
 * functions.
 */
package app.database.dao;

import androidx.annotation.NonNull;
import androidx.room.EntityDeleteOrUpdateAdapter;
import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteStatement;

import com.solnevia.browser.database.entity.BookmarkTemp;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Holds the database and the three adapters, all built once in the constructor and reused by every
 * call; in each bind routine the placeholder order must match the column order in that adapter's
 * SQL.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class BookmarkTempDao_Impl implements BookmarkTempDao {
  // Database whose connections run every statement in this class.
  private final RoomDatabase __db;

  // Insert adapter; its OR REPLACE clause means inserting an id that already exists replaces that
  // row instead of failing on the key.
  private final EntityInsertAdapter<BookmarkTemp> __insertAdapterOfBookmarkTemp;

  // Delete adapter keyed on id only.
  private final EntityDeleteOrUpdateAdapter<BookmarkTemp> __deleteAdapterOfBookmarkTemp;

  // Update adapter that rewrites all eleven columns of the row matched by id.
  private final EntityDeleteOrUpdateAdapter<BookmarkTemp> __updateAdapterOfBookmarkTemp;

  public BookmarkTempDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertAdapterOfBookmarkTemp = new EntityInsertAdapter<BookmarkTemp>() {
      // Binds the eleven columns in the order of the INSERT column list. A null field becomes SQL
      // NULL instead of throwing, so an entity with id null and title "News" binds NULL at 1 and
      // "News" at 6.
      @Override
      protected void bind(@NonNull final SQLiteStatement statement,
          @NonNull final BookmarkTemp entity) {
        // There is no nullif step here, unlike some other tables, so a non-null id, including 0,
        // is bound as given and a null id is bound as NULL.
        if (entity.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindLong(1, entity.getId());
        }
        if (entity.getType() == null) {
          statement.bindNull(2);
        } else {
          statement.bindLong(2, entity.getType());
        }
        if (entity.getFather() == null) {
          statement.bindNull(3);
        } else {
          statement.bindLong(3, entity.getFather());
        }
        if (entity.getLevel() == null) {
          statement.bindNull(4);
        } else {
          statement.bindLong(4, entity.getLevel());
        }
        if (entity.getPath() == null) {
          statement.bindNull(5);
        } else {
          statement.bindText(5, entity.getPath());
        }
        if (entity.getTitle() == null) {
          statement.bindNull(6);
        } else {
          statement.bindText(6, entity.getTitle());
        }
        if (entity.getDomain() == null) {
          statement.bindNull(7);
        } else {
          statement.bindText(7, entity.getDomain());
        }
        if (entity.getUrl() == null) {
          statement.bindNull(8);
        } else {
          statement.bindText(8, entity.getUrl());
        }
        if (entity.getDate() == null) {
          statement.bindNull(9);
        } else {
          statement.bindText(9, entity.getDate());
        }
        if (entity.getTime() == null) {
          statement.bindNull(10);
        } else {
          statement.bindText(10, entity.getTime());
        }
        if (entity.getPhone() == null) {
          statement.bindNull(11);
        } else {
          statement.bindText(11, entity.getPhone());
        }
      }

      @Override
      @NonNull
      protected String createQuery() {
        return "INSERT OR REPLACE INTO `bookmark_temp` (`id`,`type`,`father`,`level`,`path`,`title`,`domain`,`url`,`date`,`time`,`phone`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
      }
    };
    this.__deleteAdapterOfBookmarkTemp = new EntityDeleteOrUpdateAdapter<BookmarkTemp>() {
      // Only the key is bound, so the other fields of the entity play no part in which row is
      // deleted. A null id matches no row, because id = NULL is never true in SQL.
      @Override
      protected void bind(@NonNull final SQLiteStatement statement,
          @NonNull final BookmarkTemp entity) {
        if (entity.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindLong(1, entity.getId());
        }
      }

      @Override
      @NonNull
      protected String createQuery() {
        return "DELETE FROM `bookmark_temp` WHERE `id` = ?";
      }
    };
    this.__updateAdapterOfBookmarkTemp = new EntityDeleteOrUpdateAdapter<BookmarkTemp>() {
      // Binds the eleven SET values and then the id again at placeholder 12 for the WHERE clause.
      // The row is therefore found by the entity's own id and keeps that id.
      @Override
      protected void bind(@NonNull final SQLiteStatement statement,
          @NonNull final BookmarkTemp entity) {
        if (entity.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindLong(1, entity.getId());
        }
        if (entity.getType() == null) {
          statement.bindNull(2);
        } else {
          statement.bindLong(2, entity.getType());
        }
        if (entity.getFather() == null) {
          statement.bindNull(3);
        } else {
          statement.bindLong(3, entity.getFather());
        }
        if (entity.getLevel() == null) {
          statement.bindNull(4);
        } else {
          statement.bindLong(4, entity.getLevel());
        }
        if (entity.getPath() == null) {
          statement.bindNull(5);
        } else {
          statement.bindText(5, entity.getPath());
        }
        if (entity.getTitle() == null) {
          statement.bindNull(6);
        } else {
          statement.bindText(6, entity.getTitle());
        }
        if (entity.getDomain() == null) {
          statement.bindNull(7);
        } else {
          statement.bindText(7, entity.getDomain());
        }
        if (entity.getUrl() == null) {
          statement.bindNull(8);
        } else {
          statement.bindText(8, entity.getUrl());
        }
        if (entity.getDate() == null) {
          statement.bindNull(9);
        } else {
          statement.bindText(9, entity.getDate());
        }
        if (entity.getTime() == null) {
          statement.bindNull(10);
        } else {
          statement.bindText(10, entity.getTime());
        }
        if (entity.getPhone() == null) {
          statement.bindNull(11);
        } else {
          statement.bindText(11, entity.getPhone());
        }
        // Second copy of the key, used by WHERE. With a null id the statement matches no row and
        // nothing is changed.
        if (entity.getId() == null) {
          statement.bindNull(12);
        } else {
          statement.bindLong(12, entity.getId());
        }
      }

      @Override
      @NonNull
      protected String createQuery() {
        return "UPDATE OR REPLACE `bookmark_temp` SET `id` = ?,`type` = ?,`father` = ?,`level` = ?,`path` = ?,`title` = ?,`domain` = ?,`url` = ?,`date` = ?,`time` = ?,`phone` = ? WHERE `id` = ?";
      }
    };
  }

  // Returns the rows whose phone column equals the empty-text literal in the SQL, ordered by type
  // ascending. Rows with a NULL phone are left out, because NULL = '' is not true, and rows that
  // share a type come back in no defined order.
  @Override
  public Object getGuestTemps(final Continuation<? super List<BookmarkTemp>> $completion) {
    final String _sql = "select * from bookmark_temp where phone = '' order by type asc ";
    // The arguments true, false mean a read-only connection and no transaction, unlike the writes
    // below.
    return DBUtil.performSuspending(__db, true, false, _connection -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        // Column positions are looked up by name once, before stepping. A missing column throws,
        // so the select * result must carry all eleven names.
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "type");
        final int _columnIndexOfFather = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "father");
        final int _columnIndexOfLevel = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "level");
        final int _columnIndexOfPath = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "path");
        final int _columnIndexOfTitle = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "title");
        final int _columnIndexOfDomain = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "domain");
        final int _columnIndexOfUrl = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "url");
        final int _columnIndexOfDate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "date");
        final int _columnIndexOfTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "time");
        final int _columnIndexOfPhone = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "phone");
        final List<BookmarkTemp> _result = new ArrayList<BookmarkTemp>();
        // Each step moves to the next row. An empty result leaves the list empty instead of null.
        while (_stmt.step()) {
          final BookmarkTemp _item;
          final Integer _tmpId;
          // isNull is checked first so that a NULL column becomes a null Integer instead of a
          // number. The 64-bit value is then narrowed to int.
          if (_stmt.isNull(_columnIndexOfId)) {
            _tmpId = null;
          } else {
            _tmpId = (int) (_stmt.getLong(_columnIndexOfId));
          }
          final Integer _tmpType;
          if (_stmt.isNull(_columnIndexOfType)) {
            _tmpType = null;
          } else {
            _tmpType = (int) (_stmt.getLong(_columnIndexOfType));
          }
          final Integer _tmpFather;
          if (_stmt.isNull(_columnIndexOfFather)) {
            _tmpFather = null;
          } else {
            _tmpFather = (int) (_stmt.getLong(_columnIndexOfFather));
          }
          final Integer _tmpLevel;
          if (_stmt.isNull(_columnIndexOfLevel)) {
            _tmpLevel = null;
          } else {
            _tmpLevel = (int) (_stmt.getLong(_columnIndexOfLevel));
          }
          final String _tmpPath;
          if (_stmt.isNull(_columnIndexOfPath)) {
            _tmpPath = null;
          } else {
            _tmpPath = _stmt.getText(_columnIndexOfPath);
          }
          final String _tmpTitle;
          if (_stmt.isNull(_columnIndexOfTitle)) {
            _tmpTitle = null;
          } else {
            _tmpTitle = _stmt.getText(_columnIndexOfTitle);
          }
          final String _tmpDomain;
          if (_stmt.isNull(_columnIndexOfDomain)) {
            _tmpDomain = null;
          } else {
            _tmpDomain = _stmt.getText(_columnIndexOfDomain);
          }
          final String _tmpUrl;
          if (_stmt.isNull(_columnIndexOfUrl)) {
            _tmpUrl = null;
          } else {
            _tmpUrl = _stmt.getText(_columnIndexOfUrl);
          }
          final String _tmpDate;
          if (_stmt.isNull(_columnIndexOfDate)) {
            _tmpDate = null;
          } else {
            _tmpDate = _stmt.getText(_columnIndexOfDate);
          }
          final String _tmpTime;
          if (_stmt.isNull(_columnIndexOfTime)) {
            _tmpTime = null;
          } else {
            _tmpTime = _stmt.getText(_columnIndexOfTime);
          }
          final String _tmpPhone;
          if (_stmt.isNull(_columnIndexOfPhone)) {
            _tmpPhone = null;
          } else {
            _tmpPhone = _stmt.getText(_columnIndexOfPhone);
          }
          // The constructor arguments follow the table's column order, id first and phone last.
          _item = new BookmarkTemp(_tmpId,_tmpType,_tmpFather,_tmpLevel,_tmpPath,_tmpTitle,_tmpDomain,_tmpUrl,_tmpDate,_tmpTime,_tmpPhone);
          _result.add(_item);
        }
        return _result;
      } finally {
        // Closing in finally releases the statement even when reading a row throws.
        _stmt.close();
      }
    }, $completion);
  }

  @Override
  public Object delete(final BookmarkTemp bookmark, final Continuation<? super Unit> $completion) {
    // handle runs the DELETE for this one entity. Its affected-row count is dropped and Unit is
    // returned.
    return DBUtil.performSuspending(__db, false, true, _connection -> {
      __deleteAdapterOfBookmarkTemp.handle(_connection, bookmark);
      return Unit.INSTANCE;
    }, $completion);
  }

  @Override
  public Object insert(final BookmarkTemp bookmark, final Continuation<? super Long> $completion) {
    return DBUtil.performSuspending(__db, false, true, _connection -> {
      // insertAndReturnId gives back the row id that the database reports for this insert,
      // including when OR REPLACE has replaced an earlier row.
      final long _result = __insertAdapterOfBookmarkTemp.insertAndReturnId(_connection, bookmark);
      return _result;
    }, $completion);
  }

  @Override
  public Object insertAll(final List<? extends BookmarkTemp> entities,
      final Continuation<? super Unit> $completion) {
    // The whole list is written inside one transaction, so a failure partway through leaves none
    // of it stored. An empty list writes nothing.
    return DBUtil.performSuspending(__db, false, true, _connection -> {
      __insertAdapterOfBookmarkTemp.insert(_connection, entities);
      return Unit.INSTANCE;
    }, $completion);
  }

  @Override
  public Object update(final BookmarkTemp bookmark, final Continuation<? super Unit> $completion) {
    return DBUtil.performSuspending(__db, false, true, _connection -> {
      // Updates by id. A result of zero matching rows is not treated as an error.
      __updateAdapterOfBookmarkTemp.handle(_connection, bookmark);
      return Unit.INSTANCE;
    }, $completion);
  }

  // Returns an empty list because every field binds and reads through the built-in long and text
  // calls, so no type converter classes are needed.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
