/*
 * Encodes the account number field as a BCD length prefix plus BCD digits, with a string form too.
 */
package com.alnolix.ingp.hostp.termapp.pdu.fields

import com.alnolix.ingp.types.bcdBytes

class PrimaryAccountNumberField(private val pan: PrimaryAccountNumber) : Iso8583Field(pan.fieldSpec){
    override val valueBytes: ByteArray get() {
        // A 16-digit PAN takes the default bcdBytes path, while a 15-digit one calls
        // bcdBytes(false).
        return pan.getBcdEncodedLength(fieldSpec.length) +  if(pan.value.length % 2 == 0) pan.value.bcdBytes() else pan.value.bcdBytes(false)
    }

    override val valueString: String get() {
        return pan.getStringEncodedLength(fieldSpec.length) + pan.toHexString()
    }
}
