/*
 * Decides whether a contactless credit transaction on one of two fixed AID values may skip further
 * cardholder verification, and if so reports a successful PIN entry to the EMV kernel. execute
 * runs the bypass check, which looks up the contactless configs for the card's kernel, keeps those
 * whose AID matches the card, picks one by currency and compares the amount against its limits.
 */
package com.alnolix.seafworkflow.transactionlogic.steps.cardholderverification.emv.substep

import com.alnolix.ingp.emv.EmvSteps
import com.alnolix.ingp.emv.KernelId
import com.alnolix.ingp.emv.PinEntryStatus
import com.alnolix.ingp.types.Amount
import com.alnolix.ingp.types.iso7816.Aid
import com.alnolix.ingp.types.toHexString
import com.alnolix.seafworkflow.config.CardholderVerificationEMVClessConfig
import com.alnolix.seafworkflow.config.CardholderVerificationEMVConfig
import com.alnolix.workflow.Result
import com.alnolix.workflow.transactionlogic.steps.cardholderverification.emv.substep.QuickPassCreditAdditionalCVMError
import com.alnolix.workflow.transactionlogic.steps.cardholderverification.emv.substep.QuickPassCreditAdditionalCVMInput
import com.alnolix.workflow.transactionlogic.steps.cardholderverification.emv.substep.QuickPassCreditAdditionalCVMOutput
import com.alnolix.workflow.types.EntryMode

class QuickPassCreditAdditionalCVMStep(
    private val config: CardholderVerificationEMVConfig,
    private val emvSteps: EmvSteps,
) {

    /**
     * Only a true bypass check leads to the kernel call; any false result comes back as an Error
     * holding the ordinal of BYPASS_QPS_ADDITIONAL_CVM rather than an exception.
     */
    suspend fun execute(qpsCvmInput: QuickPassCreditAdditionalCVMInput): Result<QuickPassCreditAdditionalCVMOutput> {
        val byPassAdditionalCvm = checkByPassPinAndSignatureForQuickPass(
            qpsCvmInput.aid,
            qpsCvmInput.cardScheme.kernelId,
            qpsCvmInput.totalAmount,
            config.clessConfigs,
            qpsCvmInput.entryMode
        )
        if (!byPassAdditionalCvm) {
            return Result.Error(QuickPassCreditAdditionalCVMError.BYPASS_QPS_ADDITIONAL_CVM.ordinal)
        } else {
            val status = PinEntryStatus.ENTRY_SUCCESS
            // Tells the kernel's cardholder verification that PIN entry succeeded without any PIN
            // being captured here, and wraps whatever the kernel returns.
            val output = QuickPassCreditAdditionalCVMOutput(emvSteps.cardholderVerification(pinEntryStatus = status))
            return Result.Success(output)
        }
    }

    private fun checkByPassPinAndSignatureForQuickPass(
        aid: Aid,
        kernelId: KernelId,
        totalAmount: Amount,
        clessConfigs: Map<KernelId, List<CardholderVerificationEMVClessConfig>>,
        entryMode: EntryMode
    ): Boolean {
        // Contact and other entry modes never bypass; only the two contactless modes go on to the
        // AID check.
        if (entryMode in listOf(EntryMode.CLESS_MSD, EntryMode.CLESS_EMV)) {
            val aidHex = aid.value.toHexString()
            // The AID hex must equal or begin with one of two fixed values, otherwise the check
            // returns false.
            return if (aidHex in arrayOf("A000000333010102", "A000000333010103")
                || aidHex.startsWith("A000000333010102")
                || aidHex.startsWith("A000000333010103")
            ) {
                val clessConfig = getClessAidConfigsByAid(aid, kernelId, clessConfigs)
                // Since the list is sorted longest AID first, the most specific config with the
                // same numeric currency code wins; no match gives null and so no bypass.
                val config = clessConfig.firstOrNull { it.currency.numericCode == totalAmount.currencyCode }
                val checkPass = when {
                    config != null -> {
                        when {
                            // Amounts above the transaction limit fail, and the CVM limit is
                            // strict: with cvmRequiredLimit 100, an amount of 99 bypasses while
                            // 100 does not.
                            totalAmount.value > config.transactionLimit -> false
                            totalAmount.value < config.cvmRequiredLimit -> true
                            else -> false
                        }
                    }
                    else -> false
                }
                checkPass
            } else {
                false
            }
        } else {
            return false
        }
    }

    /**
     * Keeps configs whose AID equals the card AID or is a prefix of it, so one shorter config AID
     * covers every longer card AID that begins with it.
     */
    private fun getClessAidConfigsByAid(
        aid: Aid, kernelId: KernelId, clessConfigs: Map<KernelId, List<CardholderVerificationEMVClessConfig>>
    ): List<CardholderVerificationEMVClessConfig> {
        // An unknown kernel yields an empty list, which the caller turns into no bypass.
        val clessConfig = clessConfigs[kernelId] ?: return emptyList()

        // Longest (most specific) matching AID first
        return clessConfig
            .filter { it.aid == aid.value.toHexString() || aid.value.toHexString().startsWith(it.aid) }
            .sortedByDescending { it.aid.length }
    }
}
