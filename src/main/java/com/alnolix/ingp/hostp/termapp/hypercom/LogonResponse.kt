/*
 * Holds the few fields a logon response carries, each optional and keyed by ISO 8583 element
 * number, and returns them through the shared HostIso8583Response lookup. Unset fields and unknown
 * numbers both yield null, and only unknown numbers log a warning naming the logon response.
 */
package com.alnolix.ingp.hostp.termapp.hypercom

import android.util.Log
import com.alnolix.ingp.hostp.termapp.pdu.fields.CardAcquiredId
import com.alnolix.ingp.hostp.termapp.pdu.fields.Iso8583Value
import com.alnolix.ingp.hostp.termapp.pdu.fields.KeyManagementData
import com.alnolix.ingp.hostp.termapp.pdu.fields.LocalTransactionDateTime
import com.alnolix.ingp.hostp.termapp.pdu.fields.ResponseCode
import com.alnolix.ingp.hostp.termapp.pdu.fields.Stan
import com.alnolix.ingp.hostp.termapp.pdu.fields.TerminalId
import com.alnolix.ingp.hostp.termapp.pdu.fields.TransmissionDateTime

class LogonResponse (
    override val mti: Int? = null,
    private val transmissionDateTime: TransmissionDateTime? = null,//7
    private val stan: Stan? = null,                                 //11
    private val transactionDateTime: LocalTransactionDateTime? = null, //12
    private val responseCode: ResponseCode? = null,               //39
    private val tid: TerminalId? = null,                        //41
    private val cardAcquiredId: CardAcquiredId? = null,         //42
    private val keyManagementData: KeyManagementData? = null,    //96
    ) : HostIso8583Response {

    override fun getProperty(element: Int): Iso8583Value? {
        return when (element) {
            7 -> transmissionDateTime
            11 -> stan
            12 -> transactionDateTime
            39 -> responseCode
            41 -> tid
            42 -> cardAcquiredId
            // Element 96 has a slot only in this response type; asking the sale response for 96
            // logs a warning there and returns null.
            96 -> keyManagementData
            else -> {
                Log.w("seaf-hostp-termapp", "Element $element is not included in LOGON response")
                null
            }
        }
    }

}
