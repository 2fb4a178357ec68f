/*
 * Card and transaction data for original-transaction validation; PAN block, amount, currency code,
 * merchant ID and entry mode have no defaults, while AID details, PAN sequence number, service
 * code and card expiry are optional.
 */
package com.alnolix.workflow.transactionlogic.steps.originaltransactionvalidation.io

import com.alnolix.ingp.types.Amount
import com.alnolix.ingp.types.iso7816.Aid
import com.alnolix.workflow.types.EntryMode

data class OriginalTransactionValidationInput(
    val panBlock: String,
    val panSequenceNumber: Int? = null,
    val aid: Aid? = null,
    val amount: Amount,
    val aidExpiryDate: ByteArray? = null,
    val aidVersionNumber: Long? = null,
    val auc: ByteArray? = null,
    val currencyCode: Int,
    val serviceCode:String? = null,
    val cardExpiryDate: String? = null,
    val entryMode: EntryMode?,
    val merchantId: Int,
    val isLastExistedAid: Boolean? = false
)
