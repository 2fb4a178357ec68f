/*
 * Checks whether a PIN encryption key is present in the secure element and maps the key status to
 * a PIN pad status. execute converts the requested key type to a key system, queries the element
 * through checkPinKeyStatus, logs the status it gets back and translates it.
 */
package com.alnolix.workflow.transactionlogic.steps.cardholderverification.substep

import com.alnolix.ingp.dev.security.KeyStatus
import com.alnolix.ingp.dev.security.KeySystem
import com.alnolix.ingp.dev.security.KeyUsage
import com.alnolix.ingp.dev.security.SecureElement
import com.alnolix.workflow.types.Logger

class CheckPinPadAvailableStep(private val secureElement: SecureElement) {

    suspend fun execute(input: CheckPinPadAvailableInput): CheckPinPadAvailableOutput {
        // Any key status other than OK or NOT_FOUND is reported as MALFUNCTION.
        val status = when (checkPinKeyStatus(input.pinKeyLocation, input.pinKeyType.toKeySystem())) {
            KeyStatus.OK -> PinPadStatus.OK
            KeyStatus.NOT_FOUND -> PinPadStatus.NOT_FOUND
            else -> PinPadStatus.MALFUNCTION
        }
        return CheckPinPadAvailableOutput(status)
    }

    private fun checkPinKeyStatus(
        pinKeyLocation: String,
        keySystem: KeySystem,
    ): KeyStatus {
        return secureElement.checkKey(
            pinKeyLocation,
            keySystem,
            KeyUsage.PIN_ENCRYPTION
        ).also {
            Logger.d("PIN Key status: $it")
        }
    }
}
