/*
 * Decides whether a magnetic-stripe or manually keyed card transaction needs a PIN and, if so,
 * collects it online. It looks up the card's verification config by account number and host index,
 * picks the PIN-required flag by entry mode, finds the PIN key location for the card's host, then
 * hands off to the online PIN entry step. The output starts with a default PIN entry mode and is
 * filled in through copies, first with the issuer ID and then with the PIN results. A missing card
 * config or key location ends the flow with an error code.
 */
package com.alnolix.seafworkflow.transactionlogic.steps.cardholderverification.magnetic

import com.alnolix.ingp.dev.security.SecureElement
import com.alnolix.ingp.uikit.SecureUiKit
import com.alnolix.ingp.uikit.TransactionUiKit
import com.alnolix.seafworkflow.config.CardholderVerificationMagneticConfig
import com.alnolix.seafworkflow.config.OnlinePinEncryption
import com.alnolix.seafworkflow.transactionlogic.steps.cardholderverification.magnetic.substep.SelectCardConfigMagneticStep
import com.alnolix.seafworkflow.transactionlogic.steps.cardholderverification.substep.RequestEnterPinOnlineInput
import com.alnolix.seafworkflow.transactionlogic.steps.cardholderverification.substep.RequestEnterPinOnlineStep
import com.alnolix.seafworkflow.types.Logger
import com.alnolix.workflow.Result
import com.alnolix.workflow.transactionlogic.steps.cardholderverification.CardholderVerificationError
import com.alnolix.workflow.transactionlogic.steps.cardholderverification.CardholderVerificationSteps
import com.alnolix.workflow.transactionlogic.steps.cardholderverification.magnetic.substep.SelectCardConfigMagneticInput
import com.alnolix.workflow.transactionlogic.steps.cardholderverification.substep.CheckPinPadAvailableStep
import com.alnolix.workflow.transactionlogic.steps.cardholderverification.substep.PinPadKeyType
import com.alnolix.workflow.transactionlogic.steps.logon.LogonStep
import com.alnolix.workflow.types.EntryMode
import com.alnolix.workflow.types.PinEntryMode

class CardholderVerificationMagneticSteps(
        override val checkPinPadAvailableStep: CheckPinPadAvailableStep,
        override val secureUiKit: SecureUiKit,
        override val logonStep: LogonStep,
        override val transactionUiKit: TransactionUiKit,
        private val secureElement: SecureElement,
        private val config: CardholderVerificationMagneticConfig,
        private val selectCardConfigMagneticStep: SelectCardConfigMagneticStep,
        private val enterPinOnlineStep: RequestEnterPinOnlineStep
) : CardholderVerificationSteps(
        transactionUiKit, secureUiKit, checkPinPadAvailableStep, logonStep
) {

    suspend fun execute(input: CardholderVerificationMagneticInput): Result<CardholderVerificationMagneticOutput> {
        // When no PIN is required, this default mode is what the caller gets back, with only the
        // issuer ID added.
        var magneticOutput = CardholderVerificationMagneticOutput(pinEntryMode = PinEntryMode.PIN_CANOT_BE_ENTERED)

        val cvmSelectConfigOutput = selectCardConfigMagneticStep.execute(
                SelectCardConfigMagneticInput(input.primaryAccountNumber, input.hostIndex)
        )
        val cvmCardConfig = cvmSelectConfigOutput.cvmCardsConfig
                ?: return Result.Error(CardholderVerificationError.SALE_CARD_CONFIG_UNAVAILABLE.errorCode)

        magneticOutput = magneticOutput.copy(issuerID = cvmCardConfig.issuerID)

        // Only MANUAL entry reads manualPinRequired; every other entry mode, swiped or not, falls
        // to magstripePinRequired.
        val isPinRequired = if (input.entryMode == EntryMode.MANUAL) cvmCardConfig.manualPinRequired else cvmCardConfig.magstripePinRequired
        Logger.d("pinRequired: $isPinRequired ------ entryMode: " + input.entryMode)
        if (!isPinRequired) {
            return Result.Success(magneticOutput)
        }

        // The card config's host index, not the input's, picks the key location; with duplicate
        // host entries the first one wins.
        val pinLocation = config.hostPinKeyLocations.firstOrNull { it.hostIndex == cvmCardConfig.hostIndex }?.value
                ?: return Result.Error(CardholderVerificationError.PIN_KEY_LOCATION_UNAVAILABLE.errorCode)

        // Any setting other than MKSK, not just an explicit DUKPT one, yields DUKPT.
        val encryptionType = if (config.onlinePinEncryption == OnlinePinEncryption.MKSK) PinPadKeyType.MKSK else PinPadKeyType.DUKPT
        val enterPinOnlineInput = RequestEnterPinOnlineInput(
                totalAmount = input.totalAmount,
                transactionType = input.transactionType,
                pinKey = pinLocation,
                panValue = input.primaryAccountNumber.value,
                pinBypassEnabled = cvmCardConfig.pinBypassEnabled,
                pinPadKeyType = encryptionType
        )
        val result = enterPinOnlineStep.execute(enterPinOnlineInput)
        // The PIN step's error, such as a cancelled entry, goes back to the caller unchanged, so
        // no partial output is returned.
        if (result.isError) { return result.toError() }
        // Destructuring is positional, so reordering the PIN step output's properties would
        // silently swap these values.
        val (verifiedPin, pinData, pinEntryStatus, dukptKSN) = result.toData()

        Logger.d("pinEntryStatus $pinEntryStatus")
        return Result.Success(magneticOutput.copy(
            pinEntryMode = pinEntryStatus.toPinEntryMode(),
            isVerifyPin = verifiedPin,
            pinData = pinData,
            dukptKSN = dukptKSN
        ))
    }
}
