package com.alnolix.workflow.transactionlogic.steps.logon

import com.alnolix.ingp.emv.LogUtils
import com.alnolix.ingp.hostpaggregator.HostAggregator
import com.alnolix.ingp.uikit.TransactionUiKit
import com.alnolix.workflow.types.Constants

class LogonStep(
    private val transactionUiKit: TransactionUiKit,
    private val hostAggregator: HostAggregator
) {

    /**
     * Performs the logon for the given host and shows a success screen when the host reports no
     * error.
     */
    suspend fun execute(hostIndex: Int) {

        val hostLogonResult = hostAggregator.performLogOn(hostId = hostIndex)

        hostLogonResult.error?.also {

        } ?: run {
            LogUtils.d("#execute: Logon successfully")
            // Reached only when the logon result carries no error; the screen times out after 2000
            // ms.
            transactionUiKit.showLogonSuccess(timeoutMillis = Constants.TIME_OUT_SCREEN_LOGON_SUCCESS)
        }
    }
}
