/*
 * Stores KnownSite entries in the known_site table and searches them. The constructor builds
 * insert, update and delete adapters that copy six properties into numbered placeholders, and
 * insert, update and delete each run one adapter in a write transaction. deleteAll clears the
 * table with a single statement, while searchKnownSites runs a read-only LIKE query and rebuilds
 * entities row by row. Every call goes through Room's suspending path and returns through the
 * Continuation.
 */
package app.database.dao;

import androidx.annotation.NonNull;
import androidx.room.EntityDeleteOrUpdateAdapter;
import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteStatement;

import com.solnevia.browser.database.entity.KnownSite;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

@SuppressWarnings({"unchecked", "deprecation"})
public final class KnownSiteDao_Impl implements KnownSiteDao {
  private final RoomDatabase __db;

  private final EntityInsertAdapter<KnownSite> __insertAdapterOfKnownSite;

  private final EntityDeleteOrUpdateAdapter<KnownSite> __deleteAdapterOfKnownSite;

  private final EntityDeleteOrUpdateAdapter<KnownSite> __updateAdapterOfKnownSite;

  public KnownSiteDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertAdapterOfKnownSite = new EntityInsertAdapter<KnownSite>() {
      @Override
      protected void bind(@NonNull final SQLiteStatement statement,
          @NonNull final KnownSite entity) {
        // id and recorded are plain ints and bind directly. The four text fields bind NULL when
        // they are absent.
        statement.bindLong(1, entity.getId());
        if (entity.getUrl() == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, entity.getUrl());
        }
        if (entity.getTitle() == null) {
          statement.bindNull(3);
        } else {
          statement.bindText(3, entity.getTitle());
        }
        if (entity.getSyllables() == null) {
          statement.bindNull(4);
        } else {
          statement.bindText(4, entity.getSyllables());
        }
        if (entity.getTags() == null) {
          statement.bindNull(5);
        } else {
          statement.bindText(5, entity.getTags());
        }
        statement.bindLong(6, entity.getRecorded());
      }

      @Override
      @NonNull
      protected String createQuery() {
        // nullif sends an id of 0 as NULL instead of 0. Any other id, such as 12, is written as 12
        // and, through OR REPLACE, replaces the row that already holds 12.
        return "INSERT OR REPLACE INTO `known_site` (`id`,`url`,`title`,`syllables`,`tags`,`recorded`) VALUES (nullif(?, 0),?,?,?,?,?)";
      }
    };
    this.__deleteAdapterOfKnownSite = new EntityDeleteOrUpdateAdapter<KnownSite>() {
      @Override
      protected void bind(@NonNull final SQLiteStatement statement,
          @NonNull final KnownSite entity) {
        // The row to delete is matched on id alone.
        statement.bindLong(1, entity.getId());
      }

      @Override
      @NonNull
      protected String createQuery() {
        return "DELETE FROM `known_site` WHERE `id` = ?";
      }
    };
    this.__updateAdapterOfKnownSite = new EntityDeleteOrUpdateAdapter<KnownSite>() {
      @Override
      protected void bind(@NonNull final SQLiteStatement statement,
          @NonNull final KnownSite entity) {
        statement.bindLong(1, entity.getId());
        if (entity.getUrl() == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, entity.getUrl());
        }
        if (entity.getTitle() == null) {
          statement.bindNull(3);
        } else {
          statement.bindText(3, entity.getTitle());
        }
        if (entity.getSyllables() == null) {
          statement.bindNull(4);
        } else {
          statement.bindText(4, entity.getSyllables());
        }
        if (entity.getTags() == null) {
          statement.bindNull(5);
        } else {
          statement.bindText(5, entity.getTags());
        }
        statement.bindLong(6, entity.getRecorded());
        // The id is repeated as the WHERE key, so the updated row keeps its id.
        statement.bindLong(7, entity.getId());
      }

      @Override
      @NonNull
      protected String createQuery() {
        return "UPDATE OR REPLACE `known_site` SET `id` = ?,`url` = ?,`title` = ?,`syllables` = ?,`tags` = ?,`recorded` = ? WHERE `id` = ?";
      }
    };
  }

  // Removes every row with one DELETE statement. A single step executes it because the statement
  // returns no rows, and the transaction means the table is cleared either fully or not at all.
  @Override
  public Object deleteAll(final Continuation<? super Unit> $completion) {
    final String _sql = "DELETE FROM known_site";
    return DBUtil.performSuspending(__db, false, true, _connection -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        _stmt.step();
        return Unit.INSTANCE;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  @Override
  public Object searchKnownSites(final String key,
      final Continuation<? super List<? extends KnownSite>> $completion) {
    // The same key fills all four LIKE placeholders and is passed unchanged, so the caller
    // supplies any % or _ wildcards. For example, "%map%" matches the title "Maps", while "map" on
    // its own matches only text equal to it ignoring ASCII case. A null key makes every LIKE NULL,
    // so the result is empty.
    final String _sql = "select * from known_site where title like ? or url like ? or syllables like ? or tags like ? ORDER BY id ASC";
    return DBUtil.performSuspending(__db, true, false, _connection -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        // Placeholders are numbered from 1, in the order title, url, syllables, tags.
        int _argIndex = 1;
        if (key == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, key);
        }
        _argIndex = 2;
        if (key == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, key);
        }
        _argIndex = 3;
        if (key == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, key);
        }
        _argIndex = 4;
        if (key == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, key);
        }
        // Column positions are looked up by name once before the loop. A missing column throws.
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfUrl = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "url");
        final int _columnIndexOfTitle = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "title");
        final int _columnIndexOfSyllables = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "syllables");
        final int _columnIndexOfTags = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "tags");
        final int _columnIndexOfRecorded = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "recorded");
        final List<KnownSite> _result = new ArrayList<KnownSite>();
        while (_stmt.step()) {
          final KnownSite _item;
          final int _tmpId;
          // id and recorded are read without an isNull check and narrowed from long to int.
          _tmpId = (int) (_stmt.getLong(_columnIndexOfId));
          final String _tmpUrl;
          if (_stmt.isNull(_columnIndexOfUrl)) {
            _tmpUrl = null;
          } else {
            _tmpUrl = _stmt.getText(_columnIndexOfUrl);
          }
          final String _tmpTitle;
          if (_stmt.isNull(_columnIndexOfTitle)) {
            _tmpTitle = null;
          } else {
            _tmpTitle = _stmt.getText(_columnIndexOfTitle);
          }
          final String _tmpSyllables;
          if (_stmt.isNull(_columnIndexOfSyllables)) {
            _tmpSyllables = null;
          } else {
            _tmpSyllables = _stmt.getText(_columnIndexOfSyllables);
          }
          final String _tmpTags;
          if (_stmt.isNull(_columnIndexOfTags)) {
            _tmpTags = null;
          } else {
            _tmpTags = _stmt.getText(_columnIndexOfTags);
          }
          final int _tmpRecorded;
          _tmpRecorded = (int) (_stmt.getLong(_columnIndexOfRecorded));
          // The constructor arguments follow the column order id, url, title, syllables, tags,
          // recorded.
          _item = new KnownSite(_tmpId,_tmpUrl,_tmpTitle,_tmpSyllables,_tmpTags,_tmpRecorded);
          _result.add(_item);
        }
        // Rows come back in ascending id order. No match gives an empty list.
        return _result;
      } finally {
        // The finally block closes the statement even if binding or reading throws.
        _stmt.close();
      }
    }, $completion);
  }

  @Override
  public Object delete(final KnownSite KnownSite, final Continuation<? super Unit> $completion) {
    return DBUtil.performSuspending(__db, false, true, _connection -> {
      // Runs the DELETE for this one entity and drops the count of affected rows.
      __deleteAdapterOfKnownSite.handle(_connection, KnownSite);
      return Unit.INSTANCE;
    }, $completion);
  }

  @Override
  public Object insert(final KnownSite KnownSite, final Continuation<? super Long> $completion) {
    return DBUtil.performSuspending(__db, false, true, _connection -> {
      // Returns the row id that the database reports for this insert.
      final long _result = __insertAdapterOfKnownSite.insertAndReturnId(_connection, KnownSite);
      return _result;
    }, $completion);
  }

  @Override
  public Object update(final KnownSite KnownSite, final Continuation<? super Unit> $completion) {
    return DBUtil.performSuspending(__db, false, true, _connection -> {
      // An entity whose id matches no row updates nothing and raises no error.
      __updateAdapterOfKnownSite.handle(_connection, KnownSite);
      return Unit.INSTANCE;
    }, $completion);
  }

  // Returns an empty list because the int and text columns need no type converters.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
