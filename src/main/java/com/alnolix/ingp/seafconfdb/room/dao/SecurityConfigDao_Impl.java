/*
 * Keeps security_config rows per merchant in a RoomDatabase: each row holds an id, an index and
 * three nullable location strings. The constructor prepares an insertion adapter for the six
 * columns and a shared DELETE by merchant_id; the insert and delete methods wrap these in
 * transactions that roll back when the statement throws. getSecurityConfig copies the matching
 * rows into entities and frees its cursor and pooled query before returning, while
 * getSecurityConfigCursor leaves the open cursor to its caller. Each method and both anonymous
 * statements set JaCoCo coverage probes kept in three lazily fetched static arrays.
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

import com.alnolix.ingp.seafconfdb.room.entity.SecurityConfigEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jacoco.agent.rt.internal_8ff85ea.Offline;

@SuppressWarnings({"unchecked", "deprecation"})
public final class SecurityConfigDao_Impl implements SecurityConfigDao {
  // Probe flags for this class's methods; indexes 0 to 52 are each set true when their step has
  // run.
  private static transient boolean[] $jacocoData;

  private static transient boolean[] $jacocoDataInsertionAdapter;

  private static transient boolean[] $jacocoDataDeleteStatement;

  private final RoomDatabase __db;

  // Built once with the database in the constructor and reused by every insertSecurityConfig call
  // on this instance.
  private final EntityInsertionAdapter<SecurityConfigEntity> __insertionAdapterOfSecurityConfigEntity;

  // A single compiled DELETE that callers share through acquire and release instead of compiling
  // it anew each time.
  private final SharedSQLiteStatement __preparedStmtOfDeleteSecurityConfig;

  public SecurityConfigDao_Impl(RoomDatabase __db) {
    boolean[] $jacocoInit = $jacocoInit();
    this.__db = __db;
    $jacocoInit()[0] = true;
    this.__insertionAdapterOfSecurityConfigEntity = new EntityInsertionAdapter<SecurityConfigEntity>(__db) {
      {
        $jacocoInitInsertionAdapter()[0] = true;
      }

      @Override
      public String createQuery() {
        $jacocoInitInsertionAdapter()[1] = true;
        // index is quoted with backticks because INDEX is an SQL keyword. A bound id of 0 becomes
        // NULL through nullif, while a nonzero id is written as given. On a constraint conflict OR
        // ABORT throws instead of replacing or skipping the row.
        return "INSERT OR ABORT INTO `security_config` (`id`,`index`,`merchant_id`,`kek_location`,`tmk_location`,`mac_location`) VALUES (nullif(?, 0),?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SecurityConfigEntity value) {
        boolean[] $jacocoInit = $jacocoInitInsertionAdapter();
        // Binding positions 1 to 6 must match the column order in createQuery; a swapped pair
        // would store values in the wrong columns without any error.
        stmt.bindLong(1, value.getId());
        $jacocoInit[2] = true;
        stmt.bindLong(2, value.getIndex());
        $jacocoInit[3] = true;
        stmt.bindLong(3, value.getMerchantId());
        $jacocoInit[4] = true;
        // Each location string is nullable. A null is bound as SQL NULL explicitly, since
        // bindString does not take a null value.
        if (value.getKekLocation() == null) {
          $jacocoInit[5] = true;
          stmt.bindNull(4);
          $jacocoInit[6] = true;
        } else {
          stmt.bindString(4, value.getKekLocation());
          $jacocoInit[7] = true;
        }
        if (value.getTmkLocation() == null) {
          $jacocoInit[8] = true;
          stmt.bindNull(5);
          $jacocoInit[9] = true;
        } else {
          stmt.bindString(5, value.getTmkLocation());
          $jacocoInit[10] = true;
        }
        if (value.getMacLocation() == null) {
          $jacocoInit[11] = true;
          stmt.bindNull(6);
          $jacocoInit[12] = true;
        } else {
          stmt.bindString(6, value.getMacLocation());
          $jacocoInit[13] = true;
        }
        $jacocoInit[14] = true;
      }
    };
    $jacocoInit[1] = true;
    this.__preparedStmtOfDeleteSecurityConfig = new SharedSQLiteStatement(__db) {
      {
        $jacocoInitDeleteStatement()[0] = true;
      }

      @Override
      public String createQuery() {
        $jacocoInitDeleteStatement()[1] = true;
        // Deletes all of the merchant's rows in one statement, so a merchant with three rows loses
        // all three.
        String _query = "DELETE FROM security_config WHERE merchant_id = ?";
        return _query;
      }
    };
    $jacocoInit[2] = true;
  }

  @Override
  public void insertSecurityConfig(final SecurityConfigEntity configEntity) {
    boolean[] $jacocoInit = $jacocoInit();
    // Room's guard against calling this blocking method from inside a suspending transaction; it
    // runs before any statement is touched.
    __db.assertNotSuspendingTransaction();
    $jacocoInit[3] = true;
    // endTransaction is reached once on each path. Without the success mark, as when insert
    // throws, the insert is rolled back, and the exception still propagates.
    __db.beginTransaction();
    try {
      $jacocoInit[4] = true;
      __insertionAdapterOfSecurityConfigEntity.insert(configEntity);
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
  public void deleteSecurityConfig(final long merchantId) {
    boolean[] $jacocoInit = $jacocoInit();
    __db.assertNotSuspendingTransaction();
    $jacocoInit[9] = true;
    // Acquired and bound before the transaction. Both the catch and the normal exit release it
    // after endTransaction, so the shared statement is never left held.
    SupportSQLiteStatement _stmt = __preparedStmtOfDeleteSecurityConfig.acquire();
    int _argIndex = 1;
    $jacocoInit[10] = true;
    _stmt.bindLong(_argIndex, merchantId);
    $jacocoInit[11] = true;
    __db.beginTransaction();
    try {
      $jacocoInit[12] = true;
      // The number of rows removed is ignored; deleting for an unknown merchant succeeds silently.
      _stmt.executeUpdateDelete();
      $jacocoInit[13] = true;
      __db.setTransactionSuccessful();
      $jacocoInit[14] = true;
    } catch (Throwable th) {
      __db.endTransaction();
      $jacocoInit[16] = true;
      __preparedStmtOfDeleteSecurityConfig.release(_stmt);
      $jacocoInit[17] = true;
      throw th;
    }
    __db.endTransaction();
    $jacocoInit[15] = true;
    __preparedStmtOfDeleteSecurityConfig.release(_stmt);
    $jacocoInit[18] = true;
  }

  @Override
  public List<SecurityConfigEntity> getSecurityConfig(final long merchantId) {
    List<SecurityConfigEntity> _result;
    boolean[] $jacocoInit = $jacocoInit();
    String _sql = "SELECT * FROM security_config WHERE merchant_id = ?";
    $jacocoInit[19] = true;
    // The pooled query holds one argument slot, filled with the merchant id. It must be released
    // on every exit, including after a failed row read.
    RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    $jacocoInit[20] = true;
    _statement.bindLong(_argIndex, merchantId);
    $jacocoInit[21] = true;
    __db.assertNotSuspendingTransaction();
    $jacocoInit[22] = true;
    // No in-memory copy of the cursor and no cancellation signal; rows are read directly from the
    // live cursor.
    Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      $jacocoInit[23] = true;
      int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      $jacocoInit[24] = true;
      // The column indexes are resolved once by name, and a schema lacking any of the six columns
      // makes the lookup throw before any row is read.
      int _cursorIndexOfIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "index");
      $jacocoInit[25] = true;
      int _cursorIndexOfMerchantId = CursorUtil.getColumnIndexOrThrow(_cursor, "merchant_id");
      $jacocoInit[26] = true;
      int _cursorIndexOfKekLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "kek_location");
      $jacocoInit[27] = true;
      int _cursorIndexOfTmkLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "tmk_location");
      $jacocoInit[28] = true;
      int _cursorIndexOfMacLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "mac_location");
      $jacocoInit[29] = true;
      // Presized to the cursor's row count; with no matching rows the loop never runs and an empty
      // list is returned.
      _result = new ArrayList<SecurityConfigEntity>(_cursor.getCount());
      $jacocoInit[30] = true;
      while (_cursor.moveToNext()) {
        $jacocoInit[31] = true;
        long _tmpId = _cursor.getLong(_cursorIndexOfId);
        $jacocoInit[32] = true;
        long _tmpIndex = _cursor.getLong(_cursorIndexOfIndex);
        $jacocoInit[33] = true;
        long _tmpMerchantId = _cursor.getLong(_cursorIndexOfMerchantId);
        $jacocoInit[34] = true;
        String _tmpKekLocation;
        // A NULL column maps to a null String, so the entity keeps the difference between an unset
        // location and a stored value.
        if (_cursor.isNull(_cursorIndexOfKekLocation)) {
          _tmpKekLocation = null;
          $jacocoInit[35] = true;
        } else {
          _tmpKekLocation = _cursor.getString(_cursorIndexOfKekLocation);
          $jacocoInit[36] = true;
        }
        String _tmpTmkLocation;
        if (_cursor.isNull(_cursorIndexOfTmkLocation)) {
          _tmpTmkLocation = null;
          $jacocoInit[37] = true;
        } else {
          _tmpTmkLocation = _cursor.getString(_cursorIndexOfTmkLocation);
          $jacocoInit[38] = true;
        }
        String _tmpMacLocation;
        if (_cursor.isNull(_cursorIndexOfMacLocation)) {
          _tmpMacLocation = null;
          $jacocoInit[39] = true;
        } else {
          _tmpMacLocation = _cursor.getString(_cursorIndexOfMacLocation);
          $jacocoInit[40] = true;
        }
        // Arguments follow the entity's constructor order, which is the same as the column order
        // used by the insert.
        SecurityConfigEntity _item = new SecurityConfigEntity(_tmpId,_tmpIndex,_tmpMerchantId,_tmpKekLocation,_tmpTmkLocation,_tmpMacLocation);
        $jacocoInit[41] = true;
        _result.add(_item);
        $jacocoInit[42] = true;
      }
      $jacocoInit[43] = true;
    } catch (Throwable th) {
      _cursor.close();
      $jacocoInit[46] = true;
      _statement.release();
      $jacocoInit[47] = true;
      throw th;
    }
    _cursor.close();
    $jacocoInit[44] = true;
    _statement.release();
    $jacocoInit[45] = true;
    return _result;
  }

  @Override
  public Cursor getSecurityConfigCursor(final long merchantId) {
    boolean[] $jacocoInit = $jacocoInit();
    String _sql = "SELECT * FROM security_config WHERE merchant_id = ?";
    $jacocoInit[48] = true;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    $jacocoInit[49] = true;
    _statement.bindLong(_argIndex, merchantId);
    $jacocoInit[50] = true;
    // The caller owns the returned cursor and must close it; nothing here reads or closes it.
    Cursor query = __db.query(_statement);
    $jacocoInit[51] = true;
    return query;
  }

  // No type converters are needed because every column maps to a long or a String.
  public static List<Class<?>> getRequiredConverters() {
    boolean[] $jacocoInit = $jacocoInit();
    List<Class<?>> emptyList = Collections.emptyList();
    $jacocoInit[52] = true;
    return emptyList;
  }

  // Lazily fetches the 53 probe flags for this class from the JaCoCo runtime and caches them in
  // $jacocoData for later calls.
  private static boolean[] $jacocoInit() {
    boolean[] probes = $jacocoData;
    if (probes == null) {
      probes = Offline.getProbes(-389512743861722470L, "com/alnolix/ingp/seafconfdb/room/dao/SecurityConfigDao_Impl", 53);
      $jacocoData = probes;
    }
    return probes;
  }

  // Coverage probes of the insertion adapter
  private static boolean[] $jacocoInitInsertionAdapter() {
    boolean[] probes = $jacocoDataInsertionAdapter;
    if (probes == null) {
      // 16 slots cover the adapter's initializer, createQuery and each branch of bind.
      probes = Offline.getProbes(8474776853910794812L, "com/alnolix/ingp/seafconfdb/room/dao/SecurityConfigDao_Impl$1", 16);
      $jacocoDataInsertionAdapter = probes;
    }
    return probes;
  }

  // Coverage probes of the delete statement
  private static boolean[] $jacocoInitDeleteStatement() {
    boolean[] probes = $jacocoDataDeleteStatement;
    if (probes == null) {
      // Two slots: one for the statement's initializer and one for createQuery.
      probes = Offline.getProbes(46428963970637444L, "com/alnolix/ingp/seafconfdb/room/dao/SecurityConfigDao_Impl$2", 2);
      $jacocoDataDeleteStatement = probes;
    }
    return probes;
  }
}
