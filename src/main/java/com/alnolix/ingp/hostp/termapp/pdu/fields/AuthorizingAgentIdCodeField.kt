/*
 * Builds field 58's wire form by putting the value's encoded length in front of its hex string, so
 * a reader can find where the variable-length value ends.
 */
package com.alnolix.ingp.hostp.termapp.pdu.fields

import com.alnolix.ingp.types.hexToByteArray

/**
* @suppress
*/
internal class AuthorizingAgentIdCodeField(authorizingAgentIdCode: AuthorizingAgentIdCode) : Iso8583Field(
    authorizingAgentIdCode.fieldSpec) {

    private val authorizingAgentIdCode: AuthorizingAgentIdCode = authorizingAgentIdCode

    override val valueBytes: ByteArray
        get() {
            // The prefix comes from the spec's length setting; valueString must build the same
            // string, or the bytes and the text would disagree.
            val valueLength = authorizingAgentIdCode.getStringEncodedLength(fieldSpec.length)
            return hexToByteArray(valueLength +
                    authorizingAgentIdCode.toHexString())
        }

    override val valueString: String
        get() {
            val valueLength = authorizingAgentIdCode.getStringEncodedLength(fieldSpec.length)
            return valueLength +
                    authorizingAgentIdCode.toHexString()
        }
}
