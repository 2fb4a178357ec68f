/*
 * Parameters for one CVV prompt: the amount, the allowed length range, bypass permission and retry
 * details. The constructor rejects an invalid range.
 */
package com.alnolix.workflow.transactionlogic.steps.cardholderverification.substep

import com.alnolix.ingp.types.Amount

data class RequestInputCVVInput(
    val totalAmount: Amount,
    val cvvMinLength: Int,
    val cvvMaxLength: Int,
    val isAllowBypass: Boolean,
    val isRetry: Boolean = false,
    val recentCvv: String? = null
) {
    init {
        require(cvvMinLength > 0) { "CVV minimum length must be greater than zero!" }
        require(cvvMaxLength > 0) { "CVV maximum length must be greater than zero!" }
        // Equal bounds are allowed (3 and 3 gives a fixed length). A minimum of 4 with a maximum
        // of 3 throws IllegalArgumentException.
        require(cvvMinLength <= cvvMaxLength) {
            "CVV minimum length must be equal to or lower than CVV maximum length."
        }
    }
}
