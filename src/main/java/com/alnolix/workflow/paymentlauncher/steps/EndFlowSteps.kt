/*
 * Ends a payment flow. For contact entry without AID reselection, it gives the card-in notice if a
 * card is still in the ICC reader. It then stops the EMV transaction and closes the remote
 * provider.
 */
package com.alnolix.workflow.paymentlauncher.steps

import com.alnolix.device.BeeperAction
import com.alnolix.device.ICCReader
import com.alnolix.ingp.emv.EmvSteps
import com.alnolix.ingp.uikit.PaymentLauncherUiKit
import com.alnolix.workflow.remote.RemoteSdeProvider
import com.alnolix.workflow.types.EntryMode
import com.alnolix.workflow.types.notifyCardInIccReader

class EndFlowSteps(
    private val remoteSdeProvider: RemoteSdeProvider,
    private val emvSteps: EmvSteps,
    private val paymentLauncherUiKit: PaymentLauncherUiKit,
    private val iccReader: ICCReader,
    private val beeperAction: BeeperAction,
) {
    suspend fun execute(input: EndFlowInput) {
        // A null entry mode, any non-contact mode, or a needed AID reselection skips the notice.
        if (input.entryMode == EntryMode.CONTACT && !input.isNeedReselectAid) {
            if (iccReader.isCardIn()) {
                notifyCardInIccReader(
                    iccReader = iccReader,
                    beeperAction = beeperAction,
                    paymentLauncherUiKit = paymentLauncherUiKit,
                )
            }
        }

        // The stop and close run for every input, whatever branch was taken above.
        emvSteps.stopTransaction()
        remoteSdeProvider.closeProvider()
    }
}
