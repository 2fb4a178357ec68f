/*
 * Supplies the SQL for the shared statement that QuickpassConfigDao_Impl acquires, binds with a
 * merchant id, runs inside a transaction and then releases in deleteQuickpassConfig.
 */
package com.alnolix.ingp.seafconfdb.room.dao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

import org.jacoco.agent.rt.internal_8ff85ea.Offline;

class QuickpassConfigDeleteStatement extends SharedSQLiteStatement {
    private static transient boolean[] $jacocoData;
    /**
     * The back-reference is stored but never read in this class.
     */
    final QuickpassConfigDao_Impl daoImpl;

    QuickpassConfigDeleteStatement(QuickpassConfigDao_Impl quickpassConfigDao_Impl, RoomDatabase database) {
        super(database);
        boolean[] $jacocoInit = $jacocoInit();
        this.daoImpl = quickpassConfigDao_Impl;
        $jacocoInit[0] = true;
    }

    @Override // androidx.room.SharedSQLiteStatement
    public String createQuery() {
        $jacocoInit()[1] = true;
        // Its one placeholder is bound as the merchant id at index 1; it is compiled once and
        // reused whenever the statement is free.
        return "DELETE FROM quickpass_config WHERE merchant_id = ?";
    }

    // Lazily fetches the coverage probe array for this class.
    private static boolean[] $jacocoInit() {
        boolean[] zArr = $jacocoData;
        if (zArr != null) {
            return zArr;
        }
        // Caches an array of two probes, one for the constructor and one for createQuery.
        boolean[] probes = Offline.getProbes(-758997437620875440L, "com/alnolix/ingp/seafconfdb/room/dao/QuickpassConfigDao_Impl$2", 2);
        $jacocoData = probes;
        return probes;
    }
}
