package com.alnolix.ingp.emv

/**
 * Result of the second tap that runs the issuer scripts.
 */
data class TapForScriptsResult(
    val scriptResult: ByteArray? = null,
    val error: EmvError? = null
)
