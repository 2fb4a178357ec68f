/*
 * Links a card index to a host index; both are nullable.
 */
package com.alnolix.ingp.seafconfdb.record

interface CardHostRecord
{
    var cardIndex: Long?
    var hostIndex: Long?
}
