/*
 * Describes a TLE row with a required index and an optional label.
 */
package com.alnolix.ingp.seafconfdb.record

//---- TLE table
interface TleConfigRecord {

    var index: Long

    var label: String?
}
