/*
 * Bundles the PIN, data and MAC keys under one id; ksn calls the supplied getter on every read.
 */
package com.alnolix.ingp.dev.security

class DukptKeyset(
    val id: String,
    val pinKey: PinKey,
    val dataKey: DataEncryptionKey,
    val macKey: MacKey,
    private val ksnGetter: () -> ByteArray
) {

    /**
     * The keyset's KSN
     */
    val ksn: ByteArray
        get() = ksnGetter.invoke()

}
