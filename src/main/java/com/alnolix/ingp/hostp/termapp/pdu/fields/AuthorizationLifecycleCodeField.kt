/*
 * Turns an AuthorizationLifecycleCode into an ISO 8583 field whose spec comes from the value,
 * whose bytes are BCD-packed digits and whose text is the hex string.
 */
package com.alnolix.ingp.hostp.termapp.pdu.fields

/**
* @suppress
*/
internal class AuthorizationLifecycleCodeField(authorizationLifecycleCode: AuthorizationLifecycleCode) : Iso8583Field(
    authorizationLifecycleCode.fieldSpec) {

    private val authorizationLifecycleCode: AuthorizationLifecycleCode = authorizationLifecycleCode

    /**
     * Recomputed on each read; nothing is cached.
     */
    override val valueBytes: ByteArray
        get() {
            return authorizationLifecycleCode.toBcdBytes()
        }
    override val valueString: String
        get() {
            return authorizationLifecycleCode.toHexString()
        }
}
