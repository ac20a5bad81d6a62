/*
 * Stores FileInfo records in the file table through insert, update and delete adapters prepared in
 * the constructor. Each public method runs one adapter on a writable connection inside a
 * transaction on Room's suspending path, then resumes the caller through the Continuation. Entity
 * properties map to columns by position, and some are renamed: fileName goes to name and
 * createTime goes to time. Because of this, the bind order and the column lists in the SQL strings
 * must change together.
 */
package app.database.dao;

import androidx.annotation.NonNull;
import androidx.room.EntityDeleteOrUpdateAdapter;
import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.sqlite.SQLiteStatement;

import com.solnevia.browser.database.entity.FileInfo;

import java.util.Collections;
import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

@SuppressWarnings({"unchecked", "deprecation"})
public final class FileInfoDao_Impl implements MutationDao {
  private RoomDatabase __db;

  private EntityInsertAdapter<FileInfo> __insertAdapterOfFileInfo;

  private EntityDeleteOrUpdateAdapter<FileInfo> __deleteAdapterOfFileInfo;

  private EntityDeleteOrUpdateAdapter<FileInfo> __updateAdapterOfFileInfo;

  public FileInfoDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    // Binds ten columns in INSERT order. Nullable fields bind NULL when they are absent, and only
    // progress is bound without a check.
    this.__insertAdapterOfFileInfo = new EntityInsertAdapter<FileInfo>() {
      @Override
      protected void bind(@NonNull final SQLiteStatement statement,
          @NonNull final FileInfo entity) {
        if (entity.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindLong(1, entity.getId());
        }
        if (entity.getFileName() == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, entity.getFileName());
        }
        if (entity.getStatus() == null) {
          statement.bindNull(3);
        } else {
          statement.bindLong(3, entity.getStatus());
        }
        if (entity.getUrl() == null) {
          statement.bindNull(4);
        } else {
          statement.bindText(4, entity.getUrl());
        }
        if (entity.getMime() == null) {
          statement.bindNull(5);
        } else {
          statement.bindText(5, entity.getMime());
        }
        if (entity.getPath() == null) {
          statement.bindNull(6);
        } else {
          statement.bindText(6, entity.getPath());
        }
        if (entity.getDir() == null) {
          statement.bindNull(7);
        } else {
          statement.bindText(7, entity.getDir());
        }
        // size is stored as text, not as a number.
        if (entity.getSize() == null) {
          statement.bindNull(8);
        } else {
          statement.bindText(8, entity.getSize());
        }
        // progress has no null branch and binds a double in both the insert and the update
        // adapter.
        statement.bindDouble(9, entity.getProgress());
        if (entity.getCreateTime() == null) {
          statement.bindNull(10);
        } else {
          statement.bindText(10, entity.getCreateTime());
        }
      }

      @Override
      @NonNull
      protected String createQuery() {
        // OR REPLACE means an existing row with the same id is replaced. A null id is inserted as
        // NULL, because no nullif step is applied here.
        return "INSERT OR REPLACE INTO `file` (`id`,`name`,`status`,`url`,`mime`,`path`,`dir`,`size`,`progress`,`time`) VALUES (?,?,?,?,?,?,?,?,?,?)";
      }
    };
    this.__deleteAdapterOfFileInfo = new EntityDeleteOrUpdateAdapter<FileInfo>() {
      @Override
      protected void bind(@NonNull final SQLiteStatement statement,
          @NonNull final FileInfo entity) {
        // Delete matches on id only. A null id matches no row.
        if (entity.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindLong(1, entity.getId());
        }
      }

      @Override
      @NonNull
      protected String createQuery() {
        return "DELETE FROM `file` WHERE `id` = ?";
      }
    };
    this.__updateAdapterOfFileInfo = new EntityDeleteOrUpdateAdapter<FileInfo>() {
      @Override
      protected void bind(@NonNull final SQLiteStatement statement,
          @NonNull final FileInfo entity) {
        if (entity.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindLong(1, entity.getId());
        }
        if (entity.getFileName() == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, entity.getFileName());
        }
        if (entity.getStatus() == null) {
          statement.bindNull(3);
        } else {
          statement.bindLong(3, entity.getStatus());
        }
        if (entity.getUrl() == null) {
          statement.bindNull(4);
        } else {
          statement.bindText(4, entity.getUrl());
        }
        if (entity.getMime() == null) {
          statement.bindNull(5);
        } else {
          statement.bindText(5, entity.getMime());
        }
        if (entity.getPath() == null) {
          statement.bindNull(6);
        } else {
          statement.bindText(6, entity.getPath());
        }
        if (entity.getDir() == null) {
          statement.bindNull(7);
        } else {
          statement.bindText(7, entity.getDir());
        }
        if (entity.getSize() == null) {
          statement.bindNull(8);
        } else {
          statement.bindText(8, entity.getSize());
        }
        // progress sits at placeholder 9, between size and time, just as in the SET list.
        statement.bindDouble(9, entity.getProgress());
        if (entity.getCreateTime() == null) {
          statement.bindNull(10);
        } else {
          statement.bindText(10, entity.getCreateTime());
        }
        // This copy of the id feeds the WHERE clause. Placeholder 11 must stay last so that it
        // lines up with the SQL.
        if (entity.getId() == null) {
          statement.bindNull(11);
        } else {
          statement.bindLong(11, entity.getId());
        }
      }

      @Override
      @NonNull
      protected String createQuery() {
        // With OR REPLACE on an update, new values that collide with a uniqueness constraint
        // remove the conflicting row instead of aborting the statement.
        return "UPDATE OR REPLACE `file` SET `id` = ?,`name` = ?,`status` = ?,`url` = ?,`mime` = ?,`path` = ?,`dir` = ?,`size` = ?,`progress` = ?,`time` = ? WHERE `id` = ?";
      }
    };
  }

  @Override
  public Object delete(final FileInfo fileInfo, final Continuation<? super Unit> $completion) {
    // The arguments false, true mean a writable connection inside a transaction.
    return DBUtil.performSuspending(__db, false, true, _connection -> {
      __deleteAdapterOfFileInfo.handle(_connection, fileInfo);
      return Unit.INSTANCE;
    }, $completion);
  }

  @Override
  public Object insert(final FileInfo fileInfo, final Continuation<? super Long> $completion) {
    return DBUtil.performSuspending(__db, false, true, _connection -> {
      // Returns the row id that the database reports for this insert.
      final long _result = __insertAdapterOfFileInfo.insertAndReturnId(_connection, fileInfo);
      return _result;
    }, $completion);
  }

  @Override
  public Object update(final FileInfo fileInfo, final Continuation<? super Unit> $completion) {
    return DBUtil.performSuspending(__db, false, true, _connection -> {
      // The affected-row count from handle is discarded, so a missing row gives no signal to the
      // caller.
      __updateAdapterOfFileInfo.handle(_connection, fileInfo);
      return Unit.INSTANCE;
    }, $completion);
  }

  // Returns an empty list because every column binds through the built-in long, double and text
  // calls.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
