/*
 * Supplies the fixed SQL that empties the service_transaction table. As a SharedSQLiteStatement,
 * ServiceTransactionDao_Impl can acquire one compiled copy, run it and release it for reuse. The
 * base class calls createQuery when it needs to compile the statement.
 */
package com.alnolix.ingp.seafconfdb.room.dao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

import org.jacoco.agent.rt.internal_8ff85ea.Offline;

class ServiceTransactionDeleteStatement extends SharedSQLiteStatement {
    private static transient boolean[] $jacocoData;

    /**
     * Owning DAO, set once in the constructor. Nothing in this class reads it.
     */
    final ServiceTransactionDao_Impl dao;

    ServiceTransactionDeleteStatement(ServiceTransactionDao_Impl dao, RoomDatabase __db) {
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
        // There is no WHERE clause and no parameter, so running it deletes all rows and needs no
        // binding.
        return "DELETE FROM service_transaction";
    }

    // Lazily fetches the coverage probe array for this class.
    private static boolean[] $jacocoInit() {
        boolean[] $jacocoData = ServiceTransactionDeleteStatement.$jacocoData;
        if ($jacocoData != null) {
            return $jacocoData;
        }
        boolean[] $jacocoData2 = Offline.getProbes(6732709813566906654L, "com/alnolix/ingp/seafconfdb/room/dao/ServiceTransactionDao_Impl$2", 2);
        ServiceTransactionDeleteStatement.$jacocoData = $jacocoData2;
        return $jacocoData2;
    }
}
