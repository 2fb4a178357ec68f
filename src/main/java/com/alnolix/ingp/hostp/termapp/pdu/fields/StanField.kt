/*
 * Exposes a Stan as a field whose BCD bytes and hex text are recomputed by getters on every read.
 */
package com.alnolix.ingp.hostp.termapp.pdu.fields

internal class StanField(private val stan: Stan) : Iso8583Field(stan.fieldSpec) {

    override val valueBytes: ByteArray
        get() = stan.toBcdBytes()

    override val valueString: String
        get() = stan.toHexString()
}
