/*
 * Chooses the host index a transaction is sent to. Voids return an empty output, contact and
 * fall-forward entries pass the caller's host index through, and contactless entries match the
 * card's AID against acquirers. Matching sorts candidates into a primary list and a secondary
 * list, and the secondary list is used only when the primary list is empty. One candidate is taken
 * directly, and several are offered to the user through the UI kit. Failures come back as
 * SelectHostError ordinals inside Result.Error.
 */
package com.alnolix.seafworkflow.transactionlogic.steps.starttransaction.substep

import com.alnolix.ingp.types.iso7816.Aid
import com.alnolix.ingp.types.toHexString
import com.alnolix.ingp.uikit.PaymentLauncherErrorCode
import com.alnolix.ingp.uikit.PaymentLauncherUiKit
import com.alnolix.ingp.uikit.UiAction
import com.alnolix.seafworkflow.types.Logger
import com.alnolix.seafworkflow.types.TransactionType
import com.alnolix.workflow.Result
import com.alnolix.workflow.transactionlogic.steps.starttransaction.model.StartTransactionAcquirer
import com.alnolix.workflow.transactionlogic.steps.starttransaction.model.StartTransactionAidPriorityLevel
import com.alnolix.workflow.transactionlogic.steps.starttransaction.substep.SelectHostError
import com.alnolix.workflow.transactionlogic.steps.starttransaction.substep.SelectHostIndexOutput
import com.alnolix.workflow.types.EntryMode

/**
 * The acquirers list is the full configured set; each call narrows it by the indexes carried in
 * the input.
 */
class SelectHostIndexSubStep(
    private val paymentLauncherUiKit: PaymentLauncherUiKit,
    private val acquirers: List<StartTransactionAcquirer>
) {

    suspend fun execute(input: SelectHostIndexInput): Result<SelectHostIndexOutput> {

        // A void returns before the entry mode is checked, so it gets a default output even when
        // the entry mode would otherwise be rejected.
        if (input.transactionType == TransactionType.VOID) {
            return Result.Success(
                SelectHostIndexOutput()
            )
        }

        when (input.entryMode) {
            EntryMode.CLESS_EMV, EntryMode.CLESS_MSD -> {

                // Acquirers whose index is not in acquirerIndexList are dropped before AID
                // matching, so an empty index list leads to NO_ACQUIRER_IS_FOUND.
                val filteredAcquirerList =
                    acquirers.filter { input.acquirerIndexList.contains(it.index) }
                val aid = input.applicationIdentifier
                if (aid == null) {
                    Logger.e("Error: AID is null.")
                    return Result.Error(SelectHostError.INVALID_PARAMETER.ordinal)
                }
                val selectAcquirerResult = performSelectAcquirer(aid, filteredAcquirerList)

                if (selectAcquirerResult.isError()) {
                    return selectAcquirerResult.toError()
                }
                return Result.Success(
                    SelectHostIndexOutput(
                        selectedHostIndex = selectAcquirerResult.toData().index
                    )
                )
            }
            // No matching is done here, so input.hostIndex is returned unchecked against the
            // acquirer list.
            EntryMode.CONTACT, EntryMode.FALL_FORWARD -> {
                return Result.Success(
                    SelectHostIndexOutput(
                        selectedHostIndex = input.hostIndex
                    )
                )
            }
            else -> {
                // Every entry mode not listed above fails with CANCEL, not INVALID_PARAMETER.
                return Result.Error(SelectHostError.CANCEL.ordinal)
            }
        }
    }

    private suspend fun performSelectAcquirer(
        aid: Aid, supportedAcquirers: List<StartTransactionAcquirer>
    ): Result<StartTransactionAcquirer> {


        Logger.d("Auto select acquirer")
        val acquirerPriorityList: MutableList<StartTransactionAcquirer> = mutableListOf()
        val acquirerRemainingList: MutableList<StartTransactionAcquirer> = mutableListOf()

        // Matching compares this hex text with the configured AID strings as case-sensitive text,
        // so the configured values must use the same letter case as toHexString produces.
        val aidString = aid.value.toHexString()
        handleFilterSupportAcquirer(
            aidString,
            supportedAcquirers,
            acquirerPriorityList,
            acquirerRemainingList
        )
        Logger.d(
            "Acquirer priority list: \n" + acquirerPriorityList.map { it.name } + " Acquirer remaining list: \n" + acquirerRemainingList.map { it.name })

        // Primary acquirers first; the secondary ones are only tried when no primary one matches
        val priorityResult = handleFilterAcquirerList(acquirerPriorityList)
        if (priorityResult.isSuccess()) {
            return Result.Success(priorityResult.toData())
        }
        // A timeout, cancel or other failure from the primary round is reported as OTHER_ACTION,
        // and the secondary list is not tried.
        if (priorityResult.toError().errorCode != SelectHostError.NO_ACQUIRER_IS_FOUND.ordinal) {
            return Result.Error(SelectHostError.OTHER_ACTION.ordinal)
        }

        val acquirerResult = handleFilterAcquirerList(acquirerRemainingList)
        if (acquirerResult.isSuccess()) {
            return Result.Success(acquirerResult.toData())
        }
        val errorCode = acquirerResult.toError().errorCode
        // The card-not-supported screen appears only when both lists were empty; a timeout already
        // showed its own screen, and a cancel shows none.
        if (errorCode == SelectHostError.NO_ACQUIRER_IS_FOUND.ordinal) {
            paymentLauncherUiKit.showErrorScreen(
                    errorCode = PaymentLauncherErrorCode.CARD_NOT_SUPPORTED
            )
        }
        return Result.Error(errorCode)
    }

    /**
     * Fills the two output lists in place, in the order of supportedAcquirers. Only PRIMARY AIDs
     * feed the first list and only SECONDARY AIDs feed the second. An acquirer with matches at
     * both levels therefore lands in both lists.
     */
    private fun handleFilterSupportAcquirer(
        aidApplication: String,
        supportedAcquirers: List<StartTransactionAcquirer>,
        acquirerPriorityList: MutableList<StartTransactionAcquirer>,
        acquirerRemainingList: MutableList<StartTransactionAcquirer>
    ) {

        for (acquirer in supportedAcquirers) {
            for (cardCaptureAid in acquirer.supportedClessAids) {
                if (cardCaptureAid.priorityLevel != StartTransactionAidPriorityLevel.PRIMARY) continue
                // contains matches the configured AID anywhere in the card AID, not only as a
                // prefix, so a short configured value can match several card AIDs.
                if (aidApplication == cardCaptureAid.value) {
                    // The same AID: EMV AID == AID of acquirers
                    acquirerPriorityList.add(acquirer)
                    // The break stops at the first matching AID, so an acquirer is added at most
                    // once to a list even when several of its AIDs match.
                    break
                } else if (aidApplication.contains(cardCaptureAid.value)) {
                    // EMV AID contains AID of acquirers (Example: EMV: A000000003101001 <-> Acquirer: A0000000031010)
                    acquirerPriorityList.add(acquirer)
                    break
                }
            }
        }

        for (acquirer in supportedAcquirers) {
            for (cardCaptureAid in acquirer.supportedClessAids) {
                if (cardCaptureAid.priorityLevel != StartTransactionAidPriorityLevel.SECONDARY) continue
                if (aidApplication == cardCaptureAid.value) {
                    // The same AID: EMV AID == AID of acquirers
                    acquirerRemainingList.add(acquirer)
                    break
                } else if (aidApplication.contains(cardCaptureAid.value)) {
                    // EMV AID contains AID of acquirers (Example: EMV: A000000003101001 <-> Acquirer: A0000000031010)
                    acquirerRemainingList.add(acquirer)
                    break
                }
            }
        }
    }


    /**
     * Size decides the path: one candidate is returned without asking the user, more than one
     * opens the selection UI, and zero yields NO_ACQUIRER_IS_FOUND. That last code is the signal
     * performSelectAcquirer uses to fall back to the secondary list.
     */
    private suspend fun handleFilterAcquirerList(executeAcquirerList: List<StartTransactionAcquirer>): Result<StartTransactionAcquirer> {

        Logger.d("Filter acquirer list: execute Acquirer list size = " + executeAcquirerList.size)
        if (executeAcquirerList.size == 1) {
            return Result.Success(executeAcquirerList.first())

        } else if (executeAcquirerList.size > 1) {
            val selectAcquirerResult = paymentLauncherUiKit.selectAcquirer(
                acquirerList = executeAcquirerList.map { it.name }
            )

            Logger.d("uiAction " + selectAcquirerResult.uiAction)
            return when (selectAcquirerResult.uiAction) {
                UiAction.SELECT_ITEM -> {
                    // The returned index is used directly against executeAcquirerList, so it
                    // relies on the UI keeping the order of the names passed to selectAcquirer.
                    Result.Success(executeAcquirerList[selectAcquirerResult.selectedAcquirerIndex])
                }
                // The timeout screen is shown here, before the error is returned, so callers do
                // not need to show it again.
                UiAction.TIMEOUT -> {
                    paymentLauncherUiKit.showTimeoutScreen()
                    Result.Error(SelectHostError.TIMEOUT_SELECT_ACQUIRER.ordinal)
                }
                UiAction.CANCEL -> {
                    Result.Error(SelectHostError.CANCEL_SELECT_ACQUIRER.ordinal)
                }
                else -> {
                    Result.Error(SelectHostError.OTHER_ACTION.ordinal)
                }
            }

        } else {
            return Result.Error(SelectHostError.NO_ACQUIRER_IS_FOUND.ordinal)
        }
    }
}
