/*
 * Side-effect-free checks that gate a tip adjustment: tip amount limits, invoice number format,
 * eligible transaction types and the count of earlier adjustments.
 */
package com.alnolix.workflow.transactionlogic.steps.tipadjustment

import android.text.TextUtils
import com.alnolix.ingp.hostp.Transaction
import com.alnolix.ingp.hostp.termapp.pdu.ExtendedData
import com.alnolix.ingp.types.Amount
import com.alnolix.workflow.types.TransactionType

fun isValidTipAmount(
    tipAmount: Amount, tipAdjustMaxVariance: Int,
    originalAmount: Amount, maximumAmount: Long
): Boolean {
    // The tip may be at most tipAdjustMaxVariance percent of the original, using integer division,
    // so an original of 1050 at 20 allows 210. The tip plus the original must also not exceed
    // maximumAmount.
    return tipAmount.value <= originalAmount.value * tipAdjustMaxVariance / 100 &&
            tipAmount.value + originalAmount.value <= maximumAmount
}

fun isValidInvoiceNumber(invoiceNumber: String): Boolean {
    return invoiceNumber.isNotEmpty() && TextUtils.isDigitsOnly(invoiceNumber)
}

fun isAllowTipAdjust(transactionTypeName: String): Boolean {
    // TIP_ADJUSTMENT is accepted, so an adjusted transaction can be adjusted again until the
    // counter limit.
    return transactionTypeName == TransactionType.SALE.name ||
            transactionTypeName == TransactionType.OFFLINE_SALE.name ||
            transactionTypeName == TransactionType.TIP_ADJUSTMENT.name
}

fun isMaxNumberOfTipAdjust(transaction: Transaction, tipAdjustMaxTime: Int): Boolean {
    val iso8583RequestPDU = transaction.extData as? ExtendedData
    return if (iso8583RequestPDU != null)
        // A transaction without ExtendedData is never treated as having reached the limit.
        iso8583RequestPDU.tipAdjustedCounter >= tipAdjustMaxTime else
        false
}
