/*
 * One bin range row: a label with low and high pan bounds.
 */
package com.alnolix.ingp.seafconfdb.record

interface BinRangesConfigRecord
{
    var index: Long
    var label: String?
    var panLowRange: Long?
    var panHighRange: Long?
}
