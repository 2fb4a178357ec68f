/*
 * Stores, deletes and reads paywave_currency rows for one merchant id on the RoomDatabase given to
 * the constructor. The constructor builds two reusable helpers: an insertion adapter that maps an
 * entity's four getters onto INSERT placeholders, and a shared DELETE statement. Each write runs
 * inside a transaction that commits only if setTransactionSuccessful was reached. Reads either
 * copy every matching row into a list of entities or hand back the open cursor. The $jacocoData
 * flags set throughout record which code points have run and do not change any result.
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

import com.alnolix.ingp.seafconfdb.room.entity.PaywaveCurrencyEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jacoco.agent.rt.internal_8ff85ea.Offline;

@SuppressWarnings({"unchecked", "deprecation"})
public final class PaywaveCurrencyDao_Impl implements PaywaveCurrencyDao {
  // Probe flags for this class, fetched on first use by $jacocoInit and shared by every instance;
  // each index is set to true once its code point runs.
  private static transient boolean[] $jacocoData;

  private final RoomDatabase __db;

  // Built once per DAO and reused by insertPaywaveCurrency; its createQuery and bind methods below
  // fix the SQL and how an entity fills its placeholders.
  private final EntityInsertionAdapter<PaywaveCurrencyEntity> __insertionAdapterOfPaywaveCurrencyEntity;

  // DELETE for one merchant, shared so repeated deletes reuse one statement; every acquire must be
  // paired with a release.
  private final SharedSQLiteStatement __preparedStmtOfDeletePaywaveCurrency;

  public PaywaveCurrencyDao_Impl(final RoomDatabase __db) {
    boolean[] $jacocoData = $jacocoInit();
    this.__db = __db;
    $jacocoData[0] = true;
    this.__insertionAdapterOfPaywaveCurrencyEntity = new EntityInsertionAdapter<PaywaveCurrencyEntity>(__db) {
      private static transient boolean[] $jacocoData;

      {
        $jacocoInit()[0] = true;
      }

      @Override
      public String createQuery() {
        boolean[] $jacocoData = $jacocoInit();
        $jacocoData[1] = true;
        // OR ABORT makes a constraint conflict fail with an exception instead of replacing or
        // skipping the row. nullif turns an id of 0 into NULL, so an entity with id 0 is inserted
        // with a NULL id while, say, id 7 is inserted as 7.
        return "INSERT OR ABORT INTO `paywave_currency` (`id`,`merchant_id`,`paywave_index`,`currency_index`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement,
          final PaywaveCurrencyEntity entity) {
        boolean[] $jacocoData = $jacocoInit();
        // Placeholder order follows the column list: 1 id, 2 merchant_id, 3 paywave_index, 4
        // currency_index.
        statement.bindLong(1, entity.getId());
        $jacocoData[2] = true;
        statement.bindLong(2, entity.getMerchantId());
        $jacocoData[3] = true;
        // Both indexes are boxed Longs, so null is bound as SQL NULL rather than unboxed, which
        // would throw.
        if (entity.getPaywaveIndex() == null) {
          $jacocoData[4] = true;
          statement.bindNull(3);
          $jacocoData[5] = true;
        } else {
          statement.bindLong(3, entity.getPaywaveIndex());
          $jacocoData[6] = true;
        }
        if (entity.getCurrencyIndex() == null) {
          $jacocoData[7] = true;
          statement.bindNull(4);
          $jacocoData[8] = true;
        } else {
          statement.bindLong(4, entity.getCurrencyIndex());
          $jacocoData[9] = true;
        }
        $jacocoData[10] = true;
      }

      // Fetches this anonymous class's own probe array on the first call and caches it in the
      // static field for later calls.
      private static boolean[] $jacocoInit() {
        boolean[] probes = $jacocoData;
        if (probes == null) {
          probes = Offline.getProbes(5861565307819881655L, "com/alnolix/ingp/seafconfdb/room/dao/PaywaveCurrencyDao_Impl$1", 12);
          $jacocoData = probes;
        }
        return probes;
      }
    };
    $jacocoData[1] = true;
    this.__preparedStmtOfDeletePaywaveCurrency = new SharedSQLiteStatement(__db) {
      private static transient boolean[] $jacocoData;

      {
        $jacocoInit()[0] = true;
      }

      @Override
      public String createQuery() {
        boolean[] $jacocoData = $jacocoInit();
        $jacocoData[1] = true;
        // Matches every row of the merchant; a merchant with no rows simply deletes nothing.
        String _query = "DELETE FROM paywave_currency WHERE merchant_id = ?";
        return _query;
      }

      private static boolean[] $jacocoInit() {
        boolean[] probes = $jacocoData;
        if (probes == null) {
          probes = Offline.getProbes(696139683729214109L, "com/alnolix/ingp/seafconfdb/room/dao/PaywaveCurrencyDao_Impl$2", 2);
          $jacocoData = probes;
        }
        return probes;
      }
    };
    $jacocoData[2] = true;
  }

  @Override
  public void insertPaywaveCurrency(final PaywaveCurrencyEntity configEntity) {
    boolean[] $jacocoData = $jacocoInit();
    // Fails before any transaction is opened if called from inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    $jacocoData[3] = true;
    __db.beginTransaction();
    try {
      $jacocoData[4] = true;
      // If the insert throws, for example on an OR ABORT conflict, setTransactionSuccessful is
      // skipped, so endTransaction in the catch rolls back before the error is rethrown.
      __insertionAdapterOfPaywaveCurrencyEntity.insert(configEntity);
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
  public void deletePaywaveCurrency(final long merchantId) {
    boolean[] $jacocoData = $jacocoInit();
    __db.assertNotSuspendingTransaction();
    $jacocoData[9] = true;
    // The merchant id is bound before the transaction starts; release runs on both the normal and
    // the error path so the shared statement is handed back for the next call.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeletePaywaveCurrency.acquire();
    int _argIndex = 1;
    $jacocoData[10] = true;
    _stmt.bindLong(_argIndex, merchantId);
    $jacocoData[11] = true;
    __db.beginTransaction();
    try {
      $jacocoData[12] = true;
      // The count of deleted rows is discarded; callers learn nothing about how many rows went.
      _stmt.executeUpdateDelete();
      $jacocoData[13] = true;
      __db.setTransactionSuccessful();
      $jacocoData[14] = true;
    } catch (Throwable e) {
      __db.endTransaction();
      $jacocoData[16] = true;
      __preparedStmtOfDeletePaywaveCurrency.release(_stmt);
      $jacocoData[17] = true;
      throw e;
    }
    __db.endTransaction();
    $jacocoData[15] = true;
    __preparedStmtOfDeletePaywaveCurrency.release(_stmt);
    $jacocoData[18] = true;
  }

  @Override
  public List<PaywaveCurrencyEntity> getPaywaveCurrency(final long merchantId) {
    boolean[] $jacocoData = $jacocoInit();
    final String _sql = "SELECT * FROM paywave_currency WHERE merchant_id = ?";
    $jacocoData[19] = true;
    // Takes a pooled query with one bind slot, filled with the merchant id just below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    $jacocoData[20] = true;
    _statement.bindLong(_argIndex, merchantId);
    $jacocoData[21] = true;
    __db.assertNotSuspendingTransaction();
    $jacocoData[22] = true;
    // The cursor is not copied and no cancellation signal is passed.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    List<PaywaveCurrencyEntity> _result;
    try {
      $jacocoData[23] = true;
      // Column indexes are looked up by name once, before the loop; a missing column throws here
      // and the catch still closes the cursor and releases the query.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      $jacocoData[24] = true;
      final int _cursorIndexOfMerchantId = CursorUtil.getColumnIndexOrThrow(_cursor, "merchant_id");
      $jacocoData[25] = true;
      final int _cursorIndexOfPaywaveIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "paywave_index");
      $jacocoData[26] = true;
      final int _cursorIndexOfCurrencyIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "currency_index");
      $jacocoData[27] = true;
      // Presized from the row count; no matching rows gives an empty list, never null.
      _result = new ArrayList<PaywaveCurrencyEntity>(_cursor.getCount());
      $jacocoData[28] = true;
      while (_cursor.moveToNext()) {
        $jacocoData[29] = true;
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        $jacocoData[30] = true;
        final long _tmpMerchantId;
        _tmpMerchantId = _cursor.getLong(_cursorIndexOfMerchantId);
        $jacocoData[31] = true;
        final Long _tmpPaywaveIndex;
        // isNull is checked first so a NULL column becomes a null Long rather than whatever
        // getLong yields for NULL.
        if (_cursor.isNull(_cursorIndexOfPaywaveIndex)) {
          _tmpPaywaveIndex = null;
          $jacocoData[32] = true;
        } else {
          _tmpPaywaveIndex = _cursor.getLong(_cursorIndexOfPaywaveIndex);
          $jacocoData[33] = true;
        }
        final Long _tmpCurrencyIndex;
        if (_cursor.isNull(_cursorIndexOfCurrencyIndex)) {
          _tmpCurrencyIndex = null;
          $jacocoData[34] = true;
        } else {
          _tmpCurrencyIndex = _cursor.getLong(_cursorIndexOfCurrencyIndex);
          $jacocoData[35] = true;
        }
        final PaywaveCurrencyEntity _item = new PaywaveCurrencyEntity(_tmpId,_tmpMerchantId,_tmpPaywaveIndex,_tmpCurrencyIndex);
        $jacocoData[36] = true;
        _result.add(_item);
        $jacocoData[37] = true;
      }
      $jacocoData[38] = true;
    } catch (Throwable e) {
      // On any failure both resources are freed before rethrowing, in the same order as the
      // success path below.
      _cursor.close();
      $jacocoData[41] = true;
      _statement.release();
      $jacocoData[42] = true;
      throw e;
    }
    _cursor.close();
    $jacocoData[39] = true;
    _statement.release();
    $jacocoData[40] = true;
    return _result;
  }

  @Override
  public Cursor getPaywaveCurrencyCursor(final long merchantId) {
    boolean[] $jacocoData = $jacocoInit();
    final String _sql = "SELECT * FROM paywave_currency WHERE merchant_id = ?";
    $jacocoData[43] = true;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    $jacocoData[44] = true;
    _statement.bindLong(_argIndex, merchantId);
    $jacocoData[45] = true;
    // The cursor is returned open, so the caller owns it and must close it; unlike
    // getPaywaveCurrency this path makes no assertNotSuspendingTransaction check.
    final Cursor _result = __db.query(_statement);
    $jacocoData[46] = true;
    return _result;
  }

  // Returns an empty list because every column maps to a long or a nullable Long, so no type
  // converters are needed.
  public static List<Class<?>> getRequiredConverters() {
    boolean[] $jacocoData = $jacocoInit();
    List<Class<?>> list = Collections.emptyList();
    $jacocoData[47] = true;
    return list;
  }

  // Fetches the 48-flag probe array for this class once and caches it in the static field; later
  // calls return the cached array.
  private static boolean[] $jacocoInit() {
    boolean[] probes = $jacocoData;
    if (probes == null) {
      probes = Offline.getProbes(6629632037685352323L, "com/alnolix/ingp/seafconfdb/room/dao/PaywaveCurrencyDao_Impl", 48);
      $jacocoData = probes;
    }
    return probes;
  }
}
