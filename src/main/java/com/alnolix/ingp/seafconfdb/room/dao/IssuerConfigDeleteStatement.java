/*
 * Supplies the shared DELETE statement that removes every issuer_config row for one merchant_id;
 * the DAO acquires it, binds the merchant id, executes it and releases it.
 */
package com.alnolix.ingp.seafconfdb.room.dao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

import org.jacoco.agent.rt.internal_8ff85ea.Offline;

class IssuerConfigDeleteStatement extends SharedSQLiteStatement {
    private static transient boolean[] $jacocoData;
    final IssuerConfigDao_Impl dao;

    IssuerConfigDeleteStatement(IssuerConfigDao_Impl dao, RoomDatabase db) {
        super(db);
        boolean[] $jacocoInit = $jacocoInit();
        this.dao = dao;
        $jacocoInit[0] = true;
    }

    @Override // androidx.room.SharedSQLiteStatement
    public String createQuery() {
        $jacocoInit()[1] = true;
        return "DELETE FROM issuer_config WHERE merchant_id = ?";
    }

    /**
     * Gets the probe array from JaCoCo's Offline runtime on first use and caches it in the static
     * field.
     */
    private static boolean[] $jacocoInit() {
        boolean[] data = $jacocoData;
        if (data != null) {
            return data;
        }
        boolean[] probes = Offline.getProbes(-2895079404070323554L, "com/alnolix/ingp/seafconfdb/room/dao/IssuerConfigDao_Impl$2", 2);
        $jacocoData = probes;
        return probes;
    }
}
