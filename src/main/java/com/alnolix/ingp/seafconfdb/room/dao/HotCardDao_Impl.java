/*
 * Stores, deletes and reads hot_card rows for one merchant id through a Room database, and sets
 * entries in coverage flag arrays as each step runs. The constructor builds two reusable helpers:
 * an insertion adapter that binds an entity's six fields into an INSERT OR ABORT statement, and a
 * shared DELETE statement keyed by merchant_id. insertHotCard and deleteHotCard each run inside a
 * transaction that is ended on both the success path and the exception path. getHotCard maps every
 * cursor row back into an entity and closes the cursor itself, while getHotCardCursor hands the
 * open cursor to the caller.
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

import com.alnolix.ingp.seafconfdb.room.entity.HotCardEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jacoco.agent.rt.internal_8ff85ea.Offline;

public final class HotCardDao_Impl implements HotCardDao {
  /**
   * Coverage flags for the outer class, 53 entries filled by $jacocoInit; each index is set true
   * when its matching point in the code runs.
   */
  private static transient boolean[] $jacocoData;

  // Coverage probes of the insertion adapter and the delete statement.
  private static transient boolean[] $jacocoDataInsertionAdapter;

  private static transient boolean[] $jacocoDataDeleteStatement;

  /**
   * Database that owns the connection and transactions used by every method; it is also passed to
   * both statement helpers.
   */
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<HotCardEntity> __insertionAdapterOfHotCardEntity;

  private final SharedSQLiteStatement __preparedStmtOfDeleteHotCard;

  public HotCardDao_Impl(RoomDatabase __db) {
    $jacocoInit();
    this.__db = __db;
    $jacocoInit()[0] = true;
    // The adapter binds each entity into slots 1 to 6, in the same order as the column list in
    // createQuery.
    this.__insertionAdapterOfHotCardEntity = new EntityInsertionAdapter<HotCardEntity>(__db) {

      {
        $jacocoInitInsertionAdapter()[0] = true;
      }

      @Override
      public String createQuery() {
        $jacocoInitInsertionAdapter()[1] = true;
        // nullif(?, 0) stores NULL instead of 0 for the id: an entity with id 0 is written with a
        // NULL id, while id 7 stays 7. OR ABORT makes a conflicting row fail the insert rather
        // than replace an existing row.
        return "INSERT OR ABORT INTO `hot_card` (`id`,`index`,`merchant_id`,`label`,`pan_number`,`sequence_number`) VALUES (nullif(?, 0),?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, HotCardEntity value) {
        stmt.bindLong(1, value.getId());
        $jacocoInitInsertionAdapter()[2] = true;
        stmt.bindLong(2, value.getIndex());
        $jacocoInitInsertionAdapter()[3] = true;
        stmt.bindLong(3, value.getMerchantId());
        $jacocoInitInsertionAdapter()[4] = true;
        // Nullable text fields go through bindNull, so a missing label, account number or sequence
        // number is stored as SQL NULL.
        if (value.getLabel() == null) {
          $jacocoInitInsertionAdapter()[5] = true;
          stmt.bindNull(4);
          $jacocoInitInsertionAdapter()[6] = true;
        } else {
          stmt.bindString(4, value.getLabel());
          $jacocoInitInsertionAdapter()[7] = true;
        }
        if (value.getPrimaryAccountNumber() == null) {
          $jacocoInitInsertionAdapter()[8] = true;
          stmt.bindNull(5);
          $jacocoInitInsertionAdapter()[9] = true;
        } else {
          stmt.bindString(5, value.getPrimaryAccountNumber());
          $jacocoInitInsertionAdapter()[10] = true;
        }
        if (value.getSequenceNumber() == null) {
          $jacocoInitInsertionAdapter()[11] = true;
          stmt.bindNull(6);
          $jacocoInitInsertionAdapter()[12] = true;
        } else {
          stmt.bindString(6, value.getSequenceNumber());
          $jacocoInitInsertionAdapter()[13] = true;
        }
        $jacocoInitInsertionAdapter()[14] = true;
      }
    };
    $jacocoInit()[1] = true;
    // The shared statement is created once and lent out per call through acquire and release in
    // deleteHotCard.
    this.__preparedStmtOfDeleteHotCard = new SharedSQLiteStatement(__db) {

      {
        $jacocoInitDeleteStatement()[0] = true;
      }

      @Override
      public String createQuery() {
        $jacocoInitDeleteStatement()[1] = true;
        return "DELETE FROM hot_card WHERE merchant_id = ?";
      }
    };
    $jacocoInit()[2] = true;
  }

  @Override
  public void insertHotCard(HotCardEntity configEntity) {
    boolean[] $jacocoInit = $jacocoInit();
    // Throws if called inside a suspending transaction, where this blocking call is not allowed.
    this.__db.assertNotSuspendingTransaction();
    $jacocoInit[3] = true;
    // setTransactionSuccessful must run before endTransaction; without it the insert is rolled
    // back.
    this.__db.beginTransaction();
    try {
      $jacocoInit[4] = true;
      this.__insertionAdapterOfHotCardEntity.insert(configEntity);
      $jacocoInit[5] = true;
      this.__db.setTransactionSuccessful();
      $jacocoInit[6] = true;
    } catch (Throwable e) {
      // On failure endTransaction runs without the success mark, so the insert is rolled back
      // before the exception is rethrown.
      this.__db.endTransaction();
      $jacocoInit[7] = true;
      throw e;
    }
    this.__db.endTransaction();
    $jacocoInit[8] = true;
  }

  @Override
  public void deleteHotCard(long merchantId) {
    boolean[] $jacocoInit = $jacocoInit();
    this.__db.assertNotSuspendingTransaction();
    $jacocoInit[9] = true;
    // The borrowed statement must be released on both exit paths below so the shared instance can
    // be lent out again.
    SupportSQLiteStatement _stmt = this.__preparedStmtOfDeleteHotCard.acquire();
    int _argIndex = 1;
    $jacocoInit[10] = true;
    _stmt.bindLong(_argIndex, merchantId);
    $jacocoInit[11] = true;
    this.__db.beginTransaction();
    try {
      $jacocoInit[12] = true;
      // Removes every row with this merchant id; if no rows match, nothing is deleted and no error
      // is raised.
      _stmt.executeUpdateDelete();
      $jacocoInit[13] = true;
      this.__db.setTransactionSuccessful();
      $jacocoInit[14] = true;
    } catch (Throwable e) {
      this.__db.endTransaction();
      $jacocoInit[16] = true;
      this.__preparedStmtOfDeleteHotCard.release(_stmt);
      $jacocoInit[17] = true;
      throw e;
    }
    this.__db.endTransaction();
    $jacocoInit[15] = true;
    this.__preparedStmtOfDeleteHotCard.release(_stmt);
    $jacocoInit[18] = true;
  }

  @Override
  public List<HotCardEntity> getHotCard(long merchantId) {
    boolean[] $jacocoInit = $jacocoInit();
    final String _sql = "SELECT * FROM hot_card WHERE merchant_id = ?";
    $jacocoInit[19] = true;
    // Borrows a pooled query object with one bind slot; it is released on both exit paths below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    $jacocoInit[20] = true;
    _statement.bindLong(_argIndex, merchantId);
    $jacocoInit[21] = true;
    this.__db.assertNotSuspendingTransaction();
    $jacocoInit[22] = true;
    // false asks for the cursor as is, without copying it into memory; null passes no cancellation
    // signal.
    Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
    final List<HotCardEntity> _result;
    try {
      $jacocoInit[23] = true;
      // Column positions are looked up once by name before the loop; a missing column, such as a
      // renamed pan_number, throws here.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      $jacocoInit[24] = true;
      final int _cursorIndexOfIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "index");
      $jacocoInit[25] = true;
      final int _cursorIndexOfMerchantId = CursorUtil.getColumnIndexOrThrow(_cursor, "merchant_id");
      $jacocoInit[26] = true;
      final int _cursorIndexOfLabel = CursorUtil.getColumnIndexOrThrow(_cursor, "label");
      $jacocoInit[27] = true;
      final int _cursorIndexOfPrimaryAccountNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "pan_number");
      $jacocoInit[28] = true;
      final int _cursorIndexOfSequenceNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "sequence_number");
      $jacocoInit[29] = true;
      // Capacity comes from the row count, so a merchant id with no rows yields an empty list,
      // never null.
      _result = new ArrayList<HotCardEntity>(_cursor.getCount());
      $jacocoInit[30] = true;
      while (_cursor.moveToNext()) {
        $jacocoInit[31] = true;
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        $jacocoInit[32] = true;
        final long _tmpIndex;
        _tmpIndex = _cursor.getLong(_cursorIndexOfIndex);
        $jacocoInit[33] = true;
        final long _tmpMerchantId;
        _tmpMerchantId = _cursor.getLong(_cursorIndexOfMerchantId);
        $jacocoInit[34] = true;
        final String _tmpLabel;
        // Each text column is checked with isNull so that SQL NULL comes back as Java null.
        if (_cursor.isNull(_cursorIndexOfLabel)) {
          $jacocoInit[35] = true;
          _tmpLabel = null;
        } else {
          _tmpLabel = _cursor.getString(_cursorIndexOfLabel);
          $jacocoInit[36] = true;
        }
        final String _tmpPrimaryAccountNumber;
        if (_cursor.isNull(_cursorIndexOfPrimaryAccountNumber)) {
          $jacocoInit[37] = true;
          _tmpPrimaryAccountNumber = null;
        } else {
          _tmpPrimaryAccountNumber = _cursor.getString(_cursorIndexOfPrimaryAccountNumber);
          $jacocoInit[38] = true;
        }
        final String _tmpSequenceNumber;
        if (_cursor.isNull(_cursorIndexOfSequenceNumber)) {
          $jacocoInit[39] = true;
          _tmpSequenceNumber = null;
        } else {
          _tmpSequenceNumber = _cursor.getString(_cursorIndexOfSequenceNumber);
          $jacocoInit[40] = true;
        }
        // Arguments follow the column order used by the insert adapter, with pan_number feeding
        // the primary account number.
        final HotCardEntity _item = new HotCardEntity(_tmpId,_tmpIndex,_tmpMerchantId,_tmpLabel,_tmpPrimaryAccountNumber,_tmpSequenceNumber);
        $jacocoInit[41] = true;
        _result.add(_item);
        $jacocoInit[42] = true;
      }
      $jacocoInit[43] = true;
    } catch (Throwable e) {
      // The cursor and query object are freed before rethrowing, so a failed mapping leaves
      // neither open.
      _cursor.close();
      $jacocoInit[46] = true;
      _statement.release();
      $jacocoInit[47] = true;
      throw e;
    }
    _cursor.close();
    $jacocoInit[44] = true;
    _statement.release();
    $jacocoInit[45] = true;
    return _result;
  }

  @Override
  public Cursor getHotCardCursor(long merchantId) {
    boolean[] $jacocoInit = $jacocoInit();
    final String _sql = "SELECT * FROM hot_card WHERE merchant_id = ?";
    $jacocoInit[48] = true;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    $jacocoInit[49] = true;
    _statement.bindLong(_argIndex, merchantId);
    $jacocoInit[50] = true;
    // Unlike getHotCard, this method returns the cursor still open and does not release the query
    // object, so closing the cursor is left to the caller.
    Cursor _tmpResult = __db.query(_statement);
    $jacocoInit[51] = true;
    return _tmpResult;
  }

  /**
   * Reports that this DAO needs no type converters by returning an empty list.
   */
  public static List<Class<?>> getRequiredConverters() {
    $jacocoInit();
    List<Class<?>> emptyList = Collections.emptyList();
    $jacocoInit()[52] = true;
    return emptyList;
  }

  /**
   * Loads the 53 outer-class flags through Offline.getProbes on the first call and caches them in
   * the static field; later calls return the cached array.
   */
  private static boolean[] $jacocoInit() {
    boolean[] $jacocoData = HotCardDao_Impl.$jacocoData;
    if ($jacocoData == null) {
      $jacocoData = Offline.getProbes(8097489505294220471L, "com/alnolix/ingp/seafconfdb/room/dao/HotCardDao_Impl", 53);
      HotCardDao_Impl.$jacocoData = $jacocoData;
    }
    return $jacocoData;
  }

  /**
   * Loads and caches the insertion adapter's 16 flags the same way.
   */
  private static boolean[] $jacocoInitInsertionAdapter() {
    boolean[] $jacocoData = HotCardDao_Impl.$jacocoDataInsertionAdapter;
    if ($jacocoData == null) {
      $jacocoData = Offline.getProbes(7683586782967414813L, "com/alnolix/ingp/seafconfdb/room/dao/HotCardDao_Impl$1", 16);
      HotCardDao_Impl.$jacocoDataInsertionAdapter = $jacocoData;
    }
    return $jacocoData;
  }

  /**
   * Loads and caches the delete statement's 2 flags the same way.
   */
  private static boolean[] $jacocoInitDeleteStatement() {
    boolean[] $jacocoData = HotCardDao_Impl.$jacocoDataDeleteStatement;
    if ($jacocoData == null) {
      $jacocoData = Offline.getProbes(-402403810469052006L, "com/alnolix/ingp/seafconfdb/room/dao/HotCardDao_Impl$2", 2);
      HotCardDao_Impl.$jacocoDataDeleteStatement = $jacocoData;
    }
    return $jacocoData;
  }
}
