package com.alnolix.ingp.seafconfdb.record

/**
 * Holds a single nullable field and no index column.
 */
interface LogoRecord {

    /**
     * Contains the code of the zone and the file name in one character string
     */
    var appLogo: String?
}
