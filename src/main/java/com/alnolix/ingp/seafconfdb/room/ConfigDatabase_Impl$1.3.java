package com.alnolix.ingp.seafconfdb.room;

import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteDatabase;

/**
 * Receives open-helper events for ConfigDatabase_Impl and passes each one to the outer instance's
 * registered RoomDatabase.Callback list.
 */
class ConfigDatabase_Impl$1 extends RoomOpenHelper.Delegate {
    final ConfigDatabase_Impl this$0;

    @Override
    public void dropAllTables(SupportSQLiteDatabase db) {
        // Coverage probes, one flag per reached branch point.
        boolean[] probes = $jacocoInit();
        // IF EXISTS lets this run on a schema that is missing some or all of these tables without
        // throwing.
        db.execSQL("DROP TABLE IF EXISTS `selected_merchant_config`");
        probes[52] = true;
        db.execSQL("DROP TABLE IF EXISTS `service_config`");
        probes[53] = true;
        db.execSQL("DROP TABLE IF EXISTS `transaction_config`");
        probes[54] = true;
        db.execSQL("DROP TABLE IF EXISTS `iso8583_host_config`");
        probes[55] = true;
        db.execSQL("DROP TABLE IF EXISTS `tle_config`");
        probes[56] = true;
        db.execSQL("DROP TABLE IF EXISTS `comms_config`");
        probes[57] = true;
        db.execSQL("DROP TABLE IF EXISTS `links_config`");
        probes[58] = true;
        db.execSQL("DROP TABLE IF EXISTS `operation`");
        probes[59] = true;
        db.execSQL("DROP TABLE IF EXISTS `application`");
        probes[60] = true;
        db.execSQL("DROP TABLE IF EXISTS `_logo`");
        probes[61] = true;
        db.execSQL("DROP TABLE IF EXISTS `service_transaction`");
        probes[62] = true;
        db.execSQL("DROP TABLE IF EXISTS `host_operation`");
        probes[63] = true;
        db.execSQL("DROP TABLE IF EXISTS `comms_links`");
        probes[64] = true;
        db.execSQL("DROP TABLE IF EXISTS `merchant_config`");
        probes[65] = true;
        db.execSQL("DROP TABLE IF EXISTS `supported_service_config`");
        probes[66] = true;
        db.execSQL("DROP TABLE IF EXISTS `terminal_config`");
        probes[67] = true;
        db.execSQL("DROP TABLE IF EXISTS `currency_config`");
        probes[68] = true;
        db.execSQL("DROP TABLE IF EXISTS `card_config`");
        probes[69] = true;
        db.execSQL("DROP TABLE IF EXISTS `supported_aids_config`");
        probes[70] = true;
        db.execSQL("DROP TABLE IF EXISTS `bin_ranges_config`");
        probes[71] = true;
        db.execSQL("DROP TABLE IF EXISTS `hot_card`");
        probes[72] = true;
        db.execSQL("DROP TABLE IF EXISTS `host_config`");
        probes[73] = true;
        db.execSQL("DROP TABLE IF EXISTS `aid_priority_config`");
        probes[74] = true;
        db.execSQL("DROP TABLE IF EXISTS `issuer_config`");
        probes[75] = true;
        db.execSQL("DROP TABLE IF EXISTS `emv_global_config`");
        probes[76] = true;
        db.execSQL("DROP TABLE IF EXISTS `emv_aid_config`");
        probes[77] = true;
        db.execSQL("DROP TABLE IF EXISTS `capk_config`");
        probes[78] = true;
        db.execSQL("DROP TABLE IF EXISTS `paywave_config`");
        probes[79] = true;
        db.execSQL("DROP TABLE IF EXISTS `paypass_config`");
        probes[80] = true;
        db.execSQL("DROP TABLE IF EXISTS `quickpass_config`");
        probes[81] = true;
        db.execSQL("DROP TABLE IF EXISTS `jspeedy_config`");
        probes[82] = true;
        db.execSQL("DROP TABLE IF EXISTS `vccs_config`");
        probes[83] = true;
        db.execSQL("DROP TABLE IF EXISTS `discover_config`");
        probes[84] = true;
        db.execSQL("DROP TABLE IF EXISTS `amex_contactless_config`");
        probes[85] = true;
        db.execSQL("DROP TABLE IF EXISTS `security_config`");
        probes[86] = true;
        db.execSQL("DROP TABLE IF EXISTS `pin_key_config`");
        probes[87] = true;
        db.execSQL("DROP TABLE IF EXISTS `key_management_config`");
        probes[88] = true;
        db.execSQL("DROP TABLE IF EXISTS `card_host`");
        probes[89] = true;
        db.execSQL("DROP TABLE IF EXISTS `card_bin_ranges`");
        probes[90] = true;
        db.execSQL("DROP TABLE IF EXISTS `bin_ranges_application`");
        probes[91] = true;
        db.execSQL("DROP TABLE IF EXISTS `host_currency`");
        probes[92] = true;
        db.execSQL("DROP TABLE IF EXISTS `emv_aid_currency`");
        probes[93] = true;
        db.execSQL("DROP TABLE IF EXISTS `paywave_currency`");
        probes[94] = true;
        db.execSQL("DROP TABLE IF EXISTS `paypass_currency`");
        probes[95] = true;
        db.execSQL("DROP TABLE IF EXISTS `quickpass_currency`");
        probes[96] = true;
        db.execSQL("DROP TABLE IF EXISTS `jspeedy_currency`");
        probes[97] = true;
        db.execSQL("DROP TABLE IF EXISTS `vccs_currency`");
        probes[98] = true;
        db.execSQL("DROP TABLE IF EXISTS `discover_currency`");
        probes[99] = true;
        db.execSQL("DROP TABLE IF EXISTS `amex_currency`");
        probes[100] = true;
        // Callbacks are told only after every table is dropped, so onDestructiveMigration always
        // sees the emptied schema. A null list skips the notification entirely.
        if (ConfigDatabase_Impl.access$000(this$0) != null) {
            probes[102] = true;
            // The size is read once before the loop, so callbacks added during the loop are not
            // visited.
            int size = ConfigDatabase_Impl.access$100(this$0).size();
            probes[103] = true;
            for (int i = 0; i < size; i++) {
                probes[105] = true;
                ((RoomDatabase.Callback) ConfigDatabase_Impl.access$200(this$0).get(i)).onDestructiveMigration(db);
                probes[106] = true;
            }
            probes[104] = true;
        } else {
            probes[101] = true;
        }
        probes[107] = true;
    }

    @Override
    protected void onCreate(SupportSQLiteDatabase db) {
        boolean[] probes = $jacocoInit();
        // With a null list nothing runs. Otherwise each callback's onCreate gets the same db, in
        // list order.
        if (ConfigDatabase_Impl.access$300(this$0) != null) {
            probes[109] = true;
            int size = ConfigDatabase_Impl.access$400(this$0).size();
            probes[110] = true;
            for (int i = 0; i < size; i++) {
                probes[112] = true;
                ((RoomDatabase.Callback) ConfigDatabase_Impl.access$500(this$0).get(i)).onCreate(db);
                probes[113] = true;
            }
            probes[111] = true;
        } else {
            probes[108] = true;
        }
        probes[114] = true;
    }

    @Override
    public void onOpen(SupportSQLiteDatabase db) {
        boolean[] probes = $jacocoInit();
        // The db is stored on the outer instance before access$700 and the callbacks run, so they
        // run against the stored handle.
        ConfigDatabase_Impl.access$602(this$0, db);
        probes[115] = true;
        ConfigDatabase_Impl.access$700(this$0, db);
        probes[116] = true;
        // Callbacks are notified last, after the two steps above have finished.
        if (ConfigDatabase_Impl.access$800(this$0) != null) {
            probes[118] = true;
            int size = ConfigDatabase_Impl.access$900(this$0).size();
            probes[119] = true;
            for (int i = 0; i < size; i++) {
                probes[121] = true;
                ((RoomDatabase.Callback) ConfigDatabase_Impl.access$1000(this$0).get(i)).onOpen(db);
                probes[122] = true;
            }
            probes[120] = true;
        } else {
            probes[117] = true;
        }
        probes[123] = true;
    }

    @Override
    public void onPreMigrate(SupportSQLiteDatabase db) {
        boolean[] probes = $jacocoInit();
        // Drops Room's FTS sync triggers before migration steps run.
        DBUtil.dropFtsSyncTriggers(db);
        probes[124] = true;
    }

    @Override
    public void onPostMigrate(SupportSQLiteDatabase db) {
        // There is no post-migration work here. Only the coverage probe is recorded.
        $jacocoInit()[125] = true;
    }
}
