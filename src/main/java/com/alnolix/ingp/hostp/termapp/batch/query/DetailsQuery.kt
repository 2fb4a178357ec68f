/*
 * Carries optional transaction lookup values, all mutable and null by default. As a data class,
 * its equals, hashCode and copy cover all twelve fields; it builds no SQL itself.
 */
package com.alnolix.ingp.hostp.termapp.batch.query

import com.alnolix.ingp.hostp.termapp.batch.type.TransactionStatus
import com.alnolix.ingp.hostp.termapp.batch.type.TransactionType

data class DetailsQuery(
    var uid: String? = null,
    var stan: Int? = null,
    var invoice: Int? = null,
    var rrn: String? = null,
    var authIdResponse: String? = null,
    var pan: String? = null,
    var transactionDatetime: Long? = null,
    var baseAmount: Long? = null,
    var tid: String? = null,
    var mid: String? = null,
    var type: TransactionType? = null,
    var transactionStatus: TransactionStatus? = null
)
