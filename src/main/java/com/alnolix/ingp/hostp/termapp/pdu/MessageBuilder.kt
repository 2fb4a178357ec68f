/*
 * Assembles a raw ISO 8583 message from an MTI and a list of field values. build runs the checks
 * first and returns an empty array on any failure. It then joins the encode-type prefix, the MTI,
 * a bitmap and the data elements in that order. The bitmap is always encoded as binary. The MTI
 * and element data follow the chosen EncodeType.
 */
package com.alnolix.ingp.hostp.termapp.pdu

import com.alnolix.ingp.hostp.termapp.pdu.bitmap.BitmapBuilder
import com.alnolix.ingp.hostp.termapp.pdu.fields.Iso8583Field
import com.alnolix.ingp.hostp.termapp.pdu.fields.Iso8583Value
import com.alnolix.ingp.hostp.termapp.util.BinaryFieldEncodeType
import com.alnolix.ingp.hostp.termapp.util.EncodeType
import com.alnolix.ingp.hostp.termapp.util.createIso8583Field
import com.alnolix.ingp.hostp.termapp.util.encodeBinary
import com.alnolix.ingp.hostp.termapp.util.encodeText
import com.alnolix.ingp.types.hexToByteArray
import com.alnolix.ingp.types.toHexString

class MessageBuilder(
    private val encodeType: EncodeType = EncodeType.BINARY,
    private val mti: Mti,
    private val values: List<Iso8583Value>
) {
    /**
     * Optional; while it is null, the mandatory-field check is skipped.
     */
    private var paramsChecker: ParamsChecker? = null

    /**
     * Returns this builder, so it can be chained before build.
     */
    fun setChecker(paramsChecker: ParamsChecker?) = apply { this.paramsChecker = paramsChecker }

    fun build(onFailCallBack: (String) -> Unit): ByteArray {
        if (checkArgument("Iso values", values).isEmpty {
                onFailCallBack(it)
            }) return byteArrayOf()
        // With no checker, the safe call yields null, which is not equal to false, so building
        // goes on.
        if (paramsChecker?.checkMandatoryParams{onFailCallBack(it)} == false) return byteArrayOf()

        val binaryFieldEncodeType = BinaryFieldEncodeType.B.hexValue.hexToByteArray()
        val mtiBytes = buildMti()
        val bitmap = buildBitmap()
        // Elements are sorted by field number, so the data follows bitmap order whatever order
        // values had.
        val iso8583Fields = values.map { createIso8583Field(it) }.sortedBy { it.fieldSpec.fieldNumber }

        val deValueMap = iso8583Fields.associate { it.fieldSpec.fieldNumber to when(encodeType) {
            EncodeType.BINARY -> it.valueBytes.toHexString()
            EncodeType.TEXT -> it.valueString
        }
        }

        val isoDataElements = buildElementsData(iso8583Fields)

        // Byte layout: prefix, MTI, bitmap, then the element data.
        return binaryFieldEncodeType + mtiBytes + bitmap + isoDataElements
    }

    private fun buildMti(): ByteArray {
        return mti.toMtiByteArray(encodeType)
    }

    private fun buildBitmap(): ByteArray {
        val bitmap = BitmapBuilder(values).build()
        return bitmap.toBitmapByteArray(EncodeType.BINARY)
    }

    private fun buildElementsData(sortedDataElements: List<Iso8583Field>): ByteArray {
        return when (encodeType) {
            EncodeType.BINARY -> sortedDataElements.encodeBinary()
            EncodeType.TEXT -> sortedDataElements.encodeText()
        }
    }
}
