/*
 * Holds one bitmap's bytes plus an optional link to the next bitmap, forming a chain. Both public
 * methods walk the chain recursively from this node to its end, appending each node's output after
 * the one before it.
 */
package com.alnolix.ingp.hostp.termapp.pdu.bitmap

import com.alnolix.ingp.hostp.termapp.util.EncodeType
import com.alnolix.ingp.hostp.termapp.util.toBitArray
import com.alnolix.ingp.types.hexToByteArray
import com.alnolix.ingp.types.toHexString

class DataSetBitmap(
    private val bitmapBytes: ByteArray,
    private var nextBitmap: DataSetBitmap? = null,
) {

    fun toBitmapByteArray(encodeType: EncodeType): ByteArray = this.combineAllBitmapToBytes(encodeType, this)

    private fun combineAllBitmapToBytes(encodeType: EncodeType, bitmap: DataSetBitmap?): ByteArray {
        if (bitmap == null) return byteArrayOf()
        val byteArray = when (encodeType) {
            EncodeType.BINARY -> {
                bitmap.bitmapBytes
            }

            EncodeType.TEXT -> {
                // The text output is built from the bytes' hex form, decoded again with
                // hexToByteArray.
                bitmap.bitmapBytes.toHexString().hexToByteArray()
            }
        }
        return byteArray + this.combineAllBitmapToBytes(encodeType, bitmap.nextBitmap)
    }

    fun toFieldIndexArray(): IntArray = this.combineAllBitmapToFieldIndexArray(this)

    private fun combineAllBitmapToFieldIndexArray(bitmap: DataSetBitmap?): IntArray {
        if (bitmap == null) return intArrayOf()
        var fieldsIndex: IntArray = intArrayOf()
        // Each byte expands through toBitArray in byte order, and the next link's entries follow
        // this node's.
        bitmap.bitmapBytes.forEach { byte -> fieldsIndex += byte.toBitArray() }
        return fieldsIndex + this.combineAllBitmapToFieldIndexArray(bitmap.nextBitmap)
    }
}
