/*
 * Runs the start-transaction phase as a loop over sub-steps, where each step method does its work
 * and returns the next SubSteps value, or null to stop. The early steps collect EMV tag values in
 * additionalData: force-online, service type, currency, terminal capabilities and limits. That
 * list is then passed to the kernel start and update calls made through emvSteps. Results that
 * later steps need live in nullable fields: the prepare output, both kernel outputs and the chosen
 * host index, so the fixed order from PREPARE to FINALIZE matters. Most failures and the final
 * success are stored in startTransactionOutput, while kernel errors go to an error handler whose
 * result execute returns directly.
 */
package com.alnolix.workflow.transactionlogic.steps.starttransaction

import com.alnolix.config.StartTransactionConfig
import com.alnolix.config.StartTransactionCurrencyCardConfig
import com.alnolix.config.StartTransactionEmvConfig
import com.alnolix.device.BeeperAction
import com.alnolix.device.ICCReader
import com.alnolix.ingp.emv.EmvError
import com.alnolix.ingp.emv.EmvSteps
import com.alnolix.ingp.types.toHexString
import com.alnolix.ingp.types.ber.TagValue
import com.alnolix.ingp.types.ber.toTagValues
import com.alnolix.ingp.uikit.PaymentLauncherErrorCode
import com.alnolix.ingp.uikit.PaymentLauncherUiKit
import com.alnolix.ingp.uikit.TransactionUiKit
import com.alnolix.workflow.Result
import com.alnolix.workflow.transactionlogic.steps.starttransaction.substep.EmvStartTxnSubStep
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
import com.alnolix.workflow.transactionlogic.steps.starttransaction.substep.PrepareTransactionSubStep
import com.alnolix.workflow.transactionlogic.steps.starttransaction.substep.PrepareTransactionSubStepInput
import com.alnolix.workflow.transactionlogic.steps.starttransaction.substep.PrepareTransactionSubStepOutput
import com.alnolix.workflow.transactionlogic.steps.starttransaction.substep.SelectHostError
import com.alnolix.workflow.transactionlogic.steps.starttransaction.substep.SelectHostIndexInput
import com.alnolix.workflow.transactionlogic.steps.starttransaction.substep.SelectHostIndexSubStep
import com.alnolix.workflow.transactionlogic.steps.starttransaction.substep.SubSteps
import com.alnolix.workflow.transactionlogic.steps.starttransaction.substep.SubSteps.SUB_STEP_BUILD_EMV_CURRENCY_INFO
import com.alnolix.workflow.transactionlogic.steps.starttransaction.substep.SubSteps.SUB_STEP_BUILD_EMV_SERVICE_TYPE
import com.alnolix.workflow.transactionlogic.steps.starttransaction.substep.SubSteps.SUB_STEP_BUILD_EMV_TERMINAL_CAPABILITIES
import com.alnolix.workflow.transactionlogic.steps.starttransaction.substep.SubSteps.SUB_STEP_BUILD_EMV_TXN_LIMITS
import com.alnolix.workflow.transactionlogic.steps.starttransaction.substep.SubSteps.SUB_STEP_EMV_START_TXN
import com.alnolix.workflow.transactionlogic.steps.starttransaction.substep.SubSteps.SUB_STEP_EMV_UPDATE_TXN_DATA
import com.alnolix.workflow.transactionlogic.steps.starttransaction.substep.SubSteps.SUB_STEP_FINALIZE
import com.alnolix.workflow.transactionlogic.steps.starttransaction.substep.SubSteps.SUB_STEP_FORCE_ONLINE
import com.alnolix.workflow.transactionlogic.steps.starttransaction.substep.SubSteps.SUB_STEP_HANDLE_TRANSACTION_ERROR
import com.alnolix.workflow.transactionlogic.steps.starttransaction.substep.SubSteps.SUB_STEP_PREPARE_FOR_TXN
import com.alnolix.workflow.transactionlogic.steps.starttransaction.substep.SubSteps.SUB_STEP_SELECT_HOST_INDEX
import com.alnolix.workflow.transactionlogic.steps.starttransaction.substep.UpdateEmvCurrencyInfoInput
import com.alnolix.workflow.transactionlogic.steps.starttransaction.substep.UpdateEmvCurrencyInfoSubStep
import com.alnolix.workflow.transactionlogic.steps.starttransaction.substep.UpdateEmvServiceTypeInput
import com.alnolix.workflow.transactionlogic.steps.starttransaction.substep.UpdateEmvServiceTypeSubStep
import com.alnolix.workflow.transactionlogic.steps.starttransaction.substep.UpdateEmvTerminalCapabilitiesInput
import com.alnolix.workflow.transactionlogic.steps.starttransaction.substep.UpdateEmvTerminalCapabilitiesSubStep
import com.alnolix.workflow.transactionlogic.steps.starttransaction.substep.UpdateEmvTxnLimitsInput
import com.alnolix.workflow.transactionlogic.steps.starttransaction.substep.UpdateEmvTxnLimitsSubStep
import com.alnolix.workflow.types.EntryMode
import com.alnolix.workflow.types.Logger

/**
 * Holds the collaborators that the sub-steps are built from: emvSteps for kernel calls, the two UI
 * kits for error and selection screens, the beeper for contactless feedback, and the ICC reader,
 * which only the error handler uses.
 */
class StartTransactionSteps(
    private val emvSteps: EmvSteps,
    private val transactionUiKit: TransactionUiKit,
    private val paymentLauncherUiKit: PaymentLauncherUiKit,
    private val startTransactionConfig: StartTransactionConfig,
    private val beeper: BeeperAction,
    private var iccReader: ICCReader,
) {

    // Local substep outputs
    private var emvStartTxnSubStepOutput: EmvStartTxnSubStepOutput? = null
    /**
     * Set by the update step and read by finalize for the first CVM; it stays null if the update
     * step never ran.
     */
    private var emvUpdateTxnDataSubStepOutput: EmvUpdateTxnDataSubStepOutput? = null
    /**
     * Filled only when host selection succeeds, and passed to finalization; finalize reads it as
     * it stands, so it may still be null there.
     */
    private var selectedHostIndex: Int? = null
    /**
     * The result that execute returns after the loop ends; each step that stops the flow without
     * going through the error handler writes here first.
     */
    private var startTransactionOutput: Result<StartTransactionOutput>? = null
    /**
     * Read by the start and update steps for the other amount, transaction type, date and time;
     * those steps stop with INVALID_PARAMETER when it is null.
     */
    private var prepareTransactionSubStepOutput: PrepareTransactionSubStepOutput? = null

    // Data that will be used during transaction
    private var additionalData: MutableList<TagValue> = mutableListOf()

    /**
     * Drives the loop until a step returns null. The one exception is the error-handling step,
     * whose result is returned straight from inside the when.
     */
    suspend fun execute(startTransactionInput: StartTransactionInput): Result<StartTransactionOutput> {
        // Picks the first currency/card entry whose index equals the selected currency index. It
        // is null when none matches, and the currency and limits sub-steps then receive null
        // values.
        val currencyCardConfig = startTransactionConfig.listCurrencyCardConfig.firstOrNull {
            startTransactionInput.indexOfSelectedCurrency == it.indexOfCurrency
        }

        // The flow always begins with preparation; each branch below yields the next step, so the
        // path is decided by the step methods, not by this loop.
        var step: SubSteps? = SUB_STEP_PREPARE_FOR_TXN
        while (step != null) {
            Logger.d("Step = $step")
            step = when (step) {
                SUB_STEP_PREPARE_FOR_TXN ->
                    performPrepareForTxnStep(
                        startTransactionInput
                    )

                SUB_STEP_FORCE_ONLINE ->
                    performForceOnlineStep(
                        startTransactionInput = startTransactionInput,
                    )

                SUB_STEP_BUILD_EMV_SERVICE_TYPE ->
                    performBuildServiceTypeStep(
                        startTransactionInput = startTransactionInput,
                    )

                // The AID bytes are turned into a hex string for config lookup; a missing AID
                // becomes an empty string.
                SUB_STEP_BUILD_EMV_CURRENCY_INFO ->
                    performBuildCurrencyInfoStep(
                        startTransactionInput.applicationIdentifier?.value?.toHexString() ?: "",
                        currencyCardConfig,
                    )

                SUB_STEP_BUILD_EMV_TERMINAL_CAPABILITIES ->
                    performBuildTerminalCapabilitiesStep(
                        startTransactionInput,
                        startTransactionInput.applicationIdentifier?.value?.toHexString() ?: "",
                    )

                SUB_STEP_BUILD_EMV_TXN_LIMITS ->
                    performBuildTransactionLimitsStep(
                        startTransactionInput = startTransactionInput,
                        currencyCardConfig = currencyCardConfig,
                    )

                SUB_STEP_EMV_START_TXN ->
                    performEmvStartTxnStep(startTransactionInput)

                SUB_STEP_EMV_UPDATE_TXN_DATA ->
                    performEmvUpdateTxnDataStep(startTransactionInput)

                // This return leaves execute at once, so anything stored in startTransactionOutput
                // is ignored on the error path.
                SUB_STEP_HANDLE_TRANSACTION_ERROR ->
                    return performHandleStartTxnErrorStep(startTransactionInput)

                SUB_STEP_SELECT_HOST_INDEX ->
                    performSelectHostIndexStep(
                        startTransactionInput = startTransactionInput,
                    )

                SUB_STEP_FINALIZE ->
                    performFinalizeStep()

                else -> null
            }
        }

        // Reached only if a step ends the loop without storing a result, as the else branch does;
        // in that case a generic EMV_ERROR is reported.
        return startTransactionOutput ?: Result.Error(StartTransactionError.EMV_ERROR.errorCode)
    }

    /**
     * Translates each handler outcome one-to-one into a start-transaction error code;
     * EMV_RESULT_REPOWERICC becomes REPOWERICC.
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
     * Finds the EMV config for an AID in two passes. An exact match wins first; otherwise it takes
     * any config whose aid is contained in the selected AID. For example, selected
     * "A0000000031010" and a config aid "A000000003" give no exact match but a partial one. Among
     * several matches, the first in list order is used.
     */
    private fun buildStartTransactionEmvConfig(selectedAid: String): StartTransactionEmvConfig? {

        val selectedAidConfig = startTransactionConfig.listEmvConfig.filter { emvConfig ->
            emvConfig.aid == selectedAid
        }.ifEmpty {
            // The return inside this ifEmpty lambda leaves buildStartTransactionEmvConfig itself
            // with null, because ifEmpty is inline.
            startTransactionConfig.listEmvConfig.filter { selectedAid.contains(it.aid) }.ifEmpty {
                return null
            }
        }.first()

        Logger.d("selectedAidConfig $selectedAidConfig")
        return selectedAidConfig
    }

    /**
     * Beeps only for the two contactless entry modes, and only once the kernel start has
     * succeeded; contact and other modes stay silent.
     */
    private fun handleSoundBeep(entryMode: EntryMode) {
        if (entryMode == EntryMode.CLESS_EMV || entryMode == EntryMode.CLESS_MSD) {
            beeper.startBeep(BEEP_TIME)
        }
    }

    /**
     * Builds the transaction type, other amount, date and time for the later kernel calls. The
     * result is taken with toData without checking for an error first.
     */
    private fun performPrepareForTxnStep(
        startTransactionInput: StartTransactionInput,
    ): SubSteps {
        val prepareTransaction = PrepareTransactionSubStep()
        val prepareTransactionInput =
            PrepareTransactionSubStepInput(startTransactionInput.transactionType)
        val prepareTransactionResult = prepareTransaction.execute(prepareTransactionInput)
        prepareTransactionSubStepOutput = prepareTransactionResult.toData()

        return SUB_STEP_FORCE_ONLINE
    }

    /**
     * The force-online sub-step receives the current tag list and returns the list to use from
     * then on. Because additionalData is replaced rather than added to here, this step runs before
     * the others append their tags.
     */
    private fun performForceOnlineStep(
        startTransactionInput: StartTransactionInput,
    ): SubSteps {
        val isForceOnline = startTransactionInput.isForceOnline
        Logger.d("isForceOnline $isForceOnline")

        if (isForceOnline) {
            val forceOnlineSubStep = ForceOnlineSubStep()
            additionalData = forceOnlineSubStep.execute(additionalData)
        }

        return SUB_STEP_BUILD_EMV_SERVICE_TYPE
    }

    /**
     * Appends the service-type tags derived from the transaction type; the sub-step result is read
     * with toData without an error check.
     */
    private fun performBuildServiceTypeStep(
        startTransactionInput: StartTransactionInput,
    ): SubSteps {
        val input = UpdateEmvServiceTypeInput(startTransactionInput.transactionType)
        val result = UpdateEmvServiceTypeSubStep().execute(
            input,
        )
        additionalData.addAll(result.toData().serviceTypeValues)

        return SUB_STEP_BUILD_EMV_CURRENCY_INFO
    }

    /**
     * Passes the AID plus the currency code and exponent from the matched config. Both values are
     * null when no currency config matched the selected index.
     */
    private fun performBuildCurrencyInfoStep(
        selectedAid: String,
        currencyCardConfig: StartTransactionCurrencyCardConfig?,
    ): SubSteps {
        val input = UpdateEmvCurrencyInfoInput(
            selectedAid,
            currencyCardConfig?.currencyCodeNumeric,
            currencyCardConfig?.currencyExponent
        )
        val result = UpdateEmvCurrencyInfoSubStep().execute(
            input,
        )
        additionalData.addAll(result.toData().currencyValues)

        return SUB_STEP_BUILD_EMV_TERMINAL_CAPABILITIES
    }

    /**
     * Needs an EMV config for the AID to obtain terminal capabilities. Without one, it shows the
     * CARD_NOT_SUPPORTED screen and stops with CARD_NOT_SUPPORT. When the sub-step itself fails,
     * its error code is passed through unchanged.
     */
    private suspend fun performBuildTerminalCapabilitiesStep(
        startTransactionInput: StartTransactionInput,
        selectedAid: String,
    ): SubSteps? {

        val startTransactionEmvConfig = buildStartTransactionEmvConfig(selectedAid)
        if (startTransactionEmvConfig != null) {

            val input = UpdateEmvTerminalCapabilitiesInput(
                startTransactionInput.entryMode,
                startTransactionInput.applicationIdentifier,
                startTransactionInput.emvAmount,
                startTransactionInput.indexOfSelectedCurrency,
                startTransactionEmvConfig.terminalCapabilities,
                startTransactionConfig.listCurrencyCardConfig,
                startTransactionConfig.listClessConfig,
            )
            val result = UpdateEmvTerminalCapabilitiesSubStep().execute(
                input
            )
            if (result.isError()) {
                startTransactionOutput = Result.Error(result.toError().errorCode)
                return null
            }

            // Only one processed capabilities tag is added, unlike the other build steps, which
            // append whole lists.
            additionalData.add(result.toData().processedTerminalCapabilities)
        } else {
            paymentLauncherUiKit.showErrorScreen(
                errorCode = PaymentLauncherErrorCode.CARD_NOT_SUPPORTED
            )

            startTransactionOutput = Result.Error(
                StartTransactionError.CARD_NOT_SUPPORT.errorCode
            )
            return null
        }

        return SUB_STEP_BUILD_EMV_TXN_LIMITS
    }

    /**
     * Appends the limit tags chosen from entry mode, card scheme and the currency config, which
     * may be null.
     */
    private fun performBuildTransactionLimitsStep(
        startTransactionInput: StartTransactionInput,
        currencyCardConfig: StartTransactionCurrencyCardConfig?,
    ): SubSteps {

        val input = UpdateEmvTxnLimitsInput(
            startTransactionInput.entryMode,
            startTransactionInput.cardScheme,
            currencyCardConfig
        )
        val result = UpdateEmvTxnLimitsSubStep().execute(
            input
        )
        additionalData.addAll(result.toData().limitsConfigs)
        return SUB_STEP_EMV_START_TXN
    }


    /**
     * Starts the kernel transaction with the accumulated tags. A kernel error sends the flow to
     * the error handler. Otherwise it beeps for contactless entry and moves on to the
     * transaction-data update.
     */
    private suspend fun performEmvStartTxnStep(
        startTransactionInput: StartTransactionInput,
    ): SubSteps? {

        // Both values are required by the kernel input; the !! uses below depend on this check
        // having passed.
        if (startTransactionInput.transactionSequenceCounter == null || prepareTransactionSubStepOutput == null) {
            Logger.e("transactionSequenceCounter == null or prepareTransactionSubStepOutput == null")
            startTransactionOutput = Result.Error(StartTransactionError.INVALID_PARAMETER.errorCode)
            return null
        }

        val emvStartSubStep = EmvStartTxnSubStep(emvSteps)
        val input = EmvStartTxnSubStepInput(
            startTransactionInput.emvAmount,
            prepareTransactionSubStepOutput!!.otherAmount,
            prepareTransactionSubStepOutput!!.transactionType,
            startTransactionInput.transactionSequenceCounter,
            prepareTransactionSubStepOutput!!.transactionDateLocale,
            prepareTransactionSubStepOutput!!.transactionTimeLocale,
            additionalData.toTagValues()
        )
        val result = emvStartSubStep.execute(input)

        Logger.i(
            """
                Start transaction result:
                        error:          ${result.startTransactionResult?.error}
                        kernelStatus:   ${result.startTransactionResult?.kernelStatus}
                        message:        ${result.startTransactionResult?.text}
            """
        )
        // Stored before the error branch, because the error handler reads the kernel error from
        // this field.
        emvStartTxnSubStepOutput = result
        if (result.startTransactionResult?.error != null) {
            return SUB_STEP_HANDLE_TRANSACTION_ERROR
        }

        handleSoundBeep(startTransactionInput.entryMode)

        return SUB_STEP_EMV_UPDATE_TXN_DATA
    }

    /**
     * Sends the amount, other amount and the same tag list to the kernel as a data update. On
     * success it moves to host selection; on a kernel error it goes to the shared handler.
     */
    private suspend fun performEmvUpdateTxnDataStep(
        startTransactionInput: StartTransactionInput,
    ): SubSteps? {

        if (prepareTransactionSubStepOutput == null) {
            Logger.e("prepareTransactionSubStepOutput == null")
            startTransactionOutput = Result.Error(StartTransactionError.INVALID_PARAMETER.errorCode)
            return null
        }

        val emvUpdateTxnDataSubStep = EmvUpdateTxnDataSubStep(emvSteps)
        val input = EmvUpdateTxnDataSubStepInput(
            startTransactionInput.emvAmount,
            prepareTransactionSubStepOutput!!.otherAmount,
            additionalData.toTagValues()
        )
        val result = emvUpdateTxnDataSubStep.execute(input)
        emvUpdateTxnDataSubStepOutput = result
        // The handler reads its error only from the start result. After a successful start that
        // error is null, so a failure here reaches the handler as EmvError.UNKNOWN_ERROR.
        if (result.updateTransactionDataResult?.error != null) {
            return SUB_STEP_HANDLE_TRANSACTION_ERROR
        }

        return SUB_STEP_SELECT_HOST_INDEX
    }

    /**
     * Resolves which acquirer handles the transaction, using the configured acquirers and the
     * input's host index and list; the UI kit is given to the sub-step for any on-screen choice.
     */
    private suspend fun performSelectHostIndexStep(startTransactionInput: StartTransactionInput): SubSteps? {
        val selectHostIndexSubStep = SelectHostIndexSubStep(
            paymentLauncherUiKit,
            startTransactionConfig.acquirers
        )
        val selectHostIndexInput = SelectHostIndexInput(
            startTransactionInput.entryMode,
            startTransactionInput.transactionType,
            startTransactionInput.hostIndex,
            startTransactionInput.acquirerIndexList,
            startTransactionInput.applicationIdentifier
        )

        val selectHostIndexResult =
            selectHostIndexSubStep.execute(selectHostIndexInput)

        if (selectHostIndexResult.isError()) {
            startTransactionOutput = Result.Error(
                when (selectHostIndexResult.toError().errorCode) {
                    SelectHostError.CANCEL.ordinal -> StartTransactionError.CANCEL.errorCode
                    SelectHostError.NO_ACQUIRER_IS_FOUND.ordinal -> StartTransactionError.CANT_FOUND_ANY_ACQUIRER.errorCode
                    SelectHostError.CANCEL_SELECT_ACQUIRER.ordinal -> StartTransactionError.CANCEL_SELECT_ACQUIRER.errorCode
                    SelectHostError.INVALID_PARAMETER.ordinal -> StartTransactionError.INVALID_PARAMETER.errorCode
                    SelectHostError.TIMEOUT_SELECT_ACQUIRER.ordinal -> StartTransactionError.TIMEOUT_SELECT_ACQUIRER.errorCode
                    else -> StartTransactionError.OTHER_ACTION.errorCode
                }
            )
            return null
        }

        val selectHostIndexResultOutput =
            selectHostIndexResult.toData()
        selectedHostIndex = selectHostIndexResultOutput.selectedHostIndex
        return SUB_STEP_FINALIZE
    }

    /**
     * Hands the kernel start error to the error sub-step, with UNKNOWN_ERROR when none was
     * recorded. The sub-step also gets the UI kits, the ICC reader and emvSteps for its handling.
     */
    private suspend fun performHandleStartTxnErrorStep(startTransactionInput: StartTransactionInput): Result<StartTransactionOutput> {
        val error = emvStartTxnSubStepOutput?.startTransactionResult?.error
        val input = error?.let { HandleStartTxnErrorInput(error, startTransactionInput.entryMode) }
            ?: HandleStartTxnErrorInput(EmvError.UNKNOWN_ERROR, startTransactionInput.entryMode)

        val startTxnErrorSubStep = HandleStartTxnErrorSubStep(
            paymentLauncherUiKit,
            transactionUiKit,
            iccReader,
            emvSteps,
        )
        val result = startTxnErrorSubStep.execute(input)

        // Always an error result: this step never resumes the flow.
        return Result.Error(
            mapToStartTransactionResult(
                result
            )
        )
    }

    /**
     * Completes the flow once host selection has succeeded. It requires a first CVM from the
     * update result, runs finalization with the selected host index, and stores either a mapped
     * error or the success output. It always returns null, so the loop ends here in every case.
     */
    private suspend fun performFinalizeStep(): SubSteps? {

        Logger.d( "#performFinalizeStep")

        val firstCvmAction =
            emvUpdateTxnDataSubStepOutput?.updateTransactionDataResult?.firstCvm

        if (firstCvmAction == null) {
            startTransactionOutput =
                Result.Error(StartTransactionError.EMV_FIRST_CVM_ERROR.errorCode)
            Logger.d("EMV_FIRST_CVM_ERROR")
            return null
        }

        val finalizationSubStep = FinalizationSubStep(
            paymentLauncherUiKit
        )
        val finalizationInput = FinalizationInput(
            emvSteps,
            firstCvmAction,
            selectedHostIndex
        )
        val finalizationOutput = finalizationSubStep.execute(finalizationInput)

        if (finalizationOutput.isError()) {

            // The error code is used as an index into FinalizationError.values(), so it must be a
            // valid ordinal of that enum or the lookup throws.
            val error =
                FinalizationError.values()[finalizationOutput.toError().errorCode].toStartTransactionError()

            Logger.d( "FinalizationError $error")
            startTransactionOutput = Result.Error(error)
            return null
        }

        val startTransactionSubStepResultOutput =
            finalizationOutput.toData()

        // The success result is only stored here; execute returns it after the loop ends, and the
        // first CVM comes from the update step rather than from finalization.
        startTransactionOutput = Result.Success(
            StartTransactionOutput(
                pan = startTransactionSubStepResultOutput.pan,
                expiredDate = startTransactionSubStepResultOutput.expiredDate,
                transactionDate = startTransactionSubStepResultOutput.transactionDate,
                transactionTime = startTransactionSubStepResultOutput.transactionTime,
                cardHolderName = startTransactionSubStepResultOutput.cardHolderName,
                track2EquivalentData = startTransactionSubStepResultOutput.track2EquivalentData,
                panSequenceNumber = startTransactionSubStepResultOutput.panSequenceNumber,
                firstCvmAction = firstCvmAction,
                selectedAcquirerIndex = startTransactionSubStepResultOutput.selectedAcquirerIndex,
                auc = startTransactionSubStepResultOutput.auc,
                aidExpiryDate = startTransactionSubStepResultOutput.aidExpiryDate,
                aidVersionNumber = startTransactionSubStepResultOutput.aidVersionNumber
            )
        )

        return null
    }

    /**
     * Used as an expression over the enum, this when must cover every FinalizationError value, so
     * adding a value to that enum requires a new branch here before it compiles.
     */
    private fun FinalizationError.toStartTransactionError() = when (this) {
        FinalizationError.EMV_GET_PAN_ERROR -> StartTransactionError.EMV_PAN_ERROR.errorCode
        FinalizationError.EMV_GET_EXPIRY_DATE_ERROR -> StartTransactionError.EMV_EXPIRY_DATE_ERROR.errorCode
        FinalizationError.EMV_GET_TRANSACTION_DATE_ERROR -> StartTransactionError.EMV_TRANSACTION_DATE_ERROR.errorCode
        FinalizationError.EMV_GET_TRANSACTION_TIME_ERROR -> StartTransactionError.EMV_TRANSACTION_TIME_ERROR.errorCode
        FinalizationError.EMV_GET_TRACK2_ERROR -> StartTransactionError.EMV_TRACK2_ERROR.errorCode
    }

    companion object {
        /**
         * The beep length passed to startBeep for contactless entry.
         */
        private const val BEEP_TIME = 500
    }
}
