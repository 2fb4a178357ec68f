/*
 * Checks whether a tip adjustment may proceed: the tip's size against the original amount and a
 * ceiling, the invoice number's format, the transaction type and how often the transaction was
 * already adjusted; the functions share no state.
 */
package com.alnolix.seafworkflow.transactionlogic.steps.tipadjustment

import android.text.TextUtils
import com.alnolix.ingp.hostp.Transaction
import com.alnolix.ingp.hostp.termapp.pdu.ExtendedData
import com.alnolix.ingp.types.Amount
import com.alnolix.seafworkflow.types.TransactionType

fun isValidTipAmount(
    tipAmount: Amount,
    tipAdjustMaxVariance: Int,
    originalAmount: Amount,
    maximumAmount: Long
): Boolean {
    // The variance is a percent of the original, truncated by integer division: original 1000 and
    // variance 20 give a limit of 200, and a tip of 200 then passes only if 1200 is within
    // maximumAmount.
    return if (tipAmount.value > originalAmount.value * tipAdjustMaxVariance / 100) {
        false
    } else tipAmount.value + originalAmount.value <= maximumAmount
}

fun isValidInvoiceNumber(invoiceNumber: String):Boolean {
    return (invoiceNumber.isNotEmpty() && TextUtils.isDigitsOnly(invoiceNumber))
}

fun isAllowTipAdjust(transactionTypeName: String):Boolean {
    return (transactionTypeName == TransactionType.SALE.name ||
            transactionTypeName == TransactionType.OFFLINE_SALE.name ||
            transactionTypeName == TransactionType.TIP_ADJUSTMENT.name)
}

fun isMaxNumberOfTipAdjust(transaction: Transaction, tipAdjustMaxTime: Int): Boolean {
    val extData = transaction.extData as? ExtendedData ?: return false
    // A counter at or past tipAdjustMaxTime returns true. A transaction
    // without ExtendedData counts as not at the limit.
    return extData.tipAdjustedCounter >= tipAdjustMaxTime
}
