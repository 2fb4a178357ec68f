/*
 * Exposes an AuthorizationsReversalNumber as an ISO 8583 field, reusing the value's field spec.
 */
package com.alnolix.ingp.hostp.termapp.pdu.fields

/**
* @suppress
*/
internal class AuthorizationsReversalNumberField(authorizationsReversalNumber: AuthorizationsReversalNumber) : Iso8583Field(
    authorizationsReversalNumber.fieldSpec) {

    private val authorizationsReversalNumber: AuthorizationsReversalNumber = authorizationsReversalNumber

    /**
     * BCD packs two digits per byte, so ten digits give five bytes; the text below is the hex
     * form.
     */
    override val valueBytes: ByteArray
        get() {
            return authorizationsReversalNumber.toBcdBytes()
        }
    override val valueString: String
        get() {
            return authorizationsReversalNumber.toHexString()
        }
}
