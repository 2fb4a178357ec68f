/*
 * Holds the fields of a CHANGE PIN reply and returns them by ISO 8583 element number through
 * getProperty, like the cash reply. It carries only seven elements plus the message type, all
 * defaulting to null. Any other element number is logged as a warning and returns null.
 */
package com.alnolix.ingp.hostp.termapp.hypercom

import android.util.Log

import com.alnolix.ingp.hostp.termapp.pdu.fields.ApprovalCode
import com.alnolix.ingp.hostp.termapp.pdu.fields.Iso8583Value
import com.alnolix.ingp.hostp.termapp.pdu.fields.NetworkInternationalIdentifier
import com.alnolix.ingp.hostp.termapp.pdu.fields.ProcessingCode
import com.alnolix.ingp.hostp.termapp.pdu.fields.ResponseCode
import com.alnolix.ingp.hostp.termapp.pdu.fields.RetrievalRefNumber
import com.alnolix.ingp.hostp.termapp.pdu.fields.Stan
import com.alnolix.ingp.hostp.termapp.pdu.fields.TerminalId

class ChangePinResponse (
    override val mti: Int? = null,
    private val processingCode: ProcessingCode? = null,
    private val stan: Stan? = null,
    private val nii: NetworkInternationalIdentifier? = null,
    private val retrievalRefNumber: RetrievalRefNumber? = null,
    private val approvalCode: ApprovalCode? = null,
    private val responseCode: ResponseCode? = null,
    private val terminalId: TerminalId? = null
) : HostIso8583Response {

    // Maps an ISO 8583 data element number to the field carried in this response.
    override fun getProperty(element: Int): Iso8583Value? {
        // Branch order does not matter because each number is distinct, so listing 41 before 37
        // and 38 has no effect. Element 24 maps to nii, a field the cash reply has no branch for.
        return when (element) {
            3 -> processingCode
            11 -> stan
            24 -> nii
            41 -> terminalId
            37 -> retrievalRefNumber
            38 -> approvalCode
            39 -> responseCode
            else -> {
                // As in the cash reply, a null result here looks the same as an unset field; only
                // this log shows that the element is unsupported.
                Log.w(
                    "seaf-hostp-termapp",
                    "Element " + element + " is not included in CHANGE PIN response"
                )
                null
            }
        }
    }
}
