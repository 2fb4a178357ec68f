/*
 * Builds field 63 from a TermAppISOPrivateData. The string view is the encoded length prefix
 * followed by the data's hex text, and the byte view decodes that same combined text. Private
 * helpers derive a data-set identifier, a data-set length and the sub-elements' bytes.
 */
package com.alnolix.ingp.hostp.termapp.pdu.fields

import com.alnolix.ingp.hostp.termapp.pdu.bitmap.BitmapBuilder
import com.alnolix.ingp.hostp.termapp.pdu.bitmap.DataSetBitmap
import com.alnolix.ingp.types.hexToByteArray

@OptIn(ExperimentalStdlibApi::class)
internal class TermAppISOPrivateDataField(private val data: TermAppISOPrivateData) : Iso8583Field(data.fieldSpec) {

    companion object {
        private const val DATA_SET_IDENTIFIER = "f0"
        private const val BITMAP_LENGTH = 2

    }

    /**
     * Built from the sub-elements only on first access.
     */
    private val bitmap: DataSetBitmap by lazy {
        BitmapBuilder(data.subElements).buildSingleAdditionalBitmap()
    }

    override val valueBytes: ByteArray
        get() {
            return (data.getStringEncodedLength(fieldSpec.length) + data.toHexString()).hexToByteArray()
        }

    override val valueString: String
        get() = data.getStringEncodedLength(fieldSpec.length) + data.toHexString()

    private fun getTotalLengthBytes(): ByteArray {
        return ByteArray(0)
    }

    /**
     * Sums the sub-element value lengths plus the bitmap length, then decodes the sum's hex form;
     * for lengths 3 and 11, 14 + 2 = 16 gives the hex text "10".
     */
    private fun getLengthOfDataSetBytes(): ByteArray {
        var length = 0
        data.subElements.forEach { length += it.value.length }
        length += BITMAP_LENGTH

        return Integer.toHexString(length).hexToByteArray()
    }

    private fun getDataSetIdentifier(): ByteArray {
        // Encodes the identifier's characters as UTF-8 text.
        return DATA_SET_IDENTIFIER.toByteArray()
    }

    private fun getDataSetBytes(): ByteArray {
        var values = ByteArray(0)
        // sortedBy is stable, so entries with equal field numbers keep their list order; an empty
        // list yields an empty array.
        data.subElements.sortedBy { it.fieldSpec.fieldNumber }.forEach { values += it.valueBytes }
        return values
    }

}
