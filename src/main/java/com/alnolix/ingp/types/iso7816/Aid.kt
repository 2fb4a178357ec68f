/*
 * Holds an application identifier's bytes after padEnd(5) and truncateEnd(16), and splits them
 * into rid, the first five bytes, and pix, the bytes after those. Equality and hashing compare
 * byte content, and startsWith matches prefixes.
 */
package com.alnolix.ingp.types.iso7816

import com.alnolix.ingp.types.padEnd
import com.alnolix.ingp.types.startsWith
import com.alnolix.ingp.types.truncateEnd
import com.alnolix.ingp.types.hexToByteArray
import com.alnolix.ingp.types.toHexString

// AID = Application Identifier
class Aid(input: ByteArray = ByteArray(5)) {
	val value = input.padEnd(5).truncateEnd(16)

	constructor(input: String) : this(input.hexToByteArray())

	val size get() = value.size
	val rid get() = value.sliceArray(0 until 5)
	val pix get() = value.sliceArray(5 until size)

	/**
	 * Because hash and equality go by content, Aids built from equal bytes or from matching hex
	 * strings are interchangeable as map keys.
	 */
	override fun hashCode() = value.contentHashCode()
	override fun equals(other: Any?) = (other is com.alnolix.ingp.types.iso7816.Aid) && value.contentEquals(other.value)
	override fun toString() = "Aid(value=\"${value.toHexString(1)}\")"

	fun startsWith(partial: ByteArray): Boolean = value.startsWith(partial)
	fun startsWith(partial: com.alnolix.ingp.types.iso7816.Aid): Boolean = this.startsWith(partial.value)
}
