/*
 * Wraps a list of tag values and serializes them by first converting them into DataObjects.
 */
package com.alnolix.ingp.types.ber

data class TagValues(val contents: List<TagValue> = emptyList()) : List<TagValue> by contents {
    constructor(vararg tvs: TagValue) : this(contents = tvs.toList())

    /**
     * Entries whose toDataObject returns null are dropped rather than encoded.
     */
    fun toDataObjects(): DataObjects = DataObjects(this.mapNotNull { it.toDataObject() })

    /**
     * Rebuilt from the list on every read; nothing is cached.
     */
    val bytes: ByteArray get() = toDataObjects().bytes
    val bytesAsHex: String get() = toDataObjects().bytesAsHex
}
