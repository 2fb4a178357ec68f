/*
 * Exposes a TerminalId as a field. Its bytes come from decoding its hex text, and both values are
 * captured once, at construction.
 */
package com.alnolix.ingp.hostp.termapp.pdu.fields

import com.alnolix.ingp.types.hexToByteArray

@OptIn(ExperimentalStdlibApi::class)
internal class TerminalIdField(private val terminalId: TerminalId) : Iso8583Field(terminalId.fieldSpec) {

    override val valueBytes: ByteArray = terminalId.toHexString().hexToByteArray()

    override val valueString: String = terminalId.toHexString()
}
