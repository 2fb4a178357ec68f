package com.alnolix.ingp.seafconfdb.room.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.alnolix.ingp.seafconfdb.record.VccsConfigRecord

@Entity(tableName = VccsConfigEntity.TABLE_NAME)
data class VccsConfigEntity(
    @PrimaryKey(autoGenerate = true)
    var id: Long = 0,

    override var index: Long = 0L,

    @ColumnInfo(name = "merchant_id")
    var merchantId: Long = 0L,

    @ColumnInfo(name = TAG_AID_INDEX)
    override var aidIndex: Long? = null,

    @ColumnInfo(name = TAG_POS_IMPL_OPTION)
    override var posImplOption: String? = null,

    @ColumnInfo(name = TAG_KERNEL_CAPABILITIES)
    override var kernelCapabilities: String? = null,

    @ColumnInfo(name = TAG_EMV_APP_VERSION)
    override var emvAppVersion: String? = null,

    @ColumnInfo(name = TAG_EMV_TAC_DEFAULT)
    override var emvTacDefault: String? = null,

    @ColumnInfo(name = TAG_EMV_TAC_DENIAL)
    override var emvTacDenial: String? = null,

    @ColumnInfo(name = TAG_EMV_TAC_ONLINE)
    override var emvTacOnline: String? = null,

    @ColumnInfo(name = TAG_PRE_PROCESS_INDICATORS)
    override var preProcessIndicators: String? = null,

    @ColumnInfo(name = TAG_ADDITIONAL_TOL)
    override var additionalTol: String? = null,

    @ColumnInfo(name = TAG_MADATORY_TOL)
    override var madatoryTol: String? = null,

    @ColumnInfo(name = TAG_AUTH_TXN_DATA_TOL)
    override var authTxnDataTol: String? = null,

    @ColumnInfo(name = TAG_TERMINAL_TRANSACTION_DATA)
    override var terminalTransactionData: String? = null
) : VccsConfigRecord {
    /**
     * These names must be const vals because ColumnInfo and Entity take them as annotation
     * arguments, which have to be compile-time constants.
     */
    companion object {
        const val TABLE_NAME = "vccs_config"

        const val TAG_REF_CURRENCYCONFIG = "RefCurrencyConfig"
        const val TAG_CURRENCY_INDEX = "currency_index"
        const val TAG_POS_IMPL_OPTION = "pos_impl_option"
        const val TAG_KERNEL_CAPABILITIES = "kernel_capabilities"
        const val TAG_EMV_APP_VERSION = "emv_app_version"
        const val TAG_EMV_TAC_DEFAULT = "emv_tac_default"
        const val TAG_EMV_TAC_DENIAL = "emv_tac_denial"
        const val TAG_EMV_TAC_ONLINE = "emv_tac_online"
        const val TAG_PRE_PROCESS_INDICATORS = "pre_process_indicators"
        const val TAG_ADDITIONAL_TOL = "additional_tol"
        const val TAG_MADATORY_TOL = "madatory_tol"
        const val TAG_AUTH_TXN_DATA_TOL = "auth_txn_data_tol"
        const val TAG_TERMINAL_TRANSACTION_DATA = "terminal_transaction_data"
        /**
         * This column maps to aidIndex, the only record field typed Long rather than String.
         */
        const val TAG_AID_INDEX = "aid_index"
    }
}
