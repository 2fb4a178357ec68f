/*
 * Binds an issuer configuration entity into Room's cached INSERT statement for the issuer_config
 * table. The DAO calls insert, which compiles createQuery once and then calls bind to fill the
 * twelve placeholders in column order before the statement executes. Each branch also sets a
 * JaCoCo coverage probe flag, which does not change what is bound.
 */
package com.alnolix.ingp.seafconfdb.room.dao;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.alnolix.ingp.seafconfdb.room.entity.IssuerConfigEntity;

import org.jacoco.agent.rt.internal_8ff85ea.Offline;

class IssuerConfigInsertionAdapter extends EntityInsertionAdapter {
    private static transient boolean[] $jacocoData;
    final IssuerConfigDao_Impl dao;

    IssuerConfigInsertionAdapter(IssuerConfigDao_Impl dao, RoomDatabase db) {
        super(db);
        boolean[] $jacocoInit = $jacocoInit();
        this.dao = dao;
        $jacocoInit[0] = true;
    }

    @Override // androidx.room.EntityInsertionAdapter
    public void bind(SupportSQLiteStatement stmt, Object value) {
        boolean[] $jacocoInit = $jacocoInit();
        // Untyped entry point used by the raw EntityInsertionAdapter; it casts and delegates, so
        // any value that is not an IssuerConfigEntity throws ClassCastException.
        bind(stmt, (IssuerConfigEntity) value);
        $jacocoInit[33] = true;
    }

    @Override // androidx.room.EntityInsertionAdapter
    public String createQuery() {
        $jacocoInit()[1] = true;
        // OR ABORT makes a constraint conflict throw and undo this statement. nullif(?, 0) sends
        // NULL for an id of 0 and the bound value otherwise, so 0 becomes NULL while 7 stays 7.
        return "INSERT OR ABORT INTO `issuer_config` (`id`,`index`,`merchant_id`,`label`,`pan_mask_display`,`pan_mask_for_merchant_receipt`,`pan_mask_for_customer_receipt`,`pan_mask_for_bank_receipt`,`expiry_data_for_display`,`expiry_data_for_merchant_receipt`,`expiry_data_for_customer_receipt`,`expiry_data_for_bank_receipt`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?)";
    }

    public void bind(SupportSQLiteStatement stmt, IssuerConfigEntity value) {
        boolean[] $jacocoInit = $jacocoInit();
        // Placeholder numbers must match the column list in createQuery: 1 is id, 2 is index, 3 is
        // merchant_id, and 4 to 12 are the text fields in the same order.
        stmt.bindLong(1, value.getId());
        $jacocoInit[2] = true;
        stmt.bindLong(2, value.getIndex());
        $jacocoInit[3] = true;
        stmt.bindLong(3, value.getMerchantId());
        $jacocoInit[4] = true;
        // Absent text fields are bound as SQL NULL with bindNull, because bindString does not
        // accept a null value.
        if (value.getLabel() == null) {
            $jacocoInit[5] = true;
            stmt.bindNull(4);
            $jacocoInit[6] = true;
        } else {
            stmt.bindString(4, value.getLabel());
            $jacocoInit[7] = true;
        }
        if (value.getPanMaskDisplay() == null) {
            $jacocoInit[8] = true;
            stmt.bindNull(5);
            $jacocoInit[9] = true;
        } else {
            stmt.bindString(5, value.getPanMaskDisplay());
            $jacocoInit[10] = true;
        }
        if (value.getPanMaskForMerchantReceipt() == null) {
            $jacocoInit[11] = true;
            stmt.bindNull(6);
            $jacocoInit[12] = true;
        } else {
            stmt.bindString(6, value.getPanMaskForMerchantReceipt());
            $jacocoInit[13] = true;
        }
        if (value.getPanMaskForCustomerReceipt() == null) {
            $jacocoInit[14] = true;
            stmt.bindNull(7);
            $jacocoInit[15] = true;
        } else {
            stmt.bindString(7, value.getPanMaskForCustomerReceipt());
            $jacocoInit[16] = true;
        }
        if (value.getPanMaskForBankReceipt() == null) {
            $jacocoInit[17] = true;
            stmt.bindNull(8);
            $jacocoInit[18] = true;
        } else {
            stmt.bindString(8, value.getPanMaskForBankReceipt());
            $jacocoInit[19] = true;
        }
        if (value.getExpiryDataForDisplay() == null) {
            $jacocoInit[20] = true;
            stmt.bindNull(9);
            $jacocoInit[21] = true;
        } else {
            stmt.bindString(9, value.getExpiryDataForDisplay());
            $jacocoInit[22] = true;
        }
        if (value.getExpiryDataForMerchantReceipt() == null) {
            $jacocoInit[23] = true;
            stmt.bindNull(10);
            $jacocoInit[24] = true;
        } else {
            stmt.bindString(10, value.getExpiryDataForMerchantReceipt());
            $jacocoInit[25] = true;
        }
        if (value.getExpiryDataForCustomerReceipt() == null) {
            $jacocoInit[26] = true;
            stmt.bindNull(11);
            $jacocoInit[27] = true;
        } else {
            stmt.bindString(11, value.getExpiryDataForCustomerReceipt());
            $jacocoInit[28] = true;
        }
        if (value.getExpiryDataForBankReceipt() == null) {
            $jacocoInit[29] = true;
            stmt.bindNull(12);
            $jacocoInit[30] = true;
        } else {
            stmt.bindString(12, value.getExpiryDataForBankReceipt());
            $jacocoInit[31] = true;
        }
        $jacocoInit[32] = true;
    }

    /**
     * Gets the 34-flag probe array from the Offline runtime on the first call and caches it in the
     * static field, so every later probe write uses the same array.
     */
    private static boolean[] $jacocoInit() {
        boolean[] data = $jacocoData;
        if (data != null) {
            return data;
        }
        boolean[] probes = Offline.getProbes(-9177432548610757718L, "com/alnolix/ingp/seafconfdb/room/dao/IssuerConfigDao_Impl$1", 34);
        $jacocoData = probes;
        return probes;
    }
}
