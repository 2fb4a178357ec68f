package com.alnolix.ingp.paymentlauncher.app.counters

import com.alnolix.ingp.hostp.IdAllocator
import com.alnolix.workflow.counter.TransactionCounter

/**
 * Keeps STAN, invoice and sequence counters per host index through the [IdAllocator].
 */
class TransactionCounterImp(private val idAllocator: IdAllocator) : TransactionCounter {


    /**
     * The "StanNo", "InvoiceNo" and "SequenceNo" names must match their setters, or get and set
     * address different counters.
     */
    override suspend fun getStan(hostIndex: Int): Int =
        createCounterIdentifierName(hostIndex, "StanNo")
            .run {
                idAllocator.getNext(this)
            }

    override suspend fun getInvoice(hostIndex: Int): Int =
        createCounterIdentifierName(hostIndex, "InvoiceNo")
            .run {
                idAllocator.getNext(this)
            }


    /**
     * Transaction Sequence Number identifies a transaction at the given merchant and terminal.
     * The range is between 1 and 99999999; values outside it restart at 1.
     */
    override suspend fun getTransactionSequenceCounter(hostIndex: Int): Int =
        createCounterIdentifierName(hostIndex, "SequenceNo")
            .run {
                // Stored value from getNext plus one, clamped to 1..99999999 and written back.
                // Example: 99999999 gives 100000000, so 1 is returned and stored.
                val sequenceCounter = idAllocator.getNext(this) + 1
                when {
                    // Zero and negatives restart at 1, including the negative wrap when getNext
                    // returns Int.MAX_VALUE.
                    sequenceCounter < 1 -> 1
                    sequenceCounter <= 99999999 -> sequenceCounter
                    else -> 1
                }.also { newSequenceCounter ->
                    //ensures we have a rolling sequence counter
                    setTransactionSequenceCounter(newSequenceCounter, hostIndex)
                }
            }

    override suspend fun setStan(stan: Int, hostIndex: Int) {
        createCounterIdentifierName(hostIndex, "StanNo")
            .run {
                idAllocator.set(this, stan)
            }
    }


    override suspend fun setInvoice(invoice: Int, hostIndex: Int) {
        createCounterIdentifierName(hostIndex, "InvoiceNo")
            .run {
                idAllocator.set(this, invoice)
            }
    }

    override suspend fun setTransactionSequenceCounter(sequenceCounter: Int, hostIndex: Int) {
        createCounterIdentifierName(hostIndex, "SequenceNo")
            .run {
                idAllocator.set(this, sequenceCounter)
            }
    }

    /**
     * Creates a unique identifier used to save counters of different
     * terminal/acquirer combinations
     * For example
     * counter name = StanNo
     * host index = 10
     * result = StanNo_10
     */
    private fun createCounterIdentifierName(
        hostIndex: Int, counterName: String
    ): String {

        // Only -1 becomes "Unknown", so every call with -1 shares one counter such as
        // "StanNo_Unknown"; other negatives keep their digits, e.g. "StanNo_-2".
        val hostIndexString = if (hostIndex == INVALID_HOST_INDEX) {
            UNKNOWN_HOST_INDEX
        } else {
            "$hostIndex"
        }

        return StringBuilder()
            .apply {
                append(counterName)
                append(UNDERSCORE)
                append(hostIndexString)
            }
            .run {
                return toString()
            }
    }

    companion object {
        private const val INVALID_HOST_INDEX = -1
        private const val UNKNOWN_HOST_INDEX = "Unknown"
        private const val UNDERSCORE = "_"

    }
}
