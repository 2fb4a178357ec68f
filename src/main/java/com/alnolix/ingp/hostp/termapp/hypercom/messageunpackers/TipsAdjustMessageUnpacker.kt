/*
 * Turns an element map parsed from a tips adjust message into a TipsAdjustResponse. The
 * constructor hands the raw bytes and the onFail callback to MessageUnpacker, and toMessageObject
 * receives the element number to string map and fills one response property per element. An
 * element that is absent, or that fails its isNumeric check, comes out as null and does not stop
 * the build.
 */
package com.alnolix.ingp.hostp.termapp.hypercom.messageunpackers

import com.alnolix.ingp.hostp.termapp.hypercom.TipsAdjustResponse
import com.alnolix.ingp.hostp.termapp.pdu.Mti
import com.alnolix.ingp.hostp.termapp.pdu.fields.Amount
import com.alnolix.ingp.hostp.termapp.pdu.fields.MessageAuthenticationCode
import com.alnolix.ingp.hostp.termapp.pdu.fields.NetworkInternationalIdentifier
import com.alnolix.ingp.hostp.termapp.pdu.fields.PrivateUse63
import com.alnolix.ingp.hostp.termapp.pdu.fields.toProcessingCode
import com.alnolix.ingp.hostp.termapp.pdu.fields.ResponseCode
import com.alnolix.ingp.hostp.termapp.pdu.fields.RetrievalRefNumber
import com.alnolix.ingp.hostp.termapp.pdu.fields.SecurityControlInformation
import com.alnolix.ingp.hostp.termapp.pdu.fields.Stan
import com.alnolix.ingp.hostp.termapp.pdu.fields.TerminalId
import com.alnolix.ingp.types.isNumeric

/**
 * onFail is declared as an override of the MessageUnpacker member and is also passed to its
 * constructor, so that property resolves to this constructor argument.
 */
class TipsAdjustMessageUnpacker(data: ByteArray, override val onFail: (String) -> Unit) :
    MessageUnpacker<TipsAdjustResponse>(data, onFail) {
    /**
     * Each containsKey test guards getValue, which throws NoSuchElementException on a missing key.
     * Elements 0, 3, 4, 11, 24 and 39 must also pass isNumeric with the argument shown, while 37,
     * 41, 53, 63 and 64 are wrapped whatever their content. The MTI is wrapped in Mti and stored
     * as its Int form. Nothing here calls onFail, so a bad value only leaves its property null.
     */
    override fun toMessageObject(elementMap: Map<Int, String>) = TipsAdjustResponse(
        mti = if (elementMap.containsKey(0) && elementMap.getValue(0).isNumeric(4)) Mti(
            elementMap.getValue(0)
        ).toInt() else null,

        processingCode = if (elementMap.containsKey(3) && elementMap.getValue(
                3
            ).isNumeric(6)
        ) elementMap.getValue(3).toProcessingCode() else null,

        amount = if (elementMap.containsKey(4) && elementMap.getValue(4)
                .isNumeric(12)
        ) Amount(elementMap.getValue(4)) else null,

        stan = if (elementMap.containsKey(11) && elementMap.getValue(11).isNumeric(6)) Stan(
            elementMap.getValue(11)
        ) else null,

        nii = if (elementMap.containsKey(24) && elementMap.getValue(
                24
            ).isNumeric(4)
        ) NetworkInternationalIdentifier(
            elementMap.getValue(24)
        ) else null,

        retrievalRefNumber = if (elementMap.containsKey(37)) RetrievalRefNumber(
            elementMap.getValue(37)
        ) else null,

        responseCode = if (elementMap.containsKey(39) && elementMap.getValue(
                39
            ).isNumeric(3)
        ) ResponseCode(
            elementMap.getValue(39)
        ) else null,

        tid = if (elementMap.containsKey(41)) TerminalId(
            elementMap.getValue(41)
        ) else null,

        securityControlInformation = if (elementMap.containsKey(
                53
            )
        ) SecurityControlInformation(
            elementMap.getValue(53)
        ) else null,

        privateUse63 = if (elementMap.containsKey(63)) PrivateUse63(
            elementMap.getValue(63)
        ) else null,

        mac = if (elementMap.containsKey(64)) MessageAuthenticationCode(
            elementMap.getValue(64)
        ) else null
    )
}
