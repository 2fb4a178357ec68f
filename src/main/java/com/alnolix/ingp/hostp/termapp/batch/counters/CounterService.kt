/*
 * A suspend contract for reading, advancing and setting the invoice, STAN and sequence counters of
 * each host; every call takes the host index that selects which counter entry it uses.
 */
package com.alnolix.ingp.hostp.termapp.batch.counters

/**
 *  To provide common functionality of invoice and stan Numbers
 */
interface CounterService {
    suspend fun getNextInvoiceNo(hostIndex: Int): Int
    suspend fun getNextStanNo(hostIndex: Int): Int
    suspend fun getInvoiceNo(hostIndex: Int): Int
    suspend fun getStanNo(hostIndex: Int): Int
    suspend fun setNextInvoiceNo(invoiceNum: Int, hostIndex: Int)
    suspend fun setNextStanNo(stanNum: Int, hostIndex: Int)
    suspend fun setNextSequenceNo(sequenceNo: Int, hostIndex: Int)

}
