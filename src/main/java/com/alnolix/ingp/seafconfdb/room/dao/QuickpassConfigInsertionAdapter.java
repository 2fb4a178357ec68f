/*
 * Binds each QuickpassConfigEntity to the insert statement used by
 * QuickpassConfigDao_Impl.insertQuickpassConfig. The base adapter compiles the SQL from
 * createQuery, calls bind for each entity and runs the insert. The bind order must match the
 * column list in the SQL.
 */
package com.alnolix.ingp.seafconfdb.room.dao;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.alnolix.ingp.seafconfdb.room.entity.QuickpassConfigEntity;

import org.jacoco.agent.rt.internal_8ff85ea.Offline;

class QuickpassConfigInsertionAdapter extends EntityInsertionAdapter<QuickpassConfigEntity> {
    private static transient boolean[] $jacocoData;
    /**
     * The back-reference is stored but never read here.
     */
    final QuickpassConfigDao_Impl daoImpl;

    QuickpassConfigInsertionAdapter(QuickpassConfigDao_Impl quickpassConfigDao_Impl, RoomDatabase database) {
        super(database);
        boolean[] $jacocoInit = $jacocoInit();
        this.daoImpl = quickpassConfigDao_Impl;
        $jacocoInit[0] = true;
    }

    @Override // androidx.room.SharedSQLiteStatement
    public String createQuery() {
        $jacocoInit()[1] = true;
        // Names are back-quoted because index is an SQL keyword. nullif turns an id of 0 into
        // NULL, so an entity with id 0 inserts NULL for id and any other id is inserted as given.
        // OR ABORT makes a constraint clash throw and undo this statement.
        return "INSERT OR ABORT INTO `quickpass_config` (`id`,`index`,`merchant_id`,`aid_index`,`kernel_to_use`,`aid_options`,`terminal_transaction_qualifiers`,`aid_proprietary_identifier`,`emv_terminal_capabilities`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
    }

    @Override // androidx.room.EntityInsertionAdapter
    public void bind(SupportSQLiteStatement stmt, QuickpassConfigEntity value) {
        boolean[] $jacocoInit = $jacocoInit();
        // Placeholder n matches the nth column in the list above: 1 is id, 2 is index and 3 is
        // merchant_id, always bound as numbers.
        stmt.bindLong(1, value.getId());
        $jacocoInit[2] = true;
        stmt.bindLong(2, value.getIndex());
        $jacocoInit[3] = true;
        stmt.bindLong(3, value.getMerchantId());
        $jacocoInit[4] = true;
        // Each nullable field from aid_index to emv_terminal_capabilities is bound with bindNull
        // when it is null, because the typed bind calls need a value; null input therefore stores
        // SQL NULL, which the read side maps back to null.
        if (value.getAidIndex() == null) {
            $jacocoInit[5] = true;
            stmt.bindNull(4);
            $jacocoInit[6] = true;
        } else {
            // aid_index is unboxed to a long only after the null check, so a null Long never
            // reaches longValue.
            stmt.bindLong(4, value.getAidIndex().longValue());
            $jacocoInit[7] = true;
        }
        if (value.getKernelToUse() == null) {
            $jacocoInit[8] = true;
            stmt.bindNull(5);
            $jacocoInit[9] = true;
        } else {
            stmt.bindString(5, value.getKernelToUse());
            $jacocoInit[10] = true;
        }
        if (value.getAidOptions() == null) {
            $jacocoInit[11] = true;
            stmt.bindNull(6);
            $jacocoInit[12] = true;
        } else {
            stmt.bindString(6, value.getAidOptions());
            $jacocoInit[13] = true;
        }
        if (value.getTerminalTransactionQualifiers() == null) {
            $jacocoInit[14] = true;
            stmt.bindNull(7);
            $jacocoInit[15] = true;
        } else {
            stmt.bindString(7, value.getTerminalTransactionQualifiers());
            $jacocoInit[16] = true;
        }
        if (value.getAidProprietaryIdentifier() == null) {
            $jacocoInit[17] = true;
            stmt.bindNull(8);
            $jacocoInit[18] = true;
        } else {
            stmt.bindString(8, value.getAidProprietaryIdentifier());
            $jacocoInit[19] = true;
        }
        if (value.getEmvTerminalCapabilities() == null) {
            $jacocoInit[20] = true;
            stmt.bindNull(9);
            $jacocoInit[21] = true;
        } else {
            // Slot 9 is the last placeholder; if any of the nine were left unbound, it would carry
            // whatever value the reused statement held last.
            stmt.bindString(9, value.getEmvTerminalCapabilities());
            $jacocoInit[22] = true;
        }
        $jacocoInit[23] = true;
    }

    // Lazily fetches the coverage probe array for this class.
    private static boolean[] $jacocoInit() {
        boolean[] zArr = $jacocoData;
        if (zArr != null) {
            return zArr;
        }
        // Caches an array of 25 probes for this class on first use.
        boolean[] probes = Offline.getProbes(8889182553685316462L, "com/alnolix/ingp/seafconfdb/room/dao/QuickpassConfigDao_Impl$1", 25);
        $jacocoData = probes;
        return probes;
    }
}
