package com.alnolix.ingp.hostp.termapp.executor

import com.alnolix.seaf.uikit.type.UiAction
import kotlinx.coroutines.channels.Channel

/**
 * Shows the receiving screen and forwards the user's action to [channel].
 */
suspend fun FinancialTransactionExecutor.doVoidWithOnlineDraftCaptureReceivingScreen(channel: Channel<UiAction>) {
    val logo = this.hostConfig.logo
    val uiAction = seafHostUiKit.showSeafReceivingScreen(logo).uiAction
    // Passes on whatever action the user chose on the receiving screen; whoever reads the channel
    // decides what follows.
    channel.send(uiAction)
}
