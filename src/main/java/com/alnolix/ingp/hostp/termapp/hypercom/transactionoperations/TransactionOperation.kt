/*
 * Defines the contract every host operation follows. Each subclass holds a Transaction and a
 * processor of type P, packs the transaction into request bytes, and decodes the host's reply
 * bytes into a response.
 */
package com.alnolix.ingp.hostp.termapp.hypercom.transactionoperations

import com.alnolix.ingp.hostp.termapp.batch.Transaction
import com.alnolix.ingp.hostp.termapp.hypercom.HostIso8583Response

abstract class TransactionOperation<P>(val transactionData: Transaction, val processor: P) {
    abstract fun parseTransactionDataToByteArray(): ByteArray
    abstract fun parseTransactionDataToByteArray(transaction: Transaction): ByteArray
    abstract fun decodeByteArrayToResponse(data: ByteArray): HostIso8583Response
}
