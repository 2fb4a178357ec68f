/*
 * Carries the nine elements of a batch upload reply as nullable typed fields. getProperty
 * translates an element number into the matching field and, for any other number, logs a warning
 * and returns null; this includes numbers the balance reply supports, such as 2.
 */
package com.alnolix.ingp.hostp.termapp.hypercom

import android.util.Log
import com.alnolix.ingp.hostp.termapp.pdu.fields.Amount
import com.alnolix.ingp.hostp.termapp.pdu.fields.Iso8583Value
import com.alnolix.ingp.hostp.termapp.pdu.fields.MessageAuthenticationCode
import com.alnolix.ingp.hostp.termapp.pdu.fields.PrivateUse63
import com.alnolix.ingp.hostp.termapp.pdu.fields.ProcessingCode
import com.alnolix.ingp.hostp.termapp.pdu.fields.ResponseCode
import com.alnolix.ingp.hostp.termapp.pdu.fields.RetrievalRefNumber
import com.alnolix.ingp.hostp.termapp.pdu.fields.SecurityControlInformation
import com.alnolix.ingp.hostp.termapp.pdu.fields.Stan
import com.alnolix.ingp.hostp.termapp.pdu.fields.TerminalId

class BatchUploadResponse(
    override val mti: Int? = null,
    private val processingCode: ProcessingCode? = null,
    private val amount: Amount? = null,
    private val stan: Stan? = null,
    private val retrievalRefNumber: RetrievalRefNumber? = null,
    private val responseCode: ResponseCode? = null,
    private val terminalId: TerminalId? = null,
    private val securityControlInfo: SecurityControlInformation? = null,
    private val privateUse63: PrivateUse63? = null,
    private val mac: MessageAuthenticationCode? = null
) : HostIso8583Response {

    override fun getProperty(element: Int): Iso8583Value? {
        return when (element) {
            3 -> processingCode
            4 -> amount
            11 -> stan
            37 -> retrievalRefNumber
            39 -> responseCode
            41 -> terminalId
            53 -> securityControlInfo
            // Here element 63 yields a PrivateUse63, whereas the balance reply returns a different
            // type for the same number.
            63 -> privateUse63
            64 -> mac
            else -> {
                // This uses the same tag as the balance reply, and a mapped element left null at
                // construction returns null without reaching this log.
                Log.w("seaf-hostp-termapp", "Element $element is not included in BATCH UPLOAD response")
                null
            }
        }
    }
}
