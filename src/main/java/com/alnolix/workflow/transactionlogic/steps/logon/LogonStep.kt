package com.alnolix.workflow.transactionlogic.steps.logon

import com.alnolix.ingp.emv.LogUtils
import com.alnolix.ingp.hostp.termapp.HostError
import com.alnolix.ingp.hostpaggregator.HostAggregator
import com.alnolix.ingp.uikit.TransactionErrorCode
import com.alnolix.ingp.uikit.TransactionUiKit
import com.alnolix.workflow.types.Constants

class LogonStep(
    private val transactionUiKit: TransactionUiKit,
    private val hostAggregator: HostAggregator
) {

    /**
     * Performs the logon for the given host and shows a success screen when the host reports no
     * error, and an error screen when the host refused the logon.
     */
    suspend fun execute(hostIndex: Int) {

        val hostLogonResult = hostAggregator.performLogOn(hostId = hostIndex)

        hostLogonResult.error?.also {
            // A logon the host refused comes back without a screen; the host layer shows its own
            // for the other errors.
            if (it == HostError.LOGON_FAILED) {
                transactionUiKit.showErrorScreen(errorCode = TransactionErrorCode.LOGON_ERROR)
            }
        } ?: run {
            LogUtils.d("#execute: Logon successfully")
            // Reached only when the logon result carries no error; the screen times out after 2000
            // ms.
            transactionUiKit.showLogonSuccess(timeoutMillis = Constants.TIME_OUT_SCREEN_LOGON_SUCCESS)
        }
    }
}
