/*
 * Runs cardholder verification for an EMV card: it picks a card configuration, then walks the
 * card's CVM chain, sending each CVM action to an online PIN, offline PIN, consumer-device or
 * no-PIN path, and ends by refreshing the entry mode. On every pass of the loop in execute, the
 * QuickPass credit check runs first, and when it succeeds its result ends verification. Otherwise
 * the current CVM action picks the handler. Each handler returns a pair of a repeat flag and a
 * result, and the cvm of a successful result drives the next pass. Only the offline PIN path can
 * ask for another pass.
 */
package com.alnolix.workflow.transactionlogic.steps.cardholderverification.emv

import com.alnolix.config.CardholderVerificationEMVConfig
import com.alnolix.device.BeeperAction
import com.alnolix.ingp.dev.security.SecureElement
import com.alnolix.ingp.emv.CvmAction
import com.alnolix.ingp.emv.CvmActionResult
import com.alnolix.ingp.emv.EmvSteps
import com.alnolix.ingp.emv.PinEntryStatus
import com.alnolix.ingp.types.u8_ToInt
import com.alnolix.ingp.uikit.SecureUiKit
import com.alnolix.ingp.uikit.TransactionLogicWarningCode
import com.alnolix.ingp.uikit.TransactionUiKit
import com.alnolix.workflow.Result
import com.alnolix.workflow.transactionlogic.steps.cardholderverification.CardholderVerificationError
import com.alnolix.workflow.transactionlogic.steps.cardholderverification.CardholderVerificationSteps
import com.alnolix.workflow.transactionlogic.steps.cardholderverification.emv.substep.ConsumerDeviceCVMError
import com.alnolix.workflow.transactionlogic.steps.cardholderverification.emv.substep.ConsumerDeviceCVMInput
import com.alnolix.workflow.transactionlogic.steps.cardholderverification.emv.substep.ConsumerDeviceCVMStep
import com.alnolix.workflow.transactionlogic.steps.cardholderverification.emv.substep.QuickPassCreditAdditionalCVMInput
import com.alnolix.workflow.transactionlogic.steps.cardholderverification.emv.substep.QuickPassCreditAdditionalCVMStep
import com.alnolix.workflow.transactionlogic.steps.cardholderverification.emv.substep.SelectCardConfigEmvInput
import com.alnolix.workflow.transactionlogic.steps.cardholderverification.emv.substep.SelectCardConfigEmvStep
import com.alnolix.workflow.transactionlogic.steps.cardholderverification.emv.substep.UpdateEntryModeProfileInput
import com.alnolix.workflow.transactionlogic.steps.cardholderverification.emv.substep.UpdateEntryModeProfileStep
import com.alnolix.workflow.transactionlogic.steps.cardholderverification.substep.CheckPinPadAvailableStep
import com.alnolix.workflow.transactionlogic.steps.cardholderverification.substep.OfflinePinCVMInput
import com.alnolix.workflow.transactionlogic.steps.cardholderverification.substep.OfflinePinCVMStep
import com.alnolix.workflow.transactionlogic.steps.cardholderverification.substep.OnlinePinCVMInput
import com.alnolix.workflow.transactionlogic.steps.cardholderverification.substep.OnlinePinCVMStep
import com.alnolix.workflow.transactionlogic.steps.cardholderverification.substep.PinPadKeyType
import com.alnolix.workflow.transactionlogic.steps.cardholderverification.substep.RequestEnterPinOnlineError
import com.alnolix.workflow.transactionlogic.steps.cardholderverification.substep.RequestEnterPinOnlineInput
import com.alnolix.workflow.transactionlogic.steps.cardholderverification.substep.RequestEnterPinOnlineStep
import com.alnolix.workflow.transactionlogic.steps.logon.LogonStep
import com.alnolix.workflow.types.CVMCardsConfig
import com.alnolix.workflow.types.Logger
import com.alnolix.workflow.types.PinEntryMode

/**
 * Passes the pin pad check, the UI kits and the logon step to the shared cardholder verification
 * base class, whose performCheckPinPadAvailable the online PIN path uses.
 */
class CardholderVerificationEMVSteps(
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
): CardholderVerificationSteps(transactionUiKit, secureUiKit, checkPinPadAvailableStep, logonStep) {

    /**
     * Returns either the final output with its entry modes filled in, or the error from the last
     * pass; in the shown handlers an error always comes with a false repeat flag, so it never
     * causes another pass.
     */
    suspend fun execute(input: CardholderVerificationEMVInput): Result<CardholderVerificationEMVOutput> {
        val cvmCardsConfigResult = selectCardConfigEmvStep.execute(
            SelectCardConfigEmvInput(
                primaryAccountNumber = input.primaryAccountNumber,
                hostIndex = input.hostIndex
            )
        )

        val cvmCardsConfig = cvmCardsConfigResult.cvmCardsConfig
        // A missing configuration stops verification before any CVM runs.
        if (cvmCardsConfig == null) {
            // No suitable card configuration available.
            transactionUiKit.showWarningScreen(
                warningMessage = TransactionLogicWarningCode.UNSUPPORTED_CARD
            )
            return Result.Error(CardholderVerificationError.SALE_CARD_CONFIG_UNAVAILABLE.errorCode)
        }

        // Only the issuer ID is set here, and every handler copies this same base object, so
        // fields set on one pass do not carry into the next; only nextCvm links the passes.
        val outputData = CardholderVerificationEMVOutput(
            issuerID = cvmCardsConfig.issuerID
        )

        var nextCvm: CvmAction? = input.firstCvmAction

        // Initialize PIN tries counter variables
        var pinTryCounter = 0
        var pinTryRemainingTimes = 0
        // The card's PIN try counter is read only when the chain starts with offline PIN, and a
        // missing counter gives 0. For example, with a counter of 3 the first offline pass gets
        // remainingTimes 3 and a repeat gets 2, while pinTryCounter stays 3.
        if (nextCvm == CvmAction.OFFLINE_PIN) {
            pinTryCounter = emvSteps.pinTryCounter?.u8_ToInt() ?: 0
            pinTryRemainingTimes = pinTryCounter
        }

        do {
            // The QuickPass check runs again on every pass; its repeat flag is always false, so a
            // success here ends the loop no matter what nextCvm holds.
            val qpsCreditAdditionalCvmProcessing = performQpsCreditAdditionalCvmProcessingStep(input, outputData)
            val doAgain: Boolean
            val cvmResultRec: Result<CardholderVerificationEMVOutput>
            if (qpsCreditAdditionalCvmProcessing.second.isSuccess) {
                cvmResultRec = qpsCreditAdditionalCvmProcessing.second
                doAgain = qpsCreditAdditionalCvmProcessing.first
            } else {
                // Reached only when the QuickPass step returned an error; that error is dropped
                // and the current CVM action decides the path.
                when (nextCvm) {
                    CvmAction.ONLINE_PIN -> {
                        val result = processOnlinePin(
                            inputData = input,
                            outputData = outputData,
                            cardsConfigData = cvmCardsConfig
                        )
                        doAgain = result.first
                        cvmResultRec = result.second
                    }
                    CvmAction.OFFLINE_PIN -> {
                        val result = processOfflinePin(
                            inputData = input,
                            outputData = outputData,
                            cardsConfigData = cvmCardsConfig,
                            pinTryCounter = pinTryCounter,
                            pinTryRemainingTimes = pinTryRemainingTimes
                        )
                        doAgain = result.first
                        cvmResultRec = result.second
                        // Decremented after the call, so the handler sees the tries left before
                        // this attempt.
                        pinTryRemainingTimes--
                    }
                    // These actions need no PIN: the result marks the PIN as not enterable and
                    // sets cvm to the caller's first action instead of nextCvm.
                    CvmAction.NO_CVM,
                    CvmAction.CONFIRMATION_CODE,
                    CvmAction.SIGNATURE -> {
                        doAgain = false
                        cvmResultRec = Result.Success(outputData.copy(
                            pinEntryMode = PinEntryMode.PIN_CANOT_BE_ENTERED,
                            cvm = input.firstCvmAction
                        ))
                    }
                    CvmAction.CONSUMER_DEVICE -> {
                        doAgain = false
                        cvmResultRec = performConsumerDeviceCVMStep(input, outputData)
                    }
                    else -> {
                        cvmResultRec = Result.Error(CardholderVerificationError.CVM_INVALID.errorCode)
                        doAgain = qpsCreditAdditionalCvmProcessing.first
                    }
                }
            }
            // Only a successful result moves the chain forward.
            if (cvmResultRec.isSuccess) {
                nextCvm = cvmResultRec.toData().cvm
            }

            if (!doAgain) {
                return when {
                    cvmResultRec.isSuccess -> {
                        // On success the entry mode profile step supplies the entry mode and PAN
                        // entry mode, which replace the handler's values.
                        val updateEntryModeResult = updateEntryModeProfileStep.execute(UpdateEntryModeProfileInput(
                            entryMode = input.entryMode,
                            cardScheme = input.cardScheme
                        ))
                        val cvrmResultData = cvmResultRec.toData()
                        Result.Success(cvrmResultData.copy(
                            entryMode = updateEntryModeResult.entryMode,
                            panEntryMode = updateEntryModeResult.panEntryMode
                        ))
                    }

                    else -> cvmResultRec
                }
            }
        } while (true)
    }

    /**
     * A success carrying a CVM error becomes an error coded with that error's ordinal, and a
     * success without one yields the next CVM. A CDCVM_BYPASSED error counts as success with the
     * output unchanged, and any other error is passed on.
     */
    internal suspend fun performConsumerDeviceCVMStep(
        inputData: CardholderVerificationEMVInput,
        outputData: CardholderVerificationEMVOutput
    ) : Result<CardholderVerificationEMVOutput> {
        val result = consumerDeviceCVMStep.execute(ConsumerDeviceCVMInput(
            cvmAction = inputData.firstCvmAction,
            cardScheme = inputData.cardScheme,
            listSupportAcquirer = inputData.filteredAcquirerList
        ))
        return when {
            result.isSuccess -> {
                val data = result.toData()
                val cvmError = data.cvmResult?.error
                if (cvmError != null) {
                    Result.Error(cvmError.ordinal)
                } else {
                    Result.Success(outputData.copy(cvm = data.cvmResult?.nextCvm))
                }
            }
            result.toError().errorCode == ConsumerDeviceCVMError.CDCVM_BYPASSED.ordinal -> {
                Result.Success(outputData)
            }
            else -> result.toError()
        }
    }

    /**
     * Runs the QuickPass credit additional CVM step with the card's AID, scheme, total amount and
     * entry mode. Both branches return false as the flag, so callers use only the result: a
     * success holds the step's next CVM, and an error is returned unchanged.
     */
    internal suspend fun performQpsCreditAdditionalCvmProcessingStep(
        inputData: CardholderVerificationEMVInput,
        outputData: CardholderVerificationEMVOutput
    ): Pair<Boolean, Result<CardholderVerificationEMVOutput>> {
        val qpsCvmResult = quickPassCreditAdditionalCVMStep.execute(
            QuickPassCreditAdditionalCVMInput(
                aid = inputData.aid,
                cardScheme = inputData.cardScheme,
                totalAmount = inputData.totalAmount,
                entryMode = inputData.entryMode
            )
        )
        return when (qpsCvmResult) {
            is Result.Success -> {
                val output = qpsCvmResult.toData()
                Logger.d("qpsCvmProcessing output = $output")
                Pair(
                    false,
                    Result.Success(
                        outputData.copy(cvm = output.cvmResult?.nextCvm)
                    )
                )
            }
            is Result.Error -> { Pair(false, qpsCvmResult) }
        }
    }

    /**
     * Finds the PIN key for the configuration's host, checks the pin pad, reads the PAN, asks for
     * the PIN with an MKSK key, then lets the online PIN CVM step choose the next CVM. Every exit
     * returns false, so online PIN never repeats by itself.
     */
    internal suspend fun processOnlinePin(
        inputData: CardholderVerificationEMVInput,
        outputData: CardholderVerificationEMVOutput,
        cardsConfigData: CVMCardsConfig
    ): Pair<Boolean,Result<CardholderVerificationEMVOutput>> {
        // The key lookup matches the card configuration's host index, while the pin pad check
        // below uses the input's host index.
        val hostPinKeyLocation = config.hostPinKeyLocations.find({
            it.hostIndex == cardsConfigData.hostIndex
        })
        val pinKeyLocation = hostPinKeyLocation?.value
            ?: return Pair(
                false,
                Result.Error(CardholderVerificationError.PIN_KEY_LOCATION_UNAVAILABLE.errorCode)
            )

        val hostIndex = inputData.hostIndex.toInt()
        val pinPadAvailable = performCheckPinPadAvailable(
            pinKeyLocation = pinKeyLocation,
            hostIndex = hostIndex
        )
        if (pinPadAvailable) {
            // The PAN comes from the card's EMV data, not from the input's primary account number.
            val panValue = emvSteps.pan?.value
            if (panValue == null) {
                return Pair(
                    false,
                    Result.Error(CardholderVerificationError.PAN_VALUE_FAILED_UNKNOWN.errorCode)
                )
            } else {
                val enterPinOnlineStepResult = requestEnterPinOnlineStep.execute(
                    RequestEnterPinOnlineInput(
                        totalAmount = inputData.totalAmount,
                        transactionType = inputData.transactionType,
                        pinKey = pinKeyLocation,
                        panValue = panValue,
                        pinBypassEnabled = cardsConfigData.pinBypassEnabled,
                        pinPadKeyType = PinPadKeyType.MKSK
                    )
                )
                if (enterPinOnlineStepResult.isError) {
                    val error = enterPinOnlineStepResult.toError()
                    // Only a timeout shows the timeout screen; every error, timeout included, goes
                    // back to the loop.
                    if (error.errorCode == RequestEnterPinOnlineError.PIN_ENTRY_TIMEOUT.ordinal) {
                        // Show a timeout error and stop transaction
                        transactionUiKit.showTimeoutScreen()
                    }
                    return Pair(false, error)
                }

                val (verifiedPin, pinData, pinEntryStatus) = enterPinOnlineStepResult.toData()
                Logger.d("Enter online pin: verifiedPin = $verifiedPin, pinEntryStatus = $pinEntryStatus")
                // The online PIN CVM step sees only the entry status, and its result is read
                // directly, with no success or error check.
                val result = onlinePinCVMStep.execute(
                    OnlinePinCVMInput(
                        pinEntryStatus = pinEntryStatus
                    )
                )
                Logger.d("Online pin result = $result")

                val onlinePinOutputData = outputData.copy(
                    pinEntryMode = pinEntryStatus.toPinEntryMode(),
                    cvm = result.cvmResult?.nextCvm,
                    isVerifyPin = verifiedPin,
                    pinData = pinData
                )

                return Pair(false, Result.Success(onlinePinOutputData))
            }
        } else {
            return Pair(false, Result.Error(CardholderVerificationError.PIN_PAD_UNAVAILABLE.errorCode))
        }
    }

    /**
     * Passes the first try counter, the tries left and the bypass setting to the offline PIN CVM
     * step. The repeat flag is true while the card's CVM result is not completed, so execute runs
     * another pass with the returned next CVM.
     */
    internal suspend fun processOfflinePin(
        inputData: CardholderVerificationEMVInput,
        outputData: CardholderVerificationEMVOutput,
        cardsConfigData: CVMCardsConfig,
        pinTryCounter: Int,
        pinTryRemainingTimes: Int
    ): Pair<Boolean,Result<CardholderVerificationEMVOutput>> {
        Logger.d("offlinePinOutput: $outputData")
        val result = offlinePinCVMStep.execute(
            OfflinePinCVMInput(
                totalAmount = inputData.totalAmount,
                transactionType = inputData.transactionType,
                pinTryCounter = pinTryCounter,
                isAllowBypassPIN = cardsConfigData.pinBypassEnabled,
                remainingTimesEntryPin = pinTryRemainingTimes
            )
        )
        return if (result.isError) {
            Pair(false, result.toError())
        } else {
            val output = result.toData()
            Logger.d("OfflineData = $output")
            // The PIN counts as verified only on ENTRY_SUCCESS.
            val offlinePinOutputData = outputData.copy(
                cvm = output.cvmResult?.nextCvm,
                isVerifyPin = output.pinEntryStatus == PinEntryStatus.ENTRY_SUCCESS
            )
            // A bypass is recorded as a PIN that could not be entered. This local shadows the
            // parameter of the same name.
            val outputData = if (output.pinEntryStatus == PinEntryStatus.ENTRY_BYPASS) {
                offlinePinOutputData.copy(
                    pinEntryMode = PinEntryMode.PIN_CANOT_BE_ENTERED
                )
            } else {
                offlinePinOutputData.copy(
                    pinEntryMode = output.pinEntryStatus.toPinEntryMode()
                )
            }
            // For example, a next CVM of END gives false and ends the loop, while ONLINE_PIN gives
            // true and the next pass runs online PIN unless QuickPass succeeds.
            Pair(!isCVMCompleted(output.cvmResult), Result.Success(outputData))
        }
    }

    /**
     * A missing result counts as completed, so a null cvmResult stops further passes.
     */
    private fun isCVMCompleted(cvmResult: com.alnolix.ingp.emv.CvmResult?): Boolean {
        return if (cvmResult == null) {
            true
        } else if (cvmResult.nextCvm == CvmAction.END) {
            true
        } else if (listOf(CvmAction.SIGNATURE, CvmAction.NO_CVM).contains(cvmResult.nextCvm) && cvmResult.result == CvmActionResult.CVM_COMPLETED) {
            true
        } else {
            false
        }
    }
}
