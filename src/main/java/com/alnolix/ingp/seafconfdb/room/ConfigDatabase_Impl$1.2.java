package com.alnolix.ingp.seafconfdb.room;

import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;

/**
 * Room open-helper delegate for the configuration database. It creates every table of the schema
 * in one pass and records the identity hash that Room compares on later opens.
 */
class ConfigDatabase_Impl$1 extends RoomOpenHelper.Delegate {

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
    _db.execSQL(
        "CREATE TABLE IF NOT EXISTS `tle_config` (`id` INTEGER PRIMARY KEY"
            + " AUTOINCREMENT NOT NULL, `index` INTEGER NOT NULL, `label` TEXT)");
    probes[5] = true;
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
    _db.execSQL(
        "CREATE TABLE IF NOT EXISTS `application` (`id` INTEGER PRIMARY KEY"
            + " AUTOINCREMENT NOT NULL, `index` INTEGER NOT NULL, `app_name` TEXT, `app_package`"
            + " TEXT)");
    probes[9] = true;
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
    _db.execSQL(
        "CREATE TABLE IF NOT EXISTS `host_operation` (`id` INTEGER PRIMARY KEY"
            + " AUTOINCREMENT NOT NULL, `host_index` INTEGER, `operation_index` INTEGER)");
    probes[12] = true;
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
    _db.execSQL(
        "CREATE TABLE IF NOT EXISTS `host_config` (`id` INTEGER PRIMARY KEY"
            + " AUTOINCREMENT NOT NULL, `index` INTEGER NOT NULL, `merchant_id` INTEGER NOT NULL,"
            + " `label` TEXT, `host_protocol` TEXT, `acq_institution_id` TEXT, `acq_terminal_id`"
            + " TEXT, `acq_merchant_id` TEXT, `pin_key_index` INTEGER, `spec_host_index` INTEGER)");
    probes[22] = true;
    _db.execSQL(
        "CREATE TABLE IF NOT EXISTS `aid_priority_config` (`id` INTEGER PRIMARY KEY"
            + " AUTOINCREMENT NOT NULL, `index` INTEGER NOT NULL, `merchant_id` INTEGER NOT NULL,"
            + " `aid_index` INTEGER, `host_index` INTEGER, `aid_priority` TEXT)");
    probes[23] = true;
    _db.execSQL(
        "CREATE TABLE IF NOT EXISTS `issuer_config` (`id` INTEGER PRIMARY KEY"
            + " AUTOINCREMENT NOT NULL, `index` INTEGER NOT NULL, `merchant_id` INTEGER NOT NULL,"
            + " `label` TEXT, `pan_mask_display` TEXT, `pan_mask_for_merchant_receipt` TEXT,"
            + " `pan_mask_for_customer_receipt` TEXT, `pan_mask_for_bank_receipt` TEXT,"
            + " `expiry_data_for_display` TEXT, `expiry_data_for_merchant_receipt` TEXT,"
            + " `expiry_data_for_customer_receipt` TEXT, `expiry_data_for_bank_receipt` TEXT)");
    probes[24] = true;
    _db.execSQL(
        "CREATE TABLE IF NOT EXISTS `emv_global_config` (`id` INTEGER PRIMARY KEY"
            + " AUTOINCREMENT NOT NULL, `index` INTEGER NOT NULL, `merchant_id` INTEGER NOT NULL,"
            + " `emv_allow_blocked_aid` TEXT, `emv_add_terminal_capabilities` TEXT,"
            + " `emv_terminal_country_code` TEXT, `emv_terminal_type` TEXT)");
    probes[25] = true;
    _db.execSQL(
        "CREATE TABLE IF NOT EXISTS `emv_aid_config` (`id` INTEGER PRIMARY KEY"
            + " AUTOINCREMENT NOT NULL, `index` INTEGER NOT NULL, `merchant_id` INTEGER NOT NULL,"
            + " `aid_index` INTEGER, `emv_option_partial_aid_selection` TEXT, `emv_app_version`"
            + " TEXT, `emv_terminal_capabilities` TEXT, `emv_threshold_value` TEXT,"
            + " `emv_target_percentage` INTEGER, `emv_max_target_percentage` INTEGER,"
            + " `emv_tac_denial` TEXT, `emv_tac_online` TEXT, `emv_tac_default` TEXT,"
            + " `emv_default_ddol` TEXT, `emv_default_tdol` TEXT)");
    probes[26] = true;
    _db.execSQL(
        "CREATE TABLE IF NOT EXISTS `capk_config` (`id` INTEGER PRIMARY KEY"
            + " AUTOINCREMENT NOT NULL, `index` INTEGER NOT NULL, `merchant_id` INTEGER NOT NULL,"
            + " `issuer` TEXT, `rid` TEXT, `rid_index` TEXT, `exponent` TEXT, `modulus` TEXT,"
            + " `sha1` TEXT, `key_type` TEXT, `expiry_date` TEXT)");
    probes[27] = true;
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
    _db.execSQL(
        "CREATE TABLE IF NOT EXISTS `security_config` (`id` INTEGER PRIMARY KEY"
            + " AUTOINCREMENT NOT NULL, `index` INTEGER NOT NULL, `merchant_id` INTEGER NOT NULL,"
            + " `kek_location` TEXT, `tmk_location` TEXT, `mac_location` TEXT)");
    probes[35] = true;
    _db.execSQL(
        "CREATE TABLE IF NOT EXISTS `pin_key_config` (`id` INTEGER PRIMARY KEY"
            + " AUTOINCREMENT NOT NULL, `index` INTEGER NOT NULL, `merchant_id` INTEGER NOT NULL,"
            + " `label` TEXT, `pin_key_location` TEXT)");
    probes[36] = true;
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
    _db.execSQL(
        "CREATE TABLE IF NOT EXISTS `card_bin_ranges` (`id` INTEGER PRIMARY KEY"
            + " AUTOINCREMENT NOT NULL, `merchant_id` INTEGER NOT NULL, `card_index` INTEGER,"
            + " `bin_range_index` INTEGER)");
    probes[39] = true;
    _db.execSQL(
        "CREATE TABLE IF NOT EXISTS `bin_ranges_application` (`id` INTEGER PRIMARY KEY"
            + " AUTOINCREMENT NOT NULL, `merchant_id` INTEGER NOT NULL, `bin_range_index` INTEGER,"
            + " `application_index` INTEGER)");
    probes[40] = true;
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
    probes[51] = true;
  }
}
