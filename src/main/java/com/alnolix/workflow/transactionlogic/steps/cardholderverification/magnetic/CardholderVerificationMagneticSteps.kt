/*
 * Runs cardholder verification for manually keyed or magnetic stripe card entry by deciding
 * whether an online PIN is needed and, if so, collecting it. The execute method chains sub-steps
 * in a fixed order: card config lookup by PAN and host, the PIN-required check for the entry mode,
 * the host PIN key lookup, the PIN pad availability check, then the PIN entry request. A failing
 * stage returns an error at once and later stages do not run. The output starts from a default and
 * is rebuilt with copy as the issuer ID and the PIN results become known.
 */
package com.alnolix.workflow.transactionlogic.steps.cardholderverification.magnetic

import com.alnolix.config.CardholderVerificationMagneticConfig
import com.alnolix.ingp.dev.security.SecureElement
import com.alnolix.ingp.uikit.SecureUiKit
import com.alnolix.ingp.uikit.TransactionUiKit
import com.alnolix.workflow.Result
import com.alnolix.workflow.transactionlogic.steps.cardholderverification.CardholderVerificationError
import com.alnolix.workflow.transactionlogic.steps.cardholderverification.CardholderVerificationSteps
import com.alnolix.workflow.transactionlogic.steps.cardholderverification.HostPinKeyLocation
import com.alnolix.workflow.transactionlogic.steps.cardholderverification.magnetic.substep.SelectCardConfigMagneticInput
import com.alnolix.workflow.transactionlogic.steps.cardholderverification.magnetic.substep.SelectCardConfigMagneticStep
import com.alnolix.workflow.transactionlogic.steps.cardholderverification.substep.CheckPinPadAvailableStep
import com.alnolix.workflow.transactionlogic.steps.cardholderverification.substep.PinPadKeyType
import com.alnolix.workflow.transactionlogic.steps.cardholderverification.substep.RequestEnterPinOnlineInput
import com.alnolix.workflow.transactionlogic.steps.cardholderverification.substep.RequestEnterPinOnlineStep
import com.alnolix.workflow.transactionlogic.steps.logon.LogonStep
import com.alnolix.workflow.types.CVMCardsConfig
import com.alnolix.workflow.types.EntryMode
import com.alnolix.workflow.types.Logger
import com.alnolix.workflow.types.PinEntryMode

/**
 * The first four parameters override members of CardholderVerificationSteps and are also passed to
 * its constructor.
 */
class CardholderVerificationMagneticSteps(
    override val checkPinPadAvailableStep: CheckPinPadAvailableStep,
    override val secureUiKit: SecureUiKit,
    override val logonStep: LogonStep,
    override val transactionUiKit: TransactionUiKit,
    private val secureElement: SecureElement,
    private val config: CardholderVerificationMagneticConfig,
    private val selectCardConfigMagneticStep: SelectCardConfigMagneticStep,
    private val enterPinOnlineStep: RequestEnterPinOnlineStep
) : CardholderVerificationSteps(transactionUiKit, secureUiKit, checkPinPadAvailableStep, logonStep) {
    /**
     * Returns Success when no PIN is required or PIN entry succeeds. Otherwise it returns Error
     * carrying a CardholderVerificationError code or the PIN sub-step's own error.
     */
    suspend fun execute(input: CardholderVerificationMagneticInput): Result<CardholderVerificationMagneticOutput> {
        // This default is kept when the card config requires no PIN, so that Success reports
        // PIN_CANOT_BE_ENTERED with no PIN fields set.
        var output = CardholderVerificationMagneticOutput(pinEntryMode = PinEntryMode.PIN_CANOT_BE_ENTERED)
        // 1. Select card config [cvmCardConfig][CVMCardsConfig]
        with(selectCardConfigMagneticStep.execute(
            input = SelectCardConfigMagneticInput(
                primaryAccountNumber = input.primaryAccountNumber,
                hostIndex = input.hostIndex
            )
        )) {
            // Inside the with block, cvmCardsConfig belongs to the sub-step result. If it is null,
            // the flow stops before any PIN logic runs.
            val cvmCardConfig: CVMCardsConfig = cvmCardsConfig ?: return Result.Error(
                CardholderVerificationError.SALE_CARD_CONFIG_UNAVAILABLE.errorCode
            )
            // The issuer ID is recorded before the PIN check, so both the no-PIN result and the
            // PIN result carry it.
            output = output.copy(
                issuerID = cvmCardConfig.issuerID
            )
            // 2. Get PIN required flag (for manual or magstripe entry mode) [CVMCardsConfig]
            val pinRequired = if (input.entryMode == EntryMode.MANUAL) {
                // Only MANUAL reads the manual flag. Every other entry mode falls through to the
                // magstripe flag.
                cvmCardConfig.manualPinRequired
            } else {
                cvmCardConfig.magstripePinRequired
            }
            Logger.d("pinRequired: $pinRequired ------ entryMode: ${input.entryMode}")
            if (pinRequired.not()) {
                return Result.Success(output)
            }
            // 3. Find the pin key location for the card config's host
            val hostPinKeyLocations: List<HostPinKeyLocation> = config.hostPinKeyLocations
            val hostPinKeyLocation =
                hostPinKeyLocations.firstOrNull {
                    // The match uses the card config's host index, not the input hostIndex. If
                    // several entries share a host, the first one in the list wins.
                    it.hostIndex == cvmCardConfig.hostIndex
                }
            // If no entry matches, the flow ends with PIN_KEY_LOCATION_UNAVAILABLE before the PIN
            // pad is checked.
            val pinKeyLocation = hostPinKeyLocation?.value ?: return Result.Error(
                CardholderVerificationError.PIN_KEY_LOCATION_UNAVAILABLE.errorCode
            )
            // 4. Check pin pad available
            val isPinPadAvailable = performCheckPinPadAvailable(
                pinKeyLocation = pinKeyLocation,
                hostIndex = input.hostIndex.toInt()
            )
            // The pad check receives the input hostIndex converted to Int, even though the key was
            // chosen by the card config's host.
            if (isPinPadAvailable.not()) {
                return Result.Error(CardholderVerificationError.PIN_PAD_UNAVAILABLE.errorCode)
            }
            // 5. Request user to Enter PIN
            val enterPinOnlineStepResult = enterPinOnlineStep.execute(
                input = RequestEnterPinOnlineInput(
                    totalAmount = input.totalAmount,
                    transactionType = input.transactionType,
                    pinKey = pinKeyLocation,
                    panValue = input.primaryAccountNumber.value,
                    pinBypassEnabled = cvmCardConfig.pinBypassEnabled,
                    pinPadKeyType = PinPadKeyType.MKSK
                )
            )
            // A failed PIN entry is returned unchanged, so callers see the sub-step's error rather
            // than a CardholderVerificationError code.
            if (enterPinOnlineStepResult.isError) {
                return enterPinOnlineStepResult.toError()
            }
            val data = enterPinOnlineStepResult.toData()
            // Destructuring depends on the component order of the PIN step data: verify flag, PIN
            // data, then entry status.
            val (verifyPin, pinData, pinEntryStatus) = data

            // The sub-step's status is translated into a PinEntryMode, which overwrites the
            // PIN_CANOT_BE_ENTERED default.
            val pinEntryMode: PinEntryMode = pinEntryStatus.toPinEntryMode()
            output = output.copy(
                pinEntryMode = pinEntryMode,
                isVerifyPin = verifyPin,
                pinData = pinData
            )
            // On this path all four output fields have been assigned, with the issuer ID coming
            // from the card config.
            return Result.Success(output)
        }
    }
}
