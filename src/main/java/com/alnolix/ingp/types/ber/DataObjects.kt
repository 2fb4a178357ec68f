package com.alnolix.ingp.types.ber

@Suppress("unused")
data class DataObjects(
    val contents: List<DataObject>,
) : List<DataObject> {
    constructor() : this(listOf())

    constructor(vararg objs: DataObject) : this(objs.toList())

    override val size: Int
        get() = contents.size

    // Encoded bytes of all objects, concatenated in order
    val bytes: ByteArray
        get() = contents.map { it.bytes }.fold(byteArrayOf()) { acc, bytes -> acc + bytes }

    val bytesAsHex: String
        get() = contents.map { it.bytesAsHex }.joinToString("")

    // region methods
    fun getByTag(tag: Long, index: Int = 0): DataObject? = contents.filter { it.tag == tag }.getOrNull(index)

    /**
     * The tag is read as hex, so "9F02" looks up 0x9F02 (40706), and non-hex text throws
     * NumberFormatException. index picks the n-th object with that tag in list order, and the
     * result is null when there are fewer matches.
     */
    fun getByTag(tag: String, index: Int = 0): DataObject? = getByTag(tag.toLong(16), index)

    /**
     * Keeps list order and repeated tags, producing one TagValue per object.
     */
    fun toTagValues(): TagValues = TagValues(contents.map { TagValue(it.tag, it.valueString) })
    // endregion

    // region List<DataObject> implementation

    override fun contains(element: DataObject): Boolean = contents.contains(element)

    override fun containsAll(elements: Collection<DataObject>): Boolean = contents.containsAll(elements)

    /**
     * An out-of-range index throws, whereas getByTag returns null.
     */
    override fun get(index: Int): DataObject = contents[index]

    override fun indexOf(element: DataObject): Int = contents.indexOf(element)

    override fun isEmpty(): Boolean = contents.isEmpty()

    override fun iterator(): Iterator<DataObject> = contents.iterator()

    override fun lastIndexOf(element: DataObject): Int = contents.lastIndexOf(element)

    override fun listIterator(): ListIterator<DataObject> = contents.listIterator()

    override fun listIterator(index: Int): ListIterator<DataObject> = contents.listIterator(index)

    override fun subList(
        fromIndex: Int,
        toIndex: Int,
    ): List<DataObject> = contents.subList(fromIndex, toIndex)
    // endregion
}
