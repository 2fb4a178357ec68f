/*
 * Turns a list of field values into presence bitmaps. build marks one slot per field number in a
 * 128-slot 0/1 array and packs it into one or two 8-byte primary bitmaps.
 * buildSingleAdditionalBitmap packs the first 16 field numbers into a 2-byte DataSetBitmap. Each
 * 8-entry slice becomes one byte through bitArrayToByte, with slot 0 feeding the first byte.
 */
package com.alnolix.ingp.hostp.termapp.pdu.bitmap

import com.alnolix.ingp.hostp.termapp.pdu.fields.Iso8583Value
import com.alnolix.ingp.hostp.termapp.util.bitArrayToByte

class BitmapBuilder(private val fields: List<Iso8583Value>) {
    fun build(): Iso8583Bitmap {
        // Slot n-1 holds 1 when field n is present; a field number outside 1..128 makes the store
        // below throw.
        val fieldsArr: IntArray = IntArray(128)
        var has2ndBitmap = false
        val firstBitmap: ByteArray = ByteArray(BYTES_EACH_BITMAP)
        val secondBitmap: ByteArray = ByteArray(BYTES_EACH_BITMAP)
        fields.forEach { field ->
            val index = field.fieldSpec.fieldNumber
            // Any field from 65 to 128 needs the second bitmap, e.g. field 70 sets slot 69 and
            // forces the extended form.
            if (index in 65..128) {
                has2ndBitmap = true
            }
            fieldsArr[index - 1] = 1
        }
        if (has2ndBitmap) {
            // Bit 1 of the first bitmap flags the presence of the second bitmap
            fieldsArr[0] = 1
            // Slots 0-63 become the first bitmap and slots 64-127 the second, eight bytes each.
            val firstBitmapCount = fieldsArr.copyOfRange(0, BITS_OF_BYTE * BYTES_EACH_BITMAP)
            val secondBitmapCount = fieldsArr.copyOfRange(BITS_OF_BYTE * BYTES_EACH_BITMAP, BITS_OF_BYTE * BYTES_EACH_BITMAP * 2)
            for (byteIndex in 0 until BYTES_EACH_BITMAP) {
                firstBitmap[byteIndex] = firstBitmapCount.copyOfRange(byteIndex * BITS_OF_BYTE, (byteIndex + 1) * BITS_OF_BYTE)
                    .bitArrayToByte(BITS_OF_BYTE)
            }
            for (byteIndex in 0 until BYTES_EACH_BITMAP) {
                secondBitmap[byteIndex] = secondBitmapCount.copyOfRange(byteIndex * BITS_OF_BYTE, (byteIndex + 1) * BITS_OF_BYTE)
                    .bitArrayToByte(BITS_OF_BYTE)
            }
            return Iso8583Bitmap(
                firstBitmap = firstBitmap,
                secondBitmap = secondBitmap
            )
        } else {
            // Clears bit 1 even if field 1 was listed, so a single bitmap never claims that a
            // second one follows.
            fieldsArr[0] = 0
            val firstBitmapCount = fieldsArr.copyOfRange(0, BITS_OF_BYTE * BYTES_EACH_BITMAP)
            for (byteIndex in 0 until BYTES_EACH_BITMAP) {
                firstBitmap[byteIndex] = firstBitmapCount.copyOfRange(byteIndex * BITS_OF_BYTE, (byteIndex + 1) * BITS_OF_BYTE)
                    .bitArrayToByte(BITS_OF_BYTE)
            }
            return Iso8583Bitmap(
                firstBitmap = firstBitmap
            )
        }
    }

    fun buildSingleAdditionalBitmap(): DataSetBitmap {
        // Only fields 1..16 fit, and higher numbers are skipped by the size check, e.g. fields 3
        // and 20 leave only slot 2 set.
        val fieldsArr: IntArray = IntArray(16)
        fields.forEach { field ->
            val fieldIndex = field.fieldSpec.fieldNumber - 1
            if (fieldIndex < fieldsArr.size) {
                fieldsArr[fieldIndex] = 1
            }
        }
        val bitmapBytes: ByteArray = ByteArray(2)
        for (byteIndex in bitmapBytes.indices) {
            bitmapBytes[byteIndex] = fieldsArr.copyOfRange(byteIndex * BITS_OF_BYTE, (byteIndex + 1) * BITS_OF_BYTE)
                .bitArrayToByte(BITS_OF_BYTE)
        }
        return DataSetBitmap(bitmapBytes = bitmapBytes)
    }

    companion object {
        const val BITS_OF_BYTE = 8
        const val BYTES_EACH_BITMAP = 8
    }
}
