/*
 * Pairs a TitanError with optional bytes; output stays null unless set.
 */
package com.alnolix.ingp.dev.sdk.titan

data class DataResult(
    val error: TitanError,
    val output: ByteArray? = null
)
