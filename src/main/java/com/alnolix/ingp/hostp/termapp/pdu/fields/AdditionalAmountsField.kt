/*
 * Encodes field 54 as a length prefix from getStringEncodedLength followed by the value's hex
 * text. valueBytes converts that string with hexToByteArray, and valueString returns it unchanged.
 */
package com.alnolix.ingp.hostp.termapp.pdu.fields

import com.alnolix.ingp.types.hexToByteArray

class AdditionalAmountsField(private val amount: AdditionalAmounts) : Iso8583Field(amount.fieldSpec) {

   override val valueBytes: ByteArray
      get() {
         val valueLength = amount.getStringEncodedLength(fieldSpec.length)
         return (valueLength + amount.toHexString()).hexToByteArray()
      }

   override val valueString: String
      get() {
         val length = amount.getStringEncodedLength(fieldSpec.length)
         return length + amount.toHexString()
      }
}
