/*
 * Wraps an ApprovalCode as an ISO 8583 field whose bytes and text are computed once, at
 * construction, from the value's hex string.
 */
package com.alnolix.ingp.hostp.termapp.pdu.fields

import com.alnolix.ingp.types.hexToByteArray

/**
 * @suppress
 */
class ApprovalCodeField(approvalCode: ApprovalCode) : Iso8583Field(approvalCode.fieldSpec) {

    private val approvalCode: ApprovalCode = approvalCode

    override val valueBytes: ByteArray = hexToByteArray(approvalCode.toHexString())

    override val valueString: String = approvalCode.toHexString()
}
