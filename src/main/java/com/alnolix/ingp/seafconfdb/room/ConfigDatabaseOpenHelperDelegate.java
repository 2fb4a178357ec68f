/*
 * Keeps the configuration database file in step with one fixed schema on behalf of
 * ConfigDatabase_Impl. RoomOpenHelper drives it: createAllTables builds a new schema,
 * dropAllTables clears it for a destructive migration, onValidateSchema checks the live tables
 * against the expected layout, and onOpen runs when the file is opened. Callbacks registered on
 * the outer instance are reached through its access$ methods, and each event reaches them after
 * this class has done its own work. Every method first fetches the shared boolean array from
 * $jacocoInit and sets one slot per step or branch reached, so the array later shows which paths
 * ran.
 */
package com.alnolix.ingp.seafconfdb.room;

import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import java.util.HashMap;
import java.util.HashSet;
import org.jacoco.agent.rt.internal_8ff85ea.Offline;

/**
 * Room open-helper delegate bound to its owning ConfigDatabase_Impl.
 *
 * It creates every table of the schema in one pass and records the identity hash that Room
 * compares on later opens.
 *
 * It receives open-helper events for ConfigDatabase_Impl and passes each one to the outer
 * instance's registered RoomDatabase.Callback list.
 *
 * It checks, table by table, that an opened SQLite database has exactly the column layout listed
 * here for 49 tables, and reports the first table that differs. Every table has an INTEGER primary
 * key "id", and none declares a foreign key or an index. The boolean stores spread through the
 * method only record coverage and never change which result is returned.
 */
class ConfigDatabaseOpenHelperDelegate extends RoomOpenHelper.Delegate {
  /**
   * Coverage probe array shared by every instance because it is static. It stays null until
   * $jacocoInit() first runs and is reused after that.
   */
  private static transient boolean[] $jacocoData;
  /**
   * The owning database instance. The callback lists and the open handle live on it and are
   * reached through its access$ methods, so this class keeps no state of its own apart from the
   * static probe array. Being final, the field ties the delegate to one instance for its whole
   * life.
   */
  final ConfigDatabase_Impl database;

  /**
   * Has no access modifier, so only classes in this package can build the delegate. The outer
   * instance and the schema version are its only inputs.
   */
  ConfigDatabaseOpenHelperDelegate(ConfigDatabase_Impl database, int version) {
    // Room compares this schema version with the stored database version to decide whether
    // migration runs.
    super(version);
    // Fetched only after super(version), since Java requires the superclass constructor to run
    // first. probes[0] then marks that the field was assigned.
    boolean[] probes = $jacocoInit();
    this.database = database;
    probes[0] = true;
  }

  /** Builds every table of the configuration database and records the schema hash. */
  @Override
  public void createAllTables(SupportSQLiteDatabase _db) {
    // Each probes[n] = true below marks that the statement before it finished. If an execSQL
    // throws, that flag and all later ones stay false.
    boolean[] probes = $jacocoInit();
    // Every table uses CREATE TABLE IF NOT EXISTS, so running this again on a database that
    // already has the tables does not fail. It also never changes an existing table, so an added
    // or renamed column needs a migration and a new identity hash.
    _db.execSQL(
        "CREATE TABLE IF NOT EXISTS `selected_merchant_config` (`id` INTEGER"
            + " PRIMARY KEY AUTOINCREMENT NOT NULL, `merchant_id` INTEGER)");
    probes[1] = true;
    // `index` is an SQL keyword and must stay backquoted in every statement that names it. It is
    // NOT NULL here and in most tables below, so an insert without it fails. The AUTOINCREMENT
    // `id` is separate from it, and SQLite never reuses a deleted id.
    _db.execSQL(
        "CREATE TABLE IF NOT EXISTS `service_config` (`id` INTEGER PRIMARY KEY"
            + " AUTOINCREMENT NOT NULL, `index` INTEGER NOT NULL, `service_name` TEXT)");
    probes[2] = true;
    // transaction_config follows the service_config shape: id, a required index column and one
    // nullable TEXT column, here txn_type. SQLite accepts any string there, and nothing in the
    // schema limits txn_type to the TransactionType names, so a misspelt name is stored as
    // written.
    _db.execSQL(
        "CREATE TABLE IF NOT EXISTS `transaction_config` (`id` INTEGER"
            + " PRIMARY KEY AUTOINCREMENT NOT NULL, `index` INTEGER NOT NULL, `txn_type`"
            + " TEXT)");
    probes[3] = true;
    // The use_tls, use_tle, logon_required and batch_upload flags are plain nullable INTEGER
    // columns. SQLite has no boolean type, so null is a third state beside any stored value.
    _db.execSQL(
        "CREATE TABLE IF NOT EXISTS `iso8583_host_config` (`id` INTEGER PRIMARY KEY"
            + " AUTOINCREMENT NOT NULL, `index` INTEGER NOT NULL, `use_tls` INTEGER, `use_tle`"
            + " INTEGER, `tle_index` INTEGER, `comms_index` INTEGER, `tpdu` TEXT, `nii` TEXT,"
            + " `logon_required` INTEGER, `batch_upload` INTEGER)");
    probes[4] = true;
    // tle_config has only id, index and label. The tle_index column of iso8583_host_config is a
    // plain INTEGER with no declared reference to this table, so SQLite accepts any value in it.
    _db.execSQL(
        "CREATE TABLE IF NOT EXISTS `tle_config` (`id` INTEGER PRIMARY KEY"
            + " AUTOINCREMENT NOT NULL, `index` INTEGER NOT NULL, `label` TEXT)");
    probes[5] = true;
    // comms_policy is plain TEXT with no CHECK constraint, so SQLite accepts any string there, not
    // only the RANDOM and ROUND_ROBIN names of CommsPolicy. A NULL policy is allowed too, since
    // only id and index are required.
    _db.execSQL(
        "CREATE TABLE IF NOT EXISTS `comms_config` (`id` INTEGER PRIMARY KEY"
            + " AUTOINCREMENT NOT NULL, `index` INTEGER NOT NULL, `label` TEXT, `comms_policy`"
            + " TEXT)");
    probes[6] = true;
    // Every column after `label` is nullable, so one row can leave the tcp_, dsl_ and ws_ groups
    // it does not use as null.
    _db.execSQL(
        "CREATE TABLE IF NOT EXISTS `links_config` (`id` INTEGER PRIMARY KEY"
            + " AUTOINCREMENT NOT NULL, `index` INTEGER NOT NULL, `label` TEXT, `comms_net_type`"
            + " TEXT, `tcp_host_name` TEXT, `tcp_port` INTEGER, `tcp_time_out` INTEGER, `tcp_apn`"
            + " TEXT, `tcp_framing` TEXT, `dsl_cert` TEXT, `dsl_time_out` INTEGER, `ws_server_name`"
            + " TEXT, `ws_port` INTEGER, `ws_time_out` INTEGER)");
    probes[7] = true;
    // The table and one of its columns are both named `operation`, so both must stay quoted.
    _db.execSQL(
        "CREATE TABLE IF NOT EXISTS `operation` (`id` INTEGER PRIMARY KEY"
            + " AUTOINCREMENT NOT NULL, `index` INTEGER NOT NULL, `operation` TEXT,"
            + " `operation_type` TEXT)");
    probes[8] = true;
    // No column here is UNIQUE, so two rows may carry the same app_package or the same index
    // value, and a lookup by package may return several rows.
    _db.execSQL(
        "CREATE TABLE IF NOT EXISTS `application` (`id` INTEGER PRIMARY KEY"
            + " AUTOINCREMENT NOT NULL, `index` INTEGER NOT NULL, `app_name` TEXT, `app_package`"
            + " TEXT)");
    probes[9] = true;
    // _logo has no index and no merchant_id, and nothing limits it to one row. Each insert gets a
    // fresh id, so the table can hold any number of app_logo values.
    _db.execSQL(
        "CREATE TABLE IF NOT EXISTS `_logo` (`id` INTEGER PRIMARY KEY AUTOINCREMENT"
            + " NOT NULL, `app_logo` TEXT)");
    probes[10] = true;
    // This link table and the other *_index pairs below declare no FOREIGN KEY. SQLite therefore
    // enforces no link between them and the tables they name, and deleting a row on either side
    // leaves the matching rows here in place.
    _db.execSQL(
        "CREATE TABLE IF NOT EXISTS `service_transaction` (`id` INTEGER PRIMARY KEY"
            + " AUTOINCREMENT NOT NULL, `service_index` INTEGER, `transaction_index` INTEGER)");
    probes[11] = true;
    // host_operation links by value only. host_index and operation_index are nullable and
    // unconstrained, so SQLite accepts a row with both NULL, or one naming values that no other
    // table holds.
    _db.execSQL(
        "CREATE TABLE IF NOT EXISTS `host_operation` (`id` INTEGER PRIMARY KEY"
            + " AUTOINCREMENT NOT NULL, `host_index` INTEGER, `operation_index` INTEGER)");
    probes[12] = true;
    // comms_index is not unique, so one comms_index value can be paired with several link_index
    // values, one row per pair, and the same pair can be stored twice.
    _db.execSQL(
        "CREATE TABLE IF NOT EXISTS `comms_links` (`id` INTEGER PRIMARY KEY"
            + " AUTOINCREMENT NOT NULL, `comms_index` INTEGER, `link_index` INTEGER)");
    probes[13] = true;
    // Unlike the tables after it, merchant_id is nullable here and there is no `index` column.
    _db.execSQL(
        "CREATE TABLE IF NOT EXISTS `merchant_config` (`id` INTEGER PRIMARY KEY"
            + " AUTOINCREMENT NOT NULL, `merchant_id` INTEGER, `merchant_name` TEXT,"
            + " `default_service` INTEGER)");
    probes[14] = true;
    // From here on almost every table has merchant_id INTEGER NOT NULL, so rows cannot be inserted
    // without a merchant.
    _db.execSQL(
        "CREATE TABLE IF NOT EXISTS `supported_service_config` (`id` INTEGER PRIMARY"
            + " KEY AUTOINCREMENT NOT NULL, `index` INTEGER NOT NULL, `merchant_id` INTEGER NOT"
            + " NULL, `service_index` INTEGER, `default_transaction` INTEGER)");
    probes[15] = true;
    // The many TEXT and INTEGER options here are all nullable. Only id, `index` and merchant_id
    // must be present.
    _db.execSQL(
        "CREATE TABLE IF NOT EXISTS `terminal_config` (`id` INTEGER PRIMARY KEY"
            + " AUTOINCREMENT NOT NULL, `index` INTEGER NOT NULL, `merchant_id` INTEGER NOT NULL,"
            + " `profile_id` TEXT, `default_currency_index` INTEGER, `manual_entry_enabled`"
            + " INTEGER, `clear_batch_enabled` INTEGER, `view_transactions_enabled` INTEGER,"
            + " `receipt_header_line_1` TEXT, `receipt_header_line_2` TEXT, `receipt_header_line_3`"
            + " TEXT, `receipt_header_line_4` TEXT, `receipt_header_line_5` TEXT, `print_customer_copy`"
            + " INTEGER, `print_bank_copy` INTEGER, `print_decline_message` INTEGER,"
            + " `pre_auth_clear_policy` TEXT, `pre_auth_max_age` INTEGER,"
            + " `pre_auth_completion_allowed_variance` INTEGER, `admin_password` TEXT,"
            + " `supervisor_password` TEXT, `manager_password` TEXT, `void_pwd_level` TEXT,"
            + " `refund_pwd_level` TEXT, `offline_pwd_level` TEXT, `moto_pwd_level` TEXT,"
            + " `adjust_pwd_level` TEXT, `settlement_pwd_level` TEXT, `clear_batch_pwd_level` TEXT,"
            + " `view_txn_pwd_level` TEXT, `terminal_id_mask` TEXT, `merchant_id_mask` TEXT,"
            + " `tip_processing_mode` TEXT, `tip_adjust_max_number` INTEGER,"
            + " `tip_adjust_max_variance` INTEGER, `piggyback_advices_enabled` INTEGER,"
            + " `auto_settle_type` TEXT, `daily_time_auto_settle` TEXT, `retry_card_counter`"
            + " INTEGER, `card_data_input_capability` TEXT, `cardholder_authentication_capability`"
            + " TEXT, `card_capture_capability` TEXT, `operating_environment` TEXT,"
            + " `card_data_output_capability` TEXT, `terminal_output_capability` TEXT,"
            + " `pin_output_capability` TEXT, `online_pin_encryption` TEXT, `draft_capture`"
            + " TEXT)");
    probes[16] = true;
    // Every amount and limit column is a nullable INTEGER, held as a signed 64-bit value with a
    // maximum of 9,223,372,036,854,775,807.
    _db.execSQL(
        "CREATE TABLE IF NOT EXISTS `currency_config` (`id` INTEGER PRIMARY KEY"
            + " AUTOINCREMENT NOT NULL, `index` INTEGER NOT NULL, `merchant_id` INTEGER NOT NULL,"
            + " `currency_code_text` TEXT, `currency_code_numeric` INTEGER, `currency_exponent`"
            + " INTEGER, `max_amount` INTEGER, `min_amount` INTEGER, `offline_sale_max_amount`"
            + " INTEGER, `refund_max_amount` INTEGER, `refund_limit_require_password` INTEGER,"
            + " `cash_max_amount` INTEGER, `terminal_floor_limit` INTEGER, `cless_floor_limit`"
            + " INTEGER, `cless_cvm_required_limit` INTEGER, `cless_txn_limit` INTEGER,"
            + " `cless_txn_limit_dvc` INTEGER, `cashback_max_amount` INTEGER)");
    probes[17] = true;
    // Each per-transaction switch here is a nullable INTEGER, and SQLite stores the integer as
    // given: 2 stays 2 rather than becoming 1, and NULL stays distinct from 0. One switch is
    // spelled card_swipe_into_ecocash, without the _enable suffix of its neighbours, and
    // statements and entity mappings must use that exact name.
    _db.execSQL(
        "CREATE TABLE IF NOT EXISTS `card_config` (`id` INTEGER PRIMARY KEY"
            + " AUTOINCREMENT NOT NULL, `index` INTEGER NOT NULL, `merchant_id` INTEGER NOT NULL,"
            + " `card_label` TEXT, `card_scheme` TEXT, `pan_min_length` INTEGER, `pan_max_length`"
            + " INTEGER, `issuer_index` INTEGER, `cvv_manual_entry` TEXT, `cvv_moto_sale` TEXT,"
            + " `card_sale_enable` INTEGER, `card_cash_enable` INTEGER, `card_pre_auth_enable`"
            + " INTEGER, `card_offline_sale_enable` INTEGER, `card_refund_enable` INTEGER,"
            + " `card_void_enable` INTEGER, `card_void_pre_auth_enable` INTEGER,"
            + " `card_pre_auth_comp_enable` INTEGER, `card_moto_sale_enable` INTEGER,"
            + " `card_balance_enable` INTEGER, `card_adjust_enable` INTEGER,"
            + " `card_void_sale_enable` INTEGER, `card_void_adjust_enable` INTEGER,"
            + " `card_void_refund_enable` INTEGER, `card_void_cash_enable` INTEGER,"
            + " `card_void_auth_complete_enable` INTEGER, `card_purchase_with_cashback_enable`"
            + " INTEGER, `card_void_purchase_with_cashback_enable` INTEGER, `card_eco_sale_enable`"
            + " INTEGER, `card_void_eco_sale_enable` INTEGER, `magstripe_pin_required` INTEGER,"
            + " `manual_pin_required` INTEGER, `card_pin_bypass_enable` INTEGER, `check_svc`"
            + " INTEGER, `luhn_check_required` INTEGER, `expiry_date_check_required` INTEGER,"
            + " `card_swipe_into_ecocash` INTEGER, `card_void_swipe_into_ecocash_enable`"
            + " INTEGER)");
    probes[18] = true;
    // aid is TEXT, so each string is kept exactly as written, leading zeros included. No column is
    // unique, so the same aid may appear twice for one merchant.
    _db.execSQL(
        "CREATE TABLE IF NOT EXISTS `supported_aids_config` (`id` INTEGER PRIMARY"
            + " KEY AUTOINCREMENT NOT NULL, `index` INTEGER NOT NULL, `merchant_id` INTEGER NOT"
            + " NULL, `aid` TEXT)");
    probes[19] = true;
    // pan_low_range and pan_high_range are INTEGER, so any 18-digit bound fits. A 19-digit bound
    // fits only if it is no larger than 9,223,372,036,854,775,807, so 9999999999999999999 does not
    // fit as an integer.
    _db.execSQL(
        "CREATE TABLE IF NOT EXISTS `bin_ranges_config` (`id` INTEGER PRIMARY KEY"
            + " AUTOINCREMENT NOT NULL, `index` INTEGER NOT NULL, `merchant_id` INTEGER NOT NULL,"
            + " `label` TEXT, `pan_low_range` INTEGER, `pan_high_range` INTEGER)");
    probes[20] = true;
    // pan_number and sequence_number are TEXT, so leading zeros are kept as written.
    _db.execSQL(
        "CREATE TABLE IF NOT EXISTS `hot_card` (`id` INTEGER PRIMARY KEY AUTOINCREMENT"
            + " NOT NULL, `index` INTEGER NOT NULL, `merchant_id` INTEGER NOT NULL, `label` TEXT,"
            + " `pan_number` TEXT, `sequence_number` TEXT)");
    probes[21] = true;
    // host_config keeps the acq_* identifiers as TEXT, so a value such as '0012' keeps its leading
    // zeros. pin_key_index and spec_host_index are plain INTEGERs with no declared reference, so
    // SQLite accepts values that match no row elsewhere.
    _db.execSQL(
        "CREATE TABLE IF NOT EXISTS `host_config` (`id` INTEGER PRIMARY KEY"
            + " AUTOINCREMENT NOT NULL, `index` INTEGER NOT NULL, `merchant_id` INTEGER NOT NULL,"
            + " `label` TEXT, `host_protocol` TEXT, `acq_institution_id` TEXT, `acq_terminal_id`"
            + " TEXT, `acq_merchant_id` TEXT, `pin_key_index` INTEGER, `spec_host_index` INTEGER)");
    probes[22] = true;
    // No column or pair of columns is unique, so one aid_index may appear in several rows for one
    // merchant, each with its own host_index and priority string.
    _db.execSQL(
        "CREATE TABLE IF NOT EXISTS `aid_priority_config` (`id` INTEGER PRIMARY KEY"
            + " AUTOINCREMENT NOT NULL, `index` INTEGER NOT NULL, `merchant_id` INTEGER NOT NULL,"
            + " `aid_index` INTEGER, `host_index` INTEGER, `aid_priority` TEXT)");
    probes[23] = true;
    // issuer_config stores four PAN mask strings and four expiry strings, one of each for the
    // display and for the merchant, customer and bank receipts. Each is a separate nullable TEXT
    // column, so one row may set some of these and leave the others NULL.
    _db.execSQL(
        "CREATE TABLE IF NOT EXISTS `issuer_config` (`id` INTEGER PRIMARY KEY"
            + " AUTOINCREMENT NOT NULL, `index` INTEGER NOT NULL, `merchant_id` INTEGER NOT NULL,"
            + " `label` TEXT, `pan_mask_display` TEXT, `pan_mask_for_merchant_receipt` TEXT,"
            + " `pan_mask_for_customer_receipt` TEXT, `pan_mask_for_bank_receipt` TEXT,"
            + " `expiry_data_for_display` TEXT, `expiry_data_for_merchant_receipt` TEXT,"
            + " `expiry_data_for_customer_receipt` TEXT, `expiry_data_for_bank_receipt` TEXT)");
    probes[24] = true;
    // All four EMV values here are TEXT, so a code keeps any leading zero: '0123' stays four
    // characters instead of becoming 123.
    _db.execSQL(
        "CREATE TABLE IF NOT EXISTS `emv_global_config` (`id` INTEGER PRIMARY KEY"
            + " AUTOINCREMENT NOT NULL, `index` INTEGER NOT NULL, `merchant_id` INTEGER NOT NULL,"
            + " `emv_allow_blocked_aid` TEXT, `emv_add_terminal_capabilities` TEXT,"
            + " `emv_terminal_country_code` TEXT, `emv_terminal_type` TEXT)");
    probes[25] = true;
    // The threshold is TEXT while the two target percentages are INTEGER. SQL comparisons on the
    // percentages are therefore numeric, but on the threshold they follow string order, where '9'
    // sorts above '10'.
    _db.execSQL(
        "CREATE TABLE IF NOT EXISTS `emv_aid_config` (`id` INTEGER PRIMARY KEY"
            + " AUTOINCREMENT NOT NULL, `index` INTEGER NOT NULL, `merchant_id` INTEGER NOT NULL,"
            + " `aid_index` INTEGER, `emv_option_partial_aid_selection` TEXT, `emv_app_version`"
            + " TEXT, `emv_terminal_capabilities` TEXT, `emv_threshold_value` TEXT,"
            + " `emv_target_percentage` INTEGER, `emv_max_target_percentage` INTEGER,"
            + " `emv_tac_denial` TEXT, `emv_tac_online` TEXT, `emv_tac_default` TEXT,"
            + " `emv_default_ddol` TEXT, `emv_default_tdol` TEXT)");
    probes[26] = true;
    // capk_config keeps rid, rid_index, exponent, modulus and sha1 as TEXT with no length limit,
    // so a value of any length fits in one row. expiry_date is TEXT too, so ordering by it follows
    // string order, which matches date order only when every value is written in one fixed-width,
    // year-first form.
    _db.execSQL(
        "CREATE TABLE IF NOT EXISTS `capk_config` (`id` INTEGER PRIMARY KEY"
            + " AUTOINCREMENT NOT NULL, `index` INTEGER NOT NULL, `merchant_id` INTEGER NOT NULL,"
            + " `issuer` TEXT, `rid` TEXT, `rid_index` TEXT, `exponent` TEXT, `modulus` TEXT,"
            + " `sha1` TEXT, `key_type` TEXT, `expiry_date` TEXT)");
    probes[27] = true;
    // paywave_config and quickpass_config both have kernel_to_use, aid_options,
    // terminal_transaction_qualifiers and aid_proprietary_identifier, but each table holds its own
    // copy. A value changed in one table is not seen in the other.
    _db.execSQL(
        "CREATE TABLE IF NOT EXISTS `paywave_config` (`id` INTEGER PRIMARY KEY"
            + " AUTOINCREMENT NOT NULL, `index` INTEGER NOT NULL, `merchant_id` INTEGER NOT NULL,"
            + " `aid_index` INTEGER, `kernel_to_use` TEXT, `aid_options` TEXT,"
            + " `terminal_transaction_qualifiers` TEXT, `aid_proprietary_identifier` TEXT,"
            + " `term_supported_fdda_versions` TEXT)");
    probes[28] = true;
    // merchant_custom_data is the only TEXT NOT NULL column in the schema. An insert or update
    // with null for it fails.
    _db.execSQL(
        "CREATE TABLE IF NOT EXISTS `paypass_config` (`id` INTEGER PRIMARY KEY"
            + " AUTOINCREMENT NOT NULL, `index` INTEGER NOT NULL, `merchant_id` INTEGER NOT NULL,"
            + " `aid_index` INTEGER, `kernel_to_use` TEXT, `aid_options` TEXT,"
            + " `aid_proprietary_identifier` TEXT, `emv_terminal_capabilities` TEXT,"
            + " `mchip_cvm_cap_required` TEXT, `mchip_cvm_cap_not_required` TEXT,"
            + " `mstripe_cvm_cap_required` TEXT, `mstripe_cvm_cap_not_required` TEXT,"
            + " `paypass_default_udol` TEXT, `emv_terminal_risk_mgr_data` TEXT, `emv_tac_default`"
            + " TEXT, `emv_tac_denial` TEXT, `emv_tac_online` TEXT, `transaction_category_code`"
            + " TEXT, `emv_default_tdol` TEXT, `kernel_terminal_supported_languages` TEXT,"
            + " `emv_transaction_type` TEXT, `kernel_configuration` TEXT, `security_capability`"
            + " TEXT, `supported_capk_index_list` TEXT, `emv_app_version_term` TEXT,"
            + " `card_data_input_capability` TEXT, `mstripe_app_version_term` TEXT,"
            + " `merchant_custom_data` TEXT NOT NULL)");
    probes[29] = true;
    _db.execSQL(
        "CREATE TABLE IF NOT EXISTS `quickpass_config` (`id` INTEGER PRIMARY KEY"
            + " AUTOINCREMENT NOT NULL, `index` INTEGER NOT NULL, `merchant_id` INTEGER NOT NULL,"
            + " `aid_index` INTEGER, `kernel_to_use` TEXT, `aid_options` TEXT,"
            + " `terminal_transaction_qualifiers` TEXT, `aid_proprietary_identifier` TEXT,"
            + " `emv_terminal_capabilities` TEXT)");
    probes[30] = true;
    // The emv_tac_default, emv_tac_denial and emv_tac_online trio recurs in emv_aid_config,
    // paypass_config, vccs_config, discover_config and amex_contactless_config as well as here.
    // Each table keeps its own copy, and nothing in the schema keeps the copies in agreement.
    _db.execSQL(
        "CREATE TABLE IF NOT EXISTS `jspeedy_config` (`id` INTEGER PRIMARY KEY"
            + " AUTOINCREMENT NOT NULL, `index` INTEGER NOT NULL, `merchant_id` INTEGER NOT NULL,"
            + " `aid_index` INTEGER, `kernel_to_use` TEXT, `aid_options` TEXT,"
            + " `jcb_combination_options` TEXT, `jcb_implementation_options` TEXT,"
            + " `jcb_terminal_interchange_profiles` TEXT, `jcb_threshold_biased_rand_sel` TEXT,"
            + " `jcb_mdol` TEXT, `emv_random_sel` TEXT, `emv_max_random_sel` TEXT,"
            + " `emv_merchant_name_location` TEXT, `emv_tac_default` TEXT, `emv_tac_denial` TEXT,"
            + " `emv_tac_online` TEXT)");
    probes[31] = true;
    // Column names such as `madatory_tol` are used exactly as spelled. Queries and entities must
    // match them character for character.
    _db.execSQL(
        "CREATE TABLE IF NOT EXISTS `vccs_config` (`id` INTEGER PRIMARY KEY"
            + " AUTOINCREMENT NOT NULL, `index` INTEGER NOT NULL, `merchant_id` INTEGER NOT NULL,"
            + " `aid_index` INTEGER, `pos_impl_option` TEXT, `kernel_capabilities` TEXT,"
            + " `emv_app_version` TEXT, `emv_tac_default` TEXT, `emv_tac_denial` TEXT,"
            + " `emv_tac_online` TEXT, `pre_process_indicators` TEXT, `additional_tol` TEXT,"
            + " `madatory_tol` TEXT, `auth_txn_data_tol` TEXT, `terminal_transaction_data`"
            + " TEXT)");
    probes[32] = true;
    // discover_config names its qualifier column terminal_transaction_qualifier, singular, as
    // amex_contactless_config does, while paywave_config and quickpass_config use
    // terminal_transaction_qualifiers. A query written for one spelling fails on a table that has
    // the other.
    _db.execSQL(
        "CREATE TABLE IF NOT EXISTS `discover_config` (`id` INTEGER PRIMARY KEY"
            + " AUTOINCREMENT NOT NULL, `index` INTEGER NOT NULL, `merchant_id` INTEGER NOT NULL,"
            + " `aid_index` INTEGER, `terminal_transaction_qualifier` TEXT,"
            + " `reader_configuration_parameters` TEXT, `emv_terminal_capabilities` TEXT,"
            + " `emv_add_terminal_capabilities` TEXT, `emv_app_version` TEXT, `emv_tac_default`"
            + " TEXT, `emv_tac_denial` TEXT, `emv_tac_online` TEXT,"
            + " `issuer_script_use_on_waitcard` TEXT)");
    probes[33] = true;
    // `cless_reader_capabilites`, `enhanced_cless_reader_capabilites` and
    // `issscript_use_on_waitcard` are used exactly as spelled.
    _db.execSQL(
        "CREATE TABLE IF NOT EXISTS `amex_contactless_config` (`id` INTEGER PRIMARY"
            + " KEY AUTOINCREMENT NOT NULL, `index` INTEGER NOT NULL, `merchant_id` INTEGER NOT"
            + " NULL, `aid_index` INTEGER, `ep_aid_options` TEXT, `terminal_transaction_qualifier`"
            + " TEXT, `reader_config_parameters` TEXT, `emv_terminal_capabilities` TEXT,"
            + " `cless_reader_capabilites` TEXT, `enhanced_cless_reader_capabilites` TEXT,"
            + " `unpredictable_number_range` TEXT, `emv_add_terminal_capabilities` TEXT,"
            + " `emv_app_version` TEXT, `emv_tac_default` TEXT, `emv_tac_denial` TEXT,"
            + " `emv_tac_online` TEXT, `issscript_use_on_waitcard` TEXT)");
    probes[34] = true;
    // security_config keeps kek_location, tmk_location and mac_location as nullable TEXT. A row
    // with all three NULL is accepted, since only id, index and merchant_id are required.
    _db.execSQL(
        "CREATE TABLE IF NOT EXISTS `security_config` (`id` INTEGER PRIMARY KEY"
            + " AUTOINCREMENT NOT NULL, `index` INTEGER NOT NULL, `merchant_id` INTEGER NOT NULL,"
            + " `kek_location` TEXT, `tmk_location` TEXT, `mac_location` TEXT)");
    probes[35] = true;
    // pin_key_config pairs a label with a pin_key_location string. host_config's pin_key_index is
    // a plain INTEGER with no declared reference to this table, so SQLite does not tie the two
    // together.
    _db.execSQL(
        "CREATE TABLE IF NOT EXISTS `pin_key_config` (`id` INTEGER PRIMARY KEY"
            + " AUTOINCREMENT NOT NULL, `index` INTEGER NOT NULL, `merchant_id` INTEGER NOT NULL,"
            + " `label` TEXT, `pin_key_location` TEXT)");
    probes[36] = true;
    // tmk and tmk_kcv are separate nullable TEXT columns. Nothing here requires them to be set
    // together or compares one with the other.
    _db.execSQL(
        "CREATE TABLE IF NOT EXISTS `key_management_config` (`id` INTEGER PRIMARY KEY"
            + " AUTOINCREMENT NOT NULL, `index` INTEGER NOT NULL, `merchant_id` INTEGER NOT NULL,"
            + " `tmk` TEXT, `tmk_kcv` TEXT)");
    probes[37] = true;
    // card_host and the link tables after it have no `index` column. Each row is only a
    // merchant_id plus a pair of nullable indexes.
    _db.execSQL(
        "CREATE TABLE IF NOT EXISTS `card_host` (`id` INTEGER PRIMARY KEY AUTOINCREMENT"
            + " NOT NULL, `merchant_id` INTEGER NOT NULL, `card_index` INTEGER, `host_index`"
            + " INTEGER)");
    probes[38] = true;
    // card_index is not unique, so one card can be paired with several bin_range_index values, one
    // row per pair, and the same pair can be stored twice.
    _db.execSQL(
        "CREATE TABLE IF NOT EXISTS `card_bin_ranges` (`id` INTEGER PRIMARY KEY"
            + " AUTOINCREMENT NOT NULL, `merchant_id` INTEGER NOT NULL, `card_index` INTEGER,"
            + " `bin_range_index` INTEGER)");
    probes[39] = true;
    // bin_ranges_application follows the same pattern for BIN ranges and applications: each row is
    // a merchant_id plus two nullable indexes.
    _db.execSQL(
        "CREATE TABLE IF NOT EXISTS `bin_ranges_application` (`id` INTEGER PRIMARY KEY"
            + " AUTOINCREMENT NOT NULL, `merchant_id` INTEGER NOT NULL, `bin_range_index` INTEGER,"
            + " `application_index` INTEGER)");
    probes[40] = true;
    // host_currency opens the nine *_currency link tables. They share one shape and differ only in
    // the name of their first index column. A new one needs matching changes in three places: its
    // CREATE here, its DROP in dropAllTables and its block in onValidateSchema.
    _db.execSQL(
        "CREATE TABLE IF NOT EXISTS `host_currency` (`id` INTEGER PRIMARY KEY"
            + " AUTOINCREMENT NOT NULL, `merchant_id` INTEGER NOT NULL, `host_index` INTEGER,"
            + " `currency_index` INTEGER)");
    probes[41] = true;
    _db.execSQL(
        "CREATE TABLE IF NOT EXISTS `emv_aid_currency` (`id` INTEGER PRIMARY KEY"
            + " AUTOINCREMENT NOT NULL, `merchant_id` INTEGER NOT NULL, `emv_aid_index` INTEGER,"
            + " `currency_index` INTEGER)");
    probes[42] = true;
    _db.execSQL(
        "CREATE TABLE IF NOT EXISTS `paywave_currency` (`id` INTEGER PRIMARY KEY"
            + " AUTOINCREMENT NOT NULL, `merchant_id` INTEGER NOT NULL, `paywave_index` INTEGER,"
            + " `currency_index` INTEGER)");
    probes[43] = true;
    _db.execSQL(
        "CREATE TABLE IF NOT EXISTS `paypass_currency` (`id` INTEGER PRIMARY KEY"
            + " AUTOINCREMENT NOT NULL, `merchant_id` INTEGER NOT NULL, `paypass_index` INTEGER,"
            + " `currency_index` INTEGER)");
    probes[44] = true;
    _db.execSQL(
        "CREATE TABLE IF NOT EXISTS `quickpass_currency` (`id` INTEGER PRIMARY KEY"
            + " AUTOINCREMENT NOT NULL, `merchant_id` INTEGER NOT NULL, `quickpass_index` INTEGER,"
            + " `currency_index` INTEGER)");
    probes[45] = true;
    _db.execSQL(
        "CREATE TABLE IF NOT EXISTS `jspeedy_currency` (`id` INTEGER PRIMARY KEY"
            + " AUTOINCREMENT NOT NULL, `merchant_id` INTEGER NOT NULL, `jspeedy_index` INTEGER,"
            + " `currency_index` INTEGER)");
    probes[46] = true;
    _db.execSQL(
        "CREATE TABLE IF NOT EXISTS `vccs_currency` (`id` INTEGER PRIMARY KEY"
            + " AUTOINCREMENT NOT NULL, `merchant_id` INTEGER NOT NULL, `vccs_index` INTEGER,"
            + " `currency_index` INTEGER)");
    probes[47] = true;
    _db.execSQL(
        "CREATE TABLE IF NOT EXISTS `discover_currency` (`id` INTEGER PRIMARY KEY"
            + " AUTOINCREMENT NOT NULL, `merchant_id` INTEGER NOT NULL, `discover_index` INTEGER,"
            + " `currency_index` INTEGER)");
    probes[48] = true;
    // amex_currency is the last of the 49 tables, so once probes[49] is set every configuration
    // table exists, and only room_master_table and its row remain.
    _db.execSQL(
        "CREATE TABLE IF NOT EXISTS `amex_currency` (`id` INTEGER PRIMARY KEY"
            + " AUTOINCREMENT NOT NULL, `merchant_id` INTEGER NOT NULL, `amex_index` INTEGER,"
            + " `currency_index` INTEGER)");
    probes[49] = true;
    // Room reads this table on open to check the stored identity hash against the one it expects.
    _db.execSQL(
        "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,"
            + "identity_hash TEXT)");
    probes[50] = true;
    // The hash goes in last, after all tables exist. INSERT OR REPLACE on the fixed key 42 keeps
    // the table to a single row, so running this again overwrites the row instead of adding a
    // second one.
    _db.execSQL(
        "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42,"
            + " '5ca0bf97167fbf6c62be90bcbcc9b407')");
    // probes[51] is the last slot createAllTables sets. dropAllTables numbers on from 52, so the
    // two methods never share a slot.
    probes[51] = true;
  }

    /**
     * Drops the 49 configuration tables in the order createAllTables made them, then notifies the
     * callbacks. No foreign keys are declared, so that order does not affect whether each drop
     * succeeds. room_master_table is not dropped; the next createAllTables overwrites its single
     * row. Dropping an AUTOINCREMENT table also deletes its sqlite_sequence entry, so after a drop
     * and a recreate the ids start again from 1.
     */
    @Override
    public void dropAllTables(SupportSQLiteDatabase db) {
        // Coverage probes, one flag per reached branch point.
        boolean[] probes = $jacocoInit();
        // IF EXISTS lets this run on a schema that is missing some or all of these tables without
        // throwing.
        db.execSQL("DROP TABLE IF EXISTS `selected_merchant_config`");
        // probes[52] to probes[100] are set one per dropped table, in statement order, so
        // probes[52 + k] marks the table at position k counting from 0. For example, probes[65]
        // marks merchant_config, the fourteenth table.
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
        if (ConfigDatabase_Impl.access$000(database) != null) {
            // A call that gets this far sets exactly one of probes[101], for a null list, and
            // probes[102], for a non-null one. probes[104] follows a finished loop, even one that
            // made zero passes.
            probes[102] = true;
            // The size is read once before the loop, so callbacks added during the loop are not
            // visited.
            int size = ConfigDatabase_Impl.access$100(database).size();
            probes[103] = true;
            for (int i = 0; i < size; i++) {
                probes[105] = true;
                // The list is fetched again through access$200 on each pass rather than held in a
                // local, while the size read before the loop still bounds the index. A callback
                // that throws ends the loop, and later callbacks are not called.
                ConfigDatabase_Impl.access$200(database).get(i).onDestructiveMigration(db);
                probes[106] = true;
            }
            probes[104] = true;
        } else {
            probes[101] = true;
        }
        // probes[107] is set only when every drop and every callback returned normally.
        probes[107] = true;
    }

    /**
     * Does no schema work of its own and only passes the new-database event to the callbacks. Its
     * slots run from 108 to 114 and follow the layout of dropAllTables: 108 for a null list, 109
     * for a non-null one, 110 after the size is read, 112 and 113 around each callback, and 111
     * after the loop.
     */
    @Override
    protected void onCreate(SupportSQLiteDatabase db) {
        boolean[] probes = $jacocoInit();
        // With a null list nothing runs. Otherwise each callback's onCreate gets the same db, in
        // list order.
        if (ConfigDatabase_Impl.access$300(database) != null) {
            probes[109] = true;
            int size = ConfigDatabase_Impl.access$400(database).size();
            probes[110] = true;
            for (int i = 0; i < size; i++) {
                probes[112] = true;
                // Each callback's onCreate receives the same db. A callback that throws stops the
                // loop, so the callbacks after it miss the event.
                ConfigDatabase_Impl.access$500(database).get(i).onCreate(db);
                probes[113] = true;
            }
            probes[111] = true;
        } else {
            probes[108] = true;
        }
        probes[114] = true;
    }

    /**
     * Runs each time the file is opened, not only the first time, so everything here repeats on
     * each open. Its slots run from 115 to 123.
     */
    @Override
    public void onOpen(SupportSQLiteDatabase db) {
        boolean[] probes = $jacocoInit();
        // The db is stored on the outer instance before access$700 and the callbacks run, so they
        // run against the stored handle.
        ConfigDatabase_Impl.access$602(database, db);
        probes[115] = true;
        ConfigDatabase_Impl.access$700(database, db);
        probes[116] = true;
        // Callbacks are notified last, after the two steps above have finished.
        if (ConfigDatabase_Impl.access$800(database) != null) {
            probes[118] = true;
            int size = ConfigDatabase_Impl.access$900(database).size();
            probes[119] = true;
            for (int i = 0; i < size; i++) {
                probes[121] = true;
                // Each callback's onOpen runs in list order, after the outer instance already
                // holds db. probes[121] and probes[122] bracket each call.
                ConfigDatabase_Impl.access$1000(database).get(i).onOpen(db);
                probes[122] = true;
            }
            probes[120] = true;
        } else {
            probes[117] = true;
        }
        // probes[123] is set only when storing the handle, the call through access$700 and every
        // callback all returned normally.
        probes[123] = true;
    }

    /**
     * createAllTables makes no FTS tables, so in a database built only by this class the call
     * finds no FTS sync triggers to drop. probes[124] is this method's only slot.
     */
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

    /**
     * Compares each expected TableInfo with what TableInfo.read finds in _db. Returns a failed
     * ValidationResult for the first table that differs, or a passing one when all 49 match.
     * Tables after the first mismatch are never read, so one run reports at most one table, and
     * fixing it can expose the next. Reordering the blocks changes which mismatch is reported
     * first but not whether validation passes. RoomOpenHelper treats an invalid result as a schema
     * the migration did not produce and raises an IllegalStateException built from the message.
     */
    @Override
    protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Fetched before any table work so every later probe write has its slot. The indices
        // written in this method run from 126 to 889.
        boolean[] $jacocoInit = $jacocoInit();
        // The constructor argument is only an initial sizing hint, here 2 for the two columns that
        // follow, and does not cap the entries. Keys are column names, so put order does not
        // matter. A second put under the same name would silently replace the first.
        final HashMap<String, TableInfo.Column> _columnsSelectedMerchantConfig = new HashMap<String, TableInfo.Column>(2);
        // Each probe index is written at one place only. Its bound is the count of 890 given to
        // Offline.getProbes, so an index of 890 or more would throw
        // ArrayIndexOutOfBoundsException.
        $jacocoInit[126] = true;
        // Arguments are name, declared type, not-null flag, primary-key position, default value
        // and origin. Position 1 makes id the first and only key column; 0 on every other column
        // keeps it out of the key. With a null default, the database column's default value is not
        // compared. The type is compared by SQLite affinity, so "INTEGER" must meet a column whose
        // declared type yields integer affinity.
        _columnsSelectedMerchantConfig.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        // The slots from 127 to 132 follow, in order, the two puts, the two sets, the expected
        // TableInfo and the read. If the read throws, 131 is set and 132 is not.
        $jacocoInit[127] = true;
        // Here merchant_id may be NULL (not-null flag false), unlike most tables below. An
        // existing column declared NOT NULL would fail the comparison.
        _columnsSelectedMerchantConfig.put("merchant_id", new TableInfo.Column("merchant_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[128] = true;
        // An empty set rather than null, so the database's foreign keys are compared against it.
        // Any foreign key present on this table makes the check fail.
        final HashSet<TableInfo.ForeignKey> _foreignKeysSelectedMerchantConfig = new HashSet<TableInfo.ForeignKey>(0);
        $jacocoInit[129] = true;
        // Likewise non-null and empty, so indices are compared too. An index created on this table
        // in the database would make the sets differ.
        final HashSet<TableInfo.Index> _indicesSelectedMerchantConfig = new HashSet<TableInfo.Index>(0);
        $jacocoInit[130] = true;
        // The table name is part of the equality, so this string must equal the stored name
        // exactly.
        final TableInfo _infoSelectedMerchantConfig = new TableInfo("selected_merchant_config", _columnsSelectedMerchantConfig, _foreignKeysSelectedMerchantConfig, _indicesSelectedMerchantConfig);
        $jacocoInit[131] = true;
        // Reads the live layout from _db. A table that does not exist comes back with no columns
        // and then fails the comparison below, rather than being skipped.
        final TableInfo _existingSelectedMerchantConfig = TableInfo.read(_db, "selected_merchant_config");
        $jacocoInit[132] = true;
        // Equality covers the table name and each column's name, affinity, not-null flag and key
        // position, plus foreign keys and indices. Column order in the table is not compared. An
        // extra column in the database fails just as a missing one does, since the whole maps are
        // compared.
        if (!_infoSelectedMerchantConfig.equals(_existingSelectedMerchantConfig)) {
            // Failure-path probe; it is set only when this table differs.
            $jacocoInit[133] = true;
            // The message names the table, then the entity class in parentheses, then both layouts
            // under " Expected:" and " Found:". This lets the two be compared line by line, e.g.
            // "selected_merchant_config(...SelectedMerchantConfigEntity).\n Expected:\n...".
            RoomOpenHelper.ValidationResult validationResult = new RoomOpenHelper.ValidationResult(false, "selected_merchant_config(com.alnolix.ingp.seafconfdb.room.entity.SelectedMerchantConfigEntity).\n"
                    + " Expected:\n" + _infoSelectedMerchantConfig + "\n"
                    + " Found:\n" + _existingSelectedMerchantConfig);
            $jacocoInit[134] = true;
            // Returning here skips every later table, including their reads from _db.
            return validationResult;
        }
        // service_config: id, index and service_name; the capacity of 3 matches these three.
        final HashMap<String, TableInfo.Column> _columnsServiceConfig = new HashMap<String, TableInfo.Column>(3);
        $jacocoInit[135] = true;
        // The same Column the other blocks build inline; holding it in a local changes nothing in
        // the comparison.
        TableInfo.Column column = new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY);
        // The key column is described the same way in every block: INTEGER, not null, position 1.
        // A live id declared INTEGER PRIMARY KEY without NOT NULL reports its not-null flag as
        // false and fails here, even though SQLite never leaves such an id NULL.
        _columnsServiceConfig.put("id", column);
        $jacocoInit[136] = true;
        // "index" is an SQLite keyword, so hand-written SQL naming this column must quote it. It
        // is NOT NULL in every table that has it, yet has key position 0, so it is not part of the
        // primary key.
        _columnsServiceConfig.put("index", new TableInfo.Column("index", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[137] = true;
        // TEXT columns here are nullable. Of all TEXT columns checked in this method, only
        // paypass_config.merchant_custom_data is NOT NULL.
        _columnsServiceConfig.put("service_name", new TableInfo.Column("service_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[138] = true;
        final HashSet<TableInfo.ForeignKey> _foreignKeysServiceConfig = new HashSet<TableInfo.ForeignKey>(0);
        $jacocoInit[139] = true;
        final HashSet<TableInfo.Index> _indicesServiceConfig = new HashSet<TableInfo.Index>(0);
        $jacocoInit[140] = true;
        final TableInfo _infoServiceConfig = new TableInfo("service_config", _columnsServiceConfig, _foreignKeysServiceConfig, _indicesServiceConfig);
        $jacocoInit[141] = true;
        // TableInfo.read takes the layout that SQLite reports for the table, not the text of its
        // CREATE statement. Two CREATE statements that differ only in spacing or quoting therefore
        // read back as equal.
        final TableInfo _existingServiceConfig = TableInfo.read(_db, "service_config");
        $jacocoInit[142] = true;
        if (!_infoServiceConfig.equals(_existingServiceConfig)) {
            $jacocoInit[143] = true;
            RoomOpenHelper.ValidationResult validationResult2 = new RoomOpenHelper.ValidationResult(false, "service_config(com.alnolix.ingp.seafconfdb.room.entity.ServiceConfigEntity).\n"
                    + " Expected:\n" + _infoServiceConfig + "\n"
                    + " Found:\n" + _existingServiceConfig);
            $jacocoInit[144] = true;
            // Each failing table returns its own local, validationResult2 to validationResult49.
            // The probe pair set just before each return, here 143 and 144, is set only when that
            // table fails. When every table matches, all such pairs stay false and probes[889] is
            // set at the end.
            return validationResult2;
        }
        // transaction_config has the same shape as service_config, with txn_type in place of
        // service_name.
        final HashMap<String, TableInfo.Column> _columnsTransactionConfig = new HashMap<String, TableInfo.Column>(3);
        $jacocoInit[145] = true;
        // AUTOINCREMENT is not part of what is compared, so a live id declared INTEGER PRIMARY KEY
        // NOT NULL without it passes as well.
        _columnsTransactionConfig.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[146] = true;
        _columnsTransactionConfig.put("index", new TableInfo.Column("index", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[147] = true;
        // txn_type must be nullable TEXT. The strings stored in it are never read here, so values
        // outside the TransactionType names still pass this check.
        _columnsTransactionConfig.put("txn_type", new TableInfo.Column("txn_type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[148] = true;
        final HashSet<TableInfo.ForeignKey> _foreignKeysTransactionConfig = new HashSet<TableInfo.ForeignKey>(0);
        $jacocoInit[149] = true;
        final HashSet<TableInfo.Index> _indicesTransactionConfig = new HashSet<TableInfo.Index>(0);
        $jacocoInit[150] = true;
        final TableInfo _infoTransactionConfig = new TableInfo("transaction_config", _columnsTransactionConfig, _foreignKeysTransactionConfig, _indicesTransactionConfig);
        $jacocoInit[151] = true;
        // This table is read only after service_config has matched. A database in which both
        // tables differ is reported for service_config alone.
        final TableInfo _existingTransactionConfig = TableInfo.read(_db, "transaction_config");
        $jacocoInit[152] = true;
        if (!_infoTransactionConfig.equals(_existingTransactionConfig)) {
            $jacocoInit[153] = true;
            // Worked case: a live transaction_config without txn_type fails here. The message
            // starts with
            // transaction_config(com.alnolix.ingp.seafconfdb.room.entity.TransactionConfigEntity).,
            // then shows three columns under Expected and two under Found.
            RoomOpenHelper.ValidationResult validationResult3 = new RoomOpenHelper.ValidationResult(false, "transaction_config(com.alnolix.ingp.seafconfdb.room.entity.TransactionConfigEntity).\n"
                    + " Expected:\n" + _infoTransactionConfig + "\n"
                    + " Found:\n" + _existingTransactionConfig);
            $jacocoInit[154] = true;
            return validationResult3;
        }
        // iso8583_host_config: ten columns, matching the capacity. Like every table before
        // merchant_config except selected_merchant_config, it has no merchant_id.
        final HashMap<String, TableInfo.Column> _columnsIso8583HostConfig = new HashMap<String, TableInfo.Column>(10);
        $jacocoInit[155] = true;
        _columnsIso8583HostConfig.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[156] = true;
        _columnsIso8583HostConfig.put("index", new TableInfo.Column("index", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[157] = true;
        // SQLite has no boolean type, so flags such as use_tls, use_tle, logon_required and
        // batch_upload are expected as INTEGER. A column declared BOOLEAN would get NUMERIC
        // affinity and fail the type check.
        _columnsIso8583HostConfig.put("use_tls", new TableInfo.Column("use_tls", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[158] = true;
        _columnsIso8583HostConfig.put("use_tle", new TableInfo.Column("use_tle", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[159] = true;
        // tle_index and comms_index are nullable INTEGERs with no foreign key listed, so the
        // values they hold play no part in the check.
        _columnsIso8583HostConfig.put("tle_index", new TableInfo.Column("tle_index", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[160] = true;
        _columnsIso8583HostConfig.put("comms_index", new TableInfo.Column("comms_index", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[161] = true;
        // tpdu and nii are TEXT, so a value such as "0005" keeps its leading zeros. Under INTEGER
        // affinity it would be stored as 5.
        _columnsIso8583HostConfig.put("tpdu", new TableInfo.Column("tpdu", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[162] = true;
        _columnsIso8583HostConfig.put("nii", new TableInfo.Column("nii", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[163] = true;
        _columnsIso8583HostConfig.put("logon_required", new TableInfo.Column("logon_required", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[164] = true;
        _columnsIso8583HostConfig.put("batch_upload", new TableInfo.Column("batch_upload", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[165] = true;
        final HashSet<TableInfo.ForeignKey> _foreignKeysIso8583HostConfig = new HashSet<TableInfo.ForeignKey>(0);
        $jacocoInit[166] = true;
        final HashSet<TableInfo.Index> _indicesIso8583HostConfig = new HashSet<TableInfo.Index>(0);
        $jacocoInit[167] = true;
        final TableInfo _infoIso8583HostConfig = new TableInfo("iso8583_host_config", _columnsIso8583HostConfig, _foreignKeysIso8583HostConfig, _indicesIso8583HostConfig);
        $jacocoInit[168] = true;
        final TableInfo _existingIso8583HostConfig = TableInfo.read(_db, "iso8583_host_config");
        $jacocoInit[169] = true;
        // Flags count as much as names and types. A live use_tls declared NOT NULL fails even when
        // every name and type matches, because its not-null flag is true where false is expected.
        if (!_infoIso8583HostConfig.equals(_existingIso8583HostConfig)) {
            $jacocoInit[170] = true;
            RoomOpenHelper.ValidationResult validationResult4 = new RoomOpenHelper.ValidationResult(false, "iso8583_host_config(com.alnolix.ingp.seafconfdb.room.entity.Iso8583HostConfigEntity).\n"
                    + " Expected:\n" + _infoIso8583HostConfig + "\n"
                    + " Found:\n" + _existingIso8583HostConfig);
            $jacocoInit[171] = true;
            return validationResult4;
        }
        // tle_config: id, index and label only.
        final HashMap<String, TableInfo.Column> _columnsTleConfig = new HashMap<String, TableInfo.Column>(3);
        $jacocoInit[172] = true;
        _columnsTleConfig.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[173] = true;
        _columnsTleConfig.put("index", new TableInfo.Column("index", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[174] = true;
        // label is checked as nullable TEXT. A live label declared VARCHAR(40) still passes,
        // because the declared type is reduced to its affinity, and VARCHAR contains CHAR, which
        // gives TEXT affinity.
        _columnsTleConfig.put("label", new TableInfo.Column("label", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[175] = true;
        final HashSet<TableInfo.ForeignKey> _foreignKeysTleConfig = new HashSet<TableInfo.ForeignKey>(0);
        $jacocoInit[176] = true;
        final HashSet<TableInfo.Index> _indicesTleConfig = new HashSet<TableInfo.Index>(0);
        $jacocoInit[177] = true;
        final TableInfo _infoTleConfig = new TableInfo("tle_config", _columnsTleConfig, _foreignKeysTleConfig, _indicesTleConfig);
        $jacocoInit[178] = true;
        final TableInfo _existingTleConfig = TableInfo.read(_db, "tle_config");
        $jacocoInit[179] = true;
        if (!_infoTleConfig.equals(_existingTleConfig)) {
            $jacocoInit[180] = true;
            RoomOpenHelper.ValidationResult validationResult5 = new RoomOpenHelper.ValidationResult(false, "tle_config(com.alnolix.ingp.seafconfdb.room.entity.TleConfigEntity).\n"
                    + " Expected:\n" + _infoTleConfig + "\n"
                    + " Found:\n" + _existingTleConfig);
            $jacocoInit[181] = true;
            return validationResult5;
        }
        // comms_config: the id/index/label shape plus comms_policy, four columns in all.
        final HashMap<String, TableInfo.Column> _columnsCommsConfig = new HashMap<String, TableInfo.Column>(4);
        $jacocoInit[182] = true;
        _columnsCommsConfig.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[183] = true;
        _columnsCommsConfig.put("index", new TableInfo.Column("index", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[184] = true;
        _columnsCommsConfig.put("label", new TableInfo.Column("label", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[185] = true;
        // comms_policy must have TEXT affinity. A live column declared INTEGER to hold an enum
        // ordinal fails here, so a change to how the policy is stored needs this entry changed
        // with it.
        _columnsCommsConfig.put("comms_policy", new TableInfo.Column("comms_policy", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[186] = true;
        final HashSet<TableInfo.ForeignKey> _foreignKeysCommsConfig = new HashSet<TableInfo.ForeignKey>(0);
        $jacocoInit[187] = true;
        final HashSet<TableInfo.Index> _indicesCommsConfig = new HashSet<TableInfo.Index>(0);
        $jacocoInit[188] = true;
        final TableInfo _infoCommsConfig = new TableInfo("comms_config", _columnsCommsConfig, _foreignKeysCommsConfig, _indicesCommsConfig);
        $jacocoInit[189] = true;
        final TableInfo _existingCommsConfig = TableInfo.read(_db, "comms_config");
        $jacocoInit[190] = true;
        if (!_infoCommsConfig.equals(_existingCommsConfig)) {
            $jacocoInit[191] = true;
            RoomOpenHelper.ValidationResult validationResult6 = new RoomOpenHelper.ValidationResult(false, "comms_config(com.alnolix.ingp.seafconfdb.room.entity.CommsConfigEntity).\n"
                    + " Expected:\n" + _infoCommsConfig + "\n"
                    + " Found:\n" + _existingCommsConfig);
            $jacocoInit[192] = true;
            return validationResult6;
        }
        // links_config: fourteen columns and no merchant_id. The tcp_*, dsl_* and ws_* groups are
        // all nullable.
        final HashMap<String, TableInfo.Column> _columnsLinksConfig = new HashMap<String, TableInfo.Column>(14);
        $jacocoInit[193] = true;
        _columnsLinksConfig.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[194] = true;
        // Here index is a bare map key and column name. Quoting matters only inside SQL text, not
        // in these entries.
        _columnsLinksConfig.put("index", new TableInfo.Column("index", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[195] = true;
        _columnsLinksConfig.put("label", new TableInfo.Column("label", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[196] = true;
        _columnsLinksConfig.put("comms_net_type", new TableInfo.Column("comms_net_type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[197] = true;
        _columnsLinksConfig.put("tcp_host_name", new TableInfo.Column("tcp_host_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[198] = true;
        // Ports and time-outs are INTEGER. Under integer affinity, a well-formed numeric string
        // written here is converted, so "8080" is stored as 8080.
        _columnsLinksConfig.put("tcp_port", new TableInfo.Column("tcp_port", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[199] = true;
        _columnsLinksConfig.put("tcp_time_out", new TableInfo.Column("tcp_time_out", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[200] = true;
        // tcp_apn and tcp_framing sit among INTEGER columns but are TEXT. Swapping any of these
        // types in the live table fails the check even when all the names match.
        _columnsLinksConfig.put("tcp_apn", new TableInfo.Column("tcp_apn", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[201] = true;
        _columnsLinksConfig.put("tcp_framing", new TableInfo.Column("tcp_framing", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[202] = true;
        _columnsLinksConfig.put("dsl_cert", new TableInfo.Column("dsl_cert", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[203] = true;
        _columnsLinksConfig.put("dsl_time_out", new TableInfo.Column("dsl_time_out", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[204] = true;
        _columnsLinksConfig.put("ws_server_name", new TableInfo.Column("ws_server_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[205] = true;
        // Both tcp_port and ws_port are checked, and nothing here requires one group to be NULL
        // when the other is set, so a single row may describe both transports.
        _columnsLinksConfig.put("ws_port", new TableInfo.Column("ws_port", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[206] = true;
        _columnsLinksConfig.put("ws_time_out", new TableInfo.Column("ws_time_out", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[207] = true;
        final HashSet<TableInfo.ForeignKey> _foreignKeysLinksConfig = new HashSet<TableInfo.ForeignKey>(0);
        $jacocoInit[208] = true;
        final HashSet<TableInfo.Index> _indicesLinksConfig = new HashSet<TableInfo.Index>(0);
        $jacocoInit[209] = true;
        final TableInfo _infoLinksConfig = new TableInfo("links_config", _columnsLinksConfig, _foreignKeysLinksConfig, _indicesLinksConfig);
        $jacocoInit[210] = true;
        final TableInfo _existingLinksConfig = TableInfo.read(_db, "links_config");
        $jacocoInit[211] = true;
        if (!_infoLinksConfig.equals(_existingLinksConfig)) {
            $jacocoInit[212] = true;
            RoomOpenHelper.ValidationResult validationResult7 = new RoomOpenHelper.ValidationResult(false, "links_config(com.alnolix.ingp.seafconfdb.room.entity.LinksConfigEntity).\n"
                    + " Expected:\n" + _infoLinksConfig + "\n"
                    + " Found:\n" + _existingLinksConfig);
            $jacocoInit[213] = true;
            return validationResult7;
        }
        // The operation table also has a column named operation; SQLite allows a column to share
        // its table's name.
        final HashMap<String, TableInfo.Column> _columnsOperation = new HashMap<String, TableInfo.Column>(4);
        $jacocoInit[214] = true;
        _columnsOperation.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[215] = true;
        _columnsOperation.put("index", new TableInfo.Column("index", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[216] = true;
        _columnsOperation.put("operation", new TableInfo.Column("operation", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[217] = true;
        // operation_type is checked only for its type and nullability. The stored text is not
        // compared with ADMIN_OPERATION or MERCHANT_OPERATION.
        _columnsOperation.put("operation_type", new TableInfo.Column("operation_type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[218] = true;
        final HashSet<TableInfo.ForeignKey> _foreignKeysOperation = new HashSet<TableInfo.ForeignKey>(0);
        $jacocoInit[219] = true;
        final HashSet<TableInfo.Index> _indicesOperation = new HashSet<TableInfo.Index>(0);
        $jacocoInit[220] = true;
        final TableInfo _infoOperation = new TableInfo("operation", _columnsOperation, _foreignKeysOperation, _indicesOperation);
        $jacocoInit[221] = true;
        final TableInfo _existingOperation = TableInfo.read(_db, "operation");
        $jacocoInit[222] = true;
        if (!_infoOperation.equals(_existingOperation)) {
            $jacocoInit[223] = true;
            RoomOpenHelper.ValidationResult validationResult8 = new RoomOpenHelper.ValidationResult(false, "operation(com.alnolix.ingp.seafconfdb.room.entity.OperationEntity).\n"
                    + " Expected:\n" + _infoOperation + "\n"
                    + " Found:\n" + _existingOperation);
            $jacocoInit[224] = true;
            return validationResult8;
        }
        // application: id, index, app_name and app_package, with the two names nullable TEXT.
        final HashMap<String, TableInfo.Column> _columnsApplication = new HashMap<String, TableInfo.Column>(4);
        $jacocoInit[225] = true;
        _columnsApplication.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[226] = true;
        _columnsApplication.put("index", new TableInfo.Column("index", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[227] = true;
        _columnsApplication.put("app_name", new TableInfo.Column("app_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[228] = true;
        _columnsApplication.put("app_package", new TableInfo.Column("app_package", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[229] = true;
        final HashSet<TableInfo.ForeignKey> _foreignKeysApplication = new HashSet<TableInfo.ForeignKey>(0);
        $jacocoInit[230] = true;
        final HashSet<TableInfo.Index> _indicesApplication = new HashSet<TableInfo.Index>(0);
        $jacocoInit[231] = true;
        final TableInfo _infoApplication = new TableInfo("application", _columnsApplication, _foreignKeysApplication, _indicesApplication);
        $jacocoInit[232] = true;
        final TableInfo _existingApplication = TableInfo.read(_db, "application");
        $jacocoInit[233] = true;
        if (!_infoApplication.equals(_existingApplication)) {
            $jacocoInit[234] = true;
            RoomOpenHelper.ValidationResult validationResult9 = new RoomOpenHelper.ValidationResult(false, "application(com.alnolix.ingp.seafconfdb.room.entity.ApplicationEntity).\n"
                    + " Expected:\n" + _infoApplication + "\n"
                    + " Found:\n" + _existingApplication);
            $jacocoInit[235] = true;
            return validationResult9;
        }
        // _logo has only id and app_logo, with no index column.
        final HashMap<String, TableInfo.Column> _columnsLogo = new HashMap<String, TableInfo.Column>(2);
        $jacocoInit[236] = true;
        _columnsLogo.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[237] = true;
        // app_logo is checked as TEXT. A live column declared BLOB has BLOB affinity and fails, so
        // storing the logo as raw bytes would need this entry changed too.
        _columnsLogo.put("app_logo", new TableInfo.Column("app_logo", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[238] = true;
        final HashSet<TableInfo.ForeignKey> _foreignKeysLogo = new HashSet<TableInfo.ForeignKey>(0);
        $jacocoInit[239] = true;
        final HashSet<TableInfo.Index> _indicesLogo = new HashSet<TableInfo.Index>(0);
        $jacocoInit[240] = true;
        // The table name starts with an underscore, and the string must match the stored name
        // exactly, underscore included.
        final TableInfo _infoLogo = new TableInfo("_logo", _columnsLogo, _foreignKeysLogo, _indicesLogo);
        $jacocoInit[241] = true;
        final TableInfo _existingLogo = TableInfo.read(_db, "_logo");
        $jacocoInit[242] = true;
        if (!_infoLogo.equals(_existingLogo)) {
            $jacocoInit[243] = true;
            RoomOpenHelper.ValidationResult validationResult10 = new RoomOpenHelper.ValidationResult(false, "_logo(com.alnolix.ingp.seafconfdb.room.entity.LogoEntity).\n"
                    + " Expected:\n" + _infoLogo + "\n"
                    + " Found:\n" + _existingLogo);
            $jacocoInit[244] = true;
            return validationResult10;
        }
        // service_transaction pairs service_index with transaction_index, both nullable. With no
        // foreign keys declared, this check says nothing about whether they match rows in other
        // tables.
        final HashMap<String, TableInfo.Column> _columnsServiceTransaction = new HashMap<String, TableInfo.Column>(3);
        $jacocoInit[245] = true;
        _columnsServiceTransaction.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[246] = true;
        // Both index columns are expected without NOT NULL. A live table that requires them fails
        // this check, even though its rows would still fit.
        _columnsServiceTransaction.put("service_index", new TableInfo.Column("service_index", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[247] = true;
        _columnsServiceTransaction.put("transaction_index", new TableInfo.Column("transaction_index", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[248] = true;
        final HashSet<TableInfo.ForeignKey> _foreignKeysServiceTransaction = new HashSet<TableInfo.ForeignKey>(0);
        $jacocoInit[249] = true;
        final HashSet<TableInfo.Index> _indicesServiceTransaction = new HashSet<TableInfo.Index>(0);
        $jacocoInit[250] = true;
        final TableInfo _infoServiceTransaction = new TableInfo("service_transaction", _columnsServiceTransaction, _foreignKeysServiceTransaction, _indicesServiceTransaction);
        $jacocoInit[251] = true;
        final TableInfo _existingServiceTransaction = TableInfo.read(_db, "service_transaction");
        $jacocoInit[252] = true;
        if (!_infoServiceTransaction.equals(_existingServiceTransaction)) {
            $jacocoInit[253] = true;
            RoomOpenHelper.ValidationResult validationResult11 = new RoomOpenHelper.ValidationResult(false, "service_transaction(com.alnolix.ingp.seafconfdb.room.entity.ServiceTransactionEntity).\n"
                    + " Expected:\n" + _infoServiceTransaction + "\n"
                    + " Found:\n" + _existingServiceTransaction);
            $jacocoInit[254] = true;
            return validationResult11;
        }
        // host_operation has the same three-column shape, with host_index and operation_index.
        final HashMap<String, TableInfo.Column> _columnsHostOperation = new HashMap<String, TableInfo.Column>(3);
        $jacocoInit[255] = true;
        _columnsHostOperation.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[256] = true;
        _columnsHostOperation.put("host_index", new TableInfo.Column("host_index", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[257] = true;
        _columnsHostOperation.put("operation_index", new TableInfo.Column("operation_index", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[258] = true;
        final HashSet<TableInfo.ForeignKey> _foreignKeysHostOperation = new HashSet<TableInfo.ForeignKey>(0);
        $jacocoInit[259] = true;
        final HashSet<TableInfo.Index> _indicesHostOperation = new HashSet<TableInfo.Index>(0);
        $jacocoInit[260] = true;
        final TableInfo _infoHostOperation = new TableInfo("host_operation", _columnsHostOperation, _foreignKeysHostOperation, _indicesHostOperation);
        $jacocoInit[261] = true;
        final TableInfo _existingHostOperation = TableInfo.read(_db, "host_operation");
        $jacocoInit[262] = true;
        if (!_infoHostOperation.equals(_existingHostOperation)) {
            $jacocoInit[263] = true;
            RoomOpenHelper.ValidationResult validationResult12 = new RoomOpenHelper.ValidationResult(false, "host_operation(com.alnolix.ingp.seafconfdb.room.entity.HostOperationEntity).\n"
                    + " Expected:\n" + _infoHostOperation + "\n"
                    + " Found:\n" + _existingHostOperation);
            $jacocoInit[264] = true;
            return validationResult12;
        }
        // comms_links has the same three-column shape, with comms_index and link_index.
        final HashMap<String, TableInfo.Column> _columnsCommsLinks = new HashMap<String, TableInfo.Column>(3);
        $jacocoInit[265] = true;
        _columnsCommsLinks.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[266] = true;
        // The expected index set is empty, so a live comms_links with an index created on
        // comms_index fails here. Adding such an index needs a matching TableInfo.Index in this
        // block.
        _columnsCommsLinks.put("comms_index", new TableInfo.Column("comms_index", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[267] = true;
        _columnsCommsLinks.put("link_index", new TableInfo.Column("link_index", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[268] = true;
        final HashSet<TableInfo.ForeignKey> _foreignKeysCommsLinks = new HashSet<TableInfo.ForeignKey>(0);
        $jacocoInit[269] = true;
        final HashSet<TableInfo.Index> _indicesCommsLinks = new HashSet<TableInfo.Index>(0);
        $jacocoInit[270] = true;
        final TableInfo _infoCommsLinks = new TableInfo("comms_links", _columnsCommsLinks, _foreignKeysCommsLinks, _indicesCommsLinks);
        $jacocoInit[271] = true;
        final TableInfo _existingCommsLinks = TableInfo.read(_db, "comms_links");
        $jacocoInit[272] = true;
        if (!_infoCommsLinks.equals(_existingCommsLinks)) {
            $jacocoInit[273] = true;
            RoomOpenHelper.ValidationResult validationResult13 = new RoomOpenHelper.ValidationResult(false, "comms_links(com.alnolix.ingp.seafconfdb.room.entity.CommsLinksEntity).\n"
                    + " Expected:\n" + _infoCommsLinks + "\n"
                    + " Found:\n" + _existingCommsLinks);
            $jacocoInit[274] = true;
            return validationResult13;
        }
        // merchant_config has no index column, and its merchant_id is nullable (flag false). Every
        // table from supported_service_config onward declares merchant_id NOT NULL.
        final HashMap<String, TableInfo.Column> _columnsMerchantConfig = new HashMap<String, TableInfo.Column>(4);
        $jacocoInit[275] = true;
        _columnsMerchantConfig.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[276] = true;
        _columnsMerchantConfig.put("merchant_id", new TableInfo.Column("merchant_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[277] = true;
        // merchant_name is nullable TEXT, so a merchant row may exist without a name.
        _columnsMerchantConfig.put("merchant_name", new TableInfo.Column("merchant_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[278] = true;
        // default_service is a nullable INTEGER, so a row may leave it unset.
        _columnsMerchantConfig.put("default_service", new TableInfo.Column("default_service", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[279] = true;
        final HashSet<TableInfo.ForeignKey> _foreignKeysMerchantConfig = new HashSet<TableInfo.ForeignKey>(0);
        $jacocoInit[280] = true;
        final HashSet<TableInfo.Index> _indicesMerchantConfig = new HashSet<TableInfo.Index>(0);
        $jacocoInit[281] = true;
        final TableInfo _infoMerchantConfig = new TableInfo("merchant_config", _columnsMerchantConfig, _foreignKeysMerchantConfig, _indicesMerchantConfig);
        $jacocoInit[282] = true;
        final TableInfo _existingMerchantConfig = TableInfo.read(_db, "merchant_config");
        $jacocoInit[283] = true;
        if (!_infoMerchantConfig.equals(_existingMerchantConfig)) {
            $jacocoInit[284] = true;
            RoomOpenHelper.ValidationResult validationResult14 = new RoomOpenHelper.ValidationResult(false, "merchant_config(com.alnolix.ingp.seafconfdb.room.entity.MerchantConfigEntity).\n"
                    + " Expected:\n" + _infoMerchantConfig + "\n"
                    + " Found:\n" + _existingMerchantConfig);
            $jacocoInit[285] = true;
            return validationResult14;
        }
        // supported_service_config: five columns, and the first table in this order that requires
        // merchant_id.
        final HashMap<String, TableInfo.Column> _columnsSupportedServiceConfig = new HashMap<String, TableInfo.Column>(5);
        $jacocoInit[286] = true;
        _columnsSupportedServiceConfig.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[287] = true;
        _columnsSupportedServiceConfig.put("index", new TableInfo.Column("index", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[288] = true;
        // NOT NULL merchant_id: an existing column lacking that constraint fails at this table.
        _columnsSupportedServiceConfig.put("merchant_id", new TableInfo.Column("merchant_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[289] = true;
        // service_index and default_transaction are nullable INTEGERs with no declared reference,
        // so a supported service row may leave both unset.
        _columnsSupportedServiceConfig.put("service_index", new TableInfo.Column("service_index", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[290] = true;
        _columnsSupportedServiceConfig.put("default_transaction", new TableInfo.Column("default_transaction", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[291] = true;
        final HashSet<TableInfo.ForeignKey> _foreignKeysSupportedServiceConfig = new HashSet<TableInfo.ForeignKey>(0);
        $jacocoInit[292] = true;
        final HashSet<TableInfo.Index> _indicesSupportedServiceConfig = new HashSet<TableInfo.Index>(0);
        $jacocoInit[293] = true;
        final TableInfo _infoSupportedServiceConfig = new TableInfo("supported_service_config", _columnsSupportedServiceConfig, _foreignKeysSupportedServiceConfig, _indicesSupportedServiceConfig);
        $jacocoInit[294] = true;
        final TableInfo _existingSupportedServiceConfig = TableInfo.read(_db, "supported_service_config");
        $jacocoInit[295] = true;
        if (!_infoSupportedServiceConfig.equals(_existingSupportedServiceConfig)) {
            $jacocoInit[296] = true;
            RoomOpenHelper.ValidationResult validationResult15 = new RoomOpenHelper.ValidationResult(false, "supported_service_config(com.alnolix.ingp.seafconfdb.room.entity.SupportedServiceConfigEntity).\n"
                    + " Expected:\n" + _infoSupportedServiceConfig + "\n"
                    + " Found:\n" + _existingSupportedServiceConfig);
            $jacocoInit[297] = true;
            return validationResult15;
        }
        // terminal_config is the widest table, with 48 columns matching the capacity. id, index
        // and merchant_id are NOT NULL; the other 45 are nullable.
        final HashMap<String, TableInfo.Column> _columnsTerminalConfig = new HashMap<String, TableInfo.Column>(48);
        $jacocoInit[298] = true;
        _columnsTerminalConfig.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[299] = true;
        _columnsTerminalConfig.put("index", new TableInfo.Column("index", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[300] = true;
        _columnsTerminalConfig.put("merchant_id", new TableInfo.Column("merchant_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[301] = true;
        // profile_id is TEXT, so a profile id such as '007' keeps its zeros.
        _columnsTerminalConfig.put("profile_id", new TableInfo.Column("profile_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[302] = true;
        _columnsTerminalConfig.put("default_currency_index", new TableInfo.Column("default_currency_index", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[303] = true;
        // The *_enabled and print_* flags are INTEGER, while the *_pwd_level and *_policy columns
        // are TEXT. Swapping either type changes affinity and fails the check.
        _columnsTerminalConfig.put("manual_entry_enabled", new TableInfo.Column("manual_entry_enabled", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[304] = true;
        _columnsTerminalConfig.put("clear_batch_enabled", new TableInfo.Column("clear_batch_enabled", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[305] = true;
        _columnsTerminalConfig.put("view_transactions_enabled", new TableInfo.Column("view_transactions_enabled", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[306] = true;
        _columnsTerminalConfig.put("receipt_header_line_1", new TableInfo.Column("receipt_header_line_1", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[307] = true;
        _columnsTerminalConfig.put("receipt_header_line_2", new TableInfo.Column("receipt_header_line_2", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[308] = true;
        _columnsTerminalConfig.put("receipt_header_line_3", new TableInfo.Column("receipt_header_line_3", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[309] = true;
        _columnsTerminalConfig.put("receipt_header_line_4", new TableInfo.Column("receipt_header_line_4", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[310] = true;
        _columnsTerminalConfig.put("receipt_header_line_5", new TableInfo.Column("receipt_header_line_5", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[311] = true;
        _columnsTerminalConfig.put("print_customer_copy", new TableInfo.Column("print_customer_copy", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[312] = true;
        _columnsTerminalConfig.put("print_bank_copy", new TableInfo.Column("print_bank_copy", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[313] = true;
        _columnsTerminalConfig.put("print_decline_message", new TableInfo.Column("print_decline_message", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[314] = true;
        _columnsTerminalConfig.put("pre_auth_clear_policy", new TableInfo.Column("pre_auth_clear_policy", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[315] = true;
        // pre_auth_max_age and pre_auth_completion_allowed_variance are INTEGERs. Integer affinity
        // converts text such as '30' to 30, while text such as '30 days' stays TEXT in the column.
        _columnsTerminalConfig.put("pre_auth_max_age", new TableInfo.Column("pre_auth_max_age", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[316] = true;
        _columnsTerminalConfig.put("pre_auth_completion_allowed_variance", new TableInfo.Column("pre_auth_completion_allowed_variance", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[317] = true;
        // The three *_password columns are nullable TEXT like the other strings in this table.
        _columnsTerminalConfig.put("admin_password", new TableInfo.Column("admin_password", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[318] = true;
        _columnsTerminalConfig.put("supervisor_password", new TableInfo.Column("supervisor_password", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[319] = true;
        _columnsTerminalConfig.put("manager_password", new TableInfo.Column("manager_password", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[320] = true;
        _columnsTerminalConfig.put("void_pwd_level", new TableInfo.Column("void_pwd_level", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[321] = true;
        _columnsTerminalConfig.put("refund_pwd_level", new TableInfo.Column("refund_pwd_level", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[322] = true;
        _columnsTerminalConfig.put("offline_pwd_level", new TableInfo.Column("offline_pwd_level", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[323] = true;
        _columnsTerminalConfig.put("moto_pwd_level", new TableInfo.Column("moto_pwd_level", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[324] = true;
        _columnsTerminalConfig.put("adjust_pwd_level", new TableInfo.Column("adjust_pwd_level", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[325] = true;
        _columnsTerminalConfig.put("settlement_pwd_level", new TableInfo.Column("settlement_pwd_level", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[326] = true;
        _columnsTerminalConfig.put("clear_batch_pwd_level", new TableInfo.Column("clear_batch_pwd_level", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[327] = true;
        _columnsTerminalConfig.put("view_txn_pwd_level", new TableInfo.Column("view_txn_pwd_level", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[328] = true;
        _columnsTerminalConfig.put("terminal_id_mask", new TableInfo.Column("terminal_id_mask", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[329] = true;
        _columnsTerminalConfig.put("merchant_id_mask", new TableInfo.Column("merchant_id_mask", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[330] = true;
        _columnsTerminalConfig.put("tip_processing_mode", new TableInfo.Column("tip_processing_mode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[331] = true;
        // tip_adjust_max_number and tip_adjust_max_variance are separate nullable INTEGERs. The
        // schema does not relate them to each other or to tip_processing_mode.
        _columnsTerminalConfig.put("tip_adjust_max_number", new TableInfo.Column("tip_adjust_max_number", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[332] = true;
        _columnsTerminalConfig.put("tip_adjust_max_variance", new TableInfo.Column("tip_adjust_max_variance", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[333] = true;
        _columnsTerminalConfig.put("piggyback_advices_enabled", new TableInfo.Column("piggyback_advices_enabled", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[334] = true;
        _columnsTerminalConfig.put("auto_settle_type", new TableInfo.Column("auto_settle_type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[335] = true;
        // The settle time is TEXT, so comparisons on it follow string order: '9:00' sorts after
        // '10:00' because the character '9' is greater than '1'.
        _columnsTerminalConfig.put("daily_time_auto_settle", new TableInfo.Column("daily_time_auto_settle", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[336] = true;
        _columnsTerminalConfig.put("retry_card_counter", new TableInfo.Column("retry_card_counter", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[337] = true;
        _columnsTerminalConfig.put("card_data_input_capability", new TableInfo.Column("card_data_input_capability", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[338] = true;
        _columnsTerminalConfig.put("cardholder_authentication_capability", new TableInfo.Column("cardholder_authentication_capability", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[339] = true;
        _columnsTerminalConfig.put("card_capture_capability", new TableInfo.Column("card_capture_capability", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[340] = true;
        _columnsTerminalConfig.put("operating_environment", new TableInfo.Column("operating_environment", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[341] = true;
        _columnsTerminalConfig.put("card_data_output_capability", new TableInfo.Column("card_data_output_capability", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[342] = true;
        _columnsTerminalConfig.put("terminal_output_capability", new TableInfo.Column("terminal_output_capability", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[343] = true;
        // The column checked is pin_output_capability, and the live name must match it exactly. A
        // column of any other name in its place makes the column maps differ, and this table
        // fails.
        _columnsTerminalConfig.put("pin_output_capability", new TableInfo.Column("pin_output_capability", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[344] = true;
        _columnsTerminalConfig.put("online_pin_encryption", new TableInfo.Column("online_pin_encryption", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[345] = true;
        // draft_capture is the last of the 48 entries. With all of them present, the map holds
        // exactly the 48 names the live table must have, no more and no fewer.
        _columnsTerminalConfig.put("draft_capture", new TableInfo.Column("draft_capture", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[346] = true;
        final HashSet<TableInfo.ForeignKey> _foreignKeysTerminalConfig = new HashSet<TableInfo.ForeignKey>(0);
        $jacocoInit[347] = true;
        final HashSet<TableInfo.Index> _indicesTerminalConfig = new HashSet<TableInfo.Index>(0);
        $jacocoInit[348] = true;
        final TableInfo _infoTerminalConfig = new TableInfo("terminal_config", _columnsTerminalConfig, _foreignKeysTerminalConfig, _indicesTerminalConfig);
        $jacocoInit[349] = true;
        final TableInfo _existingTerminalConfig = TableInfo.read(_db, "terminal_config");
        $jacocoInit[350] = true;
        if (!_infoTerminalConfig.equals(_existingTerminalConfig)) {
            $jacocoInit[351] = true;
            RoomOpenHelper.ValidationResult validationResult16 = new RoomOpenHelper.ValidationResult(false, "terminal_config(com.alnolix.ingp.seafconfdb.room.entity.TerminalConfigEntity).\n"
                    + " Expected:\n" + _infoTerminalConfig + "\n"
                    + " Found:\n" + _existingTerminalConfig);
            $jacocoInit[352] = true;
            return validationResult16;
        }
        // currency_config: 18 columns. After id, index and merchant_id, every amount and limit
        // column is a nullable INTEGER.
        final HashMap<String, TableInfo.Column> _columnsCurrencyConfig = new HashMap<String, TableInfo.Column>(18);
        $jacocoInit[353] = true;
        _columnsCurrencyConfig.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[354] = true;
        _columnsCurrencyConfig.put("index", new TableInfo.Column("index", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[355] = true;
        _columnsCurrencyConfig.put("merchant_id", new TableInfo.Column("merchant_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[356] = true;
        // The currency code is held twice, as TEXT and as INTEGER. They are separate columns, and
        // nothing in this check keeps them consistent.
        _columnsCurrencyConfig.put("currency_code_text", new TableInfo.Column("currency_code_text", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[357] = true;
        _columnsCurrencyConfig.put("currency_code_numeric", new TableInfo.Column("currency_code_numeric", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[358] = true;
        // currency_exponent is a nullable INTEGER, kept apart from the amount columns. The schema
        // gives the amounts no decimal scale of their own.
        _columnsCurrencyConfig.put("currency_exponent", new TableInfo.Column("currency_exponent", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[359] = true;
        // SQLite INTEGER is a signed 64-bit value, so these columns can hold up to
        // 9223372036854775807. A value with a fractional part would be stored as REAL despite the
        // declared type.
        _columnsCurrencyConfig.put("max_amount", new TableInfo.Column("max_amount", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[360] = true;
        _columnsCurrencyConfig.put("min_amount", new TableInfo.Column("min_amount", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[361] = true;
        _columnsCurrencyConfig.put("offline_sale_max_amount", new TableInfo.Column("offline_sale_max_amount", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[362] = true;
        _columnsCurrencyConfig.put("refund_max_amount", new TableInfo.Column("refund_max_amount", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[363] = true;
        // refund_limit_require_password is an INTEGER flag among the amount columns.
        _columnsCurrencyConfig.put("refund_limit_require_password", new TableInfo.Column("refund_limit_require_password", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[364] = true;
        _columnsCurrencyConfig.put("cash_max_amount", new TableInfo.Column("cash_max_amount", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[365] = true;
        _columnsCurrencyConfig.put("terminal_floor_limit", new TableInfo.Column("terminal_floor_limit", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[366] = true;
        // cless_floor_limit, cless_cvm_required_limit, cless_txn_limit and cless_txn_limit_dvc are
        // four separate limits. None of them is required, so a row may set only some.
        _columnsCurrencyConfig.put("cless_floor_limit", new TableInfo.Column("cless_floor_limit", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[367] = true;
        _columnsCurrencyConfig.put("cless_cvm_required_limit", new TableInfo.Column("cless_cvm_required_limit", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[368] = true;
        _columnsCurrencyConfig.put("cless_txn_limit", new TableInfo.Column("cless_txn_limit", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[369] = true;
        _columnsCurrencyConfig.put("cless_txn_limit_dvc", new TableInfo.Column("cless_txn_limit_dvc", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[370] = true;
        _columnsCurrencyConfig.put("cashback_max_amount", new TableInfo.Column("cashback_max_amount", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[371] = true;
        final HashSet<TableInfo.ForeignKey> _foreignKeysCurrencyConfig = new HashSet<TableInfo.ForeignKey>(0);
        $jacocoInit[372] = true;
        final HashSet<TableInfo.Index> _indicesCurrencyConfig = new HashSet<TableInfo.Index>(0);
        $jacocoInit[373] = true;
        final TableInfo _infoCurrencyConfig = new TableInfo("currency_config", _columnsCurrencyConfig, _foreignKeysCurrencyConfig, _indicesCurrencyConfig);
        $jacocoInit[374] = true;
        final TableInfo _existingCurrencyConfig = TableInfo.read(_db, "currency_config");
        $jacocoInit[375] = true;
        if (!_infoCurrencyConfig.equals(_existingCurrencyConfig)) {
            $jacocoInit[376] = true;
            RoomOpenHelper.ValidationResult validationResult17 = new RoomOpenHelper.ValidationResult(false, "currency_config(com.alnolix.ingp.seafconfdb.room.entity.CurrencyConfigEntity).\n"
                    + " Expected:\n" + _infoCurrencyConfig + "\n"
                    + " Found:\n" + _existingCurrencyConfig);
            $jacocoInit[377] = true;
            return validationResult17;
        }
        // card_config: 38 columns, matching the capacity. Apart from id, index and merchant_id,
        // all are nullable, and most are INTEGER *_enable flags.
        final HashMap<String, TableInfo.Column> _columnsCardConfig = new HashMap<String, TableInfo.Column>(38);
        $jacocoInit[378] = true;
        _columnsCardConfig.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[379] = true;
        _columnsCardConfig.put("index", new TableInfo.Column("index", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[380] = true;
        _columnsCardConfig.put("merchant_id", new TableInfo.Column("merchant_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[381] = true;
        _columnsCardConfig.put("card_label", new TableInfo.Column("card_label", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[382] = true;
        // card_scheme is checked only as nullable TEXT. Values outside the CardScheme names still
        // pass.
        _columnsCardConfig.put("card_scheme", new TableInfo.Column("card_scheme", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[383] = true;
        // pan_min_length and pan_max_length are separate nullable INTEGERs. The schema does not
        // require the minimum to be at most the maximum.
        _columnsCardConfig.put("pan_min_length", new TableInfo.Column("pan_min_length", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[384] = true;
        _columnsCardConfig.put("pan_max_length", new TableInfo.Column("pan_max_length", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[385] = true;
        _columnsCardConfig.put("issuer_index", new TableInfo.Column("issuer_index", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[386] = true;
        // cvv_manual_entry and cvv_moto_sale are TEXT, unlike the INTEGER flags around them.
        _columnsCardConfig.put("cvv_manual_entry", new TableInfo.Column("cvv_manual_entry", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[387] = true;
        _columnsCardConfig.put("cvv_moto_sale", new TableInfo.Column("cvv_moto_sale", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[388] = true;
        _columnsCardConfig.put("card_sale_enable", new TableInfo.Column("card_sale_enable", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[389] = true;
        _columnsCardConfig.put("card_cash_enable", new TableInfo.Column("card_cash_enable", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[390] = true;
        _columnsCardConfig.put("card_pre_auth_enable", new TableInfo.Column("card_pre_auth_enable", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[391] = true;
        _columnsCardConfig.put("card_offline_sale_enable", new TableInfo.Column("card_offline_sale_enable", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[392] = true;
        _columnsCardConfig.put("card_refund_enable", new TableInfo.Column("card_refund_enable", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[393] = true;
        _columnsCardConfig.put("card_void_enable", new TableInfo.Column("card_void_enable", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[394] = true;
        _columnsCardConfig.put("card_void_pre_auth_enable", new TableInfo.Column("card_void_pre_auth_enable", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[395] = true;
        _columnsCardConfig.put("card_pre_auth_comp_enable", new TableInfo.Column("card_pre_auth_comp_enable", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[396] = true;
        _columnsCardConfig.put("card_moto_sale_enable", new TableInfo.Column("card_moto_sale_enable", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[397] = true;
        _columnsCardConfig.put("card_balance_enable", new TableInfo.Column("card_balance_enable", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[398] = true;
        _columnsCardConfig.put("card_adjust_enable", new TableInfo.Column("card_adjust_enable", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[399] = true;
        _columnsCardConfig.put("card_void_sale_enable", new TableInfo.Column("card_void_sale_enable", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[400] = true;
        _columnsCardConfig.put("card_void_adjust_enable", new TableInfo.Column("card_void_adjust_enable", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[401] = true;
        _columnsCardConfig.put("card_void_refund_enable", new TableInfo.Column("card_void_refund_enable", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[402] = true;
        _columnsCardConfig.put("card_void_cash_enable", new TableInfo.Column("card_void_cash_enable", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[403] = true;
        _columnsCardConfig.put("card_void_auth_complete_enable", new TableInfo.Column("card_void_auth_complete_enable", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[404] = true;
        _columnsCardConfig.put("card_purchase_with_cashback_enable", new TableInfo.Column("card_purchase_with_cashback_enable", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[405] = true;
        _columnsCardConfig.put("card_void_purchase_with_cashback_enable", new TableInfo.Column("card_void_purchase_with_cashback_enable", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[406] = true;
        _columnsCardConfig.put("card_eco_sale_enable", new TableInfo.Column("card_eco_sale_enable", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[407] = true;
        _columnsCardConfig.put("card_void_eco_sale_enable", new TableInfo.Column("card_void_eco_sale_enable", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[408] = true;
        _columnsCardConfig.put("magstripe_pin_required", new TableInfo.Column("magstripe_pin_required", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[409] = true;
        _columnsCardConfig.put("manual_pin_required", new TableInfo.Column("manual_pin_required", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[410] = true;
        _columnsCardConfig.put("card_pin_bypass_enable", new TableInfo.Column("card_pin_bypass_enable", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[411] = true;
        // check_svc, luhn_check_required and expiry_date_check_required are nullable INTEGER flags
        // like the *_enable entries, so NULL stays a third state beside 0 and 1.
        _columnsCardConfig.put("check_svc", new TableInfo.Column("check_svc", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[412] = true;
        _columnsCardConfig.put("luhn_check_required", new TableInfo.Column("luhn_check_required", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[413] = true;
        _columnsCardConfig.put("expiry_date_check_required", new TableInfo.Column("expiry_date_check_required", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[414] = true;
        _columnsCardConfig.put("card_swipe_into_ecocash", new TableInfo.Column("card_swipe_into_ecocash", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[415] = true;
        _columnsCardConfig.put("card_void_swipe_into_ecocash_enable", new TableInfo.Column("card_void_swipe_into_ecocash_enable", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[416] = true;
        final HashSet<TableInfo.ForeignKey> _foreignKeysCardConfig = new HashSet<TableInfo.ForeignKey>(0);
        $jacocoInit[417] = true;
        final HashSet<TableInfo.Index> _indicesCardConfig = new HashSet<TableInfo.Index>(0);
        $jacocoInit[418] = true;
        final TableInfo _infoCardConfig = new TableInfo("card_config", _columnsCardConfig, _foreignKeysCardConfig, _indicesCardConfig);
        $jacocoInit[419] = true;
        final TableInfo _existingCardConfig = TableInfo.read(_db, "card_config");
        $jacocoInit[420] = true;
        if (!_infoCardConfig.equals(_existingCardConfig)) {
            $jacocoInit[421] = true;
            RoomOpenHelper.ValidationResult validationResult18 = new RoomOpenHelper.ValidationResult(false, "card_config(com.alnolix.ingp.seafconfdb.room.entity.CardConfigEntity).\n"
                    + " Expected:\n" + _infoCardConfig + "\n"
                    + " Found:\n" + _existingCardConfig);
            $jacocoInit[422] = true;
            return validationResult18;
        }
        // supported_aids_config: four columns, with aid as nullable TEXT.
        final HashMap<String, TableInfo.Column> _columnsSupportedAidsConfig = new HashMap<String, TableInfo.Column>(4);
        $jacocoInit[423] = true;
        _columnsSupportedAidsConfig.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[424] = true;
        _columnsSupportedAidsConfig.put("index", new TableInfo.Column("index", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[425] = true;
        _columnsSupportedAidsConfig.put("merchant_id", new TableInfo.Column("merchant_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[426] = true;
        // A live aid column declared CLOB also passes, since CLOB gives TEXT affinity.
        _columnsSupportedAidsConfig.put("aid", new TableInfo.Column("aid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[427] = true;
        final HashSet<TableInfo.ForeignKey> _foreignKeysSupportedAidsConfig = new HashSet<TableInfo.ForeignKey>(0);
        $jacocoInit[428] = true;
        final HashSet<TableInfo.Index> _indicesSupportedAidsConfig = new HashSet<TableInfo.Index>(0);
        $jacocoInit[429] = true;
        final TableInfo _infoSupportedAidsConfig = new TableInfo("supported_aids_config", _columnsSupportedAidsConfig, _foreignKeysSupportedAidsConfig, _indicesSupportedAidsConfig);
        $jacocoInit[430] = true;
        final TableInfo _existingSupportedAidsConfig = TableInfo.read(_db, "supported_aids_config");
        $jacocoInit[431] = true;
        if (!_infoSupportedAidsConfig.equals(_existingSupportedAidsConfig)) {
            $jacocoInit[432] = true;
            RoomOpenHelper.ValidationResult validationResult19 = new RoomOpenHelper.ValidationResult(false, "supported_aids_config(com.alnolix.ingp.seafconfdb.room.entity.SupportedAidsConfigEntity).\n"
                    + " Expected:\n" + _infoSupportedAidsConfig + "\n"
                    + " Found:\n" + _existingSupportedAidsConfig);
            $jacocoInit[433] = true;
            return validationResult19;
        }
        // bin_ranges_config: six columns, with both range bounds typed INTEGER.
        final HashMap<String, TableInfo.Column> _columnsBinRangesConfig = new HashMap<String, TableInfo.Column>(6);
        $jacocoInit[434] = true;
        _columnsBinRangesConfig.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[435] = true;
        _columnsBinRangesConfig.put("index", new TableInfo.Column("index", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[436] = true;
        _columnsBinRangesConfig.put("merchant_id", new TableInfo.Column("merchant_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[437] = true;
        _columnsBinRangesConfig.put("label", new TableInfo.Column("label", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[438] = true;
        // As INTEGER, these bounds compare numerically but lose leading zeros, so 0412 is kept as
        // 412. They also cannot exceed 9223372036854775807.
        _columnsBinRangesConfig.put("pan_low_range", new TableInfo.Column("pan_low_range", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[439] = true;
        // A live pan_high_range declared BIGINT passes too, since any declared type containing INT
        // gives INTEGER affinity.
        _columnsBinRangesConfig.put("pan_high_range", new TableInfo.Column("pan_high_range", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[440] = true;
        final HashSet<TableInfo.ForeignKey> _foreignKeysBinRangesConfig = new HashSet<TableInfo.ForeignKey>(0);
        $jacocoInit[441] = true;
        final HashSet<TableInfo.Index> _indicesBinRangesConfig = new HashSet<TableInfo.Index>(0);
        $jacocoInit[442] = true;
        final TableInfo _infoBinRangesConfig = new TableInfo("bin_ranges_config", _columnsBinRangesConfig, _foreignKeysBinRangesConfig, _indicesBinRangesConfig);
        $jacocoInit[443] = true;
        final TableInfo _existingBinRangesConfig = TableInfo.read(_db, "bin_ranges_config");
        $jacocoInit[444] = true;
        if (!_infoBinRangesConfig.equals(_existingBinRangesConfig)) {
            $jacocoInit[445] = true;
            RoomOpenHelper.ValidationResult validationResult20 = new RoomOpenHelper.ValidationResult(false, "bin_ranges_config(com.alnolix.ingp.seafconfdb.room.entity.BinRangesConfigEntity).\n"
                    + " Expected:\n" + _infoBinRangesConfig + "\n"
                    + " Found:\n" + _existingBinRangesConfig);
            $jacocoInit[446] = true;
            return validationResult20;
        }
        // hot_card: six columns, with label, pan_number and sequence_number as TEXT.
        final HashMap<String, TableInfo.Column> _columnsHotCard = new HashMap<String, TableInfo.Column>(6);
        $jacocoInit[447] = true;
        _columnsHotCard.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[448] = true;
        _columnsHotCard.put("index", new TableInfo.Column("index", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[449] = true;
        _columnsHotCard.put("merchant_id", new TableInfo.Column("merchant_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[450] = true;
        _columnsHotCard.put("label", new TableInfo.Column("label", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[451] = true;
        // pan_number is TEXT, unlike the INTEGER range bounds, so leading zeros are kept and
        // comparisons on it are string comparisons.
        _columnsHotCard.put("pan_number", new TableInfo.Column("pan_number", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[452] = true;
        // sequence_number is TEXT, so '01' and '1' are different values that compare unequal.
        _columnsHotCard.put("sequence_number", new TableInfo.Column("sequence_number", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[453] = true;
        final HashSet<TableInfo.ForeignKey> _foreignKeysHotCard = new HashSet<TableInfo.ForeignKey>(0);
        $jacocoInit[454] = true;
        final HashSet<TableInfo.Index> _indicesHotCard = new HashSet<TableInfo.Index>(0);
        $jacocoInit[455] = true;
        final TableInfo _infoHotCard = new TableInfo("hot_card", _columnsHotCard, _foreignKeysHotCard, _indicesHotCard);
        $jacocoInit[456] = true;
        final TableInfo _existingHotCard = TableInfo.read(_db, "hot_card");
        $jacocoInit[457] = true;
        if (!_infoHotCard.equals(_existingHotCard)) {
            $jacocoInit[458] = true;
            RoomOpenHelper.ValidationResult validationResult21 = new RoomOpenHelper.ValidationResult(false, "hot_card(com.alnolix.ingp.seafconfdb.room.entity.HotCardEntity).\n"
                    + " Expected:\n" + _infoHotCard + "\n"
                    + " Found:\n" + _existingHotCard);
            $jacocoInit[459] = true;
            return validationResult21;
        }
        // host_config: ten columns. The acq_* identifiers are TEXT; pin_key_index and
        // spec_host_index are nullable INTEGERs.
        final HashMap<String, TableInfo.Column> _columnsHostConfig = new HashMap<String, TableInfo.Column>(10);
        $jacocoInit[460] = true;
        _columnsHostConfig.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[461] = true;
        _columnsHostConfig.put("index", new TableInfo.Column("index", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[462] = true;
        _columnsHostConfig.put("merchant_id", new TableInfo.Column("merchant_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[463] = true;
        _columnsHostConfig.put("label", new TableInfo.Column("label", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[464] = true;
        // host_protocol is checked as nullable TEXT. The four HostProtocol names are not enforced,
        // so other strings in the column still pass.
        _columnsHostConfig.put("host_protocol", new TableInfo.Column("host_protocol", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[465] = true;
        _columnsHostConfig.put("acq_institution_id", new TableInfo.Column("acq_institution_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[466] = true;
        _columnsHostConfig.put("acq_terminal_id", new TableInfo.Column("acq_terminal_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[467] = true;
        _columnsHostConfig.put("acq_merchant_id", new TableInfo.Column("acq_merchant_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[468] = true;
        // The expected foreign-key set is empty, so a live table that declared a REFERENCES clause
        // on pin_key_index fails this check.
        _columnsHostConfig.put("pin_key_index", new TableInfo.Column("pin_key_index", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[469] = true;
        _columnsHostConfig.put("spec_host_index", new TableInfo.Column("spec_host_index", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[470] = true;
        final HashSet<TableInfo.ForeignKey> _foreignKeysHostConfig = new HashSet<TableInfo.ForeignKey>(0);
        $jacocoInit[471] = true;
        final HashSet<TableInfo.Index> _indicesHostConfig = new HashSet<TableInfo.Index>(0);
        $jacocoInit[472] = true;
        final TableInfo _infoHostConfig = new TableInfo("host_config", _columnsHostConfig, _foreignKeysHostConfig, _indicesHostConfig);
        $jacocoInit[473] = true;
        final TableInfo _existingHostConfig = TableInfo.read(_db, "host_config");
        $jacocoInit[474] = true;
        if (!_infoHostConfig.equals(_existingHostConfig)) {
            $jacocoInit[475] = true;
            RoomOpenHelper.ValidationResult validationResult22 = new RoomOpenHelper.ValidationResult(false, "host_config(com.alnolix.ingp.seafconfdb.room.entity.HostConfigEntity).\n"
                    + " Expected:\n" + _infoHostConfig + "\n"
                    + " Found:\n" + _existingHostConfig);
            $jacocoInit[476] = true;
            return validationResult22;
        }
        // aid_priority_config: aid_index and host_index are nullable INTEGERs, and aid_priority is
        // TEXT.
        final HashMap<String, TableInfo.Column> _columnsAidPriorityConfig = new HashMap<String, TableInfo.Column>(6);
        $jacocoInit[477] = true;
        _columnsAidPriorityConfig.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[478] = true;
        _columnsAidPriorityConfig.put("index", new TableInfo.Column("index", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[479] = true;
        _columnsAidPriorityConfig.put("merchant_id", new TableInfo.Column("merchant_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[480] = true;
        // aid_index and host_index are both nullable, so a priority row may name an AID without a
        // host, or a host without an AID.
        _columnsAidPriorityConfig.put("aid_index", new TableInfo.Column("aid_index", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[481] = true;
        _columnsAidPriorityConfig.put("host_index", new TableInfo.Column("host_index", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[482] = true;
        // Because aid_priority is TEXT, ordering by it is lexical, so "10" sorts before "9".
        _columnsAidPriorityConfig.put("aid_priority", new TableInfo.Column("aid_priority", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[483] = true;
        final HashSet<TableInfo.ForeignKey> _foreignKeysAidPriorityConfig = new HashSet<TableInfo.ForeignKey>(0);
        $jacocoInit[484] = true;
        final HashSet<TableInfo.Index> _indicesAidPriorityConfig = new HashSet<TableInfo.Index>(0);
        $jacocoInit[485] = true;
        final TableInfo _infoAidPriorityConfig = new TableInfo("aid_priority_config", _columnsAidPriorityConfig, _foreignKeysAidPriorityConfig, _indicesAidPriorityConfig);
        $jacocoInit[486] = true;
        final TableInfo _existingAidPriorityConfig = TableInfo.read(_db, "aid_priority_config");
        $jacocoInit[487] = true;
        if (!_infoAidPriorityConfig.equals(_existingAidPriorityConfig)) {
            $jacocoInit[488] = true;
            RoomOpenHelper.ValidationResult validationResult23 = new RoomOpenHelper.ValidationResult(false, "aid_priority_config(com.alnolix.ingp.seafconfdb.room.entity.AidPriorityConfigEntity).\n"
                    + " Expected:\n" + _infoAidPriorityConfig + "\n"
                    + " Found:\n" + _existingAidPriorityConfig);
            $jacocoInit[489] = true;
            return validationResult23;
        }
        // issuer_config: twelve columns. The pan_mask_* and expiry_data_* columns come in display,
        // merchant, customer and bank variants, all nullable TEXT.
        final HashMap<String, TableInfo.Column> _columnsIssuerConfig = new HashMap<String, TableInfo.Column>(12);
        $jacocoInit[490] = true;
        _columnsIssuerConfig.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[491] = true;
        _columnsIssuerConfig.put("index", new TableInfo.Column("index", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[492] = true;
        _columnsIssuerConfig.put("merchant_id", new TableInfo.Column("merchant_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[493] = true;
        _columnsIssuerConfig.put("label", new TableInfo.Column("label", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[494] = true;
        // pan_mask_display opens the four PAN mask entries. Each must exist in the live table
        // under its own name, so a live table without one of the receipt variants fails.
        _columnsIssuerConfig.put("pan_mask_display", new TableInfo.Column("pan_mask_display", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[495] = true;
        _columnsIssuerConfig.put("pan_mask_for_merchant_receipt", new TableInfo.Column("pan_mask_for_merchant_receipt", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[496] = true;
        _columnsIssuerConfig.put("pan_mask_for_customer_receipt", new TableInfo.Column("pan_mask_for_customer_receipt", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[497] = true;
        _columnsIssuerConfig.put("pan_mask_for_bank_receipt", new TableInfo.Column("pan_mask_for_bank_receipt", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[498] = true;
        // These entries are spelled expiry_data_*, and the map key and the live column must both
        // use that exact spelling.
        _columnsIssuerConfig.put("expiry_data_for_display", new TableInfo.Column("expiry_data_for_display", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[499] = true;
        _columnsIssuerConfig.put("expiry_data_for_merchant_receipt", new TableInfo.Column("expiry_data_for_merchant_receipt", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[500] = true;
        _columnsIssuerConfig.put("expiry_data_for_customer_receipt", new TableInfo.Column("expiry_data_for_customer_receipt", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[501] = true;
        _columnsIssuerConfig.put("expiry_data_for_bank_receipt", new TableInfo.Column("expiry_data_for_bank_receipt", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[502] = true;
        final HashSet<TableInfo.ForeignKey> _foreignKeysIssuerConfig = new HashSet<TableInfo.ForeignKey>(0);
        $jacocoInit[503] = true;
        final HashSet<TableInfo.Index> _indicesIssuerConfig = new HashSet<TableInfo.Index>(0);
        $jacocoInit[504] = true;
        final TableInfo _infoIssuerConfig = new TableInfo("issuer_config", _columnsIssuerConfig, _foreignKeysIssuerConfig, _indicesIssuerConfig);
        $jacocoInit[505] = true;
        final TableInfo _existingIssuerConfig = TableInfo.read(_db, "issuer_config");
        $jacocoInit[506] = true;
        if (!_infoIssuerConfig.equals(_existingIssuerConfig)) {
            $jacocoInit[507] = true;
            RoomOpenHelper.ValidationResult validationResult24 = new RoomOpenHelper.ValidationResult(false, "issuer_config(com.alnolix.ingp.seafconfdb.room.entity.IssuerConfigEntity).\n"
                    + " Expected:\n" + _infoIssuerConfig + "\n"
                    + " Found:\n" + _existingIssuerConfig);
            $jacocoInit[508] = true;
            return validationResult24;
        }
        // emv_global_config: seven columns, all four emv_* fields nullable TEXT.
        final HashMap<String, TableInfo.Column> _columnsEmvGlobalConfig = new HashMap<String, TableInfo.Column>(7);
        $jacocoInit[509] = true;
        _columnsEmvGlobalConfig.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[510] = true;
        _columnsEmvGlobalConfig.put("index", new TableInfo.Column("index", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[511] = true;
        _columnsEmvGlobalConfig.put("merchant_id", new TableInfo.Column("merchant_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[512] = true;
        _columnsEmvGlobalConfig.put("emv_allow_blocked_aid", new TableInfo.Column("emv_allow_blocked_aid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[513] = true;
        _columnsEmvGlobalConfig.put("emv_add_terminal_capabilities", new TableInfo.Column("emv_add_terminal_capabilities", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[514] = true;
        // Under TEXT affinity a number written into emv_terminal_country_code is stored as text,
        // so 123 written as a number reads back as the string '123'.
        _columnsEmvGlobalConfig.put("emv_terminal_country_code", new TableInfo.Column("emv_terminal_country_code", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[515] = true;
        _columnsEmvGlobalConfig.put("emv_terminal_type", new TableInfo.Column("emv_terminal_type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[516] = true;
        final HashSet<TableInfo.ForeignKey> _foreignKeysEmvGlobalConfig = new HashSet<TableInfo.ForeignKey>(0);
        $jacocoInit[517] = true;
        final HashSet<TableInfo.Index> _indicesEmvGlobalConfig = new HashSet<TableInfo.Index>(0);
        $jacocoInit[518] = true;
        final TableInfo _infoEmvGlobalConfig = new TableInfo("emv_global_config", _columnsEmvGlobalConfig, _foreignKeysEmvGlobalConfig, _indicesEmvGlobalConfig);
        $jacocoInit[519] = true;
        final TableInfo _existingEmvGlobalConfig = TableInfo.read(_db, "emv_global_config");
        $jacocoInit[520] = true;
        if (!_infoEmvGlobalConfig.equals(_existingEmvGlobalConfig)) {
            $jacocoInit[521] = true;
            RoomOpenHelper.ValidationResult validationResult25 = new RoomOpenHelper.ValidationResult(false, "emv_global_config(com.alnolix.ingp.seafconfdb.room.entity.EmvGlobalConfigEntity).\n"
                    + " Expected:\n" + _infoEmvGlobalConfig + "\n"
                    + " Found:\n" + _existingEmvGlobalConfig);
            $jacocoInit[522] = true;
            return validationResult25;
        }
        // emv_aid_config: 15 columns, matching the capacity.
        final HashMap<String, TableInfo.Column> _columnsEmvAidConfig = new HashMap<String, TableInfo.Column>(15);
        $jacocoInit[523] = true;
        _columnsEmvAidConfig.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[524] = true;
        _columnsEmvAidConfig.put("index", new TableInfo.Column("index", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[525] = true;
        _columnsEmvAidConfig.put("merchant_id", new TableInfo.Column("merchant_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[526] = true;
        _columnsEmvAidConfig.put("aid_index", new TableInfo.Column("aid_index", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[527] = true;
        _columnsEmvAidConfig.put("emv_option_partial_aid_selection", new TableInfo.Column("emv_option_partial_aid_selection", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[528] = true;
        _columnsEmvAidConfig.put("emv_app_version", new TableInfo.Column("emv_app_version", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[529] = true;
        _columnsEmvAidConfig.put("emv_terminal_capabilities", new TableInfo.Column("emv_terminal_capabilities", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[530] = true;
        // emv_threshold_value is TEXT, while the two percentage columns that follow are INTEGER.
        _columnsEmvAidConfig.put("emv_threshold_value", new TableInfo.Column("emv_threshold_value", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[531] = true;
        // emv_target_percentage and emv_max_target_percentage are separate INTEGERs. The schema
        // does not keep the target at or below the maximum, and a value written as 12.5 is kept as
        // REAL.
        _columnsEmvAidConfig.put("emv_target_percentage", new TableInfo.Column("emv_target_percentage", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[532] = true;
        _columnsEmvAidConfig.put("emv_max_target_percentage", new TableInfo.Column("emv_max_target_percentage", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[533] = true;
        _columnsEmvAidConfig.put("emv_tac_denial", new TableInfo.Column("emv_tac_denial", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[534] = true;
        _columnsEmvAidConfig.put("emv_tac_online", new TableInfo.Column("emv_tac_online", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[535] = true;
        _columnsEmvAidConfig.put("emv_tac_default", new TableInfo.Column("emv_tac_default", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[536] = true;
        // emv_default_ddol and emv_default_tdol close the list. Both are nullable TEXT, so a row
        // may carry neither.
        _columnsEmvAidConfig.put("emv_default_ddol", new TableInfo.Column("emv_default_ddol", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[537] = true;
        _columnsEmvAidConfig.put("emv_default_tdol", new TableInfo.Column("emv_default_tdol", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[538] = true;
        final HashSet<TableInfo.ForeignKey> _foreignKeysEmvAidConfig = new HashSet<TableInfo.ForeignKey>(0);
        $jacocoInit[539] = true;
        final HashSet<TableInfo.Index> _indicesEmvAidConfig = new HashSet<TableInfo.Index>(0);
        $jacocoInit[540] = true;
        final TableInfo _infoEmvAidConfig = new TableInfo("emv_aid_config", _columnsEmvAidConfig, _foreignKeysEmvAidConfig, _indicesEmvAidConfig);
        $jacocoInit[541] = true;
        final TableInfo _existingEmvAidConfig = TableInfo.read(_db, "emv_aid_config");
        $jacocoInit[542] = true;
        if (!_infoEmvAidConfig.equals(_existingEmvAidConfig)) {
            $jacocoInit[543] = true;
            RoomOpenHelper.ValidationResult validationResult26 = new RoomOpenHelper.ValidationResult(false, "emv_aid_config(com.alnolix.ingp.seafconfdb.room.entity.EmvAidConfigEntity).\n"
                    + " Expected:\n" + _infoEmvAidConfig + "\n"
                    + " Found:\n" + _existingEmvAidConfig);
            $jacocoInit[544] = true;
            return validationResult26;
        }
        // capk_config: 11 columns. Everything after merchant_id, from issuer to expiry_date, is
        // nullable TEXT.
        final HashMap<String, TableInfo.Column> _columnsCapkConfig = new HashMap<String, TableInfo.Column>(11);
        $jacocoInit[545] = true;
        _columnsCapkConfig.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[546] = true;
        _columnsCapkConfig.put("index", new TableInfo.Column("index", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[547] = true;
        _columnsCapkConfig.put("merchant_id", new TableInfo.Column("merchant_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[548] = true;
        _columnsCapkConfig.put("issuer", new TableInfo.Column("issuer", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[549] = true;
        _columnsCapkConfig.put("rid", new TableInfo.Column("rid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[550] = true;
        // rid_index is TEXT, and SQL comparisons on it are case-sensitive, so '0A' and '0a' are
        // different values.
        _columnsCapkConfig.put("rid_index", new TableInfo.Column("rid_index", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[551] = true;
        _columnsCapkConfig.put("exponent", new TableInfo.Column("exponent", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[552] = true;
        _columnsCapkConfig.put("modulus", new TableInfo.Column("modulus", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[553] = true;
        _columnsCapkConfig.put("sha1", new TableInfo.Column("sha1", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[554] = true;
        // key_type is checked only as nullable TEXT. The TEST and PRODUCTION names are not
        // enforced here.
        _columnsCapkConfig.put("key_type", new TableInfo.Column("key_type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[555] = true;
        _columnsCapkConfig.put("expiry_date", new TableInfo.Column("expiry_date", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[556] = true;
        final HashSet<TableInfo.ForeignKey> _foreignKeysCapkConfig = new HashSet<TableInfo.ForeignKey>(0);
        $jacocoInit[557] = true;
        final HashSet<TableInfo.Index> _indicesCapkConfig = new HashSet<TableInfo.Index>(0);
        $jacocoInit[558] = true;
        final TableInfo _infoCapkConfig = new TableInfo("capk_config", _columnsCapkConfig, _foreignKeysCapkConfig, _indicesCapkConfig);
        $jacocoInit[559] = true;
        final TableInfo _existingCapkConfig = TableInfo.read(_db, "capk_config");
        $jacocoInit[560] = true;
        if (!_infoCapkConfig.equals(_existingCapkConfig)) {
            $jacocoInit[561] = true;
            RoomOpenHelper.ValidationResult validationResult27 = new RoomOpenHelper.ValidationResult(false, "capk_config(com.alnolix.ingp.seafconfdb.room.entity.CapkConfigEntity).\n"
                    + " Expected:\n" + _infoCapkConfig + "\n"
                    + " Found:\n" + _existingCapkConfig);
            $jacocoInit[562] = true;
            return validationResult27;
        }
        // paywave_config: nine columns, ending with term_supported_fdda_versions.
        final HashMap<String, TableInfo.Column> _columnsPaywaveConfig = new HashMap<String, TableInfo.Column>(9);
        $jacocoInit[563] = true;
        _columnsPaywaveConfig.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[564] = true;
        _columnsPaywaveConfig.put("index", new TableInfo.Column("index", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[565] = true;
        _columnsPaywaveConfig.put("merchant_id", new TableInfo.Column("merchant_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[566] = true;
        _columnsPaywaveConfig.put("aid_index", new TableInfo.Column("aid_index", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[567] = true;
        _columnsPaywaveConfig.put("kernel_to_use", new TableInfo.Column("kernel_to_use", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[568] = true;
        _columnsPaywaveConfig.put("aid_options", new TableInfo.Column("aid_options", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[569] = true;
        // terminal_transaction_qualifiers is plural here, while discover_config and
        // amex_contactless_config expect the singular terminal_transaction_qualifier. Each block
        // must keep its own spelling.
        _columnsPaywaveConfig.put("terminal_transaction_qualifiers", new TableInfo.Column("terminal_transaction_qualifiers", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[570] = true;
        _columnsPaywaveConfig.put("aid_proprietary_identifier", new TableInfo.Column("aid_proprietary_identifier", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[571] = true;
        _columnsPaywaveConfig.put("term_supported_fdda_versions", new TableInfo.Column("term_supported_fdda_versions", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[572] = true;
        final HashSet<TableInfo.ForeignKey> _foreignKeysPaywaveConfig = new HashSet<TableInfo.ForeignKey>(0);
        $jacocoInit[573] = true;
        final HashSet<TableInfo.Index> _indicesPaywaveConfig = new HashSet<TableInfo.Index>(0);
        $jacocoInit[574] = true;
        final TableInfo _infoPaywaveConfig = new TableInfo("paywave_config", _columnsPaywaveConfig, _foreignKeysPaywaveConfig, _indicesPaywaveConfig);
        $jacocoInit[575] = true;
        final TableInfo _existingPaywaveConfig = TableInfo.read(_db, "paywave_config");
        $jacocoInit[576] = true;
        if (!_infoPaywaveConfig.equals(_existingPaywaveConfig)) {
            $jacocoInit[577] = true;
            RoomOpenHelper.ValidationResult validationResult28 = new RoomOpenHelper.ValidationResult(false, "paywave_config(com.alnolix.ingp.seafconfdb.room.entity.PaywaveConfigEntity).\n"
                    + " Expected:\n" + _infoPaywaveConfig + "\n"
                    + " Found:\n" + _existingPaywaveConfig);
            $jacocoInit[578] = true;
            return validationResult28;
        }
        // paypass_config: 28 columns, matching the capacity.
        final HashMap<String, TableInfo.Column> _columnsPaypassConfig = new HashMap<String, TableInfo.Column>(28);
        $jacocoInit[579] = true;
        _columnsPaypassConfig.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[580] = true;
        _columnsPaypassConfig.put("index", new TableInfo.Column("index", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[581] = true;
        _columnsPaypassConfig.put("merchant_id", new TableInfo.Column("merchant_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[582] = true;
        _columnsPaypassConfig.put("aid_index", new TableInfo.Column("aid_index", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[583] = true;
        _columnsPaypassConfig.put("kernel_to_use", new TableInfo.Column("kernel_to_use", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[584] = true;
        _columnsPaypassConfig.put("aid_options", new TableInfo.Column("aid_options", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[585] = true;
        _columnsPaypassConfig.put("aid_proprietary_identifier", new TableInfo.Column("aid_proprietary_identifier", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[586] = true;
        _columnsPaypassConfig.put("emv_terminal_capabilities", new TableInfo.Column("emv_terminal_capabilities", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[587] = true;
        _columnsPaypassConfig.put("mchip_cvm_cap_required", new TableInfo.Column("mchip_cvm_cap_required", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[588] = true;
        _columnsPaypassConfig.put("mchip_cvm_cap_not_required", new TableInfo.Column("mchip_cvm_cap_not_required", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[589] = true;
        _columnsPaypassConfig.put("mstripe_cvm_cap_required", new TableInfo.Column("mstripe_cvm_cap_required", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[590] = true;
        _columnsPaypassConfig.put("mstripe_cvm_cap_not_required", new TableInfo.Column("mstripe_cvm_cap_not_required", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[591] = true;
        // paypass_default_udol and the other TEXT entries around it are nullable. Of the columns
        // after merchant_id, only merchant_custom_data, at the end of this block, is required.
        _columnsPaypassConfig.put("paypass_default_udol", new TableInfo.Column("paypass_default_udol", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[592] = true;
        _columnsPaypassConfig.put("emv_terminal_risk_mgr_data", new TableInfo.Column("emv_terminal_risk_mgr_data", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[593] = true;
        _columnsPaypassConfig.put("emv_tac_default", new TableInfo.Column("emv_tac_default", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[594] = true;
        _columnsPaypassConfig.put("emv_tac_denial", new TableInfo.Column("emv_tac_denial", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[595] = true;
        _columnsPaypassConfig.put("emv_tac_online", new TableInfo.Column("emv_tac_online", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[596] = true;
        _columnsPaypassConfig.put("transaction_category_code", new TableInfo.Column("transaction_category_code", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[597] = true;
        _columnsPaypassConfig.put("emv_default_tdol", new TableInfo.Column("emv_default_tdol", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[598] = true;
        _columnsPaypassConfig.put("kernel_terminal_supported_languages", new TableInfo.Column("kernel_terminal_supported_languages", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[599] = true;
        _columnsPaypassConfig.put("emv_transaction_type", new TableInfo.Column("emv_transaction_type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[600] = true;
        _columnsPaypassConfig.put("kernel_configuration", new TableInfo.Column("kernel_configuration", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[601] = true;
        _columnsPaypassConfig.put("security_capability", new TableInfo.Column("security_capability", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[602] = true;
        _columnsPaypassConfig.put("supported_capk_index_list", new TableInfo.Column("supported_capk_index_list", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[603] = true;
        _columnsPaypassConfig.put("emv_app_version_term", new TableInfo.Column("emv_app_version_term", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[604] = true;
        // card_data_input_capability also exists in terminal_config. The two are separate columns
        // in separate tables, and each is checked only in its own block.
        _columnsPaypassConfig.put("card_data_input_capability", new TableInfo.Column("card_data_input_capability", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[605] = true;
        _columnsPaypassConfig.put("mstripe_app_version_term", new TableInfo.Column("mstripe_app_version_term", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[606] = true;
        // This is the only TEXT column in the method flagged NOT NULL. An existing column that
        // allows NULL fails here, and every row must carry a non-null value.
        _columnsPaypassConfig.put("merchant_custom_data", new TableInfo.Column("merchant_custom_data", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[607] = true;
        final HashSet<TableInfo.ForeignKey> _foreignKeysPaypassConfig = new HashSet<TableInfo.ForeignKey>(0);
        $jacocoInit[608] = true;
        final HashSet<TableInfo.Index> _indicesPaypassConfig = new HashSet<TableInfo.Index>(0);
        $jacocoInit[609] = true;
        final TableInfo _infoPaypassConfig = new TableInfo("paypass_config", _columnsPaypassConfig, _foreignKeysPaypassConfig, _indicesPaypassConfig);
        $jacocoInit[610] = true;
        final TableInfo _existingPaypassConfig = TableInfo.read(_db, "paypass_config");
        $jacocoInit[611] = true;
        // With 28 entries, a paypass_config failure message lists every column under both Expected
        // and Found, so the column that differs is found by comparing the two lists entry by
        // entry.
        if (!_infoPaypassConfig.equals(_existingPaypassConfig)) {
            $jacocoInit[612] = true;
            RoomOpenHelper.ValidationResult validationResult29 = new RoomOpenHelper.ValidationResult(false, "paypass_config(com.alnolix.ingp.seafconfdb.room.entity.PaypassConfigEntity).\n"
                    + " Expected:\n" + _infoPaypassConfig + "\n"
                    + " Found:\n" + _existingPaypassConfig);
            $jacocoInit[613] = true;
            return validationResult29;
        }
        // quickpass_config has the same nine-column layout as paywave_config, except that
        // emv_terminal_capabilities replaces term_supported_fdda_versions.
        final HashMap<String, TableInfo.Column> _columnsQuickpassConfig = new HashMap<String, TableInfo.Column>(9);
        $jacocoInit[614] = true;
        _columnsQuickpassConfig.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[615] = true;
        _columnsQuickpassConfig.put("index", new TableInfo.Column("index", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[616] = true;
        _columnsQuickpassConfig.put("merchant_id", new TableInfo.Column("merchant_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[617] = true;
        _columnsQuickpassConfig.put("aid_index", new TableInfo.Column("aid_index", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[618] = true;
        _columnsQuickpassConfig.put("kernel_to_use", new TableInfo.Column("kernel_to_use", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[619] = true;
        _columnsQuickpassConfig.put("aid_options", new TableInfo.Column("aid_options", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[620] = true;
        _columnsQuickpassConfig.put("terminal_transaction_qualifiers", new TableInfo.Column("terminal_transaction_qualifiers", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[621] = true;
        _columnsQuickpassConfig.put("aid_proprietary_identifier", new TableInfo.Column("aid_proprietary_identifier", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[622] = true;
        // emv_terminal_capabilities also appears in emv_aid_config, paypass_config,
        // discover_config and amex_contactless_config. Each copy is checked on its own.
        _columnsQuickpassConfig.put("emv_terminal_capabilities", new TableInfo.Column("emv_terminal_capabilities", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[623] = true;
        final HashSet<TableInfo.ForeignKey> _foreignKeysQuickpassConfig = new HashSet<TableInfo.ForeignKey>(0);
        $jacocoInit[624] = true;
        final HashSet<TableInfo.Index> _indicesQuickpassConfig = new HashSet<TableInfo.Index>(0);
        $jacocoInit[625] = true;
        final TableInfo _infoQuickpassConfig = new TableInfo("quickpass_config", _columnsQuickpassConfig, _foreignKeysQuickpassConfig, _indicesQuickpassConfig);
        $jacocoInit[626] = true;
        final TableInfo _existingQuickpassConfig = TableInfo.read(_db, "quickpass_config");
        $jacocoInit[627] = true;
        if (!_infoQuickpassConfig.equals(_existingQuickpassConfig)) {
            $jacocoInit[628] = true;
            RoomOpenHelper.ValidationResult validationResult30 = new RoomOpenHelper.ValidationResult(false, "quickpass_config(com.alnolix.ingp.seafconfdb.room.entity.QuickpassConfigEntity).\n"
                    + " Expected:\n" + _infoQuickpassConfig + "\n"
                    + " Found:\n" + _existingQuickpassConfig);
            $jacocoInit[629] = true;
            return validationResult30;
        }
        // jspeedy_config: 17 columns. All fields after aid_index are nullable TEXT.
        final HashMap<String, TableInfo.Column> _columnsJspeedyConfig = new HashMap<String, TableInfo.Column>(17);
        $jacocoInit[630] = true;
        _columnsJspeedyConfig.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[631] = true;
        _columnsJspeedyConfig.put("index", new TableInfo.Column("index", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[632] = true;
        _columnsJspeedyConfig.put("merchant_id", new TableInfo.Column("merchant_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[633] = true;
        _columnsJspeedyConfig.put("aid_index", new TableInfo.Column("aid_index", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[634] = true;
        _columnsJspeedyConfig.put("kernel_to_use", new TableInfo.Column("kernel_to_use", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[635] = true;
        _columnsJspeedyConfig.put("aid_options", new TableInfo.Column("aid_options", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[636] = true;
        _columnsJspeedyConfig.put("jcb_combination_options", new TableInfo.Column("jcb_combination_options", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[637] = true;
        _columnsJspeedyConfig.put("jcb_implementation_options", new TableInfo.Column("jcb_implementation_options", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[638] = true;
        _columnsJspeedyConfig.put("jcb_terminal_interchange_profiles", new TableInfo.Column("jcb_terminal_interchange_profiles", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[639] = true;
        // jcb_threshold_biased_rand_sel, like emv_random_sel and emv_max_random_sel, is TEXT, so a
        // numeric-looking value in it compares as a string.
        _columnsJspeedyConfig.put("jcb_threshold_biased_rand_sel", new TableInfo.Column("jcb_threshold_biased_rand_sel", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[640] = true;
        _columnsJspeedyConfig.put("jcb_mdol", new TableInfo.Column("jcb_mdol", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[641] = true;
        _columnsJspeedyConfig.put("emv_random_sel", new TableInfo.Column("emv_random_sel", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[642] = true;
        _columnsJspeedyConfig.put("emv_max_random_sel", new TableInfo.Column("emv_max_random_sel", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[643] = true;
        _columnsJspeedyConfig.put("emv_merchant_name_location", new TableInfo.Column("emv_merchant_name_location", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[644] = true;
        _columnsJspeedyConfig.put("emv_tac_default", new TableInfo.Column("emv_tac_default", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[645] = true;
        _columnsJspeedyConfig.put("emv_tac_denial", new TableInfo.Column("emv_tac_denial", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[646] = true;
        _columnsJspeedyConfig.put("emv_tac_online", new TableInfo.Column("emv_tac_online", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[647] = true;
        final HashSet<TableInfo.ForeignKey> _foreignKeysJspeedyConfig = new HashSet<TableInfo.ForeignKey>(0);
        $jacocoInit[648] = true;
        final HashSet<TableInfo.Index> _indicesJspeedyConfig = new HashSet<TableInfo.Index>(0);
        $jacocoInit[649] = true;
        final TableInfo _infoJspeedyConfig = new TableInfo("jspeedy_config", _columnsJspeedyConfig, _foreignKeysJspeedyConfig, _indicesJspeedyConfig);
        $jacocoInit[650] = true;
        final TableInfo _existingJspeedyConfig = TableInfo.read(_db, "jspeedy_config");
        $jacocoInit[651] = true;
        if (!_infoJspeedyConfig.equals(_existingJspeedyConfig)) {
            $jacocoInit[652] = true;
            RoomOpenHelper.ValidationResult validationResult31 = new RoomOpenHelper.ValidationResult(false, "jspeedy_config(com.alnolix.ingp.seafconfdb.room.entity.JspeedyConfigEntity).\n"
                    + " Expected:\n" + _infoJspeedyConfig + "\n"
                    + " Found:\n" + _existingJspeedyConfig);
            $jacocoInit[653] = true;
            return validationResult31;
        }
        // vccs_config: 15 columns, matching the capacity.
        final HashMap<String, TableInfo.Column> _columnsVccsConfig = new HashMap<String, TableInfo.Column>(15);
        $jacocoInit[654] = true;
        _columnsVccsConfig.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[655] = true;
        _columnsVccsConfig.put("index", new TableInfo.Column("index", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[656] = true;
        _columnsVccsConfig.put("merchant_id", new TableInfo.Column("merchant_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[657] = true;
        _columnsVccsConfig.put("aid_index", new TableInfo.Column("aid_index", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[658] = true;
        // pos_impl_option and kernel_capabilities follow aid_index. Unlike the paywave, paypass,
        // quickpass and jspeedy tables, vccs_config has no kernel_to_use or aid_options.
        _columnsVccsConfig.put("pos_impl_option", new TableInfo.Column("pos_impl_option", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[659] = true;
        _columnsVccsConfig.put("kernel_capabilities", new TableInfo.Column("kernel_capabilities", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[660] = true;
        _columnsVccsConfig.put("emv_app_version", new TableInfo.Column("emv_app_version", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[661] = true;
        _columnsVccsConfig.put("emv_tac_default", new TableInfo.Column("emv_tac_default", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[662] = true;
        _columnsVccsConfig.put("emv_tac_denial", new TableInfo.Column("emv_tac_denial", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[663] = true;
        _columnsVccsConfig.put("emv_tac_online", new TableInfo.Column("emv_tac_online", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[664] = true;
        _columnsVccsConfig.put("pre_process_indicators", new TableInfo.Column("pre_process_indicators", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[665] = true;
        _columnsVccsConfig.put("additional_tol", new TableInfo.Column("additional_tol", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[666] = true;
        // Column names are compared exactly as spelled, so this string, like every other here,
        // must stay identical to the stored name. Renaming it needs a matching change to the table
        // itself.
        _columnsVccsConfig.put("madatory_tol", new TableInfo.Column("madatory_tol", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[667] = true;
        _columnsVccsConfig.put("auth_txn_data_tol", new TableInfo.Column("auth_txn_data_tol", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[668] = true;
        _columnsVccsConfig.put("terminal_transaction_data", new TableInfo.Column("terminal_transaction_data", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[669] = true;
        final HashSet<TableInfo.ForeignKey> _foreignKeysVccsConfig = new HashSet<TableInfo.ForeignKey>(0);
        $jacocoInit[670] = true;
        final HashSet<TableInfo.Index> _indicesVccsConfig = new HashSet<TableInfo.Index>(0);
        $jacocoInit[671] = true;
        final TableInfo _infoVccsConfig = new TableInfo("vccs_config", _columnsVccsConfig, _foreignKeysVccsConfig, _indicesVccsConfig);
        $jacocoInit[672] = true;
        final TableInfo _existingVccsConfig = TableInfo.read(_db, "vccs_config");
        $jacocoInit[673] = true;
        if (!_infoVccsConfig.equals(_existingVccsConfig)) {
            $jacocoInit[674] = true;
            RoomOpenHelper.ValidationResult validationResult32 = new RoomOpenHelper.ValidationResult(false, "vccs_config(com.alnolix.ingp.seafconfdb.room.entity.VccsConfigEntity).\n"
                    + " Expected:\n" + _infoVccsConfig + "\n"
                    + " Found:\n" + _existingVccsConfig);
            $jacocoInit[675] = true;
            return validationResult32;
        }
        // discover_config: 13 columns. All fields after aid_index are nullable TEXT.
        final HashMap<String, TableInfo.Column> _columnsDiscoverConfig = new HashMap<String, TableInfo.Column>(13);
        $jacocoInit[676] = true;
        _columnsDiscoverConfig.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[677] = true;
        _columnsDiscoverConfig.put("index", new TableInfo.Column("index", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[678] = true;
        _columnsDiscoverConfig.put("merchant_id", new TableInfo.Column("merchant_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[679] = true;
        _columnsDiscoverConfig.put("aid_index", new TableInfo.Column("aid_index", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[680] = true;
        _columnsDiscoverConfig.put("terminal_transaction_qualifier", new TableInfo.Column("terminal_transaction_qualifier", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[681] = true;
        // reader_configuration_parameters is the long form of the name. amex_contactless_config
        // expects reader_config_parameters for its similar column, so a query spanning both tables
        // needs both names.
        _columnsDiscoverConfig.put("reader_configuration_parameters", new TableInfo.Column("reader_configuration_parameters", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[682] = true;
        _columnsDiscoverConfig.put("emv_terminal_capabilities", new TableInfo.Column("emv_terminal_capabilities", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[683] = true;
        _columnsDiscoverConfig.put("emv_add_terminal_capabilities", new TableInfo.Column("emv_add_terminal_capabilities", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[684] = true;
        _columnsDiscoverConfig.put("emv_app_version", new TableInfo.Column("emv_app_version", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[685] = true;
        _columnsDiscoverConfig.put("emv_tac_default", new TableInfo.Column("emv_tac_default", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[686] = true;
        _columnsDiscoverConfig.put("emv_tac_denial", new TableInfo.Column("emv_tac_denial", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[687] = true;
        _columnsDiscoverConfig.put("emv_tac_online", new TableInfo.Column("emv_tac_online", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[688] = true;
        // The full issuer_script_use_on_waitcard spelling is used here, while
        // amex_contactless_config expects issscript_use_on_waitcard. Each block must keep its own
        // name.
        _columnsDiscoverConfig.put("issuer_script_use_on_waitcard", new TableInfo.Column("issuer_script_use_on_waitcard", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[689] = true;
        final HashSet<TableInfo.ForeignKey> _foreignKeysDiscoverConfig = new HashSet<TableInfo.ForeignKey>(0);
        $jacocoInit[690] = true;
        final HashSet<TableInfo.Index> _indicesDiscoverConfig = new HashSet<TableInfo.Index>(0);
        $jacocoInit[691] = true;
        final TableInfo _infoDiscoverConfig = new TableInfo("discover_config", _columnsDiscoverConfig, _foreignKeysDiscoverConfig, _indicesDiscoverConfig);
        $jacocoInit[692] = true;
        final TableInfo _existingDiscoverConfig = TableInfo.read(_db, "discover_config");
        $jacocoInit[693] = true;
        if (!_infoDiscoverConfig.equals(_existingDiscoverConfig)) {
            $jacocoInit[694] = true;
            RoomOpenHelper.ValidationResult validationResult33 = new RoomOpenHelper.ValidationResult(false, "discover_config(com.alnolix.ingp.seafconfdb.room.entity.DiscoverConfigEntity).\n"
                    + " Expected:\n" + _infoDiscoverConfig + "\n"
                    + " Found:\n" + _existingDiscoverConfig);
            $jacocoInit[695] = true;
            return validationResult33;
        }
        // amex_contactless_config: 17 columns, matching the capacity.
        final HashMap<String, TableInfo.Column> _columnsAmexContactlessConfig = new HashMap<String, TableInfo.Column>(17);
        $jacocoInit[696] = true;
        _columnsAmexContactlessConfig.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[697] = true;
        _columnsAmexContactlessConfig.put("index", new TableInfo.Column("index", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[698] = true;
        _columnsAmexContactlessConfig.put("merchant_id", new TableInfo.Column("merchant_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[699] = true;
        _columnsAmexContactlessConfig.put("aid_index", new TableInfo.Column("aid_index", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[700] = true;
        // This table uses the name ep_aid_options, where the paywave, paypass, quickpass and
        // jspeedy tables use aid_options.
        _columnsAmexContactlessConfig.put("ep_aid_options", new TableInfo.Column("ep_aid_options", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[701] = true;
        _columnsAmexContactlessConfig.put("terminal_transaction_qualifier", new TableInfo.Column("terminal_transaction_qualifier", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[702] = true;
        _columnsAmexContactlessConfig.put("reader_config_parameters", new TableInfo.Column("reader_config_parameters", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[703] = true;
        _columnsAmexContactlessConfig.put("emv_terminal_capabilities", new TableInfo.Column("emv_terminal_capabilities", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[704] = true;
        _columnsAmexContactlessConfig.put("cless_reader_capabilites", new TableInfo.Column("cless_reader_capabilites", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[705] = true;
        _columnsAmexContactlessConfig.put("enhanced_cless_reader_capabilites", new TableInfo.Column("enhanced_cless_reader_capabilites", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[706] = true;
        _columnsAmexContactlessConfig.put("unpredictable_number_range", new TableInfo.Column("unpredictable_number_range", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[707] = true;
        _columnsAmexContactlessConfig.put("emv_add_terminal_capabilities", new TableInfo.Column("emv_add_terminal_capabilities", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[708] = true;
        _columnsAmexContactlessConfig.put("emv_app_version", new TableInfo.Column("emv_app_version", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[709] = true;
        _columnsAmexContactlessConfig.put("emv_tac_default", new TableInfo.Column("emv_tac_default", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[710] = true;
        _columnsAmexContactlessConfig.put("emv_tac_denial", new TableInfo.Column("emv_tac_denial", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[711] = true;
        _columnsAmexContactlessConfig.put("emv_tac_online", new TableInfo.Column("emv_tac_online", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[712] = true;
        _columnsAmexContactlessConfig.put("issscript_use_on_waitcard", new TableInfo.Column("issscript_use_on_waitcard", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[713] = true;
        final HashSet<TableInfo.ForeignKey> _foreignKeysAmexContactlessConfig = new HashSet<TableInfo.ForeignKey>(0);
        $jacocoInit[714] = true;
        final HashSet<TableInfo.Index> _indicesAmexContactlessConfig = new HashSet<TableInfo.Index>(0);
        $jacocoInit[715] = true;
        final TableInfo _infoAmexContactlessConfig = new TableInfo("amex_contactless_config", _columnsAmexContactlessConfig, _foreignKeysAmexContactlessConfig, _indicesAmexContactlessConfig);
        $jacocoInit[716] = true;
        final TableInfo _existingAmexContactlessConfig = TableInfo.read(_db, "amex_contactless_config");
        $jacocoInit[717] = true;
        if (!_infoAmexContactlessConfig.equals(_existingAmexContactlessConfig)) {
            $jacocoInit[718] = true;
            RoomOpenHelper.ValidationResult validationResult34 = new RoomOpenHelper.ValidationResult(false, "amex_contactless_config(com.alnolix.ingp.seafconfdb.room.entity.AmexContactlessConfigEntity).\n"
                    + " Expected:\n" + _infoAmexContactlessConfig + "\n"
                    + " Found:\n" + _existingAmexContactlessConfig);
            $jacocoInit[719] = true;
            return validationResult34;
        }
        // security_config: six columns. The three *_location fields are nullable TEXT.
        final HashMap<String, TableInfo.Column> _columnsSecurityConfig = new HashMap<String, TableInfo.Column>(6);
        $jacocoInit[720] = true;
        _columnsSecurityConfig.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[721] = true;
        _columnsSecurityConfig.put("index", new TableInfo.Column("index", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[722] = true;
        _columnsSecurityConfig.put("merchant_id", new TableInfo.Column("merchant_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[723] = true;
        // The three *_location entries are nullable TEXT, so a security row may set any subset of
        // them.
        _columnsSecurityConfig.put("kek_location", new TableInfo.Column("kek_location", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[724] = true;
        _columnsSecurityConfig.put("tmk_location", new TableInfo.Column("tmk_location", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[725] = true;
        _columnsSecurityConfig.put("mac_location", new TableInfo.Column("mac_location", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[726] = true;
        final HashSet<TableInfo.ForeignKey> _foreignKeysSecurityConfig = new HashSet<TableInfo.ForeignKey>(0);
        $jacocoInit[727] = true;
        final HashSet<TableInfo.Index> _indicesSecurityConfig = new HashSet<TableInfo.Index>(0);
        $jacocoInit[728] = true;
        final TableInfo _infoSecurityConfig = new TableInfo("security_config", _columnsSecurityConfig, _foreignKeysSecurityConfig, _indicesSecurityConfig);
        $jacocoInit[729] = true;
        final TableInfo _existingSecurityConfig = TableInfo.read(_db, "security_config");
        $jacocoInit[730] = true;
        if (!_infoSecurityConfig.equals(_existingSecurityConfig)) {
            $jacocoInit[731] = true;
            RoomOpenHelper.ValidationResult validationResult35 = new RoomOpenHelper.ValidationResult(false, "security_config(com.alnolix.ingp.seafconfdb.room.entity.SecurityConfigEntity).\n"
                    + " Expected:\n" + _infoSecurityConfig + "\n"
                    + " Found:\n" + _existingSecurityConfig);
            $jacocoInit[732] = true;
            return validationResult35;
        }
        // pin_key_config: five columns, with label and pin_key_location as TEXT.
        final HashMap<String, TableInfo.Column> _columnsPinKeyConfig = new HashMap<String, TableInfo.Column>(5);
        $jacocoInit[733] = true;
        _columnsPinKeyConfig.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[734] = true;
        _columnsPinKeyConfig.put("index", new TableInfo.Column("index", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[735] = true;
        _columnsPinKeyConfig.put("merchant_id", new TableInfo.Column("merchant_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[736] = true;
        _columnsPinKeyConfig.put("label", new TableInfo.Column("label", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[737] = true;
        // pin_key_location and the label are separate nullable TEXT columns, and neither is
        // required.
        _columnsPinKeyConfig.put("pin_key_location", new TableInfo.Column("pin_key_location", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[738] = true;
        final HashSet<TableInfo.ForeignKey> _foreignKeysPinKeyConfig = new HashSet<TableInfo.ForeignKey>(0);
        $jacocoInit[739] = true;
        final HashSet<TableInfo.Index> _indicesPinKeyConfig = new HashSet<TableInfo.Index>(0);
        $jacocoInit[740] = true;
        final TableInfo _infoPinKeyConfig = new TableInfo("pin_key_config", _columnsPinKeyConfig, _foreignKeysPinKeyConfig, _indicesPinKeyConfig);
        $jacocoInit[741] = true;
        final TableInfo _existingPinKeyConfig = TableInfo.read(_db, "pin_key_config");
        $jacocoInit[742] = true;
        if (!_infoPinKeyConfig.equals(_existingPinKeyConfig)) {
            $jacocoInit[743] = true;
            RoomOpenHelper.ValidationResult validationResult36 = new RoomOpenHelper.ValidationResult(false, "pin_key_config(com.alnolix.ingp.seafconfdb.room.entity.PinKeyConfigEntity).\n"
                    + " Expected:\n" + _infoPinKeyConfig + "\n"
                    + " Found:\n" + _existingPinKeyConfig);
            $jacocoInit[744] = true;
            return validationResult36;
        }
        // key_management_config: five columns, with tmk and tmk_kcv as nullable TEXT.
        final HashMap<String, TableInfo.Column> _columnsKeyManagementConfig = new HashMap<String, TableInfo.Column>(5);
        $jacocoInit[745] = true;
        _columnsKeyManagementConfig.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[746] = true;
        _columnsKeyManagementConfig.put("index", new TableInfo.Column("index", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[747] = true;
        _columnsKeyManagementConfig.put("merchant_id", new TableInfo.Column("merchant_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[748] = true;
        // tmk and tmk_kcv are checked as nullable TEXT, so both may be NULL in a table that
        // passes.
        _columnsKeyManagementConfig.put("tmk", new TableInfo.Column("tmk", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[749] = true;
        _columnsKeyManagementConfig.put("tmk_kcv", new TableInfo.Column("tmk_kcv", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[750] = true;
        final HashSet<TableInfo.ForeignKey> _foreignKeysKeyManagementConfig = new HashSet<TableInfo.ForeignKey>(0);
        $jacocoInit[751] = true;
        final HashSet<TableInfo.Index> _indicesKeyManagementConfig = new HashSet<TableInfo.Index>(0);
        $jacocoInit[752] = true;
        final TableInfo _infoKeyManagementConfig = new TableInfo("key_management_config", _columnsKeyManagementConfig, _foreignKeysKeyManagementConfig, _indicesKeyManagementConfig);
        $jacocoInit[753] = true;
        final TableInfo _existingKeyManagementConfig = TableInfo.read(_db, "key_management_config");
        $jacocoInit[754] = true;
        if (!_infoKeyManagementConfig.equals(_existingKeyManagementConfig)) {
            $jacocoInit[755] = true;
            RoomOpenHelper.ValidationResult validationResult37 = new RoomOpenHelper.ValidationResult(false, "key_management_config(com.alnolix.ingp.seafconfdb.room.entity.KeyManagementConfigEntity).\n"
                    + " Expected:\n" + _infoKeyManagementConfig + "\n"
                    + " Found:\n" + _existingKeyManagementConfig);
            $jacocoInit[756] = true;
            return validationResult37;
        }
        // card_host is a link table with no index column, like the earlier link tables. Unlike
        // them, it requires merchant_id.
        final HashMap<String, TableInfo.Column> _columnsCardHost = new HashMap<String, TableInfo.Column>(4);
        $jacocoInit[757] = true;
        _columnsCardHost.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[758] = true;
        _columnsCardHost.put("merchant_id", new TableInfo.Column("merchant_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[759] = true;
        // card_index and host_index are both nullable, so a card_host row may name only a card,
        // only a host, or neither.
        _columnsCardHost.put("card_index", new TableInfo.Column("card_index", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[760] = true;
        _columnsCardHost.put("host_index", new TableInfo.Column("host_index", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[761] = true;
        final HashSet<TableInfo.ForeignKey> _foreignKeysCardHost = new HashSet<TableInfo.ForeignKey>(0);
        $jacocoInit[762] = true;
        final HashSet<TableInfo.Index> _indicesCardHost = new HashSet<TableInfo.Index>(0);
        $jacocoInit[763] = true;
        final TableInfo _infoCardHost = new TableInfo("card_host", _columnsCardHost, _foreignKeysCardHost, _indicesCardHost);
        $jacocoInit[764] = true;
        final TableInfo _existingCardHost = TableInfo.read(_db, "card_host");
        $jacocoInit[765] = true;
        if (!_infoCardHost.equals(_existingCardHost)) {
            $jacocoInit[766] = true;
            RoomOpenHelper.ValidationResult validationResult38 = new RoomOpenHelper.ValidationResult(false, "card_host(com.alnolix.ingp.seafconfdb.room.entity.CardHostEntity).\n"
                    + " Expected:\n" + _infoCardHost + "\n"
                    + " Found:\n" + _existingCardHost);
            $jacocoInit[767] = true;
            return validationResult38;
        }
        // card_bin_ranges has the card_host shape, with card_index and bin_range_index.
        final HashMap<String, TableInfo.Column> _columnsCardBinRanges = new HashMap<String, TableInfo.Column>(4);
        $jacocoInit[768] = true;
        _columnsCardBinRanges.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[769] = true;
        _columnsCardBinRanges.put("merchant_id", new TableInfo.Column("merchant_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[770] = true;
        _columnsCardBinRanges.put("card_index", new TableInfo.Column("card_index", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[771] = true;
        // The check looks only at the layout and never at the rows, so pairs that name ranges
        // absent from bin_ranges_config have no effect on it.
        _columnsCardBinRanges.put("bin_range_index", new TableInfo.Column("bin_range_index", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[772] = true;
        final HashSet<TableInfo.ForeignKey> _foreignKeysCardBinRanges = new HashSet<TableInfo.ForeignKey>(0);
        $jacocoInit[773] = true;
        final HashSet<TableInfo.Index> _indicesCardBinRanges = new HashSet<TableInfo.Index>(0);
        $jacocoInit[774] = true;
        final TableInfo _infoCardBinRanges = new TableInfo("card_bin_ranges", _columnsCardBinRanges, _foreignKeysCardBinRanges, _indicesCardBinRanges);
        $jacocoInit[775] = true;
        final TableInfo _existingCardBinRanges = TableInfo.read(_db, "card_bin_ranges");
        $jacocoInit[776] = true;
        if (!_infoCardBinRanges.equals(_existingCardBinRanges)) {
            $jacocoInit[777] = true;
            RoomOpenHelper.ValidationResult validationResult39 = new RoomOpenHelper.ValidationResult(false, "card_bin_ranges(com.alnolix.ingp.seafconfdb.room.entity.CardBinRangesEntity).\n"
                    + " Expected:\n" + _infoCardBinRanges + "\n"
                    + " Found:\n" + _existingCardBinRanges);
            $jacocoInit[778] = true;
            return validationResult39;
        }
        // bin_ranges_application has the same shape, with bin_range_index and application_index.
        final HashMap<String, TableInfo.Column> _columnsBinRangesApplication = new HashMap<String, TableInfo.Column>(4);
        $jacocoInit[779] = true;
        _columnsBinRangesApplication.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[780] = true;
        _columnsBinRangesApplication.put("merchant_id", new TableInfo.Column("merchant_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[781] = true;
        _columnsBinRangesApplication.put("bin_range_index", new TableInfo.Column("bin_range_index", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[782] = true;
        // application_index is the fourth and last entry. This block expects no index column, so a
        // live table that has one fails.
        _columnsBinRangesApplication.put("application_index", new TableInfo.Column("application_index", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[783] = true;
        final HashSet<TableInfo.ForeignKey> _foreignKeysBinRangesApplication = new HashSet<TableInfo.ForeignKey>(0);
        $jacocoInit[784] = true;
        final HashSet<TableInfo.Index> _indicesBinRangesApplication = new HashSet<TableInfo.Index>(0);
        $jacocoInit[785] = true;
        final TableInfo _infoBinRangesApplication = new TableInfo("bin_ranges_application", _columnsBinRangesApplication, _foreignKeysBinRangesApplication, _indicesBinRangesApplication);
        $jacocoInit[786] = true;
        final TableInfo _existingBinRangesApplication = TableInfo.read(_db, "bin_ranges_application");
        $jacocoInit[787] = true;
        if (!_infoBinRangesApplication.equals(_existingBinRangesApplication)) {
            $jacocoInit[788] = true;
            RoomOpenHelper.ValidationResult validationResult40 = new RoomOpenHelper.ValidationResult(false, "bin_ranges_application(com.alnolix.ingp.seafconfdb.room.entity.BinRangesApplicationEntity).\n"
                    + " Expected:\n" + _infoBinRangesApplication + "\n"
                    + " Found:\n" + _existingBinRangesApplication);
            $jacocoInit[789] = true;
            return validationResult40;
        }
        // This table and the eight after it, through amex_currency, share one shape: id,
        // merchant_id NOT NULL, one nullable INTEGER *_index column and a nullable currency_index.
        // No foreign key ties these columns to other tables.
        final HashMap<String, TableInfo.Column> _columnsHostCurrency = new HashMap<String, TableInfo.Column>(4);
        $jacocoInit[790] = true;
        _columnsHostCurrency.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[791] = true;
        _columnsHostCurrency.put("merchant_id", new TableInfo.Column("merchant_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[792] = true;
        _columnsHostCurrency.put("host_index", new TableInfo.Column("host_index", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[793] = true;
        _columnsHostCurrency.put("currency_index", new TableInfo.Column("currency_index", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[794] = true;
        final HashSet<TableInfo.ForeignKey> _foreignKeysHostCurrency = new HashSet<TableInfo.ForeignKey>(0);
        $jacocoInit[795] = true;
        final HashSet<TableInfo.Index> _indicesHostCurrency = new HashSet<TableInfo.Index>(0);
        $jacocoInit[796] = true;
        final TableInfo _infoHostCurrency = new TableInfo("host_currency", _columnsHostCurrency, _foreignKeysHostCurrency, _indicesHostCurrency);
        $jacocoInit[797] = true;
        final TableInfo _existingHostCurrency = TableInfo.read(_db, "host_currency");
        $jacocoInit[798] = true;
        if (!_infoHostCurrency.equals(_existingHostCurrency)) {
            $jacocoInit[799] = true;
            // host_currency's failure message names HostCurrencyEntity. The eight currency link
            // blocks after it repeat the same four entries and change only the table name, the
            // first index column and the entity name.
            RoomOpenHelper.ValidationResult validationResult41 = new RoomOpenHelper.ValidationResult(false, "host_currency(com.alnolix.ingp.seafconfdb.room.entity.HostCurrencyEntity).\n"
                    + " Expected:\n" + _infoHostCurrency + "\n"
                    + " Found:\n" + _existingHostCurrency);
            $jacocoInit[800] = true;
            return validationResult41;
        }
        // The first index column here is emv_aid_index, which is separate from the aid_index
        // columns of the kernel config tables. The map key must match that name.
        final HashMap<String, TableInfo.Column> _columnsEmvAidCurrency = new HashMap<String, TableInfo.Column>(4);
        $jacocoInit[801] = true;
        _columnsEmvAidCurrency.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[802] = true;
        _columnsEmvAidCurrency.put("merchant_id", new TableInfo.Column("merchant_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[803] = true;
        _columnsEmvAidCurrency.put("emv_aid_index", new TableInfo.Column("emv_aid_index", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[804] = true;
        _columnsEmvAidCurrency.put("currency_index", new TableInfo.Column("currency_index", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[805] = true;
        final HashSet<TableInfo.ForeignKey> _foreignKeysEmvAidCurrency = new HashSet<TableInfo.ForeignKey>(0);
        $jacocoInit[806] = true;
        final HashSet<TableInfo.Index> _indicesEmvAidCurrency = new HashSet<TableInfo.Index>(0);
        $jacocoInit[807] = true;
        final TableInfo _infoEmvAidCurrency = new TableInfo("emv_aid_currency", _columnsEmvAidCurrency, _foreignKeysEmvAidCurrency, _indicesEmvAidCurrency);
        $jacocoInit[808] = true;
        final TableInfo _existingEmvAidCurrency = TableInfo.read(_db, "emv_aid_currency");
        $jacocoInit[809] = true;
        if (!_infoEmvAidCurrency.equals(_existingEmvAidCurrency)) {
            $jacocoInit[810] = true;
            RoomOpenHelper.ValidationResult validationResult42 = new RoomOpenHelper.ValidationResult(false, "emv_aid_currency(com.alnolix.ingp.seafconfdb.room.entity.EmvAidCurrencyEntity).\n"
                    + " Expected:\n" + _infoEmvAidCurrency + "\n"
                    + " Found:\n" + _existingEmvAidCurrency);
            $jacocoInit[811] = true;
            return validationResult42;
        }
        // Slots 812 to 822 belong to this block. A failure at paywave_currency leaves 821 and 822
        // set, and no slot from 823 on.
        final HashMap<String, TableInfo.Column> _columnsPaywaveCurrency = new HashMap<String, TableInfo.Column>(4);
        $jacocoInit[812] = true;
        _columnsPaywaveCurrency.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[813] = true;
        _columnsPaywaveCurrency.put("merchant_id", new TableInfo.Column("merchant_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[814] = true;
        _columnsPaywaveCurrency.put("paywave_index", new TableInfo.Column("paywave_index", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[815] = true;
        _columnsPaywaveCurrency.put("currency_index", new TableInfo.Column("currency_index", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[816] = true;
        final HashSet<TableInfo.ForeignKey> _foreignKeysPaywaveCurrency = new HashSet<TableInfo.ForeignKey>(0);
        $jacocoInit[817] = true;
        final HashSet<TableInfo.Index> _indicesPaywaveCurrency = new HashSet<TableInfo.Index>(0);
        $jacocoInit[818] = true;
        final TableInfo _infoPaywaveCurrency = new TableInfo("paywave_currency", _columnsPaywaveCurrency, _foreignKeysPaywaveCurrency, _indicesPaywaveCurrency);
        $jacocoInit[819] = true;
        final TableInfo _existingPaywaveCurrency = TableInfo.read(_db, "paywave_currency");
        $jacocoInit[820] = true;
        if (!_infoPaywaveCurrency.equals(_existingPaywaveCurrency)) {
            $jacocoInit[821] = true;
            RoomOpenHelper.ValidationResult validationResult43 = new RoomOpenHelper.ValidationResult(false, "paywave_currency(com.alnolix.ingp.seafconfdb.room.entity.PaywaveCurrencyEntity).\n"
                    + " Expected:\n" + _infoPaywaveCurrency + "\n"
                    + " Found:\n" + _existingPaywaveCurrency);
            $jacocoInit[822] = true;
            return validationResult43;
        }
        // The expected layout has no index column, so a live table under this name that copied
        // paypass_config's layout fails here.
        final HashMap<String, TableInfo.Column> _columnsPaypassCurrency = new HashMap<String, TableInfo.Column>(4);
        $jacocoInit[823] = true;
        _columnsPaypassCurrency.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[824] = true;
        _columnsPaypassCurrency.put("merchant_id", new TableInfo.Column("merchant_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[825] = true;
        _columnsPaypassCurrency.put("paypass_index", new TableInfo.Column("paypass_index", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[826] = true;
        _columnsPaypassCurrency.put("currency_index", new TableInfo.Column("currency_index", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[827] = true;
        final HashSet<TableInfo.ForeignKey> _foreignKeysPaypassCurrency = new HashSet<TableInfo.ForeignKey>(0);
        $jacocoInit[828] = true;
        final HashSet<TableInfo.Index> _indicesPaypassCurrency = new HashSet<TableInfo.Index>(0);
        $jacocoInit[829] = true;
        final TableInfo _infoPaypassCurrency = new TableInfo("paypass_currency", _columnsPaypassCurrency, _foreignKeysPaypassCurrency, _indicesPaypassCurrency);
        $jacocoInit[830] = true;
        final TableInfo _existingPaypassCurrency = TableInfo.read(_db, "paypass_currency");
        $jacocoInit[831] = true;
        if (!_infoPaypassCurrency.equals(_existingPaypassCurrency)) {
            $jacocoInit[832] = true;
            RoomOpenHelper.ValidationResult validationResult44 = new RoomOpenHelper.ValidationResult(false, "paypass_currency(com.alnolix.ingp.seafconfdb.room.entity.PaypassCurrencyEntity).\n"
                    + " Expected:\n" + _infoPaypassCurrency + "\n"
                    + " Found:\n" + _existingPaypassCurrency);
            $jacocoInit[833] = true;
            return validationResult44;
        }
        // A table that exists in the live database but is not listed in this method is never read,
        // so an extra table beside these 49 does not make validation fail.
        final HashMap<String, TableInfo.Column> _columnsQuickpassCurrency = new HashMap<String, TableInfo.Column>(4);
        $jacocoInit[834] = true;
        _columnsQuickpassCurrency.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[835] = true;
        _columnsQuickpassCurrency.put("merchant_id", new TableInfo.Column("merchant_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[836] = true;
        _columnsQuickpassCurrency.put("quickpass_index", new TableInfo.Column("quickpass_index", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[837] = true;
        _columnsQuickpassCurrency.put("currency_index", new TableInfo.Column("currency_index", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[838] = true;
        final HashSet<TableInfo.ForeignKey> _foreignKeysQuickpassCurrency = new HashSet<TableInfo.ForeignKey>(0);
        $jacocoInit[839] = true;
        final HashSet<TableInfo.Index> _indicesQuickpassCurrency = new HashSet<TableInfo.Index>(0);
        $jacocoInit[840] = true;
        final TableInfo _infoQuickpassCurrency = new TableInfo("quickpass_currency", _columnsQuickpassCurrency, _foreignKeysQuickpassCurrency, _indicesQuickpassCurrency);
        $jacocoInit[841] = true;
        final TableInfo _existingQuickpassCurrency = TableInfo.read(_db, "quickpass_currency");
        $jacocoInit[842] = true;
        if (!_infoQuickpassCurrency.equals(_existingQuickpassCurrency)) {
            $jacocoInit[843] = true;
            RoomOpenHelper.ValidationResult validationResult45 = new RoomOpenHelper.ValidationResult(false, "quickpass_currency(com.alnolix.ingp.seafconfdb.room.entity.QuickpassCurrencyEntity).\n"
                    + " Expected:\n" + _infoQuickpassCurrency + "\n"
                    + " Found:\n" + _existingQuickpassCurrency);
            $jacocoInit[844] = true;
            return validationResult45;
        }
        // If the table's jspeedy_index column is renamed without renaming this key, the column
        // maps differ and validation stops at this table.
        final HashMap<String, TableInfo.Column> _columnsJspeedyCurrency = new HashMap<String, TableInfo.Column>(4);
        $jacocoInit[845] = true;
        _columnsJspeedyCurrency.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[846] = true;
        _columnsJspeedyCurrency.put("merchant_id", new TableInfo.Column("merchant_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[847] = true;
        _columnsJspeedyCurrency.put("jspeedy_index", new TableInfo.Column("jspeedy_index", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[848] = true;
        _columnsJspeedyCurrency.put("currency_index", new TableInfo.Column("currency_index", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[849] = true;
        final HashSet<TableInfo.ForeignKey> _foreignKeysJspeedyCurrency = new HashSet<TableInfo.ForeignKey>(0);
        $jacocoInit[850] = true;
        final HashSet<TableInfo.Index> _indicesJspeedyCurrency = new HashSet<TableInfo.Index>(0);
        $jacocoInit[851] = true;
        final TableInfo _infoJspeedyCurrency = new TableInfo("jspeedy_currency", _columnsJspeedyCurrency, _foreignKeysJspeedyCurrency, _indicesJspeedyCurrency);
        $jacocoInit[852] = true;
        final TableInfo _existingJspeedyCurrency = TableInfo.read(_db, "jspeedy_currency");
        $jacocoInit[853] = true;
        if (!_infoJspeedyCurrency.equals(_existingJspeedyCurrency)) {
            $jacocoInit[854] = true;
            RoomOpenHelper.ValidationResult validationResult46 = new RoomOpenHelper.ValidationResult(false, "jspeedy_currency(com.alnolix.ingp.seafconfdb.room.entity.JspeedyCurrencyEntity).\n"
                    + " Expected:\n" + _infoJspeedyCurrency + "\n"
                    + " Found:\n" + _existingJspeedyCurrency);
            $jacocoInit[855] = true;
            return validationResult46;
        }
        // Reached only when the 46 tables before it have all matched. Its failure message names
        // VccsCurrencyEntity.
        final HashMap<String, TableInfo.Column> _columnsVccsCurrency = new HashMap<String, TableInfo.Column>(4);
        $jacocoInit[856] = true;
        _columnsVccsCurrency.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[857] = true;
        _columnsVccsCurrency.put("merchant_id", new TableInfo.Column("merchant_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[858] = true;
        _columnsVccsCurrency.put("vccs_index", new TableInfo.Column("vccs_index", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[859] = true;
        _columnsVccsCurrency.put("currency_index", new TableInfo.Column("currency_index", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[860] = true;
        final HashSet<TableInfo.ForeignKey> _foreignKeysVccsCurrency = new HashSet<TableInfo.ForeignKey>(0);
        $jacocoInit[861] = true;
        final HashSet<TableInfo.Index> _indicesVccsCurrency = new HashSet<TableInfo.Index>(0);
        $jacocoInit[862] = true;
        final TableInfo _infoVccsCurrency = new TableInfo("vccs_currency", _columnsVccsCurrency, _foreignKeysVccsCurrency, _indicesVccsCurrency);
        $jacocoInit[863] = true;
        final TableInfo _existingVccsCurrency = TableInfo.read(_db, "vccs_currency");
        $jacocoInit[864] = true;
        if (!_infoVccsCurrency.equals(_existingVccsCurrency)) {
            $jacocoInit[865] = true;
            RoomOpenHelper.ValidationResult validationResult47 = new RoomOpenHelper.ValidationResult(false, "vccs_currency(com.alnolix.ingp.seafconfdb.room.entity.VccsCurrencyEntity).\n"
                    + " Expected:\n" + _infoVccsCurrency + "\n"
                    + " Found:\n" + _existingVccsCurrency);
            $jacocoInit[866] = true;
            return validationResult47;
        }
        // discover_currency is checked 48th, so only amex_currency remains after it.
        final HashMap<String, TableInfo.Column> _columnsDiscoverCurrency = new HashMap<String, TableInfo.Column>(4);
        $jacocoInit[867] = true;
        _columnsDiscoverCurrency.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[868] = true;
        _columnsDiscoverCurrency.put("merchant_id", new TableInfo.Column("merchant_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[869] = true;
        _columnsDiscoverCurrency.put("discover_index", new TableInfo.Column("discover_index", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[870] = true;
        _columnsDiscoverCurrency.put("currency_index", new TableInfo.Column("currency_index", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[871] = true;
        final HashSet<TableInfo.ForeignKey> _foreignKeysDiscoverCurrency = new HashSet<TableInfo.ForeignKey>(0);
        $jacocoInit[872] = true;
        final HashSet<TableInfo.Index> _indicesDiscoverCurrency = new HashSet<TableInfo.Index>(0);
        $jacocoInit[873] = true;
        final TableInfo _infoDiscoverCurrency = new TableInfo("discover_currency", _columnsDiscoverCurrency, _foreignKeysDiscoverCurrency, _indicesDiscoverCurrency);
        $jacocoInit[874] = true;
        final TableInfo _existingDiscoverCurrency = TableInfo.read(_db, "discover_currency");
        $jacocoInit[875] = true;
        if (!_infoDiscoverCurrency.equals(_existingDiscoverCurrency)) {
            $jacocoInit[876] = true;
            RoomOpenHelper.ValidationResult validationResult48 = new RoomOpenHelper.ValidationResult(false, "discover_currency(com.alnolix.ingp.seafconfdb.room.entity.DiscoverCurrencyEntity).\n"
                    + " Expected:\n" + _infoDiscoverCurrency + "\n"
                    + " Found:\n" + _existingDiscoverCurrency);
            $jacocoInit[877] = true;
            return validationResult48;
        }
        // amex_currency is the last table checked. If it matches, control reaches the passing
        // result below with slots 878 to 886 set and 887 and 888 left false.
        final HashMap<String, TableInfo.Column> _columnsAmexCurrency = new HashMap<String, TableInfo.Column>(4);
        $jacocoInit[878] = true;
        _columnsAmexCurrency.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[879] = true;
        _columnsAmexCurrency.put("merchant_id", new TableInfo.Column("merchant_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[880] = true;
        _columnsAmexCurrency.put("amex_index", new TableInfo.Column("amex_index", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[881] = true;
        _columnsAmexCurrency.put("currency_index", new TableInfo.Column("currency_index", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        $jacocoInit[882] = true;
        final HashSet<TableInfo.ForeignKey> _foreignKeysAmexCurrency = new HashSet<TableInfo.ForeignKey>(0);
        $jacocoInit[883] = true;
        final HashSet<TableInfo.Index> _indicesAmexCurrency = new HashSet<TableInfo.Index>(0);
        $jacocoInit[884] = true;
        final TableInfo _infoAmexCurrency = new TableInfo("amex_currency", _columnsAmexCurrency, _foreignKeysAmexCurrency, _indicesAmexCurrency);
        $jacocoInit[885] = true;
        final TableInfo _existingAmexCurrency = TableInfo.read(_db, "amex_currency");
        $jacocoInit[886] = true;
        if (!_infoAmexCurrency.equals(_existingAmexCurrency)) {
            $jacocoInit[887] = true;
            RoomOpenHelper.ValidationResult validationResult49 = new RoomOpenHelper.ValidationResult(false, "amex_currency(com.alnolix.ingp.seafconfdb.room.entity.AmexCurrencyEntity).\n"
                    + " Expected:\n" + _infoAmexCurrency + "\n"
                    + " Found:\n" + _existingAmexCurrency);
            $jacocoInit[888] = true;
            return validationResult49;
        }
        // Reached only when all 49 tables match. No message is needed on success, hence null.
        RoomOpenHelper.ValidationResult validationResult50 = new RoomOpenHelper.ValidationResult(true, null);
        $jacocoInit[889] = true;
        return validationResult50;
    }

    /**
     * Returns the shared probe array, fetching it on first use and reusing it afterwards.
     */
    private static boolean[] $jacocoInit() {
        // The static field is read once into a local, so the null check and the returned value use
        // the same reference even if another thread assigns the field meanwhile.
        boolean[] zArr = $jacocoData;
        if (zArr == null) {
            // 890 is the number of probe slots. Every index written in this class must stay below
            // it; the highest written here is 889. The id and class name together identify this
            // probe set to the coverage runtime.
            zArr = Offline.getProbes(-1479885850122364010L, "com/alnolix/ingp/seafconfdb/room/ConfigDatabase_Impl$1", 890);
            // The fetched array is kept in the static field, so later calls from any instance skip
            // the fetch and write into the same slots.
            $jacocoData = zArr;
        }
        return zArr;
    }
}
