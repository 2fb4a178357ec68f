package com.alnolix.ingp.seafconfdb.record

//---  SUPPORTED SERVICE around MERCHANT table
interface SupportedServiceConfigRecord {

    /**
     * Non-null row index; serviceIndex and defaultTransaction may both be null.
     */
    var index: Long

    var serviceIndex: Long?

    /**
     * the index of the default transaction to perform on this service
     */
    var defaultTransaction: Long?
}
