/*
 * Implements LinksConfigDao over a RoomDatabase for the links_config table. It can insert one
 * entity, delete every row, read all rows as LinksConfigEntity objects, or hand back a raw cursor.
 * Inserts go through LinksConfigInsertionAdapter, which reaches back into this class for its
 * ConfigConverter to turn the CommsNet enum into text. Reads use the same converter to turn that
 * text back into the enum, so both directions share one converter instance. Each write runs in its
 * own transaction, and the delete reuses one shared statement that is acquired and released on
 * every call.
 */
package com.alnolix.ingp.seafconfdb.room.dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.alnolix.ingp.seafconfdb.record.LinksConfigRecord;
import com.alnolix.ingp.seafconfdb.room.ConfigConverter;
import com.alnolix.ingp.seafconfdb.room.entity.LinksConfigEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class LinksConfigDao_Impl implements LinksConfigDao {
  // Database handle that every query, statement and transaction in this class runs against.
  private final RoomDatabase __db;

  private final LinksConfigInsertionAdapter __insertionAdapterOfLinksConfigEntity;

  private final SharedSQLiteStatement __preparedStmtOfDeleteLinksConfig;

  // Package-private rather than private because LinksConfigInsertionAdapter reads it through its
  // dao reference when binding the comms_net_type column. As a field initializer, it is set before
  // the constructor body hands this to the adapter.
  final ConfigConverter __configConverter = new ConfigConverter();

  public LinksConfigDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Passes this so the adapter's bind can reach __configConverter.
    this.__insertionAdapterOfLinksConfigEntity = new LinksConfigInsertionAdapter(this, __db);
    this.__preparedStmtOfDeleteLinksConfig = new LinksConfigDeleteStatement(__db);
  }

  @Override
  public void insertLinksConfig(LinksConfigEntity linksConfigEntity) {
    // Fails fast if called from inside a suspending transaction, where this blocking call may not
    // run.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The adapter's SQL is INSERT OR ABORT, so a conflicting row, such as an existing id, throws
      // here. setTransactionSuccessful is then skipped and endTransaction rolls the insert back.
      __insertionAdapterOfLinksConfigEntity.insert(linksConfigEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteLinksConfig() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction starts and released in the finally block,
    // so later calls can reuse it.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteLinksConfig.acquire();
    __db.beginTransaction();
    try {
      // Removes every row in the table; the affected-row count is discarded.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Runs after endTransaction and also on failure, so the shared statement is never left held.
      __preparedStmtOfDeleteLinksConfig.release(_stmt);
    }
  }

  @Override
  public List<LinksConfigEntity> getLinksConfig() {
    // Every column is listed with an alias, so the name lookups below find each column regardless
    // of the table's physical column order.
    final String _sql = "SELECT `links_config`.`id` AS `id`, `links_config`.`index` AS `index`, `links_config`.`label` AS `label`, `links_config`.`comms_net_type` AS `comms_net_type`, `links_config`.`tcp_host_name` AS `tcp_host_name`, `links_config`.`tcp_port` AS `tcp_port`, `links_config`.`tcp_time_out` AS `tcp_time_out`, `links_config`.`tcp_apn` AS `tcp_apn`, `links_config`.`tcp_framing` AS `tcp_framing`, `links_config`.`dsl_cert` AS `dsl_cert`, `links_config`.`dsl_time_out` AS `dsl_time_out`, `links_config`.`ws_server_name` AS `ws_server_name`, `links_config`.`ws_port` AS `ws_port`, `links_config`.`ws_time_out` AS `ws_time_out` FROM links_config";
    // The query has no placeholders, so zero bind arguments.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // Null means no cancellation signal is passed, so the query cannot be cancelled from outside.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Each lookup throws if the column is absent, so a schema mismatch surfaces before any row
      // is read.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "index");
      final int _cursorIndexOfLabel = CursorUtil.getColumnIndexOrThrow(_cursor, "label");
      final int _cursorIndexOfCommsNetType = CursorUtil.getColumnIndexOrThrow(_cursor, "comms_net_type");
      final int _cursorIndexOfTcpHostName = CursorUtil.getColumnIndexOrThrow(_cursor, "tcp_host_name");
      final int _cursorIndexOfTcpPort = CursorUtil.getColumnIndexOrThrow(_cursor, "tcp_port");
      final int _cursorIndexOfTcpTimeOut = CursorUtil.getColumnIndexOrThrow(_cursor, "tcp_time_out");
      final int _cursorIndexOfTcpApn = CursorUtil.getColumnIndexOrThrow(_cursor, "tcp_apn");
      final int _cursorIndexOfTcpFraming = CursorUtil.getColumnIndexOrThrow(_cursor, "tcp_framing");
      final int _cursorIndexOfDslCert = CursorUtil.getColumnIndexOrThrow(_cursor, "dsl_cert");
      final int _cursorIndexOfDslTimeOut = CursorUtil.getColumnIndexOrThrow(_cursor, "dsl_time_out");
      final int _cursorIndexOfWsServerName = CursorUtil.getColumnIndexOrThrow(_cursor, "ws_server_name");
      final int _cursorIndexOfWsPort = CursorUtil.getColumnIndexOrThrow(_cursor, "ws_port");
      final int _cursorIndexOfWsTimeOut = CursorUtil.getColumnIndexOrThrow(_cursor, "ws_time_out");
      // Sized from the row count; an empty table yields an empty list, not null.
      final List<LinksConfigEntity> _result = new ArrayList<LinksConfigEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final LinksConfigEntity _item;
        final long _tmpId;
        // id and index are primitive longs in the entity, so they are read directly without a null
        // check.
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final long _tmpIndex;
        _tmpIndex = _cursor.getLong(_cursorIndexOfIndex);
        final String _tmpLabel;
        if (_cursor.isNull(_cursorIndexOfLabel)) {
          _tmpLabel = null;
        } else {
          _tmpLabel = _cursor.getString(_cursorIndexOfLabel);
        }
        final LinksConfigRecord.CommsNet _tmpCommsNetType;
        final String _tmp;
        // The stored text, or null for a NULL column, goes to toCommsNet; whatever the converter
        // returns for null becomes the entity's value.
        if (_cursor.isNull(_cursorIndexOfCommsNetType)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfCommsNetType);
        }
        _tmpCommsNetType = __configConverter.toCommsNet(_tmp);
        final String _tmpTcpHostName;
        if (_cursor.isNull(_cursorIndexOfTcpHostName)) {
          _tmpTcpHostName = null;
        } else {
          _tmpTcpHostName = _cursor.getString(_cursorIndexOfTcpHostName);
        }
        // Nullable numeric columns map to boxed Long, so a NULL stays null instead of becoming 0.
        final Long _tmpTcpPort;
        if (_cursor.isNull(_cursorIndexOfTcpPort)) {
          _tmpTcpPort = null;
        } else {
          _tmpTcpPort = _cursor.getLong(_cursorIndexOfTcpPort);
        }
        final Long _tmpTcpTimeOut;
        if (_cursor.isNull(_cursorIndexOfTcpTimeOut)) {
          _tmpTcpTimeOut = null;
        } else {
          _tmpTcpTimeOut = _cursor.getLong(_cursorIndexOfTcpTimeOut);
        }
        final String _tmpTcpApn;
        if (_cursor.isNull(_cursorIndexOfTcpApn)) {
          _tmpTcpApn = null;
        } else {
          _tmpTcpApn = _cursor.getString(_cursorIndexOfTcpApn);
        }
        final String _tmpTcpFraming;
        if (_cursor.isNull(_cursorIndexOfTcpFraming)) {
          _tmpTcpFraming = null;
        } else {
          _tmpTcpFraming = _cursor.getString(_cursorIndexOfTcpFraming);
        }
        final String _tmpDslCert;
        if (_cursor.isNull(_cursorIndexOfDslCert)) {
          _tmpDslCert = null;
        } else {
          _tmpDslCert = _cursor.getString(_cursorIndexOfDslCert);
        }
        final Long _tmpDslTimeOut;
        if (_cursor.isNull(_cursorIndexOfDslTimeOut)) {
          _tmpDslTimeOut = null;
        } else {
          _tmpDslTimeOut = _cursor.getLong(_cursorIndexOfDslTimeOut);
        }
        final String _tmpWsServerName;
        if (_cursor.isNull(_cursorIndexOfWsServerName)) {
          _tmpWsServerName = null;
        } else {
          _tmpWsServerName = _cursor.getString(_cursorIndexOfWsServerName);
        }
        final Long _tmpWsPort;
        if (_cursor.isNull(_cursorIndexOfWsPort)) {
          _tmpWsPort = null;
        } else {
          _tmpWsPort = _cursor.getLong(_cursorIndexOfWsPort);
        }
        final Long _tmpWsTimeOut;
        if (_cursor.isNull(_cursorIndexOfWsTimeOut)) {
          _tmpWsTimeOut = null;
        } else {
          _tmpWsTimeOut = _cursor.getLong(_cursorIndexOfWsTimeOut);
        }
        // Arguments follow the entity constructor's parameter order. Swapping two of the same
        // type, such as the two Long timeouts, would compile but silently misplace values.
        _item = new LinksConfigEntity(_tmpId,_tmpIndex,_tmpLabel,_tmpCommsNetType,_tmpTcpHostName,_tmpTcpPort,_tmpTcpTimeOut,_tmpTcpApn,_tmpTcpFraming,_tmpDslCert,_tmpDslTimeOut,_tmpWsServerName,_tmpWsPort,_tmpWsTimeOut);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Runs even if a column lookup or conversion throws, so the cursor and the pooled query are
      // always freed.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Cursor getLinksConfigCursor() {
    // SELECT * returns columns in table order; callers must look them up by name.
    final String _sql = "SELECT * FROM links_config";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The cursor is returned open; the caller owns it and must close it.
    final Cursor _tmpResult = __db.query(_statement);
    return _tmpResult;
  }

  // Returns an empty list: this DAO creates its own ConfigConverter and needs no converters
  // supplied by the database.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
