/*
 * Turns a SupportedAidsConfigEntity into a supported_aids_config row. createQuery gives the
 * parameterised INSERT and bind fills its four slots from the entity's getters.
 * EntityInsertionAdapter calls both when SupportedAidsConfigDao_Impl.insertSupportedAidsConfig
 * inserts, and it reuses the compiled statement.
 */
package com.alnolix.ingp.seafconfdb.room.dao;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.alnolix.ingp.seafconfdb.room.entity.SupportedAidsConfigEntity;

import org.jacoco.agent.rt.internal_8ff85ea.Offline;

class SupportedAidsConfigInsertionAdapter extends EntityInsertionAdapter<SupportedAidsConfigEntity> {
    private static transient boolean[] $jacocoData;

    /**
     * Owning DAO, set once in the constructor. Nothing in this class reads it.
     */
    final SupportedAidsConfigDao_Impl dao;

    SupportedAidsConfigInsertionAdapter(SupportedAidsConfigDao_Impl dao, RoomDatabase __db) {
        super(__db);
        boolean[] $jacocoInit = $jacocoInit();
        this.dao = dao;
        $jacocoInit[0] = true;
    }

    @Override // androidx.room.EntityInsertionAdapter
    public String createQuery() {
        $jacocoInit()[1] = true;
        // The keyword column index is quoted with backticks. nullif(?, 0) passes NULL for an id of
        // 0 and the id otherwise, so 0 becomes NULL and 5 stays 5. OR ABORT makes a conflict
        // throw.
        return "INSERT OR ABORT INTO `supported_aids_config` (`id`,`index`,`merchant_id`,`aid`) VALUES (nullif(?, 0),?,?,?)";
    }

    @Override
    public void bind(SupportSQLiteStatement stmt, SupportedAidsConfigEntity value) {
        boolean[] $jacocoInit = $jacocoInit();
        // Slot order matches the column list: 1 id, 2 index, 3 merchant_id, 4 aid. The first three
        // are primitives and are always bound as longs.
        stmt.bindLong(1, value.getId());
        $jacocoInit[2] = true;
        stmt.bindLong(2, value.getIndex());
        $jacocoInit[3] = true;
        stmt.bindLong(3, value.getMerchantId());
        $jacocoInit[4] = true;
        // aid is the only nullable field, and a null value is stored as SQL NULL through bindNull.
        if (value.getAid() == null) {
            $jacocoInit[5] = true;
            stmt.bindNull(4);
            $jacocoInit[6] = true;
        } else {
            stmt.bindString(4, value.getAid());
            $jacocoInit[7] = true;
        }
        $jacocoInit[8] = true;
    }

    // Lazily fetches the coverage probe array for this class.
    private static boolean[] $jacocoInit() {
        // After the first call, the cached probe array is returned directly.
        boolean[] $jacocoData = SupportedAidsConfigInsertionAdapter.$jacocoData;
        if ($jacocoData != null) {
            return $jacocoData;
        }
        // On the first call, this fetches the 10-slot probe array and caches it in the static
        // field.
        boolean[] $jacocoData2 = Offline.getProbes(5453948590837248371L, "com/alnolix/ingp/seafconfdb/room/dao/SupportedAidsConfigDao_Impl$1", 10);
        SupportedAidsConfigInsertionAdapter.$jacocoData = $jacocoData2;
        return $jacocoData2;
    }
}
