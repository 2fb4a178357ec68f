/*
 * Prompts the user to remove a card left in the ICC reader, first through whichever UI kit is
 * given and then by beeping repeatedly while the reader is polled, returning once the card is
 * gone.
 */
package com.alnolix.seafworkflow.types

import com.alnolix.device.BeeperAction
import com.alnolix.device.ICCReader
import com.alnolix.ingp.uikit.PaymentLauncherUiKit
import com.alnolix.ingp.uikit.TransactionUiKit
import kotlinx.coroutines.delay

private const val TIME_TO_BEEP = 500
/**
 * 1500 divided by 2L gives a Long of 750 ms for delay.
 */
private const val DELAY_TIME_BETWEEN_BEEP = 3 * TIME_TO_BEEP / 2L

suspend fun notifyCardInIccReader(
    iccReader: ICCReader,
    beeperAction: BeeperAction,
    transactionUiKit: TransactionUiKit? = null,
    paymentLauncherUiKit: PaymentLauncherUiKit? = null
) {
    if (!iccReader.isCardIn()) return
    // The call falls through to paymentLauncherUiKit when transactionUiKit is null.
    transactionUiKit?.notifyRemoveCard() ?: paymentLauncherUiKit?.notifyRemoveCard()
    // Keep beeping until the card is removed.
    while (iccReader.isCardIn()) {
        beeperAction.startBeep(TIME_TO_BEEP)
        delay(DELAY_TIME_BETWEEN_BEEP)
    }
}
