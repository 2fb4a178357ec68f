/*
 * Common read contract: message type plus field lookup by element number.
 */
package com.alnolix.ingp.hostp.termapp.hypercom

import com.alnolix.ingp.hostp.termapp.pdu.fields.Iso8583Value

interface HostIso8583Response
{
    val mti: Int?
    fun getProperty(element: Int): Iso8583Value?
}
