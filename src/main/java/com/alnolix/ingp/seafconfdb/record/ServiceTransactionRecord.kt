package com.alnolix.ingp.seafconfdb.record

//---  SERVICE TRANSACTION configuration table
interface ServiceTransactionRecord {

    /**
     * the index in the SERVICE table that corresponds to this transaction
     */
    var serviceIndex: Long?

    /**
     * the index in the TRANSACTION table that corresponds to this transaction
     */
    var transactionIndex: Long?
}
