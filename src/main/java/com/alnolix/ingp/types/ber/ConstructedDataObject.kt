/*
 * Holds child objects under a constructed tag and derives its value bytes and hex from them. A
 * primitive tag is rejected in init.
 */
package com.alnolix.ingp.types.ber

class ConstructedDataObject(tag: Long, valueObjects: DataObjects = DataObjects()) : DataObject(tag) {

    override val valueObjects: DataObjects

    init {
        if (tag.isPrimitiveBerTag()) illegalArg()

        this.valueObjects = valueObjects
    }

    override val valueBytes: ByteArray
        get() = valueObjects.bytes

    override val valueString: String
        get() = valueObjects.bytesAsHex
}
