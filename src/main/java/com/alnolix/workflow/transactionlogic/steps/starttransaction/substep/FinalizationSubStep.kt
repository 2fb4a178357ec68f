/*
 * Reads the required card and transaction values from the EMV steps and packs them, with optional
 * kernel tags, into a FinalizationOutput. If a required value is missing, getEndStepDataWithError
 * shows the read-card-failed screen and returns an error code.
 */
package com.alnolix.workflow.transactionlogic.steps.starttransaction.substep

import com.alnolix.ingp.emv.CvmAction
import com.alnolix.ingp.types.toHexString
import com.alnolix.ingp.uikit.PaymentLauncherErrorCode
import com.alnolix.ingp.uikit.PaymentLauncherUiKit
import com.alnolix.workflow.Result
import com.alnolix.workflow.types.DateConverter
import com.alnolix.workflow.types.Logger

class FinalizationSubStep(
    private val paymentLauncherUiKit: PaymentLauncherUiKit
) {
    /**
     * PAN, expiry, transaction date and time are checked in that nesting order, so the outermost
     * missing value decides the error reported. The elvis fallbacks run only when that value is
     * null, because each inner branch returns on its own.
     */
    suspend fun execute(input: FinalizationInput): Result<FinalizationOutput> {
        Logger.d("execute: $input")

        input.emvSteps.pan?.let { pan ->
            input.emvSteps.panExpiryDate?.let { expiredDate ->
                input.emvSteps.transactionDate?.let { transactionDate ->
                    input.emvSteps.transactionTime?.let { transactionTime ->
                        val cardHolderName = input.emvSteps.cardholderName

                        // Track 2 equivalent data is required unless the first CVM action is
                        // CONSUMER_DEVICE, in which case it is not read and stays null.
                        val track2EquivalentData = if (input.firstCvmAction != CvmAction.CONSUMER_DEVICE) {
                            input.emvSteps.track2EquivalentData ?: return getEndStepDataWithError(
                                FinalizationError.EMV_GET_TRACK2_ERROR
                            )
                        } else {
                            null
                        }

                        // Writes the number in hex digits and reads them back as decimal: 0x12
                        // (18) becomes "12" and then 12. A hex form with a letter, such as 0x1A,
                        // yields null.
                        val panSequenceNumber = input.emvSteps.panSequenceNumber?.toInt()?.toString(radix = 16)?.toIntOrNull()
                        val auc = input.emvSteps.getTagFromKernel("9F07".toLong(radix = 16))
                        val aidExpiryDate = input.emvSteps.getTagFromKernel("5F24".toLong(radix = 16))
                        // The tag bytes become hex text that is read as a decimal Long, so bytes
                        // 00 02 give 2. Text containing hex letters gives null.
                        val aidVersionNumber = input.emvSteps.getTagFromKernel("9F09".toLong(radix = 16))?.toHexString()?.toLongOrNull()
                        return Result.Success(
                            FinalizationOutput(
                                pan = pan,
                                expiredDate = DateConverter.convertDateToYYMM(expiredDate),
                                transactionDate = transactionDate,
                                transactionTime = transactionTime,
                                cardHolderName = cardHolderName,
                                track2EquivalentData = track2EquivalentData,
                                panSequenceNumber = panSequenceNumber,
                                selectedAcquirerIndex = input.selectedAcquirerIndex,
                                aidExpiryDate = aidExpiryDate,
                                aidVersionNumber = aidVersionNumber,
                                auc = auc
                            )
                        )
                    } ?: return getEndStepDataWithError(FinalizationError.EMV_GET_TRANSACTION_TIME_ERROR)
                } ?: return getEndStepDataWithError(FinalizationError.EMV_GET_TRANSACTION_DATE_ERROR)
            } ?: return getEndStepDataWithError(FinalizationError.EMV_GET_EXPIRY_DATE_ERROR)
        } ?: return getEndStepDataWithError(FinalizationError.EMV_GET_PAN_ERROR)
    }

    /** Logs the error, shows the read-card-failed screen and returns the error as a Result.Error. */
    internal suspend fun getEndStepDataWithError(error: FinalizationError): Result.Error {
        Logger.e("Error perform Start Transaction Finalization with error:\n" + error.name)
        paymentLauncherUiKit.showErrorScreen(errorCode = PaymentLauncherErrorCode.READ_CARD_FAILED)
        // The error code is the enum's ordinal, so reordering FinalizationError changes the codes
        // callers receive.
        return Result.Error(error.ordinal)
    }
}
