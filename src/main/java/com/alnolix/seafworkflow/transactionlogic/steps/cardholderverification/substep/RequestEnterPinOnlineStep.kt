/*
 * Runs online PIN entry for a transaction: it shows the PIN screen, checks that the requested key
 * is loaded in the secure element under the chosen key system, then starts PIN entry with that key
 * in PIN block format 0 bound to the PAN. For DUKPT it also takes the key serial number from the
 * keyset and advances the counter after entry. The device entry status is mapped to the EMV status
 * and then to a Result, so cancel, timeout and error become failures, while success or bypass
 * produce an output with the pin block and optional KSN.
 */
package com.alnolix.seafworkflow.transactionlogic.steps.cardholderverification.substep

import com.alnolix.ingp.dev.security.KeyStatus
import com.alnolix.ingp.dev.security.KeySystem
import com.alnolix.ingp.dev.security.PinBlockFormat
import com.alnolix.ingp.dev.security.PinEntryResult
import com.alnolix.ingp.dev.security.SecureElement
import com.alnolix.ingp.emv.PinEntryStatus
import com.alnolix.ingp.uikit.SecureUiKit
import com.alnolix.ingp.uikit.TransactionErrorCode
import com.alnolix.ingp.uikit.TransactionUiKit
import com.alnolix.seafworkflow.types.Logger
import com.alnolix.workflow.Result
import com.alnolix.workflow.transactionlogic.steps.cardholderverification.substep.PinPadKeyType
import com.alnolix.workflow.transactionlogic.steps.cardholderverification.substep.RequestEnterPinOnlineError

class RequestEnterPinOnlineStep(
    private val secureUiKit: SecureUiKit,
    private val transactionUiKit: TransactionUiKit,
    private val secureElement: SecureElement
) {

    /**
     * The first PIN screen is shown before any key check, so it appears even when the key check
     * then fails. Failures return the ordinal of a RequestEnterPinOnlineError, so reordering that
     * enum changes the codes callers see.
     */
    suspend fun execute(input: RequestEnterPinOnlineInput): Result<RequestEnterPinOnlineOutput> {
        var pinEntryResult: PinEntryResult
        // Stays null on the MKSK path; only the DUKPT branch sets it.
        var ksn: ByteArray? = null

        secureUiKit.showFirstPinEntryScreen(input.totalAmount, input.transactionType.name)

        when (input.pinPadKeyType) {
            PinPadKeyType.MKSK -> {
                val keyStatus = secureElement.checkKey(input.pinKey, KeySystem.MKSK)
                Logger.d("Key status = $keyStatus")
                // An error screen is shown here, but not for the unsupported key type branch
                // below, which fails silently.
                if (keyStatus != KeyStatus.OK) {
                    transactionUiKit.showErrorScreen(
                        errorCode = TransactionErrorCode.ERROR_INJECT_KEY
                    )
                    return Result.Error(RequestEnterPinOnlineError.KEY_TYPE_INVALID.ordinal)
                }
                val pinKey = secureElement.getPinKey(input.pinKey)

                pinEntryResult = pinKey.startPinEntry(
                    format = PinBlockFormat.BLOCK_FORMAT_0,
                    pan = input.panValue,
                    allowBypass = input.pinBypassEnabled,
                    firstKeyEntryTimeout = PIN_ENTRY_SCREEN_TIME_OUT,
                )
            }
            PinPadKeyType.DUKPT -> {
                val keyStatus = secureElement.checkKey(input.pinKey, KeySystem.DUKPT)
                Logger.d("Key status = $keyStatus")
                if (keyStatus != KeyStatus.OK) {
                    transactionUiKit.showErrorScreen(
                        errorCode = TransactionErrorCode.ERROR_INJECT_KEY
                    )
                    return Result.Error(RequestEnterPinOnlineError.KEY_TYPE_INVALID.ordinal)
                }
                val dukptKeyset = secureElement.getDukptKeys(input.pinKey)
                // Taken from the keyset fetched before entry; increaseKsn runs only after
                // startPinEntry returns.
                ksn = dukptKeyset.ksn
                val pinKey = dukptKeyset.pinKey

                pinEntryResult = pinKey.startPinEntry(
                    format = PinBlockFormat.BLOCK_FORMAT_0,
                    pan = input.panValue,
                    allowBypass = input.pinBypassEnabled,
                    firstKeyEntryTimeout = PIN_ENTRY_SCREEN_TIME_OUT
                )
                // Runs before the status is checked, so the counter advances even when entry is
                // cancelled, times out or fails.
                secureElement.increaseKsn(input.pinKey)
            }
            else ->
                return Result.Error(RequestEnterPinOnlineError.KEY_TYPE_INVALID.ordinal)
        }

        // Two mappings: device status to EMV status, then EMV status to a Result; on success the
        // Result wraps the EMV status itself.
        val pinEntryStatus = handleEmvPinEntryStatus(pinEntryResult.status.toEmvPinEntryStatus())

        if (pinEntryStatus.isError())
            return pinEntryStatus.toError()
        // Only PIN_AVAILABLE counts as verified; a bypass gives false with an empty pin block, and
        // a null pin block also becomes empty.
        val isPinVerified = pinEntryResult.status == com.alnolix.ingp.dev.security.PinEntryStatus.PIN_AVAILABLE
        val pinBlock = if (isPinVerified) pinEntryResult.pinBlock ?: byteArrayOf() else byteArrayOf()

        return Result.Success(
            RequestEnterPinOnlineOutput(
                isPinVerified,
                pinBlock,
                pinEntryStatus.toData(),
                ksn
            )
        )
    }

    /**
     * ENTRY_SUCCESS, ENTRY_BYPASS and any other unlisted EMV value pass through as Success.
     */
    private fun handleEmvPinEntryStatus(pinEntryStatus: PinEntryStatus): Result<PinEntryStatus> {
        return when (pinEntryStatus) {
            PinEntryStatus.ENTRY_CANCEL -> Result.Error(RequestEnterPinOnlineError.PIN_ENTRY_CANCEL.ordinal)
            PinEntryStatus.ENTRY_TIMEOUT -> Result.Error(RequestEnterPinOnlineError.PIN_ENTRY_TIMEOUT.ordinal)
            PinEntryStatus.ENTRY_ERROR -> Result.Error(RequestEnterPinOnlineError.PIN_ENTRY_UNKNOWN.ordinal)
            else -> Result.Success(pinEntryStatus)
        }
    }

    /**
     * Any device status other than the four listed becomes ENTRY_ERROR, which
     * handleEmvPinEntryStatus then reports as PIN_ENTRY_UNKNOWN.
     */
    private fun com.alnolix.ingp.dev.security.PinEntryStatus.toEmvPinEntryStatus(): PinEntryStatus =
        when (this) {
            com.alnolix.ingp.dev.security.PinEntryStatus.PIN_AVAILABLE -> PinEntryStatus.ENTRY_SUCCESS
            com.alnolix.ingp.dev.security.PinEntryStatus.CANCEL -> PinEntryStatus.ENTRY_CANCEL
            com.alnolix.ingp.dev.security.PinEntryStatus.PIN_BYPASS -> PinEntryStatus.ENTRY_BYPASS
            com.alnolix.ingp.dev.security.PinEntryStatus.TIMEOUT -> PinEntryStatus.ENTRY_TIMEOUT
            else -> PinEntryStatus.ENTRY_ERROR
        }

    companion object {
        /**
         * Passed to startPinEntry as firstKeyEntryTimeout on both key paths.
         */
        private const val PIN_ENTRY_SCREEN_TIME_OUT = 60
    }
}
