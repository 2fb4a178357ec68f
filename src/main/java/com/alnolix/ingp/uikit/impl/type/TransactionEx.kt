/*
 * Builds a transaction detail's display name from its type string, localized through an optional
 * string provider. setDisplayNameByTransactionType picks a label for each type. For MOTO,
 * pre-auth, pre-auth completion, refund, sale, offline sale and tip adjustment, it passes that
 * label through getCompleteName. getCompleteName appends a voided or adjusted suffix according to
 * the in-progress status. Types without a label, unknown types and null input all leave the name
 * empty.
 */
package com.alnolix.ingp.uikit.impl.type

import com.alnolix.ingp.uikit.R
import com.alnolix.ingp.uikit.TransactionDetail
import com.alnolix.ingp.uikit.impl.view.locale.StringProvider
import com.alnolix.ingp.uikit.impl.view.locale.StringResources

/**
 * Mutates the receiver's name in place and returns the same instance, so calls can be chained; a
 * null provider yields an empty name in every branch.
 */
fun TransactionDetail.setDisplayNameByTransactionType(
    transactionType: String?,
    inProgressStatus: InProgressStatus?,
    stringProvider: StringProvider?
): TransactionDetail {
    return apply {
        // Matching is exact and case-sensitive on the string constants; a null or unrecognized
        // type falls to the else branch.
        when (transactionType) {
            TransactionType.BALANCE_INQUIRY -> {
                name = stringProvider?.getString("balance_inquiry_transaction", R.string.balance_inquiry_transaction) ?: ""
            }
            TransactionType.RECURRING -> {
                name = stringProvider?.getString("recurring_transaction", R.string.recurring_transaction) ?: ""
            }
            TransactionType.LOGON -> {
                // LOGON through AUTO_SETTLEMENT_CONFIG, and most void types, get an explicitly
                // empty name, the same result as the else branch.
                name = ""
            }
            TransactionType.SETTLEMENT -> {
                name = ""
            }
            TransactionType.BATCH_UPLOAD -> {
                name = ""
            }
            TransactionType.SETTLEMENT_UPLOAD_FINISHED -> {
                name = ""
            }
            TransactionType.ACCOUNT_TRANSFER -> {
                name = ""
            }
            TransactionType.AUTO_SETTLEMENT_CONFIG -> {
                name = ""
            }
            TransactionType.CASH -> {
                name = stringProvider?.getString("cash_transaction", R.string.cash_transaction) ?: ""
            }
            TransactionType.MOTO -> {
                // getCompleteName returns null only when the base label is null, so the elvis
                // turns a missing label into an empty name rather than a bare suffix.
                name = getCompleteName(stringProvider?.getString("moto_transaction", R.string.moto_transaction), inProgressStatus, stringProvider) ?: ""
            }
            TransactionType.PRE_AUTH_COMP -> {
                name = getCompleteName(stringProvider?.getString("pre_auth_comp_transaction", R.string.pre_auth_comp_transaction), inProgressStatus, stringProvider) ?: ""
            }
            TransactionType.PREAUTH -> {
                name = getCompleteName(stringProvider?.getString("pre_auth_transaction", R.string.pre_auth_transaction), inProgressStatus, stringProvider) ?: ""
            }
            TransactionType.REFUND -> {
                name = getCompleteName(stringProvider?.getString("refund_transaction", R.string.refund_transaction), inProgressStatus, stringProvider) ?: ""
            }
            TransactionType.SALE -> {
                name = getCompleteName(stringProvider?.getString("sale_transaction", R.string.sale_transaction), inProgressStatus, stringProvider) ?: ""
            }
            TransactionType.OFFLINE_SALE -> {
                name = getCompleteName(stringProvider?.getString("offline_sale_transaction", R.string.offline_sale_transaction), inProgressStatus, stringProvider) ?: ""
            }
            TransactionType.TIP_ADJUSTMENT -> {
                name = getCompleteName(stringProvider?.getString("sale_transaction", R.string.sale_transaction), inProgressStatus, stringProvider) ?: ""
            }
            TransactionType.VOID -> {
                name = ""
            }
            TransactionType.VOID_CASH -> {
                name = ""
            }
            TransactionType.VOID_MOTO -> {
                name = ""
            }
            TransactionType.VOID_PRE_AUTH_COMP -> {
                name = ""
            }
            TransactionType.VOID_PREAUTH -> {
                name = stringProvider?.getString("void_pre_auth_transaction", R.string.void_pre_auth_transaction) ?: ""
            }
            TransactionType.VOID_REFUND -> {
                name = ""
            }
            TransactionType.VOID_SALE -> {
                name = ""
            }
            TransactionType.VOID_TIP_ADJUST -> {
                name = ""
            }
            else -> name = ""
        }
    }
}

// Appends the voided or adjusted suffix while a void or tip adjustment is in progress.
private fun getCompleteName(name: String?, inProgressStatus: InProgressStatus?, stringProvider: StringProvider?): String? {
    // Returning early on a null base keeps a suffix from being appended to nothing.
    var completeName = name ?: return null
    // Both suffixes are resolved up front even when the status needs neither.
    val isVoidedSuffix = stringProvider?.getString(StringResources.VOIDED, R.string.voided)
    val isAdjustedSuffix = stringProvider?.getString(StringResources.ADJUSTED, R.string.adjusted)
    // A null status, or any status other than the two in-progress ones, leaves the name unchanged.
    // Example: base "Sale" with IN_PROGRESS_VOID and a voided suffix of "Voided" gives "Sale
    // Voided".
    inProgressStatus?.let {
        when(it) {
            InProgressStatus.IN_PROGRESS_VOID -> {
                // A single space separates base and suffix.
                completeName = StringBuilder(completeName).append(" ").append(isVoidedSuffix).toString()
            }
            InProgressStatus.IN_PROGRESS_TIPS_ADJUSTMENT -> {
                completeName = StringBuilder(completeName).append(" ").append(isAdjustedSuffix).toString()
            }
            else -> {}
        }
    }
    return completeName
}
