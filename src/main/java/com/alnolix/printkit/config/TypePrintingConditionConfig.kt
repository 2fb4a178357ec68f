package com.alnolix.printkit.config

/**
 * Class representing the specific printing condition. This class hold the information of the type(s) of receipt
 * can be printed during a financial transaction.
 *
 * @property isPrintMerchantReceipt Define whether the Merchant receipt must be printed.
 * @property isPrintCustomerReceipt Define whether the Customer receipt must be printed.
 * @property isPrintBankReceipt Define whether the Bank receipt must be printed.
 */
data class TypePrintingConditionConfig(
    val isPrintMerchantReceipt: Boolean,
    val isPrintCustomerReceipt: Boolean,
    val isPrintBankReceipt: Boolean
)
