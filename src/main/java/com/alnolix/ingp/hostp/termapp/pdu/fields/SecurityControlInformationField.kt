/*
 * Encodes field 53 in one of two ways, chosen by useOriginalBytes: raw bytes behind a BCD size, or
 * the value's hex text behind its encoded length prefix.
 */
package com.alnolix.ingp.hostp.termapp.pdu.fields

import com.alnolix.ingp.types.hexToByteArray
import com.alnolix.ingp.types.toBcd
import com.alnolix.ingp.types.toHexString

class SecurityControlInformationField(private val data: SecurityControlInformation) : Iso8583Field(data.fieldSpec) {
    override val valueBytes: ByteArray
        get() {
            // Raw path: the byte count goes through toBcd(2) and is placed before the bytes
            // themselves.
            return if (data.useOriginalBytes) {
                data.originalBytes.size.toBcd(2) + data.originalBytes
            } else {
                // Text path: the prefix and the body are joined as hex text, then decoded to bytes
                // together.
                hexToByteArray(data.getStringEncodedLength(fieldSpec.length) + data.toHexString())
            }
        }

    override val valueString: String
        get() {
            var message: String
            return if (data.useOriginalBytes) {
                // This prefix is sized by getHexEncodedLength, while valueBytes uses toBcd(2), so
                // the two prefixes are computed separately.
                message = toHexString(data.originalBytes.size, fieldSpec.length.getHexEncodedLength())
                message += data.originalBytes.toHexString()
                message
            } else {
                message = data.getStringEncodedLength(fieldSpec.length)
                message += data.toHexString()
                message
            }
        }
}
