/*
 * Exposes a NetworkInternationalIdentifier under its spec, and because it is a data class,
 * equality follows the wrapped value, while getters re-derive toBcdBytes and toHexString.
 */
package com.alnolix.ingp.hostp.termapp.pdu.fields

data class NetworkInternationalIdentifierField(
    private val networkInternationalIdentifier: NetworkInternationalIdentifier
) : Iso8583Field(
    networkInternationalIdentifier.fieldSpec
) {
    override val valueBytes: ByteArray
        get() = networkInternationalIdentifier.toBcdBytes()

    override val valueString: String
        get() = networkInternationalIdentifier.toHexString()
}
