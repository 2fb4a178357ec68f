/*
 * Inserts, deletes and loads rows of the terminal_config table by merchant id, converting between
 * table columns and TerminalConfigEntity objects. Writes go through an insertion adapter whose
 * bind step maps each entity getter onto one of 48 numbered placeholders. Along the way it turns
 * Boolean flags into 0/1 and enum-typed settings into strings through a shared ConfigConverter;
 * reads undo the same mapping column by column. Insert and delete each run in their own
 * transaction on the RoomDatabase passed to the constructor, and delete reuses one shared
 * statement that is acquired and released around each call. Queries return either a fully built
 * list or a live cursor that the caller must close.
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

import com.alnolix.ingp.seafconfdb.record.TerminalConfigRecord;
import com.alnolix.ingp.seafconfdb.room.ConfigConverter;
import com.alnolix.ingp.seafconfdb.room.entity.TerminalConfigEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Implements TerminalConfigDao directly against the RoomDatabase with hand-written SQL and
 * binding. All state is set once in the constructor and never reassigned, so one instance can
 * serve many calls. The insert, delete and list-query paths each assert that no suspending
 * transaction is active before they touch the database.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class TerminalConfigDao_Impl implements TerminalConfigDao {
  // Database handle shared by every method here. It is the source of transactions, compiled
  // statements and query cursors, so all work from this object runs against the same connection
  // pool.
  private final RoomDatabase __db;

  // Holds the INSERT statement and the bind routine for one entity. insertTerminalConfig relies on
  // it to compile the SQL and fill the 48 placeholders for each row it writes.
  private final EntityInsertionAdapter<TerminalConfigEntity> __insertionAdapterOfTerminalConfigEntity;

  // Reusable DELETE-by-merchant statement. Callers must pair each acquire() with a release();
  // otherwise the shared statement is never handed back for the next delete.
  private final SharedSQLiteStatement __deleteStatement;

  // One converter instance serves both directions. The bind routine calls its from* methods to
  // turn enum-typed values into column strings, and getTerminalConfig calls the matching to*
  // methods to turn those strings back, so both paths must agree on the string form.
  final ConfigConverter __configConverter = new ConfigConverter();

  // Builds the two statement holders around the given database; no SQL runs here. The queries are
  // only compiled and executed when the insert or delete methods use them.
  public TerminalConfigDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfTerminalConfigEntity = new EntityInsertionAdapter<TerminalConfigEntity>(__db) {
      @Override
      public String createQuery() {
        // The column list and the VALUES list both have 48 entries, and placeholder N always
        // receives the value for column N. Adding, removing or reordering a column means changing
        // this list, the bind slot numbers below and the read code together. nullif(?, 0) turns an
        // id of 0 into NULL, so an entity built with id 0 inserts with a NULL id; for an INTEGER
        // PRIMARY KEY column SQLite then picks the key itself. OR ABORT makes a constraint
        // conflict fail the statement instead of replacing or ignoring the row.
        return "INSERT OR ABORT INTO `terminal_config` (`id`,`index`,`merchant_id`,`profile_id`,`default_currency_index`,`manual_entry_enabled`,`clear_batch_enabled`,`view_transactions_enabled`,`receipt_header_line_1`,`receipt_header_line_2`,`receipt_header_line_3`,`receipt_header_line_4`,`receipt_header_line_5`,`print_customer_copy`,`print_bank_copy`,`print_decline_message`,`pre_auth_clear_policy`,`pre_auth_max_age`,`pre_auth_completion_allowed_variance`,`admin_password`,`supervisor_password`,`manager_password`,`void_pwd_level`,`refund_pwd_level`,`offline_pwd_level`,`moto_pwd_level`,`adjust_pwd_level`,`settlement_pwd_level`,`clear_batch_pwd_level`,`view_txn_pwd_level`,`terminal_id_mask`,`merchant_id_mask`,`tip_processing_mode`,`tip_adjust_max_number`,`tip_adjust_max_variance`,`piggyback_advices_enabled`,`auto_settle_type`,`daily_time_auto_settle`,`retry_card_counter`,`card_data_input_capability`,`cardholder_authentication_capability`,`card_capture_capability`,`operating_environment`,`card_data_output_capability`,`terminal_output_capability`,`pin_output_capability`,`online_pin_encryption`,`draft_capture`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TerminalConfigEntity value) {
        // Slot 1 feeds the nullif wrapper: id 7 is stored as 7, while id 0 becomes NULL as
        // described in the SQL.
        stmt.bindLong(1, value.getId());
        // index and merchant id are primitive longs and always bound. They can never be NULL in
        // this path, unlike most of the columns that follow.
        stmt.bindLong(2, value.getIndex());
        stmt.bindLong(3, value.getMerchantId());
        // Nullable strings follow one pattern: a null getter result binds SQL NULL, and anything
        // else binds the text unchanged. The same pattern applies later to the receipt lines,
        // passwords, masks and daily settle time.
        if (value.getProfileId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getProfileId());
        }
        // Nullable Long columns bind NULL for null, otherwise the unboxed value, e.g. a currency
        // index of 3 binds as the integer 3.
        if (value.getDefaultCurrencyIndex() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.getDefaultCurrencyIndex());
        }
        // Tri-state flag encoding: true becomes 1, false becomes 0 and null becomes NULL. The read
        // path maps any non-zero value back to true, so a stored 1 returns true and NULL returns
        // null, keeping all three states distinct.
        final Integer _tmp;
        if (value.getManualEntryEnabled() == null) {
          _tmp = null;
        } else {
          _tmp = value.getManualEntryEnabled() ? 1 : 0;
        }
        if (_tmp == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, _tmp);
        }
        // Same tri-state 0/1/NULL encoding as manual entry, written to slot 7.
        final Integer _tmp_1;
        if (value.getClearBatchEnabled() == null) {
          _tmp_1 = null;
        } else {
          _tmp_1 = value.getClearBatchEnabled() ? 1 : 0;
        }
        if (_tmp_1 == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, _tmp_1);
        }
        // Same tri-state encoding, written to slot 8.
        final Integer _tmp_2;
        if (value.getViewTransactionsEnabled() == null) {
          _tmp_2 = null;
        } else {
          _tmp_2 = value.getViewTransactionsEnabled() ? 1 : 0;
        }
        if (_tmp_2 == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, _tmp_2);
        }
        // The five receipt header lines occupy slots 9 to 13 in order. Each one is independently
        // nullable, so a header with only two lines set stores NULL in the remaining three.
        if (value.getReceiptHeaderLine1() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getReceiptHeaderLine1());
        }
        if (value.getReceiptHeaderLine2() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getReceiptHeaderLine2());
        }
        if (value.getReceiptHeaderLine3() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getReceiptHeaderLine3());
        }
        if (value.getReceiptHeaderLine4() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getReceiptHeaderLine4());
        }
        if (value.getReceiptHeaderLine5() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getReceiptHeaderLine5());
        }
        // The three printing flags in slots 14 to 16 reuse the 0/1/NULL encoding.
        final Integer _tmp_3;
        if (value.getPrintCustomerCopy() == null) {
          _tmp_3 = null;
        } else {
          _tmp_3 = value.getPrintCustomerCopy() ? 1 : 0;
        }
        if (_tmp_3 == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindLong(14, _tmp_3);
        }
        final Integer _tmp_4;
        if (value.getPrintBankCopy() == null) {
          _tmp_4 = null;
        } else {
          _tmp_4 = value.getPrintBankCopy() ? 1 : 0;
        }
        if (_tmp_4 == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindLong(15, _tmp_4);
        }
        final Integer _tmp_5;
        if (value.getPrintDeclineMessage() == null) {
          _tmp_5 = null;
        } else {
          _tmp_5 = value.getPrintDeclineMessage() ? 1 : 0;
        }
        if (_tmp_5 == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindLong(16, _tmp_5);
        }
        // Enum-typed settings go through the converter first. Whatever string it returns is
        // stored, and a null result from the converter binds NULL. The column therefore holds the
        // converter's text form, not an ordinal.
        final String _tmp_6 = __configConverter.fromPreAuthClearPolicy(value.getPreAuthClearPolicy());
        if (_tmp_6 == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, _tmp_6);
        }
        // Pre-auth age and allowed variance are nullable Longs bound as integers in slots 18 and
        // 19.
        if (value.getPreAuthMaxAge() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindLong(18, value.getPreAuthMaxAge());
        }
        if (value.getPreAuthCompletionAllowedVariance() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindLong(19, value.getPreAuthCompletionAllowedVariance());
        }
        // The three passwords in slots 20 to 22 are bound as the exact strings the entity holds;
        // no transformation happens in this class.
        if (value.getAdminPassword() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getAdminPassword());
        }
        if (value.getSupervisorPassword() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getSupervisorPassword());
        }
        if (value.getManagerPassword() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.getManagerPassword());
        }
        // Eight per-operation password levels fill slots 23 to 30, all through the same
        // fromPasswordLevel conversion. Each uses its own temporary, so the slot number is the
        // only thing tying a value to its column.
        final String _tmp_7 = __configConverter.fromPasswordLevel(value.getVoidPwdLevel());
        if (_tmp_7 == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, _tmp_7);
        }
        final String _tmp_8 = __configConverter.fromPasswordLevel(value.getRefundPwdLevel());
        if (_tmp_8 == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, _tmp_8);
        }
        final String _tmp_9 = __configConverter.fromPasswordLevel(value.getOfflinePwdLevel());
        if (_tmp_9 == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindString(25, _tmp_9);
        }
        final String _tmp_10 = __configConverter.fromPasswordLevel(value.getMotoPwdLevel());
        if (_tmp_10 == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindString(26, _tmp_10);
        }
        final String _tmp_11 = __configConverter.fromPasswordLevel(value.getAdjustPwdLevel());
        if (_tmp_11 == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindString(27, _tmp_11);
        }
        final String _tmp_12 = __configConverter.fromPasswordLevel(value.getSettlementPwdLevel());
        if (_tmp_12 == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindString(28, _tmp_12);
        }
        final String _tmp_13 = __configConverter.fromPasswordLevel(value.getClearBatchPwdLevel());
        if (_tmp_13 == null) {
          stmt.bindNull(29);
        } else {
          stmt.bindString(29, _tmp_13);
        }
        final String _tmp_14 = __configConverter.fromPasswordLevel(value.getViewTxnPwdLevel());
        if (_tmp_14 == null) {
          stmt.bindNull(30);
        } else {
          stmt.bindString(30, _tmp_14);
        }
        // Terminal and merchant id masks are plain nullable strings in slots 31 and 32.
        if (value.getTerminalIdMask() == null) {
          stmt.bindNull(31);
        } else {
          stmt.bindString(31, value.getTerminalIdMask());
        }
        if (value.getMerchantIdMask() == null) {
          stmt.bindNull(32);
        } else {
          stmt.bindString(32, value.getMerchantIdMask());
        }
        // Tip mode goes through the converter into slot 33; the two tip adjust limits that follow
        // are nullable Longs in slots 34 and 35.
        final String _tmp_15 = __configConverter.fromTipProcessingMode(value.getTipProcessingMode());
        if (_tmp_15 == null) {
          stmt.bindNull(33);
        } else {
          stmt.bindString(33, _tmp_15);
        }
        if (value.getTipAdjustMaxNumber() == null) {
          stmt.bindNull(34);
        } else {
          stmt.bindLong(34, value.getTipAdjustMaxNumber());
        }
        if (value.getTipAdjustMaxVariance() == null) {
          stmt.bindNull(35);
        } else {
          stmt.bindLong(35, value.getTipAdjustMaxVariance());
        }
        // Piggyback advice flag, 0/1/NULL encoded into slot 36.
        final Integer _tmp_16;
        if (value.getPiggybackAdvicesEnabled() == null) {
          _tmp_16 = null;
        } else {
          _tmp_16 = value.getPiggybackAdvicesEnabled() ? 1 : 0;
        }
        if (_tmp_16 == null) {
          stmt.bindNull(36);
        } else {
          stmt.bindLong(36, _tmp_16);
        }
        // Auto-settle type is converted to text for slot 37, while the daily settle time in slot
        // 38 is stored as the entity's raw string with no parsing.
        final String _tmp_17 = __configConverter.fromAutoSettleType(value.getAutoSettleType());
        if (_tmp_17 == null) {
          stmt.bindNull(37);
        } else {
          stmt.bindString(37, _tmp_17);
        }
        if (value.getDailyTimeAutoSettle() == null) {
          stmt.bindNull(38);
        } else {
          stmt.bindString(38, value.getDailyTimeAutoSettle());
        }
        // Retry counter is a nullable Long in slot 39.
        if (value.getRetryCardCounter() == null) {
          stmt.bindNull(39);
        } else {
          stmt.bindLong(39, value.getRetryCardCounter());
        }
        // Slots 40 to 48 hold the capability and environment settings. Each passes through its own
        // converter method and falls back to NULL when the converter yields null.
        final String _tmp_18 = __configConverter.fromCardDataInputCapability(value.getCardDataInputCapability());
        if (_tmp_18 == null) {
          stmt.bindNull(40);
        } else {
          stmt.bindString(40, _tmp_18);
        }
        final String _tmp_19 = __configConverter.fromCardholderAuthenticationCapability(value.getCardholderAuthenticationCapability());
        if (_tmp_19 == null) {
          stmt.bindNull(41);
        } else {
          stmt.bindString(41, _tmp_19);
        }
        final String _tmp_20 = __configConverter.fromCardCaptureCapability(value.getCardCaptureCapability());
        if (_tmp_20 == null) {
          stmt.bindNull(42);
        } else {
          stmt.bindString(42, _tmp_20);
        }
        final String _tmp_21 = __configConverter.fromOperatingEnvironment(value.getOperatingEnvironment());
        if (_tmp_21 == null) {
          stmt.bindNull(43);
        } else {
          stmt.bindString(43, _tmp_21);
        }
        final String _tmp_22 = __configConverter.fromCardDataOutputCapability(value.getCardDataOutputCapability());
        if (_tmp_22 == null) {
          stmt.bindNull(44);
        } else {
          stmt.bindString(44, _tmp_22);
        }
        final String _tmp_23 = __configConverter.fromTerminalOutputCapability(value.getTerminalOutputCapability());
        if (_tmp_23 == null) {
          stmt.bindNull(45);
        } else {
          stmt.bindString(45, _tmp_23);
        }
        // The pin-capture value is written to slot 46, whose column is named
        // pin_output_capability. The read path takes that same column back into the pin-capture
        // field, so a value round-trips unchanged.
        final String _tmp_24 = __configConverter.fromPinCaptureCapability(value.getPinCaptureCapability());
        if (_tmp_24 == null) {
          stmt.bindNull(46);
        } else {
          stmt.bindString(46, _tmp_24);
        }
        final String _tmp_25 = __configConverter.fromOnlinePinEncryption(value.getOnlinePinEncryption());
        if (_tmp_25 == null) {
          stmt.bindNull(47);
        } else {
          stmt.bindString(47, _tmp_25);
        }
        final String _tmp_26 = __configConverter.fromDraftCapture(value.getDraftCapture());
        if (_tmp_26 == null) {
          stmt.bindNull(48);
        } else {
          stmt.bindString(48, _tmp_26);
        }
      }
    };
    // Deletes every row whose merchant_id equals the single bound argument, not just one row.
    this.__deleteStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM terminal_config WHERE merchant_id = ?";
        return _query;
      }
    };
  }

  // Writes one entity as a new row inside its own transaction.
  @Override
  public void insertTerminalConfig(final TerminalConfigEntity terminalConfig) {
    // Throws if called from within a suspending transaction, before any transaction is opened
    // here.
    __db.assertNotSuspendingTransaction();
    // setTransactionSuccessful is reached only if the insert returns normally. If it throws, for
    // example on an OR ABORT constraint failure, endTransaction in the finally block rolls back
    // and the exception still reaches the caller.
    __db.beginTransaction();
    try {
      __insertionAdapterOfTerminalConfigEntity.insert(terminalConfig);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Removes all configuration rows for the merchant. If no row matches, the update affects zero
  // rows and the method returns normally.
  @Override
  public void deleteTerminalConfig(final long merchantId) {
    __db.assertNotSuspendingTransaction();
    // Takes the shared statement and binds the merchant id to its only placeholder. The finally
    // block releases it after the transaction ends, so it is returned even when the delete throws.
    final SupportSQLiteStatement _stmt = __deleteStatement.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, merchantId);
    __db.beginTransaction();
    try {
      // The count of deleted rows returned here is discarded; callers cannot tell how many rows
      // were removed.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __deleteStatement.release(_stmt);
    }
  }

  // Returns one entity per matching row in cursor order. No match gives an empty list rather than
  // null, and several rows for the same merchant all appear in the list.
  @Override
  public List<TerminalConfigEntity> getTerminalConfig(final long merchantId) {
    final String _sql = "SELECT * FROM terminal_config WHERE merchant_id = ?";
    // Obtains a query object sized for one argument, then binds the merchant id to it. It must be
    // released once the cursor is done, which the finally block below does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, merchantId);
    __db.assertNotSuspendingTransaction();
    // Runs the query without copying the cursor into memory and without a cancellation signal, so
    // rows are read straight from the database cursor.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are resolved once by name before the loop and reused for every row. A
      // missing column throws here, before any entity is built, and because of the name lookup the
      // SELECT * column order does not matter.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "index");
      final int _cursorIndexOfMerchantId = CursorUtil.getColumnIndexOrThrow(_cursor, "merchant_id");
      final int _cursorIndexOfProfileId = CursorUtil.getColumnIndexOrThrow(_cursor, "profile_id");
      final int _cursorIndexOfDefaultCurrencyIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "default_currency_index");
      final int _cursorIndexOfManualEntryEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "manual_entry_enabled");
      final int _cursorIndexOfClearBatchEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "clear_batch_enabled");
      final int _cursorIndexOfViewTransactionsEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "view_transactions_enabled");
      final int _cursorIndexOfReceiptHeaderLine1 = CursorUtil.getColumnIndexOrThrow(_cursor, "receipt_header_line_1");
      final int _cursorIndexOfReceiptHeaderLine2 = CursorUtil.getColumnIndexOrThrow(_cursor, "receipt_header_line_2");
      final int _cursorIndexOfReceiptHeaderLine3 = CursorUtil.getColumnIndexOrThrow(_cursor, "receipt_header_line_3");
      final int _cursorIndexOfReceiptHeaderLine4 = CursorUtil.getColumnIndexOrThrow(_cursor, "receipt_header_line_4");
      final int _cursorIndexOfReceiptHeaderLine5 = CursorUtil.getColumnIndexOrThrow(_cursor, "receipt_header_line_5");
      final int _cursorIndexOfPrintCustomerCopy = CursorUtil.getColumnIndexOrThrow(_cursor, "print_customer_copy");
      final int _cursorIndexOfPrintBankCopy = CursorUtil.getColumnIndexOrThrow(_cursor, "print_bank_copy");
      final int _cursorIndexOfPrintDeclineMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "print_decline_message");
      final int _cursorIndexOfPreAuthClearPolicy = CursorUtil.getColumnIndexOrThrow(_cursor, "pre_auth_clear_policy");
      final int _cursorIndexOfPreAuthMaxAge = CursorUtil.getColumnIndexOrThrow(_cursor, "pre_auth_max_age");
      final int _cursorIndexOfPreAuthCompletionAllowedVariance = CursorUtil.getColumnIndexOrThrow(_cursor, "pre_auth_completion_allowed_variance");
      final int _cursorIndexOfAdminPassword = CursorUtil.getColumnIndexOrThrow(_cursor, "admin_password");
      final int _cursorIndexOfSupervisorPassword = CursorUtil.getColumnIndexOrThrow(_cursor, "supervisor_password");
      final int _cursorIndexOfManagerPassword = CursorUtil.getColumnIndexOrThrow(_cursor, "manager_password");
      final int _cursorIndexOfVoidPwdLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "void_pwd_level");
      final int _cursorIndexOfRefundPwdLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "refund_pwd_level");
      final int _cursorIndexOfOfflinePwdLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "offline_pwd_level");
      final int _cursorIndexOfMotoPwdLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "moto_pwd_level");
      final int _cursorIndexOfAdjustPwdLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "adjust_pwd_level");
      final int _cursorIndexOfSettlementPwdLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "settlement_pwd_level");
      final int _cursorIndexOfClearBatchPwdLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "clear_batch_pwd_level");
      final int _cursorIndexOfViewTxnPwdLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "view_txn_pwd_level");
      final int _cursorIndexOfTerminalIdMask = CursorUtil.getColumnIndexOrThrow(_cursor, "terminal_id_mask");
      final int _cursorIndexOfMerchantIdMask = CursorUtil.getColumnIndexOrThrow(_cursor, "merchant_id_mask");
      final int _cursorIndexOfTipProcessingMode = CursorUtil.getColumnIndexOrThrow(_cursor, "tip_processing_mode");
      final int _cursorIndexOfTipAdjustMaxNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "tip_adjust_max_number");
      final int _cursorIndexOfTipAdjustMaxVariance = CursorUtil.getColumnIndexOrThrow(_cursor, "tip_adjust_max_variance");
      final int _cursorIndexOfPiggybackAdvicesEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "piggyback_advices_enabled");
      final int _cursorIndexOfAutoSettleType = CursorUtil.getColumnIndexOrThrow(_cursor, "auto_settle_type");
      final int _cursorIndexOfDailyTimeAutoSettle = CursorUtil.getColumnIndexOrThrow(_cursor, "daily_time_auto_settle");
      final int _cursorIndexOfRetryCardCounter = CursorUtil.getColumnIndexOrThrow(_cursor, "retry_card_counter");
      final int _cursorIndexOfCardDataInputCapability = CursorUtil.getColumnIndexOrThrow(_cursor, "card_data_input_capability");
      final int _cursorIndexOfCardholderAuthenticationCapability = CursorUtil.getColumnIndexOrThrow(_cursor, "cardholder_authentication_capability");
      final int _cursorIndexOfCardCaptureCapability = CursorUtil.getColumnIndexOrThrow(_cursor, "card_capture_capability");
      final int _cursorIndexOfOperatingEnvironment = CursorUtil.getColumnIndexOrThrow(_cursor, "operating_environment");
      final int _cursorIndexOfCardDataOutputCapability = CursorUtil.getColumnIndexOrThrow(_cursor, "card_data_output_capability");
      final int _cursorIndexOfTerminalOutputCapability = CursorUtil.getColumnIndexOrThrow(_cursor, "terminal_output_capability");
      final int _cursorIndexOfPinCaptureCapability = CursorUtil.getColumnIndexOrThrow(_cursor, "pin_output_capability");
      final int _cursorIndexOfOnlinePinEncryption = CursorUtil.getColumnIndexOrThrow(_cursor, "online_pin_encryption");
      final int _cursorIndexOfDraftCapture = CursorUtil.getColumnIndexOrThrow(_cursor, "draft_capture");
      // The list is pre-sized to the cursor's row count, so adding the rows does not reallocate
      // it.
      final List<TerminalConfigEntity> _result = new ArrayList<TerminalConfigEntity>(_cursor.getCount());
      // moveToNext starts before the first row and returns false once the rows are used up. An
      // empty result therefore skips the loop entirely.
      while (_cursor.moveToNext()) {
        final TerminalConfigEntity _item;
        final long _tmpId;
        // id, index and merchant id are read as primitive longs with no NULL check, matching the
        // bind side, which always writes them.
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final long _tmpIndex;
        _tmpIndex = _cursor.getLong(_cursorIndexOfIndex);
        final long _tmpMerchantId;
        _tmpMerchantId = _cursor.getLong(_cursorIndexOfMerchantId);
        // Every nullable column is checked with isNull first, so SQL NULL becomes Java null
        // instead of a default such as 0 or an empty string.
        final String _tmpProfileId;
        if (_cursor.isNull(_cursorIndexOfProfileId)) {
          _tmpProfileId = null;
        } else {
          _tmpProfileId = _cursor.getString(_cursorIndexOfProfileId);
        }
        final Long _tmpDefaultCurrencyIndex;
        if (_cursor.isNull(_cursorIndexOfDefaultCurrencyIndex)) {
          _tmpDefaultCurrencyIndex = null;
        } else {
          _tmpDefaultCurrencyIndex = _cursor.getLong(_cursorIndexOfDefaultCurrencyIndex);
        }
        // Boolean decoding in two steps: NULL becomes a null Integer and then a null Boolean, and
        // otherwise any non-zero value is true. For example, 1 gives true, 0 gives false and 5
        // also gives true.
        final Boolean _tmpManualEntryEnabled;
        final Integer _tmp;
        if (_cursor.isNull(_cursorIndexOfManualEntryEnabled)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfManualEntryEnabled);
        }
        if (_tmp == null) {
          _tmpManualEntryEnabled = null;
        } else {
          _tmpManualEntryEnabled = _tmp != 0;
        }
        final Boolean _tmpClearBatchEnabled;
        final Integer _tmp_1;
        if (_cursor.isNull(_cursorIndexOfClearBatchEnabled)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getInt(_cursorIndexOfClearBatchEnabled);
        }
        if (_tmp_1 == null) {
          _tmpClearBatchEnabled = null;
        } else {
          _tmpClearBatchEnabled = _tmp_1 != 0;
        }
        final Boolean _tmpViewTransactionsEnabled;
        final Integer _tmp_2;
        if (_cursor.isNull(_cursorIndexOfViewTransactionsEnabled)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getInt(_cursorIndexOfViewTransactionsEnabled);
        }
        if (_tmp_2 == null) {
          _tmpViewTransactionsEnabled = null;
        } else {
          _tmpViewTransactionsEnabled = _tmp_2 != 0;
        }
        // The five receipt header strings are read back in the same nullable way they were
        // written.
        final String _tmpReceiptHeaderLine1;
        if (_cursor.isNull(_cursorIndexOfReceiptHeaderLine1)) {
          _tmpReceiptHeaderLine1 = null;
        } else {
          _tmpReceiptHeaderLine1 = _cursor.getString(_cursorIndexOfReceiptHeaderLine1);
        }
        final String _tmpReceiptHeaderLine2;
        if (_cursor.isNull(_cursorIndexOfReceiptHeaderLine2)) {
          _tmpReceiptHeaderLine2 = null;
        } else {
          _tmpReceiptHeaderLine2 = _cursor.getString(_cursorIndexOfReceiptHeaderLine2);
        }
        final String _tmpReceiptHeaderLine3;
        if (_cursor.isNull(_cursorIndexOfReceiptHeaderLine3)) {
          _tmpReceiptHeaderLine3 = null;
        } else {
          _tmpReceiptHeaderLine3 = _cursor.getString(_cursorIndexOfReceiptHeaderLine3);
        }
        final String _tmpReceiptHeaderLine4;
        if (_cursor.isNull(_cursorIndexOfReceiptHeaderLine4)) {
          _tmpReceiptHeaderLine4 = null;
        } else {
          _tmpReceiptHeaderLine4 = _cursor.getString(_cursorIndexOfReceiptHeaderLine4);
        }
        final String _tmpReceiptHeaderLine5;
        if (_cursor.isNull(_cursorIndexOfReceiptHeaderLine5)) {
          _tmpReceiptHeaderLine5 = null;
        } else {
          _tmpReceiptHeaderLine5 = _cursor.getString(_cursorIndexOfReceiptHeaderLine5);
        }
        // The three print flags decode with the same NULL/zero/non-zero rule.
        final Boolean _tmpPrintCustomerCopy;
        final Integer _tmp_3;
        if (_cursor.isNull(_cursorIndexOfPrintCustomerCopy)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getInt(_cursorIndexOfPrintCustomerCopy);
        }
        if (_tmp_3 == null) {
          _tmpPrintCustomerCopy = null;
        } else {
          _tmpPrintCustomerCopy = _tmp_3 != 0;
        }
        final Boolean _tmpPrintBankCopy;
        final Integer _tmp_4;
        if (_cursor.isNull(_cursorIndexOfPrintBankCopy)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getInt(_cursorIndexOfPrintBankCopy);
        }
        if (_tmp_4 == null) {
          _tmpPrintBankCopy = null;
        } else {
          _tmpPrintBankCopy = _tmp_4 != 0;
        }
        final Boolean _tmpPrintDeclineMessage;
        final Integer _tmp_5;
        if (_cursor.isNull(_cursorIndexOfPrintDeclineMessage)) {
          _tmp_5 = null;
        } else {
          _tmp_5 = _cursor.getInt(_cursorIndexOfPrintDeclineMessage);
        }
        if (_tmp_5 == null) {
          _tmpPrintDeclineMessage = null;
        } else {
          _tmpPrintDeclineMessage = _tmp_5 != 0;
        }
        // Enum-typed columns are read as text, or null for NULL, and the converter always decides
        // the final value. That includes the null case, since the converter is called even when
        // the column is NULL.
        final TerminalConfigRecord.PreAuthClearPolicy _tmpPreAuthClearPolicy;
        final String _tmp_6;
        if (_cursor.isNull(_cursorIndexOfPreAuthClearPolicy)) {
          _tmp_6 = null;
        } else {
          _tmp_6 = _cursor.getString(_cursorIndexOfPreAuthClearPolicy);
        }
        _tmpPreAuthClearPolicy = __configConverter.toPreAuthClearPolicy(_tmp_6);
        // Pre-auth age and variance come back as boxed Longs so that NULL stays distinguishable
        // from 0.
        final Long _tmpPreAuthMaxAge;
        if (_cursor.isNull(_cursorIndexOfPreAuthMaxAge)) {
          _tmpPreAuthMaxAge = null;
        } else {
          _tmpPreAuthMaxAge = _cursor.getLong(_cursorIndexOfPreAuthMaxAge);
        }
        final Long _tmpPreAuthCompletionAllowedVariance;
        if (_cursor.isNull(_cursorIndexOfPreAuthCompletionAllowedVariance)) {
          _tmpPreAuthCompletionAllowedVariance = null;
        } else {
          _tmpPreAuthCompletionAllowedVariance = _cursor.getLong(_cursorIndexOfPreAuthCompletionAllowedVariance);
        }
        // The passwords come back exactly as stored, with null for NULL.
        final String _tmpAdminPassword;
        if (_cursor.isNull(_cursorIndexOfAdminPassword)) {
          _tmpAdminPassword = null;
        } else {
          _tmpAdminPassword = _cursor.getString(_cursorIndexOfAdminPassword);
        }
        final String _tmpSupervisorPassword;
        if (_cursor.isNull(_cursorIndexOfSupervisorPassword)) {
          _tmpSupervisorPassword = null;
        } else {
          _tmpSupervisorPassword = _cursor.getString(_cursorIndexOfSupervisorPassword);
        }
        final String _tmpManagerPassword;
        if (_cursor.isNull(_cursorIndexOfManagerPassword)) {
          _tmpManagerPassword = null;
        } else {
          _tmpManagerPassword = _cursor.getString(_cursorIndexOfManagerPassword);
        }
        // The eight password levels from void through view-transactions each decode through
        // toPasswordLevel, mirroring slots 23 to 30 of the insert.
        final TerminalConfigRecord.PasswordLevel _tmpVoidPwdLevel;
        final String _tmp_7;
        if (_cursor.isNull(_cursorIndexOfVoidPwdLevel)) {
          _tmp_7 = null;
        } else {
          _tmp_7 = _cursor.getString(_cursorIndexOfVoidPwdLevel);
        }
        _tmpVoidPwdLevel = __configConverter.toPasswordLevel(_tmp_7);
        final TerminalConfigRecord.PasswordLevel _tmpRefundPwdLevel;
        final String _tmp_8;
        if (_cursor.isNull(_cursorIndexOfRefundPwdLevel)) {
          _tmp_8 = null;
        } else {
          _tmp_8 = _cursor.getString(_cursorIndexOfRefundPwdLevel);
        }
        _tmpRefundPwdLevel = __configConverter.toPasswordLevel(_tmp_8);
        final TerminalConfigRecord.PasswordLevel _tmpOfflinePwdLevel;
        final String _tmp_9;
        if (_cursor.isNull(_cursorIndexOfOfflinePwdLevel)) {
          _tmp_9 = null;
        } else {
          _tmp_9 = _cursor.getString(_cursorIndexOfOfflinePwdLevel);
        }
        _tmpOfflinePwdLevel = __configConverter.toPasswordLevel(_tmp_9);
        final TerminalConfigRecord.PasswordLevel _tmpMotoPwdLevel;
        final String _tmp_10;
        if (_cursor.isNull(_cursorIndexOfMotoPwdLevel)) {
          _tmp_10 = null;
        } else {
          _tmp_10 = _cursor.getString(_cursorIndexOfMotoPwdLevel);
        }
        _tmpMotoPwdLevel = __configConverter.toPasswordLevel(_tmp_10);
        final TerminalConfigRecord.PasswordLevel _tmpAdjustPwdLevel;
        final String _tmp_11;
        if (_cursor.isNull(_cursorIndexOfAdjustPwdLevel)) {
          _tmp_11 = null;
        } else {
          _tmp_11 = _cursor.getString(_cursorIndexOfAdjustPwdLevel);
        }
        _tmpAdjustPwdLevel = __configConverter.toPasswordLevel(_tmp_11);
        final TerminalConfigRecord.PasswordLevel _tmpSettlementPwdLevel;
        final String _tmp_12;
        if (_cursor.isNull(_cursorIndexOfSettlementPwdLevel)) {
          _tmp_12 = null;
        } else {
          _tmp_12 = _cursor.getString(_cursorIndexOfSettlementPwdLevel);
        }
        _tmpSettlementPwdLevel = __configConverter.toPasswordLevel(_tmp_12);
        final TerminalConfigRecord.PasswordLevel _tmpClearBatchPwdLevel;
        final String _tmp_13;
        if (_cursor.isNull(_cursorIndexOfClearBatchPwdLevel)) {
          _tmp_13 = null;
        } else {
          _tmp_13 = _cursor.getString(_cursorIndexOfClearBatchPwdLevel);
        }
        _tmpClearBatchPwdLevel = __configConverter.toPasswordLevel(_tmp_13);
        final TerminalConfigRecord.PasswordLevel _tmpViewTxnPwdLevel;
        final String _tmp_14;
        if (_cursor.isNull(_cursorIndexOfViewTxnPwdLevel)) {
          _tmp_14 = null;
        } else {
          _tmp_14 = _cursor.getString(_cursorIndexOfViewTxnPwdLevel);
        }
        _tmpViewTxnPwdLevel = __configConverter.toPasswordLevel(_tmp_14);
        // Both id masks are read back as nullable strings.
        final String _tmpTerminalIdMask;
        if (_cursor.isNull(_cursorIndexOfTerminalIdMask)) {
          _tmpTerminalIdMask = null;
        } else {
          _tmpTerminalIdMask = _cursor.getString(_cursorIndexOfTerminalIdMask);
        }
        final String _tmpMerchantIdMask;
        if (_cursor.isNull(_cursorIndexOfMerchantIdMask)) {
          _tmpMerchantIdMask = null;
        } else {
          _tmpMerchantIdMask = _cursor.getString(_cursorIndexOfMerchantIdMask);
        }
        // Tip mode decodes through the converter; the two following Long limits keep NULL as null.
        final TerminalConfigRecord.TipProcessingMode _tmpTipProcessingMode;
        final String _tmp_15;
        if (_cursor.isNull(_cursorIndexOfTipProcessingMode)) {
          _tmp_15 = null;
        } else {
          _tmp_15 = _cursor.getString(_cursorIndexOfTipProcessingMode);
        }
        _tmpTipProcessingMode = __configConverter.toTipProcessingMode(_tmp_15);
        final Long _tmpTipAdjustMaxNumber;
        if (_cursor.isNull(_cursorIndexOfTipAdjustMaxNumber)) {
          _tmpTipAdjustMaxNumber = null;
        } else {
          _tmpTipAdjustMaxNumber = _cursor.getLong(_cursorIndexOfTipAdjustMaxNumber);
        }
        final Long _tmpTipAdjustMaxVariance;
        if (_cursor.isNull(_cursorIndexOfTipAdjustMaxVariance)) {
          _tmpTipAdjustMaxVariance = null;
        } else {
          _tmpTipAdjustMaxVariance = _cursor.getLong(_cursorIndexOfTipAdjustMaxVariance);
        }
        // Piggyback flag decodes by the same non-zero rule as the other Boolean columns.
        final Boolean _tmpPiggybackAdvicesEnabled;
        final Integer _tmp_16;
        if (_cursor.isNull(_cursorIndexOfPiggybackAdvicesEnabled)) {
          _tmp_16 = null;
        } else {
          _tmp_16 = _cursor.getInt(_cursorIndexOfPiggybackAdvicesEnabled);
        }
        if (_tmp_16 == null) {
          _tmpPiggybackAdvicesEnabled = null;
        } else {
          _tmpPiggybackAdvicesEnabled = _tmp_16 != 0;
        }
        // Auto-settle type is converted back, while the daily settle time stays a raw string
        // exactly as stored.
        final TerminalConfigRecord.AutoSettleType _tmpAutoSettleType;
        final String _tmp_17;
        if (_cursor.isNull(_cursorIndexOfAutoSettleType)) {
          _tmp_17 = null;
        } else {
          _tmp_17 = _cursor.getString(_cursorIndexOfAutoSettleType);
        }
        _tmpAutoSettleType = __configConverter.toAutoSettleType(_tmp_17);
        final String _tmpDailyTimeAutoSettle;
        if (_cursor.isNull(_cursorIndexOfDailyTimeAutoSettle)) {
          _tmpDailyTimeAutoSettle = null;
        } else {
          _tmpDailyTimeAutoSettle = _cursor.getString(_cursorIndexOfDailyTimeAutoSettle);
        }
        // Retry counter stays null when the column is NULL.
        final Long _tmpRetryCardCounter;
        if (_cursor.isNull(_cursorIndexOfRetryCardCounter)) {
          _tmpRetryCardCounter = null;
        } else {
          _tmpRetryCardCounter = _cursor.getLong(_cursorIndexOfRetryCardCounter);
        }
        // Capability and environment columns decode one by one through their matching to*
        // converter methods, each fed null when its column is NULL.
        final TerminalConfigRecord.CardDataInputCapability _tmpCardDataInputCapability;
        final String _tmp_18;
        if (_cursor.isNull(_cursorIndexOfCardDataInputCapability)) {
          _tmp_18 = null;
        } else {
          _tmp_18 = _cursor.getString(_cursorIndexOfCardDataInputCapability);
        }
        _tmpCardDataInputCapability = __configConverter.toCardDataInputCapability(_tmp_18);
        final TerminalConfigRecord.CardholderAuthenticationCapability _tmpCardholderAuthenticationCapability;
        final String _tmp_19;
        if (_cursor.isNull(_cursorIndexOfCardholderAuthenticationCapability)) {
          _tmp_19 = null;
        } else {
          _tmp_19 = _cursor.getString(_cursorIndexOfCardholderAuthenticationCapability);
        }
        _tmpCardholderAuthenticationCapability = __configConverter.toCardholderAuthenticationCapability(_tmp_19);
        final TerminalConfigRecord.CardCaptureCapability _tmpCardCaptureCapability;
        final String _tmp_20;
        if (_cursor.isNull(_cursorIndexOfCardCaptureCapability)) {
          _tmp_20 = null;
        } else {
          _tmp_20 = _cursor.getString(_cursorIndexOfCardCaptureCapability);
        }
        _tmpCardCaptureCapability = __configConverter.toCardCaptureCapability(_tmp_20);
        final TerminalConfigRecord.OperatingEnvironment _tmpOperatingEnvironment;
        final String _tmp_21;
        if (_cursor.isNull(_cursorIndexOfOperatingEnvironment)) {
          _tmp_21 = null;
        } else {
          _tmp_21 = _cursor.getString(_cursorIndexOfOperatingEnvironment);
        }
        _tmpOperatingEnvironment = __configConverter.toOperatingEnvironment(_tmp_21);
        final TerminalConfigRecord.CardDataOutputCapability _tmpCardDataOutputCapability;
        final String _tmp_22;
        if (_cursor.isNull(_cursorIndexOfCardDataOutputCapability)) {
          _tmp_22 = null;
        } else {
          _tmp_22 = _cursor.getString(_cursorIndexOfCardDataOutputCapability);
        }
        _tmpCardDataOutputCapability = __configConverter.toCardDataOutputCapability(_tmp_22);
        final TerminalConfigRecord.TerminalOutputCapability _tmpTerminalOutputCapability;
        final String _tmp_23;
        if (_cursor.isNull(_cursorIndexOfTerminalOutputCapability)) {
          _tmp_23 = null;
        } else {
          _tmp_23 = _cursor.getString(_cursorIndexOfTerminalOutputCapability);
        }
        _tmpTerminalOutputCapability = __configConverter.toTerminalOutputCapability(_tmp_23);
        // The pin-capture field is filled from the pin_output_capability column, the same column
        // the insert wrote it to.
        final TerminalConfigRecord.PinCaptureCapability _tmpPinCaptureCapability;
        final String _tmp_24;
        if (_cursor.isNull(_cursorIndexOfPinCaptureCapability)) {
          _tmp_24 = null;
        } else {
          _tmp_24 = _cursor.getString(_cursorIndexOfPinCaptureCapability);
        }
        _tmpPinCaptureCapability = __configConverter.toPinCaptureCapability(_tmp_24);
        final TerminalConfigRecord.OnlinePinEncryption _tmpOnlinePinEncryption;
        final String _tmp_25;
        if (_cursor.isNull(_cursorIndexOfOnlinePinEncryption)) {
          _tmp_25 = null;
        } else {
          _tmp_25 = _cursor.getString(_cursorIndexOfOnlinePinEncryption);
        }
        _tmpOnlinePinEncryption = __configConverter.toOnlinePinEncryption(_tmp_25);
        final TerminalConfigRecord.DraftCapture _tmpDraftCapture;
        final String _tmp_26;
        if (_cursor.isNull(_cursorIndexOfDraftCapture)) {
          _tmp_26 = null;
        } else {
          _tmp_26 = _cursor.getString(_cursorIndexOfDraftCapture);
        }
        _tmpDraftCapture = __configConverter.toDraftCapture(_tmp_26);
        // The 48 constructor arguments are positional and follow the entity's constructor order.
        // Swapping two arguments of the same type, such as two Longs or two password levels, would
        // still compile but store values in the wrong fields.
        _item = new TerminalConfigEntity(_tmpId,_tmpIndex,_tmpMerchantId,_tmpProfileId,_tmpDefaultCurrencyIndex,_tmpManualEntryEnabled,_tmpClearBatchEnabled,_tmpViewTransactionsEnabled,_tmpReceiptHeaderLine1,_tmpReceiptHeaderLine2,_tmpReceiptHeaderLine3,_tmpReceiptHeaderLine4,_tmpReceiptHeaderLine5,_tmpPrintCustomerCopy,_tmpPrintBankCopy,_tmpPrintDeclineMessage,_tmpPreAuthClearPolicy,_tmpPreAuthMaxAge,_tmpPreAuthCompletionAllowedVariance,_tmpAdminPassword,_tmpSupervisorPassword,_tmpManagerPassword,_tmpVoidPwdLevel,_tmpRefundPwdLevel,_tmpOfflinePwdLevel,_tmpMotoPwdLevel,_tmpAdjustPwdLevel,_tmpSettlementPwdLevel,_tmpClearBatchPwdLevel,_tmpViewTxnPwdLevel,_tmpTerminalIdMask,_tmpMerchantIdMask,_tmpTipProcessingMode,_tmpTipAdjustMaxNumber,_tmpTipAdjustMaxVariance,_tmpPiggybackAdvicesEnabled,_tmpAutoSettleType,_tmpDailyTimeAutoSettle,_tmpRetryCardCounter,_tmpCardDataInputCapability,_tmpCardholderAuthenticationCapability,_tmpCardCaptureCapability,_tmpOperatingEnvironment,_tmpCardDataOutputCapability,_tmpTerminalOutputCapability,_tmpPinCaptureCapability,_tmpOnlinePinEncryption,_tmpDraftCapture);
        _result.add(_item);
      }
      // The list is fully built before return, so callers never hold the cursor.
      return _result;
    } finally {
      // The cursor is closed and the pooled query released even if a column lookup or conversion
      // throws partway through.
      _cursor.close();
      _statement.release();
    }
  }

  // Returns the raw cursor over matching rows instead of entities. The caller owns it and must
  // close it, and must decode columns itself, including the 0/1 flags and the converter's text
  // forms.
  @Override
  public Cursor getTerminalConfigCursor(final long merchantId) {
    final String _sql = "SELECT * FROM terminal_config WHERE merchant_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, merchantId);
    // The query is executed here on the database's own query method, without the DBUtil wrapper
    // used by the list variant.
    final Cursor _tmpResult = __db.query(_statement);
    return _tmpResult;
  }

  // Reports no required converter classes by returning an immutable empty list.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
