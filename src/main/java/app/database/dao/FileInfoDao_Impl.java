package app.database.dao;

import androidx.annotation.NonNull;
import androidx.room.EntityDeleteOrUpdateAdapter;
import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;

import com.solnevia.browser.database.entity.FileInfo;

import java.util.Collections;
import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Insert, update and delete for FileInfo rows. Each call runs as its own write transaction through
 * the adapter held in the matching field.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class FileInfoDao_Impl implements MutationDao {
  private RoomDatabase __db;

  private EntityInsertAdapter<FileInfo> __insertAdapterOfFileInfo;

  private EntityDeleteOrUpdateAdapter<FileInfo> __deleteAdapterOfFileInfo;

  private EntityDeleteOrUpdateAdapter<FileInfo> __updateAdapterOfFileInfo;

  @Override
  public Object delete(final FileInfo fileInfo, final Continuation<? super Unit> $completion) {
    return DBUtil.performSuspending(__db, false, true, _connection -> {
      __deleteAdapterOfFileInfo.handle(_connection, fileInfo);
      return Unit.INSTANCE;
    }, $completion);
  }

  // The returned Long is the rowid SQLite reports for the inserted row.
  @Override
  public Object insert(final FileInfo fileInfo, final Continuation<? super Long> $completion) {
    return DBUtil.performSuspending(__db, false, true, _connection -> {
      final long _result = __insertAdapterOfFileInfo.insertAndReturnId(_connection, fileInfo);
      return _result;
    }, $completion);
  }

  @Override
  public Object update(final FileInfo fileInfo, final Continuation<? super Unit> $completion) {
    return DBUtil.performSuspending(__db, false, true, _connection -> {
      __updateAdapterOfFileInfo.handle(_connection, fileInfo);
      return Unit.INSTANCE;
    }, $completion);
  }

  // Reports that this DAO needs no type converters.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
