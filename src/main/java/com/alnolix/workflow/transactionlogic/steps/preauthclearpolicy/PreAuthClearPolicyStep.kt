/*
 * Decides, from the configured policy, whether to clear approved pre-authorisations on one
 * acquirer host that are older than a configured number of days, and if so sends a finalisation to
 * that host. execute reads the policy: NO_CLEARING succeeds at once, while the other two first ask
 * isClearExpiredPreAuth, which queries the host and ages each entry with isOldPreAuth. Under
 * PROMPT_CLEAR the merchant must confirm through confirmClearExpiredPreAuth before
 * doClearPreAuthTransaction runs; under CLEARING it runs directly. Only the injected config, host
 * aggregator and UI kits are shared between calls.
 */
package com.alnolix.workflow.transactionlogic.steps.preauthclearpolicy

import androidx.annotation.VisibleForTesting
import com.alnolix.config.PreAuthClearPolicyConfig
import com.alnolix.config.TerminalConfig.PreAuthClearPolicy.CLEARING
import com.alnolix.config.TerminalConfig.PreAuthClearPolicy.NO_CLEARING
import com.alnolix.config.TerminalConfig.PreAuthClearPolicy.PROMPT_CLEAR
import com.alnolix.ingp.hostp.Transaction
import com.alnolix.ingp.hostp.termapp.batch.type.TransactionType
import com.alnolix.ingp.hostpaggregator.HostAggregator
import com.alnolix.ingp.uikit.MerchantFunctionUiKit
import com.alnolix.ingp.uikit.TransactionUiKit
import com.alnolix.ingp.uikit.UiAction
import com.alnolix.workflow.Result
import com.alnolix.workflow.types.Logger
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
    suspend fun execute(
        preAuthClearPolicyInput: PreAuthClearPolicyInput
    ): Result<PreAuthClearPolicyOutput> {
        val acquirerIndex = preAuthClearPolicyInput.hostIndex
        Logger.d("acquirerIndex = $acquirerIndex")

        Logger.d("clearPreAuthPolicy = ${preAuthClearPolicyConfig.preAuthClearPolicy.name}")
        return when (preAuthClearPolicyConfig.preAuthClearPolicy) {
            NO_CLEARING -> Result.Success(PreAuthClearPolicyOutput())
            PROMPT_CLEAR,
            CLEARING -> {
                // When no approved pre-auth is past the maximum age, the step returns Error, not
                // Success, so no prompt is shown and nothing is sent.
                if (!isClearExpiredPreAuth(acquirerIndex))
                    return Result.Error()

                // The policy is checked again because the outer branch merges PROMPT_CLEAR and
                // CLEARING, so the else branch here can only be CLEARING.
                when (preAuthClearPolicyConfig.preAuthClearPolicy) {
                    PROMPT_CLEAR -> {
                        if (confirmClearExpiredPreAuth())
                            doClearPreAuthTransaction(preAuthClearPolicyInput.hostIndex)
                        else
                            Result.Error()
                    }
                    else -> doClearPreAuthTransaction(preAuthClearPolicyInput.hostIndex)
                }
            }
        }
    }

    @VisibleForTesting
    internal suspend fun isClearExpiredPreAuth(acquirerIndex: Int): Boolean {
        val transactionList = hostAggregator.queryAtHostHandler(acquirerIndex)
        // The sequence filters type and approval first, so only approved PREAUTH entries reach the
        // date parsing; a null txnStatus counts as not approved.
        val preAuthList = transactionList
            .asSequence()
            .filter { it.transactionType == TransactionType.PREAUTH.name && it.txnStatus?.isApproved == true }
            .filter { isOldPreAuth(it.transactionDate, it.transactionTime, preAuthClearPolicyConfig.preAuthMaxAge) }
        val isClearPreAuth = preAuthList.toList().isNotEmpty()
        Logger.d("Is clear pre-auth: $isClearPreAuth")
        return isClearPreAuth
    }

    @VisibleForTesting
    internal fun isOldPreAuth(date: String?, time: String?, preAuthMaxAge: Long): Boolean {
        Logger.d("Transaction date: $date")
        Logger.d("Transaction time: $time")
        // A missing date or time counts as not old, so such a pre-auth never triggers clearing.
        if (date.isNullOrEmpty())
            return false
        if (time.isNullOrEmpty())
            return false

        val format = SimpleDateFormat("yyMMdd HHmmss", Locale.ENGLISH)
        // The date and time are joined as e.g. "240315 142530" and read in the device's default
        // time zone; unparseable text makes parse throw rather than return null.
        val datePreAuth = format.parse("$date $time")

        return datePreAuth?.let {
            Logger.d("Date and time pre-auth: $datePreAuth")
            val currentDate = Date()
            Logger.d("current date: ${Date()}")
            // The difference is in milliseconds, not days. With preAuthMaxAge 7 the limit is
            // 604,800,000 ms; a pre-auth 8 days old gives 691,200,000, which is greater, so it is
            // old, while exactly 7 days is not, since the comparison is strict.
            val dayCount = currentDate.time - it.time
            Logger.d("Day counter milliseconds: $dayCount")

            Logger.d("preAuthMaxAge: $preAuthMaxAge")
            val preAuthMaxAgeToMillis = TimeUnit.DAYS.toMillis(preAuthMaxAge)

            Logger.d("preAuthMaxAgeToMillis: $preAuthMaxAgeToMillis")

            dayCount > preAuthMaxAgeToMillis
        } ?: false
    }

    @VisibleForTesting
    internal suspend fun doClearPreAuthTransaction(hostIndex: Int): Result<PreAuthClearPolicyOutput> {
        Logger.d("preAuthMaxAge = ${preAuthClearPolicyConfig.preAuthMaxAge}")
        // Clearing is sent as a SETTLEMENT carrying the maximum age in days as the pre-auth
        // validity days.
        val transaction = Transaction(
            transactionType = TransactionType.SETTLEMENT.name,
            preAuthorisationValidityNumberOfDays = preAuthClearPolicyConfig.preAuthMaxAge.toInt()
        )
        // The finalisation's outcome is not inspected; once the call returns, the success notice
        // and Success always follow.
        hostAggregator.performTransactionFinalisation(hostIndex, transaction)
        merchantFunctionUiKit.notifyClearSuccessful()

        return Result.Success(PreAuthClearPolicyOutput())
    }

    @VisibleForTesting
    internal suspend fun confirmClearExpiredPreAuth(): Boolean {
        var isConfirm = false
        val result = merchantFunctionUiKit.confirmClearExpiredPreAuth()
        // Only OK confirms. TIMEOUT shows the timeout screen and any other action returns false
        // silently, and execute turns false into Error.
        when (result.uiAction) {
            UiAction.OK -> isConfirm = true
            UiAction.TIMEOUT -> transactionUiKit.showTimeoutScreen()
            else -> {
            }
        }
        return isConfirm
    }
}
