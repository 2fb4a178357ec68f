/*
 * Maps a transaction type to an EMV kernel service type and builds transaction tag values holding
 * it, returned as a successful result.
 */
package com.alnolix.workflow.transactionlogic.steps.starttransaction.substep

import com.alnolix.ingp.emv.buildTransactionData
import com.alnolix.ingp.emv.kernel.ServiceType
import com.alnolix.ingp.types.ber.TagValues
import com.alnolix.workflow.Result
import com.alnolix.workflow.types.TransactionType

class UpdateEmvServiceTypeSubStep {
    /**
     * Each call builds fresh values; the substep keeps no state.
     */
    fun execute(input: UpdateEmvServiceTypeInput): Result<UpdateEmvServiceTypeOutput> {
        val serviceTypesValues = buildEmvServiceTypeSubStep(input.transactionType)

        return Result.Success(
            UpdateEmvServiceTypeOutput(
                serviceTypeValues = serviceTypesValues
            )
        )
    }

    private fun buildEmvServiceTypeSubStep(
        transactionType: TransactionType
    ): TagValues {
        return when (transactionType) {
            // Sale, balance inquiry, both voids, preauthorization and its completion all share the
            // purchase service type; for example VOID yields the same tag values as SALE.
            TransactionType.SALE,
            TransactionType.BALANCE_INQUIRY,
            TransactionType.VOID,
            TransactionType.VOID_PREAUTH,
            TransactionType.PREAUTH,
            TransactionType.PRE_AUTH_COMP -> buildTransactionData {
                serviceType(ServiceType.PURCHASE)
            }
            // Refund and cash each map to their own service type.
            TransactionType.REFUND -> buildTransactionData {
                serviceType(ServiceType.REFUND)
            }
            TransactionType.CASH -> buildTransactionData {
                serviceType(ServiceType.CASH)
            }
            else -> TODO("Not implemented yet")
        }
    }
}
