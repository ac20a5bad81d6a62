/*
 * Reads and writes host_map rows through Room, each row pairing an origin with a destination, a
 * destination scheme number and a check_time text. The constructor builds three statement adapters
 * that bind a HostMap's getters to SQL parameters by position. insert, update and delete each hand
 * one entity to one of these adapters inside a write transaction, while the two queries map result
 * columns back through the five-argument HostMap constructor. The suspending methods return
 * whatever DBUtil.performSuspending returns and finish through the supplied continuation.
 * observeByOrigin instead yields LiveData that reruns its query whenever host_map changes.
 */
package app.database.dao;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.room.EntityDeleteOrUpdateAdapter;
import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteStatement;

import com.solnevia.browser.database.entity.HostMap;

import java.util.Collections;
import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

@SuppressWarnings({"unchecked", "deprecation"})
public final class HostMapDaoImpl implements HostMapDao {
  // Every method borrows its connections from this database, and observeByOrigin also takes its
  // invalidation tracker from it.
  private final RoomDatabase __db;

  private final EntityInsertAdapter<HostMap> __insertAdapter;

  private final EntityDeleteOrUpdateAdapter<HostMap> __deleteAdapter;

  private final EntityDeleteOrUpdateAdapter<HostMap> __updateAdapter;

  public HostMapDaoImpl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    // Parameter positions follow the column list in createQuery: 1 id, 2 origin, 3 dest, 4
    // dest_scheme, 5 check_time. A null string is bound with bindNull rather than bindText.
    this.__insertAdapter = new EntityInsertAdapter<HostMap>() {
      @Override
      protected void bind(@NonNull final SQLiteStatement statement, @NonNull final HostMap entity) {
        statement.bindLong(1, entity.getId());
        if (entity.getOrigin() == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, entity.getOrigin());
        }
        if (entity.getDest() == null) {
          statement.bindNull(3);
        } else {
          statement.bindText(3, entity.getDest());
        }
        statement.bindLong(4, entity.getScheme());
        if (entity.getCheckTime() == null) {
          statement.bindNull(5);
        } else {
          statement.bindText(5, entity.getCheckTime());
        }
      }

      @Override
      protected @NonNull String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, which SQLite replaces with a fresh rowid for an
        // integer primary key, so an entity with id 0 becomes a new row. A nonzero id that already
        // exists makes OR REPLACE delete the old row and write this one in its place.
        return "INSERT OR REPLACE INTO `host_map` (`id`,`origin`,`dest`,`dest_scheme`,`check_time`) VALUES (nullif(?, 0),?,?,?,?)";
      }
    };
    // Only the id is bound, so the other fields of the passed entity play no part; an id with no
    // row deletes nothing.
    this.__deleteAdapter = new EntityDeleteOrUpdateAdapter<HostMap>() {
      @Override
      protected void bind(@NonNull final SQLiteStatement statement, @NonNull final HostMap entity) {
        statement.bindLong(1, entity.getId());
      }

      @Override
      protected @NonNull String createQuery() {
        return "DELETE FROM `host_map` WHERE `id` = ?";
      }
    };
    // The id is bound twice, at position 1 for SET and position 6 for WHERE, with the same value,
    // so the row keeps its key. OR REPLACE removes rows that would clash on a uniqueness
    // constraint instead of failing the update.
    this.__updateAdapter = new EntityDeleteOrUpdateAdapter<HostMap>() {
      @Override
      protected void bind(@NonNull final SQLiteStatement statement, @NonNull final HostMap entity) {
        statement.bindLong(1, entity.getId());
        if (entity.getOrigin() == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, entity.getOrigin());
        }
        if (entity.getDest() == null) {
          statement.bindNull(3);
        } else {
          statement.bindText(3, entity.getDest());
        }
        statement.bindLong(4, entity.getScheme());
        if (entity.getCheckTime() == null) {
          statement.bindNull(5);
        } else {
          statement.bindText(5, entity.getCheckTime());
        }
        statement.bindLong(6, entity.getId());
      }

      @Override
      protected @NonNull String createQuery() {
        return "UPDATE OR REPLACE `host_map` SET `id` = ?,`origin` = ?,`dest` = ?,`dest_scheme` = ?,`check_time` = ? WHERE `id` = ?";
      }
    };
  }

  @Override
  public Object insert(final HostMap _map, final Continuation<? super Long> $completion) {
    // The arguments false, true ask for a writable connection inside a transaction;
    // insertAndReturnId yields the rowid of the written row, which becomes the Long result.
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      return __insertAdapter.insertAndReturnId(_connection, _map);
    }, $completion);
  }

  @Override
  public Object update(final HostMap _map, final Continuation<? super Unit> $completion) {
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      // handle runs the UPDATE for this single entity; an id that matches no row changes nothing.
      __updateAdapter.handle(_connection, _map);
      return Unit.INSTANCE;
    }, $completion);
  }

  @Override
  public Object delete(final HostMap hostMap, final Continuation<? super Unit> $completion) {
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      __deleteAdapter.handle(_connection, hostMap);
      return Unit.INSTANCE;
    }, $completion);
  }

  @Override
  public LiveData<HostMap> observeByOrigin(final String origin) {
    final String _sql = "select * from host_map where origin = ? limit 1";
    // Only host_map is watched: the LiveData reruns this block when the tracker reports a change
    // to that table, outside a transaction (false), and emits null when no row has this origin.
    return __db.getInvalidationTracker().createLiveData(new String[] {"host_map"}, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        // A null origin binds NULL, and origin = NULL is never true in SQL, so that case always
        // emits null.
        if (origin == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, origin);
        }
        // Columns are looked up by name, so the mapping does not depend on the column order of
        // select *; a missing column throws.
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfOrigin = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "origin");
        final int _columnIndexOfDest = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "dest");
        final int _columnIndexOfScheme = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "dest_scheme");
        final int _columnIndexOfCheckTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "check_time");
        final HostMap _result;
        // The query has limit 1, so at most one row comes back; step returning false means no
        // origin matched.
        if (_stmt.step()) {
          final int _tmpId;
          _tmpId = (int) (_stmt.getLong(_columnIndexOfId));
          final String _tmpOrigin;
          if (_stmt.isNull(_columnIndexOfOrigin)) {
            _tmpOrigin = null;
          } else {
            _tmpOrigin = _stmt.getText(_columnIndexOfOrigin);
          }
          final String _tmpDest;
          if (_stmt.isNull(_columnIndexOfDest)) {
            _tmpDest = null;
          } else {
            _tmpDest = _stmt.getText(_columnIndexOfDest);
          }
          final int _tmpScheme;
          _tmpScheme = (int) (_stmt.getLong(_columnIndexOfScheme));
          final String _tmpCheckTime;
          if (_stmt.isNull(_columnIndexOfCheckTime)) {
            _tmpCheckTime = null;
          } else {
            _tmpCheckTime = _stmt.getText(_columnIndexOfCheckTime);
          }
          _result = new HostMap(_tmpId,_tmpOrigin,_tmpDest,_tmpScheme,_tmpCheckTime);
        } else {
          _result = null;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public Object deleteAll(final Continuation<? super Unit> $completion) {
    final String _sql = "DELETE FROM host_map";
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

  @Override
  public Object getOldestHost(final Continuation<? super HostMap> $completion) {
    // date() reduces check_time to its calendar day, and date('now', '-3 day') is three days
    // before today in UTC. A row checked four days ago qualifies, but one checked three days ago
    // compares equal and does not. A NULL or unparseable check_time gives NULL and never matches.
    // Matches are ordered by the raw check_time text, so the smallest string wins.
    final String _sql = "select * from host_map where date(check_time) < date('now', '-3 day') order by check_time asc limit 1";
    // The arguments true, false mean a read-only connection with no transaction; the result is the
    // single matching row or null.
    return DBUtil.performSuspending(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfOrigin = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "origin");
        final int _columnIndexOfDest = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "dest");
        final int _columnIndexOfScheme = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "dest_scheme");
        final int _columnIndexOfCheckTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "check_time");
        final HostMap _result;
        if (_stmt.step()) {
          final int _tmpId;
          _tmpId = (int) (_stmt.getLong(_columnIndexOfId));
          final String _tmpOrigin;
          if (_stmt.isNull(_columnIndexOfOrigin)) {
            _tmpOrigin = null;
          } else {
            _tmpOrigin = _stmt.getText(_columnIndexOfOrigin);
          }
          final String _tmpDest;
          if (_stmt.isNull(_columnIndexOfDest)) {
            _tmpDest = null;
          } else {
            _tmpDest = _stmt.getText(_columnIndexOfDest);
          }
          final int _tmpScheme;
          _tmpScheme = (int) (_stmt.getLong(_columnIndexOfScheme));
          final String _tmpCheckTime;
          if (_stmt.isNull(_columnIndexOfCheckTime)) {
            _tmpCheckTime = null;
          } else {
            _tmpCheckTime = _stmt.getText(_columnIndexOfCheckTime);
          }
          _result = new HostMap(_tmpId,_tmpOrigin,_tmpDest,_tmpScheme,_tmpCheckTime);
        } else {
          _result = null;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    // No type converters are needed, because every column maps directly to a long or a text value.
    return Collections.emptyList();
  }
}
