package com.alnolix.ingp.seafconfdb.record

//---  SERVICE configuration table
interface ServiceConfigRecord {

    /**
     * SERVICE TRANSACTION rows refer back to this row through serviceIndex.
     */
    var index: Long

    var serviceName: String?
}
