/*
 * Stores and pages through window rows through Room, each row holding a uuid and a data text
 * alongside its id. The constructor prepares insert, delete and update adapters that bind a
 * Window's fields by position. The single-entity and list writes run these adapters inside a write
 * transaction, while listPage and findByUuid rebuild Window objects from columns found by name.
 * saveAll wraps the WindowDao interface's own default saveAll in one transaction. Only findByUuid
 * blocks its caller; the other methods suspend and finish through their continuation.
 */
package app.database.dao;

import androidx.annotation.NonNull;
import androidx.room.EntityDeleteOrUpdateAdapter;
import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteStatement;

import com.solnevia.browser.database.entity.Window;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

@SuppressWarnings({"unchecked", "deprecation"})
public final class WindowDaoImpl implements WindowDao {
  private final RoomDatabase __db;

  private final EntityInsertAdapter<Window> __insertAdapter;

  private final EntityDeleteOrUpdateAdapter<Window> __deleteAdapter;

  private final EntityDeleteOrUpdateAdapter<Window> __updateAdapter;

  public WindowDaoImpl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    // Parameter positions follow createQuery: 1 id, 2 uuid, 3 data, with null strings bound as SQL
    // NULL.
    this.__insertAdapter = new EntityInsertAdapter<Window>() {
      @Override
      protected void bind(@NonNull final SQLiteStatement statement, @NonNull final Window entity) {
        statement.bindLong(1, entity.getId());
        if (entity.getUuid() == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, entity.getUuid());
        }
        if (entity.getData() == null) {
          statement.bindNull(3);
        } else {
          statement.bindText(3, entity.getData());
        }
      }

      @Override
      protected @NonNull String createQuery() {
        // As with host_map, an id of 0 becomes NULL so SQLite picks a new rowid, and an existing
        // nonzero id is overwritten by OR REPLACE.
        return "INSERT OR REPLACE INTO `window` (`id`,`uuid`,`data`) VALUES (nullif(?, 0),?,?)";
      }
    };
    this.__deleteAdapter = new EntityDeleteOrUpdateAdapter<Window>() {
      @Override
      protected void bind(@NonNull final SQLiteStatement statement, @NonNull final Window entity) {
        statement.bindLong(1, entity.getId());
      }

      @Override
      protected @NonNull String createQuery() {
        return "DELETE FROM `window` WHERE `id` = ?";
      }
    };
    // The id fills both position 1 (SET) and position 4 (WHERE), so the updated row keeps the same
    // key.
    this.__updateAdapter = new EntityDeleteOrUpdateAdapter<Window>() {
      @Override
      protected void bind(@NonNull final SQLiteStatement statement, @NonNull final Window entity) {
        statement.bindLong(1, entity.getId());
        if (entity.getUuid() == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, entity.getUuid());
        }
        if (entity.getData() == null) {
          statement.bindNull(3);
        } else {
          statement.bindText(3, entity.getData());
        }
        statement.bindLong(4, entity.getId());
      }

      @Override
      protected @NonNull String createQuery() {
        return "UPDATE OR REPLACE `window` SET `id` = ?,`uuid` = ?,`data` = ? WHERE `id` = ?";
      }
    };
  }

  @Override
  public Object insert(final Window window, final Continuation<? super Long> $completion) {
    // Runs with a writable connection in a transaction and returns the rowid of the inserted or
    // replaced row.
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      return __insertAdapter.insertAndReturnId(_connection, window);
    }, $completion);
  }

  @Override
  public Object insertAll(final List<Window> windows,
      final Continuation<? super Unit> $completion) {
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      // Every window in the list goes through the same INSERT OR REPLACE statement within one
      // transaction, so a failure partway rolls back the earlier rows. The new ids are not
      // returned, and an empty list writes nothing.
      __insertAdapter.insert(_connection, windows);
      return Unit.INSTANCE;
    }, $completion);
  }

  @Override
  public Object delete(final Window window, final Continuation<? super Unit> $completion) {
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      __deleteAdapter.handle(_connection, window);
      return Unit.INSTANCE;
    }, $completion);
  }

  @Override
  public Object update(final Window win, final Continuation<? super Unit> $completion) {
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      __updateAdapter.handle(_connection, win);
      return Unit.INSTANCE;
    }, $completion);
  }

  @Override
  public Object listPage(final int offset, final int limit,
      final Continuation<? super List<Window>> $completion) {
    // SQLite reads "limit ?, ?" as offset first, then count, so offset 20 and limit 10 return at
    // most the 21st to 30th rows. A negative limit means no upper bound.
    final String _sql = "select * from window limit ?, ?";
    return DBUtil.performSuspending(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, offset);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, limit);
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfUuid = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "uuid");
        final int _columnIndexOfData = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "data");
        final List<Window> _result = new ArrayList<Window>();
        // Collects each remaining row; an offset past the last row leaves the list empty rather
        // than null.
        while (_stmt.step()) {
          final Window _item;
          final int _tmpId;
          _tmpId = (int) (_stmt.getLong(_columnIndexOfId));
          final String _tmpUuid;
          if (_stmt.isNull(_columnIndexOfUuid)) {
            _tmpUuid = null;
          } else {
            _tmpUuid = _stmt.getText(_columnIndexOfUuid);
          }
          final String _tmpData;
          if (_stmt.isNull(_columnIndexOfData)) {
            _tmpData = null;
          } else {
            _tmpData = _stmt.getText(_columnIndexOfData);
          }
          _item = new Window(_tmpId,_tmpUuid,_tmpData);
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  @Override
  public Object deleteAll(final Continuation<? super Unit> $completion) {
    // With no WHERE clause, every window row is removed in one write transaction.
    final String _sql = "delete from window";
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        _stmt.step();
        return Unit.INSTANCE;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  // Runs the interface's default implementation inside a single transaction.
  @Override
  public Object saveAll(final List<Window> windows,
      final Continuation<? super Unit> $completion) {
    // __cont is the continuation Room supplies inside the transaction; an exception from the
    // default method rolls back everything it wrote.
    return DBUtil.performInTransactionSuspending(__db, (__cont) -> WindowDao.super.saveAll(windows, __cont), $completion);
  }

  @Override
  public Window findByUuid(final String uuid) {
    final String _sql = "select * from window where uuid = ?";
    // performBlocking runs on the calling thread with a read-only connection and no transaction,
    // so the caller waits for the query to finish.
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        // A null uuid binds NULL, which uuid = ? never matches, so the result is null.
        if (uuid == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, uuid);
        }
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfUuid = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "uuid");
        final int _columnIndexOfData = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "data");
        final Window _result;
        // The query has no limit, so if several rows share the uuid, only the first row SQLite
        // returns is used; when no row matches, the result is null.
        if (_stmt.step()) {
          final int _tmpId;
          _tmpId = (int) (_stmt.getLong(_columnIndexOfId));
          final String _tmpUuid;
          if (_stmt.isNull(_columnIndexOfUuid)) {
            _tmpUuid = null;
          } else {
            _tmpUuid = _stmt.getText(_columnIndexOfUuid);
          }
          final String _tmpData;
          if (_stmt.isNull(_columnIndexOfData)) {
            _tmpData = null;
          } else {
            _tmpData = _stmt.getText(_columnIndexOfData);
          }
          _result = new Window(_tmpId,_tmpUuid,_tmpData);
        } else {
          _result = null;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    // No type converters are needed, because id, uuid and data map directly to long and text
    // columns.
    return Collections.emptyList();
  }
}
