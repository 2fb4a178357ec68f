/*
 * Writes, clears and reads rows of the iso8583_host_config table through a Room database. The
 * constructor builds an insertion adapter and a shared delete statement once, and every insert and
 * delete call reuses them. Inserts and deletes run inside a transaction. The list read turns each
 * cursor row into an entity, while the cursor read returns the open cursor to the caller. Nullable
 * Boolean fields are stored as 1, 0 or NULL, and any non-zero value reads back as true.
 */
package com.alnolix.ingp.seafconfdb.room.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.alnolix.ingp.seafconfdb.room.entity.Iso8583HostConfigEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class Iso8583HostConfigDao_Impl implements Iso8583HostConfigDao {
  private final RoomDatabase __db;

  // Holds the INSERT text and the binding of one entity to its ten parameters, reused for every
  // insert.
  private final EntityInsertionAdapter<Iso8583HostConfigEntity> __insertionAdapterOfIso8583HostConfigEntity;

  // Single compiled DELETE shared across calls, so each acquire must be paired with a release
  // before the statement can be handed out again.
  private final SharedSQLiteStatement __preparedStmtOfDeleteIso8583HostConfig;

  public Iso8583HostConfigDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfIso8583HostConfigEntity = new EntityInsertionAdapter<Iso8583HostConfigEntity>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) stores an id of 0 as NULL, while any other id, say 7, is written as given;
        // OR ABORT makes a constraint violation abort the statement and throw.
        return "INSERT OR ABORT INTO `iso8583_host_config` (`id`,`index`,`use_tls`,`use_tle`,`tle_index`,`comms_index`,`tpdu`,`nii`,`logon_required`,`batch_upload`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt,
          Iso8583HostConfigEntity value) {
        // Parameter positions 1 to 10 must match the column order in the INSERT text, so
        // reordering one without the other binds values to the wrong columns.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getIndex());
        // Mapping goes through a nullable Integer so a null Boolean binds SQL NULL, while true
        // binds 1 and false binds 0.
        final Integer _tmp;
        if (value.getUseTls() == null) {
          _tmp = null;
        } else {
          _tmp = value.getUseTls() ? 1 : 0;
        }
        if (_tmp == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, _tmp);
        }
        final Integer _tmp_1;
        if (value.getUseTle() == null) {
          _tmp_1 = null;
        } else {
          _tmp_1 = value.getUseTle() ? 1 : 0;
        }
        if (_tmp_1 == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, _tmp_1);
        }
        // Nullable Long indexes bind NULL when absent instead of a default number.
        if (value.getTleIndex() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.getTleIndex());
        }
        if (value.getCommsIndex() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, value.getCommsIndex());
        }
        // Text fields bind as strings, or as NULL when absent.
        if (value.getTpdu() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getTpdu());
        }
        if (value.getNii() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getNii());
        }
        final Integer _tmp_2;
        if (value.getLogonRequired() == null) {
          _tmp_2 = null;
        } else {
          _tmp_2 = value.getLogonRequired() ? 1 : 0;
        }
        if (_tmp_2 == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, _tmp_2);
        }
        final Integer _tmp_3;
        if (value.getBatchUpload() == null) {
          _tmp_3 = null;
        } else {
          _tmp_3 = value.getBatchUpload() ? 1 : 0;
        }
        if (_tmp_3 == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, _tmp_3);
        }
      }
    };
    this.__preparedStmtOfDeleteIso8583HostConfig = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // There is no WHERE clause, so every row of the table is removed.
        final String _query = "DELETE FROM iso8583_host_config";
        return _query;
      }
    };
  }

  @Override
  public void insertIso8583HostConfig(Iso8583HostConfigEntity configEntity) {
    // Room guard that fails fast if this blocking call is made inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // If the insert throws, setTransactionSuccessful is skipped, so endTransaction rolls the
      // work back.
      __insertionAdapterOfIso8583HostConfigEntity.insert(configEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteIso8583HostConfig() {
    __db.assertNotSuspendingTransaction();
    // Acquired before the transaction and released in the finally block after ending it, so the
    // shared statement is returned even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteIso8583HostConfig.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteIso8583HostConfig.release(_stmt);
    }
  }

  @Override
  public List<Iso8583HostConfigEntity> getIso8583HostConfig() {
    final String _sql = "SELECT `iso8583_host_config`.`id` AS `id`, `iso8583_host_config`.`index` AS `index`, `iso8583_host_config`.`use_tls` AS `use_tls`, `iso8583_host_config`.`use_tle` AS `use_tle`, `iso8583_host_config`.`tle_index` AS `tle_index`, `iso8583_host_config`.`comms_index` AS `comms_index`, `iso8583_host_config`.`tpdu` AS `tpdu`, `iso8583_host_config`.`nii` AS `nii`, `iso8583_host_config`.`logon_required` AS `logon_required`, `iso8583_host_config`.`batch_upload` AS `batch_upload` FROM iso8583_host_config";
    // The query has no parameters, hence a bind count of 0.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // false asks for the cursor as queried, with no copy made, and null means no cancellation
    // signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once before the loop, and a missing column throws
      // here rather than on each row.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "index");
      final int _cursorIndexOfUseTls = CursorUtil.getColumnIndexOrThrow(_cursor, "use_tls");
      final int _cursorIndexOfUseTle = CursorUtil.getColumnIndexOrThrow(_cursor, "use_tle");
      final int _cursorIndexOfTleIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "tle_index");
      final int _cursorIndexOfCommsIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "comms_index");
      final int _cursorIndexOfTpdu = CursorUtil.getColumnIndexOrThrow(_cursor, "tpdu");
      final int _cursorIndexOfNii = CursorUtil.getColumnIndexOrThrow(_cursor, "nii");
      final int _cursorIndexOfLogonRequired = CursorUtil.getColumnIndexOrThrow(_cursor, "logon_required");
      final int _cursorIndexOfBatchUpload = CursorUtil.getColumnIndexOrThrow(_cursor, "batch_upload");
      // Sized to the row count, so adding rows never grows the list; an empty table yields an
      // empty list.
      final List<Iso8583HostConfigEntity> _result = new ArrayList<Iso8583HostConfigEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Iso8583HostConfigEntity _item;
        final long _tmpId;
        // id and index are read as primitive longs with no null check, unlike the other columns.
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final long _tmpIndex;
        _tmpIndex = _cursor.getLong(_cursorIndexOfIndex);
        final Boolean _tmpUseTls;
        final Integer _tmp;
        // Nullable boolean read: NULL gives null, 0 gives false, and any other integer, for
        // example 2, gives true.
        if (_cursor.isNull(_cursorIndexOfUseTls)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfUseTls);
        }
        if (_tmp == null) {
          _tmpUseTls = null;
        } else {
          _tmpUseTls = _tmp != 0;
        }
        final Boolean _tmpUseTle;
        final Integer _tmp_1;
        if (_cursor.isNull(_cursorIndexOfUseTle)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getInt(_cursorIndexOfUseTle);
        }
        if (_tmp_1 == null) {
          _tmpUseTle = null;
        } else {
          _tmpUseTle = _tmp_1 != 0;
        }
        // Nullable Long columns keep NULL as null instead of turning it into 0.
        final Long _tmpTleIndex;
        if (_cursor.isNull(_cursorIndexOfTleIndex)) {
          _tmpTleIndex = null;
        } else {
          _tmpTleIndex = _cursor.getLong(_cursorIndexOfTleIndex);
        }
        final Long _tmpCommsIndex;
        if (_cursor.isNull(_cursorIndexOfCommsIndex)) {
          _tmpCommsIndex = null;
        } else {
          _tmpCommsIndex = _cursor.getLong(_cursorIndexOfCommsIndex);
        }
        final String _tmpTpdu;
        if (_cursor.isNull(_cursorIndexOfTpdu)) {
          _tmpTpdu = null;
        } else {
          _tmpTpdu = _cursor.getString(_cursorIndexOfTpdu);
        }
        final String _tmpNii;
        if (_cursor.isNull(_cursorIndexOfNii)) {
          _tmpNii = null;
        } else {
          _tmpNii = _cursor.getString(_cursorIndexOfNii);
        }
        final Boolean _tmpLogonRequired;
        final Integer _tmp_2;
        if (_cursor.isNull(_cursorIndexOfLogonRequired)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getInt(_cursorIndexOfLogonRequired);
        }
        if (_tmp_2 == null) {
          _tmpLogonRequired = null;
        } else {
          _tmpLogonRequired = _tmp_2 != 0;
        }
        final Boolean _tmpBatchUpload;
        final Integer _tmp_3;
        if (_cursor.isNull(_cursorIndexOfBatchUpload)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getInt(_cursorIndexOfBatchUpload);
        }
        if (_tmp_3 == null) {
          _tmpBatchUpload = null;
        } else {
          _tmpBatchUpload = _tmp_3 != 0;
        }
        // Argument order must match the entity constructor, which mirrors the column order of the
        // SELECT.
        _item = new Iso8583HostConfigEntity(_tmpId,_tmpIndex,_tmpUseTls,_tmpUseTle,_tmpTleIndex,_tmpCommsIndex,_tmpTpdu,_tmpNii,_tmpLogonRequired,_tmpBatchUpload);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the query object released even if mapping a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Cursor getIso8583HostConfigCursor() {
    // SELECT * returns columns in table order, so callers must look up columns by name.
    final String _sql = "SELECT * FROM iso8583_host_config";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The cursor is returned open and unread; closing it is up to the caller.
    final Cursor _tmpResult = __db.query(_statement);
    return _tmpResult;
  }

  // Returns no converters, because booleans, longs and strings are all mapped inline above.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
