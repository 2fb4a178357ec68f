/*
 * Copies a Transaction into a TransactionImpl and back, field by field, and maps whole lists the
 * same way; the helpers are restricted to this library.
 */
package com.alnolix.seaf.uikit.type.amountentryconfig

import androidx.annotation.RestrictTo
import com.alnolix.ingp.uikit.Transaction

@RestrictTo(RestrictTo.Scope.LIBRARY)
fun Transaction.convertToImplementation(): TransactionImpl {
    return TransactionImpl(transactionType = this.transactionType, isDefault = this.isDefault)
}

@RestrictTo(RestrictTo.Scope.LIBRARY)
fun TransactionImpl.convertToOriginal(): Transaction {
    return Transaction(transactionType = transactionType, isDefault = isDefault)
}

@RestrictTo(RestrictTo.Scope.LIBRARY)
fun List<Transaction>.convertToTransactionsImplementation(): List<TransactionImpl> {
    // Keeps the list's order and size, so an empty input gives an empty result.
    return this.map { transaction ->
        transaction.convertToImplementation()
    }
}
