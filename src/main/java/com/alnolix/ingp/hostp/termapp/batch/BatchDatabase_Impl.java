/*
 * Provides SQLite storage through Room for two tables, Transaction and Batch. createOpenHelper
 * builds the helper whose callback creates the tables on a new file, drops them on destructive
 * migration, checks the live schema against an expected column list, and on every open stores the
 * connection and starts invalidation tracking. createInvalidationTracker tells Room which tables
 * to watch, clearAllTables empties both at once, and getBatchDAO hands out one shared BatchDao
 * bound to this database. The CREATE TABLE text in createAllTables and the column maps in
 * onValidateSchema describe the same schema and must be edited together, or opening an existing
 * file fails validation.
 */
package com.alnolix.ingp.hostp.termapp.batch;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.alnolix.ingp.hostp.termapp.batch.dao.BatchDao;
import com.alnolix.ingp.hostp.termapp.batch.dao.BatchDao_Impl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Concrete BatchDatabase that Room loads by the _Impl suffix when the database is built; the
 * unchecked and deprecation warnings from the Room helper APIs used below are silenced for the
 * whole class.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class BatchDatabase_Impl extends BatchDatabase {
    // volatile so that the unlocked null check in getBatchDAO sees a fully built DAO when another
    // thread created it inside the synchronized block; without it a reader could see a non-null
    // but unpublished reference.
    private volatile BatchDao _batchDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // RoomOpenHelper wraps this delegate and drives create, migrate, validate and open; 13 is
        // the schema version compared with the file's stored version to choose between creating,
        // migrating or recreating, and the two strings passed after the delegate are the identity
        // hash and legacy hash checked against room_master_table.
        final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(13) {
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                // Table name is quoted with backticks because TRANSACTION is an SQL keyword; each
                // column's declared type and NOT NULL flag here must match its entry in
                // onValidateSchema, e.g. tx_type is INTEGER NOT NULL here and notNull true there.
                // IF NOT EXISTS keeps a second run from failing.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `Transaction` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `uid` TEXT, `profile_id` TEXT, `tx_datetime` TEXT, `previous_tx_status` INTEGER, `tx_status` INTEGER, `in_progress_status` INTEGER, `tc_upload_status` INTEGER, `tx_type` INTEGER NOT NULL, `is_voided` INTEGER NOT NULL, `is_fallback` INTEGER NOT NULL, `entry_mode` INTEGER NOT NULL, `pan_entry_mode` TEXT, `pin_entry_mode` TEXT, `pos_condition_code` TEXT, `cardAcquiredId` TEXT, `msgAuthCode` TEXT, `is_pre_auth_completed` INTEGER NOT NULL, `batch_num` INTEGER, `invoiceNumber` INTEGER, `signature_required` INTEGER NOT NULL, `online_authorization_required` INTEGER NOT NULL, `authorization_stan` INTEGER NOT NULL, `stan_original` INTEGER NOT NULL, `original_data` TEXT, `tc_upload_stan` INTEGER, `processing_code` TEXT, `local_tx_time` TEXT, `local_tx_date` TEXT, `tpdu` TEXT, `nii` TEXT, `host_index` INTEGER NOT NULL, `pan` TEXT, `pan_sequence_number` INTEGER, `expiration_date` TEXT, `currency_code` INTEGER NOT NULL, `base_amount_decimal_shift` INTEGER NOT NULL, `base_amount` INTEGER NOT NULL, `tip_currency_code` INTEGER, `tip_decimal_shift` INTEGER, `tip_amount` INTEGER, `tip_adjust_number` INTEGER, `total_amount_number` INTEGER NOT NULL, `total_amount_currency_code` INTEGER NOT NULL, `tip_amount_decimal_shift` INTEGER NOT NULL, `rrn` TEXT, `auth_id_response` TEXT, `sale_auth_id_response` TEXT, `response_code` TEXT, `tid` TEXT, `terminal_id_mask` TEXT, `mid` TEXT, `merchant_id_mask` TEXT, `icc_data` BLOB, `card_holder_name` TEXT, `application_preferred_name` TEXT, `tx_certificate` TEXT, `tvr` BLOB, `tsi` BLOB, `service_code` TEXT, `discretionary_data` TEXT, `additionalData` TEXT, `aid` BLOB, `available_offline_spending_limit` INTEGER, `signature_bmp` BLOB, `sequence_counter` INTEGER, `is_verify_pin` INTEGER NOT NULL, `terminalSerialNo` TEXT, `application_usage_control` BLOB, `application_expiry_date` BLOB, `aid_version` INTEGER, `issuer_id` TEXT, `pos_data_code` TEXT, `pos_data` TEXT, `reconciliation_date` TEXT, `authorization_profile` TEXT, `security_control_information` BLOB, `extend_payment_data` INTEGER, `payee` TEXT, `account_identification_one` TEXT, `account_identification_two` TEXT, `transaction_description` TEXT, `unchanged_local_date_time` TEXT, `institution_id` TEXT)");
                // Batch has five columns, all NOT NULL; opening_datetime is kept as an INTEGER
                // rather than text, unlike the datetime columns of Transaction.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `Batch` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `current_batch_num` INTEGER NOT NULL, `host_index` INTEGER NOT NULL, `batch_status` INTEGER NOT NULL, `opening_datetime` INTEGER NOT NULL)");
                // room_master_table holds a single row keyed 42 whose identity_hash RoomOpenHelper
                // reads on later opens to detect a schema that changed without a version bump.
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // INSERT OR REPLACE keeps exactly one row even if this runs again; the hash
                // written here must equal the first string argument passed to RoomOpenHelper
                // below, or the next open reports a schema mismatch.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '9948c8b8ba64abc76ef587894437a411')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                // Reached only on a destructive migration, when no migration path exists and the
                // builder allowed recreating; IF EXISTS keeps it from failing when a table is
                // already absent, and all Transaction and Batch rows are lost.
                _db.execSQL("DROP TABLE IF EXISTS `Transaction`");
                _db.execSQL("DROP TABLE IF EXISTS `Batch`");
                // mCallbacks holds the callbacks registered on the builder and may be null when
                // none were added; each is told after both tables are dropped so it can react to
                // the data loss.
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onDestructiveMigration(_db);
                    }
                }
            }

            @Override
            protected void onCreate(SupportSQLiteDatabase _db) {
                // Runs after createAllTables only for a newly created file, so registered
                // callbacks can seed data into the empty tables.
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onCreate(_db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                // Stores the live connection in the base class first, then lets the invalidation
                // tracker set up its own tracking on this connection before user callbacks run, so
                // writes made from an onOpen callback are already observed by listeners.
                mDatabase = _db;
                internalInitInvalidationTracker(_db);
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onOpen(_db);
                    }
                }
            }

            @Override
            public void onPreMigrate(SupportSQLiteDatabase _db) {
                // Removes any full-text-search sync triggers left in the file before migration
                // steps alter tables, so those steps do not fire triggers against changed tables.
                DBUtil.dropFtsSyncTriggers(_db);
            }

            // Nothing is needed after migrating; RoomOpenHelper calls onValidateSchema separately
            // to confirm the result.
            @Override
            public void onPostMigrate(SupportSQLiteDatabase _db) {
            }

            @Override
            protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
                // Capacity 84 equals the number of Transaction columns put below. Each Column
                // takes name, declared type, notNull, primary key position (1 for id, 0 for the
                // rest) and default value (null for all).
                final HashMap<String, TableInfo.Column> _columnsTransaction = new HashMap<String, TableInfo.Column>(84);
                // id is the only primary key column, at position 1, and notNull true matches
                // INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL in createAllTables.
                _columnsTransaction.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTransaction.put("uid", new TableInfo.Column("uid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTransaction.put("profile_id", new TableInfo.Column("profile_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTransaction.put("tx_datetime", new TableInfo.Column("tx_datetime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTransaction.put("previous_tx_status", new TableInfo.Column("previous_tx_status", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTransaction.put("tx_status", new TableInfo.Column("tx_status", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTransaction.put("in_progress_status", new TableInfo.Column("in_progress_status", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTransaction.put("tc_upload_status", new TableInfo.Column("tc_upload_status", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                // Columns marked true here are the ones declared NOT NULL in createAllTables;
                // flipping one side alone makes TableInfo.equals fail and the open is rejected.
                _columnsTransaction.put("tx_type", new TableInfo.Column("tx_type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTransaction.put("is_voided", new TableInfo.Column("is_voided", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTransaction.put("is_fallback", new TableInfo.Column("is_fallback", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTransaction.put("entry_mode", new TableInfo.Column("entry_mode", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTransaction.put("pan_entry_mode", new TableInfo.Column("pan_entry_mode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTransaction.put("pin_entry_mode", new TableInfo.Column("pin_entry_mode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTransaction.put("pos_condition_code", new TableInfo.Column("pos_condition_code", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTransaction.put("cardAcquiredId", new TableInfo.Column("cardAcquiredId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTransaction.put("msgAuthCode", new TableInfo.Column("msgAuthCode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTransaction.put("is_pre_auth_completed", new TableInfo.Column("is_pre_auth_completed", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTransaction.put("batch_num", new TableInfo.Column("batch_num", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTransaction.put("invoiceNumber", new TableInfo.Column("invoiceNumber", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTransaction.put("signature_required", new TableInfo.Column("signature_required", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTransaction.put("online_authorization_required", new TableInfo.Column("online_authorization_required", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTransaction.put("authorization_stan", new TableInfo.Column("authorization_stan", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTransaction.put("stan_original", new TableInfo.Column("stan_original", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTransaction.put("original_data", new TableInfo.Column("original_data", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTransaction.put("tc_upload_stan", new TableInfo.Column("tc_upload_stan", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTransaction.put("processing_code", new TableInfo.Column("processing_code", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTransaction.put("local_tx_time", new TableInfo.Column("local_tx_time", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTransaction.put("local_tx_date", new TableInfo.Column("local_tx_date", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTransaction.put("tpdu", new TableInfo.Column("tpdu", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTransaction.put("nii", new TableInfo.Column("nii", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTransaction.put("host_index", new TableInfo.Column("host_index", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTransaction.put("pan", new TableInfo.Column("pan", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTransaction.put("pan_sequence_number", new TableInfo.Column("pan_sequence_number", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTransaction.put("expiration_date", new TableInfo.Column("expiration_date", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTransaction.put("currency_code", new TableInfo.Column("currency_code", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTransaction.put("base_amount_decimal_shift", new TableInfo.Column("base_amount_decimal_shift", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTransaction.put("base_amount", new TableInfo.Column("base_amount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTransaction.put("tip_currency_code", new TableInfo.Column("tip_currency_code", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTransaction.put("tip_decimal_shift", new TableInfo.Column("tip_decimal_shift", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTransaction.put("tip_amount", new TableInfo.Column("tip_amount", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTransaction.put("tip_adjust_number", new TableInfo.Column("tip_adjust_number", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTransaction.put("total_amount_number", new TableInfo.Column("total_amount_number", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTransaction.put("total_amount_currency_code", new TableInfo.Column("total_amount_currency_code", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTransaction.put("tip_amount_decimal_shift", new TableInfo.Column("tip_amount_decimal_shift", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTransaction.put("rrn", new TableInfo.Column("rrn", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTransaction.put("auth_id_response", new TableInfo.Column("auth_id_response", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTransaction.put("sale_auth_id_response", new TableInfo.Column("sale_auth_id_response", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTransaction.put("response_code", new TableInfo.Column("response_code", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTransaction.put("tid", new TableInfo.Column("tid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTransaction.put("terminal_id_mask", new TableInfo.Column("terminal_id_mask", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTransaction.put("mid", new TableInfo.Column("mid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTransaction.put("merchant_id_mask", new TableInfo.Column("merchant_id_mask", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                // BLOB columns such as icc_data, tvr, tsi and aid hold raw byte arrays; declaring
                // one as TEXT here would not match the live table.
                _columnsTransaction.put("icc_data", new TableInfo.Column("icc_data", "BLOB", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTransaction.put("card_holder_name", new TableInfo.Column("card_holder_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTransaction.put("application_preferred_name", new TableInfo.Column("application_preferred_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTransaction.put("tx_certificate", new TableInfo.Column("tx_certificate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTransaction.put("tvr", new TableInfo.Column("tvr", "BLOB", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTransaction.put("tsi", new TableInfo.Column("tsi", "BLOB", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTransaction.put("service_code", new TableInfo.Column("service_code", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTransaction.put("discretionary_data", new TableInfo.Column("discretionary_data", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTransaction.put("additionalData", new TableInfo.Column("additionalData", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTransaction.put("aid", new TableInfo.Column("aid", "BLOB", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTransaction.put("available_offline_spending_limit", new TableInfo.Column("available_offline_spending_limit", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTransaction.put("signature_bmp", new TableInfo.Column("signature_bmp", "BLOB", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTransaction.put("sequence_counter", new TableInfo.Column("sequence_counter", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTransaction.put("is_verify_pin", new TableInfo.Column("is_verify_pin", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTransaction.put("terminalSerialNo", new TableInfo.Column("terminalSerialNo", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTransaction.put("application_usage_control", new TableInfo.Column("application_usage_control", "BLOB", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTransaction.put("application_expiry_date", new TableInfo.Column("application_expiry_date", "BLOB", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTransaction.put("aid_version", new TableInfo.Column("aid_version", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTransaction.put("issuer_id", new TableInfo.Column("issuer_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTransaction.put("pos_data_code", new TableInfo.Column("pos_data_code", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTransaction.put("pos_data", new TableInfo.Column("pos_data", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTransaction.put("reconciliation_date", new TableInfo.Column("reconciliation_date", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTransaction.put("authorization_profile", new TableInfo.Column("authorization_profile", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTransaction.put("security_control_information", new TableInfo.Column("security_control_information", "BLOB", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTransaction.put("extend_payment_data", new TableInfo.Column("extend_payment_data", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTransaction.put("payee", new TableInfo.Column("payee", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTransaction.put("account_identification_one", new TableInfo.Column("account_identification_one", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTransaction.put("account_identification_two", new TableInfo.Column("account_identification_two", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTransaction.put("transaction_description", new TableInfo.Column("transaction_description", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTransaction.put("unchanged_local_date_time", new TableInfo.Column("unchanged_local_date_time", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTransaction.put("institution_id", new TableInfo.Column("institution_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                // Neither table declares foreign keys or indices, so both sets are empty; the live
                // table must have none either, or equals fails.
                final HashSet<TableInfo.ForeignKey> _foreignKeysTransaction = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesTransaction = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoTransaction = new TableInfo("Transaction", _columnsTransaction, _foreignKeysTransaction, _indicesTransaction);
                // Reads the table as it exists in the opened file, including its columns, foreign
                // keys and indices, for comparison with the expected description.
                final TableInfo _existingTransaction = TableInfo.read(_db, "Transaction");
                // On any difference returns a failure carrying both descriptions; RoomOpenHelper
                // then throws with this message, so the printed Expected and Found blocks are what
                // a maintainer compares after a bad migration.
                if (!_infoTransaction.equals(_existingTransaction)) {
                    return new RoomOpenHelper.ValidationResult(false, "Transaction(com.alnolix.ingp.hostp.termapp.batch.entity.TransactionEntity).\n"
                            + " Expected:\n" + _infoTransaction + "\n"
                            + " Found:\n" + _existingTransaction);
                }
                // Batch is checked only after Transaction matched, because the first mismatch
                // returns; capacity 5 equals its column count.
                final HashMap<String, TableInfo.Column> _columnsBatch = new HashMap<String, TableInfo.Column>(5);
                _columnsBatch.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsBatch.put("current_batch_num", new TableInfo.Column("current_batch_num", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsBatch.put("host_index", new TableInfo.Column("host_index", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsBatch.put("batch_status", new TableInfo.Column("batch_status", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsBatch.put("opening_datetime", new TableInfo.Column("opening_datetime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysBatch = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesBatch = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoBatch = new TableInfo("Batch", _columnsBatch, _foreignKeysBatch, _indicesBatch);
                final TableInfo _existingBatch = TableInfo.read(_db, "Batch");
                // Same comparison for Batch; a missing Batch table also fails here, since its read
                // result has no columns.
                if (!_infoBatch.equals(_existingBatch)) {
                    return new RoomOpenHelper.ValidationResult(false, "Batch(com.alnolix.ingp.hostp.termapp.batch.entity.BatchEntity).\n"
                            + " Expected:\n" + _infoBatch + "\n"
                            + " Found:\n" + _existingBatch);
                }
                // Both tables matched, so opening proceeds to onOpen.
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "9948c8b8ba64abc76ef587894437a411", "0143fa615ec068781218d9942752292d");
        // The file name comes from the builder configuration, and the helper factory is whatever
        // the builder was given; the callback built above is what gives the helper its create,
        // migrate and open behaviour.
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(_openCallback).build();
        final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // No full-text-search shadow tables and no views exist, so both maps are empty and the
        // tracker watches only the two named tables; a new table added to the schema must also be
        // listed here to be observed.
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "Transaction","Batch");
    }

    @Override
    public void clearAllTables() {
        // Throws when called on the main thread unless the builder allowed main-thread queries,
        // since the deletes and VACUUM below can take a long time.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // Both deletes run in one transaction, so if either throws, neither table is left half
            // cleared. DELETE does not reset AUTOINCREMENT counters, so new ids keep rising after
            // a clear.
            super.beginTransaction();
            _db.execSQL("DELETE FROM `Transaction`");
            _db.execSQL("DELETE FROM `Batch`");
            super.setTransactionSuccessful();
        } finally {
            // endTransaction in finally closes the transaction even when a DELETE throws; the
            // steps after it then run in both the success and failure cases.
            super.endTransaction();
            // A FULL checkpoint copies write-ahead-log content back into the main file before
            // VACUUM; the returned cursor is closed at once because only the side effect is
            // wanted.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            // SQLite rejects VACUUM inside a transaction, so it runs only when no outer
            // transaction is still open on this connection; it rebuilds the file to release the
            // space freed by the deletes.
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        // Maps each DAO class to the type converter classes it needs; Room checks that each listed
        // converter was supplied when building the database. BatchDao is the only DAO this
        // database exposes.
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        _typeConvertersMap.put(BatchDao.class, BatchDao_Impl.getRequiredConverters());
        return _typeConvertersMap;
    }

    @Override
    public BatchDao getBatchDAO() {
        // Double-checked locking: the fast path skips the lock once the DAO exists, and the second
        // null check inside the lock stops two racing first calls from each creating a
        // BatchDao_Impl, so every caller shares one instance.
        if (_batchDao != null) {
            return _batchDao;
        } else {
            synchronized(this) {
                if(_batchDao == null) {
                    _batchDao = new BatchDao_Impl(this);
                }
                return _batchDao;
            }
        }
    }
}
