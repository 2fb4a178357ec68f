/*
 * Pairs a TitanError with Instruction entries, defaulting to an empty list.
 */
package com.alnolix.ingp.dev.sdk.titan

data class InstructionResult(
    val error: TitanError,
    val output: List<Instruction> = listOf()
)
