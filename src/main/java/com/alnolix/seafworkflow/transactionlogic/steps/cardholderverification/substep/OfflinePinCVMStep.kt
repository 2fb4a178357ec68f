/*
 * Runs offline PIN cardholder verification for a card transaction. It checks the remaining tries,
 * shows the right PIN prompt, and drives the secure element's PIN entry until it reaches a final
 * status, which it passes to the EMV kernel. A bypassed entry needs one kernel call. A completed
 * entry goes through processVerifyOfflinePin, which loops the kernel until it asks for card-side
 * verification, has the secure element build the card's verify response, and feeds that back.
 * Timeouts, cancels, other statuses and kernel errors become Result.Error codes, often after an
 * error or timeout screen.
 */
package com.alnolix.seafworkflow.transactionlogic.steps.cardholderverification.substep

import com.alnolix.ingp.dev.security.OfflinePinEntry
import com.alnolix.ingp.dev.security.SecureElement
import com.alnolix.ingp.emv.CvmAction
import com.alnolix.ingp.emv.CvmResult
import com.alnolix.ingp.emv.EmvSteps
import com.alnolix.ingp.emv.PinEntryStatus
import com.alnolix.ingp.types.emv.PinVerifyResult
import com.alnolix.ingp.uikit.SecureErrorCode
import com.alnolix.ingp.uikit.SecureUiKit
import com.alnolix.ingp.uikit.TransactionUiKit
import com.alnolix.seafworkflow.types.Logger
import com.alnolix.workflow.Result
import com.alnolix.workflow.transactionlogic.steps.cardholderverification.substep.OfflinePinCVMError
import com.alnolix.workflow.transactionlogic.steps.cardholderverification.substep.OfflinePinCVMOutput

class OfflinePinCVMStep(
    private val secureUiKit: SecureUiKit,
    private val transactionUiKit: TransactionUiKit,
    private val secureElement: SecureElement,
    private val emvSteps: EmvSteps,
) {

    suspend fun execute(input: OfflinePinCVMInput): Result<OfflinePinCVMOutput> {
        Logger.d("Input = $input")

        // The caller's counter decides this, not the card: zero or negative stops the step before
        // any prompt is shown or PIN entry starts.
        if (input.remainingTimesEntryPin <= 0) {
            secureUiKit.showErrorScreen(errorCode = SecureErrorCode.PIN_TRY_LIMIT_EXCEEDED)
            return getOutputDataByError(OfflinePinCVMError.EXCEED_TIMES_ENTER_PIN)
        }

        // The same entry object captures the PIN and later produces the card verify data, so it is
        // read once and passed to both helpers.
        val offlinePinEntry = secureElement.offlinePinEntry
        showOfflinePinEntryScreen(input, input.remainingTimesEntryPin)

        val pinEntryStatus = processOfflinePinEntry(input, offlinePinEntry)
        var cvmResult: CvmResult? = null
        var pinVerifyResult: PinVerifyResult? = null

        // On bypass the kernel is told once, and pinVerifyResult stays null in the output.
        if (pinEntryStatus == PinEntryStatus.ENTRY_BYPASS) {
            cvmResult = emvSteps.cardholderVerification(
                pinEntryStatus = pinEntryStatus,
            )
            cvmResult.error?.let {
                Logger.e("Card holder verification error: $it")
                transactionUiKit.showErrorScreenWithErrorCode(errorCode = it.name)
                return getOutputDataByError(OfflinePinCVMError.EMV_CARDHOLDER_VERIFICATION_ERROR)
            }
        } else {
            when (val result = handlePinEntryCanNotBypass(offlinePinEntry, pinEntryStatus)) {
                is Result.Success -> {
                    pinVerifyResult = result.data.first
                    cvmResult = result.data.second
                }
                is Result.Error -> return result
            }
        }

        return Result.Success(
            OfflinePinCVMOutput(
                cvmResult = cvmResult,
                pinEntryStatus = pinEntryStatus,
                pinVerifyResult = pinVerifyResult
            )
        )
    }

    /**
     * Only ENTRY_SUCCESS reaches the kernel from here. Timeout, cancel and every other status
     * (including ENTRY_ERROR from getPinEntryStatus) end as errors without a kernel call.
     */
    private suspend fun handlePinEntryCanNotBypass(offlinePinEntry: OfflinePinEntry, pinEntryStatus: PinEntryStatus): Result<Pair<PinVerifyResult?, CvmResult>> {
        when (pinEntryStatus) {
            PinEntryStatus.ENTRY_SUCCESS -> {
                return when (val result = processVerifyOfflinePin(pinEntryStatus, offlinePinEntry)) {
                    is Result.Success -> {
                        Result.Success(Pair(result.data.first, result.data.second))
                    }
                    is Result.Error -> result
                }
            }
            PinEntryStatus.ENTRY_TIMEOUT -> {
                secureUiKit.showTimeoutScreen()
                return getOutputDataByError(OfflinePinCVMError.PIN_ENTRY_TIMEOUT)
            }
            PinEntryStatus.ENTRY_CANCEL -> {
                return getOutputDataByError(OfflinePinCVMError.PIN_ENTRY_CANCEL)
            }
            else -> {
                return getOutputDataByError(OfflinePinCVMError.PIN_ENTRY_UNKNOWN)
            }
        }
    }

    private suspend fun processVerifyOfflinePin(pinEntryStatus: PinEntryStatus, offlinePinEntry: OfflinePinEntry): Result<Pair<PinVerifyResult?, CvmResult>> {
        var cvmResult: CvmResult
        // The kernel is asked again for as long as it keeps answering OFFLINE_PIN. Any error on
        // any pass ends the step at once.
        do {
            cvmResult = emvSteps.cardholderVerification(
                pinEntryStatus = pinEntryStatus,
            )
            cvmResult.error?.let {
                Logger.e("Card holder verification error: $it")
                transactionUiKit.showErrorScreenWithErrorCode(errorCode = it.name)
                return getOutputDataByError(OfflinePinCVMError.EMV_CARDHOLDER_VERIFICATION_ERROR)
            }
        } while (cvmResult.nextCvm == CvmAction.OFFLINE_PIN)

        var pinVerifyResult: PinVerifyResult? = null
        // If the kernel wants any other next step, the last cvmResult is returned unchanged with a
        // null pinVerifyResult.
        if (cvmResult.nextCvm == CvmAction.VERIFY_OFFLINE_PIN) {
            val pinFormat: Byte = if (cvmResult.isEncryptedPinRequired) 1 else 0
            val verifyIccData = offlinePinEntry.verifyIccData(
                pinFormat,
                0,
                0.toByte(),
                cvmResult.random,
                cvmResult.capk
            )

            // A null response skips this block, so pinVerifyResult stays null and the kernel is
            // still called below with null.
            verifyIccData?.run {
                // Three bytes are needed for the PinVerifyResult built below; any bytes beyond the
                // third are ignored.
                if (this.size < SIZE_OF_VERIFYING_ICC_DATA_RESULT) {
                    Logger.e("Verify ICC data failed.")
                    return getOutputDataByError(OfflinePinCVMError.ERROR_VERIFY_ICC_RESULT)
                }
                pinVerifyResult = PinVerifyResult(this[0], this[1], this[2])
            }

            // This check only decides the log line: the kernel receives the card response whether
            // or not it passed.
            if (isVerifyOfflinePinSuccess(pinVerifyResult)) {
                Logger.d("Verify offline pin successfully.")
            }

            // This second kernel call replaces cvmResult. Its error field is not checked here, so
            // it reaches the caller inside the success output.
            cvmResult = emvSteps.cardholderVerification(
                pinEntryStatus = pinEntryStatus,
                offlinePinVerifyResult = pinVerifyResult
            )
        }

        Logger.d("CVM Result = $cvmResult")

        return Result.Success(Pair(pinVerifyResult, cvmResult))
    }

    private suspend fun processOfflinePinEntry(
        inputData: OfflinePinCVMInput,
        offlinePinEntry: OfflinePinEntry,
    ): PinEntryStatus {
        // Bypass is offered only when the input allows it. Otherwise PIN_BYPASS should not come
        // back and the bypass branch in execute is not taken.
        var pinEntryResult =
            offlinePinEntry.startPinEntry(
                allowBypass = inputData.isAllowBypassPIN
            )

        // Entry is stepped until the device reports something other than NEXT. There is no cap on
        // iterations, so a device that never leaves NEXT keeps this loop running.
        while (pinEntryResult.status == com.alnolix.ingp.dev.security.PinEntryStatus.NEXT) {
            pinEntryResult = offlinePinEntry.continuePinEntry()
        }

        return getPinEntryStatus(pinEntryResult)
    }

    private fun isVerifyOfflinePinSuccess(pinVerifyResult: PinVerifyResult?): Boolean {
        // Success means no APDU error and status word 90 00
        return pinVerifyResult?.run {
            // Kotlin's Byte is signed, so the status byte written 90 in hex compares as -112 after
            // toInt.
            apduRet.toInt() == 0 && sw2.toInt() == 0 && sw1.toInt() == -112
        } ?: false
    }

    private fun getPinEntryStatus(pinEntryResult: com.alnolix.ingp.dev.security.PinEntryResult): PinEntryStatus {
        // NEXT cannot reach this mapping because processOfflinePinEntry loops past it. Any
        // unlisted device status becomes ENTRY_ERROR.
        return when(pinEntryResult.status) {
            com.alnolix.ingp.dev.security.PinEntryStatus.PIN_AVAILABLE -> PinEntryStatus.ENTRY_SUCCESS
            com.alnolix.ingp.dev.security.PinEntryStatus.PIN_BYPASS -> PinEntryStatus.ENTRY_BYPASS
            com.alnolix.ingp.dev.security.PinEntryStatus.CANCEL -> PinEntryStatus.ENTRY_CANCEL
            com.alnolix.ingp.dev.security.PinEntryStatus.TIMEOUT -> PinEntryStatus.ENTRY_TIMEOUT
            else -> PinEntryStatus.ENTRY_ERROR
        }
    }

    /**
     * With pinTryCounter 3, remaining 3 shows the first screen, 2 shows the retry screen with 2
     * attempts, and 1 shows the last screen. The first branch is checked first, so with
     * pinTryCounter 1 the first-entry screen wins over the last-attempt one.
     */
    private suspend fun showOfflinePinEntryScreen(inputData: OfflinePinCVMInput, pinEntryRemainingTimes: Int) {
        when {
            pinEntryRemainingTimes == inputData.pinTryCounter -> {
                secureUiKit.showFirstPinEntryScreen(
                    amount = inputData.totalAmount,
                    transactionType = inputData.transactionType?.name
                )
            }
            pinEntryRemainingTimes == LAST_ATTEMPT_PIN_ENTRY -> {
                secureUiKit.showLastPinEntryScreen(
                    amount = inputData.totalAmount,
                    transactionType = inputData.transactionType?.name
                )
            }
            else -> {
                secureUiKit.showPinRetryScreen(
                    amount = inputData.totalAmount,
                    transactionType = inputData.transactionType?.name,
                    remainingAttempts = pinEntryRemainingTimes
                )
            }
        }
    }

    /**
     * The error code is the enum ordinal, so reordering or inserting OfflinePinCVMError values
     * changes the codes callers receive.
     */
    private fun getOutputDataByError(error: OfflinePinCVMError): Result.Error {
        Logger.e("Error when execute Offline Pin CVM Step! Error: ${error.name}")
        return Result.Error(error.ordinal)
    }

    companion object {
        private const val LAST_ATTEMPT_PIN_ENTRY = 0x01
        private const val SIZE_OF_VERIFYING_ICC_DATA_RESULT = 3
    }
}
