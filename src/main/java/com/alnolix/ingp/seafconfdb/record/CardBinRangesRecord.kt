/*
 * Links a card index to a bin range index; both are nullable.
 */
package com.alnolix.ingp.seafconfdb.record

interface CardBinRangesRecord
{
    var cardIndex: Long?
    var binRangeIndex: Long?
}
