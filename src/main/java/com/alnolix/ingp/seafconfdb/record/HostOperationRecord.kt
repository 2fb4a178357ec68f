/*
 * Links a host index to an operation index; both are nullable.
 */
package com.alnolix.ingp.seafconfdb.record

interface HostOperationRecord
{
    var hostIndex: Long?
    var operationIndex: Long?
}
