/*
 * Supplies the DELETE that removes one merchant's supported_aids_config rows. As a
 * SharedSQLiteStatement, SupportedAidsConfigDao_Impl can acquire one compiled copy, bind the
 * merchant id, run it and release it for reuse. The base class calls createQuery when compiling.
 */
package com.alnolix.ingp.seafconfdb.room.dao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

import org.jacoco.agent.rt.internal_8ff85ea.Offline;

class SupportedAidsConfigDeleteStatement extends SharedSQLiteStatement {
    private static transient boolean[] $jacocoData;

    /**
     * Owning DAO, set once in the constructor. Nothing in this class reads it.
     */
    final SupportedAidsConfigDao_Impl dao;

    SupportedAidsConfigDeleteStatement(SupportedAidsConfigDao_Impl dao, RoomDatabase __db) {
        // The base class keeps the database so it can compile the SQL from createQuery when the
        // statement is acquired.
        super(__db);
        boolean[] $jacocoInit = $jacocoInit();
        this.dao = dao;
        $jacocoInit[0] = true;
    }

    @Override // androidx.room.SharedSQLiteStatement
    public String createQuery() {
        $jacocoInit()[1] = true;
        // The single ? is slot 1, which the DAO binds to merchantId before executing. Rows of
        // other merchants are left untouched.
        return "DELETE FROM supported_aids_config WHERE merchant_id = ?";
    }

    // Lazily fetches the coverage probe array for this class.
    private static boolean[] $jacocoInit() {
        boolean[] $jacocoData = SupportedAidsConfigDeleteStatement.$jacocoData;
        if ($jacocoData != null) {
            return $jacocoData;
        }
        boolean[] $jacocoData2 = Offline.getProbes(-8573240104727500096L, "com/alnolix/ingp/seafconfdb/room/dao/SupportedAidsConfigDao_Impl$2", 2);
        SupportedAidsConfigDeleteStatement.$jacocoData = $jacocoData2;
        return $jacocoData2;
    }
}
