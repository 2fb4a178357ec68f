/*
 * Maps a host transaction onto the UI kit's transaction display details.
 */
package com.alnolix.workflow.types

import com.alnolix.ingp.hostp.Transaction
import com.alnolix.ingp.uikit.TransactionInfo

fun Transaction.toUiKitTransactionInfo(maskedPan: String?): TransactionInfo {

    // A supplied masked PAN takes precedence. The raw primary account number value is used only
    // when the masked PAN is null.
    return TransactionInfo(
        transactionType = transactionType,
        cardNumber = maskedPan ?: primaryAccountNumber?.value,
        amount = amountAuthorizedNumeric,
        tip = amountOtherNumeric,
        invoiceNumber = invoiceNumber.toString(),
        approveCode = authorisationCode
    )
}
