/*
 * Base for BER tag-length-value objects. Subclasses supply the value as bytes, hex and optional
 * children. This class checks the tag, encodes the full object and looks up children by tag.
 * Equality and hashing compare the tag and the complete encoded bytes.
 */
package com.alnolix.ingp.types.ber

import com.alnolix.ingp.types.checkArgument
import com.alnolix.ingp.types.toHexString

abstract class DataObject(inTag: Long) {

    /**
     * Initialized before any subclass init block runs, so subclass checks such as isPrimitive see
     * this tag.
     */
    val tag: Long = checkArgument("tag", inTag)
        .reject("not a BER tag") { it.isBerTag() }

    val isConstructed: Boolean
        get() = tag.isConstructedBerTag()

    val isPrimitive: Boolean
        get() = tag.isPrimitiveBerTag()

    fun <T> getValue(decoder: (ByteArray) -> T): T = valueBytes.let(decoder)

    val tagValues: TagValues?
        get() = valueObjects?.toTagValues()

    abstract val valueObjects: DataObjects?

    abstract val valueBytes: ByteArray

    abstract val valueString: String

    val bytes: ByteArray
        get() {
            // Read once because subclasses compute it on each access, so the length and the
            // content come from the same result.
            val valueBytes = this.valueBytes

            // Tag bytes, then the length of the value, then the value. For example, a one-byte tag
            // with a 2-byte value gives 1 byte, then the length bytes for 2, then 2 bytes.
            return tag.berTagBytes() +
                    valueBytes.size.berLengthBytes() +
                    valueBytes
        }

    val bytesAsHex: String
        get() = bytes.toHexString()

    fun getByTag(tag: Long, index: Int = 0): DataObject? {
        return valueObjects?.getByTag(tag, index)
    }

    fun getByTag(tag: String, index: Int = 0): DataObject? {
        // The tag is parsed as hex with radix 16, so "9F02" becomes 0x9F02.
        return getByTag(tag = tag.toLong(16), index = index)
    }

    fun <T> getByTag(tag: Long, index: Int = 0, decode: (ByteArray) -> T): T? {
        val dataObject: DataObject? = getByTag(tag, index)

        // Returns null when there are no children or no match. decode runs only on an object that
        // was found.
        return dataObject?.valueBytes?.let(decode)
    }

    fun <T> getByTag(tag: String, index: Int = 0, decode: (ByteArray) -> T): T? {
        return getByTag(tag = tag.toLong(16), index = index, decode = decode)
    }

    override fun hashCode(): Int {
        return tag.hashCode() + bytes.contentHashCode()
    }

    override fun equals(other: Any?): Boolean {
        return (other is DataObject && other.tag == tag && other.bytes.contentEquals(bytes))
    }

    override fun toString(): String {
        // The tag is printed as uppercase hex of its encoded bytes. A constructed object prints
        // its children instead of its value.
        return "DataObject(tag=${tag.berTagBytes().joinToString("") { "%02X".format(it) }} value=${
            if (tag.isPrimitiveBerTag()) {
                valueString
            } else {
                valueObjects!!.toString()
            }
        })"
    }
}
