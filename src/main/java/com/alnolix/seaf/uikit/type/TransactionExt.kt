/*
 * Sets a TransactionDetail's display name from a transaction type string by looking up a localized
 * label in the given Resources, drawing labels from two resource packages. For several types,
 * getCompleteName then appends a suffix for an in-progress void or tip adjustment. The extension
 * changes the receiver's name and returns the same instance, so calls can be chained. A null type,
 * a type with no branch, or null Resources all leave the name as an empty string.
 */
package com.alnolix.seaf.uikit.type

import android.content.res.Resources
import com.alnolix.ingp.uikit.R
import com.alnolix.ingp.uikit.impl.type.InProgressStatus
import com.alnolix.seaf.uikit.TransactionDetail

/**
 * Types without a suffix, such as SWIPE_INTO_ECOCASH or VOID_PREAUTH, show only their label even
 * while a void or adjustment is in progress.
 */
fun TransactionDetail.setDisplayNameByTransactionType(
    transactionType: String?, inProgressStatus: InProgressStatus?,
    stringProvider: Resources?
): TransactionDetail {
    // The elvis fallback keeps name non-null. If Resources is null, each getString call yields
    // null and getCompleteName passes that null through, so the name becomes "".
    this.name = (
        when (transactionType) {
            // REFUND and the other getCompleteName branches may add a suffix; the rest use the
            // bare label.
            TransactionType.REFUND -> getCompleteName(
                stringProvider?.getString(R.string.refund_transaction),
                inProgressStatus,
                stringProvider
            )
            TransactionType.SWIPE_INTO_ECOCASH -> stringProvider?.getString(com.alnolix.seaf.uikit.R.string.swipe_into_ecocash)
            TransactionType.BALANCE_INQUIRY -> stringProvider?.getString(R.string.balance_inquiry_transaction)
            TransactionType.PRE_AUTH_COMP -> getCompleteName(
                stringProvider?.getString(R.string.pre_auth_comp_transaction),
                inProgressStatus,
                stringProvider
            )
            TransactionType.RECURRING -> stringProvider?.getString(R.string.recurring_transaction)
            TransactionType.CASH -> stringProvider?.getString(R.string.cash_transaction)
            TransactionType.MOTO -> getCompleteName(
                stringProvider?.getString(R.string.moto_transaction),
                inProgressStatus,
                stringProvider
            )
            // SALE and TIP_ADJUSTMENT share the sale label, so an adjusted sale is set apart only
            // by the adjustment suffix.
            TransactionType.SALE, TransactionType.TIP_ADJUSTMENT -> getCompleteName(
                stringProvider?.getString(R.string.sale_transaction),
                inProgressStatus,
                stringProvider
            )
            TransactionType.PREAUTH -> getCompleteName(
                stringProvider?.getString(R.string.pre_auth_transaction),
                inProgressStatus,
                stringProvider
            )
            TransactionType.OFFLINE_SALE -> getCompleteName(
                stringProvider?.getString(R.string.offline_sale_transaction),
                inProgressStatus,
                stringProvider
            )
            TransactionType.PURCHASE_WITH_CASHBACK -> getCompleteName(
                stringProvider?.getString(com.alnolix.seaf.uikit.R.string.purchase_with_cashback_transaction),
                inProgressStatus,
                stringProvider
            )
            TransactionType.VOID_PREAUTH -> stringProvider?.getString(R.string.void_pre_auth_transaction)
            // Constants without a branch here, such as LOGON or VOID_SALE, fall to the else branch
            // and get an empty name.
            TransactionType.ECO_SALE -> getCompleteName(
                stringProvider?.getString(com.alnolix.seaf.uikit.R.string.eco_sale),
                inProgressStatus,
                stringProvider
            )
            else -> ""
        } ?: ""
    )
    return this
}

/**
 * Appends the in-progress void or adjustment suffix to [name], if any.
 */
private fun getCompleteName(
    name: String?,
    inProgressStatus: InProgressStatus?,
    stringProvider: Resources?
): String? {
    // A null label returns null right away, before either suffix string is read.
    name?.let {
        val voided = stringProvider?.getString(R.string.voided)
        val tipsAdjusted = stringProvider?.getString(R.string.adjusted)
        // For example, a label "Sale" with voided text "Voided" and IN_PROGRESS_VOID gives "Sale
        // Voided"; any other or null status returns "Sale".
        return when (inProgressStatus) {
            InProgressStatus.IN_PROGRESS_VOID -> "$name $voided"
            InProgressStatus.IN_PROGRESS_TIPS_ADJUSTMENT -> "$name $tipsAdjusted"
            else -> name
        }
    }
    return null
}
