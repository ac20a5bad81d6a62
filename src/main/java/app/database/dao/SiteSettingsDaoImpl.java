/*
 * Maps rows of the site_settings table to SiteSettings objects and back for a Room database. The
 * constructor builds three statement adapters once, for insert, delete and update, and the
 * suspending write methods run them through DBUtil.performSuspending. Each read method prepares a
 * select, binds its host or boolean argument, reads the seven columns by name and builds
 * SiteSettings objects. Reads are wrapped in LiveData from the database's invalidation tracker, so
 * observers get a fresh result after site_settings changes. Booleans are stored as 1 or 0 and read
 * back with any nonzero value meaning true.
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

import com.solnevia.browser.database.entity.SiteSettings;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

@SuppressWarnings({"unchecked", "deprecation"})
public final class SiteSettingsDaoImpl implements SiteSettingsDao {
  // Database that every method goes through: the invalidation tracker for the LiveData reads and
  // performSuspending for the writes.
  private final RoomDatabase __db;

  // Binds all seven entity fields into the INSERT OR REPLACE statement; insert uses it and gets
  // the new row id back from it.
  private final EntityInsertAdapter<SiteSettings> __insertAdapterOfSiteSettings;

  // Binds only the entity id into the DELETE statement, so the other fields of the SiteSettings
  // passed to delete do not matter.
  private final EntityDeleteOrUpdateAdapter<SiteSettings> __deleteAdapterOfSiteSettings;

  // Binds the seven fields plus the id a second time into the UPDATE OR REPLACE statement used by
  // update.
  private final EntityDeleteOrUpdateAdapter<SiteSettings> __updateAdapterOfSiteSettings;

  // Creates the adapters once per DAO, and each write call reuses them. Each adapter's bind must
  // fill the placeholders in the same order as the column list in its own createQuery string.
  public SiteSettingsDaoImpl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertAdapterOfSiteSettings = new EntityInsertAdapter<SiteSettings>() {
      @Override
      protected void bind(@NonNull final SQLiteStatement statement,
          @NonNull final SiteSettings entity) {
        // Position 1 feeds the nullif(?, 0) in the insert SQL, so an id of 0 is handled
        // differently from any other id.
        statement.bindLong(1, entity.getId());
        // A null host is written as SQL NULL instead of text; the read methods turn NULL back into
        // a null host.
        if (entity.getHost() == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, entity.getHost());
        }
        // SQLite has no boolean type, so each flag is stored as an integer: true becomes 1 and
        // false becomes 0, in column positions 3 to 7.
        final int _tmp = entity.getCookieEnabled() ? 1 : 0;
        statement.bindLong(3, _tmp);
        final int _tmp_1 = entity.getJavaScriptEnabled() ? 1 : 0;
        statement.bindLong(4, _tmp_1);
        final int _tmp_2 = entity.getAdFilterEnabled() ? 1 : 0;
        statement.bindLong(5, _tmp_2);
        final int _tmp_3 = entity.getAlwaysPCMode() ? 1 : 0;
        statement.bindLong(6, _tmp_3);
        final int _tmp_4 = entity.getNeverPassword() ? 1 : 0;
        statement.bindLong(7, _tmp_4);
      }

      @Override
      @NonNull
      protected String createQuery() {
        // nullif(?, 0) sends NULL instead of an id of 0, so an entity that was never saved is
        // inserted without an explicit id, and the returned row id tells the caller what was
        // stored. Any other id is written as given, and OR REPLACE then removes an existing row
        // that conflicts on a unique constraint before inserting.
        return "INSERT OR REPLACE INTO `site_settings` (`id`,`host`,`cookie`,`java_script`,`ad_filter`,`pc_mode`,`never_password`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
      }
    };
    this.__deleteAdapterOfSiteSettings = new EntityDeleteOrUpdateAdapter<SiteSettings>() {
      @Override
      protected void bind(@NonNull final SQLiteStatement statement,
          @NonNull final SiteSettings entity) {
        // Deletion matches on id alone. An entity whose id matches no row deletes nothing and
        // raises no error.
        statement.bindLong(1, entity.getId());
      }

      @Override
      @NonNull
      protected String createQuery() {
        // The single placeholder is the id bound just above.
        return "DELETE FROM `site_settings` WHERE `id` = ?";
      }
    };
    this.__updateAdapterOfSiteSettings = new EntityDeleteOrUpdateAdapter<SiteSettings>() {
      @Override
      protected void bind(@NonNull final SQLiteStatement statement,
          @NonNull final SiteSettings entity) {
        // Position 1 is the SET value for id and position 8 is the WHERE value. Both come from the
        // same getter, so the id is rewritten to itself and never changes through this statement.
        statement.bindLong(1, entity.getId());
        if (entity.getHost() == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, entity.getHost());
        }
        final int _tmp = entity.getCookieEnabled() ? 1 : 0;
        statement.bindLong(3, _tmp);
        final int _tmp_1 = entity.getJavaScriptEnabled() ? 1 : 0;
        statement.bindLong(4, _tmp_1);
        final int _tmp_2 = entity.getAdFilterEnabled() ? 1 : 0;
        statement.bindLong(5, _tmp_2);
        final int _tmp_3 = entity.getAlwaysPCMode() ? 1 : 0;
        statement.bindLong(6, _tmp_3);
        final int _tmp_4 = entity.getNeverPassword() ? 1 : 0;
        statement.bindLong(7, _tmp_4);
        // The WHERE id comes from the entity itself, so an update for an id that has no row
        // changes nothing.
        statement.bindLong(8, entity.getId());
      }

      @Override
      @NonNull
      protected String createQuery() {
        // OR REPLACE means that if the new values clash with another row on a unique constraint,
        // that other row is deleted instead of the update failing.
        return "UPDATE OR REPLACE `site_settings` SET `id` = ?,`host` = ?,`cookie` = ?,`java_script` = ?,`ad_filter` = ?,`pc_mode` = ?,`never_password` = ? WHERE `id` = ?";
      }
    };
  }

  @Override
  @NonNull
  public LiveData<SiteSettings> observeByHost(final String host) {
    // Returns at most one row, and with no ORDER BY, which of several rows sharing a host is
    // returned is not fixed by the query.
    final String _sql = "select * from site_settings where host = ? limit 1";
    // The query reruns each time the tracker reports a change to site_settings while the LiveData
    // has observers. The false argument keeps the query out of a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"site_settings"}, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        // A null host binds NULL, and host = NULL is never true in SQL, so a null host always
        // produces a null result even if rows with a NULL host exist.
        if (host == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, host);
        }
        // Columns are found by name because the query uses select *, so the column order in the
        // table does not matter. A missing column throws instead of reading the wrong data.
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfHost = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "host");
        final int _columnIndexOfCookieEnabled = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "cookie");
        final int _columnIndexOfJavaScriptEnabled = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "java_script");
        final int _columnIndexOfAdFilterEnabled = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "ad_filter");
        final int _columnIndexOfAlwaysPCMode = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "pc_mode");
        final int _columnIndexOfNeverPassword = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "never_password");
        final SiteSettings _result;
        // step() is false when no row matched, and the LiveData value is then null, not an empty
        // object.
        if (_stmt.step()) {
          final int _tmpId;
          // The entity keeps id as an int, so the 64-bit column value is narrowed here.
          _tmpId = (int) (_stmt.getLong(_columnIndexOfId));
          final String _tmpHost;
          if (_stmt.isNull(_columnIndexOfHost)) {
            _tmpHost = null;
          } else {
            _tmpHost = _stmt.getText(_columnIndexOfHost);
          }
          final boolean _tmpCookieEnabled;
          final int _tmp;
          _tmp = (int) (_stmt.getLong(_columnIndexOfCookieEnabled));
          // Any nonzero value counts as true. For example, a stored 2 reads as true and only 0
          // reads as false.
          _tmpCookieEnabled = _tmp != 0;
          final boolean _tmpJavaScriptEnabled;
          final int _tmp_1;
          _tmp_1 = (int) (_stmt.getLong(_columnIndexOfJavaScriptEnabled));
          _tmpJavaScriptEnabled = _tmp_1 != 0;
          final boolean _tmpAdFilterEnabled;
          final int _tmp_2;
          _tmp_2 = (int) (_stmt.getLong(_columnIndexOfAdFilterEnabled));
          _tmpAdFilterEnabled = _tmp_2 != 0;
          final boolean _tmpAlwaysPCMode;
          final int _tmp_3;
          _tmp_3 = (int) (_stmt.getLong(_columnIndexOfAlwaysPCMode));
          _tmpAlwaysPCMode = _tmp_3 != 0;
          final boolean _tmpNeverPassword;
          final int _tmp_4;
          _tmp_4 = (int) (_stmt.getLong(_columnIndexOfNeverPassword));
          _tmpNeverPassword = _tmp_4 != 0;
          // Arguments are positional and must follow SiteSettings' constructor order: id, host,
          // then the cookie, JavaScript, ad filter, PC mode and never-password flags.
          _result = new SiteSettings(_tmpId,_tmpHost,_tmpCookieEnabled,_tmpJavaScriptEnabled,_tmpAdFilterEnabled,_tmpAlwaysPCMode,_tmpNeverPassword);
        } else {
          _result = null;
        }
        return _result;
      } finally {
        // Closing in finally releases the prepared statement even when a column lookup or the
        // mapping throws.
        _stmt.close();
      }
    });
  }

  @Override
  @NonNull
  public LiveData<List<SiteSettings>> observePcMode(final boolean pcMode) {
    // Selects rows whose pc_mode flag equals the argument, oldest id first, so
    // observePcMode(false) lists the sites not forced into PC mode.
    final String _sql = "select * from site_settings where pc_mode = ? order by id asc";
    return __db.getInvalidationTracker().createLiveData(new String[]{"site_settings"}, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        // The argument is converted the same way the adapters store flags, true to 1 and false to
        // 0. A row holding any other nonzero value would not match observePcMode(true).
        final int _tmp = pcMode ? 1 : 0;
        _stmt.bindLong(_argIndex, _tmp);
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfHost = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "host");
        final int _columnIndexOfCookieEnabled = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "cookie");
        final int _columnIndexOfJavaScriptEnabled = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "java_script");
        final int _columnIndexOfAdFilterEnabled = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "ad_filter");
        final int _columnIndexOfAlwaysPCMode = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "pc_mode");
        final int _columnIndexOfNeverPassword = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "never_password");
        // When no rows match, observers receive an empty list rather than null.
        final List<SiteSettings> _result = new ArrayList<SiteSettings>();
        // Each step() moves to the next row in id order, and the loop ends when step() returns
        // false.
        while (_stmt.step()) {
          final SiteSettings _item;
          final int _tmpId;
          _tmpId = (int) (_stmt.getLong(_columnIndexOfId));
          final String _tmpHost;
          if (_stmt.isNull(_columnIndexOfHost)) {
            _tmpHost = null;
          } else {
            _tmpHost = _stmt.getText(_columnIndexOfHost);
          }
          final boolean _tmpCookieEnabled;
          final int _tmp_1;
          _tmp_1 = (int) (_stmt.getLong(_columnIndexOfCookieEnabled));
          _tmpCookieEnabled = _tmp_1 != 0;
          final boolean _tmpJavaScriptEnabled;
          final int _tmp_2;
          _tmp_2 = (int) (_stmt.getLong(_columnIndexOfJavaScriptEnabled));
          _tmpJavaScriptEnabled = _tmp_2 != 0;
          final boolean _tmpAdFilterEnabled;
          final int _tmp_3;
          _tmp_3 = (int) (_stmt.getLong(_columnIndexOfAdFilterEnabled));
          _tmpAdFilterEnabled = _tmp_3 != 0;
          final boolean _tmpAlwaysPCMode;
          final int _tmp_4;
          _tmp_4 = (int) (_stmt.getLong(_columnIndexOfAlwaysPCMode));
          _tmpAlwaysPCMode = _tmp_4 != 0;
          final boolean _tmpNeverPassword;
          final int _tmp_5;
          _tmp_5 = (int) (_stmt.getLong(_columnIndexOfNeverPassword));
          _tmpNeverPassword = _tmp_5 != 0;
          _item = new SiteSettings(_tmpId,_tmpHost,_tmpCookieEnabled,_tmpJavaScriptEnabled,_tmpAdFilterEnabled,_tmpAlwaysPCMode,_tmpNeverPassword);
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  @NonNull
  public LiveData<List<SiteSettings>> observeCookieEnabled(final boolean enabled) {
    // Same shape as observePcMode but filters on the cookie column. Like every list query here, it
    // fires on any write to site_settings, even one to a row outside the filter.
    final String _sql = "select * from site_settings where cookie = ? order by id asc";
    return __db.getInvalidationTracker().createLiveData(new String[]{"site_settings"}, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        final int _tmp = enabled ? 1 : 0;
        _stmt.bindLong(_argIndex, _tmp);
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfHost = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "host");
        final int _columnIndexOfCookieEnabled = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "cookie");
        final int _columnIndexOfJavaScriptEnabled = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "java_script");
        final int _columnIndexOfAdFilterEnabled = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "ad_filter");
        final int _columnIndexOfAlwaysPCMode = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "pc_mode");
        final int _columnIndexOfNeverPassword = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "never_password");
        final List<SiteSettings> _result = new ArrayList<SiteSettings>();
        while (_stmt.step()) {
          final SiteSettings _item;
          final int _tmpId;
          _tmpId = (int) (_stmt.getLong(_columnIndexOfId));
          final String _tmpHost;
          if (_stmt.isNull(_columnIndexOfHost)) {
            _tmpHost = null;
          } else {
            _tmpHost = _stmt.getText(_columnIndexOfHost);
          }
          final boolean _tmpCookieEnabled;
          final int _tmp_1;
          _tmp_1 = (int) (_stmt.getLong(_columnIndexOfCookieEnabled));
          _tmpCookieEnabled = _tmp_1 != 0;
          final boolean _tmpJavaScriptEnabled;
          final int _tmp_2;
          _tmp_2 = (int) (_stmt.getLong(_columnIndexOfJavaScriptEnabled));
          _tmpJavaScriptEnabled = _tmp_2 != 0;
          final boolean _tmpAdFilterEnabled;
          final int _tmp_3;
          _tmp_3 = (int) (_stmt.getLong(_columnIndexOfAdFilterEnabled));
          _tmpAdFilterEnabled = _tmp_3 != 0;
          final boolean _tmpAlwaysPCMode;
          final int _tmp_4;
          _tmp_4 = (int) (_stmt.getLong(_columnIndexOfAlwaysPCMode));
          _tmpAlwaysPCMode = _tmp_4 != 0;
          final boolean _tmpNeverPassword;
          final int _tmp_5;
          _tmp_5 = (int) (_stmt.getLong(_columnIndexOfNeverPassword));
          _tmpNeverPassword = _tmp_5 != 0;
          _item = new SiteSettings(_tmpId,_tmpHost,_tmpCookieEnabled,_tmpJavaScriptEnabled,_tmpAdFilterEnabled,_tmpAlwaysPCMode,_tmpNeverPassword);
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  @NonNull
  public LiveData<List<SiteSettings>> observeNeverPassword(final boolean enabled) {
    // Filters on never_password and orders by id, so the list order stays stable across refreshes
    // unless rows are added or removed.
    final String _sql = "select * from site_settings where never_password = ? order by id asc";
    return __db.getInvalidationTracker().createLiveData(new String[]{"site_settings"}, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        final int _tmp = enabled ? 1 : 0;
        _stmt.bindLong(_argIndex, _tmp);
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfHost = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "host");
        final int _columnIndexOfCookieEnabled = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "cookie");
        final int _columnIndexOfJavaScriptEnabled = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "java_script");
        final int _columnIndexOfAdFilterEnabled = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "ad_filter");
        final int _columnIndexOfAlwaysPCMode = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "pc_mode");
        final int _columnIndexOfNeverPassword = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "never_password");
        final List<SiteSettings> _result = new ArrayList<SiteSettings>();
        while (_stmt.step()) {
          final SiteSettings _item;
          final int _tmpId;
          _tmpId = (int) (_stmt.getLong(_columnIndexOfId));
          final String _tmpHost;
          if (_stmt.isNull(_columnIndexOfHost)) {
            _tmpHost = null;
          } else {
            _tmpHost = _stmt.getText(_columnIndexOfHost);
          }
          final boolean _tmpCookieEnabled;
          final int _tmp_1;
          _tmp_1 = (int) (_stmt.getLong(_columnIndexOfCookieEnabled));
          _tmpCookieEnabled = _tmp_1 != 0;
          final boolean _tmpJavaScriptEnabled;
          final int _tmp_2;
          _tmp_2 = (int) (_stmt.getLong(_columnIndexOfJavaScriptEnabled));
          _tmpJavaScriptEnabled = _tmp_2 != 0;
          final boolean _tmpAdFilterEnabled;
          final int _tmp_3;
          _tmp_3 = (int) (_stmt.getLong(_columnIndexOfAdFilterEnabled));
          _tmpAdFilterEnabled = _tmp_3 != 0;
          final boolean _tmpAlwaysPCMode;
          final int _tmp_4;
          _tmp_4 = (int) (_stmt.getLong(_columnIndexOfAlwaysPCMode));
          _tmpAlwaysPCMode = _tmp_4 != 0;
          final boolean _tmpNeverPassword;
          final int _tmp_5;
          _tmp_5 = (int) (_stmt.getLong(_columnIndexOfNeverPassword));
          _tmpNeverPassword = _tmp_5 != 0;
          _item = new SiteSettings(_tmpId,_tmpHost,_tmpCookieEnabled,_tmpJavaScriptEnabled,_tmpAdFilterEnabled,_tmpAlwaysPCMode,_tmpNeverPassword);
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  @NonNull
  public LiveData<List<SiteSettings>> getAll() {
    // Takes no argument, so nothing is bound and the column lookups start right after prepare. It
    // returns every row in ascending id order.
    final String _sql = "select * from site_settings order by id asc";
    return __db.getInvalidationTracker().createLiveData(new String[]{"site_settings"}, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfHost = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "host");
        final int _columnIndexOfCookieEnabled = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "cookie");
        final int _columnIndexOfJavaScriptEnabled = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "java_script");
        final int _columnIndexOfAdFilterEnabled = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "ad_filter");
        final int _columnIndexOfAlwaysPCMode = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "pc_mode");
        final int _columnIndexOfNeverPassword = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "never_password");
        final List<SiteSettings> _result = new ArrayList<SiteSettings>();
        while (_stmt.step()) {
          final SiteSettings _item;
          final int _tmpId;
          _tmpId = (int) (_stmt.getLong(_columnIndexOfId));
          final String _tmpHost;
          if (_stmt.isNull(_columnIndexOfHost)) {
            _tmpHost = null;
          } else {
            _tmpHost = _stmt.getText(_columnIndexOfHost);
          }
          final boolean _tmpCookieEnabled;
          final int _tmp;
          _tmp = (int) (_stmt.getLong(_columnIndexOfCookieEnabled));
          _tmpCookieEnabled = _tmp != 0;
          final boolean _tmpJavaScriptEnabled;
          final int _tmp_1;
          _tmp_1 = (int) (_stmt.getLong(_columnIndexOfJavaScriptEnabled));
          _tmpJavaScriptEnabled = _tmp_1 != 0;
          final boolean _tmpAdFilterEnabled;
          final int _tmp_2;
          _tmp_2 = (int) (_stmt.getLong(_columnIndexOfAdFilterEnabled));
          _tmpAdFilterEnabled = _tmp_2 != 0;
          final boolean _tmpAlwaysPCMode;
          final int _tmp_3;
          _tmp_3 = (int) (_stmt.getLong(_columnIndexOfAlwaysPCMode));
          _tmpAlwaysPCMode = _tmp_3 != 0;
          final boolean _tmpNeverPassword;
          final int _tmp_4;
          _tmp_4 = (int) (_stmt.getLong(_columnIndexOfNeverPassword));
          _tmpNeverPassword = _tmp_4 != 0;
          _item = new SiteSettings(_tmpId,_tmpHost,_tmpCookieEnabled,_tmpJavaScriptEnabled,_tmpAdFilterEnabled,_tmpAlwaysPCMode,_tmpNeverPassword);
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  @NonNull
  public LiveData<List<SiteSettings>> observeJavaScript(final boolean enabled) {
    // Filters on the java_script column with the same 1 or 0 binding as the other flag queries.
    final String _sql = "select * from site_settings where java_script = ? order by id asc";
    return __db.getInvalidationTracker().createLiveData(new String[]{"site_settings"}, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        final int _tmp = enabled ? 1 : 0;
        _stmt.bindLong(_argIndex, _tmp);
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfHost = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "host");
        final int _columnIndexOfCookieEnabled = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "cookie");
        final int _columnIndexOfJavaScriptEnabled = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "java_script");
        final int _columnIndexOfAdFilterEnabled = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "ad_filter");
        final int _columnIndexOfAlwaysPCMode = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "pc_mode");
        final int _columnIndexOfNeverPassword = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "never_password");
        final List<SiteSettings> _result = new ArrayList<SiteSettings>();
        while (_stmt.step()) {
          final SiteSettings _item;
          final int _tmpId;
          _tmpId = (int) (_stmt.getLong(_columnIndexOfId));
          final String _tmpHost;
          if (_stmt.isNull(_columnIndexOfHost)) {
            _tmpHost = null;
          } else {
            _tmpHost = _stmt.getText(_columnIndexOfHost);
          }
          final boolean _tmpCookieEnabled;
          final int _tmp_1;
          _tmp_1 = (int) (_stmt.getLong(_columnIndexOfCookieEnabled));
          _tmpCookieEnabled = _tmp_1 != 0;
          final boolean _tmpJavaScriptEnabled;
          final int _tmp_2;
          _tmp_2 = (int) (_stmt.getLong(_columnIndexOfJavaScriptEnabled));
          _tmpJavaScriptEnabled = _tmp_2 != 0;
          final boolean _tmpAdFilterEnabled;
          final int _tmp_3;
          _tmp_3 = (int) (_stmt.getLong(_columnIndexOfAdFilterEnabled));
          _tmpAdFilterEnabled = _tmp_3 != 0;
          final boolean _tmpAlwaysPCMode;
          final int _tmp_4;
          _tmp_4 = (int) (_stmt.getLong(_columnIndexOfAlwaysPCMode));
          _tmpAlwaysPCMode = _tmp_4 != 0;
          final boolean _tmpNeverPassword;
          final int _tmp_5;
          _tmp_5 = (int) (_stmt.getLong(_columnIndexOfNeverPassword));
          _tmpNeverPassword = _tmp_5 != 0;
          _item = new SiteSettings(_tmpId,_tmpHost,_tmpCookieEnabled,_tmpJavaScriptEnabled,_tmpAdFilterEnabled,_tmpAlwaysPCMode,_tmpNeverPassword);
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public Object delete(final SiteSettings site,
      final Continuation<? super Unit> $completion) {
    // performSuspending's false and true flags ask for a writable connection with the work done
    // inside a transaction. Unit.INSTANCE is returned because the Kotlin caller expects no value.
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      __deleteAdapterOfSiteSettings.handle(_connection, site);
      return Unit.INSTANCE;
    }, $completion);
  }

  @Override
  public Object insert(final SiteSettings settings,
      final Continuation<? super Long> $completion) {
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      // Returns the row id of the inserted row. For a new entity with id 0 this is the id the
      // database assigned, which the caller needs because the passed object still holds 0.
      return __insertAdapterOfSiteSettings.insertAndReturnId(_connection, settings);
    }, $completion);
  }

  @Override
  public Object update(final SiteSettings site,
      final Continuation<? super Unit> $completion) {
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      // Runs the update adapter in a transaction on a writable connection. The number of rows
      // changed is not passed back to the caller.
      __updateAdapterOfSiteSettings.handle(_connection, site);
      return Unit.INSTANCE;
    }, $completion);
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    // Every column maps to an int, String or boolean handled directly above, so the DAO needs no
    // type converters.
    return Collections.emptyList();
  }
}
