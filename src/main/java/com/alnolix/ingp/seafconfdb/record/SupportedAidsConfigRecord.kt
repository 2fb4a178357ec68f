package com.alnolix.ingp.seafconfdb.record

//--- AID table
interface SupportedAidsConfigRecord {

    /**
     * Non-null row index; the aid string itself may be null.
     */
    var index: Long

    /**
     * Application Identifier (AID)
     */
    var aid: String?
}
