/*
 * Implements EventConnectPageDao on a RoomDatabase. insert binds an entity's 26 fields into one
 * prepared INSERT, and getEvents runs a SELECT and turns each result row back into an entity. Both
 * hand their work to DBUtil.performSuspending, which runs it on a database connection and returns
 * the result to the suspended caller. The insert adapter is built once in the constructor and
 * reused for every insert. The column order in the INSERT, the bind indexes and the argument order
 * of the entity constructor must all line up.
 */
package android.mivaro.module.data.db;

import androidx.annotation.NonNull;
import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Room DAO over the event_page_connect table, in the form Room generates.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class EventConnectPageDao_Impl implements EventConnectPageDao {
  // The database whose connections both methods borrow.
  private final RoomDatabase __db;

  // Holds the INSERT text and the bind logic; it is created once and shared across inserts.
  private final EntityInsertAdapter<EventConnectPageEntity> __insertAdapterOfEventConnectPageEntity;

  public EventConnectPageDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    // In this anonymous adapter, bind fills the statement for one entity and createQuery supplies
    // the SQL that the statement is prepared from.
    this.__insertAdapterOfEventConnectPageEntity = new EntityInsertAdapter<EventConnectPageEntity>() {
      @Override
      protected void bind(@NonNull final SQLiteStatement statement,
          @NonNull final EventConnectPageEntity entity) {
        // Bind indexes are 1-based and follow the column order of createQuery, so index 1 is
        // modelCode and index 26 is id.
        statement.bindLong(1, entity.getModelCode());
        statement.bindLong(2, entity.getEventCode());
        statement.bindLong(3, entity.getPageId());
        // Nullable text columns bind SQL NULL when the getter returns null, and bind the text
        // otherwise.
        if (entity.getEventId() == null) {
          statement.bindNull(4);
        } else {
          statement.bindText(4, entity.getEventId());
        }
        statement.bindLong(5, entity.getStepId());
        if (entity.getUid() == null) {
          statement.bindNull(6);
        } else {
          statement.bindText(6, entity.getUid());
        }
        if (entity.getLang() == null) {
          statement.bindNull(7);
        } else {
          statement.bindText(7, entity.getLang());
        }
        if (entity.getAppVer() == null) {
          statement.bindNull(8);
        } else {
          statement.bindText(8, entity.getAppVer());
        }
        if (entity.getRegion() == null) {
          statement.bindNull(9);
        } else {
          statement.bindText(9, entity.getRegion());
        }
        if (entity.getDid() == null) {
          statement.bindNull(10);
        } else {
          statement.bindText(10, entity.getDid());
        }
        if (entity.getModel() == null) {
          statement.bindNull(11);
        } else {
          statement.bindText(11, entity.getModel());
        }
        // Int fields bind as SQLite INTEGER through bindLong, widening from int with no loss.
        statement.bindLong(12, entity.getScType());
        statement.bindLong(13, entity.getInt1());
        statement.bindLong(14, entity.getInt2());
        statement.bindLong(15, entity.getInt3());
        statement.bindLong(16, entity.getInt4());
        statement.bindLong(17, entity.getInt5());
        if (entity.getStr1() == null) {
          statement.bindNull(18);
        } else {
          statement.bindText(18, entity.getStr1());
        }
        if (entity.getStr2() == null) {
          statement.bindNull(19);
        } else {
          statement.bindText(19, entity.getStr2());
        }
        if (entity.getStr3() == null) {
          statement.bindNull(20);
        } else {
          statement.bindText(20, entity.getStr3());
        }
        if (entity.getRawStr() == null) {
          statement.bindNull(21);
        } else {
          statement.bindText(21, entity.getRawStr());
        }
        statement.bindLong(22, entity.getStatus());
        statement.bindLong(23, entity.getRemark1());
        if (entity.getRemark2() == null) {
          statement.bindNull(24);
        } else {
          statement.bindText(24, entity.getRemark2());
        }
        // time and id are already long, so they bind without conversion.
        statement.bindLong(25, entity.getTime());
        // The id goes through nullif in the SQL, so 0 is stored as NULL and SQLite assigns the
        // next row id; any other value is kept, so 7 is inserted as 7.
        statement.bindLong(26, entity.getId());
      }

      @Override
      @NonNull
      protected String createQuery() {
        // OR ABORT makes an insert with an existing id fail with a constraint error, leaving the
        // table unchanged.
        return "INSERT OR ABORT INTO `event_page_connect` (`modelCode`,`eventCode`,`pageId`,`eventId`,`stepId`,`uid`,`lang`,`appVer`,`region`,`did`,`model`,`scType`,`int1`,`int2`,`int3`,`int4`,`int5`,`str1`,`str2`,`str3`,`rawStr`,`status`,`remark1`,`remark2`,`time`,`id`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,nullif(?, 0))";
      }
    };
  }

  // This is the Kotlin suspend insert as seen from Java: the Continuation is the caller's
  // coroutine, and the returned Object is either the result or a suspension marker.
  @Override
  public Object insert(final EventConnectPageEntity eventData,
      final Continuation<? super Unit> $completion) {
    // The arguments mean not read-only and inside a transaction, so a failed insert is rolled
    // back.
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      __insertAdapterOfEventConnectPageEntity.insert(_connection, eventData);
      // Unit is the result that the suspend insert returns to Kotlin callers.
      return Unit.INSTANCE;
    }, $completion);
  }

  // The suspend query as seen from Java; the list comes back through the Continuation.
  @Override
  public Object getEvents(final String uid, final int status,
      final Continuation<? super List<EventConnectPageEntity>> $completion) {
    final String _sql = "SELECT * FROM event_page_connect where uid = ? and status=?";
    // Read-only and without a transaction, since the query only reads.
    return DBUtil.performSuspending(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        // Parameters bind by position: 1 is uid and 2 is status.
        int _argIndex = 1;
        // A null uid binds NULL, and because uid = NULL is never true in SQL, the result is then
        // empty.
        if (uid == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, uid);
        }
        _argIndex = 2;
        _stmt.bindLong(_argIndex, status);
        // Columns are looked up by name, so the column order of SELECT * does not matter; a
        // missing column throws here before any row is read.
        final int _columnIndexOfModelCode = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "modelCode");
        final int _columnIndexOfEventCode = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "eventCode");
        final int _columnIndexOfPageId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "pageId");
        final int _columnIndexOfEventId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "eventId");
        final int _columnIndexOfStepId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "stepId");
        final int _columnIndexOfUid = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "uid");
        final int _columnIndexOfLang = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "lang");
        final int _columnIndexOfAppVer = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "appVer");
        final int _columnIndexOfRegion = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "region");
        final int _columnIndexOfDid = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "did");
        final int _columnIndexOfModel = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "model");
        final int _columnIndexOfScType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "scType");
        final int _columnIndexOfInt1 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "int1");
        final int _columnIndexOfInt2 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "int2");
        final int _columnIndexOfInt3 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "int3");
        final int _columnIndexOfInt4 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "int4");
        final int _columnIndexOfInt5 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "int5");
        final int _columnIndexOfStr1 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "str1");
        final int _columnIndexOfStr2 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "str2");
        final int _columnIndexOfStr3 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "str3");
        final int _columnIndexOfRawStr = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "rawStr");
        final int _columnIndexOfStatus = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "status");
        final int _columnIndexOfRemark1 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "remark1");
        final int _columnIndexOfRemark2 = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "remark2");
        final int _columnIndexOfTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "time");
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        // Rows are appended in the order SQLite returns them, since the SQL has no ORDER BY.
        final List<EventConnectPageEntity> _result = new ArrayList<EventConnectPageEntity>();
        // step() moves to the next row and returns false after the last one, which ends the loop.
        while (_stmt.step()) {
          final EventConnectPageEntity _item;
          final int _tmpModelCode;
          // Integer columns are read as long and narrowed to int, which keeps the low 32 bits: a
          // stored 4294967301 reads as 5.
          _tmpModelCode = (int) (_stmt.getLong(_columnIndexOfModelCode));
          final int _tmpEventCode;
          _tmpEventCode = (int) (_stmt.getLong(_columnIndexOfEventCode));
          final int _tmpPageId;
          _tmpPageId = (int) (_stmt.getLong(_columnIndexOfPageId));
          final String _tmpEventId;
          // isNull is checked first, so a NULL cell becomes null rather than text.
          if (_stmt.isNull(_columnIndexOfEventId)) {
            _tmpEventId = null;
          } else {
            _tmpEventId = _stmt.getText(_columnIndexOfEventId);
          }
          final int _tmpStepId;
          _tmpStepId = (int) (_stmt.getLong(_columnIndexOfStepId));
          final String _tmpUid;
          if (_stmt.isNull(_columnIndexOfUid)) {
            _tmpUid = null;
          } else {
            _tmpUid = _stmt.getText(_columnIndexOfUid);
          }
          final String _tmpLang;
          if (_stmt.isNull(_columnIndexOfLang)) {
            _tmpLang = null;
          } else {
            _tmpLang = _stmt.getText(_columnIndexOfLang);
          }
          final String _tmpAppVer;
          if (_stmt.isNull(_columnIndexOfAppVer)) {
            _tmpAppVer = null;
          } else {
            _tmpAppVer = _stmt.getText(_columnIndexOfAppVer);
          }
          final String _tmpRegion;
          if (_stmt.isNull(_columnIndexOfRegion)) {
            _tmpRegion = null;
          } else {
            _tmpRegion = _stmt.getText(_columnIndexOfRegion);
          }
          final String _tmpDid;
          if (_stmt.isNull(_columnIndexOfDid)) {
            _tmpDid = null;
          } else {
            _tmpDid = _stmt.getText(_columnIndexOfDid);
          }
          final String _tmpModel;
          if (_stmt.isNull(_columnIndexOfModel)) {
            _tmpModel = null;
          } else {
            _tmpModel = _stmt.getText(_columnIndexOfModel);
          }
          final int _tmpScType;
          _tmpScType = (int) (_stmt.getLong(_columnIndexOfScType));
          final int _tmpInt1;
          _tmpInt1 = (int) (_stmt.getLong(_columnIndexOfInt1));
          final int _tmpInt2;
          _tmpInt2 = (int) (_stmt.getLong(_columnIndexOfInt2));
          final int _tmpInt3;
          _tmpInt3 = (int) (_stmt.getLong(_columnIndexOfInt3));
          final int _tmpInt4;
          _tmpInt4 = (int) (_stmt.getLong(_columnIndexOfInt4));
          final int _tmpInt5;
          _tmpInt5 = (int) (_stmt.getLong(_columnIndexOfInt5));
          final String _tmpStr1;
          if (_stmt.isNull(_columnIndexOfStr1)) {
            _tmpStr1 = null;
          } else {
            _tmpStr1 = _stmt.getText(_columnIndexOfStr1);
          }
          final String _tmpStr2;
          if (_stmt.isNull(_columnIndexOfStr2)) {
            _tmpStr2 = null;
          } else {
            _tmpStr2 = _stmt.getText(_columnIndexOfStr2);
          }
          final String _tmpStr3;
          if (_stmt.isNull(_columnIndexOfStr3)) {
            _tmpStr3 = null;
          } else {
            _tmpStr3 = _stmt.getText(_columnIndexOfStr3);
          }
          final String _tmpRawStr;
          if (_stmt.isNull(_columnIndexOfRawStr)) {
            _tmpRawStr = null;
          } else {
            _tmpRawStr = _stmt.getText(_columnIndexOfRawStr);
          }
          final int _tmpStatus;
          _tmpStatus = (int) (_stmt.getLong(_columnIndexOfStatus));
          final int _tmpRemark1;
          _tmpRemark1 = (int) (_stmt.getLong(_columnIndexOfRemark1));
          final String _tmpRemark2;
          if (_stmt.isNull(_columnIndexOfRemark2)) {
            _tmpRemark2 = null;
          } else {
            _tmpRemark2 = _stmt.getText(_columnIndexOfRemark2);
          }
          final long _tmpTime;
          // time and id are read as long with no narrowing, matching their Long fields.
          _tmpTime = _stmt.getLong(_columnIndexOfTime);
          final long _tmpId;
          _tmpId = _stmt.getLong(_columnIndexOfId);
          // Arguments follow the entity constructor's order, which matches the column order of the
          // INSERT.
          _item = new EventConnectPageEntity(_tmpModelCode,_tmpEventCode,_tmpPageId,_tmpEventId,_tmpStepId,_tmpUid,_tmpLang,_tmpAppVer,_tmpRegion,_tmpDid,_tmpModel,_tmpScType,_tmpInt1,_tmpInt2,_tmpInt3,_tmpInt4,_tmpInt5,_tmpStr1,_tmpStr2,_tmpStr3,_tmpRawStr,_tmpStatus,_tmpRemark1,_tmpRemark2,_tmpTime,_tmpId);
          _result.add(_item);
        }
        // With no matching rows, the list is empty, never null.
        return _result;
      } finally {
        // The statement is closed in finally, so it is released even when binding or reading
        // throws.
        _stmt.close();
      }
    }, $completion);
  }

  // Room calls this to learn which type converters the DAO needs; none are required here.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
