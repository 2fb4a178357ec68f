/*
 * Turns a ServiceTransactionEntity into a service_transaction row. createQuery gives the
 * parameterised INSERT and bind fills its three slots from the entity's getters.
 * EntityInsertionAdapter calls both when ServiceTransactionDao_Impl.insertServiceTransaction
 * inserts, and it reuses the compiled statement.
 */
package com.alnolix.ingp.seafconfdb.room.dao;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.alnolix.ingp.seafconfdb.room.entity.ServiceTransactionEntity;

import org.jacoco.agent.rt.internal_8ff85ea.Offline;

class ServiceTransactionInsertionAdapter extends EntityInsertionAdapter<ServiceTransactionEntity> {
    private static transient boolean[] $jacocoData;

    /**
     * Owning DAO, set once in the constructor. Nothing in this class reads it.
     */
    final ServiceTransactionDao_Impl dao;

    ServiceTransactionInsertionAdapter(ServiceTransactionDao_Impl dao, RoomDatabase __db) {
        super(__db);
        boolean[] $jacocoInit = $jacocoInit();
        this.dao = dao;
        $jacocoInit[0] = true;
    }

    @Override // androidx.room.EntityInsertionAdapter
    public String createQuery() {
        $jacocoInit()[1] = true;
        // nullif(?, 0) passes NULL when the bound id is 0 and the id itself otherwise, so 0
        // becomes NULL and 7 stays 7. OR ABORT makes a constraint conflict fail the statement and
        // throw to the caller.
        return "INSERT OR ABORT INTO `service_transaction` (`id`,`service_index`,`transaction_index`) VALUES (nullif(?, 0),?,?)";
    }

    @Override
    public void bind(SupportSQLiteStatement stmt, ServiceTransactionEntity value) {
        boolean[] $jacocoInit = $jacocoInit();
        // Slots are 1-based and follow the column order in createQuery: id, service_index,
        // transaction_index.
        stmt.bindLong(1, value.getId());
        $jacocoInit[2] = true;
        // Each nullable Long is bound with bindNull when absent, because calling longValue on null
        // would throw NullPointerException.
        if (value.getServiceIndex() == null) {
            $jacocoInit[3] = true;
            stmt.bindNull(2);
            $jacocoInit[4] = true;
        } else {
            stmt.bindLong(2, value.getServiceIndex().longValue());
            $jacocoInit[5] = true;
        }
        if (value.getTransactionIndex() == null) {
            $jacocoInit[6] = true;
            stmt.bindNull(3);
            $jacocoInit[7] = true;
        } else {
            stmt.bindLong(3, value.getTransactionIndex().longValue());
            $jacocoInit[8] = true;
        }
        $jacocoInit[9] = true;
    }

    // Lazily fetches the coverage probe array for this class.
    private static boolean[] $jacocoInit() {
        // After the first call, the cached probe array is returned directly.
        boolean[] $jacocoData = ServiceTransactionInsertionAdapter.$jacocoData;
        if ($jacocoData != null) {
            return $jacocoData;
        }
        // On the first call, this fetches the 11-slot probe array and caches it in the static
        // field.
        boolean[] $jacocoData2 = Offline.getProbes(3764649394391132396L, "com/alnolix/ingp/seafconfdb/room/dao/ServiceTransactionDao_Impl$1", 11);
        ServiceTransactionInsertionAdapter.$jacocoData = $jacocoData2;
        return $jacocoData2;
    }
}
