/*
 * Implements the card configuration DAO over a Room database, writing one card_config row per
 * CardConfigEntity and reading a merchant's rows back. Writes go through two helpers built in the
 * constructor: an insertion adapter that binds every entity field, and a shared DELETE statement
 * keyed by merchant_id. Both helpers are reused across calls. Reads either map each cursor row
 * into a new CardConfigEntity and close the cursor here, or hand the raw cursor to the caller. The
 * one ConfigConverter instance is also used by the insertion adapter, so enum columns are written
 * and read through the same string conversion.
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

import com.alnolix.ingp.seafconfdb.record.CardConfigRecord;
import com.alnolix.ingp.seafconfdb.room.ConfigConverter;
import com.alnolix.ingp.seafconfdb.room.entity.CardConfigEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Keeps the database and its two statement helpers for the object's lifetime, and runs every query
 * and write through __db.
 */
public final class CardConfigDao_Impl implements CardConfigDao {

    /**
     * Database that all queries run against; it also supplies the begin, mark-successful and end
     * calls that wrap insert and delete.
     */
    private final RoomDatabase __db;

    /**
     * Builds and binds the INSERT for card_config; its bind positions fix which entity field lands
     * in which column.
     */
    private final EntityInsertionAdapter<CardConfigEntity> __insertionAdapterOfCardConfigEntity;

    /**
     * Reusable DELETE by merchant_id; each acquire must be paired with a release so the statement
     * can be handed out again on the next call.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteCardConfig;

    /**
     * Package-visible so the insertion adapter can reach this same instance through its daoImpl
     * reference; it turns card scheme and CVV enums into strings and back.
     */
    final ConfigConverter __configConverter = new ConfigConverter();

    /**
     * Both helpers get this DAO before its constructor finishes, and they only store the
     * reference. The converter field is already set by then, because field initialisers run before
     * the constructor body.
     */
    public CardConfigDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfCardConfigEntity = new CardConfigEntityInsertionAdapter(this, __db);
        this.__preparedStmtOfDeleteCardConfig = new CardConfigDeleteStatement(this, __db);
    }

    @Override
    public void insertCardConfig(final CardConfigEntity config) {
        // Stops the call if it is made from a coroutine context inherited from a suspending Room
        // transaction, where this blocking write is not allowed.
        __db.assertNotSuspendingTransaction();
        // The insert runs in its own transaction. If insert throws, for example when OR ABORT hits
        // a constraint, setTransactionSuccessful is skipped and endTransaction rolls the write
        // back.
        __db.beginTransaction();
        try {
            __insertionAdapterOfCardConfigEntity.insert(config);
            __db.setTransactionSuccessful();
        } finally {
            // Runs on success and on failure, so the transaction begun above is ended in either
            // case.
            __db.endTransaction();
        }
    }

    @Override
    public void deleteCardConfig(final long merchantId) {
        __db.assertNotSuspendingTransaction();
        // Takes the shared statement before the transaction starts. It is released only in the
        // finally block, after endTransaction, so a failing delete still frees it.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteCardConfig.acquire();
        // SQLite parameters are 1-based, so index 1 is the single ? in the DELETE.
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, merchantId);
        __db.beginTransaction();
        try {
            // The affected-row count is discarded, so callers cannot tell from this method whether
            // anything was deleted.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            // Returns the statement for reuse; skipping this would keep it locked, and the next
            // delete would need a fresh one.
            __preparedStmtOfDeleteCardConfig.release(_stmt);
        }
    }

    @Override
    public List<CardConfigEntity> getCardConfig(final long merchantId) {
        final String _sql = "SELECT * FROM card_config WHERE merchant_id = ?";
        // Borrows a pooled query object sized for one argument; it goes back to the pool in the
        // finally block below.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, merchantId);
        // This check comes after binding but before the query runs, so a misuse fails before any
        // database access.
        __db.assertNotSuspendingTransaction();
        // Runs the SELECT now with no cancellation signal; the rows are then read through the
        // returned cursor.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Column positions are looked up by name once, before the loop, so the column order of
            // SELECT * does not matter. A missing column throws here, before any row is read, so
            // every name listed must exist in the table.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "index");
            final int _cursorIndexOfMerchantId = CursorUtil.getColumnIndexOrThrow(_cursor, "merchant_id");
            final int _cursorIndexOfCardLabel = CursorUtil.getColumnIndexOrThrow(_cursor, "card_label");
            final int _cursorIndexOfCardScheme = CursorUtil.getColumnIndexOrThrow(_cursor, "card_scheme");
            final int _cursorIndexOfPanMinLength = CursorUtil.getColumnIndexOrThrow(_cursor, "pan_min_length");
            final int _cursorIndexOfPanMaxLength = CursorUtil.getColumnIndexOrThrow(_cursor, "pan_max_length");
            final int _cursorIndexOfIssuerIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "issuer_index");
            final int _cursorIndexOfCvvManualEntry = CursorUtil.getColumnIndexOrThrow(_cursor, "cvv_manual_entry");
            final int _cursorIndexOfCvvMotoSale = CursorUtil.getColumnIndexOrThrow(_cursor, "cvv_moto_sale");
            final int _cursorIndexOfCardSaleEnable = CursorUtil.getColumnIndexOrThrow(_cursor, "card_sale_enable");
            final int _cursorIndexOfCardCashEnable = CursorUtil.getColumnIndexOrThrow(_cursor, "card_cash_enable");
            final int _cursorIndexOfCardPreAuthEnable = CursorUtil.getColumnIndexOrThrow(_cursor, "card_pre_auth_enable");
            final int _cursorIndexOfCardOfflineSaleEnable = CursorUtil.getColumnIndexOrThrow(_cursor, "card_offline_sale_enable");
            final int _cursorIndexOfCardRefundEnable = CursorUtil.getColumnIndexOrThrow(_cursor, "card_refund_enable");
            final int _cursorIndexOfCardVoidEnable = CursorUtil.getColumnIndexOrThrow(_cursor, "card_void_enable");
            final int _cursorIndexOfCardVoidPreAuthEnable = CursorUtil.getColumnIndexOrThrow(_cursor, "card_void_pre_auth_enable");
            final int _cursorIndexOfCardPreAuthCompEnable = CursorUtil.getColumnIndexOrThrow(_cursor, "card_pre_auth_comp_enable");
            final int _cursorIndexOfCardMotoSaleEnable = CursorUtil.getColumnIndexOrThrow(_cursor, "card_moto_sale_enable");
            final int _cursorIndexOfCardBalanceEnable = CursorUtil.getColumnIndexOrThrow(_cursor, "card_balance_enable");
            final int _cursorIndexOfCardAdjustEnable = CursorUtil.getColumnIndexOrThrow(_cursor, "card_adjust_enable");
            final int _cursorIndexOfCardVoidSaleEnable = CursorUtil.getColumnIndexOrThrow(_cursor, "card_void_sale_enable");
            final int _cursorIndexOfCardVoidAdjustEnable = CursorUtil.getColumnIndexOrThrow(_cursor, "card_void_adjust_enable");
            final int _cursorIndexOfCardVoidRefundEnable = CursorUtil.getColumnIndexOrThrow(_cursor, "card_void_refund_enable");
            final int _cursorIndexOfCardVoidCashEnable = CursorUtil.getColumnIndexOrThrow(_cursor, "card_void_cash_enable");
            final int _cursorIndexOfCardVoidAuthCompleteEnable = CursorUtil.getColumnIndexOrThrow(_cursor, "card_void_auth_complete_enable");
            final int _cursorIndexOfCardPurchaseWithCashBackEnable = CursorUtil.getColumnIndexOrThrow(_cursor, "card_purchase_with_cashback_enable");
            final int _cursorIndexOfCardVoidPurchaseWithCashBackEnable = CursorUtil.getColumnIndexOrThrow(_cursor, "card_void_purchase_with_cashback_enable");
            final int _cursorIndexOfCardEcoSaleEnable = CursorUtil.getColumnIndexOrThrow(_cursor, "card_eco_sale_enable");
            final int _cursorIndexOfCardVoidEcoSaleEnable = CursorUtil.getColumnIndexOrThrow(_cursor, "card_void_eco_sale_enable");
            final int _cursorIndexOfMagstripePinRequired = CursorUtil.getColumnIndexOrThrow(_cursor, "magstripe_pin_required");
            final int _cursorIndexOfManualPinRequired = CursorUtil.getColumnIndexOrThrow(_cursor, "manual_pin_required");
            final int _cursorIndexOfCardPinBypassEnable = CursorUtil.getColumnIndexOrThrow(_cursor, "card_pin_bypass_enable");
            final int _cursorIndexOfCheckSvc = CursorUtil.getColumnIndexOrThrow(_cursor, "check_svc");
            final int _cursorIndexOfLuhnCheckRequired = CursorUtil.getColumnIndexOrThrow(_cursor, "luhn_check_required");
            final int _cursorIndexOfExpiryDateCheckRequired = CursorUtil.getColumnIndexOrThrow(_cursor, "expiry_date_check_required");
            // The column is named card_swipe_into_ecocash, without the _enable suffix its void
            // counterpart has; the name looked up must match the table, not the field.
            final int _cursorIndexOfCardSwipeIntoEcoCashEnable = CursorUtil.getColumnIndexOrThrow(_cursor, "card_swipe_into_ecocash");
            final int _cursorIndexOfCardVoidSwipeIntoEcoCashEnable = CursorUtil.getColumnIndexOrThrow(_cursor, "card_void_swipe_into_ecocash_enable");
            // Sized from the row count; an empty cursor gives an empty list.
            final List<CardConfigEntity> _result = new ArrayList<CardConfigEntity>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final CardConfigEntity _item;
                final long _tmpId;
                // id, index and merchant_id are read as primitive longs with no null check, unlike
                // every column after them.
                _tmpId = _cursor.getLong(_cursorIndexOfId);
                final long _tmpIndex;
                _tmpIndex = _cursor.getLong(_cursorIndexOfIndex);
                final long _tmpMerchantId;
                _tmpMerchantId = _cursor.getLong(_cursorIndexOfMerchantId);
                final String _tmpCardLabel;
                // Text columns keep SQL NULL as Java null instead of asking getString for it.
                if (_cursor.isNull(_cursorIndexOfCardLabel)) {
                    _tmpCardLabel = null;
                } else {
                    _tmpCardLabel = _cursor.getString(_cursorIndexOfCardLabel);
                }
                // The raw text goes into _tmp first because the converter, not the cursor, decides
                // how that text maps to a scheme.
                final CardConfigRecord.CardScheme _tmpCardScheme;
                final String _tmp;
                if (_cursor.isNull(_cursorIndexOfCardScheme)) {
                    _tmp = null;
                } else {
                    _tmp = _cursor.getString(_cursorIndexOfCardScheme);
                }
                // The scheme string, which may be null, becomes the enum through toCardScheme, the
                // reverse of fromCardScheme used when binding.
                _tmpCardScheme = __configConverter.toCardScheme(_tmp);
                // Optional numeric columns become boxed Long so a NULL stays null instead of
                // reading as 0; for example pan_min_length NULL gives null, and 16 gives 16.
                final Long _tmpPanMinLength;
                if (_cursor.isNull(_cursorIndexOfPanMinLength)) {
                    _tmpPanMinLength = null;
                } else {
                    _tmpPanMinLength = _cursor.getLong(_cursorIndexOfPanMinLength);
                }
                final Long _tmpPanMaxLength;
                if (_cursor.isNull(_cursorIndexOfPanMaxLength)) {
                    _tmpPanMaxLength = null;
                } else {
                    _tmpPanMaxLength = _cursor.getLong(_cursorIndexOfPanMaxLength);
                }
                final Long _tmpIssuerIndex;
                if (_cursor.isNull(_cursorIndexOfIssuerIndex)) {
                    _tmpIssuerIndex = null;
                } else {
                    _tmpIssuerIndex = _cursor.getLong(_cursorIndexOfIssuerIndex);
                }
                // The CVV columns use the converter's toCvv; manual entry and MOTO sale are read
                // from separate columns and may differ.
                final CardConfigRecord.Cvv _tmpCvvManualEntry;
                final String _tmp_1;
                if (_cursor.isNull(_cursorIndexOfCvvManualEntry)) {
                    _tmp_1 = null;
                } else {
                    _tmp_1 = _cursor.getString(_cursorIndexOfCvvManualEntry);
                }
                _tmpCvvManualEntry = __configConverter.toCvv(_tmp_1);
                final CardConfigRecord.Cvv _tmpCvvMotoSale;
                final String _tmp_2;
                if (_cursor.isNull(_cursorIndexOfCvvMotoSale)) {
                    _tmp_2 = null;
                } else {
                    _tmp_2 = _cursor.getString(_cursorIndexOfCvvMotoSale);
                }
                _tmpCvvMotoSale = __configConverter.toCvv(_tmp_2);
                // Flags are stored as integers. NULL gives null, 0 gives false, and any other
                // value gives true, so a stored 2 reads as true and is written back as 1.
                final Boolean _tmpCardSaleEnable;
                final Integer _tmp_3;
                if (_cursor.isNull(_cursorIndexOfCardSaleEnable)) {
                    _tmp_3 = null;
                } else {
                    _tmp_3 = _cursor.getInt(_cursorIndexOfCardSaleEnable);
                }
                if (_tmp_3 == null) {
                    _tmpCardSaleEnable = null;
                } else {
                    _tmpCardSaleEnable = _tmp_3 != 0;
                }
                final Boolean _tmpCardCashEnable;
                final Integer _tmp_4;
                if (_cursor.isNull(_cursorIndexOfCardCashEnable)) {
                    _tmp_4 = null;
                } else {
                    _tmp_4 = _cursor.getInt(_cursorIndexOfCardCashEnable);
                }
                if (_tmp_4 == null) {
                    _tmpCardCashEnable = null;
                } else {
                    _tmpCardCashEnable = _tmp_4 != 0;
                }
                final Boolean _tmpCardPreAuthEnable;
                final Integer _tmp_5;
                if (_cursor.isNull(_cursorIndexOfCardPreAuthEnable)) {
                    _tmp_5 = null;
                } else {
                    _tmp_5 = _cursor.getInt(_cursorIndexOfCardPreAuthEnable);
                }
                if (_tmp_5 == null) {
                    _tmpCardPreAuthEnable = null;
                } else {
                    _tmpCardPreAuthEnable = _tmp_5 != 0;
                }
                final Boolean _tmpCardOfflineSaleEnable;
                final Integer _tmp_6;
                if (_cursor.isNull(_cursorIndexOfCardOfflineSaleEnable)) {
                    _tmp_6 = null;
                } else {
                    _tmp_6 = _cursor.getInt(_cursorIndexOfCardOfflineSaleEnable);
                }
                if (_tmp_6 == null) {
                    _tmpCardOfflineSaleEnable = null;
                } else {
                    _tmpCardOfflineSaleEnable = _tmp_6 != 0;
                }
                final Boolean _tmpCardRefundEnable;
                final Integer _tmp_7;
                if (_cursor.isNull(_cursorIndexOfCardRefundEnable)) {
                    _tmp_7 = null;
                } else {
                    _tmp_7 = _cursor.getInt(_cursorIndexOfCardRefundEnable);
                }
                if (_tmp_7 == null) {
                    _tmpCardRefundEnable = null;
                } else {
                    _tmpCardRefundEnable = _tmp_7 != 0;
                }
                final Boolean _tmpCardVoidEnable;
                final Integer _tmp_8;
                if (_cursor.isNull(_cursorIndexOfCardVoidEnable)) {
                    _tmp_8 = null;
                } else {
                    _tmp_8 = _cursor.getInt(_cursorIndexOfCardVoidEnable);
                }
                if (_tmp_8 == null) {
                    _tmpCardVoidEnable = null;
                } else {
                    _tmpCardVoidEnable = _tmp_8 != 0;
                }
                final Boolean _tmpCardVoidPreAuthEnable;
                final Integer _tmp_9;
                if (_cursor.isNull(_cursorIndexOfCardVoidPreAuthEnable)) {
                    _tmp_9 = null;
                } else {
                    _tmp_9 = _cursor.getInt(_cursorIndexOfCardVoidPreAuthEnable);
                }
                if (_tmp_9 == null) {
                    _tmpCardVoidPreAuthEnable = null;
                } else {
                    _tmpCardVoidPreAuthEnable = _tmp_9 != 0;
                }
                final Boolean _tmpCardPreAuthCompEnable;
                final Integer _tmp_10;
                if (_cursor.isNull(_cursorIndexOfCardPreAuthCompEnable)) {
                    _tmp_10 = null;
                } else {
                    _tmp_10 = _cursor.getInt(_cursorIndexOfCardPreAuthCompEnable);
                }
                if (_tmp_10 == null) {
                    _tmpCardPreAuthCompEnable = null;
                } else {
                    _tmpCardPreAuthCompEnable = _tmp_10 != 0;
                }
                final Boolean _tmpCardMotoSaleEnable;
                final Integer _tmp_11;
                if (_cursor.isNull(_cursorIndexOfCardMotoSaleEnable)) {
                    _tmp_11 = null;
                } else {
                    _tmp_11 = _cursor.getInt(_cursorIndexOfCardMotoSaleEnable);
                }
                if (_tmp_11 == null) {
                    _tmpCardMotoSaleEnable = null;
                } else {
                    _tmpCardMotoSaleEnable = _tmp_11 != 0;
                }
                final Boolean _tmpCardBalanceEnable;
                final Integer _tmp_12;
                if (_cursor.isNull(_cursorIndexOfCardBalanceEnable)) {
                    _tmp_12 = null;
                } else {
                    _tmp_12 = _cursor.getInt(_cursorIndexOfCardBalanceEnable);
                }
                if (_tmp_12 == null) {
                    _tmpCardBalanceEnable = null;
                } else {
                    _tmpCardBalanceEnable = _tmp_12 != 0;
                }
                final Boolean _tmpCardAdjustEnable;
                final Integer _tmp_13;
                if (_cursor.isNull(_cursorIndexOfCardAdjustEnable)) {
                    _tmp_13 = null;
                } else {
                    _tmp_13 = _cursor.getInt(_cursorIndexOfCardAdjustEnable);
                }
                if (_tmp_13 == null) {
                    _tmpCardAdjustEnable = null;
                } else {
                    _tmpCardAdjustEnable = _tmp_13 != 0;
                }
                final Boolean _tmpCardVoidSaleEnable;
                final Integer _tmp_14;
                if (_cursor.isNull(_cursorIndexOfCardVoidSaleEnable)) {
                    _tmp_14 = null;
                } else {
                    _tmp_14 = _cursor.getInt(_cursorIndexOfCardVoidSaleEnable);
                }
                if (_tmp_14 == null) {
                    _tmpCardVoidSaleEnable = null;
                } else {
                    _tmpCardVoidSaleEnable = _tmp_14 != 0;
                }
                final Boolean _tmpCardVoidAdjustEnable;
                final Integer _tmp_15;
                if (_cursor.isNull(_cursorIndexOfCardVoidAdjustEnable)) {
                    _tmp_15 = null;
                } else {
                    _tmp_15 = _cursor.getInt(_cursorIndexOfCardVoidAdjustEnable);
                }
                if (_tmp_15 == null) {
                    _tmpCardVoidAdjustEnable = null;
                } else {
                    _tmpCardVoidAdjustEnable = _tmp_15 != 0;
                }
                final Boolean _tmpCardVoidRefundEnable;
                final Integer _tmp_16;
                if (_cursor.isNull(_cursorIndexOfCardVoidRefundEnable)) {
                    _tmp_16 = null;
                } else {
                    _tmp_16 = _cursor.getInt(_cursorIndexOfCardVoidRefundEnable);
                }
                if (_tmp_16 == null) {
                    _tmpCardVoidRefundEnable = null;
                } else {
                    _tmpCardVoidRefundEnable = _tmp_16 != 0;
                }
                final Boolean _tmpCardVoidCashEnable;
                final Integer _tmp_17;
                if (_cursor.isNull(_cursorIndexOfCardVoidCashEnable)) {
                    _tmp_17 = null;
                } else {
                    _tmp_17 = _cursor.getInt(_cursorIndexOfCardVoidCashEnable);
                }
                if (_tmp_17 == null) {
                    _tmpCardVoidCashEnable = null;
                } else {
                    _tmpCardVoidCashEnable = _tmp_17 != 0;
                }
                final Boolean _tmpCardVoidAuthCompleteEnable;
                final Integer _tmp_18;
                if (_cursor.isNull(_cursorIndexOfCardVoidAuthCompleteEnable)) {
                    _tmp_18 = null;
                } else {
                    _tmp_18 = _cursor.getInt(_cursorIndexOfCardVoidAuthCompleteEnable);
                }
                if (_tmp_18 == null) {
                    _tmpCardVoidAuthCompleteEnable = null;
                } else {
                    _tmpCardVoidAuthCompleteEnable = _tmp_18 != 0;
                }
                // The cash-back flags read columns spelled cashback in lower case, which differs
                // from the CashBack spelling in the field names.
                final Boolean _tmpCardPurchaseWithCashBackEnable;
                final Integer _tmp_19;
                if (_cursor.isNull(_cursorIndexOfCardPurchaseWithCashBackEnable)) {
                    _tmp_19 = null;
                } else {
                    _tmp_19 = _cursor.getInt(_cursorIndexOfCardPurchaseWithCashBackEnable);
                }
                if (_tmp_19 == null) {
                    _tmpCardPurchaseWithCashBackEnable = null;
                } else {
                    _tmpCardPurchaseWithCashBackEnable = _tmp_19 != 0;
                }
                final Boolean _tmpCardVoidPurchaseWithCashBackEnable;
                final Integer _tmp_20;
                if (_cursor.isNull(_cursorIndexOfCardVoidPurchaseWithCashBackEnable)) {
                    _tmp_20 = null;
                } else {
                    _tmp_20 = _cursor.getInt(_cursorIndexOfCardVoidPurchaseWithCashBackEnable);
                }
                if (_tmp_20 == null) {
                    _tmpCardVoidPurchaseWithCashBackEnable = null;
                } else {
                    _tmpCardVoidPurchaseWithCashBackEnable = _tmp_20 != 0;
                }
                final Boolean _tmpCardEcoSaleEnable;
                final Integer _tmp_21;
                if (_cursor.isNull(_cursorIndexOfCardEcoSaleEnable)) {
                    _tmp_21 = null;
                } else {
                    _tmp_21 = _cursor.getInt(_cursorIndexOfCardEcoSaleEnable);
                }
                if (_tmp_21 == null) {
                    _tmpCardEcoSaleEnable = null;
                } else {
                    _tmpCardEcoSaleEnable = _tmp_21 != 0;
                }
                final Boolean _tmpCardVoidEcoSaleEnable;
                final Integer _tmp_22;
                if (_cursor.isNull(_cursorIndexOfCardVoidEcoSaleEnable)) {
                    _tmp_22 = null;
                } else {
                    _tmp_22 = _cursor.getInt(_cursorIndexOfCardVoidEcoSaleEnable);
                }
                if (_tmp_22 == null) {
                    _tmpCardVoidEcoSaleEnable = null;
                } else {
                    _tmpCardVoidEcoSaleEnable = _tmp_22 != 0;
                }
                final Boolean _tmpMagstripePinRequired;
                final Integer _tmp_23;
                if (_cursor.isNull(_cursorIndexOfMagstripePinRequired)) {
                    _tmp_23 = null;
                } else {
                    _tmp_23 = _cursor.getInt(_cursorIndexOfMagstripePinRequired);
                }
                if (_tmp_23 == null) {
                    _tmpMagstripePinRequired = null;
                } else {
                    _tmpMagstripePinRequired = _tmp_23 != 0;
                }
                final Boolean _tmpManualPinRequired;
                final Integer _tmp_24;
                if (_cursor.isNull(_cursorIndexOfManualPinRequired)) {
                    _tmp_24 = null;
                } else {
                    _tmp_24 = _cursor.getInt(_cursorIndexOfManualPinRequired);
                }
                if (_tmp_24 == null) {
                    _tmpManualPinRequired = null;
                } else {
                    _tmpManualPinRequired = _tmp_24 != 0;
                }
                final Boolean _tmpCardPinBypassEnable;
                final Integer _tmp_25;
                if (_cursor.isNull(_cursorIndexOfCardPinBypassEnable)) {
                    _tmp_25 = null;
                } else {
                    _tmp_25 = _cursor.getInt(_cursorIndexOfCardPinBypassEnable);
                }
                if (_tmp_25 == null) {
                    _tmpCardPinBypassEnable = null;
                } else {
                    _tmpCardPinBypassEnable = _tmp_25 != 0;
                }
                final Boolean _tmpCheckSvc;
                final Integer _tmp_26;
                if (_cursor.isNull(_cursorIndexOfCheckSvc)) {
                    _tmp_26 = null;
                } else {
                    _tmp_26 = _cursor.getInt(_cursorIndexOfCheckSvc);
                }
                if (_tmp_26 == null) {
                    _tmpCheckSvc = null;
                } else {
                    _tmpCheckSvc = _tmp_26 != 0;
                }
                final Boolean _tmpLuhnCheckRequired;
                final Integer _tmp_27;
                if (_cursor.isNull(_cursorIndexOfLuhnCheckRequired)) {
                    _tmp_27 = null;
                } else {
                    _tmp_27 = _cursor.getInt(_cursorIndexOfLuhnCheckRequired);
                }
                if (_tmp_27 == null) {
                    _tmpLuhnCheckRequired = null;
                } else {
                    _tmpLuhnCheckRequired = _tmp_27 != 0;
                }
                final Boolean _tmpExpiryDateCheckRequired;
                final Integer _tmp_28;
                if (_cursor.isNull(_cursorIndexOfExpiryDateCheckRequired)) {
                    _tmp_28 = null;
                } else {
                    _tmp_28 = _cursor.getInt(_cursorIndexOfExpiryDateCheckRequired);
                }
                if (_tmp_28 == null) {
                    _tmpExpiryDateCheckRequired = null;
                } else {
                    _tmpExpiryDateCheckRequired = _tmp_28 != 0;
                }
                final Boolean _tmpCardSwipeIntoEcoCashEnable;
                final Integer _tmp_29;
                if (_cursor.isNull(_cursorIndexOfCardSwipeIntoEcoCashEnable)) {
                    _tmp_29 = null;
                } else {
                    _tmp_29 = _cursor.getInt(_cursorIndexOfCardSwipeIntoEcoCashEnable);
                }
                if (_tmp_29 == null) {
                    _tmpCardSwipeIntoEcoCashEnable = null;
                } else {
                    _tmpCardSwipeIntoEcoCashEnable = _tmp_29 != 0;
                }
                // This is the last mapped column. Adding a column needs an index lookup above, a
                // block here, a constructor argument at the matching position, and a bind position
                // in the insertion adapter.
                final Boolean _tmpCardVoidSwipeIntoEcoCashEnable;
                final Integer _tmp_30;
                if (_cursor.isNull(_cursorIndexOfCardVoidSwipeIntoEcoCashEnable)) {
                    _tmp_30 = null;
                } else {
                    _tmp_30 = _cursor.getInt(_cursorIndexOfCardVoidSwipeIntoEcoCashEnable);
                }
                if (_tmp_30 == null) {
                    _tmpCardVoidSwipeIntoEcoCashEnable = null;
                } else {
                    _tmpCardVoidSwipeIntoEcoCashEnable = _tmp_30 != 0;
                }
                // Arguments are positional, so their order must match the CardConfigEntity
                // constructor exactly. Swapping two Boolean flags would still compile and silently
                // exchange two settings.
                _item = new CardConfigEntity(_tmpId,_tmpIndex,_tmpMerchantId,_tmpCardLabel,_tmpCardScheme,_tmpPanMinLength,_tmpPanMaxLength,_tmpIssuerIndex,_tmpCvvManualEntry,_tmpCvvMotoSale,_tmpCardSaleEnable,_tmpCardCashEnable,_tmpCardPreAuthEnable,_tmpCardOfflineSaleEnable,_tmpCardRefundEnable,_tmpCardVoidEnable,_tmpCardVoidPreAuthEnable,_tmpCardPreAuthCompEnable,_tmpCardMotoSaleEnable,_tmpCardBalanceEnable,_tmpCardAdjustEnable,_tmpCardVoidSaleEnable,_tmpCardVoidAdjustEnable,_tmpCardVoidRefundEnable,_tmpCardVoidCashEnable,_tmpCardVoidAuthCompleteEnable,_tmpCardPurchaseWithCashBackEnable,_tmpCardVoidPurchaseWithCashBackEnable,_tmpCardEcoSaleEnable,_tmpCardVoidEcoSaleEnable,_tmpMagstripePinRequired,_tmpManualPinRequired,_tmpCardPinBypassEnable,_tmpCheckSvc,_tmpLuhnCheckRequired,_tmpExpiryDateCheckRequired,_tmpCardSwipeIntoEcoCashEnable,_tmpCardVoidSwipeIntoEcoCashEnable);
                _result.add(_item);
            }
            // Returned from inside try; the finally block still runs before the caller gets the
            // list, so the cursor is closed by then.
            return _result;
        } finally {
            // Closes the cursor and returns the query object to the pool, both after success and
            // after any exception thrown while mapping.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public Cursor getCardConfigCursor(final long merchantId) {
        final String _sql = "SELECT * FROM card_config WHERE merchant_id = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, merchantId);
        // Uses the database's own query method, not DBUtil.query, and has no try/finally, so
        // nothing in this method closes the result.
        final Cursor _tmpResult = __db.query(_statement);
        return _tmpResult;
    }

    /**
     * Returns an empty list, so Room is asked to supply no converter instances for this DAO; the
     * ConfigConverter it uses is the one built in the field above.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
