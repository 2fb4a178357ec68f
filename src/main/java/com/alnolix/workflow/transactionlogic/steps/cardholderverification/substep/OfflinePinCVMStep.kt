/*
 * Runs offline PIN cardholder verification for one EMV transaction. It checks the remaining PIN
 * tries, picks a prompt screen, and drives the secure element's PIN entry until it leaves the NEXT
 * state. It then maps the device status to the EMV status. A bypass is only reported to the EMV
 * kernel. A successful entry goes to a loop with the kernel: once the kernel asks for
 * VERIFY_OFFLINE_PIN, the secure element checks the PIN block against the card and the outcome is
 * passed back to the kernel. Every failure ends as a Result.Error whose code is an
 * OfflinePinCVMError ordinal.
 */
package com.alnolix.workflow.transactionlogic.steps.cardholderverification.substep

import com.alnolix.ingp.dev.security.OfflinePinEntry
import com.alnolix.ingp.dev.security.PinEntryResult
import com.alnolix.ingp.dev.security.SecureElement
import com.alnolix.ingp.dev.security.PinEntryStatus as DevPinEntryStatus
import com.alnolix.ingp.emv.CvmAction
import com.alnolix.ingp.emv.CvmResult
import com.alnolix.ingp.emv.EmvSteps
import com.alnolix.ingp.emv.PinEntryStatus
import com.alnolix.ingp.types.emv.PinVerifyResult
import com.alnolix.ingp.uikit.SecureErrorCode
import com.alnolix.ingp.uikit.SecureUiKit
import com.alnolix.ingp.uikit.TransactionUiKit
import com.alnolix.workflow.Result
import com.alnolix.workflow.types.Constants
import com.alnolix.workflow.types.Logger

class OfflinePinCVMStep(
    private val secureUiKit: SecureUiKit,
    private val transactionUiKit: TransactionUiKit,
    private val secureElement: SecureElement,
    private val emvSteps: EmvSteps
) {

    suspend fun execute(input: OfflinePinCVMInput): Result<OfflinePinCVMOutput> {
        Logger.d("Input = $input")

        // Because the test is <=, a try count equal to Constants.PIN_ENTRY_LIMIT also stops the
        // step, before any PIN screen is shown.
        if (input.remainingTimesEntryPin <= Constants.PIN_ENTRY_LIMIT) {
            secureUiKit.showErrorScreen(errorCode = SecureErrorCode.PIN_TRY_LIMIT_EXCEEDED)
            return getOutputDataByError(OfflinePinCVMError.EXCEED_TIMES_ENTER_PIN)
        }

        // The same OfflinePinEntry object drives the entry loop and, later, the ICC verify call.
        val offlinePinEntry = secureElement.offlinePinEntry

        // Step 2: Show offline PIN input screen UI.
        showOfflinePinEntryScreen(input, input.remainingTimesEntryPin)

        // Step 3: Start offline PIN entry process and continue until the entry is finished
        val pinEntryStatus = processOfflinePinEntry(input, offlinePinEntry)

        // Both stay null until a branch below fills them, so a bypass returns a null
        // pinVerifyResult.
        var cvmResult: CvmResult? = null
        var pinVerifyResult: PinVerifyResult? = null

        // A bypass skips the secure element check. A kernel error shows its name on screen and
        // ends as EMV_CARDHOLDER_VERIFICATION_ERROR.
        if (pinEntryStatus == PinEntryStatus.ENTRY_BYPASS) {
            cvmResult = emvSteps.cardholderVerification(pinEntryStatus = pinEntryStatus)
            cvmResult.error?.let {
                Logger.e("Card holder verification error: $it")
                transactionUiKit.showErrorScreenWithErrorCode(errorCode = it.name)
                return getOutputDataByError(OfflinePinCVMError.EMV_CARDHOLDER_VERIFICATION_ERROR)
            }
        } else {
            // Step 4: The CVMStep sends offline PIN entry result info to SE. The SE performs verify offline PIN block.
            when (val result = handlePinEntryCanNotBypass(offlinePinEntry, pinEntryStatus)) {
                is Result.Error -> return result
                is Result.Success -> {
                    // The pair is ordered (PinVerifyResult?, CvmResult), so second is the kernel
                    // result and first is the card's reply.
                    cvmResult = result.data.second
                    pinVerifyResult = result.data.first
                }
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
     * Only ENTRY_SUCCESS goes on to verification. A timeout also shows the timeout screen, a
     * cancel shows nothing here, and any other status, such as ENTRY_ERROR, becomes
     * PIN_ENTRY_UNKNOWN.
     */
    internal suspend fun handlePinEntryCanNotBypass(
        offlinePinEntry: OfflinePinEntry,
        pinEntryStatus: PinEntryStatus
    ): Result<Pair<PinVerifyResult?, CvmResult>> {
        val offlinePinResult: Result<Pair<PinVerifyResult?, CvmResult>> = when (pinEntryStatus) {
            PinEntryStatus.ENTRY_SUCCESS -> {
                processVerifyOfflinePin(pinEntryStatus, offlinePinEntry)
            }
            PinEntryStatus.ENTRY_TIMEOUT -> {
                secureUiKit.showTimeoutScreen()
                getOutputDataByError(OfflinePinCVMError.PIN_ENTRY_TIMEOUT)
            }
            PinEntryStatus.ENTRY_CANCEL -> {
                getOutputDataByError(OfflinePinCVMError.PIN_ENTRY_CANCEL)
            }
            else -> {
                // Pin Entry Error
                getOutputDataByError(OfflinePinCVMError.PIN_ENTRY_UNKNOWN)
            }
        }
        // The success branch rebuilds the same pair unchanged, while errors pass through as they
        // are.
        return when (offlinePinResult) {
            is Result.Error -> offlinePinResult
            is Result.Success -> {
                Result.Success(
                    Pair(
                        offlinePinResult.data.first,
                        offlinePinResult.data.second
                    )
                )
            }
        }
    }

    internal suspend fun processVerifyOfflinePin(
        pinEntryStatus: PinEntryStatus,
        offlinePinEntry: OfflinePinEntry
    ): Result<Pair<PinVerifyResult?, CvmResult>> {
        var pinVerifyResult: PinVerifyResult? = null
        // The first kernel call reports the entry status. An error here stops before the secure
        // element is used.
        var cvmResult: CvmResult? = emvSteps.cardholderVerification(pinEntryStatus = pinEntryStatus)
        cvmResult?.let {
            if (it.error != null) {
                Logger.e("Card holder verification error: ${it.error}")
                transactionUiKit.showErrorScreenWithErrorCode(errorCode = it.error!!.name)
                return getOutputDataByError(OfflinePinCVMError.EMV_CARDHOLDER_VERIFICATION_ERROR)
            }
        }
        // The kernel may answer OFFLINE_PIN more than once, so it is called again with the same
        // status until it asks for something else. The !! assumes cardholderVerification never
        // returns null.
        while (cvmResult!!.nextCvm == CvmAction.OFFLINE_PIN) {
            cvmResult = emvSteps.cardholderVerification(pinEntryStatus = pinEntryStatus)
            cvmResult.error?.let {
                Logger.e("Card holder verification error: $it")
                transactionUiKit.showErrorScreenWithErrorCode(errorCode = it.name)
                return getOutputDataByError(OfflinePinCVMError.EMV_CARDHOLDER_VERIFICATION_ERROR)
            }
        }

        // If the kernel asks for anything other than VERIFY_OFFLINE_PIN, the current cvmResult is
        // returned and pinVerifyResult stays null.
        if (cvmResult?.nextCvm == CvmAction.VERIFY_OFFLINE_PIN) {
            // The PIN block format follows the kernel's isEncryptedPinRequired flag, and the
            // card's random value and capk go along with it.
            val pinFormat = if (cvmResult.isEncryptedPinRequired) Constants.FMT_ENCRYPTED_TEXT else Constants.FMT_PLAIN_TEXT
            // The arguments are spread as a vararg array. A reply that is not a ByteArray becomes
            // null, so the kernel is later told a null verify result.
            val verifyResult = offlinePinEntry.verifyIccData(
                *arrayOf(
                    pinFormat,
                    0,
                    0.toByte(),
                    cvmResult.random,
                    cvmResult.capk
                )
            ) as? ByteArray
            if (verifyResult != null) {
                // Step 4.1: Invalid data response
                if (verifyResult.size < SIZE_OF_VERIFYING_ICC_DATA_RESULT) {
                    Logger.e("Verify ICC data failed.")
                    return getOutputDataByError(OfflinePinCVMError.ERROR_VERIFY_ICC_RESULT)
                }

                // Byte 0 is the return code, and bytes 1 and 2 are SW1 and SW2. Any further bytes
                // are ignored.
                pinVerifyResult = PinVerifyResult(
                    apduRet = verifyResult[0],
                    sw1 = verifyResult[1],
                    sw2 = verifyResult[2]
                )
            }

            if (isVerifyOfflinePinSuccess(pinVerifyResult)) {
                Logger.d("Verify offline pin successfully.")
            }

            // Step 4.2: Call CVMStep to notify about the result.
            cvmResult = emvSteps.cardholderVerification(
                pinEntryStatus = pinEntryStatus,
                offlinePinVerifyResult = pinVerifyResult
            )
        }

        Logger.d("CVM Result = $cvmResult")
        // The !! holds here because every earlier path either returned or assigned a non-null
        // cvmResult.
        return Result.Success(
            Pair(pinVerifyResult, cvmResult!!)
        )
    }

    /**
     * startPinEntry passes whether bypass is allowed. The loop has no count limit and ends only
     * when the device returns a status other than NEXT.
     */
    internal suspend fun processOfflinePinEntry(
        inputData: OfflinePinCVMInput,
        offlinePinEntry: OfflinePinEntry
    ): PinEntryStatus {
        // Start offline Pin entry
        var pinEntryResult = offlinePinEntry.startPinEntry(
            allowBypass = inputData.isAllowBypassPIN
        )

        // Continue PIN entry while status is NEXT
        while (pinEntryResult.status == DevPinEntryStatus.NEXT) {
            pinEntryResult = offlinePinEntry.continuePinEntry()
        }
        // return Pin entry status
        return getPinEntryStatus(pinEntryResult)
    }

    /**
     * Determines if an offline PIN try is successful or not.
     *
     * @param pinVerifyResult [PinVerifyResult]: Result of offline PIN try.
     */
    private fun isVerifyOfflinePinSuccess(pinVerifyResult: PinVerifyResult?): Boolean {
        // Success means apduRet 0 and status word 90 00. The check only logs. A failed try still
        // goes on to report to the kernel below.
        return pinVerifyResult != null
                && pinVerifyResult.apduRet == Constants.APDURET_OFFLINE_PIN_VERIFY
                && pinVerifyResult.sw2 == Constants.SW2_OFFLINE_PIN_VERIFY
                && pinVerifyResult.sw1 == Constants.SW1_OFFLINE_PIN_VERIFY
    }

    /**
     * Convert PinEntryStatus in Dev module to PinEntryStatus in EMV module.
     *
     * @param pinEntryResult [PinEntryResult]: Result of PIN entry.
     */
    private fun getPinEntryStatus(pinEntryResult: PinEntryResult): PinEntryStatus {
        // A device status other than the four listed becomes ENTRY_ERROR, which
        // handlePinEntryCanNotBypass turns into PIN_ENTRY_UNKNOWN.
        return when (pinEntryResult.status) {
            DevPinEntryStatus.PIN_AVAILABLE -> PinEntryStatus.ENTRY_SUCCESS
            DevPinEntryStatus.PIN_BYPASS -> PinEntryStatus.ENTRY_BYPASS
            DevPinEntryStatus.CANCEL -> PinEntryStatus.ENTRY_CANCEL
            DevPinEntryStatus.TIMEOUT -> PinEntryStatus.ENTRY_TIMEOUT
            else -> PinEntryStatus.ENTRY_ERROR
        }
    }

    /**
     * The screen is chosen from the remaining tries. With pinTryCounter 3, a value of 3 shows the
     * first-entry screen, 2 shows the retry screen with 2 attempts, and 1 shows the last-attempt
     * screen. If pinTryCounter is itself 1, the first-entry screen wins because it is tested
     * first.
     */
    internal suspend fun showOfflinePinEntryScreen(inputData: OfflinePinCVMInput, pinEntryRemainingTimes: Int) {
        val pinTryCounter = inputData.pinTryCounter
        val totalAmount = inputData.totalAmount
        val transactionTypeName = inputData.transactionType?.name

        if (pinEntryRemainingTimes == pinTryCounter) {
            secureUiKit.showFirstPinEntryScreen(
                amount = totalAmount,
                transactionType = transactionTypeName
            )
        } else if (pinEntryRemainingTimes == LAST_ATTEMPT_PIN_ENTRY) {
            secureUiKit.showLastPinEntryScreen(
                amount = totalAmount,
                transactionType = transactionTypeName
            )
        } else {
            secureUiKit.showPinRetryScreen(
                amount = totalAmount,
                transactionType = transactionTypeName,
                remainingAttempts = pinEntryRemainingTimes
            )
        }
    }

    /**
     * Every failure path logs here. The returned code is the enum ordinal, so reordering
     * OfflinePinCVMError changes the codes callers see.
     */
    private fun getOutputDataByError(error: OfflinePinCVMError): Result.Error {
        Logger.e("Error when execute Offline Pin CVM Step! Error: ${error.name}")
        return Result.Error(errorCode = error.ordinal)
    }

    companion object {
        /**
         * The remaining try count that selects the last-attempt PIN screen.
         */
        private const val LAST_ATTEMPT_PIN_ENTRY = 1
        /**
         * The minimum byte length of the ICC verify reply: one return code plus two status words.
         */
        private const val SIZE_OF_VERIFYING_ICC_DATA_RESULT: Int = 3
    }
}
