/*
 * Runs the start-transaction phase of an EMV payment as a small state machine. execute loops over
 * SubSteps values, and each perform method runs one sub step and returns the next value, or null
 * to stop. The build steps collect tag values into additionalData, and that list is passed to both
 * the kernel start call and the kernel update call. Outputs pass between steps through private
 * fields: the prepare output, the start and update results, the selected host index and
 * startTransactionOutput. Each step that ends the loop sets startTransactionOutput first, while a
 * kernel error sends the flow to the error handler, which returns its result from execute
 * directly.
 */
package com.alnolix.seafworkflow.transactionlogic.steps.starttransaction

import com.alnolix.config.StartTransactionConfig
import com.alnolix.config.StartTransactionCurrencyCardConfig
import com.alnolix.config.StartTransactionEmvConfig
import com.alnolix.device.BeeperAction
import com.alnolix.device.ICCReader
import com.alnolix.ingp.emv.EmvError
import com.alnolix.ingp.emv.EmvSteps
import com.alnolix.ingp.emv.KernelId
import com.alnolix.ingp.types.toHexString
import com.alnolix.ingp.types.ber.TagValue
import com.alnolix.ingp.types.ber.toTagValues
import com.alnolix.ingp.uikit.PaymentLauncherErrorCode
import com.alnolix.ingp.uikit.PaymentLauncherUiKit
import com.alnolix.ingp.uikit.PaymentLauncherWarningCode
import com.alnolix.ingp.uikit.TransactionUiKit
import com.alnolix.seafworkflow.transactionlogic.steps.starttransaction.substep.EmvStartTxnSubStep
import com.alnolix.seafworkflow.transactionlogic.steps.starttransaction.substep.PrepareTransactionSubStep
import com.alnolix.seafworkflow.transactionlogic.steps.starttransaction.substep.PrepareTransactionSubStepInput
import com.alnolix.seafworkflow.transactionlogic.steps.starttransaction.substep.SelectHostIndexInput
import com.alnolix.seafworkflow.transactionlogic.steps.starttransaction.substep.SelectHostIndexSubStep
import com.alnolix.seafworkflow.transactionlogic.steps.starttransaction.substep.UpdateEmvServiceTypeInput
import com.alnolix.seafworkflow.transactionlogic.steps.starttransaction.substep.UpdateEmvServiceTypeSubStep
import com.alnolix.seafworkflow.transactionlogic.steps.starttransaction.substep.UpdateEmvTerminalCapabilitiesError
import com.alnolix.seafworkflow.transactionlogic.steps.starttransaction.substep.UpdateEmvTerminalCapabilitiesSubStep
import com.alnolix.seafworkflow.types.Logger
import com.alnolix.workflow.Result
import com.alnolix.workflow.transactionlogic.steps.starttransaction.StartTransactionError
import com.alnolix.workflow.transactionlogic.steps.starttransaction.StartTransactionOutput
import com.alnolix.workflow.transactionlogic.steps.starttransaction.substep.EmvStartTxnSubStepInput
import com.alnolix.workflow.transactionlogic.steps.starttransaction.substep.EmvStartTxnSubStepOutput
import com.alnolix.workflow.transactionlogic.steps.starttransaction.substep.EmvUpdateTxnDataSubStep
import com.alnolix.workflow.transactionlogic.steps.starttransaction.substep.EmvUpdateTxnDataSubStepInput
import com.alnolix.workflow.transactionlogic.steps.starttransaction.substep.EmvUpdateTxnDataSubStepOutput
import com.alnolix.workflow.transactionlogic.steps.starttransaction.substep.FinalizationError
import com.alnolix.workflow.transactionlogic.steps.starttransaction.substep.FinalizationInput
import com.alnolix.workflow.transactionlogic.steps.starttransaction.substep.FinalizationSubStep
import com.alnolix.workflow.transactionlogic.steps.starttransaction.substep.ForceOnlineSubStep
import com.alnolix.workflow.transactionlogic.steps.starttransaction.substep.HandleStartTxnErrorInput
import com.alnolix.workflow.transactionlogic.steps.starttransaction.substep.HandleStartTxnErrorOutput
import com.alnolix.workflow.transactionlogic.steps.starttransaction.substep.HandleStartTxnErrorSubStep
import com.alnolix.workflow.transactionlogic.steps.starttransaction.substep.PrepareTransactionSubStepOutput
import com.alnolix.workflow.transactionlogic.steps.starttransaction.substep.SelectHostError
import com.alnolix.workflow.transactionlogic.steps.starttransaction.substep.SubSteps
import com.alnolix.workflow.transactionlogic.steps.starttransaction.substep.UpdateEmvCurrencyInfoInput
import com.alnolix.workflow.transactionlogic.steps.starttransaction.substep.UpdateEmvCurrencyInfoSubStep
import com.alnolix.workflow.transactionlogic.steps.starttransaction.substep.UpdateEmvTerminalCapabilitiesInput
import com.alnolix.workflow.transactionlogic.steps.starttransaction.substep.UpdateEmvTxnLimitsInput
import com.alnolix.workflow.transactionlogic.steps.starttransaction.substep.UpdateEmvTxnLimitsSubStep
import com.alnolix.workflow.types.EntryMode

/**
 * Dependencies are handed down to the sub steps: emvSteps reaches the kernel start, update, error
 * handling and finalization sub steps, paymentLauncherUiKit drives the error, warning and acquirer
 * screens, and iccReader and transactionUiKit are used only by the error handler.
 */
class StartTransactionSteps(
    private val emvSteps: EmvSteps,
    private val transactionUiKit: TransactionUiKit,
    private val paymentLauncherUiKit: PaymentLauncherUiKit,
    private val startTransactionConfig: StartTransactionConfig,
    private val beeper : BeeperAction,
    private var iccReader: ICCReader
) {
    /**
     * Kept after the kernel start so the error handler can read its error, even though the loop
     * has already moved on.
     */
    private var emvStartTxnSubStepOutput: EmvStartTxnSubStepOutput? = null
    /**
     * Read both by the error handler and by finalize, which takes the first CVM action from it.
     */
    private var emvUpdateTxnDataSubStepOutput: EmvUpdateTxnDataSubStepOutput? = null
    /**
     * Holds the other amount, transaction type, date and time that both kernel calls need; when it
     * is null, those steps fail with INVALID_PARAMETER.
     */
    private var prepareTransactionSubStepOutput: PrepareTransactionSubStepOutput? = null
    /**
     * Stays null until the host selection succeeds, and is then passed to finalization as the
     * selected acquirer index.
     */
    private var selectedHostIndex: Int? = null
    /**
     * The final result; whichever step ends the loop sets it, and execute falls back to EMV_ERROR
     * when it is still null.
     */
    private var startTransactionOutput : com.alnolix.workflow.Result<StartTransactionOutput>? = null


    /**
     * Tag values for the kernel; the force-online step may replace the whole list, and the later
     * build steps append to it, so their order sets the order of the tags.
     */
    private var additionalData: MutableList<TagValue> = mutableListOf()

    suspend fun execute(
        startTransactionInput: StartTransactionInput
    ): com.alnolix.workflow.Result<StartTransactionOutput> {

        // Every run begins with preparation; each step names its successor, so the order comes
        // from the return values and not from the when order.
        var step: SubSteps? = SubSteps.SUB_STEP_PREPARE_FOR_TXN


        // Picks the first currency entry whose index matches the selected currency; it is null
        // when none matches, and that null goes unchanged to the currency, limits and
        // error-handling steps.
        val currencyCardConfig =
            startTransactionConfig.listCurrencyCardConfig.firstOrNull { it.indexOfCurrency == startTransactionInput.indexOfSelectedCurrency }

        // The loop ends only when a step returns null, or when the error branch returns from
        // execute directly.
        while (step != null) {
            Logger.d("Step = $step")
            step = when (step) {
                SubSteps.SUB_STEP_PREPARE_FOR_TXN -> performPrepareForTxnStep(
                    startTransactionInput
                )
                SubSteps.SUB_STEP_FORCE_ONLINE -> performForceOnlineStep(startTransactionInput)
                SubSteps.SUB_STEP_BUILD_EMV_SERVICE_TYPE -> performBuildServiceTypeStep(startTransactionInput)
                // The AID is passed as a hex string, or as an empty string when the input has no
                // AID.
                SubSteps.SUB_STEP_BUILD_EMV_CURRENCY_INFO -> performBuildCurrencyInfoStep(
                    startTransactionInput.applicationIdentifier?.value?.toHexString() ?: "",
                    currencyCardConfig
                )
                SubSteps.SUB_STEP_BUILD_EMV_TERMINAL_CAPABILITIES -> {
                    performBuildTerminalCapabilitiesStep(
                        startTransactionInput,
                        startTransactionInput.applicationIdentifier?.value?.toHexString() ?: ""
                    )
                }
                SubSteps.SUB_STEP_BUILD_EMV_TXN_LIMITS -> performBuildTransactionLimitsStep(
                    startTransactionInput,
                    currencyCardConfig
                )
                SubSteps.SUB_STEP_EMV_START_TXN -> performEmvStartTxnStep(startTransactionInput)
                SubSteps.SUB_STEP_EMV_UPDATE_TXN_DATA -> performEmvUpdateTxnDataStep(
                    startTransactionInput
                )
                // This branch returns straight away, so startTransactionOutput is never set on
                // this path and the handler's result becomes the answer.
                SubSteps.SUB_STEP_HANDLE_TRANSACTION_ERROR -> {
                    return performHandleStartTxnErrorStep(startTransactionInput, currencyCardConfig)
                }
                SubSteps.SUB_STEP_SELECT_HOST_INDEX -> performSelectHostIndexStep(
                    startTransactionInput
                )
                // Finalize always returns null, so it is the last step of a successful run.
                SubSteps.SUB_STEP_FINALIZE -> performFinalizeStep()
                else -> null
            }
        }

        // Reached with a null output only if a step ended the loop without setting it, such as the
        // else branch.
        return startTransactionOutput?: Result.Error(StartTransactionError.EMV_ERROR.errorCode)

    }

    /**
     * Maps each handler outcome one to one onto a StartTransactionError code; the repower case
     * maps to REPOWERICC.
     */
    private fun mapToStartTransactionResult(output: HandleStartTxnErrorOutput) = when (output) {
        HandleStartTxnErrorOutput.EMV_ERROR -> StartTransactionError.EMV_ERROR.errorCode
        HandleStartTxnErrorOutput.EMV_ERROR_NEED_FALL_FORWARD -> StartTransactionError.EMV_ERROR_NEED_FALL_FORWARD.errorCode
        HandleStartTxnErrorOutput.EMV_ERROR_NEED_FALLBACK -> StartTransactionError.EMV_ERROR_NEED_FALLBACK.errorCode
        HandleStartTxnErrorOutput.EXCEED_LIMIT -> StartTransactionError.EXCEED_LIMIT.errorCode
        HandleStartTxnErrorOutput.CANCEL -> StartTransactionError.CANCEL.errorCode
        HandleStartTxnErrorOutput.EMV_RESULT_REPOWERICC -> StartTransactionError.REPOWERICC.errorCode
    }

    /**
     * Tries an exact AID match first and, only if that finds nothing, any config whose aid is
     * contained in the selected AID. For example, a selected "ABCD01" with no exact entry would
     * match a config aid "ABCD".
     */
    private fun buildStartTransactionEmvConfig(selectedAid: String): StartTransactionEmvConfig? {
        var selectedStartTransactionEmvConfig =
            startTransactionConfig.listEmvConfig.filter { it.aid == selectedAid }

        if (selectedStartTransactionEmvConfig.isEmpty()) {
            selectedStartTransactionEmvConfig =
                startTransactionConfig.listEmvConfig.filter { selectedAid.contains(it.aid) }
            if (selectedStartTransactionEmvConfig.isEmpty()) {
                return null
            }
        }

        // When several configs match, the first in list order wins, so the order of listEmvConfig
        // sets the priority.
        val selectedAidConfig = selectedStartTransactionEmvConfig.first()

        Logger.d("selectedAidConfig $selectedAidConfig")

        return selectedAidConfig

    }

    /**
     * Beeps only for the two contactless entry modes, both for BEEP_TIME; any other entry mode
     * stays silent.
     */
    private fun handleSoundBeep(entryMode: EntryMode){
        if (entryMode == EntryMode.CLESS_EMV) {
            beeper.startBeep(BEEP_TIME)
        } else if (entryMode == EntryMode.CLESS_MSD) {
            beeper.startBeep(BEEP_TIME)
        }
    }

    /**
     * Derives amounts, type, date and time from the transaction type; the result is read with
     * toData and not checked for errors, and the flow always continues to force online.
     */
    private fun performPrepareForTxnStep(
        startTransactionInput: StartTransactionInput
    ): SubSteps {

        val subStepInput = PrepareTransactionSubStepInput(startTransactionInput.transactionType)
        val subStep = PrepareTransactionSubStep()
        val subStepResult = subStep.execute(subStepInput)
        prepareTransactionSubStepOutput = subStepResult.toData()
        return SubSteps.SUB_STEP_FORCE_ONLINE
    }

    /**
     * Runs before any other build step, so replacing additionalData here cannot drop tags that
     * later steps add.
     */
    private fun performForceOnlineStep(startTransactionInput: StartTransactionInput): SubSteps {

        Logger.d("isForceOnline ${startTransactionInput.isForceOnline}")
        if (startTransactionInput.isForceOnline) {
            val subStep = ForceOnlineSubStep()
            additionalData = subStep.execute(additionalData)
        }
        return SubSteps.SUB_STEP_BUILD_EMV_SERVICE_TYPE
    }

    /**
     * Appends the service-type tags derived from the transaction type, and always continues to
     * currency info.
     */
    private fun performBuildServiceTypeStep(startTransactionInput: StartTransactionInput): SubSteps {

        val subStepInput = UpdateEmvServiceTypeInput(startTransactionInput.transactionType)
        val subStep = UpdateEmvServiceTypeSubStep()
        val subStepResult = subStep.execute(subStepInput)
        subStepResult.toData().let {
            additionalData.addAll(it.serviceTypeValues)
        }
        return SubSteps.SUB_STEP_BUILD_EMV_CURRENCY_INFO
    }

    /**
     * Both currency fields are null when no currency config matched; the sub step receives them as
     * null.
     */
    private fun performBuildCurrencyInfoStep(
        selectedAid: String,
        currencyCardConfig: StartTransactionCurrencyCardConfig?
    ): SubSteps {

        val subStepInput = UpdateEmvCurrencyInfoInput(
            selectedAid,
            currencyCardConfig?.currencyCodeNumeric,
            currencyCardConfig?.currencyExponent
        )
        val subStep = UpdateEmvCurrencyInfoSubStep()
        val subStepResult = subStep.execute(subStepInput)
        subStepResult.toData().let {
            additionalData.addAll(it.currencyValues)
        }
        return SubSteps.SUB_STEP_BUILD_EMV_TERMINAL_CAPABILITIES
    }

    /**
     * Fails with CARD_NOT_SUPPORT and an error screen when no EMV config matches the AID;
     * otherwise the matched terminal capabilities go to the sub step together with the currency
     * and contactless configs.
     */
    private suspend fun performBuildTerminalCapabilitiesStep(
        startTransactionInput: StartTransactionInput,
        selectedAid: String
    ): SubSteps? {

        val startTransactionEmvConfig = buildStartTransactionEmvConfig(selectedAid)

        if (startTransactionEmvConfig == null) {
            paymentLauncherUiKit.showErrorScreen(
                errorCode = PaymentLauncherErrorCode.CARD_NOT_SUPPORTED
            )
            startTransactionOutput = Result.Error(StartTransactionError.CARD_NOT_SUPPORT.errorCode)
            return null
        }

        val subStepInput = UpdateEmvTerminalCapabilitiesInput(
            startTransactionInput.entryMode,
            startTransactionInput.applicationIdentifier,
            startTransactionInput.emvAmount,
            startTransactionInput.indexOfSelectedCurrency,
            startTransactionEmvConfig.terminalCapabilities,
            startTransactionConfig.listCurrencyCardConfig,
            startTransactionConfig.listClessConfig
        )

        val subStep = UpdateEmvTerminalCapabilitiesSubStep()
        val subStepResult = subStep.execute(subStepInput)
        // Of the sub step's errors, only CARD_NOT_SUPPORT shows a warning screen, and any code not
        // listed becomes OTHER_ACTION; every error ends the loop.
        if (subStepResult.isError()) {
            val errorCode = subStepResult.toError().errorCode
            val transactionErrorResult = when (errorCode) {
                UpdateEmvTerminalCapabilitiesError.CARD_NOT_SUPPORT.errorCode -> {
                    paymentLauncherUiKit.showWarningScreen(
                        warningCode = PaymentLauncherWarningCode.UNSUPPORTED_CARD
                    )
                    StartTransactionError.CARD_NOT_SUPPORT.errorCode
                }
                UpdateEmvTerminalCapabilitiesError.CANCEL.errorCode -> {
                    StartTransactionError.CANCEL.errorCode
                }
                UpdateEmvTerminalCapabilitiesError.INVALID_PARAMETER.errorCode -> {
                    StartTransactionError.INVALID_PARAMETER.errorCode
                }
                else -> {
                    StartTransactionError.OTHER_ACTION.errorCode
                }
            }
            startTransactionOutput = Result.Error(transactionErrorResult)
            return null
        }
        // Adds exactly one value, the processed terminal capabilities, to the tag list.
        subStepResult.toData().let {
            additionalData.add(it.processedTerminalCapabilities)
        }
        return SubSteps.SUB_STEP_BUILD_EMV_TXN_LIMITS
    }

    /**
     * Appends the limit tags chosen by entry mode, card scheme and currency config, and always
     * continues to the kernel start.
     */
    private fun performBuildTransactionLimitsStep(
        startTransactionInput: StartTransactionInput,
        currencyCardConfig: StartTransactionCurrencyCardConfig?
    ): SubSteps {

        val parameters = UpdateEmvTxnLimitsInput(
            startTransactionInput.entryMode,
            startTransactionInput.cardScheme,
            currencyCardConfig
        )
        val subStep = UpdateEmvTxnLimitsSubStep()
        val subStepResult = subStep.execute(parameters)
        subStepResult.toData().let {
            additionalData.addAll(it.limitsConfigs)
        }
        return SubSteps.SUB_STEP_EMV_START_TXN
    }

    /**
     * Needs the sequence counter and the prepare output, and fails with INVALID_PARAMETER when
     * either is null; the values are copied into locals so they can be smart-cast.
     */
    private suspend fun performEmvStartTxnStep(startTransactionInput: StartTransactionInput): SubSteps? {

        val transactionSequenceCounter = startTransactionInput.transactionSequenceCounter
        val prepareTransactionSubStepOutput = prepareTransactionSubStepOutput

        if (transactionSequenceCounter == null || prepareTransactionSubStepOutput == null) {
            Logger.e("transactionSequenceCounter == null or prepareTransactionSubStepOutput == null")
            startTransactionOutput =
                Result.Error(StartTransactionError.INVALID_PARAMETER.errorCode)
            return null
        }
        val subStepInput = EmvStartTxnSubStepInput(
            startTransactionInput.emvAmount,
            prepareTransactionSubStepOutput.otherAmount,
            prepareTransactionSubStepOutput.transactionType,
            transactionSequenceCounter,
            prepareTransactionSubStepOutput.transactionDateLocale,
            prepareTransactionSubStepOutput.transactionTimeLocale,
            additionalData = additionalData.toTagValues()
        )
        val startTransactionSubStep = EmvStartTxnSubStep(emvSteps)
        // The output may be null; its result and error are then null, so the error check below
        // does not fire and the flow goes on to beep and update.
        val startTransactionSubStepOutput = startTransactionSubStep.execute(subStepInput)
        val emvStartTransactionResult = startTransactionSubStepOutput?.startTransactionResult

        Logger.i("""
                Start transaction result:
                        error:          ${emvStartTransactionResult?.error}
                        kernelStatus:   ${emvStartTransactionResult?.kernelStatus}
                        message:        ${emvStartTransactionResult?.text}
            """)
        // Stored before the error check so that createInputHandleStartTxnErrorStep can see the
        // start error.
        this.emvStartTxnSubStepOutput = startTransactionSubStepOutput

        if (emvStartTransactionResult?.error != null) {
            return SubSteps.SUB_STEP_HANDLE_TRANSACTION_ERROR
        }

        // The beep sounds only after a start with no error; a contactless read that fails goes to
        // the error handler without one.
        handleSoundBeep(entryMode = startTransactionInput.entryMode)

        return SubSteps.SUB_STEP_EMV_UPDATE_TXN_DATA
    }

    /**
     * Sends the amounts and the full tag list to the kernel again. An update error goes to the
     * error handler; otherwise the flow goes on to host selection.
     */
    private suspend fun performEmvUpdateTxnDataStep(startTransactionInput: StartTransactionInput): SubSteps? {

        val prepareTransactionSubStepOutput = prepareTransactionSubStepOutput
        if (prepareTransactionSubStepOutput == null) {
            Logger.e("prepareTransactionSubStepOutput == null")
            startTransactionOutput =
                Result.Error(StartTransactionError.INVALID_PARAMETER.errorCode)
            return null
        }

        val subStepInput = EmvUpdateTxnDataSubStepInput(
            startTransactionInput.emvAmount,
            prepareTransactionSubStepOutput.otherAmount,
            additionalData = additionalData.toTagValues()
        )
        val updateSubStep = EmvUpdateTxnDataSubStep(emvSteps)
        val updateSubstepOutput = updateSubStep.execute(subStepInput)

        // Stored before the check so that both the error handler and finalize can read the update
        // result.
        emvUpdateTxnDataSubStepOutput = updateSubstepOutput
        if (updateSubstepOutput.updateTransactionDataResult?.error != null) {
            return SubSteps.SUB_STEP_HANDLE_TRANSACTION_ERROR
        }
        return SubSteps.SUB_STEP_SELECT_HOST_INDEX
    }

    /**
     * Picks the acquirer from the input's host index and acquirer list, and may prompt on screen
     * through paymentLauncherUiKit.
     */
    private suspend fun performSelectHostIndexStep(startTransactionInput: StartTransactionInput): SubSteps? {

        val subStep = SelectHostIndexSubStep(paymentLauncherUiKit, startTransactionConfig.acquirers)
        val subStepInput = SelectHostIndexInput(
            entryMode = startTransactionInput.entryMode,
            transactionType = startTransactionInput.transactionType,
            hostIndex = startTransactionInput.hostIndex,
            acquirerIndexList = startTransactionInput.acquirerIndexList,
            applicationIdentifier = startTransactionInput.applicationIdentifier
        )

        val subStepResult = subStep.execute(subStepInput)
        if (subStepResult.isError()) {

            // The sub step's error code is compared with SelectHostError ordinals, so that enum's
            // order has to match the codes the sub step emits.
            val transactionErrorResult = when (val errorCode = subStepResult.toError().errorCode) {
                SelectHostError.CANCEL.ordinal ->
                    StartTransactionError.CANCEL.errorCode
                SelectHostError.NO_ACQUIRER_IS_FOUND.ordinal ->
                    StartTransactionError.CANT_FOUND_ANY_ACQUIRER.errorCode
                SelectHostError.CANCEL_SELECT_ACQUIRER.ordinal ->
                    StartTransactionError.CANCEL_SELECT_ACQUIRER.errorCode
                SelectHostError.INVALID_PARAMETER.ordinal ->
                    StartTransactionError.INVALID_PARAMETER.errorCode
                SelectHostError.TIMEOUT_SELECT_ACQUIRER.ordinal ->
                    StartTransactionError.TIMEOUT_SELECT_ACQUIRER.errorCode
                else ->
                    StartTransactionError.OTHER_ACTION.errorCode
            }
            startTransactionOutput = Result.Error(transactionErrorResult)
            return null
        }
        // Saved only when the selection succeeds, for use by finalize.
        selectedHostIndex = subStepResult.toData().selectedHostIndex
        return SubSteps.SUB_STEP_FINALIZE
    }

    /**
     * A start error takes precedence over an update error, because the start output is checked
     * first.
     */
    private fun createInputHandleStartTxnErrorStep(
        startTransactionInput: StartTransactionInput,
        currencyCardConfig: StartTransactionCurrencyCardConfig?
    ): HandleStartTxnErrorInput {

        val entryMode = startTransactionInput.entryMode

        val emvStartTxnError = emvStartTxnSubStepOutput?.startTransactionResult?.error
        // Start txn error exist
        if (emvStartTxnError != null) {

            // A recheck applies only to contactless VISA when the amount reaches the contactless
            // limit. For example, a limit of 5000 and an amount of 5000 give 5000 <= 5000, which
            // is true. With no currency config the limit counts as 0, so any amount that is not
            // negative qualifies.
            val isNeedReCheckLimit =
                entryMode in arrayListOf(EntryMode.CLESS_MSD, EntryMode.CLESS_EMV) &&
                        startTransactionInput.cardScheme.kernelId == KernelId.VISA &&
                        (currencyCardConfig?.clessTxnLimit ?: 0L) <= startTransactionInput.emvAmount.value

            // Only an APDU error is rewritten, into EXCEED_CTLMT; every other start error passes
            // through as it is.
            val checkLimitCondition = (emvStartTxnError ==
                    EmvError.EMV_RESULT_APDU_ERROR) && isNeedReCheckLimit

            return if (checkLimitCondition) {
                HandleStartTxnErrorInput(EmvError.EMV_RESULT_EXCEED_CTLMT, entryMode)
            } else {
                HandleStartTxnErrorInput(emvStartTxnError, entryMode)
            }
        }
        // Update txn data error exist
        val updateTxnError = emvUpdateTxnDataSubStepOutput?.updateTransactionDataResult?.error
        // Reached when there was no start error; if the update result holds no error either,
        // UNKNOWN_ERROR is reported.
        return HandleStartTxnErrorInput(updateTxnError ?: EmvError.UNKNOWN_ERROR, entryMode)
    }

    /**
     * Always returns an Error. The handler's outcome, which can include fallback, fall-forward or
     * repowering the card, is only translated into a code here.
     */
    private suspend fun performHandleStartTxnErrorStep(
        startTransactionInput: StartTransactionInput,
        currencyCardConfig: StartTransactionCurrencyCardConfig?
    ) : com.alnolix.workflow.Result<StartTransactionOutput> {


        val subStep = HandleStartTxnErrorSubStep(
            paymentLauncherUiKit,
            transactionUiKit,
            iccReader,
            emvSteps
        )

        val subStepInput = createInputHandleStartTxnErrorStep(startTransactionInput, currencyCardConfig)
        val subStepOutput = subStep.execute(subStepInput)

        return com.alnolix.workflow.Result.Error(mapToStartTransactionResult(subStepOutput))
    }

    /**
     * Needs the first CVM action from the update result and fails with EMV_FIRST_CVM_ERROR without
     * it. Every path returns null, so the loop ends here.
     */
    private suspend fun performFinalizeStep(): SubSteps? {
        Logger.d("#performFinalizeStep")

        val firstCvmAction =
            emvUpdateTxnDataSubStepOutput?.updateTransactionDataResult?.firstCvm

        if (firstCvmAction == null) {
            startTransactionOutput = Result.Error(StartTransactionError.EMV_FIRST_CVM_ERROR.errorCode)
            Logger.d("EMV_FIRST_CVM_ERROR")
            return null
        }

        val finalizationInput = FinalizationInput(
            emvSteps = emvSteps,
            firstCvmAction = firstCvmAction,
            selectedAcquirerIndex = selectedHostIndex
        )

        val finalizeStep = FinalizationSubStep(paymentLauncherUiKit)
        val finalizeStepOutput = finalizeStep.execute(finalizationInput)
        if (finalizeStepOutput.isError()) {
            // The error code is used as an index into FinalizationError.values(), so finalization
            // codes must equal the enum ordinals, or this lookup throws.
            val finalizationError = FinalizationError.values()[finalizeStepOutput.toError().errorCode]
            val startTransactionError = toStartTransactionError(finalizationError)
            Logger.d("FinalizationError $startTransactionError")
            startTransactionOutput = Result.Error(startTransactionError)
            return null
        }

        // Inside with, firstCvmAction resolves to the local from the update result, because locals
        // shadow the receiver's members; the other fields come from the finalization output.
        with(finalizeStepOutput.toData()) {
            val output = StartTransactionOutput(
                pan, expiredDate, transactionDate, transactionTime, cardHolderName,
                track2EquivalentData, panSequenceNumber, firstCvmAction, selectedAcquirerIndex,
                auc, aidExpiryDate, aidVersionNumber
            )

            startTransactionOutput = Result.Success(output)
            return null
        }
    }

    /**
     * Covers every FinalizationError named here, mapping each getter failure onto the matching
     * StartTransactionError code.
     */
    private fun toStartTransactionError(error: FinalizationError) = when (error) {
        FinalizationError.EMV_GET_PAN_ERROR -> StartTransactionError.EMV_PAN_ERROR.errorCode
        FinalizationError.EMV_GET_EXPIRY_DATE_ERROR -> StartTransactionError.EMV_EXPIRY_DATE_ERROR.errorCode
        FinalizationError.EMV_GET_TRANSACTION_DATE_ERROR -> StartTransactionError.EMV_TRANSACTION_DATE_ERROR.errorCode
        FinalizationError.EMV_GET_TRANSACTION_TIME_ERROR -> StartTransactionError.EMV_TRANSACTION_TIME_ERROR.errorCode
        FinalizationError.EMV_GET_TRACK2_ERROR -> StartTransactionError.EMV_TRACK2_ERROR.errorCode
    }

    companion object {
        /**
         * The duration passed to beeper.startBeep for contactless reads.
         */
        private const val BEEP_TIME = 500
    }

}
