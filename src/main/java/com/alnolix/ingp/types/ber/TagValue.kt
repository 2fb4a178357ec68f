package com.alnolix.ingp.types.ber

import com.alnolix.ingp.types.hexToByteArray
import com.alnolix.ingp.types.toHexString

/**
 * Tag and value pair of a BER-encoded data object.
 *
 * @property tag the BER tag
 * @property valueString the value as a hex string
 */
data class TagValue(val tag:Long, val valueString:String) {

    /**
     * Creates a tag value pair.
     */
    constructor(tag:Long, valueBytes:ByteArray) : this(tag, valueBytes.toHexString())

    /**
     * Returns the value as a byte sequence.
     */
    val valueBytes : ByteArray
        get() = valueString.hexToByteArray()

    /**
     * Converts this tag and value pair to a data object.
     */
    fun toDataObject() : DataObject {
        // DataObject throws IllegalArgumentException for an invalid tag, or for a constructed tag
        // whose value is not a BER sequence, so bytes and bytesAsHex propagate it. valueBytes is
        // recomputed from valueString on every access.
        return DataObject(tag, valueBytes)
    }

    /**
     * Returns the data object encoded to a byte sequence.
     */
    val bytes : ByteArray
        get() = toDataObject().bytes ?: ByteArray(0)

    /**
     * Returns the data object encoded to a hex-encoded byte sequence.
     */
    val bytesAsHex : String
        get() = toDataObject().bytesAsHex ?: ""

    /**
     * Tag as a long integer.
     */
    @Deprecated("use 'tag' instead")
    val first : Long
        get() = tag

    /**
     * Value bytes
     */
    @Deprecated("use 'valueBytes' instead")
    val second : ByteArray
        get() = valueBytes

}
