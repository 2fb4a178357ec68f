package com.alnolix.ingp.emv.kernel

import com.alnolix.ingp.types.checkArgument
import com.alnolix.ingp.types.hexToByteArray
import com.alnolix.ingp.types.toHexString

/**
 * PURE AID Contactless Pre-processing Indicators DF918B09 (Optional in CL)
 * Transaction identifier; type; currency and country codes; transaction forced online; merchant ID;
 * fall back returned; processing completion status; single or double tap mode; address information;
 * key replaced; no card; number of Kernel 2 L1 blocked tries.
 * <p>
 * Byte 1
 * <p>
 * b8
 * b7
 * b6
 * b5
 * b4
 * b3
 * b2
 * b1
 * TRNID
 * TRTYP
 * CURR
 * CNTRY
 * TRFOL
 * PINREQ1
 * PINREQ2
 * ERRIN
 * <p>
 * b8–b1
 * Valid only in CL
 * Identifier which specifies the reader parameter set to use
 * Values up to ‘FF’ can be sent
 * If 00, the application immediately does a soft power off attempt if the soft power off feature
 * is enabled. If the soft power off attempt fails, the reader immediately does a hard power off
 * The MIFARE and My D Move feature parameters are not used in the context of Mastercard
 * contactless schemes
 * b7
 * Valid only in CL
 * 0: The application immediately does a soft power off attempt if the soft power off feature is
 * enabled. If the soft power off attempt fails, the application does a hard power off
 * 1: The application does a hard power off
 * b6
 * Valid only in CL
 * 1: RRP runs on the reader even if no preamble is received.
 * 0: If the request payload contains no preamble, the reader does not run the RRP.
 * Valid only in CL
 * <p>
 * b5
 * b4
 * b3
 * Byte 1
 * b8
 * b7
 * b6
 * b5
 * b4
 * b3
 * b2
 * b1
 * TRNID
 * TRTYP
 * CURR
 * CNTRY
 * TRFOL
 * PINREQ1
 * PINREQ2
 * ERRIN
 * <p>
 * b2
 * b1
 * ‘00’: Reject
 * No Online PIN processing:
 * In contact interface, a non common debit PAN with the cardholder cancelling the PIN entry
 * If these mechanisms have not been triggered, then a transaction marked as online
 * must result in an ARQC being generated on an online capable terminal.
 * ‘01’: Online PIN processing:
 * In contact interface, a non common debit PAN with a cardholder PIN and go online
 * activation through EMV CVM list
 * In contact interface, a non common debit PAN with a cardholder PIN and go online
 * activation through DDA failure
 * ‘02’: No PIN Pad:
 * In contact interface, a non common debit PAN with a cardholder PIN when a PIN pad is
 * not detected
 * ‘03’: Offline PIN processing:
 * In contact interface, a common debit PAN with a no CVM and go online activation through
 * EMV CVM list
 * In contact interface, a common debit PAN with a no CVM and go online activation
 * through DDA failure
 * In contact or contactless interface, a common debit PAN with a cardholder PIN,
 * whatever the activation type of the online decision
 * </pre>
 */

class PureAidContactlessPreProcessingIndicatorsElement(val indicators: String) :
    EmvDataElement(TAG) {

    /**
     * Above Int.MAX_VALUE, so this literal is a Long without an L suffix.
     */
    companion object {
        const val TAG = 0xdf918b09
        const val NAME = "PURE AID Contactless Pre-processing Indicators"
    }

    /**
     * The hex string is sent as-is, so every bit of the byte follows the layout above without any
     * translation.
     */
    override val valueBytes: ByteArray get() {
        return indicators.hexToByteArray()
    }

    /**
     * The string is checked as hex at construction. Non-hex input fails here rather than when the
     * bytes are built.
     */
    init {
        checkArgument("pure aid contactless pre-processing indicators", indicators).isHexString(1)
    }
}

/**
 * Gives back the hex string form the constructor accepts.
 */
fun ByteArray.toPureAidContactlessPreProcessingIndicators() = this.toHexString()
