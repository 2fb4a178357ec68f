/*
 * Turns a CardConfigEntity into the parameters of one INSERT into card_config, for
 * CardConfigDao_Impl.insertCardConfig. Room calls createQuery to get the SQL, then bind to fill
 * its 38 placeholders from the entity, with positions 1 to 38 following the column list in order.
 * Enum fields pass through the ConfigConverter owned by the DAO, reached through the daoImpl
 * reference. Boolean flags become 1, 0 or NULL.
 */
package com.alnolix.ingp.seafconfdb.room.dao;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.alnolix.ingp.seafconfdb.room.entity.CardConfigEntity;

/**
 * Keeps no state of its own beyond the DAO reference; the statement it produces is held and reused
 * by the superclass between inserts.
 */
class CardConfigEntityInsertionAdapter extends EntityInsertionAdapter<CardConfigEntity> {
    /**
     * Stores the DAO so bind can reach its converter. The DAO may still be inside its own
     * constructor here, so only the reference is kept.
     */
    CardConfigEntityInsertionAdapter(final CardConfigDao_Impl dao, final RoomDatabase __db) {
        super(__db);
        this.daoImpl = dao;
    }

    @Override
    public String createQuery() {
        // With INSERT OR ABORT, a constraint clash such as a repeated key fails this statement and
        // throws, and the DAO's transaction then rolls back. nullif(?, 0) stores an id of 0 as
        // NULL: getId() 0 inserts NULL, which lets SQLite choose the key if id is an INTEGER
        // PRIMARY KEY, while 42 is stored as 42.
        return "INSERT OR ABORT INTO `card_config` (`id`,`index`,`merchant_id`,`card_label`,`card_scheme`,`pan_min_length`,`pan_max_length`,`issuer_index`,`cvv_manual_entry`,`cvv_moto_sale`,`card_sale_enable`,`card_cash_enable`,`card_pre_auth_enable`,`card_offline_sale_enable`,`card_refund_enable`,`card_void_enable`,`card_void_pre_auth_enable`,`card_pre_auth_comp_enable`,`card_moto_sale_enable`,`card_balance_enable`,`card_adjust_enable`,`card_void_sale_enable`,`card_void_adjust_enable`,`card_void_refund_enable`,`card_void_cash_enable`,`card_void_auth_complete_enable`,`card_purchase_with_cashback_enable`,`card_void_purchase_with_cashback_enable`,`card_eco_sale_enable`,`card_void_eco_sale_enable`,`magstripe_pin_required`,`manual_pin_required`,`card_pin_bypass_enable`,`check_svc`,`luhn_check_required`,`expiry_date_check_required`,`card_swipe_into_ecocash`,`card_void_swipe_into_ecocash_enable`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    @Override
    public void bind(final SupportSQLiteStatement statement, final CardConfigEntity value) {
        // id, index and merchant_id are bound directly as longs with no null branch, so their
        // getters must produce a value.
        statement.bindLong(1, value.getId());
        statement.bindLong(2, value.getIndex());
        statement.bindLong(3, value.getMerchantId());
        // A null label becomes SQL NULL; bindString is reached only with an actual string.
        if (value.getCardLabel() == null) {
            statement.bindNull(4);
        } else {
            statement.bindString(4, value.getCardLabel());
        }
        // When fromCardScheme returns null, NULL is bound; otherwise the converter's string is
        // stored, and toCardScheme turns it back on read.
        final String _tmp = daoImpl.__configConverter.fromCardScheme(value.getCardScheme());
        if (_tmp == null) {
            statement.bindNull(5);
        } else {
            statement.bindString(5, _tmp);
        }
        // Optional lengths and the issuer index bind NULL when absent, so an unset value is not
        // stored as 0 and reads back as null.
        if (value.getPanMinLength() == null) {
            statement.bindNull(6);
        } else {
            statement.bindLong(6, value.getPanMinLength());
        }
        if (value.getPanMaxLength() == null) {
            statement.bindNull(7);
        } else {
            statement.bindLong(7, value.getPanMaxLength());
        }
        if (value.getIssuerIndex() == null) {
            statement.bindNull(8);
        } else {
            statement.bindLong(8, value.getIssuerIndex());
        }
        // Both CVV settings use fromCvv but bind to their own positions, 9 and 10, matching
        // cvv_manual_entry and cvv_moto_sale in the column list.
        final String _tmp_1 = daoImpl.__configConverter.fromCvv(value.getCvvManualEntry());
        if (_tmp_1 == null) {
            statement.bindNull(9);
        } else {
            statement.bindString(9, _tmp_1);
        }
        final String _tmp_2 = daoImpl.__configConverter.fromCvv(value.getCvvMotoSale());
        if (_tmp_2 == null) {
            statement.bindNull(10);
        } else {
            statement.bindString(10, _tmp_2);
        }
        // Each flag goes through an Integer first: null stays NULL, true binds 1 and false binds
        // 0. This is the inverse of the read side's non-zero test, so a flag read back equals the
        // one written.
        final Integer _tmp_3;
        if (value.getCardSaleEnable() == null) {
            _tmp_3 = null;
        } else {
            _tmp_3 = value.getCardSaleEnable() ? 1 : 0;
        }
        if (_tmp_3 == null) {
            statement.bindNull(11);
        } else {
            statement.bindLong(11, _tmp_3);
        }
        final Integer _tmp_4;
        if (value.getCardCashEnable() == null) {
            _tmp_4 = null;
        } else {
            _tmp_4 = value.getCardCashEnable() ? 1 : 0;
        }
        if (_tmp_4 == null) {
            statement.bindNull(12);
        } else {
            statement.bindLong(12, _tmp_4);
        }
        final Integer _tmp_5;
        if (value.getCardPreAuthEnable() == null) {
            _tmp_5 = null;
        } else {
            _tmp_5 = value.getCardPreAuthEnable() ? 1 : 0;
        }
        if (_tmp_5 == null) {
            statement.bindNull(13);
        } else {
            statement.bindLong(13, _tmp_5);
        }
        final Integer _tmp_6;
        if (value.getCardOfflineSaleEnable() == null) {
            _tmp_6 = null;
        } else {
            _tmp_6 = value.getCardOfflineSaleEnable() ? 1 : 0;
        }
        if (_tmp_6 == null) {
            statement.bindNull(14);
        } else {
            statement.bindLong(14, _tmp_6);
        }
        final Integer _tmp_7;
        if (value.getCardRefundEnable() == null) {
            _tmp_7 = null;
        } else {
            _tmp_7 = value.getCardRefundEnable() ? 1 : 0;
        }
        if (_tmp_7 == null) {
            statement.bindNull(15);
        } else {
            statement.bindLong(15, _tmp_7);
        }
        final Integer _tmp_8;
        if (value.getCardVoidEnable() == null) {
            _tmp_8 = null;
        } else {
            _tmp_8 = value.getCardVoidEnable() ? 1 : 0;
        }
        if (_tmp_8 == null) {
            statement.bindNull(16);
        } else {
            statement.bindLong(16, _tmp_8);
        }
        final Integer _tmp_9;
        if (value.getCardVoidPreAuthEnable() == null) {
            _tmp_9 = null;
        } else {
            _tmp_9 = value.getCardVoidPreAuthEnable() ? 1 : 0;
        }
        if (_tmp_9 == null) {
            statement.bindNull(17);
        } else {
            statement.bindLong(17, _tmp_9);
        }
        final Integer _tmp_10;
        if (value.getCardPreAuthCompEnable() == null) {
            _tmp_10 = null;
        } else {
            _tmp_10 = value.getCardPreAuthCompEnable() ? 1 : 0;
        }
        if (_tmp_10 == null) {
            statement.bindNull(18);
        } else {
            statement.bindLong(18, _tmp_10);
        }
        final Integer _tmp_11;
        if (value.getCardMotoSaleEnable() == null) {
            _tmp_11 = null;
        } else {
            _tmp_11 = value.getCardMotoSaleEnable() ? 1 : 0;
        }
        if (_tmp_11 == null) {
            statement.bindNull(19);
        } else {
            statement.bindLong(19, _tmp_11);
        }
        final Integer _tmp_12;
        if (value.getCardBalanceEnable() == null) {
            _tmp_12 = null;
        } else {
            _tmp_12 = value.getCardBalanceEnable() ? 1 : 0;
        }
        if (_tmp_12 == null) {
            statement.bindNull(20);
        } else {
            statement.bindLong(20, _tmp_12);
        }
        final Integer _tmp_13;
        if (value.getCardAdjustEnable() == null) {
            _tmp_13 = null;
        } else {
            _tmp_13 = value.getCardAdjustEnable() ? 1 : 0;
        }
        if (_tmp_13 == null) {
            statement.bindNull(21);
        } else {
            statement.bindLong(21, _tmp_13);
        }
        final Integer _tmp_14;
        if (value.getCardVoidSaleEnable() == null) {
            _tmp_14 = null;
        } else {
            _tmp_14 = value.getCardVoidSaleEnable() ? 1 : 0;
        }
        if (_tmp_14 == null) {
            statement.bindNull(22);
        } else {
            statement.bindLong(22, _tmp_14);
        }
        final Integer _tmp_15;
        if (value.getCardVoidAdjustEnable() == null) {
            _tmp_15 = null;
        } else {
            _tmp_15 = value.getCardVoidAdjustEnable() ? 1 : 0;
        }
        if (_tmp_15 == null) {
            statement.bindNull(23);
        } else {
            statement.bindLong(23, _tmp_15);
        }
        final Integer _tmp_16;
        if (value.getCardVoidRefundEnable() == null) {
            _tmp_16 = null;
        } else {
            _tmp_16 = value.getCardVoidRefundEnable() ? 1 : 0;
        }
        if (_tmp_16 == null) {
            statement.bindNull(24);
        } else {
            statement.bindLong(24, _tmp_16);
        }
        final Integer _tmp_17;
        if (value.getCardVoidCashEnable() == null) {
            _tmp_17 = null;
        } else {
            _tmp_17 = value.getCardVoidCashEnable() ? 1 : 0;
        }
        if (_tmp_17 == null) {
            statement.bindNull(25);
        } else {
            statement.bindLong(25, _tmp_17);
        }
        final Integer _tmp_18;
        if (value.getCardVoidAuthCompleteEnable() == null) {
            _tmp_18 = null;
        } else {
            _tmp_18 = value.getCardVoidAuthCompleteEnable() ? 1 : 0;
        }
        if (_tmp_18 == null) {
            statement.bindNull(26);
        } else {
            statement.bindLong(26, _tmp_18);
        }
        final Integer _tmp_19;
        if (value.getCardPurchaseWithCashBackEnable() == null) {
            _tmp_19 = null;
        } else {
            _tmp_19 = value.getCardPurchaseWithCashBackEnable() ? 1 : 0;
        }
        if (_tmp_19 == null) {
            statement.bindNull(27);
        } else {
            statement.bindLong(27, _tmp_19);
        }
        final Integer _tmp_20;
        if (value.getCardVoidPurchaseWithCashBackEnable() == null) {
            _tmp_20 = null;
        } else {
            _tmp_20 = value.getCardVoidPurchaseWithCashBackEnable() ? 1 : 0;
        }
        if (_tmp_20 == null) {
            statement.bindNull(28);
        } else {
            statement.bindLong(28, _tmp_20);
        }
        final Integer _tmp_21;
        if (value.getCardEcoSaleEnable() == null) {
            _tmp_21 = null;
        } else {
            _tmp_21 = value.getCardEcoSaleEnable() ? 1 : 0;
        }
        if (_tmp_21 == null) {
            statement.bindNull(29);
        } else {
            statement.bindLong(29, _tmp_21);
        }
        final Integer _tmp_22;
        if (value.getCardVoidEcoSaleEnable() == null) {
            _tmp_22 = null;
        } else {
            _tmp_22 = value.getCardVoidEcoSaleEnable() ? 1 : 0;
        }
        if (_tmp_22 == null) {
            statement.bindNull(30);
        } else {
            statement.bindLong(30, _tmp_22);
        }
        final Integer _tmp_23;
        if (value.getMagstripePinRequired() == null) {
            _tmp_23 = null;
        } else {
            _tmp_23 = value.getMagstripePinRequired() ? 1 : 0;
        }
        if (_tmp_23 == null) {
            statement.bindNull(31);
        } else {
            statement.bindLong(31, _tmp_23);
        }
        final Integer _tmp_24;
        if (value.getManualPinRequired() == null) {
            _tmp_24 = null;
        } else {
            _tmp_24 = value.getManualPinRequired() ? 1 : 0;
        }
        if (_tmp_24 == null) {
            statement.bindNull(32);
        } else {
            statement.bindLong(32, _tmp_24);
        }
        final Integer _tmp_25;
        if (value.getCardPinBypassEnable() == null) {
            _tmp_25 = null;
        } else {
            _tmp_25 = value.getCardPinBypassEnable() ? 1 : 0;
        }
        if (_tmp_25 == null) {
            statement.bindNull(33);
        } else {
            statement.bindLong(33, _tmp_25);
        }
        final Integer _tmp_26;
        // check_svc takes position 34, between the PIN bypass flag and the Luhn check flag, as in
        // the column list.
        if (value.getCheckSvc() == null) {
            _tmp_26 = null;
        } else {
            _tmp_26 = value.getCheckSvc() ? 1 : 0;
        }
        if (_tmp_26 == null) {
            statement.bindNull(34);
        } else {
            statement.bindLong(34, _tmp_26);
        }
        final Integer _tmp_27;
        if (value.getLuhnCheckRequired() == null) {
            _tmp_27 = null;
        } else {
            _tmp_27 = value.getLuhnCheckRequired() ? 1 : 0;
        }
        if (_tmp_27 == null) {
            statement.bindNull(35);
        } else {
            statement.bindLong(35, _tmp_27);
        }
        final Integer _tmp_28;
        if (value.getExpiryDateCheckRequired() == null) {
            _tmp_28 = null;
        } else {
            _tmp_28 = value.getExpiryDateCheckRequired() ? 1 : 0;
        }
        if (_tmp_28 == null) {
            statement.bindNull(36);
        } else {
            statement.bindLong(36, _tmp_28);
        }
        final Integer _tmp_29;
        // Position 37 binds to card_swipe_into_ecocash, the one flag column here whose name has no
        // _enable suffix.
        if (value.getCardSwipeIntoEcoCashEnable() == null) {
            _tmp_29 = null;
        } else {
            _tmp_29 = value.getCardSwipeIntoEcoCashEnable() ? 1 : 0;
        }
        if (_tmp_29 == null) {
            statement.bindNull(37);
        } else {
            statement.bindLong(37, _tmp_29);
        }
        final Integer _tmp_30;
        // Last placeholder, 38; a new column must extend both the column list and this binding
        // sequence at the same position.
        if (value.getCardVoidSwipeIntoEcoCashEnable() == null) {
            _tmp_30 = null;
        } else {
            _tmp_30 = value.getCardVoidSwipeIntoEcoCashEnable() ? 1 : 0;
        }
        if (_tmp_30 == null) {
            statement.bindNull(38);
        } else {
            statement.bindLong(38, _tmp_30);
        }
    }

    /**
     * Package-private reference, used in this class only to reach the DAO's ConfigConverter.
     */
    final CardConfigDao_Impl daoImpl;
}
