package com.alnolix.ingp.hostp

import com.alnolix.ingp.hostp.config.HostConfig

/**
 * The lowest level host definition.
 * This interface is for defining all the operations needed to be supported by
 * a specific platform payment processor to be available by a "real world" host
 * service and to be supported by both online and offline transactions.
 */
interface PaymentHost {

    /**
     * The configuration this host works with, exposed read-only through this interface, so any
     * change to it has to go through the implementing class. Every operation declared here is a
     * suspend function and must be called from a coroutine.
     */
    val hostConfig: HostConfig

    /**
     * This is for initializing the host service.
     */
    suspend fun start()

    /**
     * This is for performing a logon to the acquirer.
     *
     * @return the logon result.
     */
    suspend fun performLogon(): LogonResult

    /**
     * This is for performing a settlement operation on an acquirer.
     *
     * @param isForceUpload a true value to force a new report on the host or a
     * false value to avoid rebuilding and uploading a new report if this has
     * already been done for the current settlement round or if there is nothing
     * to do according to acquirer rules.
     * @return the final state after the operation is performed.
     * @note A call to this method requires that some merchant indicator has
     * been set before starting a transaction. A typical implementation will
     * ensure that this operation is performed prior to a logon operation to
     * update all the host parameters.
     *
     */
    suspend fun performSettlement(isForceUpload: Boolean): SettlementResult

    /**
     * This is for performing an operation on an acquirer.
     *
     * @param operation the operation.
     * @return the operation status.
     */
    suspend fun performOperation(operation: String): OperationStatus

    /**
     * This is for performing an online financial transaction on an acquirer.
     *
     * @param transaction the transaction.
     * @return the final state after the transaction is performed.
     */
    suspend fun performOnline(transaction: Transaction): OnlineTransactionResult

    /**
     * This is for performing an offline financial transaction on an acquirer.
     *
     * @param transaction  the transaction.
     * @return the final state after the transaction is performed.
     */
    suspend fun performOffline(transaction: Transaction): OfflineTransactionResult

    /**
     * This is for finalising a financial transaction on an acquirer.
     *
     * @param transaction  the transaction.
     * @return the final state after the finalisation.
     * @note A host interface implementation should perform no op if the
     * financial transaction has no reason to be set for finalisation.
     *
     */
    suspend fun performTransactionFinalisation(transaction: Transaction): FinalizationResult

    /**
     * This is for voiding a financial transaction on an acquirer.
     *
     * @param invoiceNumber the invoice number of the transaction.
     * @return the final void state.
     * @note If the void operation succeeds and if there is an outgoing
     * reversal, it should be cleared before performing a new operation.
     *
     */
    suspend fun void_(invoiceNumber: Int): VoidResult

    /**
     * This is a callback to indicate the acquisition service has started the
     * transaction and acquires data from a card.
     *
     * @return the current state.
     */
    suspend fun beforeTransaction(): HostResult

    /**
     * This is a callback to indicate the acquisition service has finished the
     * transaction, prior to perform the host operation.
     *
     * @return the current state.
     */
    suspend fun afterTransaction(): HostResult

    /**
     * This is for clearing an ongoing reversal.
     *
     * @return the operation status.
     */
    suspend fun clearOngoingReversal(): HostResult

    /**
     * This is for obtaining the list of the stored transactions.
     *
     * @return the list of all the stored transactions.
     */
    suspend fun queryAll(): Sequence<Transaction>

    /**
     * This is a callback to indicate that all the data related to the acquirer
     * need to be deleted.
     */
    suspend fun delete()



}
