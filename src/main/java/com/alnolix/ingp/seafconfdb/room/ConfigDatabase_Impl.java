/*
 * Implements the abstract ConfigDatabase for Room. It builds the SQLite open helper around a
 * RoomOpenHelper and a ConfigDatabaseOpenHelperDelegate, and it registers 49 table names with an
 * InvalidationTracker. It also hands out one lazily created DAO implementation per DAO interface.
 * Each getter caches its DAO in a volatile field using a double-checked lock on this, and every
 * DAO implementation receives this database as its constructor argument. clearAllTables empties
 * the same 49 tables in one transaction, then checkpoints and vacuums. Static access$ bridges
 * expose RoomDatabase's protected callbacks, database field and tracker setup, and every method
 * marks JaCoCo coverage probes in one shared boolean array.
 */
package com.alnolix.ingp.seafconfdb.room;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.alnolix.ingp.seafconfdb.room.dao.AidPriorityConfigDao;
import com.alnolix.ingp.seafconfdb.room.dao.AidPriorityConfigDao_Impl;
import com.alnolix.ingp.seafconfdb.room.dao.AmexContactlessConfigDao;
import com.alnolix.ingp.seafconfdb.room.dao.AmexContactlessConfigDao_Impl;
import com.alnolix.ingp.seafconfdb.room.dao.AmexCurrencyDao;
import com.alnolix.ingp.seafconfdb.room.dao.AmexCurrencyDao_Impl;
import com.alnolix.ingp.seafconfdb.room.dao.ApplicationDao;
import com.alnolix.ingp.seafconfdb.room.dao.ApplicationDao_Impl;
import com.alnolix.ingp.seafconfdb.room.dao.BinRangesApplicationDao;
import com.alnolix.ingp.seafconfdb.room.dao.BinRangesApplicationDao_Impl;
import com.alnolix.ingp.seafconfdb.room.dao.BinRangesConfigDao;
import com.alnolix.ingp.seafconfdb.room.dao.BinRangesConfigDao_Impl;
import com.alnolix.ingp.seafconfdb.room.dao.CapkConfigDao;
import com.alnolix.ingp.seafconfdb.room.dao.CapkConfigDao_Impl;
import com.alnolix.ingp.seafconfdb.room.dao.CardBinRangesDao;
import com.alnolix.ingp.seafconfdb.room.dao.CardBinRangesDao_Impl;
import com.alnolix.ingp.seafconfdb.room.dao.CardConfigDao;
import com.alnolix.ingp.seafconfdb.room.dao.CardConfigDao_Impl;
import com.alnolix.ingp.seafconfdb.room.dao.CardHostDao;
import com.alnolix.ingp.seafconfdb.room.dao.CardHostDao_Impl;
import com.alnolix.ingp.seafconfdb.room.dao.CommsConfigDao;
import com.alnolix.ingp.seafconfdb.room.dao.CommsConfigDao_Impl;
import com.alnolix.ingp.seafconfdb.room.dao.CommsLinksDao;
import com.alnolix.ingp.seafconfdb.room.dao.CommsLinksDao_Impl;
import com.alnolix.ingp.seafconfdb.room.dao.CurrencyConfigDao;
import com.alnolix.ingp.seafconfdb.room.dao.CurrencyConfigDao_Impl;
import com.alnolix.ingp.seafconfdb.room.dao.DiscoverConfigDao;
import com.alnolix.ingp.seafconfdb.room.dao.DiscoverConfigDao_Impl;
import com.alnolix.ingp.seafconfdb.room.dao.DiscoverCurrencyDao;
import com.alnolix.ingp.seafconfdb.room.dao.DiscoverCurrencyDao_Impl;
import com.alnolix.ingp.seafconfdb.room.dao.EmvAidConfigDao;
import com.alnolix.ingp.seafconfdb.room.dao.EmvAidConfigDao_Impl;
import com.alnolix.ingp.seafconfdb.room.dao.EmvAidCurrencyDao;
import com.alnolix.ingp.seafconfdb.room.dao.EmvAidCurrencyDao_Impl;
import com.alnolix.ingp.seafconfdb.room.dao.EmvGlobalConfigDao;
import com.alnolix.ingp.seafconfdb.room.dao.EmvGlobalConfigDao_Impl;
import com.alnolix.ingp.seafconfdb.room.dao.HostConfigDao;
import com.alnolix.ingp.seafconfdb.room.dao.HostConfigDao_Impl;
import com.alnolix.ingp.seafconfdb.room.dao.HostCurrencyDao;
import com.alnolix.ingp.seafconfdb.room.dao.HostCurrencyDao_Impl;
import com.alnolix.ingp.seafconfdb.room.dao.HostOperationDao;
import com.alnolix.ingp.seafconfdb.room.dao.HostOperationDao_Impl;
import com.alnolix.ingp.seafconfdb.room.dao.HotCardDao;
import com.alnolix.ingp.seafconfdb.room.dao.HotCardDao_Impl;
import com.alnolix.ingp.seafconfdb.room.dao.Iso8583HostConfigDao;
import com.alnolix.ingp.seafconfdb.room.dao.Iso8583HostConfigDao_Impl;
import com.alnolix.ingp.seafconfdb.room.dao.IssuerConfigDao;
import com.alnolix.ingp.seafconfdb.room.dao.IssuerConfigDao_Impl;
import com.alnolix.ingp.seafconfdb.room.dao.JspeedyConfigDao;
import com.alnolix.ingp.seafconfdb.room.dao.JspeedyConfigDao_Impl;
import com.alnolix.ingp.seafconfdb.room.dao.JspeedyCurrencyDao;
import com.alnolix.ingp.seafconfdb.room.dao.JspeedyCurrencyDao_Impl;
import com.alnolix.ingp.seafconfdb.room.dao.KeyManagementConfigDao;
import com.alnolix.ingp.seafconfdb.room.dao.KeyManagementConfigDao_Impl;
import com.alnolix.ingp.seafconfdb.room.dao.LinksConfigDao;
import com.alnolix.ingp.seafconfdb.room.dao.LinksConfigDao_Impl;
import com.alnolix.ingp.seafconfdb.room.dao.LogoDao;
import com.alnolix.ingp.seafconfdb.room.dao.LogoDao_Impl;
import com.alnolix.ingp.seafconfdb.room.dao.MerchantConfigDao;
import com.alnolix.ingp.seafconfdb.room.dao.MerchantConfigDao_Impl;
import com.alnolix.ingp.seafconfdb.room.dao.OperationDao;
import com.alnolix.ingp.seafconfdb.room.dao.OperationDao_Impl;
import com.alnolix.ingp.seafconfdb.room.dao.PaypassConfigDao;
import com.alnolix.ingp.seafconfdb.room.dao.PaypassConfigDao_Impl;
import com.alnolix.ingp.seafconfdb.room.dao.PaypassCurrencyDao;
import com.alnolix.ingp.seafconfdb.room.dao.PaypassCurrencyDao_Impl;
import com.alnolix.ingp.seafconfdb.room.dao.PaywaveConfigDao;
import com.alnolix.ingp.seafconfdb.room.dao.PaywaveConfigDao_Impl;
import com.alnolix.ingp.seafconfdb.room.dao.PaywaveCurrencyDao;
import com.alnolix.ingp.seafconfdb.room.dao.PaywaveCurrencyDao_Impl;
import com.alnolix.ingp.seafconfdb.room.dao.PinKeyConfigDao;
import com.alnolix.ingp.seafconfdb.room.dao.PinKeyConfigDao_Impl;
import com.alnolix.ingp.seafconfdb.room.dao.QuickpassConfigDao;
import com.alnolix.ingp.seafconfdb.room.dao.QuickpassConfigDao_Impl;
import com.alnolix.ingp.seafconfdb.room.dao.QuickpassCurrencyDao;
import com.alnolix.ingp.seafconfdb.room.dao.QuickpassCurrencyDao_Impl;
import com.alnolix.ingp.seafconfdb.room.dao.SecurityConfigDao;
import com.alnolix.ingp.seafconfdb.room.dao.SecurityConfigDao_Impl;
import com.alnolix.ingp.seafconfdb.room.dao.SelectedMerchantConfigDao;
import com.alnolix.ingp.seafconfdb.room.dao.SelectedMerchantConfigDao_Impl;
import com.alnolix.ingp.seafconfdb.room.dao.ServiceConfigDao;
import com.alnolix.ingp.seafconfdb.room.dao.ServiceConfigDao_Impl;
import com.alnolix.ingp.seafconfdb.room.dao.ServiceTransactionDao;
import com.alnolix.ingp.seafconfdb.room.dao.ServiceTransactionDao_Impl;
import com.alnolix.ingp.seafconfdb.room.dao.SupportedAidsConfigDao;
import com.alnolix.ingp.seafconfdb.room.dao.SupportedAidsConfigDao_Impl;
import com.alnolix.ingp.seafconfdb.room.dao.SupportedServiceConfigDao;
import com.alnolix.ingp.seafconfdb.room.dao.SupportedServiceConfigDao_Impl;
import com.alnolix.ingp.seafconfdb.room.dao.TerminalConfigDao;
import com.alnolix.ingp.seafconfdb.room.dao.TerminalConfigDao_Impl;
import com.alnolix.ingp.seafconfdb.room.dao.TleConfigDao;
import com.alnolix.ingp.seafconfdb.room.dao.TleConfigDao_Impl;
import com.alnolix.ingp.seafconfdb.room.dao.TransactionConfigDao;
import com.alnolix.ingp.seafconfdb.room.dao.TransactionConfigDao_Impl;
import com.alnolix.ingp.seafconfdb.room.dao.VccsConfigDao;
import com.alnolix.ingp.seafconfdb.room.dao.VccsConfigDao_Impl;
import com.alnolix.ingp.seafconfdb.room.dao.VccsCurrencyDao;
import com.alnolix.ingp.seafconfdb.room.dao.VccsCurrencyDao_Impl;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jacoco.agent.rt.internal_8ff85ea.Offline;

public final class ConfigDatabase_Impl extends ConfigDatabase {
    /**
     * Coverage probe flags for this class, one slot per probe index. It is null until $jacocoInit
     * first fills it; after that, each method writes true into its own fixed slots.
     */
    private static transient boolean[] $jacocoData;

    /**
     * One volatile field per DAO interface, 49 in all. Each is null until its getter first runs
     * and then holds the same object for the life of this database. Being volatile is what lets
     * the getters read these fields without taking the lock.
     */
    private volatile SelectedMerchantConfigDao _selectedMerchantConfigDao;

    private volatile ServiceConfigDao _serviceConfigDao;

    private volatile TransactionConfigDao _transactionConfigDao;

    private volatile Iso8583HostConfigDao _iso8583HostConfigDao;

    private volatile TleConfigDao _tleConfigDao;

    private volatile CommsConfigDao _commsConfigDao;

    private volatile LinksConfigDao _linksConfigDao;

    private volatile OperationDao _operationDao;

    private volatile ApplicationDao _applicationDao;

    private volatile LogoDao _logoDao;

    private volatile ServiceTransactionDao _serviceTransactionDao;

    private volatile HostOperationDao _hostOperationDao;

    private volatile CommsLinksDao _commsLinksDao;

    private volatile MerchantConfigDao _merchantConfigDao;

    private volatile SupportedServiceConfigDao _supportedServiceConfigDao;

    private volatile TerminalConfigDao _terminalConfigDao;

    private volatile CurrencyConfigDao _currencyConfigDao;

    private volatile CardConfigDao _cardConfigDao;

    private volatile SupportedAidsConfigDao _supportedAidsConfigDao;

    private volatile BinRangesConfigDao _binRangesConfigDao;

    private volatile HotCardDao _hotCardDao;

    private volatile HostConfigDao _hostConfigDao;

    private volatile AidPriorityConfigDao _aidPriorityConfigDao;

    private volatile IssuerConfigDao _issuerConfigDao;

    private volatile EmvGlobalConfigDao _emvGlobalConfigDao;

    private volatile EmvAidConfigDao _emvAidConfigDao;

    private volatile CapkConfigDao _capkConfigDao;

    private volatile PaywaveConfigDao _paywaveConfigDao;

    private volatile PaypassConfigDao _paypassConfigDao;

    private volatile QuickpassConfigDao _quickpassConfigDao;

    private volatile JspeedyConfigDao _jspeedyConfigDao;

    private volatile VccsConfigDao _vccsConfigDao;

    private volatile DiscoverConfigDao _discoverConfigDao;

    private volatile AmexContactlessConfigDao _amexContactlessConfigDao;

    private volatile SecurityConfigDao _securityConfigDao;

    private volatile PinKeyConfigDao _pinKeyConfigDao;

    private volatile KeyManagementConfigDao _keyManagementConfigDao;

    private volatile CardHostDao _cardHostDao;

    private volatile CardBinRangesDao _cardBinRangesDao;

    private volatile BinRangesApplicationDao _binRangesApplicationDao;

    private volatile HostCurrencyDao _hostCurrencyDao;

    private volatile EmvAidCurrencyDao _emvAidCurrencyDao;

    private volatile PaywaveCurrencyDao _paywaveCurrencyDao;

    private volatile PaypassCurrencyDao _paypassCurrencyDao;

    private volatile QuickpassCurrencyDao _quickpassCurrencyDao;

    private volatile JspeedyCurrencyDao _jspeedyCurrencyDao;

    private volatile VccsCurrencyDao _vccsCurrencyDao;

    private volatile DiscoverCurrencyDao _discoverCurrencyDao;

    /**
     * Last of the DAO cache fields. clearAllTables leaves every one of these set, because it only
     * deletes rows.
     */
    private volatile AmexCurrencyDao _amexCurrencyDao;

    /**
     * Returns the cached probe array, fetching it from the JaCoCo offline runtime on the first
     * call. Every method calls this before writing a slot, so the array exists before any index is
     * touched. Two threads arriving here together may both call getProbes; the later store into
     * $jacocoData is the one kept.
     */
    static boolean[] $jacocoInit() {
        boolean[] data = $jacocoData;
        if (data != null) {
            return data;
        }
        // The long and the class name identify this class to the runtime, and 479 is the slot
        // count. Slots 0 to 478 are all used by this class, so a probe write beyond 478 would
        // throw ArrayIndexOutOfBoundsException.
        boolean[] probes = Offline.getProbes(-3365371812165590196L, "com/alnolix/ingp/seafconfdb/room/ConfigDatabase_Impl", 479);
        $jacocoData = probes;
        return probes;
    }

    /**
     * Does nothing beyond marking probe 0; all 49 DAO fields start null. RoomDatabase's own
     * constructor has already called createInvalidationTracker by the time this body runs.
     */
    public ConfigDatabase_Impl() {
        boolean[] zArr = $jacocoInit();
        zArr[0] = true;
    }

    // Accessors used by the open-helper delegate class for the protected RoomDatabase state.
    static List<RoomDatabase.Callback> access$000(ConfigDatabase_Impl database) {
        // Returns the mCallbacks field itself rather than a copy, with no null check, so the
        // caller sees exactly what RoomDatabase holds. Probe 468.
        boolean[] $jacocoInit = $jacocoInit();
        List<RoomDatabase.Callback> callbacks = database.mCallbacks;
        $jacocoInit[468] = true;
        return callbacks;
    }

    static List<RoomDatabase.Callback> access$100(ConfigDatabase_Impl database) {
        // Body identical to access$000; only the probe slot (469) differs, so every such bridge
        // yields the same list.
        boolean[] $jacocoInit = $jacocoInit();
        List<RoomDatabase.Callback> callbacks = database.mCallbacks;
        $jacocoInit[469] = true;
        return callbacks;
    }

    static List<RoomDatabase.Callback> access$1000(ConfigDatabase_Impl database) {
        // Marks 478, the highest probe index in the class, which is why $jacocoInit asks the
        // runtime for 479 slots.
        boolean[] $jacocoInit = $jacocoInit();
        List<RoomDatabase.Callback> callbacks = database.mCallbacks;
        $jacocoInit[478] = true;
        return callbacks;
    }

    static List<RoomDatabase.Callback> access$200(ConfigDatabase_Impl database) {
        // Same callbacks read as the other list bridges; whatever mCallbacks holds, null included,
        // is passed through. Probe 470.
        boolean[] $jacocoInit = $jacocoInit();
        List<RoomDatabase.Callback> callbacks = database.mCallbacks;
        $jacocoInit[470] = true;
        return callbacks;
    }

    static List<RoomDatabase.Callback> access$300(ConfigDatabase_Impl database) {
        // Another read of mCallbacks, distinguished only by probe 471.
        boolean[] $jacocoInit = $jacocoInit();
        List<RoomDatabase.Callback> callbacks = database.mCallbacks;
        $jacocoInit[471] = true;
        return callbacks;
    }

    static List<RoomDatabase.Callback> access$400(ConfigDatabase_Impl database) {
        // Reads mCallbacks for the caller and marks probe 472.
        boolean[] $jacocoInit = $jacocoInit();
        List<RoomDatabase.Callback> callbacks = database.mCallbacks;
        $jacocoInit[472] = true;
        return callbacks;
    }

    static List<RoomDatabase.Callback> access$500(ConfigDatabase_Impl database) {
        // Reads mCallbacks for the caller and marks probe 473.
        boolean[] $jacocoInit = $jacocoInit();
        List<RoomDatabase.Callback> callbacks = database.mCallbacks;
        $jacocoInit[473] = true;
        return callbacks;
    }

    static SupportSQLiteDatabase access$602(ConfigDatabase_Impl database, SupportSQLiteDatabase db) {
        // Stores the given connection into RoomDatabase's protected mDatabase and returns that
        // same argument, so the call can stand as the value of an assignment expression. Probe
        // 474.
        boolean[] $jacocoInit = $jacocoInit();
        database.mDatabase = db;
        $jacocoInit[474] = true;
        return db;
    }

    static void access$700(ConfigDatabase_Impl database, SupportSQLiteDatabase db) {
        // Runs RoomDatabase.internalInitInvalidationTracker on the given connection, letting the
        // tracker set up its bookkeeping on that database. The connection passed in must already
        // be open.
        boolean[] $jacocoInit = $jacocoInit();
        database.internalInitInvalidationTracker(db);
        $jacocoInit[475] = true;
    }

    static List<RoomDatabase.Callback> access$800(ConfigDatabase_Impl database) {
        // Reads mCallbacks for the caller and marks probe 476.
        boolean[] $jacocoInit = $jacocoInit();
        List<RoomDatabase.Callback> callbacks = database.mCallbacks;
        $jacocoInit[476] = true;
        return callbacks;
    }

    static List<RoomDatabase.Callback> access$900(ConfigDatabase_Impl database) {
        // Reads mCallbacks for the caller and marks probe 477.
        boolean[] $jacocoInit = $jacocoInit();
        List<RoomDatabase.Callback> callbacks = database.mCallbacks;
        $jacocoInit[477] = true;
        return callbacks;
    }

    /**
     * Builds the SupportSQLiteOpenHelper that Room uses for every connection. A RoomOpenHelper
     * wraps a ConfigDatabaseOpenHelperDelegate bound to this database and becomes the open
     * callback. The callback is placed in a configuration carrying the context and database name
     * from Room's DatabaseConfiguration, and the factory from that same configuration turns it
     * into the helper.
     */
    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        boolean[] $jacocoInit = $jacocoInit();
        // The two hash strings go to RoomOpenHelper, which checks the identity hash stored in an
        // existing database file against them when opening. A file whose stored hash matches
        // neither is rejected instead of being used with this schema.
        SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new ConfigDatabaseOpenHelperDelegate(this, 2), "5ca0bf97167fbf6c62be90bcbcc9b407", "f3894f43deb22fe66e3b841bc4df15d7");
        $jacocoInit[1] = true;
        SupportSQLiteOpenHelper.Configuration.Builder builder = SupportSQLiteOpenHelper.Configuration.builder(configuration.context);
        // The name comes from the Room builder; a null name, as used for in-memory databases,
        // yields a helper with no backing file.
        String str = configuration.name;
        $jacocoInit[2] = true;
        SupportSQLiteOpenHelper.Configuration.Builder name = builder.name(str);
        $jacocoInit[3] = true;
        SupportSQLiteOpenHelper.Configuration.Builder callback = name.callback(_openCallback);
        $jacocoInit[4] = true;
        SupportSQLiteOpenHelper.Configuration _sqliteConfig = callback.build();
        $jacocoInit[5] = true;
        // The factory is whatever the Room builder was given or defaulted to. The returned helper
        // does not open the database here; that happens on the first getWritableDatabase or
        // getReadableDatabase call.
        SupportSQLiteOpenHelper create = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
        $jacocoInit[6] = true;
        return create;
    }

    /**
     * RoomDatabase's constructor calls this, so it runs before this class's constructor body and
     * uses only literals and the this reference. The tracker watches the 49 listed tables so that
     * observers registered for them can be told when writes change those tables.
     */
    @Override
    protected InvalidationTracker createInvalidationTracker() {
        boolean[] $jacocoInit = $jacocoInit();
        // Both maps are empty: no table is mapped to a shadow table and no database view is
        // declared, so each name below is tracked as a plain table.
        HashMap<String, String> _shadowTablesMap = new HashMap<>(0);
        $jacocoInit[7] = true;
        HashMap<String, Set<String>> _viewTables = new HashMap<>(0);
        $jacocoInit[8] = true;
        // Names must match the entity table names exactly, including the leading underscore in
        // _logo, because observers can only be registered for names in this list. The list and its
        // order match the DELETE statements in clearAllTables.
        InvalidationTracker invalidationTracker = new InvalidationTracker(this, _shadowTablesMap, _viewTables, "selected_merchant_config", "service_config", "transaction_config", "iso8583_host_config", "tle_config", "comms_config", "links_config", "operation", "application", "_logo", "service_transaction", "host_operation", "comms_links", "merchant_config", "supported_service_config", "terminal_config", "currency_config", "card_config", "supported_aids_config", "bin_ranges_config", "hot_card", "host_config", "aid_priority_config", "issuer_config", "emv_global_config", "emv_aid_config", "capk_config", "paywave_config", "paypass_config", "quickpass_config", "jspeedy_config", "vccs_config", "discover_config", "amex_contactless_config", "security_config", "pin_key_config", "key_management_config", "card_host", "card_bin_ranges", "bin_ranges_application", "host_currency", "emv_aid_currency", "paywave_currency", "paypass_currency", "quickpass_currency", "jspeedy_currency", "vccs_currency", "discover_currency", "amex_currency");
        $jacocoInit[9] = true;
        return invalidationTracker;
    }

    /**
     * Deletes every row from the 49 tracked tables inside one transaction, then reclaims file
     * space. On success or failure, endTransaction runs first, then a FULL WAL checkpoint, then
     * VACUUM if no outer transaction is still open. On failure the original Throwable is rethrown
     * after that cleanup. Cached DAO objects are untouched; only rows go.
     */
    @Override
    public void clearAllTables() {
        boolean[] $jacocoInit = $jacocoInit();
        // Room's guard against disk work on the main thread; it throws there unless main-thread
        // queries were allowed in the builder configuration.
        super.assertNotMainThread();
        $jacocoInit[10] = true;
        // Obtaining the writable database opens the file through the helper from createOpenHelper
        // if it is not open yet.
        SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            $jacocoInit[11] = true;
            // Starting the transaction through RoomDatabase rather than _db lets Room keep its
            // invalidation tracker in step with the transaction, so observers of these tables
            // learn of the deletes once it ends.
            super.beginTransaction();
            $jacocoInit[12] = true;
            // The tables are cleared in the same order as the tracker's list. A new entity table
            // needs both a DELETE here and its name in createInvalidationTracker; otherwise its
            // rows survive a clear.
            _db.execSQL("DELETE FROM `selected_merchant_config`");
            $jacocoInit[13] = true;
            _db.execSQL("DELETE FROM `service_config`");
            $jacocoInit[14] = true;
            _db.execSQL("DELETE FROM `transaction_config`");
            $jacocoInit[15] = true;
            _db.execSQL("DELETE FROM `iso8583_host_config`");
            $jacocoInit[16] = true;
            _db.execSQL("DELETE FROM `tle_config`");
            $jacocoInit[17] = true;
            _db.execSQL("DELETE FROM `comms_config`");
            $jacocoInit[18] = true;
            _db.execSQL("DELETE FROM `links_config`");
            $jacocoInit[19] = true;
            _db.execSQL("DELETE FROM `operation`");
            $jacocoInit[20] = true;
            _db.execSQL("DELETE FROM `application`");
            $jacocoInit[21] = true;
            _db.execSQL("DELETE FROM `_logo`");
            $jacocoInit[22] = true;
            _db.execSQL("DELETE FROM `service_transaction`");
            $jacocoInit[23] = true;
            _db.execSQL("DELETE FROM `host_operation`");
            $jacocoInit[24] = true;
            _db.execSQL("DELETE FROM `comms_links`");
            $jacocoInit[25] = true;
            _db.execSQL("DELETE FROM `merchant_config`");
            $jacocoInit[26] = true;
            _db.execSQL("DELETE FROM `supported_service_config`");
            $jacocoInit[27] = true;
            _db.execSQL("DELETE FROM `terminal_config`");
            $jacocoInit[28] = true;
            _db.execSQL("DELETE FROM `currency_config`");
            $jacocoInit[29] = true;
            _db.execSQL("DELETE FROM `card_config`");
            $jacocoInit[30] = true;
            _db.execSQL("DELETE FROM `supported_aids_config`");
            $jacocoInit[31] = true;
            _db.execSQL("DELETE FROM `bin_ranges_config`");
            $jacocoInit[32] = true;
            _db.execSQL("DELETE FROM `hot_card`");
            $jacocoInit[33] = true;
            _db.execSQL("DELETE FROM `host_config`");
            $jacocoInit[34] = true;
            _db.execSQL("DELETE FROM `aid_priority_config`");
            $jacocoInit[35] = true;
            _db.execSQL("DELETE FROM `issuer_config`");
            $jacocoInit[36] = true;
            _db.execSQL("DELETE FROM `emv_global_config`");
            $jacocoInit[37] = true;
            _db.execSQL("DELETE FROM `emv_aid_config`");
            $jacocoInit[38] = true;
            _db.execSQL("DELETE FROM `capk_config`");
            $jacocoInit[39] = true;
            _db.execSQL("DELETE FROM `paywave_config`");
            $jacocoInit[40] = true;
            _db.execSQL("DELETE FROM `paypass_config`");
            $jacocoInit[41] = true;
            _db.execSQL("DELETE FROM `quickpass_config`");
            $jacocoInit[42] = true;
            _db.execSQL("DELETE FROM `jspeedy_config`");
            $jacocoInit[43] = true;
            _db.execSQL("DELETE FROM `vccs_config`");
            $jacocoInit[44] = true;
            _db.execSQL("DELETE FROM `discover_config`");
            $jacocoInit[45] = true;
            _db.execSQL("DELETE FROM `amex_contactless_config`");
            $jacocoInit[46] = true;
            _db.execSQL("DELETE FROM `security_config`");
            $jacocoInit[47] = true;
            _db.execSQL("DELETE FROM `pin_key_config`");
            $jacocoInit[48] = true;
            _db.execSQL("DELETE FROM `key_management_config`");
            $jacocoInit[49] = true;
            _db.execSQL("DELETE FROM `card_host`");
            $jacocoInit[50] = true;
            _db.execSQL("DELETE FROM `card_bin_ranges`");
            $jacocoInit[51] = true;
            _db.execSQL("DELETE FROM `bin_ranges_application`");
            $jacocoInit[52] = true;
            _db.execSQL("DELETE FROM `host_currency`");
            $jacocoInit[53] = true;
            _db.execSQL("DELETE FROM `emv_aid_currency`");
            $jacocoInit[54] = true;
            _db.execSQL("DELETE FROM `paywave_currency`");
            $jacocoInit[55] = true;
            _db.execSQL("DELETE FROM `paypass_currency`");
            $jacocoInit[56] = true;
            _db.execSQL("DELETE FROM `quickpass_currency`");
            $jacocoInit[57] = true;
            _db.execSQL("DELETE FROM `jspeedy_currency`");
            $jacocoInit[58] = true;
            _db.execSQL("DELETE FROM `vccs_currency`");
            $jacocoInit[59] = true;
            _db.execSQL("DELETE FROM `discover_currency`");
            $jacocoInit[60] = true;
            _db.execSQL("DELETE FROM `amex_currency`");
            $jacocoInit[61] = true;
            // Success is marked only after all 49 DELETEs. If any of them throws, control reaches
            // the catch with the transaction unmarked, so endTransaction rolls every delete back.
            super.setTransactionSuccessful();
            $jacocoInit[62] = true;
        } catch (Throwable e) {
            // Failure path: ending the unmarked transaction discards the deletes. The same
            // checkpoint and optional VACUUM as the success path then run before e is rethrown
            // unchanged.
            super.endTransaction();
            $jacocoInit[68] = true;
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            $jacocoInit[69] = true;
            // SQLite rejects VACUUM inside a transaction. If the caller had its own transaction
            // open around this call, endTransaction above closed only the nested level,
            // inTransaction stays true, and VACUUM is skipped (probe 70).
            if (!_db.inTransaction()) {
                $jacocoInit[71] = true;
                _db.execSQL("VACUUM");
                $jacocoInit[72] = true;
            } else {
                $jacocoInit[70] = true;
            }
            $jacocoInit[73] = true;
            // Precise rethrow: because e comes from the try block, rethrowing it adds no checked
            // exception to the method's signature.
            throw e;
        }
        // Success path: setTransactionSuccessful was called, so ending the transaction commits all
        // 49 deletes together.
        super.endTransaction();
        $jacocoInit[63] = true;
        _db.query("PRAGMA wal_checkpoint(FULL)").close();
        $jacocoInit[64] = true;
        // Probe 66 marks the branch where VACUUM runs and 65 the branch where an enclosing
        // transaction makes it skip.
        if (!_db.inTransaction()) {
            $jacocoInit[66] = true;
            _db.execSQL("VACUUM");
            $jacocoInit[67] = true;
        } else {
            $jacocoInit[65] = true;
        }
        $jacocoInit[74] = true;
    }

    /**
     * Tells Room which type converter classes each DAO needs, keyed by DAO interface class. Room
     * checks these lists against the converter instances supplied through the builder when the
     * database is initialised. There is one entry per DAO getter, 49 in all, in the getters'
     * order.
     */
    @Override
    protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        boolean[] $jacocoInit = $jacocoInit();
        HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<>();
        $jacocoInit[75] = true;
        // Each value comes from the static getRequiredConverters of the implementation class that
        // the matching getter constructs. No key appears twice, so no put overwrites another.
        _typeConvertersMap.put(SelectedMerchantConfigDao.class, SelectedMerchantConfigDao_Impl.getRequiredConverters());
        $jacocoInit[76] = true;
        _typeConvertersMap.put(ServiceConfigDao.class, ServiceConfigDao_Impl.getRequiredConverters());
        $jacocoInit[77] = true;
        _typeConvertersMap.put(TransactionConfigDao.class, TransactionConfigDao_Impl.getRequiredConverters());
        $jacocoInit[78] = true;
        _typeConvertersMap.put(Iso8583HostConfigDao.class, Iso8583HostConfigDao_Impl.getRequiredConverters());
        $jacocoInit[79] = true;
        _typeConvertersMap.put(TleConfigDao.class, TleConfigDao_Impl.getRequiredConverters());
        $jacocoInit[80] = true;
        _typeConvertersMap.put(CommsConfigDao.class, CommsConfigDao_Impl.getRequiredConverters());
        $jacocoInit[81] = true;
        _typeConvertersMap.put(LinksConfigDao.class, LinksConfigDao_Impl.getRequiredConverters());
        $jacocoInit[82] = true;
        _typeConvertersMap.put(OperationDao.class, OperationDao_Impl.getRequiredConverters());
        $jacocoInit[83] = true;
        _typeConvertersMap.put(ApplicationDao.class, ApplicationDao_Impl.getRequiredConverters());
        $jacocoInit[84] = true;
        _typeConvertersMap.put(LogoDao.class, LogoDao_Impl.getRequiredConverters());
        $jacocoInit[85] = true;
        _typeConvertersMap.put(ServiceTransactionDao.class, ServiceTransactionDao_Impl.getRequiredConverters());
        $jacocoInit[86] = true;
        _typeConvertersMap.put(HostOperationDao.class, HostOperationDao_Impl.getRequiredConverters());
        $jacocoInit[87] = true;
        _typeConvertersMap.put(CommsLinksDao.class, CommsLinksDao_Impl.getRequiredConverters());
        $jacocoInit[88] = true;
        _typeConvertersMap.put(MerchantConfigDao.class, MerchantConfigDao_Impl.getRequiredConverters());
        $jacocoInit[89] = true;
        _typeConvertersMap.put(SupportedServiceConfigDao.class, SupportedServiceConfigDao_Impl.getRequiredConverters());
        $jacocoInit[90] = true;
        _typeConvertersMap.put(TerminalConfigDao.class, TerminalConfigDao_Impl.getRequiredConverters());
        $jacocoInit[91] = true;
        _typeConvertersMap.put(CurrencyConfigDao.class, CurrencyConfigDao_Impl.getRequiredConverters());
        $jacocoInit[92] = true;
        _typeConvertersMap.put(CardConfigDao.class, CardConfigDao_Impl.getRequiredConverters());
        $jacocoInit[93] = true;
        _typeConvertersMap.put(SupportedAidsConfigDao.class, SupportedAidsConfigDao_Impl.getRequiredConverters());
        $jacocoInit[94] = true;
        _typeConvertersMap.put(BinRangesConfigDao.class, BinRangesConfigDao_Impl.getRequiredConverters());
        $jacocoInit[95] = true;
        _typeConvertersMap.put(HotCardDao.class, HotCardDao_Impl.getRequiredConverters());
        $jacocoInit[96] = true;
        _typeConvertersMap.put(HostConfigDao.class, HostConfigDao_Impl.getRequiredConverters());
        $jacocoInit[97] = true;
        _typeConvertersMap.put(AidPriorityConfigDao.class, AidPriorityConfigDao_Impl.getRequiredConverters());
        $jacocoInit[98] = true;
        _typeConvertersMap.put(IssuerConfigDao.class, IssuerConfigDao_Impl.getRequiredConverters());
        $jacocoInit[99] = true;
        _typeConvertersMap.put(EmvGlobalConfigDao.class, EmvGlobalConfigDao_Impl.getRequiredConverters());
        $jacocoInit[100] = true;
        _typeConvertersMap.put(EmvAidConfigDao.class, EmvAidConfigDao_Impl.getRequiredConverters());
        $jacocoInit[101] = true;
        _typeConvertersMap.put(CapkConfigDao.class, CapkConfigDao_Impl.getRequiredConverters());
        $jacocoInit[102] = true;
        _typeConvertersMap.put(PaywaveConfigDao.class, PaywaveConfigDao_Impl.getRequiredConverters());
        $jacocoInit[103] = true;
        _typeConvertersMap.put(PaypassConfigDao.class, PaypassConfigDao_Impl.getRequiredConverters());
        $jacocoInit[104] = true;
        _typeConvertersMap.put(QuickpassConfigDao.class, QuickpassConfigDao_Impl.getRequiredConverters());
        $jacocoInit[105] = true;
        _typeConvertersMap.put(JspeedyConfigDao.class, JspeedyConfigDao_Impl.getRequiredConverters());
        $jacocoInit[106] = true;
        _typeConvertersMap.put(VccsConfigDao.class, VccsConfigDao_Impl.getRequiredConverters());
        $jacocoInit[107] = true;
        _typeConvertersMap.put(DiscoverConfigDao.class, DiscoverConfigDao_Impl.getRequiredConverters());
        $jacocoInit[108] = true;
        _typeConvertersMap.put(AmexContactlessConfigDao.class, AmexContactlessConfigDao_Impl.getRequiredConverters());
        $jacocoInit[109] = true;
        _typeConvertersMap.put(SecurityConfigDao.class, SecurityConfigDao_Impl.getRequiredConverters());
        $jacocoInit[110] = true;
        _typeConvertersMap.put(PinKeyConfigDao.class, PinKeyConfigDao_Impl.getRequiredConverters());
        $jacocoInit[111] = true;
        _typeConvertersMap.put(KeyManagementConfigDao.class, KeyManagementConfigDao_Impl.getRequiredConverters());
        $jacocoInit[112] = true;
        _typeConvertersMap.put(CardHostDao.class, CardHostDao_Impl.getRequiredConverters());
        $jacocoInit[113] = true;
        _typeConvertersMap.put(CardBinRangesDao.class, CardBinRangesDao_Impl.getRequiredConverters());
        $jacocoInit[114] = true;
        _typeConvertersMap.put(BinRangesApplicationDao.class, BinRangesApplicationDao_Impl.getRequiredConverters());
        $jacocoInit[115] = true;
        _typeConvertersMap.put(HostCurrencyDao.class, HostCurrencyDao_Impl.getRequiredConverters());
        $jacocoInit[116] = true;
        _typeConvertersMap.put(EmvAidCurrencyDao.class, EmvAidCurrencyDao_Impl.getRequiredConverters());
        $jacocoInit[117] = true;
        _typeConvertersMap.put(PaywaveCurrencyDao.class, PaywaveCurrencyDao_Impl.getRequiredConverters());
        $jacocoInit[118] = true;
        _typeConvertersMap.put(PaypassCurrencyDao.class, PaypassCurrencyDao_Impl.getRequiredConverters());
        $jacocoInit[119] = true;
        _typeConvertersMap.put(QuickpassCurrencyDao.class, QuickpassCurrencyDao_Impl.getRequiredConverters());
        $jacocoInit[120] = true;
        _typeConvertersMap.put(JspeedyCurrencyDao.class, JspeedyCurrencyDao_Impl.getRequiredConverters());
        $jacocoInit[121] = true;
        _typeConvertersMap.put(VccsCurrencyDao.class, VccsCurrencyDao_Impl.getRequiredConverters());
        $jacocoInit[122] = true;
        _typeConvertersMap.put(DiscoverCurrencyDao.class, DiscoverCurrencyDao_Impl.getRequiredConverters());
        $jacocoInit[123] = true;
        _typeConvertersMap.put(AmexCurrencyDao.class, AmexCurrencyDao_Impl.getRequiredConverters());
        $jacocoInit[124] = true;
        // A fresh HashMap is built on every call; nothing here caches it.
        return _typeConvertersMap;
    }

    /**
     * Returns the single SelectedMerchantConfigDao_Impl for this database, created on first use by
     * double-checked locking. An unlocked read of the volatile field serves every call after the
     * first; only while the field is null does a caller lock this, re-test and construct. The
     * re-test matters because two threads can both see null outside the lock, and without it the
     * second would replace the first one's DAO. A constructing call marks 126, 128, 129 and 130; a
     * later call marks only 125.
     */
    @Override
    public SelectedMerchantConfigDao getSelectedMerchantConfigDao() {
        boolean[] $jacocoInit = $jacocoInit();
        // The fast path copies the volatile field into a local, reading it once, so the value
        // tested as non-null is the same value returned.
        if (this._selectedMerchantConfigDao != null) {
            SelectedMerchantConfigDao selectedMerchantConfigDao = this._selectedMerchantConfigDao;
            $jacocoInit[125] = true;
            return selectedMerchantConfigDao;
        }
        SelectedMerchantConfigDao selectedMerchantConfigDao2;
        // The monitor is this, the same object every other DAO getter locks, so creating one DAO
        // briefly holds up the slow path of all the others.
        synchronized (this) {
            try {
                $jacocoInit[126] = true;
                // A thread that waited on the monitor while another built the DAO takes the else
                // branch (probe 127) and reuses that instance.
                if (this._selectedMerchantConfigDao == null) {
                    $jacocoInit[128] = true;
                    this._selectedMerchantConfigDao = new SelectedMerchantConfigDao_Impl(this);
                    $jacocoInit[129] = true;
                } else {
                    $jacocoInit[127] = true;
                }
                selectedMerchantConfigDao2 = this._selectedMerchantConfigDao;
            } catch (Throwable th) {
                $jacocoInit[131] = true;
                throw th;
            }
        }
        $jacocoInit[130] = true;
        return selectedMerchantConfigDao2;
    }

    /**
     * ServiceConfigDao uses the same scheme. The volatile write of _serviceConfigDao happens after
     * ServiceConfigDao_Impl's constructor returns, so an unlocked reader never gets a partly built
     * object. Probes: 132 cached, 133 lock taken, 134 found already set, 135 and 136 around
     * construction, 137 normal exit, 138 exception.
     */
    @Override
    public ServiceConfigDao getServiceConfigDao() {
        boolean[] $jacocoInit = $jacocoInit();
        if (this._serviceConfigDao != null) {
            ServiceConfigDao serviceConfigDao = this._serviceConfigDao;
            $jacocoInit[132] = true;
            return serviceConfigDao;
        }
        ServiceConfigDao serviceConfigDao2;
        synchronized (this) {
            try {
                $jacocoInit[133] = true;
                if (this._serviceConfigDao == null) {
                    $jacocoInit[135] = true;
                    this._serviceConfigDao = new ServiceConfigDao_Impl(this);
                    $jacocoInit[136] = true;
                } else {
                    $jacocoInit[134] = true;
                }
                serviceConfigDao2 = this._serviceConfigDao;
            } catch (Throwable th) {
                $jacocoInit[138] = true;
                throw th;
            }
        }
        $jacocoInit[137] = true;
        return serviceConfigDao2;
    }

    /**
     * TransactionConfigDao is created with this as its database, and nothing in this class ever
     * resets _transactionConfigDao, so repeated calls return the same object. A thread that loses
     * the race to create it marks 140 then 141 and returns the winner's instance.
     */
    @Override
    public TransactionConfigDao getTransactionConfigDao() {
        boolean[] $jacocoInit = $jacocoInit();
        if (this._transactionConfigDao != null) {
            TransactionConfigDao transactionConfigDao = this._transactionConfigDao;
            $jacocoInit[139] = true;
            return transactionConfigDao;
        }
        TransactionConfigDao transactionConfigDao2;
        synchronized (this) {
            try {
                $jacocoInit[140] = true;
                if (this._transactionConfigDao == null) {
                    $jacocoInit[142] = true;
                    this._transactionConfigDao = new TransactionConfigDao_Impl(this);
                    $jacocoInit[143] = true;
                } else {
                    $jacocoInit[141] = true;
                }
                transactionConfigDao2 = this._transactionConfigDao;
            } catch (Throwable th) {
                $jacocoInit[145] = true;
                throw th;
            }
        }
        $jacocoInit[144] = true;
        return transactionConfigDao2;
    }

    /**
     * No Iso8583HostConfigDao_Impl exists until this getter is first called, so a database whose
     * callers never use this DAO never constructs one. Cached calls mark probe 146 only; the
     * constructing call marks 147, 149, 150 and 151.
     */
    @Override
    public Iso8583HostConfigDao getIso8583HostConfigDao() {
        boolean[] $jacocoInit = $jacocoInit();
        if (this._iso8583HostConfigDao != null) {
            Iso8583HostConfigDao iso8583HostConfigDao = this._iso8583HostConfigDao;
            $jacocoInit[146] = true;
            return iso8583HostConfigDao;
        }
        Iso8583HostConfigDao iso8583HostConfigDao2;
        synchronized (this) {
            try {
                $jacocoInit[147] = true;
                if (this._iso8583HostConfigDao == null) {
                    $jacocoInit[149] = true;
                    this._iso8583HostConfigDao = new Iso8583HostConfigDao_Impl(this);
                    $jacocoInit[150] = true;
                } else {
                    $jacocoInit[148] = true;
                }
                iso8583HostConfigDao2 = this._iso8583HostConfigDao;
            } catch (Throwable th) {
                $jacocoInit[152] = true;
                throw th;
            }
        }
        $jacocoInit[151] = true;
        return iso8583HostConfigDao2;
    }

    /**
     * TleConfigDao getter. The local tleConfigDao2 is assigned inside the synchronized block and
     * returned after it, so the caller gets the value seen under the lock, whichever thread built
     * it. Probes 153 to 159 follow the layout shared by all DAO getters.
     */
    @Override
    public TleConfigDao getTleConfigDao() {
        boolean[] $jacocoInit = $jacocoInit();
        if (this._tleConfigDao != null) {
            TleConfigDao tleConfigDao = this._tleConfigDao;
            $jacocoInit[153] = true;
            return tleConfigDao;
        }
        TleConfigDao tleConfigDao2;
        synchronized (this) {
            try {
                $jacocoInit[154] = true;
                if (this._tleConfigDao == null) {
                    $jacocoInit[156] = true;
                    this._tleConfigDao = new TleConfigDao_Impl(this);
                    $jacocoInit[157] = true;
                } else {
                    $jacocoInit[155] = true;
                }
                tleConfigDao2 = this._tleConfigDao;
            } catch (Throwable th) {
                $jacocoInit[159] = true;
                throw th;
            }
        }
        $jacocoInit[158] = true;
        return tleConfigDao2;
    }

    /**
     * CommsConfigDao is cached in _commsConfigDao. getRequiredTypeConverters keys
     * CommsConfigDao.class to CommsConfigDao_Impl's converter list, so the converter check and
     * this getter refer to the same implementation class. Construction failures reach the caller
     * after probe 166.
     */
    @Override
    public CommsConfigDao getCommsConfigDao() {
        boolean[] $jacocoInit = $jacocoInit();
        if (this._commsConfigDao != null) {
            CommsConfigDao commsConfigDao = this._commsConfigDao;
            $jacocoInit[160] = true;
            return commsConfigDao;
        }
        CommsConfigDao commsConfigDao2;
        synchronized (this) {
            try {
                $jacocoInit[161] = true;
                if (this._commsConfigDao == null) {
                    $jacocoInit[163] = true;
                    this._commsConfigDao = new CommsConfigDao_Impl(this);
                    $jacocoInit[164] = true;
                } else {
                    $jacocoInit[162] = true;
                }
                commsConfigDao2 = this._commsConfigDao;
            } catch (Throwable th) {
                $jacocoInit[166] = true;
                throw th;
            }
        }
        $jacocoInit[165] = true;
        return commsConfigDao2;
    }

    /**
     * LinksConfigDao uses an unlocked check, then a locked re-check before new
     * LinksConfigDao_Impl(this). For example, threads A and B both find null: A enters first and
     * marks 168, 170 and 171; B then enters and marks 168 and 169. Both mark 172 and return A's
     * object.
     */
    @Override
    public LinksConfigDao getLinksConfigDao() {
        boolean[] $jacocoInit = $jacocoInit();
        if (this._linksConfigDao != null) {
            LinksConfigDao linksConfigDao = this._linksConfigDao;
            $jacocoInit[167] = true;
            return linksConfigDao;
        }
        LinksConfigDao linksConfigDao2;
        synchronized (this) {
            try {
                $jacocoInit[168] = true;
                if (this._linksConfigDao == null) {
                    $jacocoInit[170] = true;
                    this._linksConfigDao = new LinksConfigDao_Impl(this);
                    $jacocoInit[171] = true;
                } else {
                    $jacocoInit[169] = true;
                }
                linksConfigDao2 = this._linksConfigDao;
            } catch (Throwable th) {
                $jacocoInit[173] = true;
                throw th;
            }
        }
        $jacocoInit[172] = true;
        return linksConfigDao2;
    }

    /**
     * OperationDao getter. Every getter synchronizes on this, so any other code that locks this
     * database object contends with the first creation of this DAO. The cached path marks only
     * 174.
     */
    @Override
    public OperationDao getOperationDao() {
        boolean[] $jacocoInit = $jacocoInit();
        if (this._operationDao != null) {
            OperationDao operationDao = this._operationDao;
            $jacocoInit[174] = true;
            return operationDao;
        }
        OperationDao operationDao2;
        synchronized (this) {
            try {
                $jacocoInit[175] = true;
                if (this._operationDao == null) {
                    $jacocoInit[177] = true;
                    this._operationDao = new OperationDao_Impl(this);
                    $jacocoInit[178] = true;
                } else {
                    $jacocoInit[176] = true;
                }
                operationDao2 = this._operationDao;
            } catch (Throwable th) {
                $jacocoInit[180] = true;
                throw th;
            }
        }
        $jacocoInit[179] = true;
        return operationDao2;
    }

    /**
     * ApplicationDao: once _applicationDao is set, the method takes no lock at all, so each later
     * call costs one volatile read plus the probe write at 181.
     */
    @Override
    public ApplicationDao getApplicationDao() {
        boolean[] $jacocoInit = $jacocoInit();
        if (this._applicationDao != null) {
            ApplicationDao applicationDao = this._applicationDao;
            $jacocoInit[181] = true;
            return applicationDao;
        }
        ApplicationDao applicationDao2;
        synchronized (this) {
            try {
                $jacocoInit[182] = true;
                if (this._applicationDao == null) {
                    $jacocoInit[184] = true;
                    this._applicationDao = new ApplicationDao_Impl(this);
                    $jacocoInit[185] = true;
                } else {
                    $jacocoInit[183] = true;
                }
                applicationDao2 = this._applicationDao;
            } catch (Throwable th) {
                $jacocoInit[187] = true;
                throw th;
            }
        }
        $jacocoInit[186] = true;
        return applicationDao2;
    }

    /**
     * LogoDao is created lazily into _logoDao, with LogoDao_Impl given this database. Probe 191
     * marks the branch where construction is needed and 190 the branch where another thread got
     * there first.
     */
    @Override
    public LogoDao getLogoDao() {
        boolean[] $jacocoInit = $jacocoInit();
        if (this._logoDao != null) {
            LogoDao logoDao = this._logoDao;
            $jacocoInit[188] = true;
            return logoDao;
        }
        LogoDao logoDao2;
        synchronized (this) {
            try {
                $jacocoInit[189] = true;
                if (this._logoDao == null) {
                    $jacocoInit[191] = true;
                    this._logoDao = new LogoDao_Impl(this);
                    $jacocoInit[192] = true;
                } else {
                    $jacocoInit[190] = true;
                }
                logoDao2 = this._logoDao;
            } catch (Throwable th) {
                $jacocoInit[194] = true;
                throw th;
            }
        }
        $jacocoInit[193] = true;
        return logoDao2;
    }

    /**
     * ServiceTransactionDao: the same object is handed to every thread that calls this getter on
     * this database. The probe range is 195 to 201.
     */
    @Override
    public ServiceTransactionDao getServiceTransactionDao() {
        boolean[] $jacocoInit = $jacocoInit();
        if (this._serviceTransactionDao != null) {
            ServiceTransactionDao serviceTransactionDao = this._serviceTransactionDao;
            $jacocoInit[195] = true;
            return serviceTransactionDao;
        }
        ServiceTransactionDao serviceTransactionDao2;
        synchronized (this) {
            try {
                $jacocoInit[196] = true;
                if (this._serviceTransactionDao == null) {
                    $jacocoInit[198] = true;
                    this._serviceTransactionDao = new ServiceTransactionDao_Impl(this);
                    $jacocoInit[199] = true;
                } else {
                    $jacocoInit[197] = true;
                }
                serviceTransactionDao2 = this._serviceTransactionDao;
            } catch (Throwable th) {
                $jacocoInit[201] = true;
                throw th;
            }
        }
        $jacocoInit[200] = true;
        return serviceTransactionDao2;
    }

    /**
     * HostOperationDao: if HostOperationDao_Impl's constructor throws, the catch marks 208 and
     * rethrows. Java releases the monitor on that abrupt exit, and _hostOperationDao stays null
     * for the next attempt.
     */
    @Override
    public HostOperationDao getHostOperationDao() {
        boolean[] $jacocoInit = $jacocoInit();
        if (this._hostOperationDao != null) {
            HostOperationDao hostOperationDao = this._hostOperationDao;
            $jacocoInit[202] = true;
            return hostOperationDao;
        }
        HostOperationDao hostOperationDao2;
        synchronized (this) {
            try {
                $jacocoInit[203] = true;
                if (this._hostOperationDao == null) {
                    $jacocoInit[205] = true;
                    this._hostOperationDao = new HostOperationDao_Impl(this);
                    $jacocoInit[206] = true;
                } else {
                    $jacocoInit[204] = true;
                }
                hostOperationDao2 = this._hostOperationDao;
            } catch (Throwable th) {
                $jacocoInit[208] = true;
                throw th;
            }
        }
        $jacocoInit[207] = true;
        return hostOperationDao2;
    }

    /**
     * CommsLinksDao: the fast path returns without touching the monitor, so after the first
     * creation concurrent callers never block here. The slow path uses probes 210 to 214.
     */
    @Override
    public CommsLinksDao getCommsLinksDao() {
        boolean[] $jacocoInit = $jacocoInit();
        if (this._commsLinksDao != null) {
            CommsLinksDao commsLinksDao = this._commsLinksDao;
            $jacocoInit[209] = true;
            return commsLinksDao;
        }
        CommsLinksDao commsLinksDao2;
        synchronized (this) {
            try {
                $jacocoInit[210] = true;
                if (this._commsLinksDao == null) {
                    $jacocoInit[212] = true;
                    this._commsLinksDao = new CommsLinksDao_Impl(this);
                    $jacocoInit[213] = true;
                } else {
                    $jacocoInit[211] = true;
                }
                commsLinksDao2 = this._commsLinksDao;
            } catch (Throwable th) {
                $jacocoInit[215] = true;
                throw th;
            }
        }
        $jacocoInit[214] = true;
        return commsLinksDao2;
    }

    /**
     * MerchantConfigDao: the first call marks 217, then 219 and 220 around new
     * MerchantConfigDao_Impl(this), and 221 on return. Each later call marks 216 and returns
     * straight from the field.
     */
    @Override
    public MerchantConfigDao getMerchantConfigDao() {
        boolean[] $jacocoInit = $jacocoInit();
        if (this._merchantConfigDao != null) {
            MerchantConfigDao merchantConfigDao = this._merchantConfigDao;
            $jacocoInit[216] = true;
            return merchantConfigDao;
        }
        MerchantConfigDao merchantConfigDao2;
        synchronized (this) {
            try {
                $jacocoInit[217] = true;
                if (this._merchantConfigDao == null) {
                    $jacocoInit[219] = true;
                    this._merchantConfigDao = new MerchantConfigDao_Impl(this);
                    $jacocoInit[220] = true;
                } else {
                    $jacocoInit[218] = true;
                }
                merchantConfigDao2 = this._merchantConfigDao;
            } catch (Throwable th) {
                $jacocoInit[222] = true;
                throw th;
            }
        }
        $jacocoInit[221] = true;
        return merchantConfigDao2;
    }

    /**
     * SupportedServiceConfigDao uses the same lazy pattern. The null test inside the lock keeps a
     * single SupportedServiceConfigDao_Impl per database even when several threads make their
     * first call together; with only the outer test, each could construct its own. Probes 223 to
     * 229.
     */
    @Override
    public SupportedServiceConfigDao getSupportedServiceConfigDao() {
        boolean[] $jacocoInit = $jacocoInit();
        if (this._supportedServiceConfigDao != null) {
            SupportedServiceConfigDao supportedServiceConfigDao = this._supportedServiceConfigDao;
            $jacocoInit[223] = true;
            return supportedServiceConfigDao;
        }
        SupportedServiceConfigDao supportedServiceConfigDao2;
        synchronized (this) {
            try {
                $jacocoInit[224] = true;
                if (this._supportedServiceConfigDao == null) {
                    $jacocoInit[226] = true;
                    this._supportedServiceConfigDao = new SupportedServiceConfigDao_Impl(this);
                    $jacocoInit[227] = true;
                } else {
                    $jacocoInit[225] = true;
                }
                supportedServiceConfigDao2 = this._supportedServiceConfigDao;
            } catch (Throwable th) {
                $jacocoInit[229] = true;
                throw th;
            }
        }
        $jacocoInit[228] = true;
        return supportedServiceConfigDao2;
    }

    /**
     * TerminalConfigDao is returned from _terminalConfigDao once set; while the field is null,
     * construction happens under the monitor. A constructing call marks 231 on entering the lock,
     * 233 before new, 234 after it, and 235 on leaving; 230 marks each later cached return.
     */
    @Override
    public TerminalConfigDao getTerminalConfigDao() {
        boolean[] $jacocoInit = $jacocoInit();
        if (this._terminalConfigDao != null) {
            TerminalConfigDao terminalConfigDao = this._terminalConfigDao;
            $jacocoInit[230] = true;
            return terminalConfigDao;
        }
        TerminalConfigDao terminalConfigDao2;
        synchronized (this) {
            try {
                $jacocoInit[231] = true;
                if (this._terminalConfigDao == null) {
                    $jacocoInit[233] = true;
                    this._terminalConfigDao = new TerminalConfigDao_Impl(this);
                    $jacocoInit[234] = true;
                } else {
                    $jacocoInit[232] = true;
                }
                terminalConfigDao2 = this._terminalConfigDao;
            } catch (Throwable th) {
                $jacocoInit[236] = true;
                throw th;
            }
        }
        $jacocoInit[235] = true;
        return terminalConfigDao2;
    }

    /**
     * CurrencyConfigDao getter. The object handed back is a CurrencyConfigDao_Impl holding this
     * database, typed as the interface so callers do not depend on the implementation class.
     */
    @Override
    public CurrencyConfigDao getCurrencyConfigDao() {
        boolean[] $jacocoInit = $jacocoInit();
        if (this._currencyConfigDao != null) {
            CurrencyConfigDao currencyConfigDao = this._currencyConfigDao;
            $jacocoInit[237] = true;
            return currencyConfigDao;
        }
        CurrencyConfigDao currencyConfigDao2;
        synchronized (this) {
            try {
                $jacocoInit[238] = true;
                if (this._currencyConfigDao == null) {
                    $jacocoInit[240] = true;
                    this._currencyConfigDao = new CurrencyConfigDao_Impl(this);
                    $jacocoInit[241] = true;
                } else {
                    $jacocoInit[239] = true;
                }
                currencyConfigDao2 = this._currencyConfigDao;
            } catch (Throwable th) {
                $jacocoInit[243] = true;
                throw th;
            }
        }
        $jacocoInit[242] = true;
        return currencyConfigDao2;
    }

    /**
     * CardConfigDao: the exception path rethrows whatever CardConfigDao_Impl's constructor raised,
     * after probe 250, and leaves _cardConfigDao null so a retry constructs afresh.
     */
    @Override
    public CardConfigDao getCardConfigDao() {
        boolean[] $jacocoInit = $jacocoInit();
        if (this._cardConfigDao != null) {
            CardConfigDao cardConfigDao = this._cardConfigDao;
            $jacocoInit[244] = true;
            return cardConfigDao;
        }
        CardConfigDao cardConfigDao2;
        synchronized (this) {
            try {
                $jacocoInit[245] = true;
                if (this._cardConfigDao == null) {
                    $jacocoInit[247] = true;
                    this._cardConfigDao = new CardConfigDao_Impl(this);
                    $jacocoInit[248] = true;
                } else {
                    $jacocoInit[246] = true;
                }
                cardConfigDao2 = this._cardConfigDao;
            } catch (Throwable th) {
                $jacocoInit[250] = true;
                throw th;
            }
        }
        $jacocoInit[249] = true;
        return cardConfigDao2;
    }

    /**
     * SupportedAidsConfigDao: the fast path is 251. The slow path enters at 252 and splits on the
     * re-check into 253 (already built) or 254 and 255 (built now), rejoining at 256.
     */
    @Override
    public SupportedAidsConfigDao getSupportedAidsConfigDao() {
        boolean[] $jacocoInit = $jacocoInit();
        if (this._supportedAidsConfigDao != null) {
            SupportedAidsConfigDao supportedAidsConfigDao = this._supportedAidsConfigDao;
            $jacocoInit[251] = true;
            return supportedAidsConfigDao;
        }
        SupportedAidsConfigDao supportedAidsConfigDao2;
        synchronized (this) {
            try {
                $jacocoInit[252] = true;
                if (this._supportedAidsConfigDao == null) {
                    $jacocoInit[254] = true;
                    this._supportedAidsConfigDao = new SupportedAidsConfigDao_Impl(this);
                    $jacocoInit[255] = true;
                } else {
                    $jacocoInit[253] = true;
                }
                supportedAidsConfigDao2 = this._supportedAidsConfigDao;
            } catch (Throwable th) {
                $jacocoInit[257] = true;
                throw th;
            }
        }
        $jacocoInit[256] = true;
        return supportedAidsConfigDao2;
    }

    /**
     * BinRangesConfigDao is created here on demand rather than in the constructor, so building
     * this database constructs none of the 49 DAO implementations up front.
     */
    @Override
    public BinRangesConfigDao getBinRangesConfigDao() {
        boolean[] $jacocoInit = $jacocoInit();
        if (this._binRangesConfigDao != null) {
            BinRangesConfigDao binRangesConfigDao = this._binRangesConfigDao;
            $jacocoInit[258] = true;
            return binRangesConfigDao;
        }
        BinRangesConfigDao binRangesConfigDao2;
        synchronized (this) {
            try {
                $jacocoInit[259] = true;
                if (this._binRangesConfigDao == null) {
                    $jacocoInit[261] = true;
                    this._binRangesConfigDao = new BinRangesConfigDao_Impl(this);
                    $jacocoInit[262] = true;
                } else {
                    $jacocoInit[260] = true;
                }
                binRangesConfigDao2 = this._binRangesConfigDao;
            } catch (Throwable th) {
                $jacocoInit[264] = true;
                throw th;
            }
        }
        $jacocoInit[263] = true;
        return binRangesConfigDao2;
    }

    /**
     * HotCardDao: the lock is held only for the null test and the constructor call, which keeps
     * the critical section short; the return happens after the monitor is released.
     */
    @Override
    public HotCardDao getHotCardDao() {
        boolean[] $jacocoInit = $jacocoInit();
        if (this._hotCardDao != null) {
            HotCardDao hotCardDao = this._hotCardDao;
            $jacocoInit[265] = true;
            return hotCardDao;
        }
        HotCardDao hotCardDao2;
        synchronized (this) {
            try {
                $jacocoInit[266] = true;
                if (this._hotCardDao == null) {
                    $jacocoInit[268] = true;
                    this._hotCardDao = new HotCardDao_Impl(this);
                    $jacocoInit[269] = true;
                } else {
                    $jacocoInit[267] = true;
                }
                hotCardDao2 = this._hotCardDao;
            } catch (Throwable th) {
                $jacocoInit[271] = true;
                throw th;
            }
        }
        $jacocoInit[270] = true;
        return hotCardDao2;
    }

    /**
     * HostConfigDao follows the shared getter layout. Its probes run from 272 (cached) to 278
     * (construction threw).
     */
    @Override
    public HostConfigDao getHostConfigDao() {
        boolean[] $jacocoInit = $jacocoInit();
        if (this._hostConfigDao != null) {
            HostConfigDao hostConfigDao = this._hostConfigDao;
            $jacocoInit[272] = true;
            return hostConfigDao;
        }
        HostConfigDao hostConfigDao2;
        synchronized (this) {
            try {
                $jacocoInit[273] = true;
                if (this._hostConfigDao == null) {
                    $jacocoInit[275] = true;
                    this._hostConfigDao = new HostConfigDao_Impl(this);
                    $jacocoInit[276] = true;
                } else {
                    $jacocoInit[274] = true;
                }
                hostConfigDao2 = this._hostConfigDao;
            } catch (Throwable th) {
                $jacocoInit[278] = true;
                throw th;
            }
        }
        $jacocoInit[277] = true;
        return hostConfigDao2;
    }

    /**
     * AidPriorityConfigDao: the write to the volatile _aidPriorityConfigDao comes only after the
     * constructor returns. Any thread that sees a non-null value on the unlocked path therefore
     * sees a completed AidPriorityConfigDao_Impl.
     */
    @Override
    public AidPriorityConfigDao getAidPriorityConfigDao() {
        boolean[] $jacocoInit = $jacocoInit();
        if (this._aidPriorityConfigDao != null) {
            AidPriorityConfigDao aidPriorityConfigDao = this._aidPriorityConfigDao;
            $jacocoInit[279] = true;
            return aidPriorityConfigDao;
        }
        AidPriorityConfigDao aidPriorityConfigDao2;
        synchronized (this) {
            try {
                $jacocoInit[280] = true;
                if (this._aidPriorityConfigDao == null) {
                    $jacocoInit[282] = true;
                    this._aidPriorityConfigDao = new AidPriorityConfigDao_Impl(this);
                    $jacocoInit[283] = true;
                } else {
                    $jacocoInit[281] = true;
                }
                aidPriorityConfigDao2 = this._aidPriorityConfigDao;
            } catch (Throwable th) {
                $jacocoInit[285] = true;
                throw th;
            }
        }
        $jacocoInit[284] = true;
        return aidPriorityConfigDao2;
    }

    /**
     * IssuerConfigDao: after the first call, later calls never reach the synchronized block and
     * set only probe 286.
     */
    @Override
    public IssuerConfigDao getIssuerConfigDao() {
        boolean[] $jacocoInit = $jacocoInit();
        if (this._issuerConfigDao != null) {
            IssuerConfigDao issuerConfigDao = this._issuerConfigDao;
            $jacocoInit[286] = true;
            return issuerConfigDao;
        }
        IssuerConfigDao issuerConfigDao2;
        synchronized (this) {
            try {
                $jacocoInit[287] = true;
                if (this._issuerConfigDao == null) {
                    $jacocoInit[289] = true;
                    this._issuerConfigDao = new IssuerConfigDao_Impl(this);
                    $jacocoInit[290] = true;
                } else {
                    $jacocoInit[288] = true;
                }
                issuerConfigDao2 = this._issuerConfigDao;
            } catch (Throwable th) {
                $jacocoInit[292] = true;
                throw th;
            }
        }
        $jacocoInit[291] = true;
        return issuerConfigDao2;
    }

    /**
     * EmvGlobalConfigDao: a thread blocked on the monitor while another builds this or any other
     * DAO may, once inside, find _emvGlobalConfigDao still null (it constructs, 296) or already
     * set (it reuses, 295).
     */
    @Override
    public EmvGlobalConfigDao getEmvGlobalConfigDao() {
        boolean[] $jacocoInit = $jacocoInit();
        if (this._emvGlobalConfigDao != null) {
            EmvGlobalConfigDao emvGlobalConfigDao = this._emvGlobalConfigDao;
            $jacocoInit[293] = true;
            return emvGlobalConfigDao;
        }
        EmvGlobalConfigDao emvGlobalConfigDao2;
        synchronized (this) {
            try {
                $jacocoInit[294] = true;
                if (this._emvGlobalConfigDao == null) {
                    $jacocoInit[296] = true;
                    this._emvGlobalConfigDao = new EmvGlobalConfigDao_Impl(this);
                    $jacocoInit[297] = true;
                } else {
                    $jacocoInit[295] = true;
                }
                emvGlobalConfigDao2 = this._emvGlobalConfigDao;
            } catch (Throwable th) {
                $jacocoInit[299] = true;
                throw th;
            }
        }
        $jacocoInit[298] = true;
        return emvGlobalConfigDao2;
    }

    /**
     * EmvAidConfigDao: one instance is shared by every caller of this database. clearAllTables
     * does not reset the field, so the same instance stays in use after a clear.
     */
    @Override
    public EmvAidConfigDao getEmvAidConfigDao() {
        boolean[] $jacocoInit = $jacocoInit();
        if (this._emvAidConfigDao != null) {
            EmvAidConfigDao emvAidConfigDao = this._emvAidConfigDao;
            $jacocoInit[300] = true;
            return emvAidConfigDao;
        }
        EmvAidConfigDao emvAidConfigDao2;
        synchronized (this) {
            try {
                $jacocoInit[301] = true;
                if (this._emvAidConfigDao == null) {
                    $jacocoInit[303] = true;
                    this._emvAidConfigDao = new EmvAidConfigDao_Impl(this);
                    $jacocoInit[304] = true;
                } else {
                    $jacocoInit[302] = true;
                }
                emvAidConfigDao2 = this._emvAidConfigDao;
            } catch (Throwable th) {
                $jacocoInit[306] = true;
                throw th;
            }
        }
        $jacocoInit[305] = true;
        return emvAidConfigDao2;
    }

    /**
     * CapkConfigDao: the CapkConfigDao_Impl is built lazily and bound to this. The synchronized
     * block is entered only while the field is still null; after that, probe 307 is the only one
     * this method sets.
     */
    @Override
    public CapkConfigDao getCapkConfigDao() {
        boolean[] $jacocoInit = $jacocoInit();
        if (this._capkConfigDao != null) {
            CapkConfigDao capkConfigDao = this._capkConfigDao;
            $jacocoInit[307] = true;
            return capkConfigDao;
        }
        CapkConfigDao capkConfigDao2;
        synchronized (this) {
            try {
                $jacocoInit[308] = true;
                if (this._capkConfigDao == null) {
                    $jacocoInit[310] = true;
                    this._capkConfigDao = new CapkConfigDao_Impl(this);
                    $jacocoInit[311] = true;
                } else {
                    $jacocoInit[309] = true;
                }
                capkConfigDao2 = this._capkConfigDao;
            } catch (Throwable th) {
                $jacocoInit[313] = true;
                throw th;
            }
        }
        $jacocoInit[312] = true;
        return capkConfigDao2;
    }

    /**
     * PaywaveConfigDao: if two threads call this together before creation, one of them constructs
     * and marks 318; the other marks 316 and returns the same object.
     */
    @Override
    public PaywaveConfigDao getPaywaveConfigDao() {
        boolean[] $jacocoInit = $jacocoInit();
        if (this._paywaveConfigDao != null) {
            PaywaveConfigDao paywaveConfigDao = this._paywaveConfigDao;
            $jacocoInit[314] = true;
            return paywaveConfigDao;
        }
        PaywaveConfigDao paywaveConfigDao2;
        synchronized (this) {
            try {
                $jacocoInit[315] = true;
                if (this._paywaveConfigDao == null) {
                    $jacocoInit[317] = true;
                    this._paywaveConfigDao = new PaywaveConfigDao_Impl(this);
                    $jacocoInit[318] = true;
                } else {
                    $jacocoInit[316] = true;
                }
                paywaveConfigDao2 = this._paywaveConfigDao;
            } catch (Throwable th) {
                $jacocoInit[320] = true;
                throw th;
            }
        }
        $jacocoInit[319] = true;
        return paywaveConfigDao2;
    }

    /**
     * PaypassConfigDao: the only write to _paypassConfigDao happens inside the synchronized block
     * after a null test, so the field changes from null to a value at most once.
     */
    @Override
    public PaypassConfigDao getPaypassConfigDao() {
        boolean[] $jacocoInit = $jacocoInit();
        if (this._paypassConfigDao != null) {
            PaypassConfigDao paypassConfigDao = this._paypassConfigDao;
            $jacocoInit[321] = true;
            return paypassConfigDao;
        }
        PaypassConfigDao paypassConfigDao2;
        synchronized (this) {
            try {
                $jacocoInit[322] = true;
                if (this._paypassConfigDao == null) {
                    $jacocoInit[324] = true;
                    this._paypassConfigDao = new PaypassConfigDao_Impl(this);
                    $jacocoInit[325] = true;
                } else {
                    $jacocoInit[323] = true;
                }
                paypassConfigDao2 = this._paypassConfigDao;
            } catch (Throwable th) {
                $jacocoInit[327] = true;
                throw th;
            }
        }
        $jacocoInit[326] = true;
        return paypassConfigDao2;
    }

    /**
     * QuickpassConfigDao returns the cached instance when present (328). Otherwise it locks this,
     * re-tests, constructs if still needed, and returns whatever the field holds at that point
     * (333).
     */
    @Override
    public QuickpassConfigDao getQuickpassConfigDao() {
        boolean[] $jacocoInit = $jacocoInit();
        if (this._quickpassConfigDao != null) {
            QuickpassConfigDao quickpassConfigDao = this._quickpassConfigDao;
            $jacocoInit[328] = true;
            return quickpassConfigDao;
        }
        QuickpassConfigDao quickpassConfigDao2;
        synchronized (this) {
            try {
                $jacocoInit[329] = true;
                if (this._quickpassConfigDao == null) {
                    $jacocoInit[331] = true;
                    this._quickpassConfigDao = new QuickpassConfigDao_Impl(this);
                    $jacocoInit[332] = true;
                } else {
                    $jacocoInit[330] = true;
                }
                quickpassConfigDao2 = this._quickpassConfigDao;
            } catch (Throwable th) {
                $jacocoInit[334] = true;
                throw th;
            }
        }
        $jacocoInit[333] = true;
        return quickpassConfigDao2;
    }

    /**
     * JspeedyConfigDao getter, using the same double-checked creation. Its converter requirements
     * are registered under JspeedyConfigDao.class in getRequiredTypeConverters, matching the
     * implementation class built here.
     */
    @Override
    public JspeedyConfigDao getJspeedyConfigDao() {
        boolean[] $jacocoInit = $jacocoInit();
        if (this._jspeedyConfigDao != null) {
            JspeedyConfigDao jspeedyConfigDao = this._jspeedyConfigDao;
            $jacocoInit[335] = true;
            return jspeedyConfigDao;
        }
        JspeedyConfigDao jspeedyConfigDao2;
        synchronized (this) {
            try {
                $jacocoInit[336] = true;
                if (this._jspeedyConfigDao == null) {
                    $jacocoInit[338] = true;
                    this._jspeedyConfigDao = new JspeedyConfigDao_Impl(this);
                    $jacocoInit[339] = true;
                } else {
                    $jacocoInit[337] = true;
                }
                jspeedyConfigDao2 = this._jspeedyConfigDao;
            } catch (Throwable th) {
                $jacocoInit[341] = true;
                throw th;
            }
        }
        $jacocoInit[340] = true;
        return jspeedyConfigDao2;
    }

    /**
     * VccsConfigDao: the lock is this rather than a private lock object, so outside code holding
     * this database's monitor delays the first creation of this DAO until it lets go.
     */
    @Override
    public VccsConfigDao getVccsConfigDao() {
        boolean[] $jacocoInit = $jacocoInit();
        if (this._vccsConfigDao != null) {
            VccsConfigDao vccsConfigDao = this._vccsConfigDao;
            $jacocoInit[342] = true;
            return vccsConfigDao;
        }
        VccsConfigDao vccsConfigDao2;
        synchronized (this) {
            try {
                $jacocoInit[343] = true;
                if (this._vccsConfigDao == null) {
                    $jacocoInit[345] = true;
                    this._vccsConfigDao = new VccsConfigDao_Impl(this);
                    $jacocoInit[346] = true;
                } else {
                    $jacocoInit[344] = true;
                }
                vccsConfigDao2 = this._vccsConfigDao;
            } catch (Throwable th) {
                $jacocoInit[348] = true;
                throw th;
            }
        }
        $jacocoInit[347] = true;
        return vccsConfigDao2;
    }

    /**
     * DiscoverConfigDao: an exception thrown by DiscoverConfigDao_Impl's constructor exits through
     * the catch at probe 355 and reaches the caller unchanged.
     */
    @Override
    public DiscoverConfigDao getDiscoverConfigDao() {
        boolean[] $jacocoInit = $jacocoInit();
        if (this._discoverConfigDao != null) {
            DiscoverConfigDao discoverConfigDao = this._discoverConfigDao;
            $jacocoInit[349] = true;
            return discoverConfigDao;
        }
        DiscoverConfigDao discoverConfigDao2;
        synchronized (this) {
            try {
                $jacocoInit[350] = true;
                if (this._discoverConfigDao == null) {
                    $jacocoInit[352] = true;
                    this._discoverConfigDao = new DiscoverConfigDao_Impl(this);
                    $jacocoInit[353] = true;
                } else {
                    $jacocoInit[351] = true;
                }
                discoverConfigDao2 = this._discoverConfigDao;
            } catch (Throwable th) {
                $jacocoInit[355] = true;
                throw th;
            }
        }
        $jacocoInit[354] = true;
        return discoverConfigDao2;
    }

    /**
     * AmexContactlessConfigDao: cached calls mark 356; a creating call marks 357, 359, 360 and
     * 361; a call that reuses after waiting marks 357, 358 and 361.
     */
    @Override
    public AmexContactlessConfigDao getAmexContactlessConfigDao() {
        boolean[] $jacocoInit = $jacocoInit();
        if (this._amexContactlessConfigDao != null) {
            AmexContactlessConfigDao amexContactlessConfigDao = this._amexContactlessConfigDao;
            $jacocoInit[356] = true;
            return amexContactlessConfigDao;
        }
        AmexContactlessConfigDao amexContactlessConfigDao2;
        synchronized (this) {
            try {
                $jacocoInit[357] = true;
                if (this._amexContactlessConfigDao == null) {
                    $jacocoInit[359] = true;
                    this._amexContactlessConfigDao = new AmexContactlessConfigDao_Impl(this);
                    $jacocoInit[360] = true;
                } else {
                    $jacocoInit[358] = true;
                }
                amexContactlessConfigDao2 = this._amexContactlessConfigDao;
            } catch (Throwable th) {
                $jacocoInit[362] = true;
                throw th;
            }
        }
        $jacocoInit[361] = true;
        return amexContactlessConfigDao2;
    }

    /**
     * SecurityConfigDao is built once per database instance. The cache is an instance field, not
     * static, so a second ConfigDatabase_Impl would hold its own separate SecurityConfigDao_Impl.
     */
    @Override
    public SecurityConfigDao getSecurityConfigDao() {
        boolean[] $jacocoInit = $jacocoInit();
        if (this._securityConfigDao != null) {
            SecurityConfigDao securityConfigDao = this._securityConfigDao;
            $jacocoInit[363] = true;
            return securityConfigDao;
        }
        SecurityConfigDao securityConfigDao2;
        synchronized (this) {
            try {
                $jacocoInit[364] = true;
                if (this._securityConfigDao == null) {
                    $jacocoInit[366] = true;
                    this._securityConfigDao = new SecurityConfigDao_Impl(this);
                    $jacocoInit[367] = true;
                } else {
                    $jacocoInit[365] = true;
                }
                securityConfigDao2 = this._securityConfigDao;
            } catch (Throwable th) {
                $jacocoInit[369] = true;
                throw th;
            }
        }
        $jacocoInit[368] = true;
        return securityConfigDao2;
    }

    /**
     * PinKeyConfigDao: the field and return value are typed as the interface, while the only
     * object ever stored is a PinKeyConfigDao_Impl built with this.
     */
    @Override
    public PinKeyConfigDao getPinKeyConfigDao() {
        boolean[] $jacocoInit = $jacocoInit();
        if (this._pinKeyConfigDao != null) {
            PinKeyConfigDao pinKeyConfigDao = this._pinKeyConfigDao;
            $jacocoInit[370] = true;
            return pinKeyConfigDao;
        }
        PinKeyConfigDao pinKeyConfigDao2;
        synchronized (this) {
            try {
                $jacocoInit[371] = true;
                if (this._pinKeyConfigDao == null) {
                    $jacocoInit[373] = true;
                    this._pinKeyConfigDao = new PinKeyConfigDao_Impl(this);
                    $jacocoInit[374] = true;
                } else {
                    $jacocoInit[372] = true;
                }
                pinKeyConfigDao2 = this._pinKeyConfigDao;
            } catch (Throwable th) {
                $jacocoInit[376] = true;
                throw th;
            }
        }
        $jacocoInit[375] = true;
        return pinKeyConfigDao2;
    }

    /**
     * KeyManagementConfigDao uses the same scheme, with probes 377 to 383. The local copy taken
     * inside the lock lets the return happen outside it without another volatile read.
     */
    @Override
    public KeyManagementConfigDao getKeyManagementConfigDao() {
        boolean[] $jacocoInit = $jacocoInit();
        if (this._keyManagementConfigDao != null) {
            KeyManagementConfigDao keyManagementConfigDao = this._keyManagementConfigDao;
            $jacocoInit[377] = true;
            return keyManagementConfigDao;
        }
        KeyManagementConfigDao keyManagementConfigDao2;
        synchronized (this) {
            try {
                $jacocoInit[378] = true;
                if (this._keyManagementConfigDao == null) {
                    $jacocoInit[380] = true;
                    this._keyManagementConfigDao = new KeyManagementConfigDao_Impl(this);
                    $jacocoInit[381] = true;
                } else {
                    $jacocoInit[379] = true;
                }
                keyManagementConfigDao2 = this._keyManagementConfigDao;
            } catch (Throwable th) {
                $jacocoInit[383] = true;
                throw th;
            }
        }
        $jacocoInit[382] = true;
        return keyManagementConfigDao2;
    }

    /**
     * CardHostDao: until the first call, _cardHostDao is null and no CardHostDao_Impl has been
     * created; after it, every call returns that one object.
     */
    @Override
    public CardHostDao getCardHostDao() {
        boolean[] $jacocoInit = $jacocoInit();
        if (this._cardHostDao != null) {
            CardHostDao cardHostDao = this._cardHostDao;
            $jacocoInit[384] = true;
            return cardHostDao;
        }
        CardHostDao cardHostDao2;
        synchronized (this) {
            try {
                $jacocoInit[385] = true;
                if (this._cardHostDao == null) {
                    $jacocoInit[387] = true;
                    this._cardHostDao = new CardHostDao_Impl(this);
                    $jacocoInit[388] = true;
                } else {
                    $jacocoInit[386] = true;
                }
                cardHostDao2 = this._cardHostDao;
            } catch (Throwable th) {
                $jacocoInit[390] = true;
                throw th;
            }
        }
        $jacocoInit[389] = true;
        return cardHostDao2;
    }

    /**
     * CardBinRangesDao: first concurrent callers take the monitor one at a time, and each after
     * the first finds the field set at the re-check (393) instead of constructing again.
     */
    @Override
    public CardBinRangesDao getCardBinRangesDao() {
        boolean[] $jacocoInit = $jacocoInit();
        if (this._cardBinRangesDao != null) {
            CardBinRangesDao cardBinRangesDao = this._cardBinRangesDao;
            $jacocoInit[391] = true;
            return cardBinRangesDao;
        }
        CardBinRangesDao cardBinRangesDao2;
        synchronized (this) {
            try {
                $jacocoInit[392] = true;
                if (this._cardBinRangesDao == null) {
                    $jacocoInit[394] = true;
                    this._cardBinRangesDao = new CardBinRangesDao_Impl(this);
                    $jacocoInit[395] = true;
                } else {
                    $jacocoInit[393] = true;
                }
                cardBinRangesDao2 = this._cardBinRangesDao;
            } catch (Throwable th) {
                $jacocoInit[397] = true;
                throw th;
            }
        }
        $jacocoInit[396] = true;
        return cardBinRangesDao2;
    }

    /**
     * BinRangesApplicationDao: the unlocked outer test may read null while another thread is
     * constructing, which does no harm because the inner test under the lock decides. Since the
     * field is volatile, that outer test can never see a half-built object.
     */
    @Override
    public BinRangesApplicationDao getBinRangesApplicationDao() {
        boolean[] $jacocoInit = $jacocoInit();
        if (this._binRangesApplicationDao != null) {
            BinRangesApplicationDao binRangesApplicationDao = this._binRangesApplicationDao;
            $jacocoInit[398] = true;
            return binRangesApplicationDao;
        }
        BinRangesApplicationDao binRangesApplicationDao2;
        synchronized (this) {
            try {
                $jacocoInit[399] = true;
                if (this._binRangesApplicationDao == null) {
                    $jacocoInit[401] = true;
                    this._binRangesApplicationDao = new BinRangesApplicationDao_Impl(this);
                    $jacocoInit[402] = true;
                } else {
                    $jacocoInit[400] = true;
                }
                binRangesApplicationDao2 = this._binRangesApplicationDao;
            } catch (Throwable th) {
                $jacocoInit[404] = true;
                throw th;
            }
        }
        $jacocoInit[403] = true;
        return binRangesApplicationDao2;
    }

    /**
     * HostCurrencyDao: a HostCurrencyDao_Impl is created lazily. Probe 410 marks a normal return
     * after the lock and 411 an exception from construction.
     */
    @Override
    public HostCurrencyDao getHostCurrencyDao() {
        boolean[] $jacocoInit = $jacocoInit();
        if (this._hostCurrencyDao != null) {
            HostCurrencyDao hostCurrencyDao = this._hostCurrencyDao;
            $jacocoInit[405] = true;
            return hostCurrencyDao;
        }
        HostCurrencyDao hostCurrencyDao2;
        synchronized (this) {
            try {
                $jacocoInit[406] = true;
                if (this._hostCurrencyDao == null) {
                    $jacocoInit[408] = true;
                    this._hostCurrencyDao = new HostCurrencyDao_Impl(this);
                    $jacocoInit[409] = true;
                } else {
                    $jacocoInit[407] = true;
                }
                hostCurrencyDao2 = this._hostCurrencyDao;
            } catch (Throwable th) {
                $jacocoInit[411] = true;
                throw th;
            }
        }
        $jacocoInit[410] = true;
        return hostCurrencyDao2;
    }

    /**
     * EmvAidCurrencyDao: this getter does not check whether the database has been opened; creating
     * the DAO here needs only this object.
     */
    @Override
    public EmvAidCurrencyDao getEmvAidCurrencyDao() {
        boolean[] $jacocoInit = $jacocoInit();
        if (this._emvAidCurrencyDao != null) {
            EmvAidCurrencyDao emvAidCurrencyDao = this._emvAidCurrencyDao;
            $jacocoInit[412] = true;
            return emvAidCurrencyDao;
        }
        EmvAidCurrencyDao emvAidCurrencyDao2;
        synchronized (this) {
            try {
                $jacocoInit[413] = true;
                if (this._emvAidCurrencyDao == null) {
                    $jacocoInit[415] = true;
                    this._emvAidCurrencyDao = new EmvAidCurrencyDao_Impl(this);
                    $jacocoInit[416] = true;
                } else {
                    $jacocoInit[414] = true;
                }
                emvAidCurrencyDao2 = this._emvAidCurrencyDao;
            } catch (Throwable th) {
                $jacocoInit[418] = true;
                throw th;
            }
        }
        $jacocoInit[417] = true;
        return emvAidCurrencyDao2;
    }

    /**
     * PaywaveCurrencyDao, as a worked race: thread A marks 420, 422, 423 and 424; thread B, queued
     * on the monitor, then marks 420, 421 and 424. Both return A's PaywaveCurrencyDao_Impl.
     */
    @Override
    public PaywaveCurrencyDao getPaywaveCurrencyDao() {
        boolean[] $jacocoInit = $jacocoInit();
        if (this._paywaveCurrencyDao != null) {
            PaywaveCurrencyDao paywaveCurrencyDao = this._paywaveCurrencyDao;
            $jacocoInit[419] = true;
            return paywaveCurrencyDao;
        }
        PaywaveCurrencyDao paywaveCurrencyDao2;
        synchronized (this) {
            try {
                $jacocoInit[420] = true;
                if (this._paywaveCurrencyDao == null) {
                    $jacocoInit[422] = true;
                    this._paywaveCurrencyDao = new PaywaveCurrencyDao_Impl(this);
                    $jacocoInit[423] = true;
                } else {
                    $jacocoInit[421] = true;
                }
                paywaveCurrencyDao2 = this._paywaveCurrencyDao;
            } catch (Throwable th) {
                $jacocoInit[425] = true;
                throw th;
            }
        }
        $jacocoInit[424] = true;
        return paywaveCurrencyDao2;
    }

    /**
     * PaypassCurrencyDao: the fast path returns the field value directly (426), so after
     * construction the method neither allocates nor locks.
     */
    @Override
    public PaypassCurrencyDao getPaypassCurrencyDao() {
        boolean[] $jacocoInit = $jacocoInit();
        if (this._paypassCurrencyDao != null) {
            PaypassCurrencyDao paypassCurrencyDao = this._paypassCurrencyDao;
            $jacocoInit[426] = true;
            return paypassCurrencyDao;
        }
        PaypassCurrencyDao paypassCurrencyDao2;
        synchronized (this) {
            try {
                $jacocoInit[427] = true;
                if (this._paypassCurrencyDao == null) {
                    $jacocoInit[429] = true;
                    this._paypassCurrencyDao = new PaypassCurrencyDao_Impl(this);
                    $jacocoInit[430] = true;
                } else {
                    $jacocoInit[428] = true;
                }
                paypassCurrencyDao2 = this._paypassCurrencyDao;
            } catch (Throwable th) {
                $jacocoInit[432] = true;
                throw th;
            }
        }
        $jacocoInit[431] = true;
        return paypassCurrencyDao2;
    }

    /**
     * QuickpassCurrencyDao: probe slots 433 to 439 are written by this method alone; no other
     * method in the class touches them.
     */
    @Override
    public QuickpassCurrencyDao getQuickpassCurrencyDao() {
        boolean[] $jacocoInit = $jacocoInit();
        if (this._quickpassCurrencyDao != null) {
            QuickpassCurrencyDao quickpassCurrencyDao = this._quickpassCurrencyDao;
            $jacocoInit[433] = true;
            return quickpassCurrencyDao;
        }
        QuickpassCurrencyDao quickpassCurrencyDao2;
        synchronized (this) {
            try {
                $jacocoInit[434] = true;
                if (this._quickpassCurrencyDao == null) {
                    $jacocoInit[436] = true;
                    this._quickpassCurrencyDao = new QuickpassCurrencyDao_Impl(this);
                    $jacocoInit[437] = true;
                } else {
                    $jacocoInit[435] = true;
                }
                quickpassCurrencyDao2 = this._quickpassCurrencyDao;
            } catch (Throwable th) {
                $jacocoInit[439] = true;
                throw th;
            }
        }
        $jacocoInit[438] = true;
        return quickpassCurrencyDao2;
    }

    /**
     * JspeedyCurrencyDao: like every DAO getter, it starts with $jacocoInit, so the probe array
     * exists before slot 440 or 441 is written.
     */
    @Override
    public JspeedyCurrencyDao getJspeedyCurrencyDao() {
        boolean[] $jacocoInit = $jacocoInit();
        if (this._jspeedyCurrencyDao != null) {
            JspeedyCurrencyDao jspeedyCurrencyDao = this._jspeedyCurrencyDao;
            $jacocoInit[440] = true;
            return jspeedyCurrencyDao;
        }
        JspeedyCurrencyDao jspeedyCurrencyDao2;
        synchronized (this) {
            try {
                $jacocoInit[441] = true;
                if (this._jspeedyCurrencyDao == null) {
                    $jacocoInit[443] = true;
                    this._jspeedyCurrencyDao = new JspeedyCurrencyDao_Impl(this);
                    $jacocoInit[444] = true;
                } else {
                    $jacocoInit[442] = true;
                }
                jspeedyCurrencyDao2 = this._jspeedyCurrencyDao;
            } catch (Throwable th) {
                $jacocoInit[446] = true;
                throw th;
            }
        }
        $jacocoInit[445] = true;
        return jspeedyCurrencyDao2;
    }

    /**
     * VccsCurrencyDao: once set, _vccsCurrencyDao is never written again by this class, so callers
     * may keep the returned reference rather than calling this getter repeatedly.
     */
    @Override
    public VccsCurrencyDao getVccsCurrencyDao() {
        boolean[] $jacocoInit = $jacocoInit();
        if (this._vccsCurrencyDao != null) {
            VccsCurrencyDao vccsCurrencyDao = this._vccsCurrencyDao;
            $jacocoInit[447] = true;
            return vccsCurrencyDao;
        }
        VccsCurrencyDao vccsCurrencyDao2;
        synchronized (this) {
            try {
                $jacocoInit[448] = true;
                if (this._vccsCurrencyDao == null) {
                    $jacocoInit[450] = true;
                    this._vccsCurrencyDao = new VccsCurrencyDao_Impl(this);
                    $jacocoInit[451] = true;
                } else {
                    $jacocoInit[449] = true;
                }
                vccsCurrencyDao2 = this._vccsCurrencyDao;
            } catch (Throwable th) {
                $jacocoInit[453] = true;
                throw th;
            }
        }
        $jacocoInit[452] = true;
        return vccsCurrencyDao2;
    }

    /**
     * DiscoverCurrencyDao: the catch block only records probe 460 and rethrows; it does not clear
     * or alter _discoverCurrencyDao.
     */
    @Override
    public DiscoverCurrencyDao getDiscoverCurrencyDao() {
        boolean[] $jacocoInit = $jacocoInit();
        if (this._discoverCurrencyDao != null) {
            DiscoverCurrencyDao discoverCurrencyDao = this._discoverCurrencyDao;
            $jacocoInit[454] = true;
            return discoverCurrencyDao;
        }
        DiscoverCurrencyDao discoverCurrencyDao2;
        synchronized (this) {
            try {
                $jacocoInit[455] = true;
                if (this._discoverCurrencyDao == null) {
                    $jacocoInit[457] = true;
                    this._discoverCurrencyDao = new DiscoverCurrencyDao_Impl(this);
                    $jacocoInit[458] = true;
                } else {
                    $jacocoInit[456] = true;
                }
                discoverCurrencyDao2 = this._discoverCurrencyDao;
            } catch (Throwable th) {
                $jacocoInit[460] = true;
                throw th;
            }
        }
        $jacocoInit[459] = true;
        return discoverCurrencyDao2;
    }

    /**
     * AmexCurrencyDao is the last of the 49 getters and uses probes 461 to 467. The remaining
     * slots, 468 to 478, belong to the access$ bridges.
     */
    @Override
    public AmexCurrencyDao getAmexCurrencyDao() {
        boolean[] $jacocoInit = $jacocoInit();
        if (this._amexCurrencyDao != null) {
            AmexCurrencyDao amexCurrencyDao = this._amexCurrencyDao;
            $jacocoInit[461] = true;
            return amexCurrencyDao;
        }
        AmexCurrencyDao amexCurrencyDao2;
        synchronized (this) {
            try {
                $jacocoInit[462] = true;
                if (this._amexCurrencyDao == null) {
                    $jacocoInit[464] = true;
                    this._amexCurrencyDao = new AmexCurrencyDao_Impl(this);
                    $jacocoInit[465] = true;
                } else {
                    $jacocoInit[463] = true;
                }
                amexCurrencyDao2 = this._amexCurrencyDao;
            } catch (Throwable th) {
                $jacocoInit[467] = true;
                throw th;
            }
        }
        $jacocoInit[466] = true;
        return amexCurrencyDao2;
    }
}
