/*
 * Stores, deletes and reads pin_key_config rows for one merchant id on the RoomDatabase given to
 * the constructor. The constructor builds an insertion adapter that binds an entity's five getters
 * to INSERT placeholders, plus a shared DELETE statement reused across calls. Inserts and deletes
 * each run in a transaction that commits only after setTransactionSuccessful; a thrown error rolls
 * back and is rethrown. getPinKeyConfig copies matching rows into entities, while
 * getPinKeyConfigCursor returns the live cursor. The $jacocoData flags record which code points
 * ran and leave results unchanged.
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

import com.alnolix.ingp.seafconfdb.room.entity.PinKeyConfigEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jacoco.agent.rt.internal_8ff85ea.Offline;

@SuppressWarnings({"unchecked", "deprecation"})
public final class PinKeyConfigDao_Impl implements PinKeyConfigDao {
  // Class-wide probe flags, fetched lazily by $jacocoInit and shared across all instances.
  private static transient boolean[] $jacocoData;

  private final RoomDatabase __db;

  // Created once per DAO; insertPinKeyConfig reuses it for every insert.
  private final EntityInsertionAdapter<PinKeyConfigEntity> __insertionAdapterOfPinKeyConfigEntity;

  // Shared DELETE for one merchant; acquire and release must be paired around each use.
  private final SharedSQLiteStatement __preparedStmtOfDeletePinKeyConfig;

  public PinKeyConfigDao_Impl(final RoomDatabase __db) {
    boolean[] $jacocoData = $jacocoInit();
    this.__db = __db;
    $jacocoData[0] = true;
    this.__insertionAdapterOfPinKeyConfigEntity = new EntityInsertionAdapter<PinKeyConfigEntity>(__db) {
      private static transient boolean[] $jacocoData;

      {
        $jacocoInit()[0] = true;
      }

      @Override
      public String createQuery() {
        boolean[] $jacocoData = $jacocoInit();
        $jacocoData[1] = true;
        // The index column name is backquoted because INDEX is an SQL keyword. nullif binds an id
        // of 0 as NULL while any other id, such as 12, is inserted as given; OR ABORT turns a
        // constraint conflict into an exception.
        return "INSERT OR ABORT INTO `pin_key_config` (`id`,`index`,`merchant_id`,`label`,`pin_key_location`) VALUES (nullif(?, 0),?,?,?,?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement,
          final PinKeyConfigEntity entity) {
        boolean[] $jacocoData = $jacocoInit();
        // Placeholders follow the column list: 1 id, 2 index, 3 merchant_id, 4 label, 5
        // pin_key_location; the first three are primitive longs and always bound as numbers.
        statement.bindLong(1, entity.getId());
        $jacocoData[2] = true;
        statement.bindLong(2, entity.getIndex());
        $jacocoData[3] = true;
        statement.bindLong(3, entity.getMerchantId());
        $jacocoData[4] = true;
        // Label and pin_key_location are Strings that may be null; bindString is only reached with
        // a non-null value, and null is written as SQL NULL.
        if (entity.getLabel() == null) {
          $jacocoData[5] = true;
          statement.bindNull(4);
          $jacocoData[6] = true;
        } else {
          statement.bindString(4, entity.getLabel());
          $jacocoData[7] = true;
        }
        if (entity.getPinKeyLocation() == null) {
          $jacocoData[8] = true;
          statement.bindNull(5);
          $jacocoData[9] = true;
        } else {
          statement.bindString(5, entity.getPinKeyLocation());
          $jacocoData[10] = true;
        }
        $jacocoData[11] = true;
      }

      // Lazily fetches and caches the probe array for this anonymous class.
      private static boolean[] $jacocoInit() {
        boolean[] probes = $jacocoData;
        if (probes == null) {
          probes = Offline.getProbes(1464194089144939592L, "com/alnolix/ingp/seafconfdb/room/dao/PinKeyConfigDao_Impl$1", 13);
          $jacocoData = probes;
        }
        return probes;
      }
    };
    $jacocoData[1] = true;
    this.__preparedStmtOfDeletePinKeyConfig = new SharedSQLiteStatement(__db) {
      private static transient boolean[] $jacocoData;

      {
        $jacocoInit()[0] = true;
      }

      @Override
      public String createQuery() {
        boolean[] $jacocoData = $jacocoInit();
        $jacocoData[1] = true;
        // Removes every pin key config of the merchant; no match is not an error.
        String _query = "DELETE FROM pin_key_config WHERE merchant_id = ?";
        return _query;
      }

      private static boolean[] $jacocoInit() {
        boolean[] probes = $jacocoData;
        if (probes == null) {
          probes = Offline.getProbes(-7163106815619824481L, "com/alnolix/ingp/seafconfdb/room/dao/PinKeyConfigDao_Impl$2", 2);
          $jacocoData = probes;
        }
        return probes;
      }
    };
    $jacocoData[2] = true;
  }

  @Override
  public void insertPinKeyConfig(final PinKeyConfigEntity configEntity) {
    boolean[] $jacocoData = $jacocoInit();
    // Checked before the transaction begins, so a call from inside a suspending transaction fails
    // without touching the table.
    __db.assertNotSuspendingTransaction();
    $jacocoData[3] = true;
    __db.beginTransaction();
    try {
      $jacocoData[4] = true;
      // A failing insert skips setTransactionSuccessful, so the endTransaction in the catch rolls
      // the transaction back before rethrowing.
      __insertionAdapterOfPinKeyConfigEntity.insert(configEntity);
      $jacocoData[5] = true;
      __db.setTransactionSuccessful();
      $jacocoData[6] = true;
    } catch (Throwable e) {
      __db.endTransaction();
      $jacocoData[7] = true;
      throw e;
    }
    __db.endTransaction();
    $jacocoData[8] = true;
  }

  @Override
  public void deletePinKeyConfig(final long merchantId) {
    boolean[] $jacocoData = $jacocoInit();
    __db.assertNotSuspendingTransaction();
    $jacocoData[9] = true;
    // Bound outside the try; the statement is released after endTransaction on both the normal and
    // the error path so it is returned for the next delete.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeletePinKeyConfig.acquire();
    int _argIndex = 1;
    $jacocoData[10] = true;
    _stmt.bindLong(_argIndex, merchantId);
    $jacocoData[11] = true;
    __db.beginTransaction();
    try {
      $jacocoData[12] = true;
      // The number of deleted rows is ignored.
      _stmt.executeUpdateDelete();
      $jacocoData[13] = true;
      __db.setTransactionSuccessful();
      $jacocoData[14] = true;
    } catch (Throwable e) {
      __db.endTransaction();
      $jacocoData[16] = true;
      __preparedStmtOfDeletePinKeyConfig.release(_stmt);
      $jacocoData[17] = true;
      throw e;
    }
    __db.endTransaction();
    $jacocoData[15] = true;
    __preparedStmtOfDeletePinKeyConfig.release(_stmt);
    $jacocoData[18] = true;
  }

  @Override
  public List<PinKeyConfigEntity> getPinKeyConfig(final long merchantId) {
    boolean[] $jacocoData = $jacocoInit();
    final String _sql = "SELECT * FROM pin_key_config WHERE merchant_id = ?";
    $jacocoData[19] = true;
    // Pooled query with a single bind slot for the merchant id.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    $jacocoData[20] = true;
    _statement.bindLong(_argIndex, merchantId);
    $jacocoData[21] = true;
    __db.assertNotSuspendingTransaction();
    $jacocoData[22] = true;
    // No cursor copy and no cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    List<PinKeyConfigEntity> _result;
    try {
      $jacocoData[23] = true;
      // Indexes are resolved by column name once, so the loop does not depend on column order; a
      // missing column throws and the catch still frees the cursor and query.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      $jacocoData[24] = true;
      final int _cursorIndexOfIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "index");
      $jacocoData[25] = true;
      final int _cursorIndexOfMerchantId = CursorUtil.getColumnIndexOrThrow(_cursor, "merchant_id");
      $jacocoData[26] = true;
      final int _cursorIndexOfLabel = CursorUtil.getColumnIndexOrThrow(_cursor, "label");
      $jacocoData[27] = true;
      final int _cursorIndexOfPinKeyLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "pin_key_location");
      $jacocoData[28] = true;
      // Presized from the row count; an empty result yields an empty list.
      _result = new ArrayList<PinKeyConfigEntity>(_cursor.getCount());
      $jacocoData[29] = true;
      while (_cursor.moveToNext()) {
        $jacocoData[30] = true;
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        $jacocoData[31] = true;
        final long _tmpIndex;
        _tmpIndex = _cursor.getLong(_cursorIndexOfIndex);
        $jacocoData[32] = true;
        final long _tmpMerchantId;
        _tmpMerchantId = _cursor.getLong(_cursorIndexOfMerchantId);
        $jacocoData[33] = true;
        final String _tmpLabel;
        // isNull decides first, so a NULL label stays null instead of taking whatever getString
        // returns for NULL; pin_key_location below follows the same rule.
        if (_cursor.isNull(_cursorIndexOfLabel)) {
          _tmpLabel = null;
          $jacocoData[34] = true;
        } else {
          _tmpLabel = _cursor.getString(_cursorIndexOfLabel);
          $jacocoData[35] = true;
        }
        final String _tmpPinKeyLocation;
        if (_cursor.isNull(_cursorIndexOfPinKeyLocation)) {
          _tmpPinKeyLocation = null;
          $jacocoData[36] = true;
        } else {
          _tmpPinKeyLocation = _cursor.getString(_cursorIndexOfPinKeyLocation);
          $jacocoData[37] = true;
        }
        // Constructor argument order id, index, merchantId, label, pinKeyLocation must match the
        // entity's constructor.
        final PinKeyConfigEntity _item = new PinKeyConfigEntity(_tmpId,_tmpIndex,_tmpMerchantId,_tmpLabel,_tmpPinKeyLocation);
        $jacocoData[38] = true;
        _result.add(_item);
        $jacocoData[39] = true;
      }
      $jacocoData[40] = true;
    } catch (Throwable e) {
      // Cursor closed and query released before the error propagates, mirroring the success path.
      _cursor.close();
      $jacocoData[43] = true;
      _statement.release();
      $jacocoData[44] = true;
      throw e;
    }
    _cursor.close();
    $jacocoData[41] = true;
    _statement.release();
    $jacocoData[42] = true;
    return _result;
  }

  @Override
  public Cursor getPinKeyConfigCursor(final long merchantId) {
    boolean[] $jacocoData = $jacocoInit();
    final String _sql = "SELECT * FROM pin_key_config WHERE merchant_id = ?";
    $jacocoData[45] = true;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    $jacocoData[46] = true;
    _statement.bindLong(_argIndex, merchantId);
    $jacocoData[47] = true;
    // The cursor is handed back open and the caller must close it; no
    // assertNotSuspendingTransaction check is made on this path.
    final Cursor _result = __db.query(_statement);
    $jacocoData[48] = true;
    return _result;
  }

  // Empty because every column is a long or a String, which need no type converter.
  public static List<Class<?>> getRequiredConverters() {
    boolean[] $jacocoData = $jacocoInit();
    List<Class<?>> list = Collections.emptyList();
    $jacocoData[49] = true;
    return list;
  }

  // Fetches the 50-flag probe array for this class on the first call and caches it in the static
  // field.
  private static boolean[] $jacocoInit() {
    boolean[] probes = $jacocoData;
    if (probes == null) {
      probes = Offline.getProbes(7910593870373219021L, "com/alnolix/ingp/seafconfdb/room/dao/PinKeyConfigDao_Impl", 50);
      $jacocoData = probes;
    }
    return probes;
  }
}
