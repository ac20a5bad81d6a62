/*
 * Writes Catalog objects to the catalog table through insert, update and delete adapters built in
 * the constructor. Each public method runs one adapter on a writable connection inside a
 * transaction on Room's suspending path, then resumes the caller through the Continuation. No read
 * query is defined here.
 */
package app.database.dao;

import androidx.annotation.NonNull;
import androidx.room.EntityDeleteOrUpdateAdapter;
import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.sqlite.SQLiteStatement;

import com.solnevia.browser.database.entity.Catalog;

import java.util.Collections;
import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

@SuppressWarnings({"unchecked", "deprecation"})
public final class CatalogDao_Impl implements PlainDao {
  private RoomDatabase __db;

  private EntityInsertAdapter<Catalog> __insertAdapterOfCatalog;

  private EntityDeleteOrUpdateAdapter<Catalog> __deleteAdapterOfCatalog;

  private EntityDeleteOrUpdateAdapter<Catalog> __updateAdapterOfCatalog;

  public CatalogDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    // Every field is bound without a null check. id and sort_index bind as longs and the other
    // five fields bind as text.
    this.__insertAdapterOfCatalog = new EntityInsertAdapter<Catalog>() {
      @Override
      protected void bind(@NonNull final SQLiteStatement statement,
          @NonNull final Catalog entity) {
        statement.bindLong(1, entity.getId());
        statement.bindText(2, entity.getUrl());
        statement.bindText(3, entity.getTitle());
        statement.bindText(4, entity.getNextPageUrl());
        statement.bindText(5, entity.getBookUrl());
        statement.bindLong(6, entity.getSortIndex());
        statement.bindText(7, entity.getPhone());
      }

      @Override
      @NonNull
      protected String createQuery() {
        // nullif turns a bound id of 0 into NULL, so the table never receives 0 as a literal key.
        // An id of 7 is written as 7 and, through OR REPLACE, replaces any row that already holds
        // 7.
        return "INSERT OR REPLACE INTO `catalog` (`id`,`url`,`title`,`next_page_url`,`book_url`,`sort_index`,`phone`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
      }
    };
    this.__deleteAdapterOfCatalog = new EntityDeleteOrUpdateAdapter<Catalog>() {
      @Override
      protected void bind(@NonNull final SQLiteStatement statement,
          @NonNull final Catalog entity) {
        // The row to delete is matched on id alone.
        statement.bindLong(1, entity.getId());
      }

      @Override
      @NonNull
      protected String createQuery() {
        return "DELETE FROM `catalog` WHERE `id` = ?";
      }
    };
    this.__updateAdapterOfCatalog = new EntityDeleteOrUpdateAdapter<Catalog>() {
      @Override
      protected void bind(@NonNull final SQLiteStatement statement,
          @NonNull final Catalog entity) {
        statement.bindLong(1, entity.getId());
        statement.bindText(2, entity.getUrl());
        statement.bindText(3, entity.getTitle());
        statement.bindText(4, entity.getNextPageUrl());
        statement.bindText(5, entity.getBookUrl());
        statement.bindLong(6, entity.getSortIndex());
        statement.bindText(7, entity.getPhone());
        // The id is bound twice, first as the new value and then as the WHERE key, so an update
        // never moves a row to a different id.
        statement.bindLong(8, entity.getId());
      }

      @Override
      @NonNull
      protected String createQuery() {
        return "UPDATE OR REPLACE `catalog` SET `id` = ?,`url` = ?,`title` = ?,`next_page_url` = ?,`book_url` = ?,`sort_index` = ?,`phone` = ? WHERE `id` = ?";
      }
    };
  }

  @Override
  public Object delete(final Catalog catalog, final Continuation<? super Unit> $completion) {
    return DBUtil.performSuspending(__db, false, true, _connection -> {
      __deleteAdapterOfCatalog.handle(_connection, catalog);
      return Unit.INSTANCE;
    }, $completion);
  }

  @Override
  public Object insert(final Catalog catalog, final Continuation<? super Long> $completion) {
    return DBUtil.performSuspending(__db, false, true, _connection -> {
      // Returns the row id that the database reports for this insert.
      final long _result = __insertAdapterOfCatalog.insertAndReturnId(_connection, catalog);
      return _result;
    }, $completion);
  }

  @Override
  public Object update(final Catalog catalog, final Continuation<? super Unit> $completion) {
    return DBUtil.performSuspending(__db, false, true, _connection -> {
      __updateAdapterOfCatalog.handle(_connection, catalog);
      return Unit.INSTANCE;
    }, $completion);
  }

  // No converters are needed because all seven columns use the built-in long and text binds.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
