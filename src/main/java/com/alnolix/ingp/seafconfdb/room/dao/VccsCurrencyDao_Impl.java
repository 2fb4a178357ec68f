/*
 * Stores, deletes and reads rows of the vccs_currency table for one merchant id at a time through
 * a Room database. The constructor builds an insert adapter and a reusable delete statement, both
 * tied to the same database. The insert and delete methods each run inside a transaction that
 * commits only if no exception escapes. getVccsCurrency maps every cursor row into an entity list
 * and frees its resources itself, while getVccsCurrencyCursor hands the open cursor to the caller.
 * Every method also sets flags in a shared JaCoCo probe array, which records which paths ran and
 * never changes results.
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

import com.alnolix.ingp.seafconfdb.room.entity.VccsCurrencyEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jacoco.agent.rt.internal_8ff85ea.Offline;

@SuppressWarnings("unchecked")
public final class VccsCurrencyDao_Impl implements VccsCurrencyDao {
  /**
   * The database that the insert adapter, the delete statement and both queries run against.
   */
  private final RoomDatabase __db;

  /**
   * Reused by every insertVccsCurrency call; binds entity fields to the four placeholders in the
   * order id, merchant_id, vccs_index, currency_index.
   */
  private final EntityInsertionAdapter<VccsCurrencyEntity> __insertionAdapterOfVccsCurrencyEntity;

  /**
   * Holds one compiled delete statement that deleteVccsCurrency acquires per call and must release
   * afterwards on both the success and failure paths.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteVccsCurrency;

  public VccsCurrencyDao_Impl(RoomDatabase __db) {
    boolean[] $jacocoInit = $jacocoInit();
    this.__db = __db;
    $jacocoInit[0] = true;
    this.__insertionAdapterOfVccsCurrencyEntity = new EntityInsertionAdapter<VccsCurrencyEntity>(__db) {
      private boolean[] $jacocoData;

      @Override
      public String createQuery() {
        boolean[] $jacocoInit = $jacocoInit();
        $jacocoInit[1] = true;
        // nullif(?, 0) sends an id of 0 as NULL, so an entity whose id is still 0 is inserted
        // without an explicit id. OR ABORT makes a constraint conflict fail the statement and
        // throw rather than replace the existing row.
        return "INSERT OR ABORT INTO `vccs_currency` (`id`,`merchant_id`,`vccs_index`,`currency_index`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, VccsCurrencyEntity value) {
        boolean[] $jacocoInit = $jacocoInit();
        stmt.bindLong(1, value.getId());
        $jacocoInit[2] = true;
        stmt.bindLong(2, value.getMerchantId());
        $jacocoInit[3] = true;
        // Nullable Long fields are bound as SQL NULL, because passing a null Long to bindLong
        // would unbox it and throw NullPointerException. For example, vccsIndex null and
        // currencyIndex 5 bind NULL to slot 3 and 5 to slot 4.
        if (value.getVccsIndex() == null) {
          $jacocoInit[4] = true;
          stmt.bindNull(3);
          $jacocoInit[5] = true;
        } else {
          stmt.bindLong(3, value.getVccsIndex());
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

      // Fetches this adapter's 12-slot probe array on first use and caches it in the field.
      private boolean[] $jacocoInit() {
        boolean[] $jacocoData = this.$jacocoData;
        if ($jacocoData == null) {
          $jacocoData = Offline.getProbes(1037520543857897896L, "com/alnolix/ingp/seafconfdb/room/dao/VccsCurrencyDao_Impl$1", 12);
          this.$jacocoData = $jacocoData;
        }
        return $jacocoData;
      }
    };
    $jacocoInit[1] = true;
    this.__preparedStmtOfDeleteVccsCurrency = new SharedSQLiteStatement(__db) {
      private boolean[] $jacocoData;

      @Override
      public String createQuery() {
        boolean[] $jacocoInit = $jacocoInit();
        $jacocoInit[1] = true;
        // Removes every row for one merchant; a merchant with no rows deletes nothing and raises
        // no error.
        return "DELETE FROM vccs_currency WHERE merchant_id = ?";
      }

      private boolean[] $jacocoInit() {
        boolean[] $jacocoData = this.$jacocoData;
        if ($jacocoData == null) {
          $jacocoData = Offline.getProbes(-6047912407396195675L, "com/alnolix/ingp/seafconfdb/room/dao/VccsCurrencyDao_Impl$2", 2);
          this.$jacocoData = $jacocoData;
        }
        return $jacocoData;
      }
    };
    $jacocoInit[2] = true;
  }

  @Override
  public void insertVccsCurrency(VccsCurrencyEntity configEntity) {
    boolean[] $jacocoInit = $jacocoInit();
    // Throws IllegalStateException if this thread is inside a suspending transaction, which this
    // blocking call must not join.
    __db.assertNotSuspendingTransaction();
    $jacocoInit[3] = true;
    __db.beginTransaction();
    try {
      $jacocoInit[4] = true;
      __insertionAdapterOfVccsCurrencyEntity.insert(configEntity);
      $jacocoInit[5] = true;
      // Marking success before endTransaction is what commits the insert. On any throw, the catch
      // ends the transaction unmarked, which rolls it back, and then rethrows the same exception.
      __db.setTransactionSuccessful();
      $jacocoInit[6] = true;
    } catch (Throwable e) {
      __db.endTransaction();
      $jacocoInit[7] = true;
      throw e;
    }
    __db.endTransaction();
    $jacocoInit[8] = true;
  }

  @Override
  public void deleteVccsCurrency(long merchantId) {
    boolean[] $jacocoInit = $jacocoInit();
    __db.assertNotSuspendingTransaction();
    $jacocoInit[9] = true;
    // The argument is bound before the transaction begins, and the affected-row count from
    // executeUpdateDelete is discarded.
    SupportSQLiteStatement _stmt = __preparedStmtOfDeleteVccsCurrency.acquire();
    $jacocoInit[10] = true;
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, merchantId);
    $jacocoInit[11] = true;
    __db.beginTransaction();
    try {
      $jacocoInit[12] = true;
      _stmt.executeUpdateDelete();
      $jacocoInit[13] = true;
      __db.setTransactionSuccessful();
      $jacocoInit[14] = true;
    } catch (Throwable e) {
      __db.endTransaction();
      $jacocoInit[16] = true;
      // Releasing the statement on the failure path too lets later calls reuse the shared
      // instance.
      __preparedStmtOfDeleteVccsCurrency.release(_stmt);
      $jacocoInit[17] = true;
      throw e;
    }
    __db.endTransaction();
    $jacocoInit[15] = true;
    __preparedStmtOfDeleteVccsCurrency.release(_stmt);
    $jacocoInit[18] = true;
  }

  @Override
  public List<VccsCurrencyEntity> getVccsCurrency(long merchantId) {
    boolean[] $jacocoInit = $jacocoInit();
    $jacocoInit[19] = true;
    final String _sql = "SELECT * FROM vccs_currency WHERE merchant_id = ?";
    // The pooled query is sized for one bound argument and is returned to the pool by release
    // below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    $jacocoInit[20] = true;
    _statement.bindLong(_argIndex, merchantId);
    $jacocoInit[21] = true;
    __db.assertNotSuspendingTransaction();
    $jacocoInit[22] = true;
    // Runs the query directly, without a cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    List<VccsCurrencyEntity> _result;
    try {
      $jacocoInit[23] = true;
      // Column positions are resolved by name once, before the loop; a missing column throws
      // IllegalArgumentException instead of reading wrong data.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      $jacocoInit[24] = true;
      final int _cursorIndexOfMerchantId = CursorUtil.getColumnIndexOrThrow(_cursor, "merchant_id");
      $jacocoInit[25] = true;
      final int _cursorIndexOfVccsIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "vccs_index");
      $jacocoInit[26] = true;
      final int _cursorIndexOfCurrencyIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "currency_index");
      $jacocoInit[27] = true;
      // When no rows match, the method returns an empty list, never null.
      _result = new ArrayList<VccsCurrencyEntity>(_cursor.getCount());
      $jacocoInit[28] = true;
      while (_cursor.moveToNext()) {
        $jacocoInit[29] = true;
        final long _tmpId = _cursor.getLong(_cursorIndexOfId);
        $jacocoInit[30] = true;
        final long _tmpMerchantId = _cursor.getLong(_cursorIndexOfMerchantId);
        $jacocoInit[31] = true;
        final Long _tmpVccsIndex;
        // The isNull check keeps SQL NULL as a null Long; getLong alone would turn NULL into 0.
        if (_cursor.isNull(_cursorIndexOfVccsIndex)) {
          _tmpVccsIndex = null;
          $jacocoInit[32] = true;
        } else {
          _tmpVccsIndex = _cursor.getLong(_cursorIndexOfVccsIndex);
          $jacocoInit[33] = true;
        }
        final Long _tmpCurrencyIndex;
        if (_cursor.isNull(_cursorIndexOfCurrencyIndex)) {
          _tmpCurrencyIndex = null;
          $jacocoInit[34] = true;
        } else {
          _tmpCurrencyIndex = _cursor.getLong(_cursorIndexOfCurrencyIndex);
          $jacocoInit[35] = true;
        }
        final VccsCurrencyEntity _item = new VccsCurrencyEntity(_tmpId,_tmpMerchantId,_tmpVccsIndex,_tmpCurrencyIndex);
        $jacocoInit[36] = true;
        _result.add(_item);
        $jacocoInit[37] = true;
      }
      $jacocoInit[38] = true;
    } catch (Throwable e) {
      // The cursor is closed and the pooled statement released before rethrowing, mirroring the
      // success path below.
      _cursor.close();
      $jacocoInit[41] = true;
      _statement.release();
      $jacocoInit[42] = true;
      throw e;
    }
    _cursor.close();
    $jacocoInit[39] = true;
    _statement.release();
    $jacocoInit[40] = true;
    return _result;
  }

  @Override
  public Cursor getVccsCurrencyCursor(long merchantId) {
    boolean[] $jacocoInit = $jacocoInit();
    $jacocoInit[43] = true;
    final String _sql = "SELECT * FROM vccs_currency WHERE merchant_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    $jacocoInit[44] = true;
    _statement.bindLong(_argIndex, merchantId);
    $jacocoInit[45] = true;
    // The cursor is returned still open, so the caller must close it.
    final Cursor _tmpResult = __db.query(_statement);
    $jacocoInit[46] = true;
    return _tmpResult;
  }

  /**
   * No type converters are needed for this entity, so the list is always empty and immutable.
   */
  public static List<Class<?>> getRequiredConverters() {
    boolean[] $jacocoInit = $jacocoInit();
    List<Class<?>> list = Collections.emptyList();
    $jacocoInit[47] = true;
    return list;
  }

  /**
   * Holds one 48-slot probe array shared by all instances; it is fetched from the JaCoCo offline
   * agent on first use.
   */
  private static boolean[] $jacocoInit() {
    boolean[] $jacocoData = VccsCurrencyDao_Impl.$jacocoData;
    if ($jacocoData == null) {
      $jacocoData = Offline.getProbes(-944181966527223587L, "com/alnolix/ingp/seafconfdb/room/dao/VccsCurrencyDao_Impl", 48);
      VccsCurrencyDao_Impl.$jacocoData = $jacocoData;
    }
    return $jacocoData;
  }
  private static transient boolean[] $jacocoData;
}
