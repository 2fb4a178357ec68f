/*
 * Picks the acquirer host index used to start a transaction, going by transaction type and card
 * entry mode. A VOID returns a default output and contact or fall-forward entries pass the input
 * hostIndex through. Contactless entries narrow the configured acquirers to the input index list
 * and split them by AID match into a priority list and a remaining list. Each list is then
 * resolved to one acquirer, asking the user through the UI kit when more than one matches.
 * Failures travel as Result.Error codes taken from SelectHostError ordinals.
 */
package com.alnolix.workflow.transactionlogic.steps.starttransaction.substep

import com.alnolix.ingp.types.toHexString
import com.alnolix.ingp.types.iso7816.Aid
import com.alnolix.ingp.uikit.PaymentLauncherErrorCode
import com.alnolix.ingp.uikit.PaymentLauncherUiKit
import com.alnolix.ingp.uikit.UiAction
import com.alnolix.workflow.Result
import com.alnolix.workflow.transactionlogic.steps.starttransaction.model.StartTransactionAcquirer
import com.alnolix.workflow.transactionlogic.steps.starttransaction.model.StartTransactionAidPriorityLevel
import com.alnolix.workflow.types.EntryMode
import com.alnolix.workflow.types.Logger
import com.alnolix.workflow.types.TransactionType

class SelectHostIndexSubStep(
    private val paymentLauncherUiKit: PaymentLauncherUiKit,
    private val acquirers: List<StartTransactionAcquirer>,
) {
    suspend fun execute(input: SelectHostIndexInput): Result<SelectHostIndexOutput> {
        // VOID is checked before the entry mode, so a void never reaches acquirer matching or any
        // selection screen.
        if (input.transactionType == TransactionType.VOID) {
            return Result.Success(SelectHostIndexOutput())
        }
        val selectAcquirerResult: Result<StartTransactionAcquirer> = when (input.entryMode) {
            EntryMode.CLESS_EMV,
            EntryMode.CLESS_MSD,
            -> {
                // Only acquirers whose index appears in acquirerIndexList are candidates; an empty
                // index list leaves none, which ends in NO_ACQUIRER_IS_FOUND and the
                // card-not-supported screen.
                val filteredAcquirerList = acquirers.filter { input.acquirerIndexList.contains(it.index) }
                val aid = input.applicationIdentifier
                // A missing AID returns from execute itself, skipping the selection and any error
                // screen.
                if (aid == null) {
                    Logger.e("Error: AID is null.")
                    return Result.Error(SelectHostError.INVALID_PARAMETER.ordinal)
                }
                performSelectAcquirer(aid, filteredAcquirerList)
            }
            EntryMode.FALL_FORWARD,
            EntryMode.CONTACT,
            -> return Result.Success(SelectHostIndexOutput(input.hostIndex))
            else -> return Result.Error(SelectHostError.CANCEL.ordinal)
        }
        // Selection errors such as timeout or cancel are passed up with their original code.
        if (selectAcquirerResult.isError()) {
            return selectAcquirerResult.toError()
        }
        return Result.Success(SelectHostIndexOutput(selectAcquirerResult.toData().index))
    }

    private suspend fun performSelectAcquirer(
        aid: Aid,
        supportedAcquirers: List<StartTransactionAcquirer>,
    ): Result<StartTransactionAcquirer> {
        Logger.d("Auto select acquirer")
        // Both lists start empty and are filled in place by handleFilterSupportAcquirer; their
        // order follows supportedAcquirers.
        val acquirerPriorityList: MutableList<StartTransactionAcquirer> = arrayListOf()
        val acquirerRemainingList: MutableList<StartTransactionAcquirer> = arrayListOf()

        handleFilterSupportAcquirer(
            aidApplication = aid.value.toHexString(),
            supportedAcquirers = supportedAcquirers,
            acquirerPriorityList = acquirerPriorityList,
            acquirerRemainingList = acquirerRemainingList,
        )

        Logger.d(
            "Acquirer priority list: \n" +
                "${acquirerPriorityList.map { it.name }} " +
                "Acquirer remaining list: \n" +
                "${acquirerRemainingList.map { it.name }}",
        )

        // The priority list is tried first. Only an empty priority list falls back to the
        // remaining list. Any other error, including a timeout or cancel, is returned with its
        // own error code.
        val priorityAcquirerResult: Result<StartTransactionAcquirer> = handleFilterAcquirerList(acquirerPriorityList)
        if (priorityAcquirerResult.isSuccess()) {
            return Result.Success(priorityAcquirerResult.toData())
        } else if (priorityAcquirerResult.toError().errorCode == SelectHostError.NO_ACQUIRER_IS_FOUND.ordinal) {
            // No priority acquirer matched: fall back to the remaining acquirers
            val remainingAcquirerResult = handleFilterAcquirerList(acquirerRemainingList)
            if (remainingAcquirerResult.isSuccess()) {
                return Result.Success(remainingAcquirerResult.toData())
            } else {
                val errorCode = remainingAcquirerResult.toError().errorCode
                if (errorCode == SelectHostError.NO_ACQUIRER_IS_FOUND.ordinal) {
                    // This screen is shown only when neither list had a candidate; a timeout has
                    // already shown its own screen, and a cancel shows none.
                    paymentLauncherUiKit.showErrorScreen(errorCode = PaymentLauncherErrorCode.CARD_NOT_SUPPORTED)
                }
                return Result.Error(errorCode)
            }
        } else {
            return Result.Error(priorityAcquirerResult.toError().errorCode)
        }
    }

    // Acquirers with a matching PRIMARY AID go to the priority list, those with a matching SECONDARY AID to the remaining list
    private fun handleFilterSupportAcquirer(
        aidApplication: String,
        supportedAcquirers: List<StartTransactionAcquirer>,
        acquirerPriorityList: MutableList<StartTransactionAcquirer>,
        acquirerRemainingList: MutableList<StartTransactionAcquirer>,
    ) {
        // An acquirer matches when a PRIMARY entry equals the card AID hex or is a substring of
        // it. For example, card AID "A0000000031010" matches a configured "A000000003". The break
        // adds each acquirer at most once per pass.
        for (acquirer in supportedAcquirers) {
            for (cardCaptureAid in acquirer.supportedClessAids) {
                if (cardCaptureAid.priorityLevel == StartTransactionAidPriorityLevel.PRIMARY) {
                    if (aidApplication == cardCaptureAid.value) {
                        acquirerPriorityList.add(acquirer)
                        break
                    } else if (aidApplication.contains(cardCaptureAid.value)) {
                        acquirerPriorityList.add(acquirer)
                        break
                    }
                }
            }
        }
        // The SECONDARY pass is separate from the PRIMARY pass, so an acquirer with matching AIDs
        // at both levels is put into both lists.
        for (acquirer in supportedAcquirers) {
            for (cardCaptureAid in acquirer.supportedClessAids) {
                if (cardCaptureAid.priorityLevel == StartTransactionAidPriorityLevel.SECONDARY) {
                    if (aidApplication == cardCaptureAid.value) {
                        acquirerRemainingList.add(acquirer)
                        break
                    } else if (aidApplication.contains(cardCaptureAid.value)) {
                        acquirerRemainingList.add(acquirer)
                        break
                    }
                }
            }
        }
    }

    private suspend fun handleFilterAcquirerList(
        executeAcquirerList: List<StartTransactionAcquirer>,
    ): Result<StartTransactionAcquirer> {
        Logger.d("Filter acquirer list: execute Acquirer list size = ${executeAcquirerList.size}")
        // A single candidate is taken without prompting. An empty list gives NO_ACQUIRER_IS_FOUND,
        // which performSelectAcquirer reads as the signal to try the remaining list.
        if (executeAcquirerList.size == 1) {
            return Result.Success(executeAcquirerList.first())
        } else if (executeAcquirerList.isEmpty()) {
            return Result.Error(SelectHostError.NO_ACQUIRER_IS_FOUND.ordinal)
        }
        // Names are passed in list order, so selectedAcquirerIndex maps back to
        // executeAcquirerList by position.
        val selectAcquirerResult = paymentLauncherUiKit.selectAcquirer(acquirerList = executeAcquirerList.map { it.name })
        val actionResult = selectAcquirerResult.uiAction
        Logger.d("uiAction $actionResult")
        when (actionResult) {
            UiAction.SELECT_ITEM -> return Result.Success(executeAcquirerList[selectAcquirerResult.selectedAcquirerIndex])
            UiAction.TIMEOUT -> {
                // The timeout screen is shown here, so callers only pass the code along.
                paymentLauncherUiKit.showTimeoutScreen()
                return Result.Error(SelectHostError.TIMEOUT_SELECT_ACQUIRER.ordinal)
            }
            // CANCEL_SELECT_ACQUIRER is a different code from the SelectHostError.CANCEL that
            // execute returns for unsupported entry modes.
            UiAction.CANCEL -> return Result.Error(SelectHostError.CANCEL_SELECT_ACQUIRER.ordinal)
            else -> return Result.Error(SelectHostError.OTHER_ACTION.ordinal)
        }
    }
}
