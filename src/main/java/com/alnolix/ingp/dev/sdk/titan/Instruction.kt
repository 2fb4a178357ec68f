/*
 * Holds one stored object's name, mode, owner, modifier details and self-destruct flag, all
 * nullable.
 */
package com.alnolix.ingp.dev.sdk.titan

data class Instruction(
    val name: String?,
    val readWriteMode: Int?,
    val owner: String?,
    val lastModifier: String?,
    val lastModifyTime: String?,
    val selfDestruct: Boolean?
)
