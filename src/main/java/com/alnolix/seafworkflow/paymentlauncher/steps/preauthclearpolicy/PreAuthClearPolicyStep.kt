/*
 * Decides, for one acquirer, whether expired pre-authorisations should be cleared, following the
 * configured clearing policy. execute reads the policy: no clearing succeeds at once, while the
 * two clearing policies first ask isClearExpiredPreAuth whether any approved pre-auth on that host
 * is older than the configured maximum age. The prompting policy then asks the merchant to
 * confirm. Clearing itself sends a settlement-type finalisation to the host aggregator and reports
 * success through the merchant UI. Any path that does not clear, apart from the no-clearing
 * policy, yields Result.Error.
 */
package com.alnolix.seafworkflow.paymentlauncher.steps.preauthclearpolicy

import com.alnolix.config.PreAuthClearPolicyConfig
import com.alnolix.config.TerminalConfig
import com.alnolix.ingp.hostp.Transaction
import com.alnolix.ingp.hostp.termapp.batch.type.TransactionType
import com.alnolix.ingp.hostpaggregator.HostAggregator
import com.alnolix.ingp.uikit.MerchantFunctionUiKit
import com.alnolix.ingp.uikit.TransactionUiKit
import com.alnolix.ingp.uikit.UiAction
import com.alnolix.seafworkflow.types.Logger
import com.alnolix.workflow.Result
import com.alnolix.workflow.transactionlogic.steps.preauthclearpolicy.PreAuthClearPolicyInput
import com.alnolix.workflow.transactionlogic.steps.preauthclearpolicy.PreAuthClearPolicyOutput
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

class PreAuthClearPolicyStep(
    private val merchantFunctionUiKit: MerchantFunctionUiKit,
    private val transactionUiKit: TransactionUiKit,
    private val hostAggregator: HostAggregator,
    private val preAuthClearPolicyConfig: PreAuthClearPolicyConfig
) {
    /**
     * Success means either that the policy is NO_CLEARING or that a clear was carried out; finding
     * no expired pre-auth, or the merchant not confirming, both give Result.Error.
     */
    suspend fun execute(preAuthClearPolicyInput: PreAuthClearPolicyInput): Result<PreAuthClearPolicyOutput> {
        val acquirerIndex = preAuthClearPolicyInput.hostIndex

        Logger.d("acquirerIndex = $acquirerIndex")
        Logger.d("clearPreAuthPolicy = ${preAuthClearPolicyConfig.preAuthClearPolicy.name}")

        return when (preAuthClearPolicyConfig.preAuthClearPolicy) {
            TerminalConfig.PreAuthClearPolicy.NO_CLEARING -> Result.Success(PreAuthClearPolicyOutput())
            TerminalConfig.PreAuthClearPolicy.PROMPT_CLEAR -> {
                // The merchant is only prompted when at least one expired pre-auth exists, so no
                // dialog appears when there is nothing to clear.
                if (isClearExpiredPreAuth(acquirerIndex)) {
                    return if (confirmClearExpiredPreAuth()) {
                        return doClearPreAuthTransaction(preAuthClearPolicyInput.hostIndex)
                    } else {
                        Result.Error()
                    }
                } else {
                    Result.Error()
                }
            }
            TerminalConfig.PreAuthClearPolicy.CLEARING -> {
                if (isClearExpiredPreAuth(acquirerIndex)) {
                    return doClearPreAuthTransaction(preAuthClearPolicyInput.hostIndex)
                } else {
                    Result.Error()
                }
            }
        }
    }

    private suspend fun isClearExpiredPreAuth(acquirerIndex: Int): Boolean {
        // A record counts only if its type name matches PREAUTH and its status is approved; a null
        // status fails the check and the record is skipped.
        val preAuthList = hostAggregator.queryAtHostHandler(acquirerIndex).filter {
            it.transactionType == TransactionType.PREAUTH.name && it.txnStatus?.isApproved == true
        }.filter {
            isOldPreAuth(it.transactionDate, it.transactionTime, preAuthClearPolicyConfig.preAuthMaxAge)
        }

        val isClearPreAuth = preAuthList.toList().isNotEmpty()
        Logger.d("Is clear pre-auth: $isClearPreAuth")
        return isClearPreAuth
    }

    /**
     * Date is expected as yyMMdd and time as HHmmss. A missing or empty value, or a parse result
     * of null, returns false, so the record is never treated as expired.
     */
    private fun isOldPreAuth(date: String?, time: String?, preAuthMaxAge: Long): Boolean {
        Logger.d("Transaction date: $date")
        Logger.d("Transaction time: $time")

        if (date.isNullOrEmpty()) {
            return false
        }

        if (time.isNullOrEmpty()) {
            return false
        }

        val format = SimpleDateFormat("yyMMdd HHmmss", Locale.ENGLISH)
        val datePreAuth = format.parse("$date $time")

        if (datePreAuth == null) {
            return false
        }

        Logger.d("Date and time pre-auth: $datePreAuth")
        val currentDate = Date()

        Logger.d("current date: ${Date()}")
        // Elapsed milliseconds since the pre-auth. A timestamp in the future gives a negative
        // value and so never exceeds the limit.
        val dayCounter = currentDate.time - datePreAuth.time
        Logger.d("Day counter milliseconds: $dayCounter")
        Logger.d("preAuthMaxAge: $preAuthMaxAge")
        // With a max age of 30 this is 2,592,000,000 ms. The comparison is strict, so a pre-auth
        // exactly 30 days old is kept and one 31 days old counts as expired.
        val preAuthMaxAgeToMillis = TimeUnit.DAYS.toMillis(preAuthMaxAge)
        Logger.d("preAuthMaxAgeToMillis: $preAuthMaxAgeToMillis")
        return dayCounter > preAuthMaxAgeToMillis
    }

    private suspend fun doClearPreAuthTransaction(hostIndex: Int): Result<PreAuthClearPolicyOutput> {
        Logger.d("preAuthMaxAge = ${preAuthClearPolicyConfig.preAuthMaxAge}")

        val transactionType = TransactionType.SETTLEMENT.name

        // Clearing runs as a settlement-type finalisation. The validity days carry the same max
        // age used to decide whether clearing is needed.
        val transactionParam = Transaction(
            transactionType = transactionType,
            preAuthorisationValidityNumberOfDays = preAuthClearPolicyConfig.preAuthMaxAge.toInt()
        )

        // The merchant notification and the Success result follow as soon as this call returns;
        // its outcome is not checked here.
        hostAggregator.performTransactionFinalisation(hostIndex, transactionParam)

        merchantFunctionUiKit.notifyClearSuccessful()

        val output = PreAuthClearPolicyOutput()
        return Result.Success(output)
    }

    /**
     * Only an OK action confirms. A timeout also shows the timeout screen before declining, and
     * any other action simply declines.
     */
    private suspend fun confirmClearExpiredPreAuth(): Boolean {
        val result = merchantFunctionUiKit.confirmClearExpiredPreAuth()
        return when (result.uiAction) {
            UiAction.OK -> true
            UiAction.TIMEOUT -> {
                transactionUiKit.showTimeoutScreen()
                false
            }
            else -> false
        }
    }
}
