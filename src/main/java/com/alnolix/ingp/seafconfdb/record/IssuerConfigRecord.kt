package com.alnolix.ingp.seafconfdb.record

/**
 * EFT ISSUER Table : Configuration settings for EFT Issuer options
 */
interface IssuerConfigRecord {

    /**
     * index is the only non-null field. Label, every PAN mask and every expiry format may be null,
     * so readers must handle an absent value.
     */
    var index: Long

    var label: String?

    /**
     * Mask to use when displaying a PAN.
     */
    var panMaskDisplay: String?

    /**
     * Mask to use when printing a PAN on the Merchant receipt.
     */
    var panMaskForMerchantReceipt: String?

    /**
     * Mask to use when printing a PAN on the Customer receipt.
     */
    var panMaskForCustomerReceipt: String?

    /**
     * Mask to use when printing a PAN on the Bank receipt.
     */
    var panMaskForBankReceipt: String?

    /**
     * Expiry date format for Display
     */
    var expiryDataForDisplay: String?

    /**
     * Expiry date format for a Merchant receipt.
     */
    var expiryDataForMerchantReceipt: String?

    /**
     * Expiry date format for a Customer receipt.
     */
    var expiryDataForCustomerReceipt: String?

    /**
     * Expiry date format for a Bank receipt.
     */
    var expiryDataForBankReceipt: String?
}
