/*
 * Stores, removes and reads quickpass_currency rows for one merchant through a RoomDatabase. The
 * constructor builds two reusable statements on that database: an insertion adapter that maps an
 * entity's four fields onto an INSERT, and a shared DELETE filtered by merchant_id. Insert and
 * delete each run their statement inside a transaction that commits only when the statement
 * returns without throwing. The two reads bind the merchant id into a pooled query and either copy
 * the rows into entities or return the open cursor. Each method and both anonymous statements also
 * mark JaCoCo coverage probes, held in three static arrays that are loaded on first use.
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

import com.alnolix.ingp.seafconfdb.room.entity.QuickpassCurrencyEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jacoco.agent.rt.internal_8ff85ea.Offline;

@SuppressWarnings({"unchecked", "deprecation"})
public final class QuickpassCurrencyDao_Impl implements QuickpassCurrencyDao {
  // Probe flags for this class's own methods, loaded by $jacocoInit; a slot is set true once the
  // matching step has run.
  private static transient boolean[] $jacocoData;

  // The adapter and the delete statement record their probes apart, under class names ending in $1
  // and $2, so each keeps its own array.
  private static transient boolean[] $jacocoDataInsertionAdapter;

  private static transient boolean[] $jacocoDataDeleteStatement;

  private final RoomDatabase __db;

  // Both statements are final and built once per DAO, so a single compiled INSERT and DELETE serve
  // every call made on this object.
  private final EntityInsertionAdapter<QuickpassCurrencyEntity> __insertionAdapterOfQuickpassCurrencyEntity;

  private final SharedSQLiteStatement __preparedStmtOfDeleteQuickpassCurrency;

  public QuickpassCurrencyDao_Impl(RoomDatabase __db) {
    boolean[] $jacocoInit = $jacocoInit();
    this.__db = __db;
    $jacocoInit()[0] = true;
    this.__insertionAdapterOfQuickpassCurrencyEntity = new EntityInsertionAdapter<QuickpassCurrencyEntity>(__db) {
      {
        $jacocoInitInsertionAdapter()[0] = true;
      }

      @Override
      public String createQuery() {
        $jacocoInitInsertionAdapter()[1] = true;
        // Placeholders follow the column list in order. nullif turns a bound id of 0 into NULL,
        // while any other id, say 7, is written as given. OR ABORT makes a constraint conflict
        // throw, and that exception reaches the catch in insertQuickpassCurrency.
        return "INSERT OR ABORT INTO `quickpass_currency` (`id`,`merchant_id`,`quickpass_index`,`currency_index`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, QuickpassCurrencyEntity value) {
        boolean[] $jacocoInit = $jacocoInitInsertionAdapter();
        // The id and merchant id are plain longs, but the two index fields are nullable Longs, so
        // a null is bound as SQL NULL rather than unboxed, which would throw.
        stmt.bindLong(1, value.getId());
        $jacocoInit[2] = true;
        stmt.bindLong(2, value.getMerchantId());
        $jacocoInit[3] = true;
        if (value.getQuickpassIndex() == null) {
          $jacocoInit[4] = true;
          stmt.bindNull(3);
          $jacocoInit[5] = true;
        } else {
          stmt.bindLong(3, value.getQuickpassIndex());
          $jacocoInit[6] = true;
        }
        if (value.getCurrencyIndex() == null) {
          $jacocoInit[7] = true;
          stmt.bindNull(4);
          $jacocoInit[8] = true;
        } else {
          stmt.bindLong(4, value.getCurrencyIndex());
          $jacocoInit[9] = true;
        }
        $jacocoInit[10] = true;
      }
    };
    $jacocoInit[1] = true;
    this.__preparedStmtOfDeleteQuickpassCurrency = new SharedSQLiteStatement(__db) {
      {
        $jacocoInitDeleteStatement()[0] = true;
      }

      @Override
      public String createQuery() {
        $jacocoInitDeleteStatement()[1] = true;
        // Removes every row for the merchant; a merchant with no rows leaves the table unchanged
        // and raises no error.
        String _query = "DELETE FROM quickpass_currency WHERE merchant_id = ?";
        return _query;
      }
    };
    $jacocoInit[2] = true;
  }

  @Override
  public void insertQuickpassCurrency(final QuickpassCurrencyEntity configEntity) {
    boolean[] $jacocoInit = $jacocoInit();
    __db.assertNotSuspendingTransaction();
    $jacocoInit[3] = true;
    // The transaction commits only if setTransactionSuccessful ran before endTransaction. If
    // insert throws, the catch ends the transaction unmarked, so the row is rolled back, and then
    // rethrows to the caller.
    __db.beginTransaction();
    try {
      $jacocoInit[4] = true;
      __insertionAdapterOfQuickpassCurrencyEntity.insert(configEntity);
      $jacocoInit[5] = true;
      __db.setTransactionSuccessful();
      $jacocoInit[6] = true;
    } catch (Throwable th) {
      __db.endTransaction();
      $jacocoInit[7] = true;
      throw th;
    }
    __db.endTransaction();
    $jacocoInit[8] = true;
  }

  @Override
  public void deleteQuickpassCurrency(final long merchantId) {
    boolean[] $jacocoInit = $jacocoInit();
    __db.assertNotSuspendingTransaction();
    $jacocoInit[9] = true;
    // The shared statement is taken before the transaction begins and must be released on both the
    // normal and the failing path, or later deletes could not reuse it.
    SupportSQLiteStatement _stmt = __preparedStmtOfDeleteQuickpassCurrency.acquire();
    int _argIndex = 1;
    $jacocoInit[10] = true;
    _stmt.bindLong(_argIndex, merchantId);
    $jacocoInit[11] = true;
    __db.beginTransaction();
    try {
      $jacocoInit[12] = true;
      // The count of deleted rows is discarded, so callers learn nothing about whether any row
      // matched.
      _stmt.executeUpdateDelete();
      $jacocoInit[13] = true;
      __db.setTransactionSuccessful();
      $jacocoInit[14] = true;
    } catch (Throwable th) {
      __db.endTransaction();
      $jacocoInit[16] = true;
      __preparedStmtOfDeleteQuickpassCurrency.release(_stmt);
      $jacocoInit[17] = true;
      throw th;
    }
    __db.endTransaction();
    $jacocoInit[15] = true;
    __preparedStmtOfDeleteQuickpassCurrency.release(_stmt);
    $jacocoInit[18] = true;
  }

  @Override
  public List<QuickpassCurrencyEntity> getQuickpassCurrency(final long merchantId) {
    List<QuickpassCurrencyEntity> _result;
    boolean[] $jacocoInit = $jacocoInit();
    String _sql = "SELECT * FROM quickpass_currency WHERE merchant_id = ?";
    $jacocoInit[19] = true;
    // Takes a pooled query with room for one argument. release hands it back to the pool, which is
    // why both exits release it after closing the cursor.
    RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    $jacocoInit[20] = true;
    _statement.bindLong(_argIndex, merchantId);
    $jacocoInit[21] = true;
    __db.assertNotSuspendingTransaction();
    $jacocoInit[22] = true;
    // false means the cursor is not copied into memory first, and null means the query has no
    // cancellation signal.
    Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      $jacocoInit[23] = true;
      // Columns are looked up by name once, before the loop, so the column order of SELECT * does
      // not matter; a missing column throws here.
      int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      $jacocoInit[24] = true;
      int _cursorIndexOfMerchantId = CursorUtil.getColumnIndexOrThrow(_cursor, "merchant_id");
      $jacocoInit[25] = true;
      int _cursorIndexOfQuickpassIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "quickpass_index");
      $jacocoInit[26] = true;
      int _cursorIndexOfCurrencyIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "currency_index");
      $jacocoInit[27] = true;
      // Sized from the row count. A merchant with no rows yields an empty list, never null.
      _result = new ArrayList<QuickpassCurrencyEntity>(_cursor.getCount());
      $jacocoInit[28] = true;
      while (_cursor.moveToNext()) {
        $jacocoInit[29] = true;
        long _tmpId = _cursor.getLong(_cursorIndexOfId);
        $jacocoInit[30] = true;
        long _tmpMerchantId = _cursor.getLong(_cursorIndexOfMerchantId);
        $jacocoInit[31] = true;
        Long _tmpQuickpassIndex;
        // isNull is checked first because getLong on a NULL column gives 0, which could not be
        // told apart from a stored 0.
        if (_cursor.isNull(_cursorIndexOfQuickpassIndex)) {
          _tmpQuickpassIndex = null;
          $jacocoInit[32] = true;
        } else {
          _tmpQuickpassIndex = _cursor.getLong(_cursorIndexOfQuickpassIndex);
          $jacocoInit[33] = true;
        }
        Long _tmpCurrencyIndex;
        if (_cursor.isNull(_cursorIndexOfCurrencyIndex)) {
          _tmpCurrencyIndex = null;
          $jacocoInit[34] = true;
        } else {
          _tmpCurrencyIndex = _cursor.getLong(_cursorIndexOfCurrencyIndex);
          $jacocoInit[35] = true;
        }
        QuickpassCurrencyEntity _item = new QuickpassCurrencyEntity(_tmpId,_tmpMerchantId,_tmpQuickpassIndex,_tmpCurrencyIndex);
        $jacocoInit[36] = true;
        _result.add(_item);
        $jacocoInit[37] = true;
      }
      $jacocoInit[38] = true;
    } catch (Throwable th) {
      _cursor.close();
      $jacocoInit[41] = true;
      _statement.release();
      $jacocoInit[42] = true;
      throw th;
    }
    _cursor.close();
    $jacocoInit[39] = true;
    _statement.release();
    $jacocoInit[40] = true;
    return _result;
  }

  @Override
  public Cursor getQuickpassCurrencyCursor(final long merchantId) {
    boolean[] $jacocoInit = $jacocoInit();
    String _sql = "SELECT * FROM quickpass_currency WHERE merchant_id = ?";
    $jacocoInit[43] = true;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    $jacocoInit[44] = true;
    _statement.bindLong(_argIndex, merchantId);
    $jacocoInit[45] = true;
    // The open cursor goes to the caller, who must close it; rows are read only as the caller
    // moves through them.
    Cursor query = __db.query(_statement);
    $jacocoInit[46] = true;
    return query;
  }

  // An empty list: mapping this table's columns needs no type converters.
  public static List<Class<?>> getRequiredConverters() {
    boolean[] $jacocoInit = $jacocoInit();
    List<Class<?>> emptyList = Collections.emptyList();
    $jacocoInit[47] = true;
    return emptyList;
  }

  // Fetches this class's 48 probe flags from the JaCoCo runtime on the first call and caches them
  // in $jacocoData, so later calls return the same array.
  private static boolean[] $jacocoInit() {
    boolean[] probes = $jacocoData;
    if (probes == null) {
      probes = Offline.getProbes(236683480347079754L, "com/alnolix/ingp/seafconfdb/room/dao/QuickpassCurrencyDao_Impl", 48);
      $jacocoData = probes;
    }
    return probes;
  }

  // Coverage probes of the insertion adapter
  private static boolean[] $jacocoInitInsertionAdapter() {
    boolean[] probes = $jacocoDataInsertionAdapter;
    if (probes == null) {
      probes = Offline.getProbes(6321355792502340651L, "com/alnolix/ingp/seafconfdb/room/dao/QuickpassCurrencyDao_Impl$1", 12);
      $jacocoDataInsertionAdapter = probes;
    }
    return probes;
  }

  // Coverage probes of the delete statement
  private static boolean[] $jacocoInitDeleteStatement() {
    boolean[] probes = $jacocoDataDeleteStatement;
    if (probes == null) {
      probes = Offline.getProbes(-7967598284547363605L, "com/alnolix/ingp/seafconfdb/room/dao/QuickpassCurrencyDao_Impl$2", 2);
      $jacocoDataDeleteStatement = probes;
    }
    return probes;
  }
}
