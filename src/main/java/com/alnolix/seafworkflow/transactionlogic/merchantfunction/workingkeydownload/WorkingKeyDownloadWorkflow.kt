/*
 * Logs on to one acquirer through the host aggregator, then shows a screen that depends on the
 * result. A null error shows the download-successful screen, and the "LOGON_FAILED" code shows the
 * download-fail error screen.
 */
package com.alnolix.seafworkflow.transactionlogic.merchantfunction.workingkeydownload

import com.alnolix.ingp.hostpaggregator.HostAggregator
import com.alnolix.seaf.uikit.SeafMerchantFunctionUiKit
import com.alnolix.seaf.uikit.impl.NotifyMessageType
import com.alnolix.seaf.uikit.type.TransactionErrorCode
import com.alnolix.seafworkflow.types.Logger
import com.alnolix.workflow.transactionlogic.merchantfunction.io.MerchantFunctionOutput
import com.alnolix.workflow.transactionlogic.merchantfunction.io.MerchantFunctionWorkflowResult

class WorkingKeyDownloadWorkflow(private val seafMerchantFunctionUiKit: SeafMerchantFunctionUiKit,
                                 private val hostAggregator: HostAggregator) {
    suspend fun execute(acquirerIndex: Int): MerchantFunctionOutput {
        // The suspend call completes before any screen is chosen, so the screens always reflect
        // the finished logon.
        val result = hostAggregator.performLogOn(acquirerIndex)
        result.run {
            // Errors other than a failed logon finish silently without a screen
            error?.run {
                if (this == "LOGON_FAILED") {
                    Logger.d("#execute: Download fail")
                    seafMerchantFunctionUiKit.showSeafErrorScreen(TransactionErrorCode.DOWNLOAD_FAIL)
                }
            } ?: run {
                Logger.d("#execute: Download successfully")
                seafMerchantFunctionUiKit.showSeafSuccessScreen(notifyMessageType = NotifyMessageType.DOWNLOAD_SUCCESSFUL)
            }
        }
        // FINISH is returned in every branch, so this output does not tell the caller whether the
        // logon succeeded or failed.
        return MerchantFunctionOutput(MerchantFunctionWorkflowResult.FINISH)
    }
}
