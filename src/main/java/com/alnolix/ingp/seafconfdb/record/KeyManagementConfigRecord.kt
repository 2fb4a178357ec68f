package com.alnolix.ingp.seafconfdb.record

//---- KEY MANAGEMENT table
interface KeyManagementConfigRecord {

    /**
     * The only non-null column; tmk and tmkKcv may each be absent.
     */
    var index: Long

    /**
     * Encrypted TMK.
     */
    var tmk: String?

    /**
     * KCV of the TMK.
     */
    var tmkKcv: String?
}
