package com.alnolix.printkit.config

/**
 * Data class representing the masks used for card printing.
 *
 * @property issuerIndex The issuer index value of the card.
 * @property panMaskForMerchantReceipt The merchant receipt masking to be applied on the primary account number of the card.
 * @property panMaskForCustomerReceipt The customer receipt masking to be applied on the primary account number of the card.
 * @property panMaskForBankReceipt The bank receipt masking to be applied on the primary account number of the card.
 * @property expiryDateForMerchantReceipt The merchant receipt masking to be applied on the expiry date of the card.
 * @property expiryDateForCustomerReceipt The customer receipt masking to be applied on the expiry date of the card.
 * @property expiryDateForBankReceipt The bank receipt masking to be applied on the expiry date of the card.
 */
data class MaskPrintingConfig(
    val issuerIndex: Long?,
    val panMaskForMerchantReceipt: String?,
    val panMaskForCustomerReceipt: String?,
    val panMaskForBankReceipt: String?,
    val expiryDateForMerchantReceipt: String?,
    val expiryDateForCustomerReceipt: String?,
    val expiryDateForBankReceipt: String?
)
