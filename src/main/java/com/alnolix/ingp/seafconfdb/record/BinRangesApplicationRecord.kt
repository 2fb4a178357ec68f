/*
 * Links a bin range index to an application index; both are nullable.
 */
package com.alnolix.ingp.seafconfdb.record

interface BinRangesApplicationRecord
{
    var binRangeIndex: Long?
    var applicationIndex: Long?
}
