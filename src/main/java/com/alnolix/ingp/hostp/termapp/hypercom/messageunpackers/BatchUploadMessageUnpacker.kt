/*
 * Builds a BatchUploadResponse from the numbered element strings of an unpacked batch upload
 * reply, reading only elements 0, 3, 4, 11, 37, 39, 41, 53, 63 and 64. Each property is set when
 * its key is present; the MTI, processing code, amount, STAN and response code must also pass
 * isNumeric with the given length. Any other case leaves the property null. The raw bytes and
 * onFail are handed unchanged to the MessageUnpacker constructor.
 */
package com.alnolix.ingp.hostp.termapp.hypercom.messageunpackers

import com.alnolix.ingp.hostp.termapp.hypercom.BatchUploadResponse
import com.alnolix.ingp.hostp.termapp.pdu.Mti
import com.alnolix.ingp.hostp.termapp.pdu.fields.Amount
import com.alnolix.ingp.hostp.termapp.pdu.fields.MessageAuthenticationCode
import com.alnolix.ingp.hostp.termapp.pdu.fields.PrivateUse63
import com.alnolix.ingp.hostp.termapp.pdu.fields.toProcessingCode
import com.alnolix.ingp.hostp.termapp.pdu.fields.ResponseCode
import com.alnolix.ingp.hostp.termapp.pdu.fields.RetrievalRefNumber
import com.alnolix.ingp.hostp.termapp.pdu.fields.SecurityControlInformation
import com.alnolix.ingp.hostp.termapp.pdu.fields.Stan
import com.alnolix.ingp.hostp.termapp.pdu.fields.TerminalId
import com.alnolix.ingp.types.isNumeric

/**
 * The constructor only forwards its arguments; apart from the overriding onFail property, the
 * class keeps no state.
 */
class BatchUploadMessageUnpacker(
        data: ByteArray,
        override val onFail: (failureMessage: String) -> Unit
) :
        MessageUnpacker<BatchUploadResponse>(data, onFail) {

    /**
     * Reads the map of data elements that were unpacked from the message, and assigns them to the
     *  PDU fields for this Message.
     */
    override fun toMessageObject(
            elementMap: Map<Int, String>
    ): BatchUploadResponse =
            BatchUploadResponse(
                    mti = if (
                            elementMap.containsKey(0) &&
                            elementMap.getValue(0).isNumeric(4)
                    ) {
                        // Unlike the balance unpacker, these checks call getValue directly. This
                        // is safe because containsKey is evaluated first and && short-circuits, so
                        // getValue never runs for an absent key.
                        Mti(elementMap.getValue(0)).toInt()
                    } else null,
                    processingCode =
                    if (elementMap.containsKey(3) &&
                            elementMap.getValue(3).isNumeric(6)) {
                        elementMap.getValue(3).toProcessingCode()
                    } else null,
                    amount =
                    if (elementMap.containsKey(4) &&
                            elementMap.getValue(4).isNumeric(12)) {
                        Amount(elementMap.getValue(4))
                    } else null,
                    stan =
                    if (elementMap.containsKey(11) &&
                            elementMap.getValue(11).isNumeric(6)) {
                        Stan(elementMap.getValue(11))
                    } else null,
                    retrievalRefNumber =
                    if (elementMap.containsKey(37)) {
                        RetrievalRefNumber(elementMap.getValue(37))
                    } else null,
                    responseCode =
                    if (elementMap.containsKey(39) &&
                            elementMap.getValue(39).isNumeric(3)) {
                        // A response code that fails isNumeric(3) gives a null responseCode, which
                        // cannot be told apart from a missing element 39.
                        ResponseCode(elementMap.getValue(39))
                    } else null,
                    terminalId =
                    if (elementMap.containsKey(41)) {
                        TerminalId(elementMap.getValue(41))
                    } else null,
                    securityControlInfo =
                    if (elementMap.containsKey(53)) {
                        // Element 53 is wrapped as-is, with no format check.
                        SecurityControlInformation(
                                elementMap.getValue(53)
                        )
                    } else null,
                    privateUse63 =
                    if (elementMap.containsKey(63)) {
                        // Element 63 is wrapped raw in PrivateUse63, without the decodedDe63 step
                        // that balance replies use.
                        PrivateUse63(
                                elementMap.getValue(63)
                        )
                    } else null,
                    mac =
                    if (elementMap.containsKey(64)) {
                        // Element 64 becomes the mac property; this response has no property for
                        // element 128.
                        MessageAuthenticationCode(
                                elementMap.getValue(64)
                        )
                    } else null

            )
}
