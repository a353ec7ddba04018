/*
 * Backs DownloadDao with Room. The constructor prepares one adapter that inserts a row and one
 * that deletes a row by id. Each DAO method hands its work to DBUtil.performBlocking, which blocks
 * the calling thread until the database answers: the writes pass false, true (not read-only, in a
 * transaction) and the lookup passes true, false. query finds its columns by name, so the table's
 * column order does not matter to it, while the insert binds by position and must keep its six
 * placeholders in the order of the listed columns.
 */
package com.ixvonia.net.data.dao;

import androidx.annotation.NonNull;
import androidx.room.EntityDeleteOrUpdateAdapter;
import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteStatement;

import com.ixvonia.net.data.bean.DownloadBean;

import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class DownloadDao_Impl implements DownloadDao {
  private final RoomDatabase __db;

  private final EntityInsertAdapter<DownloadBean> __insertAdapterOfDownloadBean;

  private final EntityDeleteOrUpdateAdapter<DownloadBean> __deleteAdapterOfDownloadBean;

  public DownloadDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertAdapterOfDownloadBean = new EntityInsertAdapter<DownloadBean>() {
      @Override
      @NonNull
      public String createQuery() {
        // OR ABORT makes a row whose id already exists fail with a constraint error instead of
        // replacing the old row; placeholders 1 to 6 follow the column list, id first and
        // contentLength last.
        return "INSERT OR ABORT INTO `Download` (`id`,`url`,`targetPath`,`tempPath`,`lastModified`,`contentLength`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(@NonNull final SQLiteStatement statement, @NonNull final DownloadBean entity) {
        // A null id binds NULL, so SQLite assigns the next key.
        if (entity.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindLong(1, entity.getId());
        }
        statement.bindText(2, entity.getUrl());
        statement.bindText(3, entity.getTargetPath());
        statement.bindText(4, entity.getTempPath());
        statement.bindText(5, entity.getLastModified());
        statement.bindLong(6, entity.getContentLength());
      }
    };
    this.__deleteAdapterOfDownloadBean = new EntityDeleteOrUpdateAdapter<DownloadBean>() {
      @Override
      @NonNull
      public String createQuery() {
        // Rows are matched by id alone, so a bean with a null id binds NULL, and because id = NULL
        // is never true in SQL, nothing is deleted.
        return "DELETE FROM `Download` WHERE `id` = ?";
      }

      @Override
      public void bind(@NonNull final SQLiteStatement statement, @NonNull final DownloadBean entity) {
        if (entity.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindLong(1, entity.getId());
        }
      }
    };
  }

  @Override
  public void insert(final DownloadBean downloadBean) {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      __insertAdapterOfDownloadBean.insert(_connection, downloadBean);
      return null;
    });
  }

  @Override
  public void delete(final DownloadBean downloadBean) {
    DBUtil.performBlocking(__db, false, true, (_connection) -> {
      __deleteAdapterOfDownloadBean.handle(_connection, downloadBean);
      return null;
    });
  }

  @Override
  public DownloadBean query(final String url) {
    final String _sql = "SELECT * FROM Download WHERE url = ? LIMIT 1";
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        _stmt.bindText(1, url);
        // Each index is looked up by name and throws if the result has no such column.
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfUrl = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "url");
        final int _columnIndexOfTargetPath = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "targetPath");
        final int _columnIndexOfTempPath = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "tempPath");
        final int _columnIndexOfLastModified = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "lastModified");
        final int _columnIndexOfContentLength = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "contentLength");
        final DownloadBean _result;
        // No row for the url gives null, and only the first row is read even if several rows share
        // the url.
        if (_stmt.step()) {
          final Integer _tmpId;
          if (_stmt.isNull(_columnIndexOfId)) {
            _tmpId = null;
          } else {
            _tmpId = (int) (_stmt.getLong(_columnIndexOfId));
          }
          _result = new DownloadBean(_tmpId, _stmt.getText(_columnIndexOfUrl), _stmt.getText(_columnIndexOfTargetPath),
              _stmt.getText(_columnIndexOfTempPath), _stmt.getText(_columnIndexOfLastModified), _stmt.getLong(_columnIndexOfContentLength));
        } else {
          _result = null;
        }
        return _result;
      } finally {
        // The statement is closed in finally, so it is released even when a column lookup throws.
        _stmt.close();
      }
    });
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    // No type converters are needed, because every column binds as text or a long.
    return Collections.emptyList();
  }
}
