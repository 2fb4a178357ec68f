/*
 * Runs EMV cardholder verification for one transaction. It first resolves the card's CVM
 * configuration, then either finishes at once for methods needing no PIN or loops over the CVM the
 * card asks for, sending each one to the online PIN, offline PIN or consumer-device step. Each
 * loop pass first tries the QuickPass credit step; if that step succeeds the loop ends, and only
 * its error lets the card's CVM be processed. The helpers return a Pair of a continue flag and a
 * result, and only offline PIN can set that flag. On success the entry mode profile is applied as
 * the last step.
 */
package com.alnolix.seafworkflow.transactionlogic.steps.cardholderverification.emv

import com.alnolix.device.BeeperAction
import com.alnolix.ingp.dev.security.SecureElement
import com.alnolix.ingp.emv.CvmAction
import com.alnolix.ingp.emv.CvmActionResult
import com.alnolix.ingp.emv.CvmResult
import com.alnolix.ingp.emv.EmvSteps
import com.alnolix.ingp.emv.PinEntryStatus
import com.alnolix.ingp.types.u8_ToInt
import com.alnolix.ingp.uikit.SecureUiKit
import com.alnolix.ingp.uikit.TransactionLogicWarningCode
import com.alnolix.ingp.uikit.TransactionUiKit
import com.alnolix.seafworkflow.config.CardholderVerificationEMVConfig
import com.alnolix.seafworkflow.config.OnlinePinEncryption
import com.alnolix.seafworkflow.transactionlogic.steps.cardholderverification.emv.substep.ConsumerDeviceCVMError
import com.alnolix.seafworkflow.transactionlogic.steps.cardholderverification.emv.substep.ConsumerDeviceCVMStep
import com.alnolix.seafworkflow.transactionlogic.steps.cardholderverification.emv.substep.QuickPassCreditAdditionalCVMStep
import com.alnolix.seafworkflow.transactionlogic.steps.cardholderverification.emv.substep.SelectCardConfigEmvStep
import com.alnolix.seafworkflow.transactionlogic.steps.cardholderverification.substep.OfflinePinCVMInput
import com.alnolix.seafworkflow.transactionlogic.steps.cardholderverification.substep.OfflinePinCVMStep
import com.alnolix.seafworkflow.transactionlogic.steps.cardholderverification.substep.RequestEnterPinOnlineInput
import com.alnolix.seafworkflow.transactionlogic.steps.cardholderverification.substep.RequestEnterPinOnlineStep
import com.alnolix.seafworkflow.types.Logger
import com.alnolix.workflow.Result
import com.alnolix.workflow.transactionlogic.steps.cardholderverification.CardholderVerificationError
import com.alnolix.workflow.transactionlogic.steps.cardholderverification.CardholderVerificationSteps
import com.alnolix.workflow.transactionlogic.steps.cardholderverification.emv.substep.ConsumerDeviceCVMInput
import com.alnolix.workflow.transactionlogic.steps.cardholderverification.emv.substep.QuickPassCreditAdditionalCVMInput
import com.alnolix.workflow.transactionlogic.steps.cardholderverification.emv.substep.SelectCardConfigEmvInput
import com.alnolix.workflow.transactionlogic.steps.cardholderverification.emv.substep.UpdateEntryModeProfileInput
import com.alnolix.workflow.transactionlogic.steps.cardholderverification.emv.substep.UpdateEntryModeProfileStep
import com.alnolix.workflow.transactionlogic.steps.cardholderverification.substep.CheckPinPadAvailableStep
import com.alnolix.workflow.transactionlogic.steps.cardholderverification.substep.OnlinePinCVMInput
import com.alnolix.workflow.transactionlogic.steps.cardholderverification.substep.OnlinePinCVMStep
import com.alnolix.workflow.transactionlogic.steps.cardholderverification.substep.PinPadKeyType
import com.alnolix.workflow.transactionlogic.steps.cardholderverification.substep.RequestEnterPinOnlineError
import com.alnolix.workflow.transactionlogic.steps.logon.LogonStep
import com.alnolix.workflow.types.CVMCardsConfig
import com.alnolix.workflow.types.PinEntryMode

/**
 * Cardholder verification for EMV transactions: runs the CVM step
 * requested by the card for each CVM action until no further CVM is required.
 */
class CardholderVerificationEMVSteps constructor(
    override val checkPinPadAvailableStep: CheckPinPadAvailableStep,
    override val transactionUiKit: TransactionUiKit,
    override val secureUiKit: SecureUiKit,
    override val logonStep: LogonStep,
    private val emvSteps: EmvSteps,
    private val secureElement: SecureElement,
    private val config: CardholderVerificationEMVConfig,
    private val beeperAction: BeeperAction?,
    private val requestEnterPinOnlineStep: RequestEnterPinOnlineStep,
    private val onlinePinCVMStep: OnlinePinCVMStep,
    private val offlinePinCVMStep: OfflinePinCVMStep,
    private val selectCardConfigEmvStep: SelectCardConfigEmvStep,
    private val updateEntryModeProfileStep: UpdateEntryModeProfileStep,
    private val quickPassCreditAdditionalCVMStep: QuickPassCreditAdditionalCVMStep,
    private val consumerDeviceCVMStep: ConsumerDeviceCVMStep
) : CardholderVerificationSteps(transactionUiKit, secureUiKit, checkPinPadAvailableStep, logonStep) {

    /**
     * Entry point. The result is an error code, or an output that carries the issuer ID, the last
     * CVM reported, PIN data and entry mode. Without a card configuration nothing else runs.
     */
    suspend fun execute(
        input: CardholderVerificationEMVInput
    ): Result<CardholderVerificationEMVOutput> {
        // The card configuration chosen here supplies the issuer ID, the host index used to find
        // the PIN key, and whether PIN bypass is allowed.
        val selectCardConfigEmvOutput = selectCardConfigEmvStep.execute(
            SelectCardConfigEmvInput(input.primaryAccountNumber, input.hostIndex)
        )
        val cardConfig = selectCardConfigEmvOutput.cvmCardsConfig
        // An unknown card shows the unsupported-card warning, then returns
        // SALE_CARD_CONFIG_UNAVAILABLE, before any CVM step or entry mode update runs.
        if (cardConfig == null) {
            transactionUiKit.showWarningScreen(
                warningMessage = TransactionLogicWarningCode.UNSUPPORTED_CARD
            )
            return Result.Error(errorCode = CardholderVerificationError.SALE_CARD_CONFIG_UNAVAILABLE.errorCode)
        }
        //if config found, populate common fields
        val commonFields = CardholderVerificationEMVOutput(issuerID = cardConfig.issuerID)
        // A null first action matches none of the cases below, so it ends in the loop's else
        // branch as CVM_INVALID unless the QuickPass step succeeds first.
        var nextCvm: CvmAction? = input.firstCvmAction
        // NO_CVM, confirmation code and signature need no terminal-side processing. They skip the
        // loop and the QuickPass step and return only the common fields plus the updated entry
        // mode.
        if (nextCvm in listOf(
                CvmAction.NO_CVM,
                CvmAction.CONFIRMATION_CODE,
                CvmAction.SIGNATURE
            )
        ) {
            val updateEntryModeResult = updateEntryModeProfileStep.execute(
                UpdateEntryModeProfileInput(
                    entryMode = input.entryMode,
                    cardScheme = input.cardScheme
                )
            )
            return Result.Success(
                commonFields.copy(
                    entryMode = updateEntryModeResult.entryMode,
                    panEntryMode = updateEntryModeResult.panEntryMode
                )
            )
        }
        // The output is never reassigned, so every step below starts from the common fields only,
        // with no cvm or PIN data from an earlier pass.
        var output: CardholderVerificationEMVOutput = commonFields
        var emvOutput: Result<CardholderVerificationEMVOutput>

        // Retrieving PIN Try Counter
        val pinTryCounter = if (nextCvm == CvmAction.OFFLINE_PIN) {
            // The counter is read only when the card starts with offline PIN. That is the only
            // case where the loop can repeat, because later passes stay on the offline path. A
            // card that gives no counter is treated as 0.
            emvSteps.pinTryCounter?.u8_ToInt() ?: 0
        } else {
            0
        }
        // Decremented after each offline PIN attempt
        var pinTryRemainingTimes = pinTryCounter

        // The loop runs at least once. It repeats only while continueCVM is true, which only the
        // offline PIN branch can set.
        do {
            //QPS Credit Step should be called before all other CVM actions
            val pair = performQpsCreditAdditionalCvmProcessingStep(input, output)
            // The QuickPass helper always returns false. A successful QuickPass pass therefore
            // ends the loop unless nothing else changes the flag, and in that case it takes the
            // place of the card's CVM.
            var continueCVM = pair.first
            // An error from the QuickPass step is not passed on. It only means that the card's own
            // CVM is handled in the branch below.
            if (pair.second.isSuccess()) {
                emvOutput = pair.second
            } else {
                // Online PIN and consumer device always stop the loop. Any other action leaves
                // continueCVM false and yields CVM_INVALID.
                emvOutput = when (nextCvm) {
                    CvmAction.ONLINE_PIN -> {
                        val pair = processOnlinePin(input, output, cardConfig)
                        continueCVM = pair.first
                        pair.second
                    }
                    CvmAction.OFFLINE_PIN -> {
                        // The counts passed here come before the decrement. With a counter of 3,
                        // the first try passes remaining = 3, the second passes 2, and so on.
                        val pair = processOfflinePin(input, output, cardConfig, pinTryCounter, pinTryRemainingTimes)
                        pinTryRemainingTimes--
                        continueCVM = pair.first
                        pair.second
                    }
                    CvmAction.CONSUMER_DEVICE -> {
                        continueCVM = false
                        performConsumerDeviceCVMStep(input, output)
                    }
                    else -> Result.Error(errorCode = CardholderVerificationError.CVM_INVALID.errorCode)
                }
            }

            // Take the next CVM requested by the card
            if (emvOutput.isSuccess()) {
                // The cvm of the result becomes the action for the next pass. After an error
                // nextCvm keeps its old value, but in that case the flag from the failing helper
                // is false, so the loop ends.
                nextCvm = emvOutput.toData().cvm
            }
        } while (continueCVM)

        // An error from the last pass is returned as it is, and the entry mode profile is then not
        // updated.
        if (!emvOutput.isSuccess()) {
            return emvOutput
        }

        // The entry mode update runs only after a successful CVM. Its entry mode and PAN entry
        // mode overwrite the fields of the last result.
        val updateEntryModeResult = updateEntryModeProfileStep.execute(
            UpdateEntryModeProfileInput(
                entryMode = input.entryMode,
                cardScheme = input.cardScheme
            )
        )

        return Result.Success(
            emvOutput.toData().copy(
                entryMode = updateEntryModeResult.entryMode,
                panEntryMode = updateEntryModeResult.panEntryMode
            )
        )
    }

    /**
     * Runs the consumer-device CVM with the first CVM action, the scheme and the filtered acquirer
     * list. It maps the step's outcome onto this class's result type.
     */
    private suspend fun performConsumerDeviceCVMStep(
        input: CardholderVerificationEMVInput,
        output: CardholderVerificationEMVOutput
    ): Result<CardholderVerificationEMVOutput> {
        val consumerDeviceCVMResult = consumerDeviceCVMStep.execute(
            ConsumerDeviceCVMInput(
                input.firstCvmAction,
                input.cardScheme,
                input.filteredAcquirerList
            )
        )

        return when (consumerDeviceCVMResult) {
            is Result.Success -> {
                val consumerDeviceCVMOutput = consumerDeviceCVMResult.toData()
                // An error inside the CVM result ends the function through a non-local return,
                // with that error's ordinal as the error code, even though the step itself
                // succeeded.
                consumerDeviceCVMOutput.cvmResult?.apply {
                    error?.let { cvmError ->
                        return Result.Error(cvmError.ordinal)
                    }
                }
                // A null CVM result leaves cvm null in the output.
                Result.Success(output.copy(cvm = consumerDeviceCVMOutput.cvmResult?.nextCvm))
            }
            is Result.Error -> {
                when (consumerDeviceCVMResult.toError().errorCode) {
                    // A bypassed consumer-device CVM counts as success, and the output is returned
                    // without a cvm value. Every other error code is passed through unchanged.
                    ConsumerDeviceCVMError.CDCVM_BYPASSED.ordinal -> {
                        Result.Success(output)
                    }
                    else -> {
                        consumerDeviceCVMResult
                    }
                }
            }
        }
    }

    /**
     * Runs the QuickPass credit additional-CVM check with the AID, scheme, amount and entry mode.
     * The Boolean in the Pair is false in both branches.
     */
    private suspend fun performQpsCreditAdditionalCvmProcessingStep(
        input: CardholderVerificationEMVInput,
        output: CardholderVerificationEMVOutput
    ): Pair<Boolean, Result<CardholderVerificationEMVOutput>> {
        val qpsCvmProcessingResult = quickPassCreditAdditionalCVMStep.execute(
            QuickPassCreditAdditionalCVMInput(
                input.aid,
                input.cardScheme,
                input.totalAmount,
                input.entryMode
            )
        )
        return when (qpsCvmProcessingResult) {
            is Result.Success -> {
                val qpsCvmProcessingOutput = qpsCvmProcessingResult.toData()
                Logger.d(
                    "qpsCvmProcessing output = $qpsCvmProcessingOutput"
                )
                // On success only cvm is set, taken from the step's next CVM, which may be null.
                Pair(
                    false,
                    Result.Success(
                        output.copy(cvm = qpsCvmProcessingOutput.cvmResult?.nextCvm)
                    )
                )
            }
            is Result.Error -> {
                // The step's error goes back unchanged. The caller reads it as "not applicable"
                // and falls through to the card's CVM.
                Pair(false, qpsCvmProcessingResult)
            }
        }
    }

    /**
     * Online PIN needs three things in this order: a PIN key location for the card's host, an
     * available PIN pad, and the card's PAN. Each one that is missing returns its own error code.
     * It always returns false, so online PIN never repeats the loop.
     */
    private suspend fun processOnlinePin(
        input: CardholderVerificationEMVInput,
        output: CardholderVerificationEMVOutput,
        cardConfig: CVMCardsConfig
    ): Pair<Boolean, Result<CardholderVerificationEMVOutput>> {
        // This starts as the incoming output, and only the full PIN path overrides its fields. It
        // is returned only if every check passed.
        var onlinePinOutput = output
        // Find the pin key location in the configuration
        config.hostPinKeyLocations.find { it.hostIndex == cardConfig.hostIndex }?.value?.let { pinKeyLocation ->
            // Without the PIN key the terminal logs on first; the PIN is asked only once the PIN pad has it
            if (!performCheckPinPadAvailable(pinKeyLocation = pinKeyLocation, hostIndex = input.hostIndex.toInt())) {
                return Pair(false, Result.Error(CardholderVerificationError.PIN_PAD_UNAVAILABLE.errorCode))
            }
            // Check if PAN value exist
            emvSteps.pan?.value?.let { pan ->
                // Invoke the pin entry
                val pinPadKeyType = when (config.onlinePinEncryption) {
                    // Only MKSK is mapped to itself, and every other encryption setting uses
                    // DUKPT.
                    OnlinePinEncryption.MKSK -> {
                        PinPadKeyType.MKSK
                    }
                    else -> {
                        PinPadKeyType.DUKPT
                    }
                }
                // The PIN key location, the PAN and the key type go to the PIN entry step. The
                // card's bypass flag decides whether the cardholder may skip entry.
                val enterOnlinePinResult =
                    requestEnterPinOnlineStep.execute(
                        RequestEnterPinOnlineInput(
                            totalAmount = input.totalAmount,
                            transactionType = input.transactionType,
                            pinKey = pinKeyLocation,
                            panValue = pan,
                            pinBypassEnabled = cardConfig.pinBypassEnabled,
                            pinPadKeyType = pinPadKeyType
                        )
                    )
                if (enterOnlinePinResult.isError()) {
                    val enterOnlinePinError = enterOnlinePinResult.toError()
                    // Only a timeout shows the timeout screen. Every other error from PIN entry is
                    // returned without extra UI.
                    if (enterOnlinePinError.errorCode == RequestEnterPinOnlineError.PIN_ENTRY_TIMEOUT.ordinal) {
                        transactionUiKit.showTimeoutScreen()
                    }
                    return Pair(false, enterOnlinePinError)
                }

                // The step's output is destructured in order: verified flag, PIN data, entry
                // status, then KSN.
                val (pinVerified, pinData, pinEntryStatus, ksn) = enterOnlinePinResult.toData()
                Logger.d("Enter online pin: pinVerified = $pinVerified, pinEntryStatus = $pinEntryStatus")
                // Check the pin result
                val onlinePinResult = onlinePinCVMStep.execute(
                    OnlinePinCVMInput(pinEntryStatus = pinEntryStatus)
                )
                Logger.d("Online pin result = $onlinePinResult")
                // Override the CVM results
                onlinePinOutput = onlinePinOutput.copy(
                    pinEntryMode = pinEntryStatus.toPinEntryMode(),
                    cvm = if (onlinePinResult.cvmResult?.nextCvm == CvmAction.NO_CVM) {
                        // When the CVM check reports no further CVM, online PIN itself is recorded
                        // as the CVM performed. Otherwise the next CVM, which may be null, is
                        // kept.
                        CvmAction.ONLINE_PIN
                    } else {
                        onlinePinResult.cvmResult?.nextCvm
                    },
                    isVerifyPin = pinVerified,
                    pinData = pinData,
                    dukptKSN = ksn
                )
            } ?: return Pair(
                false,
                Result.Error(CardholderVerificationError.PAN_VALUE_FAILED_UNKNOWN.errorCode)
            )
        } ?: return Pair(
            false,
            Result.Error(CardholderVerificationError.PIN_KEY_LOCATION_UNAVAILABLE.errorCode)
        )

        // Reached only when the PIN key location and the PAN were both found.
        return Pair(false, Result.Success(onlinePinOutput))
    }

    /**
     * Runs one offline PIN attempt. The Boolean it returns asks the caller to loop again when the
     * card has not finished verification.
     */
    private suspend fun processOfflinePin(
        input: CardholderVerificationEMVInput,
        output: CardholderVerificationEMVOutput,
        cardConfig: CVMCardsConfig,
        pinTryCounter: Int,
        pinTryRemainingTimes: Int
    ): Pair<Boolean, Result<CardholderVerificationEMVOutput>> {

        var offlinePinOutput = output
        Logger.d("offlinePinOutput: $offlinePinOutput")
        // Both the original try counter and the remaining count go to the step, along with whether
        // the card allows PIN bypass.
        val offlinePinResult = offlinePinCVMStep.execute(
            OfflinePinCVMInput(
                totalAmount = input.totalAmount,
                transactionType = input.transactionType,
                pinTryCounter = pinTryCounter,
                isAllowBypassPIN = cardConfig.pinBypassEnabled,
                remainingTimesEntryPin = pinTryRemainingTimes
            )
        )
        // A step error stops the loop, because the flag returned is false.
        if (offlinePinResult.isError()) {
            return Pair(false, offlinePinResult.toError())
        }

        val offlineData = offlinePinResult.toData()
        Logger.d("OfflineData = $offlineData")

        // VERIFY succeeded only on SW1/SW2 = 90 00
        val isVerifyOfflinePinSuccess = offlineData.pinVerifyResult?.sw1 == 0x90.toByte() &&
            offlineData.pinVerifyResult?.sw2 == 0x00.toByte()

        // The next CVM from the card is returned as cvm, so it drives the caller's next pass.
        var nextCVM: CvmAction?
        nextCVM = offlineData.cvmResult?.nextCvm

        offlinePinOutput = offlinePinOutput.copy(
            cvm = nextCVM,
            isVerifyPin = isVerifyOfflinePinSuccess
        )

        // The pin bypass status overrides the reported pin entry status
        offlinePinOutput = if (offlineData.pinEntryStatus == PinEntryStatus.ENTRY_BYPASS) {
            // Bypass maps to PIN_CANOT_BE_ENTERED. Every other status goes through toPinEntryMode.
            offlinePinOutput.copy(
                pinEntryMode = PinEntryMode.PIN_CANOT_BE_ENTERED
            )
        } else {
            offlinePinOutput.copy(
                pinEntryMode = offlineData.pinEntryStatus.toPinEntryMode()
            )
        }

        Logger.d("offlinePinOutput = $offlinePinOutput")
        // Example: after a wrong PIN the card asks for OFFLINE_PIN again. That case is not
        // complete, so the flag is true and the caller retries with the count lowered by one.
        val isLoopRequired = !isCVMCompleted(offlineData.cvmResult)

        return Pair(isLoopRequired, Result.Success(offlinePinOutput))
    }

    /**
     * Decides whether the card has finished verification. A missing result or END counts as
     * finished.
     */
    private fun isCVMCompleted(cvmResult: CvmResult?): Boolean {
        if (cvmResult == null) return true

        return if (cvmResult.nextCvm == CvmAction.END) {
            true
        } else if (cvmResult.nextCvm in listOf(CvmAction.SIGNATURE, CvmAction.NO_CVM)) {
            // Signature or no CVM counts as finished only when the card marks the result
            // CVM_COMPLETED. Any other next CVM means verification goes on.
            cvmResult.result == CvmActionResult.CVM_COMPLETED
        } else {
            false
        }
    }
}
