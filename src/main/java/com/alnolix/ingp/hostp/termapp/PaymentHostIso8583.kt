/*
 * Adapts the generic PaymentHost contract to an ISO 8583 host by handing each call to an executor
 * object chosen by transaction type. Most transaction calls first convert the incoming type to an
 * ISO 8583 TransactionType. getTransactionExecutor then builds a new executor for that type, and
 * the transaction is converted with the same type and config before it is passed on. Calls that
 * carry no type, such as lifecycle hooks, admin operations, reversal clearing and queryAll, run on
 * the base TransactionExecutor. The class keeps nothing between calls except its constructor
 * arguments, and its constructor rejects any config that is not HostConfigIso8583, which is what
 * lets every method cast hostConfig.
 */
package com.alnolix.ingp.hostp.termapp

import android.content.Context

import com.alnolix.ingp.dev.security.SecureElement
import com.alnolix.ingp.hostp.FinalizationResult
import com.alnolix.ingp.hostp.HostResult
import com.alnolix.ingp.hostp.IdAllocator
import com.alnolix.ingp.hostp.LogonResult
import com.alnolix.ingp.hostp.OfflineTransactionResult
import com.alnolix.ingp.hostp.OnlineTransactionResult
import com.alnolix.ingp.hostp.OperationStatus
import com.alnolix.ingp.hostp.PaymentHost
import com.alnolix.ingp.hostp.SettlementResult
import com.alnolix.ingp.hostp.Transaction
import com.alnolix.ingp.hostp.VoidResult
import com.alnolix.ingp.hostp.config.HostConfig
import com.alnolix.ingp.hostp.termapp.batch.type.TransactionType
import com.alnolix.ingp.hostp.termapp.config.HostConfigIso8583
import com.alnolix.ingp.hostp.termapp.executor.FinancialTransactionExecutor
import com.alnolix.ingp.hostp.termapp.executor.LogonExecutor
import com.alnolix.ingp.hostp.termapp.executor.NonFinancialTransactionExecutor
import com.alnolix.ingp.hostp.termapp.executor.SettlementExecutor
import com.alnolix.ingp.hostp.termapp.executor.TipAdjustTransactionExecutor
import com.alnolix.ingp.hostp.termapp.executor.TransactionExecutor
import com.alnolix.ingp.hostp.termapp.util.convertToIso8583Transaction
import com.alnolix.ingp.hostp.termapp.util.convertToIso8583TransactionType
import com.alnolix.ingp.uikit.HostUiKit

import kotlin.sequences.Sequence

/**
 * Holds only its constructor arguments. secureElement is optional and is passed, possibly null, to
 * every executor this class builds.
 */
@Suppress("TooGenericExceptionCaught")
class PaymentHostIso8583(
    private val context: Context,
    private val idAllocator: IdAllocator,
    private val uiKit: HostUiKit,
    override val hostConfig: HostConfig,
    private val secureElement: SecureElement?,
) : PaymentHost {
    /**
     * Construction fails with IllegalArgumentException for any HostConfig that is not
     * HostConfigIso8583. Every later `hostConfig as HostConfigIso8583` cast in this class relies
     * on this check having passed.
     */
    init {
        if (hostConfig !is HostConfigIso8583) throw IllegalArgumentException("Invalid arguments")
    }

    /**
     * start, delete, beforeTransaction and afterTransaction pass no transaction type, so they run
     * on the base TransactionExecutor from the else branch of getTransactionExecutor.
     */
    override suspend fun start() {
        getTransactionExecutor(context, idAllocator, hostConfig as HostConfigIso8583, uiKit).start()
    }

    override suspend fun delete() {
        getTransactionExecutor(context, idAllocator, hostConfig as HostConfigIso8583, uiKit).delete()
    }

    override suspend fun beforeTransaction(): HostResult {
        return getTransactionExecutor(context, idAllocator, hostConfig as HostConfigIso8583, uiKit).beforeTransaction()
    }

    override suspend fun afterTransaction(): HostResult {
        return getTransactionExecutor(context, idAllocator, hostConfig as HostConfigIso8583, uiKit).afterTransaction()
    }

    /**
     * Logon always goes to a LogonExecutor, because the LOGON type is passed explicitly.
     */
    override suspend fun performLogon(): LogonResult = getTransactionExecutor(
        context,
        idAllocator,
        hostConfig as HostConfigIso8583,
        uiKit,
        TransactionType.LOGON
    ).performLogon()

    /**
     * The converted type is used twice, once to pick the executor and once to build the ISO 8583
     * transaction, so the two always agree. For example, if the type converts to SALE, a
     * FinancialTransactionExecutor receives a transaction converted as SALE.
     */
    override suspend fun performOffline(transaction: Transaction): OfflineTransactionResult {
        val iso8583TransactionType = transaction.transactionType.convertToIso8583TransactionType()
        return getTransactionExecutor(
            context, idAllocator, hostConfig as HostConfigIso8583, uiKit, iso8583TransactionType
        ).performOffline(
            transaction.convertToIso8583Transaction(
                iso8583TransactionType, hostConfig as HostConfigIso8583
            )
        )
    }

    /**
     * Follows the same flow as performOffline but ends in the executor's online path.
     */
    override suspend fun performOnline(transaction: Transaction): OnlineTransactionResult {
        val iso8583TransactionType = transaction.transactionType.convertToIso8583TransactionType()
        return getTransactionExecutor(
            context, idAllocator, hostConfig as HostConfigIso8583, uiKit, iso8583TransactionType
        ).performOnline(
            transaction.convertToIso8583Transaction(
                iso8583TransactionType, hostConfig as HostConfigIso8583
            )
        )
    }

    /**
     * Maps admin operation names to a status. Only MANUAL_REVERSAL can report NOT_OK, and unknown
     * names give NO_SUCH_OPERATION.
     */
    override suspend fun performOperation(operation: String): OperationStatus {
        return when (operation) {
            AdminOperation.MANUAL_REVERSAL -> {
                // Returns OK only when the reversal result's error is null; any non-null error
                // gives NOT_OK.
                return if (getTransactionExecutor(context, idAllocator, hostConfig as HostConfigIso8583, uiKit).manualReversal().error == null) {
                    OperationStatus.OK
                } else {
                    OperationStatus.NOT_OK
                }
            }
            AdminOperation.CLEAR_BATCH -> {
                // Reports OK once clearBatch returns, without checking any result; clearReversal
                // below is handled the same way.
                getTransactionExecutor(context, idAllocator, hostConfig as HostConfigIso8583, uiKit).clearBatch()
                OperationStatus.OK
            }
            AdminOperation.CLEAR_REVERSAL -> {
                getTransactionExecutor(context, idAllocator, hostConfig as HostConfigIso8583, uiKit).clearReversal()
                OperationStatus.OK
            }
            // Returns OK without building or calling any executor.
            AdminOperation.VIEW_TRANSACTIONS -> {
                OperationStatus.OK
            }
            else -> OperationStatus.NO_SUCH_OPERATION
        }
    }

    /**
     * For a SETTLEMENT type, finalisation only clears old pre-authorisations. Every other type is
     * converted and finalised by the executor its type selects.
     */
    override suspend fun performTransactionFinalisation(transaction: Transaction): FinalizationResult {

        val iso8583TransactionType = transaction.transactionType.convertToIso8583TransactionType()

        val transactionExecutor = getTransactionExecutor(
            context,
            idAllocator,
            hostConfig as HostConfigIso8583,
            uiKit,
            iso8583TransactionType
        )

        when (iso8583TransactionType) {
            TransactionType.SETTLEMENT -> {
                // extData must hold a Long invoice number here; a null or differently typed value
                // makes this cast throw.
                val invoiceNumber = transaction.extData as Long
                transactionExecutor.clearOldPreAuth(invoiceNumber)
                // Returns a FinalizationResult built with null, without checking the outcome of
                // clearOldPreAuth.
                return FinalizationResult(null)
            }
            else -> {
                // Uses the same converted type that picked the executor above.
                val transactionFinalize = transaction.convertToIso8583Transaction(
                    iso8583TransactionType,
                    hostConfig as HostConfigIso8583
                )
                return transactionExecutor.performTransactionFinalisation(transactionFinalize)
            }
        }
    }

    /**
     * isForceUpload is passed unchanged to a SettlementExecutor.
     */
    override suspend fun performSettlement(isForceUpload: Boolean): SettlementResult {
        return getTransactionExecutor(
            context,
            idAllocator,
            hostConfig as HostConfigIso8583,
            uiKit,
            TransactionType.SETTLEMENT
        ).performSettlement(isForceUpload)
    }

    /**
     * A void goes to the FinancialTransactionExecutor chosen by VOID, with the invoice number
     * passed as is.
     */
    override suspend fun void_(invoiceNumber: Int): VoidResult = getTransactionExecutor(
        context,
        idAllocator,
        hostConfig as HostConfigIso8583,
        uiKit,
        TransactionType.VOID
    ).performVoid(invoiceNumber)

    /**
     * No type is passed, so the base TransactionExecutor handles this call.
     */
    override suspend fun clearOngoingReversal(): HostResult {
        return getTransactionExecutor(context, idAllocator, hostConfig as HostConfigIso8583, uiKit).clearOngoingReversal()
    }

    /**
     * Also uses the base executor and returns its sequence unchanged.
     */
    override suspend fun queryAll(): Sequence<Transaction> {
        return getTransactionExecutor(context, idAllocator, hostConfig as HostConfigIso8583, uiKit).queryAll()
    }

    /**
     * Builds a new executor on every call, so no executor is reused between calls. The parameters
     * shadow the fields of the same name, while secureElement is always read from the field.
     */
    private fun getTransactionExecutor(
        context: Context,
        idAllocator: IdAllocator,
        hostConfig: HostConfigIso8583,
        uiKit: HostUiKit,
        transactionType: TransactionType? = null
    ): TransactionExecutor {
        // Settlement, logon, balance inquiry and tip adjustment each get their own executor class.
        // The listed sale, cash, refund, MOTO, pre-auth, eco and void types share
        // FinancialTransactionExecutor. A null type and any unlisted type fall to the base
        // TransactionExecutor.
        return when (transactionType) {
            TransactionType.SETTLEMENT -> SettlementExecutor(
                context, idAllocator, hostConfig, uiKit, secureElement
            )
            // Every financial branch passes identical arguments; only the executor class differs
            // between the groups.
            TransactionType.OFFLINE_SALE -> FinancialTransactionExecutor(
                context,
                idAllocator,
                hostConfig,
                uiKit,
                secureElement
            )
            TransactionType.SALE -> FinancialTransactionExecutor(
                context,
                idAllocator,
                hostConfig,
                uiKit,
                secureElement
            )
            TransactionType.CASH -> FinancialTransactionExecutor(
                context,
                idAllocator,
                hostConfig,
                uiKit,
                secureElement
            )
            TransactionType.REFUND -> FinancialTransactionExecutor(
                context,
                idAllocator,
                hostConfig,
                uiKit,
                secureElement
            )
            TransactionType.MOTO -> FinancialTransactionExecutor(
                context,
                idAllocator,
                hostConfig,
                uiKit,
                secureElement
            )
            TransactionType.PRE_AUTH_COMP -> FinancialTransactionExecutor(
                context,
                idAllocator,
                hostConfig,
                uiKit,
                secureElement
            )
            TransactionType.PREAUTH -> FinancialTransactionExecutor(
                context,
                idAllocator,
                hostConfig,
                uiKit,
                secureElement
            )
            TransactionType.VOID -> FinancialTransactionExecutor(
                context,
                idAllocator,
                hostConfig,
                uiKit,
                secureElement
            )
            TransactionType.VOID_SALE -> FinancialTransactionExecutor(
                context,
                idAllocator,
                hostConfig,
                uiKit,
                secureElement
            )
            TransactionType.VOID_PURCHASE_WITH_CASHBACK -> FinancialTransactionExecutor(
                context,
                idAllocator,
                hostConfig,
                uiKit,
                secureElement
            )
            TransactionType.VOID_CASH -> FinancialTransactionExecutor(
                context,
                idAllocator,
                hostConfig,
                uiKit,
                secureElement
            )
            TransactionType.VOID_REFUND -> FinancialTransactionExecutor(
                context,
                idAllocator,
                hostConfig,
                uiKit,
                secureElement
            )
            TransactionType.VOID_MOTO -> FinancialTransactionExecutor(
                context,
                idAllocator,
                hostConfig,
                uiKit,
                secureElement
            )
            TransactionType.VOID_PREAUTH -> FinancialTransactionExecutor(
                context,
                idAllocator,
                hostConfig,
                uiKit,
                secureElement
            )
            TransactionType.VOID_PRE_AUTH_COMP -> FinancialTransactionExecutor(
                context,
                idAllocator,
                hostConfig,
                uiKit,
                secureElement
            )
            TransactionType.PURCHASE_WITH_CASHBACK -> FinancialTransactionExecutor(
                context,
                idAllocator,
                hostConfig,
                uiKit,
                secureElement
            )
            TransactionType.ECO_SALE -> FinancialTransactionExecutor(
                context,
                idAllocator,
                hostConfig,
                uiKit,
                secureElement
            )
            TransactionType.VOID_ECO_SALE -> FinancialTransactionExecutor(
                context,
                idAllocator,
                hostConfig,
                uiKit,
                secureElement
            )
            TransactionType.SWIPE_INTO_ECOCASH -> FinancialTransactionExecutor(
                context, idAllocator, hostConfig, uiKit, secureElement
            )
            TransactionType.VOID_SWIPE_INTO_ECOCASH -> FinancialTransactionExecutor(
                context,
                idAllocator,
                hostConfig,
                uiKit,
                secureElement
            )
            TransactionType.LOGON -> LogonExecutor(
                context, idAllocator, hostConfig, uiKit, secureElement
            )
            TransactionType.BALANCE_INQUIRY -> NonFinancialTransactionExecutor(
                context, idAllocator, hostConfig, uiKit, secureElement
            )
            TransactionType.TIP_ADJUSTMENT -> TipAdjustTransactionExecutor(
                context, idAllocator, hostConfig, uiKit, secureElement
            )
            else -> {
                // Reached for a null transactionType, which is the default value, and for any type
                // without its own branch above.
                TransactionExecutor(
                    context, idAllocator, hostConfig, uiKit, secureElement
                )
            }
        }
    }
}
