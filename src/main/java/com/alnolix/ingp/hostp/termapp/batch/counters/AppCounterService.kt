/*
 * Keeps per-host invoice, STAN and sequence counters in an IdAllocator, one entry per name built
 * from a counter key and the host index. Reads call getNext on that name. The getNext methods add
 * one to what was read and store the result with set before returning it. A single shared instance
 * is built lazily by getInstance, which also fixes the allocator.
 */
package com.alnolix.ingp.hostp.termapp.batch.counters

import com.alnolix.ingp.hostp.IdAllocator

class AppCounterService private constructor(): CounterService {
    /**
     * Assigned only in getInstance right after construction; the constructor is private, so no
     * instance can be reached before this is set.
     */
    private lateinit var allocatorService: IdAllocator

    override suspend fun getNextInvoiceNo(hostIndex: Int): Int {
        // Example: if getInvoiceNo yields 41, then 42 is stored under InvoiceNo_<host> and
        // returned.
        val invoiceNumber = getInvoiceNo(hostIndex) + 1
        val counterName = createCounterIdentifierName(hostIndex, KEY_ID_ALLOC_INVOICE_NO)
        allocatorService.set(counterName, invoiceNumber)
        return invoiceNumber
    }

    override suspend fun getNextStanNo(hostIndex: Int): Int {
        val stanNumber = getStanNo(hostIndex) + 1
        val counterName = createCounterIdentifierName(hostIndex, KEY_ID_ALLOC_STAN_NO)
        allocatorService.set(counterName, stanNumber)
        return stanNumber
    }

    override suspend fun getInvoiceNo(hostIndex: Int): Int {
        val counterName = createCounterIdentifierName(hostIndex, KEY_ID_ALLOC_INVOICE_NO)
        return allocatorService.getNext(counterName)
    }

    override suspend fun getStanNo(hostIndex: Int): Int {
        val counterName = createCounterIdentifierName(hostIndex, KEY_ID_ALLOC_STAN_NO)
        return allocatorService.getNext(counterName)
    }

    override suspend fun setNextInvoiceNo(invoiceNum: Int, hostIndex: Int) {
        val counterName = createCounterIdentifierName(hostIndex, KEY_ID_ALLOC_INVOICE_NO)
        // Stores one below the given number, while setNextStanNo stores its value unchanged.
        allocatorService.set(counterName, invoiceNum - 1)
    }

    override suspend fun setNextStanNo(stanNum: Int, hostIndex: Int) {
        val counterName = createCounterIdentifierName(hostIndex, KEY_ID_ALLOC_STAN_NO)
        allocatorService.set(counterName, stanNum)
    }

    override suspend fun setNextSequenceNo(sequenceNo: Int, hostIndex: Int) {
        val counterName = createCounterIdentifierName(hostIndex, KEY_ID_ALLOC_TX_SEQUENCE_NO)
        allocatorService.set(counterName, sequenceNo)
    }

    private fun createCounterIdentifierName(hostIndex: Int, counterName: String): String {
        // Host 3 gives InvoiceNo_3, and host -1 gives InvoiceNo_Unknown.
        val hostIndexString = if (hostIndex == INVALID_HOST_INDEX) UNKNOWN_HOST_INDEX else hostIndex.toString()
        return StringBuilder().apply {
            append(counterName)
            append(UNDERSCORE)
            append(hostIndexString)
        }.toString()
    }

    companion object {
        @Volatile
        private var INSTANCE: AppCounterService? = null

        /**
         * The volatile read skips the lock once the instance is built, and the recheck inside
         * synchronized stops two threads from creating two instances; idAllocator from any later
         * call is ignored.
         */
        fun getInstance(idAllocator: IdAllocator): AppCounterService {
            val tempInstance = INSTANCE
            if (tempInstance != null) {
                return tempInstance
            }
            synchronized(this) {
                INSTANCE?.let { return it }
                val instance = AppCounterService().apply { this.allocatorService = idAllocator }
                INSTANCE = instance
                return instance
            }
        }
    }

}
