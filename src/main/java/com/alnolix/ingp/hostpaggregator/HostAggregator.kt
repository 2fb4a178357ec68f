/*
 * Declares a suspending contract for driving payment hosts identified by integer ids. It covers
 * starting and deleting the aggregator, querying transactions at aggregate or per-host level, and
 * running online, offline, void, logon, settlement and finalisation operations, each returning a
 * typed result. Every member is a suspend function, so callers need a coroutine.
 */
package com.alnolix.ingp.hostpaggregator

import com.alnolix.ingp.hostp.FinalizationResult
import com.alnolix.ingp.hostp.HostResult
import com.alnolix.ingp.hostp.LogonResult
import com.alnolix.ingp.hostp.OfflineTransactionResult
import com.alnolix.ingp.hostp.OnlineTransactionResult
import com.alnolix.ingp.hostp.OperationStatus
import com.alnolix.ingp.hostp.SettlementResult
import com.alnolix.ingp.hostp.Transaction
import com.alnolix.ingp.hostp.VoidResult

interface HostAggregator {
    suspend fun start(hostId: Int)
    suspend fun delete()

    suspend fun queryAtAggregateLevel(): Sequence<Transaction>

    suspend fun queryAtHostHandler(hostId: Int): Sequence<Transaction>

    suspend fun performOperation(hostId: Int, operation: String): OperationStatus

    suspend fun performOffline(
        hostId: Int,
        transaction: Transaction
    ): OfflineTransactionResult

    suspend fun performOnline(
        hostId: Int,
        transaction: Transaction
    ): OnlineTransactionResult

    /**
     * Settlement takes several host ids in one call and returns a list of results, with a flag for
     * forced upload.
     */
    suspend fun performSettlement(
        hostIds: List<Int>,
        isForceUpload: Boolean
    ): List<SettlementResult>

    suspend fun void(hostId: Int, invoiceNo: Int): VoidResult

    suspend fun performLogOn(hostId: Int): LogonResult

    suspend fun beforeTransaction(hostId: Int): HostResult

    suspend fun afterTransaction(hostId: Int): HostResult

    /**
     * Unlike the other host operations, this takes no host id.
     */
    suspend fun clearOngoingReversal(): HostResult

    suspend fun performTransactionFinalisation(
        hostId: Int,
        transaction: Transaction
    ): FinalizationResult

}
