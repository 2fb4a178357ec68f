package com.alnolix.ingp.seafconfdb.record

//---- PIN KEY table
interface PinKeyConfigRecord {

    /**
     * Non-null row index; label and pinKeyLocation may be null.
     */
    var index: Long

    var label: String?

    /**
     * Defined the location of the PIN KEY : zone, keypageid
     */
    var pinKeyLocation: String?
}
