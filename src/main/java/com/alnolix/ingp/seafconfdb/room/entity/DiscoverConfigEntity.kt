package com.alnolix.ingp.seafconfdb.room.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

import com.alnolix.ingp.seafconfdb.record.DiscoverConfigRecord

/**
 * Discover configuration data
 */
@Entity(tableName = DiscoverConfigEntity.TABLE_NAME)
data class DiscoverConfigEntity(
        /**
        * Unique identifier of an entity.
        */
		@PrimaryKey(autoGenerate = true) var id: Long = 0,
        /**
         * Index of a record item
         */
        override var index: Long = 0L,
        /**
        * Identifier of the associated merchant.
        */
		@ColumnInfo(name ="merchant_id") var merchantId: Long = 0L,
        /**
         * {@inheritDoc}
         */
		@ColumnInfo(name = TAG_AID_INDEX) override var aidIndex: Long? = null,
        /**
         * {@inheritDoc}
         */
		@ColumnInfo(name = TAG_TERMINAL_TRANSACTION_QUALIFIER) override var terminalTransactionQualifier: String? = null,
        /**
         * {@inheritDoc}
         */
		@ColumnInfo(name = TAG_READER_CONFIGURATION_PARAMETERS) override var readerConfigurationParameters: String? = null,
        /**
         * {@inheritDoc}
         */
		@ColumnInfo(name = TAG_EMV_TERMINAL_CAPABILITIES) override var emvTerminalCapabilities: String? = null,
        /**
         * {@inheritDoc}
         */
		@ColumnInfo(name = TAG_EMV_ADD_TERMINAL_CAPABILITIES) override var emvAddTerminalCapabilities: String? = null,
        /**
         * {@inheritDoc}
         */
		@ColumnInfo(name = TAG_EMV_APP_VERSION) override var emvAppVersion: String? = null,
        /**
         * {@inheritDoc}
         */
		@ColumnInfo(name = TAG_EMV_TAC_DEFAULT) override var emvTacDefault: String? = null,
        /**
         * {@inheritDoc}
         */
		@ColumnInfo(name = TAG_EMV_TAC_DENIAL) override var emvTacDenial: String? = null,
        /**
         * {@inheritDoc}
         */
		@ColumnInfo(name = TAG_EMV_TAC_ONLINE) override var emvTacOnline: String? = null,
        @ColumnInfo(name = TAG_ISSUER_SCRIPT_USE_ON_WAITCARD) override var issuerScriptUseOnWaitcard: String? = null,
) : DiscoverConfigRecord {
    companion object {
        /**
         * Name of the table
         */
        const val TABLE_NAME = "discover_config"

        /**
         * Name of entity field corresponding to currency
         */
        const val TAG_REF_CURRENCYCONFIG = "RefCurrencyConfig"

		/**
         * Name of entity field corresponding to currencyIndex
         */
        const val TAG_CURRENCY_INDEX = "currency_index"

		/**
         * Name of entity field corresponding to aid
         */
        const val TAG_AID_INDEX = "aid_index"

		/**
         * Name of entity field corresponding to Terminal Transaction Qualifier
         */
        const val TAG_TERMINAL_TRANSACTION_QUALIFIER = "terminal_transaction_qualifier"

		/**
         * Name of entity field corresponding to reader configuration parameter
         */
        const val TAG_READER_CONFIGURATION_PARAMETERS = "reader_configuration_parameters"

        /**
         * Name of entity field corresponding to Emv terminal capabilities
         */
        const val TAG_EMV_TERMINAL_CAPABILITIES = "emv_terminal_capabilities"

        /**
         * Name of entity field corresponding to Emv additional terminal capabilities
         */
        const val TAG_EMV_ADD_TERMINAL_CAPABILITIES = "emv_add_terminal_capabilities"

        /**
         * Name of entity field corresponding to Emv application version
         */
        const val TAG_EMV_APP_VERSION = "emv_app_version"

        /**
         * Name of entity field corresponding to Emv TAC default
         */
        const val TAG_EMV_TAC_DEFAULT = "emv_tac_default"

        /**
         * Name of entity field corresponding to EMV terminal action code denial.
         */
        const val TAG_EMV_TAC_DENIAL = "emv_tac_denial"

        /**
         * Name of entity field corresponding to Emv TAC Online value
         */
        const val TAG_EMV_TAC_ONLINE = "emv_tac_online"

        /**
         * Name of entity field corresponding to issuer script use on waitcard
         */
        const val TAG_ISSUER_SCRIPT_USE_ON_WAITCARD = "issuer_script_use_on_waitcard"
    }
}
