/*
 * Provides shared helpers to subclasses for cardholder verification. The first is a PIN pad
 * availability check that can log on to a host and retry once. The second maps the EMV PIN entry
 * result to the workflow's PinEntryMode. The class and its dependencies are open and protected, so
 * subclasses can override the UI kits and steps they get. The availability check shows the secure
 * error screen itself on a malfunction, so callers only need to act on the Boolean it returns.
 */
package com.alnolix.workflow.transactionlogic.steps.cardholderverification

import com.alnolix.ingp.emv.PinEntryStatus
import com.alnolix.ingp.uikit.SecureErrorCode
import com.alnolix.ingp.uikit.SecureUiKit
import com.alnolix.ingp.uikit.TransactionUiKit
import com.alnolix.workflow.transactionlogic.steps.cardholderverification.substep.CheckPinPadAvailableInput
import com.alnolix.workflow.transactionlogic.steps.cardholderverification.substep.CheckPinPadAvailableStep
import com.alnolix.workflow.transactionlogic.steps.cardholderverification.substep.PinPadKeyType
import com.alnolix.workflow.transactionlogic.steps.cardholderverification.substep.PinPadStatus
import com.alnolix.workflow.transactionlogic.steps.logon.LogonStep
import com.alnolix.workflow.types.Logger
import com.alnolix.workflow.types.PinEntryMode

open class CardholderVerificationSteps(
    protected open val transactionUiKit: TransactionUiKit,
    protected open val secureUiKit: SecureUiKit,
    protected open val checkPinPadAvailableStep: CheckPinPadAvailableStep,
    protected open val logonStep: LogonStep
) {
    /*
    *  CheckPinPadAvailable
    *  Description: Check connection between POS and PIN pad availability
    *  Input
    *   1. pinKeyLocation: PIN key location, checked with key type MKSK
    *   2. hostIndex: host to log on to when the PIN pad is not found
    *
    * Output
    *  PinPadStatus.OK -> true
    *  PinPadStatus.NOT_FOUND -> log on, check again, true only if it is then OK
    *  PinPadStatus.MALFUNCTION -> error screen shown, false
    * */
    protected suspend fun performCheckPinPadAvailable(pinKeyLocation: String, hostIndex: Int): Boolean {
        Logger.d("Start Check PINPAD available with pinKey = $pinKeyLocation | hostIndex = $hostIndex")
        val checkPinpadStatus = checkPinPadAvailableStep.execute(CheckPinPadAvailableInput(pinKeyLocation, PinPadKeyType.MKSK))

        // The when is the returned expression and has no else branch, so a new PinPadStatus value
        // will not compile until it is handled here.
        return when (checkPinpadStatus.status) {
            PinPadStatus.NOT_FOUND -> {
                // The logon result is not checked; only the second availability check decides
                // whether the logon helped.
                logonStep.execute(hostIndex)
                val statusAfterLogon = checkPinPadAvailableStep.execute(CheckPinPadAvailableInput(pinKeyLocation, PinPadKeyType.MKSK))
                if (statusAfterLogon.status == PinPadStatus.MALFUNCTION) {
                    secureUiKit.showErrorScreen(errorCode = SecureErrorCode.PIN_PAD_MALFUNCTIONED)
                }
                // If the pad is still NOT_FOUND after logon, the method returns false and shows no
                // error screen, unlike the MALFUNCTION cases.
                statusAfterLogon.status == PinPadStatus.OK
            }
            PinPadStatus.MALFUNCTION -> {
                secureUiKit.showErrorScreen(errorCode = SecureErrorCode.PIN_PAD_MALFUNCTIONED)
                false
            }
            PinPadStatus.OK -> true
        }
    }

    protected fun PinEntryStatus.toPinEntryMode(): PinEntryMode {
        // Every PinEntryStatus other than bypass or success goes to UNKNOWN through the else
        // branch.
        return when (this) {
            PinEntryStatus.ENTRY_BYPASS -> PinEntryMode.PIN_CANOT_BE_ENTERED
            PinEntryStatus.ENTRY_SUCCESS -> PinEntryMode.PIN_CAN_BE_ENTERED
            else -> PinEntryMode.UNKNOWN
        }
    }
}
