/*
 * Tip adjustment outcomes; FinishTipAdjustSubStep returns ERROR's ordinal as its error code.
 */
package com.alnolix.workflow.transactionlogic.steps.tipadjustment

enum class TipAdjustmentError {
    ERROR,
    CANCEL,
    BACK,
    TIMEOUT
}
