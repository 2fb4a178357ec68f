/*
 * Contract for reporting a failed check's message text.
 */
package com.alnolix.ingp.hostp.termapp.pdu

interface Checker {
    fun onFail(text: String)
}
