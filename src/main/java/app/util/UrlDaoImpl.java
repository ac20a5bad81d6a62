/*
 * Room data-access object for the `local_url` table, turning UrlEntity objects into SQL rows and
 * back. The constructor builds three statement adapters, for insert, delete and update, and each
 * binds an entity's fields to numbered placeholders. The public suspend-style methods pass a
 * lambda to DBUtil.performSuspending, which runs it on a database connection and resumes the
 * caller's continuation with the result. Writes call a private perform* helper that returns Unit.
 * query prepares, reads and closes its own statement.
 */
package app.util;

import androidx.annotation.NonNull;
import androidx.room.EntityDeleteOrUpdateAdapter;
import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class UrlDaoImpl implements UrlDao {
  private RoomDatabase __db;

  private EntityInsertAdapter<UrlEntity> __insertAdapterOfUrlEntity;

  private EntityDeleteOrUpdateAdapter<UrlEntity> __deleteAdapterOfUrlEntity;

  private EntityDeleteOrUpdateAdapter<UrlEntity> __updateAdapterOfUrlEntity;

  /**
   * The adapters are built once here and reused for every call; each binds by placeholder
   * position, so field order must match the column list in its SQL string.
   */
  public UrlDaoImpl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertAdapterOfUrlEntity = new EntityInsertAdapter<UrlEntity>() {
      @Override
      protected void bind(@NonNull final SQLiteStatement statement,
          @NonNull final UrlEntity entity) {
        statement.bindLong(1, entity.getId());
        if (entity.getTitle() == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, entity.getTitle());
        }
        if (entity.getUrl() == null) {
          statement.bindNull(3);
        } else {
          statement.bindText(3, entity.getUrl());
        }
        statement.bindLong(4, entity.getTime());
      }

      @Override
      @NonNull
      protected String createQuery() {
        // nullif turns an id of 0 into NULL, so an entity built with id 0 inserts NULL for `id`,
        // while id 5 inserts 5. OR ABORT makes a constraint conflict fail the insert instead of
        // replacing the row.
        return "INSERT OR ABORT INTO `local_url` (`id`,`title`,`url`,`time`) VALUES (nullif(?, 0),?,?,?)";
      }
    };
    this.__deleteAdapterOfUrlEntity = new EntityDeleteOrUpdateAdapter<UrlEntity>() {
      @Override
      protected void bind(@NonNull final SQLiteStatement statement,
          @NonNull final UrlEntity entity) {
        statement.bindLong(1, entity.getId());
      }

      @Override
      @NonNull
      protected String createQuery() {
        return "DELETE FROM `local_url` WHERE `id` = ?";
      }
    };
    this.__updateAdapterOfUrlEntity = new EntityDeleteOrUpdateAdapter<UrlEntity>() {
      @Override
      protected void bind(@NonNull final SQLiteStatement statement,
          @NonNull final UrlEntity entity) {
        statement.bindLong(1, entity.getId());
        if (entity.getTitle() == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, entity.getTitle());
        }
        if (entity.getUrl() == null) {
          statement.bindNull(3);
        } else {
          statement.bindText(3, entity.getUrl());
        }
        statement.bindLong(4, entity.getTime());
        // The id is bound twice: placeholder 1 rewrites `id` and placeholder 5 selects the row in
        // the WHERE clause. The row is therefore matched by the entity's current id.
        statement.bindLong(5, entity.getId());
      }

      @Override
      @NonNull
      protected String createQuery() {
        return "UPDATE OR ABORT `local_url` SET `id` = ?,`title` = ?,`url` = ?,`time` = ? WHERE `id` = ?";
      }
    };
  }

  /**
   * No type converters are needed, because every column is a plain long or text value.
   */
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  private Unit performDelete(final UrlEntity entity, final SQLiteConnection _connection) {
    this.__deleteAdapterOfUrlEntity.handle(_connection, entity);
    return Unit.INSTANCE;
  }

  private Unit performInsert(final UrlEntity entity, final SQLiteConnection _connection) {
    this.__insertAdapterOfUrlEntity.insert(_connection, entity);
    return Unit.INSTANCE;
  }

  private Unit performUpdate(final UrlEntity entity, final SQLiteConnection _connection) {
    this.__updateAdapterOfUrlEntity.handle(_connection, entity);
    return Unit.INSTANCE;
  }

  @Override
  public Object delete(final UrlEntity entity, final Continuation<? super Unit> $completion) {
    
    // The flags differ from query's (false, true here, true, false there), marking this as a write
    // done in a transaction rather than a read-only access.
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      return performDelete(entity, _connection);
    }, $completion);
  }

  @Override
  public Object insert(final UrlEntity entity, final Continuation<? super Unit> $completion) {
    
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      return performInsert(entity, _connection);
    }, $completion);
  }

  @Override
  public Object query(final String keyword,
      final Continuation<? super List<? extends UrlEntity>> $completion) {
    
    // The same keyword fills both LIKE placeholders, so a row matches when either its url or its
    // title is like the keyword. No wildcards are added, so a caller wanting a substring match
    // must pass them, such as "%news%". A null keyword binds NULL, and LIKE NULL matches no row.
    return DBUtil.performSuspending(__db, true, false, (_connection) -> {
      final String _sql = "select * from local_url where url like ? or title like ?";
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        if (keyword == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, keyword);
        }
        _argIndex = 2;
        if (keyword == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, keyword);
        }
        // Columns are looked up by name, so the column order of `select *` does not matter. A
        // missing column throws before any row is read.
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfTitle = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "title");
        final int _columnIndexOfUrl = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "url");
        final int _columnIndexOfTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "time");
        final List<UrlEntity> _result = new ArrayList<UrlEntity>();
        while (_stmt.step()) {
          final UrlEntity _item;
          final int _tmpId;
          // The stored long is narrowed to int to fit UrlEntity's constructor.
          _tmpId = (int) (_stmt.getLong(_columnIndexOfId));
          final String _tmpTitle;
          if (_stmt.isNull(_columnIndexOfTitle)) {
            _tmpTitle = null;
          } else {
            _tmpTitle = _stmt.getText(_columnIndexOfTitle);
          }
          final String _tmpUrl;
          if (_stmt.isNull(_columnIndexOfUrl)) {
            _tmpUrl = null;
          } else {
            _tmpUrl = _stmt.getText(_columnIndexOfUrl);
          }
          final long _tmpTime;
          _tmpTime = _stmt.getLong(_columnIndexOfTime);
          _item = new UrlEntity(_tmpId,_tmpTitle,_tmpUrl,_tmpTime);
          _result.add(_item);
        }
        return _result;
      } finally {
        // The statement is closed even when binding or reading throws.
        _stmt.close();
      }
    }, $completion);
  }

  @Override
  public Object update(final UrlEntity entity, final Continuation<? super Unit> $completion) {
    
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      return performUpdate(entity, _connection);
    }, $completion);
  }
}
