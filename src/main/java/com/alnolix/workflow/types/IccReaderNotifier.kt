/*
 * Suspends while a card stays in the contact reader. It shows a remove-card prompt once, then
 * beeps repeatedly until the card is taken out.
 */
package com.alnolix.workflow.types

import com.alnolix.device.BeeperAction
import com.alnolix.device.ICCReader
import com.alnolix.ingp.uikit.PaymentLauncherUiKit
import com.alnolix.ingp.uikit.TransactionUiKit
import kotlinx.coroutines.delay

private const val TIME_TO_BEEP = 500

/**
 * Each cycle waits the beep length plus 250, so beeps start 750 ms apart.
 */
private const val DELAY_TIME_BETWEEN_BEEP = TIME_TO_BEEP + 250L

suspend fun notifyCardInIccReader(
    iccReader: ICCReader,
    beeperAction: BeeperAction,
    transactionUiKit: TransactionUiKit? = null,
    paymentLauncherUiKit: PaymentLauncherUiKit? = null
) {

    // This check returns at once with no card present, so no prompt is shown.
    if (!iccReader.isCardIn()) return


    transactionUiKit
        ?.notifyRemoveCard()
        ?: paymentLauncherUiKit
            ?.notifyRemoveCard()


    // Keep beeping until the card has been removed
    while (iccReader.isCardIn()) {
        beeperAction.startBeep(TIME_TO_BEEP)
        delay(DELAY_TIME_BETWEEN_BEEP)
    }

}
