/*
 * Re-applies the authorised amount, and the other amount when non-null, to a
 * TransactionDataBuilder, leaving type, date, time and counter alone.
 */
package com.alnolix.ingp.emv

import com.alnolix.ingp.types.Amount

internal class UpdateTransactionDataAction(
    private val amount: Amount,
    private val otherAmount: Amount?
) : (TransactionDataBuilder) -> Unit {
    override fun invoke(buildTransactionData: TransactionDataBuilder) {
        buildTransactionData.authAmount(amount)
        otherAmount?.let {
            buildTransactionData.otherAmount(it)
        }
    }
}
