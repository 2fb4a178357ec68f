/*
 * Adds a class base and a function offset; FINANCIAL with REQUEST_RESPONSE gives 0x04B0 + 0x000A =
 * 0x04BA.
 */
package com.alnolix.ingp.hostp.termapp.batch.type

fun buildMti(cls: MtiClass, func: MtiFunction): Int {
    return cls.value + func.value
}
