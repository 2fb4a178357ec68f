package com.alnolix.workflow.transactionlogic.steps

import com.alnolix.device.BeeperAction
import com.alnolix.device.ICCReader
import com.alnolix.ingp.emv.EmvSteps
import com.alnolix.ingp.uikit.TransactionUiKit
import com.alnolix.workflow.remote.RemoteSdeProvider
import com.alnolix.workflow.types.notifyCardInIccReader

class EndFlowSteps(
    private val remoteSdeProvider: RemoteSdeProvider,
    private val emvSteps: EmvSteps,
    private val transactionUiKit: TransactionUiKit,
    private val iccReader: ICCReader,
    private val beeperAction: BeeperAction
) {

    /**
     * EndFlowSteps execution is the last step of a transaction flow. It stops the EMV transaction.
     */
    suspend fun execute(input: EndFlowInput) {
        // No card notification when the aid is to be reselected.
        if (!input.isNeedReselectAid) {
            // The card notice comes first and is the only step skipped on aid reselection.
            notifyCardInIccReader(iccReader, beeperAction, transactionUiKit)
        }

        // This runs even when the aid is to be reselected, and the provider is closed only after
        // it.
        emvSteps.stopTransaction()

        // Close the remote SDE provider.
        remoteSdeProvider.closeProvider()
    }
}
