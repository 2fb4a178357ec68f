/*
 * Maps each pin pad key scheme one-to-one onto KeySystem. The exhaustive when means any new
 * constant must be mapped here before the code compiles.
 */
package com.alnolix.workflow.transactionlogic.steps.cardholderverification.substep

import com.alnolix.ingp.dev.security.KeySystem

enum class PinPadKeyType { FIXED, MKSK, DUKPT }

fun PinPadKeyType.toKeySystem(): KeySystem = when(this) {
    PinPadKeyType.FIXED -> KeySystem.FIXED
    PinPadKeyType.DUKPT -> KeySystem.DUKPT
    PinPadKeyType.MKSK -> KeySystem.MKSK
}
