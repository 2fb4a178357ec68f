package com.alnolix.seaf.uikit.view.fragments.merchant

import com.alnolix.ingp.uikit.impl.type.InProgressStatus

/**
 * the data class to hold the Transaction filter values
 */
data class TransactionFilter(
    var name: String?,
    var transactionType: String?,
    var inProgressStatus: InProgressStatus?
)
