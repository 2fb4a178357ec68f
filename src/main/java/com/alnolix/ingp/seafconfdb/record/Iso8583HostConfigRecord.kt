/*
 * One ISO8583 host row keyed by index, with a commsIndex link, TLS and TLE flags plus a tleIndex,
 * TPDU and NII strings, and batch-upload and logon flags.
 */
package com.alnolix.ingp.seafconfdb.record

interface Iso8583HostConfigRecord
{
    var index: Long
    var commsIndex: Long?
    var useTls: Boolean?
    var useTle: Boolean?
    var tleIndex: Long?
    var tpdu: String?
    var nii: String?
    var batchUpload: Boolean?
    var logonRequired: Boolean?
}
