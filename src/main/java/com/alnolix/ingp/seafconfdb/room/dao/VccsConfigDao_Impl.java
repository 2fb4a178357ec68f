/*
 * Maps VccsConfigEntity objects to and from rows of the vccs_config table through Room. It can
 * insert one entity, delete every row of a merchant, and read a merchant's rows either as a list
 * of entities or as an open cursor. The constructor builds two reusable helpers on the shared
 * RoomDatabase: an insertion adapter that writes the INSERT text and binds fifteen columns, and a
 * shared DELETE statement. Both writes run inside a transaction that commits only when the
 * statement returns normally. The methods also mark JaCoCo coverage probes in a lazily loaded
 * boolean array; this has no effect on the values returned.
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

import com.alnolix.ingp.seafconfdb.room.entity.VccsConfigEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jacoco.agent.rt.internal_8ff85ea.Offline;

/**
 * Each write wraps its statement as beginTransaction, work, setTransactionSuccessful, then
 * endTransaction on both the normal path and the exception path, so any throw rolls the write back
 * before it reaches the caller.
 */
public final class VccsConfigDao_Impl implements VccsConfigDao {
   /**
    * Per-class JaCoCo probe array, filled only by $jacocoInit; transient keeps it out of
    * serialization.
    */
   private static transient boolean[] $jacocoData;
   /**
    * The single database handle that all the helpers below and every query method use, so they all
    * run on the same connection pool and transaction state.
    */
   private final RoomDatabase __db;
   private final EntityInsertionAdapter<VccsConfigEntity> __insertionAdapterOfVccsConfigEntity;
   /**
    * One compiled DELETE that is borrowed with acquire() and returned with release() on each call,
    * rather than compiled again every time.
    */
   private final SharedSQLiteStatement __preparedStmtOfDeleteVccsConfig;

   public VccsConfigDao_Impl(RoomDatabase __db) {
      boolean[] probes = $jacocoInit();
      this.__db = __db;
      probes[0] = true;
      // Anonymous adapter; insert() prepares the SQL from createQuery, calls bind for the entity
      // and then executes the statement.
      this.__insertionAdapterOfVccsConfigEntity = new EntityInsertionAdapter<VccsConfigEntity>(__db) {
         private static transient boolean[] $jacocoData;

         {
            boolean[] probes = $jacocoInit();
            probes[0] = true;
         }

         public String createQuery() {
            boolean[] probes = $jacocoInit();
            probes[1] = true;
            // nullif(?, 0) sends an id of 0 as NULL, while any other id is stored unchanged: id 0
            // becomes NULL and id 7 stays 7. OR ABORT makes a constraint conflict, such as a
            // duplicate id, throw instead of replacing the row.
            return "INSERT OR ABORT INTO `vccs_config` (`id`,`index`,`merchant_id`,`aid_index`,`pos_impl_option`,`kernel_capabilities`,`emv_app_version`,`emv_tac_default`,`emv_tac_denial`,`emv_tac_online`,`pre_process_indicators`,`additional_tol`,`madatory_tol`,`auth_txn_data_tol`,`terminal_transaction_data`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
         }

         // Placeholder numbers 1 to 15 must follow the column order in createQuery; if the two
         // lists are reordered separately, values land in the wrong columns.
         public void bind(SupportSQLiteStatement stmt, VccsConfigEntity value) {
            boolean[] probes = $jacocoInit();
            // id, index and merchant_id are bound without a null check, and each of the other
            // twelve columns gets the same pattern below: a null getter value binds SQL NULL,
            // otherwise the Long or String is bound.
            stmt.bindLong(1, value.getId());
            probes[2] = true;
            stmt.bindLong(2, value.getIndex());
            probes[3] = true;
            stmt.bindLong(3, value.getMerchantId());
            probes[4] = true;
            if (value.getAidIndex() == null) {
               probes[5] = true;
               stmt.bindNull(4);
               probes[6] = true;
            } else {
               stmt.bindLong(4, value.getAidIndex());
               probes[7] = true;
            }

            if (value.getPosImplOption() == null) {
               probes[8] = true;
               stmt.bindNull(5);
               probes[9] = true;
            } else {
               stmt.bindString(5, value.getPosImplOption());
               probes[10] = true;
            }

            if (value.getKernelCapabilities() == null) {
               probes[11] = true;
               stmt.bindNull(6);
               probes[12] = true;
            } else {
               stmt.bindString(6, value.getKernelCapabilities());
               probes[13] = true;
            }

            if (value.getEmvAppVersion() == null) {
               probes[14] = true;
               stmt.bindNull(7);
               probes[15] = true;
            } else {
               stmt.bindString(7, value.getEmvAppVersion());
               probes[16] = true;
            }

            if (value.getEmvTacDefault() == null) {
               probes[17] = true;
               stmt.bindNull(8);
               probes[18] = true;
            } else {
               stmt.bindString(8, value.getEmvTacDefault());
               probes[19] = true;
            }

            if (value.getEmvTacDenial() == null) {
               probes[20] = true;
               stmt.bindNull(9);
               probes[21] = true;
            } else {
               stmt.bindString(9, value.getEmvTacDenial());
               probes[22] = true;
            }

            if (value.getEmvTacOnline() == null) {
               probes[23] = true;
               stmt.bindNull(10);
               probes[24] = true;
            } else {
               stmt.bindString(10, value.getEmvTacOnline());
               probes[25] = true;
            }

            if (value.getPreProcessIndicators() == null) {
               probes[26] = true;
               stmt.bindNull(11);
               probes[27] = true;
            } else {
               stmt.bindString(11, value.getPreProcessIndicators());
               probes[28] = true;
            }

            if (value.getAdditionalTol() == null) {
               probes[29] = true;
               stmt.bindNull(12);
               probes[30] = true;
            } else {
               stmt.bindString(12, value.getAdditionalTol());
               probes[31] = true;
            }

            if (value.getMadatoryTol() == null) {
               probes[32] = true;
               stmt.bindNull(13);
               probes[33] = true;
            } else {
               stmt.bindString(13, value.getMadatoryTol());
               probes[34] = true;
            }

            if (value.getAuthTxnDataTol() == null) {
               probes[35] = true;
               stmt.bindNull(14);
               probes[36] = true;
            } else {
               stmt.bindString(14, value.getAuthTxnDataTol());
               probes[37] = true;
            }

            if (value.getTerminalTransactionData() == null) {
               probes[38] = true;
               stmt.bindNull(15);
               probes[39] = true;
            } else {
               stmt.bindString(15, value.getTerminalTransactionData());
               probes[40] = true;
            }

            probes[41] = true;
         }

         // Fetches this inner class's probe array on first use and caches it in the static field,
         // so later calls reuse the same array.
         private static boolean[] $jacocoInit() {
            boolean[] probes = $jacocoData;
            if (probes == null) {
               probes = Offline.getProbes(2666574661131284250L, "com/alnolix/ingp/seafconfdb/room/dao/VccsConfigDao_Impl$1", 43);
               $jacocoData = probes;
            }

            return probes;
         }
      };
      probes[1] = true;
      // Anonymous shared statement whose only job is to supply the DELETE text; binding and
      // execution happen in deleteVccsConfig.
      this.__preparedStmtOfDeleteVccsConfig = new SharedSQLiteStatement(__db) {
         private static transient boolean[] $jacocoData;

         {
            boolean[] probes = $jacocoInit();
            probes[0] = true;
         }

         public String createQuery() {
            boolean[] probes = $jacocoInit();
            probes[1] = true;
            // The single placeholder is bound to the merchant id, so every row for that merchant
            // is removed. A merchant with no rows deletes nothing and raises no error.
            return "DELETE FROM vccs_config WHERE merchant_id = ?";
         }

         private static boolean[] $jacocoInit() {
            boolean[] probes = $jacocoData;
            if (probes == null) {
               probes = Offline.getProbes(-5724774666093794033L, "com/alnolix/ingp/seafconfdb/room/dao/VccsConfigDao_Impl$2", 2);
               $jacocoData = probes;
            }

            return probes;
         }
      };
      probes[2] = true;
   }

   /**
    * Inserts one row through the adapter. A failure from the insert, such as an OR ABORT conflict,
    * ends the transaction without marking it successful and is rethrown.
    */
   public void insertVccsConfig(VccsConfigEntity configEntity) {
      boolean[] probes = $jacocoInit();
      // Room's check that this blocking call is not made from inside a suspending transaction on
      // another thread.
      this.__db.assertNotSuspendingTransaction();
      probes[3] = true;
      this.__db.beginTransaction();

      try {
         probes[4] = true;
         this.__insertionAdapterOfVccsConfigEntity.insert(configEntity);
         probes[5] = true;
         // Marks the transaction as successful. endTransaction commits only when this mark is set,
         // so it must come after the insert and before the transaction ends.
         this.__db.setTransactionSuccessful();
         probes[6] = true;
      } catch (Throwable e) {
         this.__db.endTransaction();
         probes[7] = true;
         throw e;
      }

      this.__db.endTransaction();
      probes[8] = true;
   }

   /**
    * Deletes every vccs_config row whose merchant_id matches. The number of rows affected is not
    * returned.
    */
   public void deleteVccsConfig(long merchantId) {
      boolean[] probes = $jacocoInit();
      this.__db.assertNotSuspendingTransaction();
      probes[9] = true;
      // Borrows the shared compiled statement. It is bound before the transaction starts and must
      // be released on both paths so later calls can reuse it.
      SupportSQLiteStatement _stmt = this.__preparedStmtOfDeleteVccsConfig.acquire();
      int _argIndex = 1;
      probes[10] = true;
      _stmt.bindLong(_argIndex, merchantId);
      probes[11] = true;
      this.__db.beginTransaction();

      try {
         probes[12] = true;
         // The affected-row count returned here is discarded.
         _stmt.executeUpdateDelete();
         probes[13] = true;
         this.__db.setTransactionSuccessful();
         probes[14] = true;
      } catch (Throwable e) {
         this.__db.endTransaction();
         probes[16] = true;
         // Releases the statement after ending the transaction and before rethrowing, so a failed
         // delete does not keep the shared statement locked.
         this.__preparedStmtOfDeleteVccsConfig.release(_stmt);
         probes[17] = true;
         throw e;
      }

      this.__db.endTransaction();
      probes[15] = true;
      this.__preparedStmtOfDeleteVccsConfig.release(_stmt);
      probes[18] = true;
   }

   /**
    * Loads all rows for a merchant into new entities. A merchant with no rows yields an empty list
    * rather than null.
    */
   public List<VccsConfigEntity> getVccsConfig(long merchantId) {
      boolean[] probes = $jacocoInit();
      probes[19] = true;
      // Takes a pooled query with one argument slot; it goes back to the pool through release() on
      // both exit paths.
      RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM vccs_config WHERE merchant_id = ?", 1);
      int _argIndex = 1;
      probes[20] = true;
      _statement.bindLong(_argIndex, merchantId);
      probes[21] = true;
      this.__db.assertNotSuspendingTransaction();
      probes[22] = true;
      // The false argument asks DBUtil not to copy the cursor into memory, and the null argument
      // means there is no cancellation signal.
      Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);

      List<VccsConfigEntity> _result;
      try {
         probes[23] = true;
         // Column positions are looked up once by name before the loop, and a missing column
         // throws right away. The rows are then read by position.
         int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
         probes[24] = true;
         int _cursorIndexOfIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "index");
         probes[25] = true;
         int _cursorIndexOfMerchantId = CursorUtil.getColumnIndexOrThrow(_cursor, "merchant_id");
         probes[26] = true;
         int _cursorIndexOfAidIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "aid_index");
         probes[27] = true;
         int _cursorIndexOfPosImplOption = CursorUtil.getColumnIndexOrThrow(_cursor, "pos_impl_option");
         probes[28] = true;
         int _cursorIndexOfKernelCapabilities = CursorUtil.getColumnIndexOrThrow(_cursor, "kernel_capabilities");
         probes[29] = true;
         int _cursorIndexOfEmvAppVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "emv_app_version");
         probes[30] = true;
         int _cursorIndexOfEmvTacDefault = CursorUtil.getColumnIndexOrThrow(_cursor, "emv_tac_default");
         probes[31] = true;
         int _cursorIndexOfEmvTacDenial = CursorUtil.getColumnIndexOrThrow(_cursor, "emv_tac_denial");
         probes[32] = true;
         int _cursorIndexOfEmvTacOnline = CursorUtil.getColumnIndexOrThrow(_cursor, "emv_tac_online");
         probes[33] = true;
         int _cursorIndexOfPreProcessIndicators = CursorUtil.getColumnIndexOrThrow(_cursor, "pre_process_indicators");
         probes[34] = true;
         int _cursorIndexOfAdditionalTol = CursorUtil.getColumnIndexOrThrow(_cursor, "additional_tol");
         probes[35] = true;
         int _cursorIndexOfMadatoryTol = CursorUtil.getColumnIndexOrThrow(_cursor, "madatory_tol");
         probes[36] = true;
         int _cursorIndexOfAuthTxnDataTol = CursorUtil.getColumnIndexOrThrow(_cursor, "auth_txn_data_tol");
         probes[37] = true;
         int _cursorIndexOfTerminalTransactionData = CursorUtil.getColumnIndexOrThrow(_cursor, "terminal_transaction_data");
         probes[38] = true;
         // Presizes the list to the row count. With zero rows the loop body never runs and the
         // empty list is returned.
         _result = new ArrayList<>(_cursor.getCount());
         probes[39] = true;

         while(_cursor.moveToNext()) {
            probes[40] = true;
            long _tmpId = _cursor.getLong(_cursorIndexOfId);
            probes[41] = true;
            long _tmpIndex = _cursor.getLong(_cursorIndexOfIndex);
            probes[42] = true;
            long _tmpMerchantId = _cursor.getLong(_cursorIndexOfMerchantId);
            probes[43] = true;
            Long _tmpAidIndex;
            // Nullable columns are checked with isNull before reading, so a SQL NULL becomes a
            // Java null. The three leading columns are read directly as primitive longs.
            if (_cursor.isNull(_cursorIndexOfAidIndex)) {
               _tmpAidIndex = null;
               probes[44] = true;
            } else {
               _tmpAidIndex = _cursor.getLong(_cursorIndexOfAidIndex);
               probes[45] = true;
            }

            String _tmpPosImplOption;
            if (_cursor.isNull(_cursorIndexOfPosImplOption)) {
               _tmpPosImplOption = null;
               probes[46] = true;
            } else {
               _tmpPosImplOption = _cursor.getString(_cursorIndexOfPosImplOption);
               probes[47] = true;
            }

            String _tmpKernelCapabilities;
            if (_cursor.isNull(_cursorIndexOfKernelCapabilities)) {
               _tmpKernelCapabilities = null;
               probes[48] = true;
            } else {
               _tmpKernelCapabilities = _cursor.getString(_cursorIndexOfKernelCapabilities);
               probes[49] = true;
            }

            String _tmpEmvAppVersion;
            if (_cursor.isNull(_cursorIndexOfEmvAppVersion)) {
               _tmpEmvAppVersion = null;
               probes[50] = true;
            } else {
               _tmpEmvAppVersion = _cursor.getString(_cursorIndexOfEmvAppVersion);
               probes[51] = true;
            }

            String _tmpEmvTacDefault;
            if (_cursor.isNull(_cursorIndexOfEmvTacDefault)) {
               _tmpEmvTacDefault = null;
               probes[52] = true;
            } else {
               _tmpEmvTacDefault = _cursor.getString(_cursorIndexOfEmvTacDefault);
               probes[53] = true;
            }

            String _tmpEmvTacDenial;
            if (_cursor.isNull(_cursorIndexOfEmvTacDenial)) {
               _tmpEmvTacDenial = null;
               probes[54] = true;
            } else {
               _tmpEmvTacDenial = _cursor.getString(_cursorIndexOfEmvTacDenial);
               probes[55] = true;
            }

            String _tmpEmvTacOnline;
            if (_cursor.isNull(_cursorIndexOfEmvTacOnline)) {
               _tmpEmvTacOnline = null;
               probes[56] = true;
            } else {
               _tmpEmvTacOnline = _cursor.getString(_cursorIndexOfEmvTacOnline);
               probes[57] = true;
            }

            String _tmpPreProcessIndicators;
            if (_cursor.isNull(_cursorIndexOfPreProcessIndicators)) {
               _tmpPreProcessIndicators = null;
               probes[58] = true;
            } else {
               _tmpPreProcessIndicators = _cursor.getString(_cursorIndexOfPreProcessIndicators);
               probes[59] = true;
            }

            String _tmpAdditionalTol;
            if (_cursor.isNull(_cursorIndexOfAdditionalTol)) {
               _tmpAdditionalTol = null;
               probes[60] = true;
            } else {
               _tmpAdditionalTol = _cursor.getString(_cursorIndexOfAdditionalTol);
               probes[61] = true;
            }

            String _tmpMadatoryTol;
            if (_cursor.isNull(_cursorIndexOfMadatoryTol)) {
               _tmpMadatoryTol = null;
               probes[62] = true;
            } else {
               _tmpMadatoryTol = _cursor.getString(_cursorIndexOfMadatoryTol);
               probes[63] = true;
            }

            String _tmpAuthTxnDataTol;
            if (_cursor.isNull(_cursorIndexOfAuthTxnDataTol)) {
               _tmpAuthTxnDataTol = null;
               probes[64] = true;
            } else {
               _tmpAuthTxnDataTol = _cursor.getString(_cursorIndexOfAuthTxnDataTol);
               probes[65] = true;
            }

            String _tmpTerminalTransactionData;
            if (_cursor.isNull(_cursorIndexOfTerminalTransactionData)) {
               _tmpTerminalTransactionData = null;
               probes[66] = true;
            } else {
               _tmpTerminalTransactionData = _cursor.getString(_cursorIndexOfTerminalTransactionData);
               probes[67] = true;
            }

            // Constructor arguments follow the same fifteen-column order used by the INSERT.
            VccsConfigEntity _item = new VccsConfigEntity(_tmpId, _tmpIndex, _tmpMerchantId, _tmpAidIndex, _tmpPosImplOption, _tmpKernelCapabilities, _tmpEmvAppVersion, _tmpEmvTacDefault, _tmpEmvTacDenial, _tmpEmvTacOnline, _tmpPreProcessIndicators, _tmpAdditionalTol, _tmpMadatoryTol, _tmpAuthTxnDataTol, _tmpTerminalTransactionData);
            probes[68] = true;
            _result.add(_item);
            probes[69] = true;
         }

         probes[70] = true;
      } catch (Throwable e) {
         // On any failure while reading, the cursor is closed and the query is returned to its
         // pool before the exception propagates.
         _cursor.close();
         probes[73] = true;
         _statement.release();
         probes[74] = true;
         throw e;
      }

      _cursor.close();
      probes[71] = true;
      _statement.release();
      probes[72] = true;
      return _result;
   }

   /**
    * Runs the same SELECT but returns the live cursor without reading it; the caller owns it and
    * must close it.
    */
   public Cursor getVccsConfigCursor(long merchantId) {
      boolean[] probes = $jacocoInit();
      probes[75] = true;
      RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM vccs_config WHERE merchant_id = ?", 1);
      int _argIndex = 1;
      probes[76] = true;
      _statement.bindLong(_argIndex, merchantId);
      probes[77] = true;
      // Unlike getVccsConfig, this goes straight through RoomDatabase.query and does not use
      // DBUtil or the suspending-transaction check.
      Cursor _tmpResult = this.__db.query(_statement);
      probes[78] = true;
      return _tmpResult;
   }

   /**
    * This DAO uses no type converters, so the list is always empty.
    */
   public static List<Class<?>> getRequiredConverters() {
      boolean[] probes = $jacocoInit();
      List list = Collections.emptyList();
      probes[79] = true;
      return list;
   }

   /**
    * Lazily loads and caches the outer class's probe array. The anonymous classes above keep their
    * own separate arrays.
    */
   private static boolean[] $jacocoInit() {
      boolean[] probes = $jacocoData;
      if (probes == null) {
         probes = Offline.getProbes(-514507823677936475L, "com/alnolix/ingp/seafconfdb/room/dao/VccsConfigDao_Impl", 80);
         $jacocoData = probes;
      }

      return probes;
   }
}
