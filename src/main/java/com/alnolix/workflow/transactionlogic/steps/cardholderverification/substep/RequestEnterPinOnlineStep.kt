/*
 * Asks the cardholder for an online PIN. It shows the first PIN screen with the amount and
 * transaction type, then starts PIN entry in format 0 on either a DUKPT or an MKSK key from the
 * secure element. The secure element's status is mapped to an EMV status, and
 * handleEmvPinEntryStatus splits it into an error or a success. Cancel, timeout and error become a
 * Result.Error holding the RequestEnterPinOnlineError ordinal. A success or a bypass builds the
 * output.
 */
package com.alnolix.workflow.transactionlogic.steps.cardholderverification.substep

import com.alnolix.ingp.dev.security.PinBlockFormat
import com.alnolix.ingp.dev.security.PinEntryStatus
import com.alnolix.ingp.dev.security.SecureElement
import com.alnolix.ingp.emv.PinEntryStatus.ENTRY_BYPASS
import com.alnolix.ingp.emv.PinEntryStatus.ENTRY_CANCEL
import com.alnolix.ingp.emv.PinEntryStatus.ENTRY_ERROR
import com.alnolix.ingp.emv.PinEntryStatus.ENTRY_SUCCESS
import com.alnolix.ingp.emv.PinEntryStatus.ENTRY_TIMEOUT
import com.alnolix.ingp.uikit.SecureUiKit
import com.alnolix.workflow.Result

class RequestEnterPinOnlineStep(
    private val secureUiKit: SecureUiKit,
    private val secureElement: SecureElement
) {
    suspend fun execute(input: RequestEnterPinOnlineInput): Result<RequestEnterPinOnlineOutput> {
        secureUiKit.showFirstPinEntryScreen(input.totalAmount, input.transactionType.name)

        // Remaining entry parameters keep the key's defaults
        val pinEntryResult = with(input){
            // Any other key type returns KEY_TYPE_INVALID straight out of execute, even though the
            // PIN screen has already been shown.
            when (pinPadKeyType) {
                PinPadKeyType.DUKPT -> secureElement.getDukptKeys(pinKey)
                    .pinKey.startPinEntry(
                        PinBlockFormat.BLOCK_FORMAT_0,
                        panValue,
                        allowBypass = pinBypassEnabled,
                        firstKeyEntryTimeout = PIN_ENTRY_SCREEN_TIME_OUT
                    )

                PinPadKeyType.MKSK -> secureElement.getPinKey(pinKey)
                    .startPinEntry(
                        PinBlockFormat.BLOCK_FORMAT_0,
                        panValue,
                        allowBypass = pinBypassEnabled,
                        firstKeyEntryTimeout = PIN_ENTRY_SCREEN_TIME_OUT
                    )

                else -> return Result.Error(RequestEnterPinOnlineError.KEY_TYPE_INVALID.ordinal)
            }
        }

        // The secure element's status is first translated to the EMV enum and then classified, so
        // any status the mapper doesn't know ends up as PIN_ENTRY_UNKNOWN.
        val pinStatusResult = handleEmvPinEntryStatus(pinEntryResult.status.toEmvPinEntryStatus())

        return if (pinStatusResult.isError()) {
            pinStatusResult.toError()
        } else {
            // A bypass is still a success, but it gives verifiedPin false and empty pinData.
            val verifiedPin = pinEntryResult.status == PinEntryStatus.PIN_AVAILABLE

            Result.Success(
                RequestEnterPinOnlineOutput(
                    verifiedPin = verifiedPin,
                    pinData = (if (verifiedPin) pinEntryResult.pinBlock else null) ?: byteArrayOf(),
                    pinStatus = pinStatusResult.toData()
                )
            )
        }
    }

    private fun handleEmvPinEntryStatus(pinEntryStatus: com.alnolix.ingp.emv.PinEntryStatus):
            Result<com.alnolix.ingp.emv.PinEntryStatus> {
        return when (pinEntryStatus) {
            // The ordinal becomes the numeric error code, so reordering RequestEnterPinOnlineError
            // changes the codes callers see.
            ENTRY_CANCEL -> Result.Error(RequestEnterPinOnlineError.PIN_ENTRY_CANCEL.ordinal)
            ENTRY_TIMEOUT -> Result.Error(RequestEnterPinOnlineError.PIN_ENTRY_TIMEOUT.ordinal)
            ENTRY_ERROR -> Result.Error(RequestEnterPinOnlineError.PIN_ENTRY_UNKNOWN.ordinal)
            else -> Result.Success(pinEntryStatus)
        }
    }

    private fun PinEntryStatus.toEmvPinEntryStatus(): com.alnolix.ingp.emv.PinEntryStatus {
        return when (this) {
            PinEntryStatus.CANCEL -> ENTRY_CANCEL
            PinEntryStatus.PIN_AVAILABLE -> ENTRY_SUCCESS
            PinEntryStatus.PIN_BYPASS -> ENTRY_BYPASS
            PinEntryStatus.TIMEOUT -> ENTRY_TIMEOUT
            else -> ENTRY_ERROR
        }
    }

    companion object {
        /**
         * Both key types pass this as firstKeyEntryTimeout.
         */
        private const val PIN_ENTRY_SCREEN_TIME_OUT = 60
    }

}
