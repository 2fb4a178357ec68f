package com.alnolix.ingp.types.ber

import com.alnolix.ingp.types.getUnsigned
import com.alnolix.ingp.types.hexToByteArray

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

/**
 * Creates a data object from the specified tag value pair.
 */
fun DataObject(tag:Long, value:ByteArray) : DataObject {
    return when {
        // && binds tighter than ||: a primitive tag accepts any value, while a constructed tag
        // needs a value that parses as a BER sequence. Anything else, including an invalid tag,
        // throws IllegalArgumentException.
        tag.isPrimitiveBerTag() || tag.isConstructedBerTag() && value.isBerSequence() ->
            AnyDataObject(tag, value)
        else ->
            throw IllegalArgumentException()
    }
}

/**
 * Creates a data object from the specified tag value pair, both given as hex strings.
 */
fun DataObject(tag:String, value:String) : DataObject {
    return DataObject(tag.toLong(16), value.hexToByteArray())
}

/**
 * Creates a data object from the specified tag value pair.
 */
fun <T> DataObject(tag:Long, value:T, serializer:(T)->ByteArray) : DataObject {
    return DataObject(tag, serializer(value));
}

/**
 * Converts a list of data objects to a DataObjects object.
 */
fun List<DataObject>.toDataObjects() : DataObjects {
    return DataObjects(this);
}

/**
 * Converts a list of tag value pairs to a TagValues object.
 */
fun List<TagValue>.toTagValues() : TagValues {
    return TagValues(this);
}

/**
 * Returns true if this is a valid BER tag.
 */
fun Long.isBerTag() : Boolean {
    return when {
        this < 0 ->
            false
        // A one-byte tag must not have all five low bits set, because that pattern announces
        // further tag bytes.
        this < 0xFF ->
            this and 0x1FL != 0x1FL
        // For multi-byte tags, the first byte's low five bits are all set and the last byte has
        // bit 8 clear. For example, 0x9F02 passes.
        this < 0xFFFF ->
            this and 0x1F00L == 0x1F00L && this and 0x80L == 0L
        // Middle tag bytes must have bit 8 set. For example, 0x1F8101 passes.
        this < 0xFFFFFF ->
            this and 0x1F8000L == 0x1F8000L && this and 0x80L == 0L
        this < 0xFFFFFFFF ->
            this and 0x1F808000L == 0x1F808000L && this and 0x80L == 0L
        else ->
            false
    }
}

/**
 * Returns true if this BER tag is constructed.
 */
fun Long.berTagIsConstructed() : Boolean {
    // Checks bit 6 (0x20) of the leading byte for whatever width the value has. For example, 0x6F
    // and 0xBF0C are constructed, and 0x9F02 is not.
    return this <= 0xFF && this and 0x20L == 0x20L ||
            this <= 0xFFFF && this and 0x2000L == 0x2000L ||
            this <= 0xFFFFFF && this and 0x200000L == 0x200000L ||
            this <= 0xFFFFFFFF && this and 0x20000000L == 0x20000000L
}

/**
 * Returns true if this is a constructed BER tag.
 */
fun Long.isConstructedBerTag() : Boolean {
    return isBerTag() && berTagIsConstructed()
}

/**
 * Returns true if this is a primitive BER tag.
 */
fun Long.isPrimitiveBerTag() : Boolean {
    return isBerTag() && !berTagIsConstructed()
}

/**
 * Encodes a tag.
 */
fun Long.berTagBytes() : ByteArray {
    // Big-endian with as few bytes as the value needs. Values above 0xFFFFFFFF encode as an empty
    // array.
    return when {
        this <= 0xFF ->
            byteArrayOf(this.toByte())
        this <= 0xFFFF ->
            byteArrayOf((this shr 8).toByte(), this.toByte())
        this <= 0xFFFFFF ->
            byteArrayOf((this shr 16).toByte(), (this shr 8).toByte(), this.toByte())
        this <= 0xFFFFFFFF ->
            byteArrayOf((this shr 24).toByte(), (this shr 16).toByte(), (this shr 8).toByte(), this.toByte())
        else ->
            byteArrayOf()
    }
}

/**
 * Reads a BER tag, returns null if the data does not represent a BER tag.
 */
fun ByteArray.readBerTag(offset:Int=0) : Pair<Long, Int>? {
    // The tag is one byte if the first byte's low five bits are not all set. Otherwise it ends at
    // the first following byte with bit 8 clear, at most four bytes in all. Longer tags, or data
    // ending mid-tag, give null.
    val length =
        when {
            offset in indices &&
                    getUnsigned(offset) and 0x1F != 0x1F ->
                1
            offset + 1 in indices &&
                    getUnsigned(offset + 1) and 0x80 != 0x80 ->
                2
            offset + 2 in indices &&
                    getUnsigned(offset + 2) and 0x80 != 0x80 ->
                3
            offset + 3 in indices &&
                    getUnsigned(offset + 3) and 0x80 != 0x80 ->
                4
            else ->
                return null
        }
    val tag:Long =
        when (length) {
            1 -> getUnsigned(offset).toLong()
            2 -> (getUnsigned(offset).toLong() shl 8) +
                    getUnsigned(offset + 1)
            3 -> (getUnsigned(offset).toLong() shl 16) +
                    (getUnsigned(offset + 1).toLong() shl 8) +
                    getUnsigned(offset + 2)
            4 -> (getUnsigned(offset).toLong() shl 24) +
                    (getUnsigned(offset + 1).toLong() shl 16) +
                    (getUnsigned(offset + 2).toLong() shl 8) +
                    getUnsigned(offset + 3)
            else ->
                0
        }
    // The pair holds the tag and the number of bytes it occupied. For example, 9F 02 gives
    // (0x9F02, 2).
    return Pair(tag, length)
}

/**
 * Encodes a BER-encoded data length.
 */
fun Int.berLengthBytes() : ByteArray {
    val data:ByteArray =
        when {
            // Short form covers up to 127. The 0x81 and 0x82 prefixes carry one or two length
            // bytes, so 300 encodes as 82 01 2C. Lengths above 0xFFFF give an empty array.
            this <= 127 ->
                byteArrayOf(this.toByte())
            this <= 255 ->
                byteArrayOf(0x81.toByte(), this.toByte())
            this <= 0xFFFF ->
                byteArrayOf(0x82.toByte(), (this shr 8).toByte(), this.toByte())
            else ->
                byteArrayOf()
        }
    return data
}

/**
 * Reads a BER-encoded data length.
 * Returns null if the data is not a valid BER-encoded data length.
 */
fun ByteArray.readBerLength(offset:Int) : Pair<Int, Int>? {
    // Only the short form and the 0x81/0x82 long forms are accepted. Any other first byte,
    // including 0x80, gives null.
    val length =
        when {
            offset in indices &&
                    getUnsigned(offset) < 0x80 ->
                1
            offset + 1 in indices &&
                    getUnsigned(offset) == 0x81 ->
                2
            offset + 2 in indices &&
                    getUnsigned(offset) == 0x82 ->
                3
            else ->
                return null
        }
    val value =
        when (length) {
            1 -> getUnsigned(offset)
            2 -> getUnsigned(offset + 1)
            3 -> (getUnsigned(offset + 1) shl 8) +
                    getUnsigned(offset + 2)
            else -> 0
        }
    // The pair holds the value length and the count of length bytes. For example, 81 C8 gives
    // (200, 2).
    return Pair(value, length)
}

/**
 * Does the value lie within the data and, for a constructed tag, form a BER sequence?
 */
fun ByteArray.isValidBerValue(tag:Long, offset:Int, length:Int) : Boolean {
    // Constructed values are validated recursively, because isBerSequence checks every nested
    // object.
    return offset + length <= size &&
            (tag.isPrimitiveBerTag() || isBerSequence(offset, length))
}

/**
 * Returns the offset of a data object that's directly following the data object starting at the
 * specified offset.
 * If noCheck is true, then only the head of the data object is checked to be a valid BER-encoded
 * data object. Otherwise, the payload is checked as well.
 *
 * Returns null, if the data is not a valid BER-encoded data object.
 */
fun ByteArray.skipBerDataObject(offset:Int, noCheck:Boolean=false) : Int? {
    val (tag, tagLength) = readBerTag(offset) ?: return null
    val (length, lengthLength) = readBerLength(offset + tagLength) ?: return null
    val valueOffset = offset + tagLength + lengthLength
    // With noCheck the value is neither bounds-checked nor parsed, so the returned offset can lie
    // past the end of the data.
    if (!noCheck && !isValidBerValue(tag, valueOffset, length)) {
        return null
    }
    return valueOffset + length
}

/**
 * Reads a BER-encoded data object.
 */
fun ByteArray.readBerDataObject(offset:Int=0, noCheck:Boolean=false) : DataObject? {
    val (tag, tagLength) = readBerTag(offset) ?: return null
    val (length, lengthLength) = readBerLength(offset + tagLength) ?: return null
    val valueOffset = offset + tagLength + lengthLength
    if (!noCheck && !isValidBerValue(tag, valueOffset, length)) {
        return null
    }
    return when {
        tag.isPrimitiveBerTag() ->
            AnyDataObject(tag, copyOfRange(valueOffset, valueOffset + length))
        else ->
            ConstructedDataObject(tag, toBerDataObjects(valueOffset, length))
    }
}

/**
 * Returns a list of offsets where BER-encoded data objects begin.
 */
fun ByteArray.berDataObjectIndices(offset:Int=0, length:Int=size) : List<Int> {
    val acc = mutableListOf<Int>()
    var idx = offset
    while (idx < offset + length) {
        acc.add(idx)
        // One malformed object makes the whole result empty rather than partial. The last object
        // may still end beyond offset + length.
        idx = skipBerDataObject(idx) ?: return listOf()
    }
    return acc.toList()
}

/**
 * Finds the first BER-encoded data object with the indicated tag and extracts the payload
 * converted using given conversion function.
 * Returns null if such an object was not found.
 */
fun <T> ByteArray.findBerDataObject(tag:Long, offset:Int=0, length:Int=size,
                                  decoder:(ByteArray)->T) : T? {
    // Only top-level objects are searched, not the children of constructed ones. The !! holds
    // because the index already passed skipBerDataObject with full checks.
    return berDataObjectIndices(offset, length)
        .firstOrNull() { readBerTag(it)?.first == tag }
        ?.let { readBerDataObject(it)!!.valueBytes }
        ?.let { decoder(it) }
}

/**
 * Is this a valid BER-encoded sequence of data objects lying within 'this'?
 */
fun ByteArray.isBerSequence(offset:Int=0, length:Int=size) : Boolean {
    // An empty range counts as a valid, empty sequence.
    if (length == 0) {
        return true
    }
    // The last object must end exactly at offset + length. An empty index list means parsing
    // failed and yields false.
    return berDataObjectIndices(offset, length).lastOrNull()
        ?.let { skipBerDataObject(it) }
        ?.takeIf { it == offset + length }
        ?.let { true } ?: false
}

/**
 * Converts a BER-encoded sequence of data objects to a list of data objects.
 */
fun ByteArray.toBerDataObjects(offset:Int=0, length:Int=size) : DataObjects {
    // The !! holds because every index was already accepted by skipBerDataObject with full checks,
    // so rereading without checks cannot fail.
    return berDataObjectIndices(offset, length).map() { readBerDataObject(it, true)!! }.toDataObjects()
}

/**
 * Parses a space separated list of hexadecimal tag values as a list of tags,
 * dropping values that are not valid BER tags.
 */
fun tagList(hexString:String) : List<Long> {
    // Non-hex tokens, including empty ones from repeated or leading spaces, make toLong throw
    // NumberFormatException.
    return hexString.split(" ")
        .map { it.toLong(16) }
        .filter { it.isBerTag() }
}

/**
 * Parses a list of tag and length pairs from a data object list.
 */
fun ByteArray.readDol() : List<Pair<Long, Int>>? {
    val acc = mutableListOf<Pair<Long, Int>>()
    var idx = 0
    while (idx < size) {
        val (tag, tagLength) = readBerTag(idx) ?: return null
        val (length, lengthLength) = readBerLength(idx + tagLength) ?: return null
        acc.add(Pair(tag, length))
        // DOL entries carry no value, so only the tag and length bytes are skipped. For example,
        // 9F 02 06 gives (0x9F02, 6).
        idx += tagLength + lengthLength
    }
    return acc.toList()
}

/**
 * Fails with an IllegalArgumentException, for a tag or value that can't form the data object.
 */
internal fun illegalArg(): Nothing = throw IllegalArgumentException()
