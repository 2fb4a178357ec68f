/*
 * Maps one issuer's PAN-mask and expiry-date text settings to a row of the Room table
 * issuer_config, with one setting for display and one each for the merchant, customer and bank
 * receipts. The class implements IssuerConfigRecord, so callers can read these values through that
 * interface while Room fills the mutable properties. The merchant_id column is stored as a plain
 * value, with no foreign key declared here.
 */
package com.alnolix.ingp.seafconfdb.room.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.alnolix.ingp.seafconfdb.record.IssuerConfigRecord

@Entity(tableName = IssuerConfigEntity.TABLE_NAME)
data class IssuerConfigEntity(
    @PrimaryKey(autoGenerate = true)
    var id: Long = 0,
    override var index: Long = 0L,
    @ColumnInfo(name = "merchant_id")
    var merchantId: Long = 0,
    @ColumnInfo(name = TAG_LABEL)
    override var label: String? = null,
    @ColumnInfo(name = TAG_PAN_MASK_DISPLAY)
    override var panMaskDisplay: String? = null,
    @ColumnInfo(name = TAG_PAN_MASK_FOR_MERCHANT_RECEIPT)
    override var panMaskForMerchantReceipt: String? = null,
    @ColumnInfo(name = TAG_PAN_MASK_FOR_CUSTOMER_RECEIPT)
    override var panMaskForCustomerReceipt: String? = null,
    @ColumnInfo(name = TAG_PAN_MASK_FOR_BANK_RECEIPT)
    override var panMaskForBankReceipt: String? = null,
    @ColumnInfo(name = TAG_EXPIRY_DATA_FOR_DISPLAY)
    override var expiryDataForDisplay: String? = null,
    @ColumnInfo(name = TAG_EXPIRY_DATA_FOR_MERCHANT_RECEIPT)
    override var expiryDataForMerchantReceipt: String? = null,
    @ColumnInfo(name = TAG_EXPIRY_DATA_FOR_CUSTOMER_RECEIPT)
    override var expiryDataForCustomerReceipt: String? = null,
    @ColumnInfo(name = TAG_EXPIRY_DATA_FOR_BANK_RECEIPT)
    override var expiryDataForBankReceipt: String? = null
) : IssuerConfigRecord {
    /**
     * These values must stay const because the annotations above read them at compile time.
     * Changing any of them renames a table or column and so changes the stored schema.
     */
    companion object {
        const val TABLE_NAME = "issuer_config"
        const val TAG_LABEL = "label"
        const val TAG_PAN_MASK_DISPLAY = "pan_mask_display"
        const val TAG_PAN_MASK_FOR_MERCHANT_RECEIPT = "pan_mask_for_merchant_receipt"
        const val TAG_PAN_MASK_FOR_CUSTOMER_RECEIPT = "pan_mask_for_customer_receipt"
        const val TAG_PAN_MASK_FOR_BANK_RECEIPT = "pan_mask_for_bank_receipt"
        const val TAG_EXPIRY_DATA_FOR_DISPLAY = "expiry_data_for_display"
        const val TAG_EXPIRY_DATA_FOR_MERCHANT_RECEIPT = "expiry_data_for_merchant_receipt"
        const val TAG_EXPIRY_DATA_FOR_CUSTOMER_RECEIPT = "expiry_data_for_customer_receipt"
        const val TAG_EXPIRY_DATA_FOR_BANK_RECEIPT = "expiry_data_for_bank_receipt"
    }
}
