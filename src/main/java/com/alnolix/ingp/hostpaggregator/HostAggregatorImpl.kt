/*
 * Routes payment-host calls by integer host id to the PaymentHost instances supplied at
 * construction, which are indexed once into a map keyed by each host's hostConfig.index.
 * Single-host calls look up the id and delegate, throwing an Exception when the id is unknown,
 * except start, which ignores unknown ids, and queryAtHostHandler, which returns an empty
 * sequence. delete, clearOngoingReversal and queryAtAggregateLevel fan out to every mapped host in
 * insertion order.
 */
package com.alnolix.ingp.hostpaggregator

import android.util.Log
import com.alnolix.ingp.hostp.FinalizationResult
import com.alnolix.ingp.hostp.HostResult
import com.alnolix.ingp.hostp.LogonResult
import com.alnolix.ingp.hostp.OfflineTransactionResult
import com.alnolix.ingp.hostp.OnlineTransactionResult
import com.alnolix.ingp.hostp.OperationStatus
import com.alnolix.ingp.hostp.PaymentHost
import com.alnolix.ingp.hostp.SettlementResult
import com.alnolix.ingp.hostp.Transaction
import com.alnolix.ingp.hostp.VoidResult

class HostAggregatorImpl(val paymentHostList: List<PaymentHost>) : HostAggregator {
	/**
	 * TAG must stay declared above paymentHostsMap, because initPaymentHosts logs with it during
	 * property initialization and would otherwise see it still unset.
	 */
	private val TAG = "HostAgg"
	private val paymentHostsMap = initPaymentHosts()

	init {
		Log.d(TAG, "init: ${paymentHostsMap.size}")
	}

	override suspend fun start(hostId: Int) {
		Log.d(TAG, "start: $hostId")
		// An unknown id is silently skipped here, unlike the lookups below, which throw.
		paymentHostsMap.get(hostId)?.start()
	}

	override suspend fun delete() {
		paymentHostsMap.forEach { (_, host) ->
			host.delete()
		}
	}

	override suspend fun beforeTransaction(hostId: Int): HostResult {
		return paymentHostsMap[hostId]?.beforeTransaction() ?: throw Exception("Host not found")
	}

	override suspend fun afterTransaction(hostId: Int): HostResult {
		return paymentHostsMap[hostId]?.afterTransaction() ?: throw Exception("Host not found")
	}

	override suspend fun performOffline(hostId: Int, trans: Transaction): OfflineTransactionResult {
		return paymentHostsMap[hostId]?.performOffline(trans) ?: throw Exception("Host not found")
	}

	override suspend fun performOnline(hostId: Int, trans: Transaction): OnlineTransactionResult {
		return paymentHostsMap[hostId]?.performOnline(trans) ?: throw Exception("Host not found")
	}

	override suspend fun performOperation(hostId: Int, operation: String): OperationStatus {
		return paymentHostsMap[hostId]?.performOperation(operation) ?: throw Exception("Host not found")
	}

	override suspend fun performTransactionFinalisation(hostId: Int, trans: Transaction): FinalizationResult {
		return paymentHostsMap[hostId]?.performTransactionFinalisation(trans)
			?: throw Exception("Host not found")
	}

	override suspend fun performSettlement(hostIds: List<Int>, isForceUpload: Boolean): List<SettlementResult> {
		val listResult = mutableListOf<SettlementResult>()

		// Hosts are settled one by one in list order; a missing id throws mid-loop, so hosts
		// earlier in the list have already settled and their results are discarded.
		hostIds.forEach { it ->
			val result = paymentHostsMap[it]?.performSettlement(isForceUpload) ?: throw Exception("Host $it not found")
			listResult.add(result)
		}

		return listResult
	}

	override suspend fun performLogOn(hostId: Int): LogonResult {
		return paymentHostsMap[hostId]?.performLogon() ?: throw Exception("Host not found")
	}

	override suspend fun void(hostId: Int, invoiceNo: Int): VoidResult {
		return paymentHostsMap[hostId]?.void_(invoiceNo) ?: throw Exception("Host not found")
	}


	//UTILITIES METHODS
	override suspend fun clearOngoingReversal(): HostResult {
		paymentHostsMap.forEach { (_, host) ->
			host.clearOngoingReversal()
		}

		return HostResult(null)
	}

	override suspend fun queryAtAggregateLevel(): Sequence<Transaction> {
		var trans: Sequence<Transaction> = sequenceOf()
		// Host sequences are concatenated lazily in map insertion order, so results appear grouped
		// by host.
		paymentHostsMap.forEach {(_, host) ->
			trans = trans.plus(host.queryAll())
		}

		return trans
	}

	override suspend fun queryAtHostHandler(hostId: Int): Sequence<Transaction> {
		return paymentHostsMap[hostId]?.queryAll() ?: sequenceOf()
	}

	private fun initPaymentHosts(): MutableMap<Int, PaymentHost> {
		val initHostsMap = mutableMapOf<Int, PaymentHost>()

		paymentHostList.forEach {
			// Hosts sharing an index overwrite each other, so the last one in paymentHostList wins
			// and the map can hold fewer hosts than the list.
			initHostsMap[it.hostConfig.index] = it

			Log.d(TAG, "initPaymentHosts: ${it.hostConfig.protocol}, ${initHostsMap.size}")
		}

		return initHostsMap
	}
}
