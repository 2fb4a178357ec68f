/*
 * Holds three nullable, mutable transaction filter criteria.
 */
package com.alnolix.ingp.uikit.impl.view.fragment.merchant

import com.alnolix.ingp.uikit.impl.type.InProgressStatus

data class TransactionFilter(
    var name: String?,
    var transactionType: String?,
    var inProgressStatus: InProgressStatus?
)
