/*
 * Counts `Transaction` rows that hold the given invoice number under the given host index.
 */
package com.alnolix.ingp.hostp.termapp.batch.query

class CountInvoiceQuery(private val invoice: Int, private val hostIndex: Int) : BaseCountQuery() {
    override val table = "`Transaction`"
    override val countFields = "*"
    override val selection = "invoiceNumber = $invoice AND host_index = $hostIndex"
}
