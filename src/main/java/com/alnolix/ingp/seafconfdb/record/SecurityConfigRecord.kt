package com.alnolix.ingp.seafconfdb.record

//---- SECURITY table
interface SecurityConfigRecord {

    /**
     * Non-null; each key location below may be null independently.
     */
    var index: Long

    /**
     * Define the location of the TMK.
     */
    var tmkLocation: String?

    /**
     * Define the location of the KEK.
     */
    var kekLocation: String?

    /**
     * Define the location of the MAC key.
     */
    var macLocation: String?
}
