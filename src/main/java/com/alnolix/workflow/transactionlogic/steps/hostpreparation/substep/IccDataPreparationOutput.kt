/*
 * Holds the assembled ICC data plus kernel values that each default to null.
 */
package com.alnolix.workflow.transactionlogic.steps.hostpreparation.substep

data class IccDataPreparationOutput(
    val iccData: ByteArray,
    val tvr: ByteArray? = null,
    val tsi: ByteArray? = null,
    val unpredictableNumber: ByteArray? = null,
    val applicationCryptogram: ByteArray? = null,
    val applicationTransactionCounter: ByteArray? = null,
)
