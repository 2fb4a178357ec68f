/*
 * Stores, deletes and reads CAPK configuration rows in the `capk_config` table through a Room
 * database, with rows keyed for lookup and deletion by merchant id. Inserts go through an
 * insertion adapter that binds each entity field to a fixed column position. Deletes reuse one
 * shared prepared statement. Reads either map every matching row into a list of entities or hand
 * back a raw cursor. The key type enum crosses the database boundary as a string through the
 * single converter instance that both the insert and list-read paths use.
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

import com.alnolix.ingp.seafconfdb.record.CapkConfigRecord;
import com.alnolix.ingp.seafconfdb.room.ConfigConverter;
import com.alnolix.ingp.seafconfdb.room.entity.CapkConfigEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class CapkConfigDao_Impl implements CapkConfigDao {
  private final RoomDatabase __db;

  // Writes one entity per insert call. It binds fields in the same order as the column list in its
  // query.
  private final EntityInsertionAdapter<CapkConfigEntity> __insertionAdapterOfCapkConfigEntity;

  // Holds the delete-by-merchant statement. It is acquired and released around each delete so that
  // the compiled statement can be reused.
  private final SharedSQLiteStatement __preparedStmtOfDeleteCapkConfig;

  // Converts the key type between enum and string. The same instance serves the insert binding and
  // the list read, so both directions stay symmetric.
  final ConfigConverter __configConverter = new ConfigConverter();

  public CapkConfigDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCapkConfigEntity = new EntityInsertionAdapter<CapkConfigEntity>(__db) {
      @Override
      public String createQuery() {
        // `nullif(?, 0)` turns a bound id of 0 into NULL and leaves any other id as is, e.g. 0
        // gives NULL and 7 gives 7. OR ABORT makes a constraint conflict fail the statement with
        // an exception rather than replace the row.
        return "INSERT OR ABORT INTO `capk_config` (`id`,`index`,`merchant_id`,`issuer`,`rid`,`rid_index`,`exponent`,`modulus`,`sha1`,`key_type`,`expiry_date`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CapkConfigEntity value) {
        // Placeholders are 1-based and follow the column list, so the index column is position 2
        // and the expiry date is position 11.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getIndex());
        stmt.bindLong(3, value.getMerchantId());
        // Each nullable string is bound as SQL NULL when absent, because bindString cannot be
        // given null.
        if (value.getIssuer() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getIssuer());
        }
        if (value.getRid() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getRid());
        }
        if (value.getRidIndex() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getRidIndex());
        }
        if (value.getExponent() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getExponent());
        }
        if (value.getModulus() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getModulus());
        }
        if (value.getSha1() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getSha1());
        }
        // The enum is stored as whatever string the converter returns. A null result is stored as
        // NULL.
        final String _tmp = __configConverter.fromKeyType(value.getKeyType());
        if (_tmp == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, _tmp);
        }
        if (value.getExpiryDate() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getExpiryDate());
        }
      }
    };
    this.__preparedStmtOfDeleteCapkConfig = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM capk_config WHERE merchant_id = ?";
      }
    };
  }

  @Override
  public void insertCapkConfig(CapkConfigEntity configEntity) {
    // Room throws here if the call happens inside a suspending transaction, where this blocking
    // write is not allowed.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfCapkConfigEntity.insert(configEntity);
      // Only marking success commits the insert. If insert throws, endTransaction runs without
      // this mark and the write is rolled back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteCapkConfig(long merchantId) {
    __db.assertNotSuspendingTransaction();
    // The statement is bound before the transaction starts. It is released in the finally block
    // even if the delete fails, so it is never left checked out.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteCapkConfig.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, merchantId);
    __db.beginTransaction();
    try {
      // The count of deleted rows is discarded. A merchant id with no rows deletes nothing and
      // raises no error.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteCapkConfig.release(_stmt);
    }
  }

  @Override
  public List<CapkConfigEntity> getCapkConfig(long merchantId) {
    final String _sql = "SELECT * FROM capk_config WHERE merchant_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, merchantId);
    __db.assertNotSuspendingTransaction();
    // The query runs without cancellation support, and the cursor is read fully before this method
    // returns.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once, before the loop. A missing column throws here
      // instead of returning wrong data.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "index");
      final int _cursorIndexOfMerchantId = CursorUtil.getColumnIndexOrThrow(_cursor, "merchant_id");
      final int _cursorIndexOfIssuer = CursorUtil.getColumnIndexOrThrow(_cursor, "issuer");
      final int _cursorIndexOfRid = CursorUtil.getColumnIndexOrThrow(_cursor, "rid");
      final int _cursorIndexOfRidIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "rid_index");
      final int _cursorIndexOfExponent = CursorUtil.getColumnIndexOrThrow(_cursor, "exponent");
      final int _cursorIndexOfModulus = CursorUtil.getColumnIndexOrThrow(_cursor, "modulus");
      final int _cursorIndexOfSha1 = CursorUtil.getColumnIndexOrThrow(_cursor, "sha1");
      final int _cursorIndexOfKeyType = CursorUtil.getColumnIndexOrThrow(_cursor, "key_type");
      final int _cursorIndexOfExpiryDate = CursorUtil.getColumnIndexOrThrow(_cursor, "expiry_date");
      // The list is presized to the row count. When no rows match, the loop never runs and an
      // empty list is returned, not null.
      final List<CapkConfigEntity> _result = new ArrayList<CapkConfigEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final long _tmpIndex;
        _tmpIndex = _cursor.getLong(_cursorIndexOfIndex);
        final long _tmpMerchantId;
        _tmpMerchantId = _cursor.getLong(_cursorIndexOfMerchantId);
        final String _tmpIssuer;
        if (_cursor.isNull(_cursorIndexOfIssuer)) {
          _tmpIssuer = null;
        } else {
          _tmpIssuer = _cursor.getString(_cursorIndexOfIssuer);
        }
        final String _tmpRid;
        if (_cursor.isNull(_cursorIndexOfRid)) {
          _tmpRid = null;
        } else {
          _tmpRid = _cursor.getString(_cursorIndexOfRid);
        }
        final String _tmpRidIndex;
        if (_cursor.isNull(_cursorIndexOfRidIndex)) {
          _tmpRidIndex = null;
        } else {
          _tmpRidIndex = _cursor.getString(_cursorIndexOfRidIndex);
        }
        final String _tmpExponent;
        if (_cursor.isNull(_cursorIndexOfExponent)) {
          _tmpExponent = null;
        } else {
          _tmpExponent = _cursor.getString(_cursorIndexOfExponent);
        }
        final String _tmpModulus;
        if (_cursor.isNull(_cursorIndexOfModulus)) {
          _tmpModulus = null;
        } else {
          _tmpModulus = _cursor.getString(_cursorIndexOfModulus);
        }
        final String _tmpSha1;
        if (_cursor.isNull(_cursorIndexOfSha1)) {
          _tmpSha1 = null;
        } else {
          _tmpSha1 = _cursor.getString(_cursorIndexOfSha1);
        }
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfKeyType)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfKeyType);
        }
        final CapkConfigRecord.KeyType _tmpKeyType;
        // A NULL key_type column reaches the converter as null, and whatever it returns becomes
        // the entity's key type.
        _tmpKeyType = __configConverter.toKeyType(_tmp);
        final String _tmpExpiryDate;
        if (_cursor.isNull(_cursorIndexOfExpiryDate)) {
          _tmpExpiryDate = null;
        } else {
          _tmpExpiryDate = _cursor.getString(_cursorIndexOfExpiryDate);
        }
        final CapkConfigEntity _item = new CapkConfigEntity(_tmpId,_tmpIndex,_tmpMerchantId,_tmpIssuer,_tmpRid,_tmpRidIndex,_tmpExponent,_tmpModulus,_tmpSha1,_tmpKeyType,_tmpExpiryDate);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the query object released even when mapping throws partway
      // through.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Cursor getCapkConfigCursor(long merchantId) {
    final String _sql = "SELECT * FROM capk_config WHERE merchant_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, merchantId);
    // The caller receives an open cursor over the matching rows and is responsible for closing it.
    final Cursor _tmpResult = __db.query(_statement);
    return _tmpResult;
  }

  // Returns an empty list, meaning this DAO declares no converters that must be supplied from
  // outside the class.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
