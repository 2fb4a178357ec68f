package com.alnolix.workflow.transactionlogic.steps.cardholderverification

import com.alnolix.ingp.uikit.SecureUiKit
import com.alnolix.workflow.types.Logger

class RequestEnterCVVStep(private val secureUiKit: SecureUiKit) {
    /*
    * Enter CVV
    * 1. Ask the secure UI for a CVV of at most MAX_LENGTH_CVV digits
    * 2. Return it as a number, or EMPTY_CVV when it cannot be parsed
    * */
    suspend fun execute(input: RequestEnterCVVInput): Int {
        val getAmount = secureUiKit.inputCvv(
            amount = input.totalAmount,
            transactionType = input.transactionType,
            cvvMaxLength = MAX_LENGTH_CVV
        )
        // Blank or non-numeric input gives -1; leading zeros are lost, so "012" returns 12.
        return try {
            getAmount.cvv.toInt()
        } catch (e: NumberFormatException) {
            Logger.d("Get CVV error:${e.message}")
            EMPTY_CVV
        }
    }

    companion object {
        /**
         * Sent to the secure UI as the CVV input length.
         */
        private const val MAX_LENGTH_CVV = 4
        private const val EMPTY_CVV = -1
    }
}
