/*
 * Moves rows of the event_page_common table to and from EventCommonEntity objects through Room's
 * connection-based APIs. Writes use one of three adapters built once in the constructor, or a
 * statement built in the method and run inside DBUtil.performSuspending or DBUtil.performBlocking.
 * Reads either run once and return a list or a count, or are wrapped by FlowUtil.createFlow so
 * they run again whenever the table is written. Every query prepares its statement on the
 * connection Room passes to the lambda, binds arguments by position, reads columns by name and
 * closes the statement in a finally block.
 */
package android.mivaro.module.data.db;

import androidx.annotation.NonNull;
import androidx.room.EntityDeleteOrUpdateAdapter;
import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.coroutines.FlowUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteConnectionUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

/**
 * Implements EventCommonPaeDao for one RoomDatabase. Each method gets a connection from __db only
 * for the length of one call and keeps no connection or statement between calls. The only instance
 * state is therefore the four final fields set in the constructor, none of which changes after
 * construction.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class EventCommonPaeDao_Impl implements EventCommonPaeDao {
  // Supplies connections, transactions and table-change tracking to every method. The flows
  // returned by the query methods watch this database for writes to event_page_common, so writes
  // made through it are what trigger re-emission.
  private final RoomDatabase __db;

  // Insert adapter with INSERT OR ABORT semantics, used by insert and insertAll. A row whose id
  // already exists makes the statement fail with a constraint error instead of overwriting the
  // stored row.
  private final EntityInsertAdapter<EventCommonEntity> __insertAdapter;

  // Insert adapter with INSERT OR REPLACE semantics, used only by insertData. Its bind method is
  // identical to the one in __insertAdapter, so the two adapters differ only in the conflict
  // clause of their SQL text.
  private final EntityInsertAdapter<EventCommonEntity> __insertAdapterOfEventCommonEntity;

  // Update adapter that rewrites all columns of the row whose id equals the entity's id. It is
  // used only by updateEventStatus(EventCommonEntity, ...), not by the id-based status updates,
  // which build their own statements.
  private final EntityDeleteOrUpdateAdapter<EventCommonEntity> __updateAdapterOfEventCommonEntity;

  // Builds the three adapters as anonymous subclasses. Each one supplies its SQL through
  // createQuery and fills a prepared statement in bind. Room prepares the SQL on the connection it
  // is given and calls bind once per entity, so the adapters hold no statement or connection of
  // their own.
  public EventCommonPaeDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertAdapter = new EntityInsertAdapter<EventCommonEntity>() {
      @Override
      protected void bind(@NonNull final SQLiteStatement statement,
          @NonNull final EventCommonEntity entity) {
        // Parameter positions 1 to 25 follow the column list in createQuery exactly. Adding,
        // removing or reordering a column means changing the SQL list and every bind index here
        // together. A mismatch between two columns of the same type would still run, but it would
        // store each value in the other's column without any error.
        statement.bindLong(1, entity.getModelCode());
        statement.bindLong(2, entity.getEventCode());
        statement.bindLong(3, entity.getTime());
        statement.bindLong(4, entity.getOffset());
        statement.bindLong(5, entity.getPageId());
        statement.bindLong(6, entity.getPluginVer());
        // Nullable String fields are bound with bindNull when absent, because bindText takes a
        // non-null String. The same null check repeats for model, uid, lang, region, str1 to str3,
        // rawStr and remark2. Only these String columns can hold NULL; every numeric field is
        // always bound as a value.
        if (entity.getDid() == null) {
          statement.bindNull(7);
        } else {
          statement.bindText(7, entity.getDid());
        }
        if (entity.getModel() == null) {
          statement.bindNull(8);
        } else {
          statement.bindText(8, entity.getModel());
        }
        if (entity.getUid() == null) {
          statement.bindNull(9);
        } else {
          statement.bindText(9, entity.getUid());
        }
        if (entity.getLang() == null) {
          statement.bindNull(10);
        } else {
          statement.bindText(10, entity.getLang());
        }
        // appVer is read back as a long in the query methods, as are time and id. Every other
        // integer column is read back and narrowed to int, so the choice of bindLong here does not
        // tell you the width of the field.
        statement.bindLong(11, entity.getAppVer());
        if (entity.getRegion() == null) {
          statement.bindNull(12);
        } else {
          statement.bindText(12, entity.getRegion());
        }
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
        // status is the column that the delete-by-status, count and status-update methods filter
        // on or change. The insert simply stores whatever status the entity carries at the time of
        // the call.
        statement.bindLong(22, entity.getStatus());
        statement.bindLong(23, entity.getRemark1());
        if (entity.getRemark2() == null) {
          statement.bindNull(24);
        } else {
          statement.bindText(24, entity.getRemark2());
        }
        // The id is bound last so that it fills the nullif(?, 0) slot at the end of the VALUES
        // list. An entity whose id is 0 therefore reaches the database as a NULL id rather than a
        // literal 0.
        statement.bindLong(25, entity.getId());
      }

      // The column list names all 25 table columns, including id, so each insert writes every
      // field of the entity. The backquotes let words that SQL also uses, such as offset and time,
      // serve as column names without a syntax error.
      @Override
      @NonNull
      protected String createQuery() {
        // nullif(?, 0) returns NULL when the bound id is 0 and the bound value otherwise. An
        // entity with id 0 thus leaves the id for the database to assign, while one with id 5 is
        // stored with id 5. OR ABORT makes a conflict, such as a second row with id 5, raise an
        // error and undo that statement.
        return "INSERT OR ABORT INTO `event_page_common` (`modelCode`,`eventCode`,`time`,`offset`,`pageId`,`pluginVer`,`did`,`model`,`uid`,`lang`,`appVer`,`region`,`int1`,`int2`,`int3`,`int4`,`int5`,`str1`,`str2`,`str3`,`rawStr`,`status`,`remark1`,`remark2`,`id`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,nullif(?, 0))";
      }
    };
    this.__insertAdapterOfEventCommonEntity = new EntityInsertAdapter<EventCommonEntity>() {
      @Override
      protected void bind(@NonNull final SQLiteStatement statement,
          @NonNull final EventCommonEntity entity) {
        // Same parameter mapping as __insertAdapter. Any change to the column list has to be made
        // in all three bind methods and in their SQL strings, or the three write paths will
        // disagree about which column holds which field.
        statement.bindLong(1, entity.getModelCode());
        statement.bindLong(2, entity.getEventCode());
        statement.bindLong(3, entity.getTime());
        statement.bindLong(4, entity.getOffset());
        statement.bindLong(5, entity.getPageId());
        statement.bindLong(6, entity.getPluginVer());
        if (entity.getDid() == null) {
          statement.bindNull(7);
        } else {
          statement.bindText(7, entity.getDid());
        }
        if (entity.getModel() == null) {
          statement.bindNull(8);
        } else {
          statement.bindText(8, entity.getModel());
        }
        if (entity.getUid() == null) {
          statement.bindNull(9);
        } else {
          statement.bindText(9, entity.getUid());
        }
        if (entity.getLang() == null) {
          statement.bindNull(10);
        } else {
          statement.bindText(10, entity.getLang());
        }
        statement.bindLong(11, entity.getAppVer());
        if (entity.getRegion() == null) {
          statement.bindNull(12);
        } else {
          statement.bindText(12, entity.getRegion());
        }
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
        statement.bindLong(25, entity.getId());
      }

      @Override
      @NonNull
      protected String createQuery() {
        // OR REPLACE deletes any existing row that conflicts on a unique key, such as the same id,
        // and then inserts the new one. So insertData with an entity whose id is 5 overwrites row
        // 5 instead of failing, while an entity with id 0 still reaches the table as a NULL id
        // through the nullif.
        return "INSERT OR REPLACE INTO `event_page_common` (`modelCode`,`eventCode`,`time`,`offset`,`pageId`,`pluginVer`,`did`,`model`,`uid`,`lang`,`appVer`,`region`,`int1`,`int2`,`int3`,`int4`,`int5`,`str1`,`str2`,`str3`,`rawStr`,`status`,`remark1`,`remark2`,`id`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,nullif(?, 0))";
      }
    };
    this.__updateAdapterOfEventCommonEntity = new EntityDeleteOrUpdateAdapter<EventCommonEntity>() {
      @Override
      protected void bind(@NonNull final SQLiteStatement statement,
          @NonNull final EventCommonEntity entity) {
        // Positions 1 to 25 match the SET list in createQuery, in the same order the insert
        // adapters use for their column lists.
        statement.bindLong(1, entity.getModelCode());
        statement.bindLong(2, entity.getEventCode());
        statement.bindLong(3, entity.getTime());
        statement.bindLong(4, entity.getOffset());
        statement.bindLong(5, entity.getPageId());
        statement.bindLong(6, entity.getPluginVer());
        if (entity.getDid() == null) {
          statement.bindNull(7);
        } else {
          statement.bindText(7, entity.getDid());
        }
        if (entity.getModel() == null) {
          statement.bindNull(8);
        } else {
          statement.bindText(8, entity.getModel());
        }
        if (entity.getUid() == null) {
          statement.bindNull(9);
        } else {
          statement.bindText(9, entity.getUid());
        }
        if (entity.getLang() == null) {
          statement.bindNull(10);
        } else {
          statement.bindText(10, entity.getLang());
        }
        statement.bindLong(11, entity.getAppVer());
        if (entity.getRegion() == null) {
          statement.bindNull(12);
        } else {
          statement.bindText(12, entity.getRegion());
        }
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
        // Position 25 sets id to the entity's own id. This leaves the key unchanged, because the
        // WHERE clause selects the row by that same id.
        statement.bindLong(25, entity.getId());
        // Position 26 fills the WHERE id = ? filter, so the entity's id chooses which row is
        // overwritten. An entity with id 0, or with an id not in the table, matches no row and
        // updates nothing.
        statement.bindLong(26, entity.getId());
      }

      // The SET list ends with id = ? and the WHERE clause adds a 26th placeholder. That extra
      // placeholder is why this bind method makes one more call than the insert adapters do.
      @Override
      @NonNull
      protected String createQuery() {
        // OR ABORT makes a constraint violation during the update raise an error and undo that
        // statement. The count that handle returns is the number of rows matched by id, which is 0
        // or 1 whenever ids are unique.
        return "UPDATE OR ABORT `event_page_common` SET `modelCode` = ?,`eventCode` = ?,`time` = ?,`offset` = ?,`pageId` = ?,`pluginVer` = ?,`did` = ?,`model` = ?,`uid` = ?,`lang` = ?,`appVer` = ?,`region` = ?,`int1` = ?,`int2` = ?,`int3` = ?,`int4` = ?,`int5` = ?,`str1` = ?,`str2` = ?,`str3` = ?,`rawStr` = ?,`status` = ?,`remark1` = ?,`remark2` = ?,`id` = ? WHERE `id` = ?";
      }
    };
  }

  // Tells Room that this DAO needs no type converters, since every column is bound and read
  // directly as a long or a String.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public Object deleteEventAll(final Continuation<? super Unit> $completion) {
    // performSuspending with isReadOnly false and inTransaction true runs the block on a writer
    // connection inside a transaction. It delivers the block's result through $completion,
    // following the Kotlin suspend-function convention for Java callers.
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      // There is no WHERE clause, so every row is removed. Flows created on this table by
      // FlowUtil.createFlow re-run their queries once the transaction commits and then find the
      // table empty.
      final String _sql = "delete from event_page_common";
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        // A DELETE yields no result rows, so a single step runs it to completion, and the boolean
        // that step returns is not needed.
        _stmt.step();
        return Unit.INSTANCE;
      } finally {
        // Closing in finally releases the prepared statement even when step throws. The exception
        // still propagates out of the block, so the transaction opened by performSuspending does
        // not commit.
        _stmt.close();
      }
    }, $completion);
  }

  @Override
  public Object deleteEventAllSkipModuleCode(final int deviceModuleCode,
      final Continuation<? super Unit> $completion) {
    // Keeps only rows whose modelCode equals deviceModuleCode and deletes all others. For example,
    // with a code of 3, rows with modelCode 1 or 7 are removed and rows with modelCode 3 stay.
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      final String _sql = "delete from event_page_common where modelCode != ?";
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        // The int argument is widened to long for binding. The adapters always bind modelCode with
        // bindLong, so the != comparison is between two integers.
        _stmt.bindLong(_argIndex, deviceModuleCode);
        _stmt.step();
        return Unit.INSTANCE;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  @Override
  public Object deleteEventById(final long id, final Continuation<? super Integer> $completion) {
    // Deletes the row with the given id and reports through the continuation how many rows went.
    // The count is 0 when no row has that id.
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      final String _sql = "delete from event_page_common where id = ?";
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, id);
        _stmt.step();
        // getTotalChangedRows queries SQLite's changes() on the same connection, which counts the
        // rows changed by the most recent INSERT, UPDATE or DELETE there. It must therefore run on
        // this connection right after step, before any other write.
        return SQLiteConnectionUtil.getTotalChangedRows(_connection);
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  @Override
  public Object deleteEventByIds(final List<Long> ids, final Continuation<? super Integer> $completion) {
    // The SQL is assembled before entering performSuspending because the number of placeholders
    // depends on ids.size(). The list is read again inside the block to bind the values, so it
    // must keep the same size until the block has run.
    final StringBuilder _stringBuilder = new StringBuilder();
    _stringBuilder.append("delete from event_page_common where id in (");
    final int _inputSize = ids.size();
    // appendPlaceholders writes one ? per element, separated by commas. With three ids the SQL
    // becomes delete from event_page_common where id in (?,?,?). An empty list yields in (), which
    // SQLite accepts as matching nothing, so nothing is deleted and the method reports 0.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        // Binding starts at index 1 and advances once per element in iteration order, matching the
        // placeholders one for one. A list longer than the SQLite build's limit on bound
        // parameters makes prepare or binding fail.
        for (Long _item : ids) {
          // A null element binds SQL NULL. An id IN (...) test never selects a row through a NULL
          // entry, so null elements do not change which rows are deleted.
          if (_item == null) {
            _stmt.bindNull(_argIndex);
          } else {
            _stmt.bindLong(_argIndex, _item);
          }
          _argIndex++;
        }
        _stmt.step();
        // Returns how many of the listed ids existed and were deleted. A duplicated id counts
        // once, because its row can only be deleted once.
        return SQLiteConnectionUtil.getTotalChangedRows(_connection);
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  @Override
  public int deleteEventByStatus(final int status) {
    // Unlike the suspending deletes, this call blocks the calling thread. Room rejects blocking
    // database work on the main thread unless the database was built to allow it. The delete still
    // runs on a writer connection inside a transaction.
    return DBUtil.performBlocking(__db, false, true, (_connection) -> {
      // Removes every row whose status equals the argument, for example all rows with status 1,
      // and returns the number of rows removed.
      final String _sql = "delete from event_page_common where status=?";
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, status);
        _stmt.step();
        return SQLiteConnectionUtil.getTotalChangedRows(_connection);
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public Flow<List<EventCommonEntity>> getEvents(final String userId, final int status) {
    // The SQL does not depend on the arguments, so it is built once outside the lambda and reused
    // each time the flow runs the query again.
    final String _sql = "SELECT * FROM event_page_common where uid = ? and status=? ";
    // createFlow watches event_page_common. It runs the lambda when the flow is first collected
    // and again after each committed write to that table, emitting a fresh list every time. The
    // false argument means each run is a plain read without a transaction.
    return FlowUtil.createFlow(__db, false, new String[] {"event_page_common"}, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        // A null userId binds NULL, and uid = NULL is never true in SQL. In that case the flow
        // emits only empty lists, even when some rows do have a NULL uid.
        if (userId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, userId);
        }
        // Indices are set explicitly rather than by incrementing. Position 2 is the status
        // placeholder, which follows uid in the SQL.
        _argIndex = 2;
        _stmt.bindLong(_argIndex, status);
        // Columns are looked up by name once per run, so the order in which SELECT * returns them
        // does not matter. getColumnIndexOrThrow throws when a column is missing, and that error
        // then surfaces through the flow instead of as a silently wrong value.
        final int _columnIndexOfModelCode = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "modelCode");
        final int _columnIndexOfEventCode = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "eventCode");
        final int _columnIndexOfTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "time");
        final int _columnIndexOfOffset = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "offset");
        final int _columnIndexOfPageId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "pageId");
        final int _columnIndexOfPluginVer = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "pluginVer");
        final int _columnIndexOfDid = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "did");
        final int _columnIndexOfModel = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "model");
        final int _columnIndexOfUid = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "uid");
        final int _columnIndexOfLang = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "lang");
        final int _columnIndexOfAppVer = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "appVer");
        final int _columnIndexOfRegion = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "region");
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
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        // A new list is built on each run, so a list already emitted is never changed by later
        // runs.
        final List<EventCommonEntity> _result = new ArrayList<EventCommonEntity>();
        // step returns true while a row is available and false after the last one. The loop
        // therefore builds one entity per matching row, and the method returns an empty list when
        // nothing matches.
        while (_stmt.step()) {
          final EventCommonEntity _item;
          final int _tmpModelCode;
          // Integer columns are read as long and narrowed with a cast. A stored value outside the
          // int range would keep only its low 32 bits, so these columns are expected to hold
          // values that fit in an int.
          _tmpModelCode = (int) (_stmt.getLong(_columnIndexOfModelCode));
          final int _tmpEventCode;
          _tmpEventCode = (int) (_stmt.getLong(_columnIndexOfEventCode));
          final long _tmpTime;
          // time keeps its full long value without narrowing, as appVer and id do further down.
          _tmpTime = _stmt.getLong(_columnIndexOfTime);
          final int _tmpOffset;
          _tmpOffset = (int) (_stmt.getLong(_columnIndexOfOffset));
          final int _tmpPageId;
          _tmpPageId = (int) (_stmt.getLong(_columnIndexOfPageId));
          final int _tmpPluginVer;
          _tmpPluginVer = (int) (_stmt.getLong(_columnIndexOfPluginVer));
          final String _tmpDid;
          // isNull is checked before getText, so a NULL column becomes a Java null field in the
          // entity. Columns that the adapters always bind as numbers are read without this check.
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
          final long _tmpAppVer;
          _tmpAppVer = _stmt.getLong(_columnIndexOfAppVer);
          final String _tmpRegion;
          if (_stmt.isNull(_columnIndexOfRegion)) {
            _tmpRegion = null;
          } else {
            _tmpRegion = _stmt.getText(_columnIndexOfRegion);
          }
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
          final long _tmpId;
          // id is read as a long and passed to the entity unchanged. It can then be handed back to
          // deleteEventById or updateEventStatus(id, status) to address this exact row.
          _tmpId = _stmt.getLong(_columnIndexOfId);
          // The constructor arguments are positional, in the order the entity's constructor
          // declares them. Swapping two arguments of the same type here would still compile but
          // would put values into the wrong fields.
          _item = new EventCommonEntity(_tmpModelCode,_tmpEventCode,_tmpTime,_tmpOffset,_tmpPageId,_tmpPluginVer,_tmpDid,_tmpModel,_tmpUid,_tmpLang,_tmpAppVer,_tmpRegion,_tmpInt1,_tmpInt2,_tmpInt3,_tmpInt4,_tmpInt5,_tmpStr1,_tmpStr2,_tmpStr3,_tmpRawStr,_tmpStatus,_tmpRemark1,_tmpRemark2,_tmpId);
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public List<EventCommonEntity> getEventsSync(final String uid, final int status) {
    // Runs the same uid-and-status query once and returns the list directly, blocking the caller.
    // isReadOnly true and inTransaction false let Room use a reader connection without opening a
    // transaction.
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      // The SQL text matches getEvents(String, int) exactly. Only the delivery differs: a single
      // blocking result here instead of a flow that emits again after writes.
      final String _sql = "SELECT * FROM event_page_common where uid = ? and status=? ";
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        if (uid == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, uid);
        }
        _argIndex = 2;
        _stmt.bindLong(_argIndex, status);
        // Column positions are resolved once before the row loop, not once per row. Inside the
        // loop each field is then read by its index.
        final int _columnIndexOfModelCode = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "modelCode");
        final int _columnIndexOfEventCode = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "eventCode");
        final int _columnIndexOfTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "time");
        final int _columnIndexOfOffset = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "offset");
        final int _columnIndexOfPageId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "pageId");
        final int _columnIndexOfPluginVer = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "pluginVer");
        final int _columnIndexOfDid = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "did");
        final int _columnIndexOfModel = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "model");
        final int _columnIndexOfUid = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "uid");
        final int _columnIndexOfLang = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "lang");
        final int _columnIndexOfAppVer = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "appVer");
        final int _columnIndexOfRegion = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "region");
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
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final List<EventCommonEntity> _result = new ArrayList<EventCommonEntity>();
        // The query has no ORDER BY, so the list order depends on how SQLite scans the table and
        // may shift as rows are added or removed. Callers that depend on order have to sort the
        // result themselves.
        while (_stmt.step()) {
          final EventCommonEntity _item;
          final int _tmpModelCode;
          _tmpModelCode = (int) (_stmt.getLong(_columnIndexOfModelCode));
          final int _tmpEventCode;
          _tmpEventCode = (int) (_stmt.getLong(_columnIndexOfEventCode));
          final long _tmpTime;
          _tmpTime = _stmt.getLong(_columnIndexOfTime);
          final int _tmpOffset;
          _tmpOffset = (int) (_stmt.getLong(_columnIndexOfOffset));
          final int _tmpPageId;
          _tmpPageId = (int) (_stmt.getLong(_columnIndexOfPageId));
          final int _tmpPluginVer;
          _tmpPluginVer = (int) (_stmt.getLong(_columnIndexOfPluginVer));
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
          final long _tmpAppVer;
          _tmpAppVer = _stmt.getLong(_columnIndexOfAppVer);
          final String _tmpRegion;
          if (_stmt.isNull(_columnIndexOfRegion)) {
            _tmpRegion = null;
          } else {
            _tmpRegion = _stmt.getText(_columnIndexOfRegion);
          }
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
          final long _tmpId;
          _tmpId = _stmt.getLong(_columnIndexOfId);
          _item = new EventCommonEntity(_tmpModelCode,_tmpEventCode,_tmpTime,_tmpOffset,_tmpPageId,_tmpPluginVer,_tmpDid,_tmpModel,_tmpUid,_tmpLang,_tmpAppVer,_tmpRegion,_tmpInt1,_tmpInt2,_tmpInt3,_tmpInt4,_tmpInt5,_tmpStr1,_tmpStr2,_tmpStr3,_tmpRawStr,_tmpStatus,_tmpRemark1,_tmpRemark2,_tmpId);
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public Flow<List<EventCommonEntity>> getEventsByUid(final String uid) {
    // status is fixed at 0 in the SQL rather than bound, so this flow always lists the given uid's
    // rows whose status is 0. The only bound parameter is uid, at position 1.
    final String _sql = "SELECT * FROM event_page_common where status=0 and uid=?";
    // The flow watches only event_page_common, so writes to other tables never cause this query to
    // run again.
    return FlowUtil.createFlow(__db, false, new String[] {"event_page_common"}, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        if (uid == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, uid);
        }
        final int _columnIndexOfModelCode = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "modelCode");
        final int _columnIndexOfEventCode = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "eventCode");
        final int _columnIndexOfTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "time");
        final int _columnIndexOfOffset = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "offset");
        final int _columnIndexOfPageId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "pageId");
        final int _columnIndexOfPluginVer = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "pluginVer");
        final int _columnIndexOfDid = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "did");
        final int _columnIndexOfModel = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "model");
        final int _columnIndexOfUid = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "uid");
        final int _columnIndexOfLang = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "lang");
        final int _columnIndexOfAppVer = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "appVer");
        final int _columnIndexOfRegion = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "region");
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
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final List<EventCommonEntity> _result = new ArrayList<EventCommonEntity>();
        while (_stmt.step()) {
          final EventCommonEntity _item;
          final int _tmpModelCode;
          _tmpModelCode = (int) (_stmt.getLong(_columnIndexOfModelCode));
          final int _tmpEventCode;
          _tmpEventCode = (int) (_stmt.getLong(_columnIndexOfEventCode));
          final long _tmpTime;
          _tmpTime = _stmt.getLong(_columnIndexOfTime);
          final int _tmpOffset;
          _tmpOffset = (int) (_stmt.getLong(_columnIndexOfOffset));
          final int _tmpPageId;
          _tmpPageId = (int) (_stmt.getLong(_columnIndexOfPageId));
          final int _tmpPluginVer;
          _tmpPluginVer = (int) (_stmt.getLong(_columnIndexOfPluginVer));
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
          final long _tmpAppVer;
          _tmpAppVer = _stmt.getLong(_columnIndexOfAppVer);
          final String _tmpRegion;
          if (_stmt.isNull(_columnIndexOfRegion)) {
            _tmpRegion = null;
          } else {
            _tmpRegion = _stmt.getText(_columnIndexOfRegion);
          }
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
          final long _tmpId;
          _tmpId = _stmt.getLong(_columnIndexOfId);
          _item = new EventCommonEntity(_tmpModelCode,_tmpEventCode,_tmpTime,_tmpOffset,_tmpPageId,_tmpPluginVer,_tmpDid,_tmpModel,_tmpUid,_tmpLang,_tmpAppVer,_tmpRegion,_tmpInt1,_tmpInt2,_tmpInt3,_tmpInt4,_tmpInt5,_tmpStr1,_tmpStr2,_tmpStr3,_tmpRawStr,_tmpStatus,_tmpRemark1,_tmpRemark2,_tmpId);
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public Flow<List<EventCommonEntity>> getEventsWithLimit(final String uid, final int status,
      final int batchSize) {
    // LIMIT ? caps each emitted list at batchSize rows. Without an ORDER BY, which rows fill the
    // batch is up to SQLite. A negative batchSize means no limit in SQLite, and 0 makes every
    // emitted list empty.
    final String _sql = "SELECT * FROM event_page_common where uid = ? and status=? limit ?";
    return FlowUtil.createFlow(__db, false, new String[] {"event_page_common"}, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        if (uid == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, uid);
        }
        _argIndex = 2;
        _stmt.bindLong(_argIndex, status);
        _argIndex = 3;
        // batchSize binds to the LIMIT placeholder, the third ? in the SQL, after uid and status.
        _stmt.bindLong(_argIndex, batchSize);
        final int _columnIndexOfModelCode = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "modelCode");
        final int _columnIndexOfEventCode = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "eventCode");
        final int _columnIndexOfTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "time");
        final int _columnIndexOfOffset = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "offset");
        final int _columnIndexOfPageId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "pageId");
        final int _columnIndexOfPluginVer = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "pluginVer");
        final int _columnIndexOfDid = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "did");
        final int _columnIndexOfModel = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "model");
        final int _columnIndexOfUid = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "uid");
        final int _columnIndexOfLang = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "lang");
        final int _columnIndexOfAppVer = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "appVer");
        final int _columnIndexOfRegion = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "region");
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
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final List<EventCommonEntity> _result = new ArrayList<EventCommonEntity>();
        // The loop runs at most batchSize times, because LIMIT stops SQLite from returning further
        // rows.
        while (_stmt.step()) {
          final EventCommonEntity _item;
          final int _tmpModelCode;
          _tmpModelCode = (int) (_stmt.getLong(_columnIndexOfModelCode));
          final int _tmpEventCode;
          _tmpEventCode = (int) (_stmt.getLong(_columnIndexOfEventCode));
          final long _tmpTime;
          _tmpTime = _stmt.getLong(_columnIndexOfTime);
          final int _tmpOffset;
          _tmpOffset = (int) (_stmt.getLong(_columnIndexOfOffset));
          final int _tmpPageId;
          _tmpPageId = (int) (_stmt.getLong(_columnIndexOfPageId));
          final int _tmpPluginVer;
          _tmpPluginVer = (int) (_stmt.getLong(_columnIndexOfPluginVer));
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
          final long _tmpAppVer;
          _tmpAppVer = _stmt.getLong(_columnIndexOfAppVer);
          final String _tmpRegion;
          if (_stmt.isNull(_columnIndexOfRegion)) {
            _tmpRegion = null;
          } else {
            _tmpRegion = _stmt.getText(_columnIndexOfRegion);
          }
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
          final long _tmpId;
          _tmpId = _stmt.getLong(_columnIndexOfId);
          _item = new EventCommonEntity(_tmpModelCode,_tmpEventCode,_tmpTime,_tmpOffset,_tmpPageId,_tmpPluginVer,_tmpDid,_tmpModel,_tmpUid,_tmpLang,_tmpAppVer,_tmpRegion,_tmpInt1,_tmpInt2,_tmpInt3,_tmpInt4,_tmpInt5,_tmpStr1,_tmpStr2,_tmpStr3,_tmpRawStr,_tmpStatus,_tmpRemark1,_tmpRemark2,_tmpId);
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public List<EventCommonEntity> getEventsWithLimitSync(final String uid, final int status,
      final int batchSize, final int minId) {
    // Blocking, read-only fetch of one page of rows for a uid and status. The caller waits for the
    // whole page to be read into a list.
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      // LIMIT ? OFFSET ? pages through the matches: batchSize 50 with minId 100 skips the first
      // 100 matching rows and returns up to the next 50. minId is used only as a count of rows to
      // skip and is not compared with the id column. With no ORDER BY, the split of rows between
      // pages follows SQLite's scan order.
      final String _sql = "SELECT * FROM event_page_common where uid = ? and status=? limit ? offset ?";
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        if (uid == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, uid);
        }
        _argIndex = 2;
        _stmt.bindLong(_argIndex, status);
        _argIndex = 3;
        _stmt.bindLong(_argIndex, batchSize);
        _argIndex = 4;
        // minId fills the OFFSET placeholder. A value of 0 starts from the first matching row.
        _stmt.bindLong(_argIndex, minId);
        final int _columnIndexOfModelCode = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "modelCode");
        final int _columnIndexOfEventCode = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "eventCode");
        final int _columnIndexOfTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "time");
        final int _columnIndexOfOffset = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "offset");
        final int _columnIndexOfPageId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "pageId");
        final int _columnIndexOfPluginVer = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "pluginVer");
        final int _columnIndexOfDid = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "did");
        final int _columnIndexOfModel = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "model");
        final int _columnIndexOfUid = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "uid");
        final int _columnIndexOfLang = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "lang");
        final int _columnIndexOfAppVer = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "appVer");
        final int _columnIndexOfRegion = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "region");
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
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final List<EventCommonEntity> _result = new ArrayList<EventCommonEntity>();
        while (_stmt.step()) {
          final EventCommonEntity _item;
          final int _tmpModelCode;
          _tmpModelCode = (int) (_stmt.getLong(_columnIndexOfModelCode));
          final int _tmpEventCode;
          _tmpEventCode = (int) (_stmt.getLong(_columnIndexOfEventCode));
          final long _tmpTime;
          _tmpTime = _stmt.getLong(_columnIndexOfTime);
          final int _tmpOffset;
          _tmpOffset = (int) (_stmt.getLong(_columnIndexOfOffset));
          final int _tmpPageId;
          _tmpPageId = (int) (_stmt.getLong(_columnIndexOfPageId));
          final int _tmpPluginVer;
          _tmpPluginVer = (int) (_stmt.getLong(_columnIndexOfPluginVer));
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
          final long _tmpAppVer;
          _tmpAppVer = _stmt.getLong(_columnIndexOfAppVer);
          final String _tmpRegion;
          if (_stmt.isNull(_columnIndexOfRegion)) {
            _tmpRegion = null;
          } else {
            _tmpRegion = _stmt.getText(_columnIndexOfRegion);
          }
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
          final long _tmpId;
          _tmpId = _stmt.getLong(_columnIndexOfId);
          _item = new EventCommonEntity(_tmpModelCode,_tmpEventCode,_tmpTime,_tmpOffset,_tmpPageId,_tmpPluginVer,_tmpDid,_tmpModel,_tmpUid,_tmpLang,_tmpAppVer,_tmpRegion,_tmpInt1,_tmpInt2,_tmpInt3,_tmpInt4,_tmpInt5,_tmpStr1,_tmpStr2,_tmpStr3,_tmpRawStr,_tmpStatus,_tmpRemark1,_tmpRemark2,_tmpId);
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  // Inserts one entity through the OR ABORT adapter inside a write transaction. If the id already
  // exists, the call ends with the constraint exception instead of overwriting the stored row.
  @Override
  public Object insert(final EventCommonEntity eventData,
      final Continuation<? super Unit> $completion) {
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      // The adapter prepares its INSERT on this connection, binds the entity and steps it once.
      // The id of the new row is not returned by this method.
      __insertAdapter.insert(_connection, eventData);
      return Unit.INSTANCE;
    }, $completion);
  }

  // Inserts the whole list inside one transaction. If any entity fails, for example on a duplicate
  // id, the exception propagates and the rows already inserted by this call are not committed.
  @Override
  public Object insertAll(final List<EventCommonEntity> eventCommons,
      final Continuation<? super Unit> $completion) {
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      // The list form of insert reuses one prepared statement, rebinding and stepping it for each
      // entity in iteration order.
      __insertAdapter.insert(_connection, eventCommons);
      return Unit.INSTANCE;
    }, $completion);
  }

  // Uses the OR REPLACE adapter and returns the row id of the row it wrote. For an entity with id
  // 0 this is the id the database has just assigned.
  @Override
  public Object insertData(final EventCommonEntity eventData,
      final Continuation<? super Long> $completion) {
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      // insertAndReturnId steps the INSERT and then reads the last inserted row id from the same
      // connection. The value is boxed to a Long for the continuation.
      return __insertAdapterOfEventCommonEntity.insertAndReturnId(_connection, eventData);
    }, $completion);
  }

  // Counts the rows for one uid and status, blocking the caller while a read-only connection runs
  // the query outside a transaction.
  @Override
  public int queryEventCommonCount(final String uid, final int status) {
    return DBUtil.performBlocking(__db, true, false, (_connection) -> {
      // An aggregate without GROUP BY always yields exactly one row. When nothing matches, the
      // value read is 0, not a missing row.
      final String _sql = "select count(id) from event_page_common where uid = ? and status = ?";
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        if (uid == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, uid);
        }
        _argIndex = 2;
        _stmt.bindLong(_argIndex, status);
        final int _result;
        // The else branch, which returns 0, covers a step that yields no row. Because count always
        // produces a row, the usual path reads column 0 and narrows it to int.
        if (_stmt.step()) {
          _result = (int) (_stmt.getLong(0));
        } else {
          _result = 0;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public Flow<List<EventCommonEntity>> queryEventsByEvent(final String uid, final int deviceModuleCode,
      final int deviceEventCode, final int status) {
    // Filters on uid, status, modelCode and eventCode together. In the SQL, status comes second
    // while the method takes it last, so the bind indices below follow the SQL order rather than
    // the parameter list.
    final String _sql = "select * from event_page_common where uid = ? and status = ? and modelCode = ? and eventCode=?";
    // Each run applies all four filters again, and the list is rebuilt after any write to the
    // table, even a write that only touched rows outside this filter.
    return FlowUtil.createFlow(__db, false, new String[] {"event_page_common"}, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        if (uid == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, uid);
        }
        _argIndex = 2;
        // status goes to position 2 to match status = ? in the SQL, even though it is the method's
        // last parameter. deviceModuleCode and deviceEventCode then take positions 3 and 4.
        _stmt.bindLong(_argIndex, status);
        _argIndex = 3;
        _stmt.bindLong(_argIndex, deviceModuleCode);
        _argIndex = 4;
        _stmt.bindLong(_argIndex, deviceEventCode);
        final int _columnIndexOfModelCode = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "modelCode");
        final int _columnIndexOfEventCode = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "eventCode");
        final int _columnIndexOfTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "time");
        final int _columnIndexOfOffset = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "offset");
        final int _columnIndexOfPageId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "pageId");
        final int _columnIndexOfPluginVer = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "pluginVer");
        final int _columnIndexOfDid = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "did");
        final int _columnIndexOfModel = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "model");
        final int _columnIndexOfUid = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "uid");
        final int _columnIndexOfLang = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "lang");
        final int _columnIndexOfAppVer = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "appVer");
        final int _columnIndexOfRegion = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "region");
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
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final List<EventCommonEntity> _result = new ArrayList<EventCommonEntity>();
        while (_stmt.step()) {
          final EventCommonEntity _item;
          final int _tmpModelCode;
          _tmpModelCode = (int) (_stmt.getLong(_columnIndexOfModelCode));
          final int _tmpEventCode;
          _tmpEventCode = (int) (_stmt.getLong(_columnIndexOfEventCode));
          final long _tmpTime;
          _tmpTime = _stmt.getLong(_columnIndexOfTime);
          final int _tmpOffset;
          _tmpOffset = (int) (_stmt.getLong(_columnIndexOfOffset));
          final int _tmpPageId;
          _tmpPageId = (int) (_stmt.getLong(_columnIndexOfPageId));
          final int _tmpPluginVer;
          _tmpPluginVer = (int) (_stmt.getLong(_columnIndexOfPluginVer));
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
          final long _tmpAppVer;
          _tmpAppVer = _stmt.getLong(_columnIndexOfAppVer);
          final String _tmpRegion;
          if (_stmt.isNull(_columnIndexOfRegion)) {
            _tmpRegion = null;
          } else {
            _tmpRegion = _stmt.getText(_columnIndexOfRegion);
          }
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
          final long _tmpId;
          _tmpId = _stmt.getLong(_columnIndexOfId);
          _item = new EventCommonEntity(_tmpModelCode,_tmpEventCode,_tmpTime,_tmpOffset,_tmpPageId,_tmpPluginVer,_tmpDid,_tmpModel,_tmpUid,_tmpLang,_tmpAppVer,_tmpRegion,_tmpInt1,_tmpInt2,_tmpInt3,_tmpInt4,_tmpInt5,_tmpStr1,_tmpStr2,_tmpStr3,_tmpRawStr,_tmpStatus,_tmpRemark1,_tmpRemark2,_tmpId);
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public Flow<List<EventCommonEntity>> queryEventsByEventIdWithLimit(final String uid, final int deviceModuleCode,
      final int deviceEventCode, final int batchSize, final int minId) {
    // Sorts the newest rows first by id, then takes one page. With batchSize 20 and minId 40, the
    // 40 highest matching ids are skipped and the next 20 are returned in descending order. There
    // is no status filter, unlike the four-argument queryEventsByEvent, so rows of every status
    // appear.
    final String _sql = "select * from event_page_common where uid = ? and modelCode = ? and eventCode=? order by id desc limit ? offset ?";
    return FlowUtil.createFlow(__db, false, new String[] {"event_page_common"}, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        if (uid == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, uid);
        }
        _argIndex = 2;
        _stmt.bindLong(_argIndex, deviceModuleCode);
        _argIndex = 3;
        _stmt.bindLong(_argIndex, deviceEventCode);
        _argIndex = 4;
        _stmt.bindLong(_argIndex, batchSize);
        _argIndex = 5;
        // minId goes to OFFSET. It counts rows to skip in id-descending order; it is not a bound
        // on the id value.
        _stmt.bindLong(_argIndex, minId);
        final int _columnIndexOfModelCode = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "modelCode");
        final int _columnIndexOfEventCode = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "eventCode");
        final int _columnIndexOfTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "time");
        final int _columnIndexOfOffset = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "offset");
        final int _columnIndexOfPageId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "pageId");
        final int _columnIndexOfPluginVer = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "pluginVer");
        final int _columnIndexOfDid = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "did");
        final int _columnIndexOfModel = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "model");
        final int _columnIndexOfUid = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "uid");
        final int _columnIndexOfLang = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "lang");
        final int _columnIndexOfAppVer = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "appVer");
        final int _columnIndexOfRegion = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "region");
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
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final List<EventCommonEntity> _result = new ArrayList<EventCommonEntity>();
        // Rows already arrive in descending id order, so the first element of the list holds the
        // largest id in the page.
        while (_stmt.step()) {
          final EventCommonEntity _item;
          final int _tmpModelCode;
          _tmpModelCode = (int) (_stmt.getLong(_columnIndexOfModelCode));
          final int _tmpEventCode;
          _tmpEventCode = (int) (_stmt.getLong(_columnIndexOfEventCode));
          final long _tmpTime;
          _tmpTime = _stmt.getLong(_columnIndexOfTime);
          final int _tmpOffset;
          _tmpOffset = (int) (_stmt.getLong(_columnIndexOfOffset));
          final int _tmpPageId;
          _tmpPageId = (int) (_stmt.getLong(_columnIndexOfPageId));
          final int _tmpPluginVer;
          _tmpPluginVer = (int) (_stmt.getLong(_columnIndexOfPluginVer));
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
          final long _tmpAppVer;
          _tmpAppVer = _stmt.getLong(_columnIndexOfAppVer);
          final String _tmpRegion;
          if (_stmt.isNull(_columnIndexOfRegion)) {
            _tmpRegion = null;
          } else {
            _tmpRegion = _stmt.getText(_columnIndexOfRegion);
          }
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
          final long _tmpId;
          _tmpId = _stmt.getLong(_columnIndexOfId);
          _item = new EventCommonEntity(_tmpModelCode,_tmpEventCode,_tmpTime,_tmpOffset,_tmpPageId,_tmpPluginVer,_tmpDid,_tmpModel,_tmpUid,_tmpLang,_tmpAppVer,_tmpRegion,_tmpInt1,_tmpInt2,_tmpInt3,_tmpInt4,_tmpInt5,_tmpStr1,_tmpStr2,_tmpStr3,_tmpRawStr,_tmpStatus,_tmpRemark1,_tmpRemark2,_tmpId);
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public Flow<EventCommonEntity> queryEventsByPageId(final String uid, final int deviceModuleCode,
      final int deviceEventCode, final int pageId) {
    // Single-row query. If several rows share the uid, modelCode, eventCode and pageId, only the
    // first one SQLite returns is used, and which row that is is not fixed because the query has
    // no ORDER BY.
    final String _sql = "select * from event_page_common where uid = ? and modelCode = ? and eventCode=? and pageId = ?";
    return FlowUtil.createFlow(__db, false, new String[] {"event_page_common"}, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        if (uid == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, uid);
        }
        _argIndex = 2;
        _stmt.bindLong(_argIndex, deviceModuleCode);
        _argIndex = 3;
        _stmt.bindLong(_argIndex, deviceEventCode);
        _argIndex = 4;
        _stmt.bindLong(_argIndex, pageId);
        final int _columnIndexOfModelCode = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "modelCode");
        final int _columnIndexOfEventCode = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "eventCode");
        final int _columnIndexOfTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "time");
        final int _columnIndexOfOffset = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "offset");
        final int _columnIndexOfPageId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "pageId");
        final int _columnIndexOfPluginVer = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "pluginVer");
        final int _columnIndexOfDid = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "did");
        final int _columnIndexOfModel = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "model");
        final int _columnIndexOfUid = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "uid");
        final int _columnIndexOfLang = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "lang");
        final int _columnIndexOfAppVer = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "appVer");
        final int _columnIndexOfRegion = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "region");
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
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        // _result is assigned on both branches so it can be final, and the lambda returns it as
        // the value the flow emits.
        final EventCommonEntity _result;
        // An if instead of a while means at most one row is read and any later rows are ignored.
        if (_stmt.step()) {
          final int _tmpModelCode;
          _tmpModelCode = (int) (_stmt.getLong(_columnIndexOfModelCode));
          final int _tmpEventCode;
          _tmpEventCode = (int) (_stmt.getLong(_columnIndexOfEventCode));
          final long _tmpTime;
          _tmpTime = _stmt.getLong(_columnIndexOfTime);
          final int _tmpOffset;
          _tmpOffset = (int) (_stmt.getLong(_columnIndexOfOffset));
          final int _tmpPageId;
          _tmpPageId = (int) (_stmt.getLong(_columnIndexOfPageId));
          final int _tmpPluginVer;
          _tmpPluginVer = (int) (_stmt.getLong(_columnIndexOfPluginVer));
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
          final long _tmpAppVer;
          _tmpAppVer = _stmt.getLong(_columnIndexOfAppVer);
          final String _tmpRegion;
          if (_stmt.isNull(_columnIndexOfRegion)) {
            _tmpRegion = null;
          } else {
            _tmpRegion = _stmt.getText(_columnIndexOfRegion);
          }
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
          final long _tmpId;
          _tmpId = _stmt.getLong(_columnIndexOfId);
          _result = new EventCommonEntity(_tmpModelCode,_tmpEventCode,_tmpTime,_tmpOffset,_tmpPageId,_tmpPluginVer,_tmpDid,_tmpModel,_tmpUid,_tmpLang,_tmpAppVer,_tmpRegion,_tmpInt1,_tmpInt2,_tmpInt3,_tmpInt4,_tmpInt5,_tmpStr1,_tmpStr2,_tmpStr3,_tmpRawStr,_tmpStatus,_tmpRemark1,_tmpRemark2,_tmpId);
        } else {
          // When no row matches, the flow emits null, so its collectors must accept a null entity.
          // A later insert of a matching row makes the flow emit that row.
          _result = null;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  // Writes all 25 fields of the given entity to the row with the entity's id, not only status. To
  // change status alone, the entity must already carry the row's other current values, or those
  // columns are replaced with whatever the entity holds.
  @Override
  public Object updateEventStatus(final EventCommonEntity eventData,
      final Continuation<? super Integer> $completion) {
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      // handle binds the entity, steps the UPDATE and returns the number of rows it changed, which
      // the continuation receives as the Integer result.
      int _result = __updateAdapterOfEventCommonEntity.handle(_connection, eventData);
      return _result;
    }, $completion);
  }

  // Overload of getEvents that filters by page and status instead of uid, so it lists matching
  // rows of every user.
  @Override
  public Flow<List<EventCommonEntity>> getEvents(final int pageId, final int status) {
    final String _sql = "SELECT * FROM event_page_common where status=? and pageId = ?";
    return FlowUtil.createFlow(__db, false, new String[] {"event_page_common"}, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        // Bind order follows the SQL, where status comes before pageId, which is the reverse of
        // the method's parameter order. For example, pageId 3 with status 0 binds 0 at position 1
        // and 3 at position 2.
        _stmt.bindLong(_argIndex, status);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, pageId);
        final int _columnIndexOfModelCode = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "modelCode");
        final int _columnIndexOfEventCode = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "eventCode");
        final int _columnIndexOfTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "time");
        final int _columnIndexOfOffset = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "offset");
        final int _columnIndexOfPageId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "pageId");
        final int _columnIndexOfPluginVer = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "pluginVer");
        final int _columnIndexOfDid = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "did");
        final int _columnIndexOfModel = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "model");
        final int _columnIndexOfUid = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "uid");
        final int _columnIndexOfLang = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "lang");
        final int _columnIndexOfAppVer = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "appVer");
        final int _columnIndexOfRegion = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "region");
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
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final List<EventCommonEntity> _result = new ArrayList<EventCommonEntity>();
        while (_stmt.step()) {
          final EventCommonEntity _item;
          final int _tmpModelCode;
          _tmpModelCode = (int) (_stmt.getLong(_columnIndexOfModelCode));
          final int _tmpEventCode;
          _tmpEventCode = (int) (_stmt.getLong(_columnIndexOfEventCode));
          final long _tmpTime;
          _tmpTime = _stmt.getLong(_columnIndexOfTime);
          final int _tmpOffset;
          _tmpOffset = (int) (_stmt.getLong(_columnIndexOfOffset));
          final int _tmpPageId;
          _tmpPageId = (int) (_stmt.getLong(_columnIndexOfPageId));
          final int _tmpPluginVer;
          _tmpPluginVer = (int) (_stmt.getLong(_columnIndexOfPluginVer));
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
          final long _tmpAppVer;
          _tmpAppVer = _stmt.getLong(_columnIndexOfAppVer);
          final String _tmpRegion;
          if (_stmt.isNull(_columnIndexOfRegion)) {
            _tmpRegion = null;
          } else {
            _tmpRegion = _stmt.getText(_columnIndexOfRegion);
          }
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
          final long _tmpId;
          _tmpId = _stmt.getLong(_columnIndexOfId);
          _item = new EventCommonEntity(_tmpModelCode,_tmpEventCode,_tmpTime,_tmpOffset,_tmpPageId,_tmpPluginVer,_tmpDid,_tmpModel,_tmpUid,_tmpLang,_tmpAppVer,_tmpRegion,_tmpInt1,_tmpInt2,_tmpInt3,_tmpInt4,_tmpInt5,_tmpStr1,_tmpStr2,_tmpStr3,_tmpRawStr,_tmpStatus,_tmpRemark1,_tmpRemark2,_tmpId);
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public Flow<List<EventCommonEntity>> getEventsWithLimit(final String uid, final int pageId,
      final int status, final int batchSize) {
    // Adds a pageId filter to getEventsWithLimit(uid, status, batchSize). The positions are uid,
    // status, pageId and batchSize, so pageId, the second method parameter, binds third.
    final String _sql = "SELECT * FROM event_page_common where uid = ? and status=? and pageId = ? limit ?";
    return FlowUtil.createFlow(__db, false, new String[] {"event_page_common"}, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        if (uid == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, uid);
        }
        _argIndex = 2;
        _stmt.bindLong(_argIndex, status);
        _argIndex = 3;
        _stmt.bindLong(_argIndex, pageId);
        _argIndex = 4;
        _stmt.bindLong(_argIndex, batchSize);
        final int _columnIndexOfModelCode = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "modelCode");
        final int _columnIndexOfEventCode = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "eventCode");
        final int _columnIndexOfTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "time");
        final int _columnIndexOfOffset = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "offset");
        final int _columnIndexOfPageId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "pageId");
        final int _columnIndexOfPluginVer = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "pluginVer");
        final int _columnIndexOfDid = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "did");
        final int _columnIndexOfModel = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "model");
        final int _columnIndexOfUid = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "uid");
        final int _columnIndexOfLang = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "lang");
        final int _columnIndexOfAppVer = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "appVer");
        final int _columnIndexOfRegion = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "region");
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
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final List<EventCommonEntity> _result = new ArrayList<EventCommonEntity>();
        while (_stmt.step()) {
          final EventCommonEntity _item;
          final int _tmpModelCode;
          _tmpModelCode = (int) (_stmt.getLong(_columnIndexOfModelCode));
          final int _tmpEventCode;
          _tmpEventCode = (int) (_stmt.getLong(_columnIndexOfEventCode));
          final long _tmpTime;
          _tmpTime = _stmt.getLong(_columnIndexOfTime);
          final int _tmpOffset;
          _tmpOffset = (int) (_stmt.getLong(_columnIndexOfOffset));
          final int _tmpPageId;
          _tmpPageId = (int) (_stmt.getLong(_columnIndexOfPageId));
          final int _tmpPluginVer;
          _tmpPluginVer = (int) (_stmt.getLong(_columnIndexOfPluginVer));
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
          final long _tmpAppVer;
          _tmpAppVer = _stmt.getLong(_columnIndexOfAppVer);
          final String _tmpRegion;
          if (_stmt.isNull(_columnIndexOfRegion)) {
            _tmpRegion = null;
          } else {
            _tmpRegion = _stmt.getText(_columnIndexOfRegion);
          }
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
          final long _tmpId;
          _tmpId = _stmt.getLong(_columnIndexOfId);
          _item = new EventCommonEntity(_tmpModelCode,_tmpEventCode,_tmpTime,_tmpOffset,_tmpPageId,_tmpPluginVer,_tmpDid,_tmpModel,_tmpUid,_tmpLang,_tmpAppVer,_tmpRegion,_tmpInt1,_tmpInt2,_tmpInt3,_tmpInt4,_tmpInt5,_tmpStr1,_tmpStr2,_tmpStr3,_tmpRawStr,_tmpStatus,_tmpRemark1,_tmpRemark2,_tmpId);
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public Flow<Integer> queryEventCommonCount() {
    // Counts every row in the table, whatever its uid or status, and emits a new count after each
    // write to the table.
    final String _sql = "select count(id) from event_page_common ";
    return FlowUtil.createFlow(__db, false, new String[] {"event_page_common"}, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        final Integer _result;
        // The isNull test and the null result guard against a NULL aggregate. Because count always
        // returns a non-NULL integer, the flow in practice emits the row total, which is 0 for an
        // empty table.
        if (_stmt.step() && !_stmt.isNull(0)) {
          _result = (int) (_stmt.getLong(0));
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
  public Flow<List<EventCommonEntity>> queryEventsByEvent(final String uid, final int deviceModuleCode,
      final int deviceEventCode) {
    // Same as the four-argument queryEventsByEvent but without the status filter. Rows of any
    // status for that uid, module and event are emitted, in no fixed order and with no limit.
    final String _sql = "select * from event_page_common where uid = ? and modelCode = ? and eventCode=?";
    return FlowUtil.createFlow(__db, false, new String[] {"event_page_common"}, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        if (uid == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, uid);
        }
        _argIndex = 2;
        _stmt.bindLong(_argIndex, deviceModuleCode);
        _argIndex = 3;
        _stmt.bindLong(_argIndex, deviceEventCode);
        final int _columnIndexOfModelCode = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "modelCode");
        final int _columnIndexOfEventCode = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "eventCode");
        final int _columnIndexOfTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "time");
        final int _columnIndexOfOffset = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "offset");
        final int _columnIndexOfPageId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "pageId");
        final int _columnIndexOfPluginVer = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "pluginVer");
        final int _columnIndexOfDid = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "did");
        final int _columnIndexOfModel = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "model");
        final int _columnIndexOfUid = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "uid");
        final int _columnIndexOfLang = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "lang");
        final int _columnIndexOfAppVer = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "appVer");
        final int _columnIndexOfRegion = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "region");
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
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final List<EventCommonEntity> _result = new ArrayList<EventCommonEntity>();
        while (_stmt.step()) {
          final EventCommonEntity _item;
          final int _tmpModelCode;
          _tmpModelCode = (int) (_stmt.getLong(_columnIndexOfModelCode));
          final int _tmpEventCode;
          _tmpEventCode = (int) (_stmt.getLong(_columnIndexOfEventCode));
          final long _tmpTime;
          _tmpTime = _stmt.getLong(_columnIndexOfTime);
          final int _tmpOffset;
          _tmpOffset = (int) (_stmt.getLong(_columnIndexOfOffset));
          final int _tmpPageId;
          _tmpPageId = (int) (_stmt.getLong(_columnIndexOfPageId));
          final int _tmpPluginVer;
          _tmpPluginVer = (int) (_stmt.getLong(_columnIndexOfPluginVer));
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
          final long _tmpAppVer;
          _tmpAppVer = _stmt.getLong(_columnIndexOfAppVer);
          final String _tmpRegion;
          if (_stmt.isNull(_columnIndexOfRegion)) {
            _tmpRegion = null;
          } else {
            _tmpRegion = _stmt.getText(_columnIndexOfRegion);
          }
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
          final long _tmpId;
          _tmpId = _stmt.getLong(_columnIndexOfId);
          _item = new EventCommonEntity(_tmpModelCode,_tmpEventCode,_tmpTime,_tmpOffset,_tmpPageId,_tmpPluginVer,_tmpDid,_tmpModel,_tmpUid,_tmpLang,_tmpAppVer,_tmpRegion,_tmpInt1,_tmpInt2,_tmpInt3,_tmpInt4,_tmpInt5,_tmpStr1,_tmpStr2,_tmpStr3,_tmpRawStr,_tmpStatus,_tmpRemark1,_tmpRemark2,_tmpId);
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public Flow<List<EventCommonEntity>> queryEventsByEventIdWithLimit(final String uid, final int deviceModuleCode,
      final int deviceEventCode, final String device, final int batchSize, final int minId) {
    // Adds a model = ? filter on the device string to queryEventsByEventIdWithLimit. The six
    // parameters bind in SQL order: uid, modelCode, eventCode, model, LIMIT and OFFSET.
    final String _sql = "select * from event_page_common where uid = ? and modelCode = ? and eventCode=? and model = ? order by id desc limit ? offset ?";
    return FlowUtil.createFlow(__db, false, new String[] {"event_page_common"}, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        if (uid == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, uid);
        }
        _argIndex = 2;
        _stmt.bindLong(_argIndex, deviceModuleCode);
        _argIndex = 3;
        _stmt.bindLong(_argIndex, deviceEventCode);
        _argIndex = 4;
        // A null device binds NULL. As with a null uid, model = NULL is never true, so the flow
        // then emits only empty lists.
        if (device == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, device);
        }
        _argIndex = 5;
        _stmt.bindLong(_argIndex, batchSize);
        _argIndex = 6;
        _stmt.bindLong(_argIndex, minId);
        final int _columnIndexOfModelCode = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "modelCode");
        final int _columnIndexOfEventCode = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "eventCode");
        final int _columnIndexOfTime = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "time");
        final int _columnIndexOfOffset = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "offset");
        final int _columnIndexOfPageId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "pageId");
        final int _columnIndexOfPluginVer = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "pluginVer");
        final int _columnIndexOfDid = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "did");
        final int _columnIndexOfModel = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "model");
        final int _columnIndexOfUid = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "uid");
        final int _columnIndexOfLang = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "lang");
        final int _columnIndexOfAppVer = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "appVer");
        final int _columnIndexOfRegion = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "region");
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
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final List<EventCommonEntity> _result = new ArrayList<EventCommonEntity>();
        // After all four filters are applied, rows arrive in descending id order. Later pages,
        // reached with a larger minId, therefore hold lower ids.
        while (_stmt.step()) {
          final EventCommonEntity _item;
          final int _tmpModelCode;
          _tmpModelCode = (int) (_stmt.getLong(_columnIndexOfModelCode));
          final int _tmpEventCode;
          _tmpEventCode = (int) (_stmt.getLong(_columnIndexOfEventCode));
          final long _tmpTime;
          _tmpTime = _stmt.getLong(_columnIndexOfTime);
          final int _tmpOffset;
          _tmpOffset = (int) (_stmt.getLong(_columnIndexOfOffset));
          final int _tmpPageId;
          _tmpPageId = (int) (_stmt.getLong(_columnIndexOfPageId));
          final int _tmpPluginVer;
          _tmpPluginVer = (int) (_stmt.getLong(_columnIndexOfPluginVer));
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
          final long _tmpAppVer;
          _tmpAppVer = _stmt.getLong(_columnIndexOfAppVer);
          final String _tmpRegion;
          if (_stmt.isNull(_columnIndexOfRegion)) {
            _tmpRegion = null;
          } else {
            _tmpRegion = _stmt.getText(_columnIndexOfRegion);
          }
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
          final long _tmpId;
          _tmpId = _stmt.getLong(_columnIndexOfId);
          _item = new EventCommonEntity(_tmpModelCode,_tmpEventCode,_tmpTime,_tmpOffset,_tmpPageId,_tmpPluginVer,_tmpDid,_tmpModel,_tmpUid,_tmpLang,_tmpAppVer,_tmpRegion,_tmpInt1,_tmpInt2,_tmpInt3,_tmpInt4,_tmpInt5,_tmpStr1,_tmpStr2,_tmpStr3,_tmpRawStr,_tmpStatus,_tmpRemark1,_tmpRemark2,_tmpId);
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  // Changes only the status column of the row with the given id and returns the number of rows
  // changed, which is 0 when the id is absent. Flows on the table run their queries again after
  // the transaction commits.
  @Override
  public Object updateEventStatus(final long id, final int status,
      final Continuation<? super Integer> $completion) {
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      final String _sql = "update event_page_common set status=? where id = ?";
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        // status binds first because set status=? comes before where id = ? in the SQL.
        _stmt.bindLong(_argIndex, status);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, id);
        _stmt.step();
        return SQLiteConnectionUtil.getTotalChangedRows(_connection);
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  // Sets one status on every row whose id is in ids, using a single statement inside one
  // transaction. An empty list produces in (), which matches no row, so the result is 0.
  @Override
  public Object updateEventStatus(final List<Long> ids, final int status,
      final Continuation<? super Integer> $completion) {
    final StringBuilder _stringBuilder = new StringBuilder();
    _stringBuilder.append("update event_page_common set status=");
    // The status placeholder is written before the IN list, so status takes index 1. The ids then
    // take indices 2 through ids.size() + 1; three ids, for example, use 2, 3 and 4.
    _stringBuilder.append("?");
    _stringBuilder.append(" where id in (");
    final int _inputSize = ids.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, status);
        // Starting at 2 skips the status parameter. The loop then advances one index per id,
        // matching the placeholders appended above, and a null id binds NULL and selects no row.
        _argIndex = 2;
        for (Long _item : ids) {
          if (_item == null) {
            _stmt.bindNull(_argIndex);
          } else {
            _stmt.bindLong(_argIndex, _item);
          }
          _argIndex++;
        }
        _stmt.step();
        // Returns how many rows the UPDATE changed. This includes rows whose status already
        // equalled the new value, since SQLite counts every row the UPDATE matches.
        return SQLiteConnectionUtil.getTotalChangedRows(_connection);
      } finally {
        _stmt.close();
      }
    }, $completion);
  }
}
