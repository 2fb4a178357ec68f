/*
 * Result holding an optional first CVM action, error and kernel status, all null by default.
 */
package com.alnolix.ingp.emv

data class UpdateTransactionDataResult(
    val firstCvm: CvmAction? = null,
    val error: EmvError? = null,
    val kernelStatus: Int? = null
)
