package com.alnolix.ingp.hostp.termapp.hypercom.messageunpackers

import com.alnolix.ingp.hostp.termapp.hypercom.transactionoperations.REQUEST_ICC_PREFIX_FOR_SEAF
import com.alnolix.ingp.hostp.termapp.pdu.Mti
import com.alnolix.ingp.hostp.termapp.pdu.bitmap.BitmapDecoder
import com.alnolix.ingp.hostp.termapp.pdu.bitmap.DataSetBitmap
import com.alnolix.ingp.hostp.termapp.pdu.bitmap.Iso8583Bitmap
import com.alnolix.ingp.hostp.termapp.pdu.checkArgument
import com.alnolix.ingp.hostp.termapp.pdu.fields.AdditionalDataPrivate
import com.alnolix.ingp.hostp.termapp.pdu.fields.Iso8583SubValue
import com.alnolix.ingp.hostp.termapp.pdu.fields.TerminalInteractionCode
import com.alnolix.ingp.hostp.termapp.util.BinaryFieldEncodeType
import com.alnolix.ingp.hostp.termapp.util.EncodeType
import com.alnolix.ingp.hostp.termapp.util.LogUtils
import com.alnolix.ingp.hostp.termapp.util.hexBytesToString
import com.alnolix.ingp.types.hexToByteArray
import com.alnolix.ingp.types.toHexString

/**
 * Unpacks one message held in data. data is consumed while unpacking, so each loaded message can
 * be unpacked only once.
 */
abstract class MessageUnpacker<T : Any?> (
    var data: ByteArray,
    open val onFail: (String) -> Unit
) {

    private var messageHeader: BinaryFieldEncodeType? = null

    companion object {
        private const val RESPONSE_ICC_PREFIX_FOR_SEAF = "FF21"
        /**
         * This is counted in hex characters, so 8 characters cover 4 bytes of field 55.
         */
        private const val RESPONSE_ICC_PREFIX_LENGTH_FOR_SEAF = 8

        /**
         * This is the key of the MTI in the element map. Field numbers start at 1, so it never
         * collides with a field.
         */
        const val MTI_INDEX: Int = 0
    }

    private val subField63Format: Map<Int, String> = mapOf(
        1 to "ANS-LLVAR-28"
    )
    /**
     * Only keys 1 to 16 have a format. Any other present sub-field is stored as empty without
     * reading bytes.
     */
    private val subField48Format: Map<Int, String> = mapOf(
        1 to "AN-FIXED-19",
        2 to "AN-FIXED-2",
        3 to "NP-FIXED-4",      // DE48.3
        4 to "N-FIXED-4",       // DE48.4
        5 to "ANS-LLLVAR-1-255",
        6 to "ANS-LLLVAR-1-999",
        7 to "ANS-FIXED-48",
        8 to "ANS-LLVAR-1-50",
        9 to "ANS-FIXED-29",
        10 to "ANS-FIXED-1",
        11 to "AN-FIXED-1",
        12 to "ANS-LLLVAR-999",
        13 to "ANS-FIXED-31",
        14 to "ANS-FIXED-253",
        15 to "ANS-LLVAR-28",
        16 to "ANS-LLLLVAR-9999",
        //17-99 -n/s.
    )

    /*
        Field Format details
        These formats are defined using the following format:
        ISO8583-FIXED-31,N-FIXED-10,N-LLVAR-1-25
        - [ISO8583-] data type such as BCD
        - FIXED, LLVAR or LLLVAR for fixed or variable length fields. If there is no suffix immediately after above
          specifier then this a maximum length
        - [-999] maximum field length
        - [-FIXED-5] Length of fixed field e.g. to split a BCD represented date in form YYMMDD
        - [-LLV-1-5] Min and Max length of variable length fields
    */
    private val mapFormat: Map<Int, String> = mapOf(
        2 to "N-LLVAR-1-19",  //Primary account number
        3 to "N-FIXED-6",  //Processing code
        4 to "N-FIXED-12",  //Amount,transaction in units
        5 to "N-FIXED-12",  //Amount,terminal in units
        7 to "N-FIXED-10",  //Transmission date and time
        9 to "N-FIXED-8",  //Conversion rate,terminal to transaction
        11 to "N-FIXED-6",  //Systems trace audit number
        12 to "N-FIXED-12", //Time,local transaction
        14 to "N-FIXED-4",  //Date,expiration
        16 to "N-FIXED-4",  //Date,conversion
        22 to "AN-FIXED-15", //Point-of-service entry mode
        23 to "N-FIXED-3",  //Card sequence number, for EMV cards
        24 to "N-FIXED-3",  //Function code - Network International identifier
        28 to "N-FIXED-6", //Amount,transaction fee
        29 to "N-FIXED-3",  //Amount,settlement fee
        30 to "N-FIXED-24", //Amount,transaction processing fee and settlement processing fees
        32 to "N-LLVAR-1-11", //Acquiring Institution Identification Code
        35 to "Z-LLVAR-1-37", //Track 2 data
        37 to "ANP-FIXED-12", //Retrieval reference number
        38 to "ANP-FIXED-6", //Authorisation identification response
        39 to "N-FIXED-3",
        40 to "N-FIXED-3", //Service code
        41 to "ANS-FIXED-8",  //Card acceptor terminal id
        42 to "ANS-FIXED-15", //Card acceptor identification code
        44 to "ANS-LLVAR-1-99",   //Additional response data
        46 to "ANS-LLLVAR-1-204",
        48 to "ANSB-LLLLVAR-1-9999",  //Additional data
        49 to "ANS-FIXED-3",  //Currency code, transaction
        50 to "N-FIXED-3",  //Currency code, transaction in units
        52 to "B-FIXED-8",  //PIN data
        53 to "B-LLVAR-1-48", //Security related system information length
        54 to "ANS-LLLVAR-1-120",
        55 to "B-LLLVAR-1-999",
        60 to "N-LLVAR-1-35",
        58 to "N-LLVAR-1-11",
        59 to "ANS-LLLVAR-1-999",
        63 to "ANSB-LLLVAR-1-999",  //reserved NHS-private
        64 to "B-FIXED-8",  // MAC
        67 to "N-FIXED-2",  //Extended payment data,number of payments
        98 to "ANS-FIXED-25",   //Payee
        100 to "N-LLVAR-1-11",  //Receiving institution identification code
        102 to "ANS-LLVAR-1-28",  //Account Identification
        103 to "ANS-LLVAR-1-28",  //Account Identification 2
        104 to "ANSB-LLLLVAR-1-9999",  //Transaction description
        123 to "ANS-LLLVAR-1-999", //POS data code, test message
        124 to "ANS-LLLVAR-1-999",
        128 to "B-FIXED-8",  //Message authentication code
        96 to "ANSB-LLLVAR-1-999",  //Reserved VLF
    )

    /**
     * Reads data in order: 1 header byte, 4 MTI bytes, the bitmap, then each present field. If the
     * MTI or bitmap cannot be read, toMessageObject gets an empty map with no MTI entry.
     */
    fun unpack(): T {
        // Map to save the value of each data element after parsing
        val mapStringData = HashMap<Int, String>()
        // Get Message header
        messageHeader = parseMessageHeader()
        // Get MTI
        val mti = getMti() ?: return toMessageObject(emptyMap()) // Stop unpack if error, return MessageObject with empty data
        // Get Bitmap
        val bitmap = getBitmap(mti)
            ?: return toMessageObject(emptyMap()) // Stop unpack if error, return MessageObject with empty data
        // Set MTI Value
        mapStringData[MTI_INDEX] = mti.mtiStr
        // Get list ISO8583 fields from Bitmap
        val listFields = getListElements(bitmap)
        // Parses data from message elements
        listFields.forEachIndexed { index, value ->
            LogUtils.d("mapStringData field ${index + 1}")
            // Parse each data element and save to the map
            parseElement(index, value, mapStringData, mapFormat)
        }
        // Drop data elements with empty values
        val mapEntrySetNoEmptyValue = mapStringData.filterValues { it.isNotEmpty() }

        // Only non-empty values reach toMessageObject, so absent, unformatted and failed fields
        // all look the same to the caller.
        return toMessageObject(mapEntrySetNoEmptyValue)
    }

    /**
     * Convert received data to a message object
     * @param elementMap Map of each parsed data element
     * @return Message Object
     */
    abstract fun toMessageObject(elementMap: Map<Int, String>): T

    fun decodedDe63(de63Value: String): List<Iso8583SubValue> {
        val valueMap = try {
            // The value is a hex string. Its first 6 characters are skipped, characters 6 to 9 are
            // the 2-byte sub-field bitmap, and sub-field data starts at character 10.
            val de63BitMap = de63Value.substring(6, 10)
            val mapStringData = HashMap<Int, String>()
            val subListFields = mutableListOf<Iso8583SubValue>()
            val in63 = de63Value.substring(10, de63Value.length)
            // This replaces the buffer used by unpack, so any message bytes still unread are lost
            // after this call.
            data = hexToByteArray(in63)
            val bitmapOfDE63 = DataSetBitmap(hexToByteArray(de63BitMap))
            val subListElements = bitmapOfDE63.toFieldIndexArray()
            // Sub-fields are read from the new data in bitmap order, with the same length rules as
            // top-level fields.
            subListElements.forEachIndexed { index, value ->
                // Parse each ISO8583 field and save to the map
                parseElement(index, value, mapStringData, subField63Format)
            }
            // Only sub-field 1 is turned into a value. Other present sub-fields are parsed but not
            // returned.
            if (mapStringData.containsKey(1)) {
                subListFields.add(TerminalInteractionCode(mapStringData.getValue(1)))
            }
            subListFields
        } catch (e: Exception) {
            LogUtils.e(e.message ?: "")
            listOf()
        }
        return valueMap
    }

    fun decodedDe48(de48Value: String): List<Iso8583SubValue> {
        val valueMap = try {
            val de48BitMap = de48Value.substring(6, 10)
            val mapStringData = HashMap<Int, String>()
            val subListFields = mutableListOf<Iso8583SubValue>()
            // Set data for unpacking process
            val in48 = de48Value.substring(10, de48Value.length)
            data = hexToByteArray(in48)
            // Get Bitmap from hex string
            val bitmapOfDE48 = DataSetBitmap(hexToByteArray(de48BitMap))
            // Get list ISO8583 fields from Bitmap
            val subListElements = bitmapOfDE48.toFieldIndexArray()
            // Parses data from message elements
            subListElements.forEachIndexed { index, value ->
                // Parse each ISO8583 field and save to the map
                parseElement(index, value, mapStringData, subField48Format)
            }
            //get POS data

            if (mapStringData.containsKey(1)) {
                subListFields.add(AdditionalDataPrivate.POSData(mapStringData.getValue(1)))
            }
            //Authorization profile
            if (mapStringData.containsKey(2)) {
                subListFields.add(
                    AdditionalDataPrivate.AuthorizationProfile(mapStringData.getValue(2))
                )
            }
            //Card verification data
            if (mapStringData.containsKey(3)) {
                subListFields.add(
                    AdditionalDataPrivate.CardVerificationData(mapStringData.getValue(3))
                )
            }
            //Extended transaction type
            if (mapStringData.containsKey(4)) {
                subListFields.add(
                    AdditionalDataPrivate.ExtendedTransactionType(mapStringData.getValue(4))
                )
            }
            //get Additional node data
            if (mapStringData.containsKey(5)) {

                subListFields.add(
                    AdditionalDataPrivate.AdditionalNodeData(mapStringData.getValue(5))
                )
            }
            //Inquiry Response Data (Visa DCC Transactions)
            if (mapStringData.containsKey(6)) {

                subListFields.add(
                    AdditionalDataPrivate.InquiryResponseData(mapStringData.getValue(6))
                )
            }
            //Routing information length
            if (mapStringData.containsKey(7)) {
                subListFields.add(
                    AdditionalDataPrivate.RoutingInformation(mapStringData.getValue(7))
                )
            }
            //Cardholder related information
            if (mapStringData.containsKey(8)) {
                subListFields.add(
                    AdditionalDataPrivate.CardholderInformation(mapStringData.getValue(8))
                )
            }
            //Address Verification
            if (mapStringData.containsKey(9)) {
                subListFields.add(
                    AdditionalDataPrivate.AddressVerificationData(mapStringData.getValue(9))
                )
            }
            //Card verification result
            if (mapStringData.containsKey(10)) {
                subListFields.add(
                    AdditionalDataPrivate.CardVerificationResult(mapStringData.getValue(10))
                )
            }
            //Address Verification result
            if (mapStringData.containsKey(11)) {
                subListFields.add(
                    AdditionalDataPrivate.AddressVerificationResult(mapStringData.getValue(11))
                )
            }
            //Retention data
            if (mapStringData.containsKey(12)) {
                subListFields.add(
                    AdditionalDataPrivate.RetentionData(mapStringData.getValue(12))
                )
            }
            //Bank details
            if (mapStringData.containsKey(13)) {
                subListFields.add(
                    AdditionalDataPrivate.BankDetails(mapStringData.getValue(13))
                )
            }
            //Payee name and address, informational only as this is also contained in the track data.
            if (mapStringData.containsKey(14)) {
                subListFields.add(
                    AdditionalDataPrivate.PayeeNameAndAddress(mapStringData.getValue(14))
                )
            }
            //Payment account identification data
            if (mapStringData.containsKey(15)) {
                subListFields.add(
                    AdditionalDataPrivate.PayerAccountIdentification(mapStringData.getValue(15))
                )
            }
            //Structured data for use in e-commerce
            if (mapStringData.containsKey(16)) {
                subListFields.add(
                    AdditionalDataPrivate.StructuredData(mapStringData.getValue(16))
                )
            }
            // Entries are added in sub-field number order. A present sub-field whose decode failed
            // is still returned, with an empty value.
            subListFields
        } catch (e: Exception) {
            LogUtils.e(e.message ?: "")
            listOf()
        }
        return valueMap
    }

    /**
     * Parse value from byte array to data element
     * @param index data bit position
     * @param value data bit value
     * @param mapStringData data set already parsed
     * @param mapFormat format of each data element
     */
    private fun parseElement(
        index: Int,
        value: Int,
        mapStringData: MutableMap<Int, String>,
        mapFormat: Map<Int, String>
    ) {
        if (value != 0) {
            // index is the 0-based position in the flag array, so position 0 is field 1. A flag of
            // 0 means the field is absent and nothing is read.
            val fieldIndex = index + 1
            // Splitting on "-" gives the type, the length kind, then numbers. Only format[2] of a
            // FIXED entry is used, so the min and max of variable fields are not checked.
            val format = mapFormat[fieldIndex]?.split("-")
            var fieldValue = ""
            if (format != null && format.isNotEmpty()) {
                // Only type B is decoded as hex. N, AN, ANS, ANSB, Z and the other types go
                // through text decoding.
                if (format[0] == "B") {
                    //Binary Data Element
                    when (format[1]) {
                        "FIXED" -> {
                            val len = format[2].toInt()
                            var temp = decodeBinaryDE(fieldIndex, len, false)
                            // A B-FIXED-8 field normally decodes to 16 hex characters. A longer
                            // value is cut to its last len bytes.
                            if (temp.length / 2 > len) {
                                temp = temp.substring(temp.length - len * 2, temp.length)
                            }
                            fieldValue = temp
                        }
                        "LLVAR" -> fieldValue = decodeBinaryDE(fieldIndex, 2, true)
                        "LLLVAR" -> fieldValue = decodeBinaryDE(fieldIndex, 3, true)
                        "LLLLVAR" -> fieldValue = decodeBinaryDE(fieldIndex, 4, true)
                    }
                } else {
                    //Text Data Element
                    when (format[1]) {
                        "FIXED" -> fieldValue = decodeTextDE(fieldIndex, format[2].toInt(), false)
                        "LLVAR" -> fieldValue = decodeTextDE(fieldIndex, 2, true)
                        "LLLVAR" -> fieldValue = decodeTextDE(fieldIndex, 3, true)
                        "LLLLVAR" -> fieldValue = decodeTextDE(fieldIndex, 4, true)
                    }
                }
                mapStringData[fieldIndex] = fieldValue
            } else {
                // A present field with no entry in the format map is stored as empty and no bytes
                // are read for it. unpack later drops it along with the other empty values.
                mapStringData[fieldIndex] = ""
            }
        }
    }

    //to define is Message Header Text or Binary format
    private fun parseMessageHeader(): BinaryFieldEncodeType {
        // Consumes one byte. Any value other than the name of A selects the binary header type.
        val headerFormat = toHexString(splitData("Header", 1))

        return if (headerFormat == BinaryFieldEncodeType.A.name) {
            //Text message header format
            BinaryFieldEncodeType.A
        } else {
            //Binary message header format
            BinaryFieldEncodeType.B
        }
    }

    /**
     * Split value of MTI from the message
     * @return Mti object instance
     */
    private fun getMti(): Mti? {
        val mti = splitData("MTI", 4).hexBytesToString()
        // The MTI must decode to exactly 4 characters; otherwise unpack stops with an empty map.
        return if (checkArgument("MTI", mti).hasSize(4, onFail)) {
            Mti(mti)
        } else null
    }

    /**
     * Split only bitmap from the message
     * Message header and MTI was removed
     * @param mti Mti object instance
     * @return Iso8583Bitmap object instance
     */
    private fun getBitmap(mti: Mti): Iso8583Bitmap? {
        // This peeks at no more than 32 bytes without consuming them. The bitmap is removed from
        // data later, in getListElements, once its size is known.
        return data.copyOfRange(
            0, if (data.size < 32) data.size
            else 32
        ).let {
            BitmapDecoder(EncodeType.BINARY, it, mti).decode(onFail)
        }
    }

    /**
     * Split value of each ISO8583 Field from message
     * @param iso8583Bitmap Iso8583Bitmap object instance
     * @return field presence flags taken from the bitmap
     */
    private fun getListElements(iso8583Bitmap: Iso8583Bitmap): IntArray {
        val listLeaf = iso8583Bitmap.toFieldIndexArray()
        // The returned bytes are discarded; this call only moves data past the bitmap. It skips
        // one byte per eight flags, so 64 flags skip 8 bytes and 128 flags skip 16.
        splitData(listLeaf.size / 8)   // Split data from message for unpack
        return listLeaf
    }

    /**
     * Split part of message and set back to message
     * @return part of each ISO8583 Field
     */
    private fun splitData(fieldSize: Int): ByteArray {
        return splitData("", fieldSize)
    }

    /**
     * Split part of message and set back to message
     * @return part of each ISO8583 Field
     */
    private fun splitData(message: String, fieldSize: Int): ByteArray {
        // Every read consumes from the front of data, so header, MTI, bitmap and fields must be
        // read in exactly this order. When fewer than fieldSize bytes remain, an empty array comes
        // back and data is left as it was.
        return if (checkArgument(message, data).hasSize(fieldSize, onFail)) {
            val out = data.copyOfRange(0, fieldSize)
            data = data.copyOfRange(fieldSize, data.size)
            out
        } else {
            byteArrayOf()
        }
    }

    private fun decodeBinaryDE(
        bitIndex: Int,
        fieldSize: Int,
        isVariableLength: Boolean
    ): String {
        return try {
            val fieldLog = "Data Element Field $bitIndex"
            val iso8583FieldSize =
                if (isVariableLength) splitData(fieldLog, fieldSize).hexBytesToString().toInt() else fieldSize

            if (bitIndex == 55) {
                val iccData = toHexString(splitData(fieldLog, iso8583FieldSize))
                // The comparison ignores case. When the data starts with FF21 or FF20, the first 8
                // hex characters (4 bytes) are removed.
                when {
                    // Strip the template prefix that wraps the ICC response data
                    iccData.lowercase().startsWith(RESPONSE_ICC_PREFIX_FOR_SEAF.lowercase()) ||
                        iccData.lowercase().startsWith(REQUEST_ICC_PREFIX_FOR_SEAF.lowercase()) ->
                        iccData.substring(RESPONSE_ICC_PREFIX_LENGTH_FOR_SEAF)
                    else ->
                        iccData
                }
            } else
                toHexString(splitData(fieldLog, iso8583FieldSize))
        } catch (e: Exception) {
            LogUtils.e(e.message ?: "")
            ""
        }
    }

    private fun decodeTextDE(
        bitIndex: Int,
        fieldSize: Int,
        isVariableLength: Boolean
    ): String {
        return try {
            val fieldLog = "Data Element Field $bitIndex"
            val iso8583FieldSize =
                (if (isVariableLength) splitData(fieldLog, fieldSize).hexBytesToString().toIntOrNull() else fieldSize)
                    ?: 0

            when (bitIndex) {
                63 -> {
                    //Don't convert them to ASCII characters. When converting it to character, the tag will be lost.
                    toHexString(splitData(fieldLog, iso8583FieldSize))
                }
                else -> {
                    splitData(fieldLog, iso8583FieldSize).hexBytesToString()
                }
            }
        } catch (e: Exception) {
            LogUtils.e(e.message ?: "")
            ""
        }
    }
}
