/*
 * Adapts an ApprovalCodeLength to an ISO 8583 field, taking its spec from the value.
 */
package com.alnolix.ingp.hostp.termapp.pdu.fields

/**
* @suppress
*/
internal class ApprovalCodeLengthField(approvalCodeLength: ApprovalCodeLength) : Iso8583Field(
    approvalCodeLength.fieldSpec) {

    private val approvalCodeLength: ApprovalCodeLength = approvalCodeLength

    /**
     * These getters rebuild the BCD bytes and hex text on each read, unlike ApprovalCodeField,
     * which computes them once.
     */
    override val valueBytes: ByteArray
        get() {
            return approvalCodeLength.toBcdBytes()
        }
    override val valueString: String
        get() {
            return approvalCodeLength.toHexString()
        }
}
