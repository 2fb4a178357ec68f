/*
 * Packs the sub-elements of a private additional-data field into one data set. Both value
 * properties lay out the same parts in this order: a total length, the identifier f0, a two-byte
 * big-endian length of the data set plus bitmap, the bitmap in text form, then each sub-element's
 * value in ascending field number. The bitmap is built lazily from the sub-elements. Both lengths
 * are recomputed from the sub-elements' valueBytes on every access.
 */
package com.alnolix.ingp.hostp.termapp.pdu.fields

import com.alnolix.ingp.hostp.termapp.pdu.bitmap.BitmapBuilder
import com.alnolix.ingp.hostp.termapp.pdu.bitmap.DataSetBitmap
import com.alnolix.ingp.hostp.termapp.util.EncodeType
import com.alnolix.ingp.types.toHexString
import com.alnolix.ingp.types.hexToByteArray
import com.alnolix.ingp.types.u16be_ToByteArray

class AdditionalDataPrivateField(private val data: AdditionalDataPrivate) :
    Iso8583Field(data.fieldSpec) {
        companion object {
            private const val DATA_SET_IDENTIFIER = "f0"
            private const val DATA_SET_IDENTIFIER_LENGTH = 1
            /**
             * Added together with the identifier length to the data-set-and-bitmap length to give
             * the total length.
             */
            private const val DATA_SET_LENGTH = 2
            /**
             * A fixed bitmap size counted into the data-set length; it is not measured from the
             * built bitmap.
             */
            private const val BITMAP_LENGTH = 2
        }

        /**
         * Built from the sub-elements on the first use of either value property, then reused.
         */
        private val bitmap: DataSetBitmap by lazy {
            BitmapBuilder(data.subElements).buildSingleAdditionalBitmap()
        }

        /**
         * Each access encodes every sub-element three times: once for the total length, once for
         * the data-set length and once for the data itself.
         */
        override val valueBytes: ByteArray
            get() {
                return getTotalLengthBytes() + getDataSetIdentifier() +
                    getLengthOfDataSetAndBitmapBytes() + bitmap.toBitmapByteArray(
                    EncodeType.TEXT
                ) + getDataSetBytes()
            }

        override val valueString: String
            get() {
                return getTotalLengthHexString() + DATA_SET_IDENTIFIER + getLengthOfDataSetAndBitmapHexString() +
                    bitmap.toBitmapByteArray(
                        EncodeType.TEXT
                    ).toHexString() + getDataSetString()
            }

        /**
         * Data set values in field number order.
         */
        private fun getDataSetBytes(): ByteArray {
            var values = ByteArray(0)

            // sortedBy is stable, so sub-elements with the same field number keep their list
            // order; an empty list gives an empty array.
            data.subElements.sortedBy { it.fieldSpec.fieldNumber }.forEach {
                values += it.valueBytes
            }
            return values
        }

        private fun getDataSetString(): String {
            val values = StringBuilder()

            data.subElements.sortedBy { it.fieldSpec.fieldNumber }.forEach { value ->
                values.append(value.valueString)
            }
            return values.toString()
        }

        /**
         * Data set identifier bytes.
         */
        private fun getDataSetIdentifier(): ByteArray {
            // String.toByteArray uses UTF-8 by default, giving one byte per character of the
            // identifier.
            return DATA_SET_IDENTIFIER.toByteArray()
        }

        /**
         * Length of data set and bitmap as a big-endian 16-bit value.
         */
        private fun getLengthOfDataSetAndBitmapBytes(): ByteArray {
            return getLengthOfDataSetAndBitmap().u16be_ToByteArray()
        }

        private fun getLengthOfDataSetAndBitmapHexString(): String {
            return getLengthOfDataSetAndBitmapBytes().toHexString()
        }

        /**
         * Length of data set and bitmap.
         * The summed value lengths of all the elements plus the bitmap length.
         */
        private fun getLengthOfDataSetAndBitmap(): Int {
            var length = 0
            data.subElements.forEach {
                // Counts encoded bytes of each value. Values of 5 and 10
                // bytes give 5 + 10 + 2 = 17; no sub-elements give 2.
                length += it.valueBytes.size
            }
            // Added even when there are no sub-elements.
            length += BITMAP_LENGTH
            return length
        }

        private fun getTotalLengthBytes(): ByteArray {
            return getTotalLengthHexString().hexToByteArray()
        }

        private fun getTotalLengthHexString(): String {
            // With sub-elements of 5 and 10 bytes, the data-set length is 17. Adding 2 and 1 makes
            // 20 (hex 14), which is formatted with the width getHexEncodedLength gives for this
            // field's Length.
            val totalLength = getLengthOfDataSetAndBitmap() + DATA_SET_LENGTH + DATA_SET_IDENTIFIER_LENGTH
            return totalLength.toHexString(fieldSpec.length.getHexEncodedLength())
        }
    }
