/*
 * Links a comms index to a link index; both are nullable.
 */
package com.alnolix.ingp.seafconfdb.record

interface CommsLinksRecord
{
    var commsIndex: Long?
    var linkIndex: Long?
}
