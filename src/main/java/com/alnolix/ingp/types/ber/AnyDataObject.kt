/*
 * Holds any BER data object by storing its value as hex text and decoding it again on each access.
 * A constructed tag must carry a value that parses as a BER sequence.
 */
package com.alnolix.ingp.types.ber

import com.alnolix.ingp.types.hexToByteArray
import com.alnolix.ingp.types.toHexString

class AnyDataObject(tag: Long, inValue: ByteArray = byteArrayOf()) : DataObject(tag) {
    override val valueString: String

    init {
        // A constructed tag needs a value that parses as a BER sequence
        if (isPrimitive || inValue.isBerSequence()) {
            valueString = inValue.toHexString()
        } else {
            illegalArg()
        }
    }

    override val valueBytes: ByteArray
        get() = valueString.hexToByteArray()

    /**
     * The children are parsed again from the stored hex on every read, so each access builds new
     * objects.
     */
    override val valueObjects: DataObjects?
        get() = if (isConstructed) valueBytes.toBerDataObjects() else null
}
