/*
 * Wraps an AuthorizationsNumber as an ISO 8583 field whose bytes are BCD and whose text is the hex
 * string, both rebuilt on every read.
 */
package com.alnolix.ingp.hostp.termapp.pdu.fields

/**
* @suppress
*/
internal class AuthorizationsNumberField(authorizationsNumber: AuthorizationsNumber) : Iso8583Field(
    authorizationsNumber.fieldSpec) {

    private val authorizationsNumber: AuthorizationsNumber = authorizationsNumber

    override val valueBytes: ByteArray
        get() {
            return authorizationsNumber.toBcdBytes()
        }
    override val valueString: String
        get() {
            return authorizationsNumber.toHexString()
        }
}
