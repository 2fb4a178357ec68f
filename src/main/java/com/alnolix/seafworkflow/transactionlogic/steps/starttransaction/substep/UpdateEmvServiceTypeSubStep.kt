/*
 * Maps a transaction type to the EMV service-type data that the start-transaction flow uses.
 * execute passes the input's transaction type to a private mapping function and wraps the
 * TagValues it builds in a success result. The class holds no state, so each call builds new tag
 * data.
 */
package com.alnolix.seafworkflow.transactionlogic.steps.starttransaction.substep

import com.alnolix.ingp.emv.buildTransactionData
import com.alnolix.ingp.emv.kernel.ServiceType
import com.alnolix.ingp.types.ber.TagValues
import com.alnolix.seafworkflow.types.TransactionType
import com.alnolix.workflow.Result
import com.alnolix.workflow.transactionlogic.steps.starttransaction.substep.UpdateEmvServiceTypeOutput

class UpdateEmvServiceTypeSubStep {
    fun execute(input: UpdateEmvServiceTypeInput): Result<UpdateEmvServiceTypeOutput> {
        val serviceTypesValues = buildEmvServiceTypeSubStep(input.transactionType)
        return Result.Success(UpdateEmvServiceTypeOutput(serviceTypesValues))
    }

    // Service type ---------------------------------------------------------------------------------------------------
    private fun buildEmvServiceTypeSubStep(transactionType: TransactionType): TagValues {
        // Only SALE, PURCHASE_WITH_CASHBACK, REFUND and CASH get distinct service types; balance
        // inquiry, both voids, preauth, preauth completion and the swipe-in type all reuse
        // PURCHASE, so VOID yields the same data as SALE.
        return when (transactionType) {
            TransactionType.SALE -> buildTransactionData {
                serviceType(ServiceType.PURCHASE)
            }
            // A cashback purchase maps to CASHBACK rather than PURCHASE.
            TransactionType.PURCHASE_WITH_CASHBACK -> buildTransactionData {
                serviceType(ServiceType.CASHBACK)
            }
            TransactionType.REFUND -> buildTransactionData {
                serviceType(ServiceType.REFUND)
            }
            TransactionType.BALANCE_INQUIRY ->  buildTransactionData {
                serviceType(ServiceType.PURCHASE)
            }
            TransactionType.VOID ->  buildTransactionData {
                serviceType(ServiceType.PURCHASE)
            }
            TransactionType.VOID_PREAUTH ->  buildTransactionData {
                serviceType(ServiceType.PURCHASE)
            }
            TransactionType.PREAUTH ->  buildTransactionData {
                serviceType(ServiceType.PURCHASE)
            }
            TransactionType.PRE_AUTH_COMP ->  buildTransactionData {
                serviceType(ServiceType.PURCHASE)
            }
            TransactionType.SWIPE_INTO_ECOCASH ->  buildTransactionData {
                serviceType(ServiceType.PURCHASE)
            }
            TransactionType.CASH ->  buildTransactionData {
                serviceType(ServiceType.CASH)
            }
            else -> TODO("Not implemented yet")
        }
    }
}
