/*
 * Runs EMV cardholder verification only when a contactless QuickPass transaction passes the bypass
 * check. execute hands the input's AID, kernel id, amount and entry mode, along with the
 * configured contactless settings, to checkByPassPinAndSignatureForQuickPass. That check uses
 * getClessAidConfigsByAid to narrow the settings to those matching the AID. A failed check yields
 * an error, while a passed check wraps the verification result in a success.
 */
package com.alnolix.workflow.transactionlogic.steps.cardholderverification.emv.substep

import com.alnolix.config.CardholderVerificationEMVClessConfig
import com.alnolix.config.CardholderVerificationEMVConfig
import com.alnolix.ingp.emv.EmvSteps
import com.alnolix.ingp.emv.KernelId
import com.alnolix.ingp.emv.PinEntryStatus
import com.alnolix.ingp.types.Amount
import com.alnolix.ingp.types.iso7816.Aid
import com.alnolix.ingp.types.toHexString
import com.alnolix.workflow.Result
import com.alnolix.workflow.types.Constants
import com.alnolix.workflow.types.EntryMode

class QuickPassCreditAdditionalCVMStep(
    private val config: CardholderVerificationEMVConfig,
    private val emvSteps: EmvSteps
) {
    suspend fun execute(qpsCvmInput: QuickPassCreditAdditionalCVMInput): Result<QuickPassCreditAdditionalCVMOutput> {
        val isBypassPinAndSignature = checkByPassPinAndSignatureForQuickPass(
            qpsCvmInput.aid,
            qpsCvmInput.cardScheme.kernelId,
            qpsCvmInput.totalAmount,
            clessAidConfigs = config.clessConfigs,
            qpsCvmInput.entryMode
        )

        if (!isBypassPinAndSignature) {
            // The error code is the enum ordinal, 0 here, so reordering the enum changes the
            // reported value.
            return Result.Error(QuickPassCreditAdditionalCVMError.BYPASS_QPS_ADDITIONAL_CVM.ordinal)
        } else {
            // The PIN entry status is always passed as success, since this step prompts for
            // nothing itself.
            val cvmResult =
                emvSteps.cardholderVerification(
                    pinEntryStatus= PinEntryStatus.ENTRY_SUCCESS
                )

            return Result.Success(QuickPassCreditAdditionalCVMOutput(cvmResult))
        }

    }

    /**
     * Function to check if PIN and signature can be bypassed for a contactless QuickPass transaction
     * Rules : If AID = A0 00 00 03 33 01 01 02 or A0 00 00 03 33 01 01 03,
     * the bypass is allowed only when the amount does not exceed transactionLimit and is less than
     * cvmRequiredLimit of the configuration matching the transaction currency
     */
    private fun checkByPassPinAndSignatureForQuickPass(
        aid: Aid,
        kernelId: KernelId,
        totalAmount: Amount,
        clessAidConfigs: Map<KernelId, List<CardholderVerificationEMVClessConfig>>,
        entryMode: EntryMode
    ): Boolean {
        // Only the two contactless entry modes can qualify; any other mode gives false.
        return if (entryMode == EntryMode.CLESS_EMV || entryMode == EntryMode.CLESS_MSD) {
            val aidStr = aid.value.toHexString()
            // The prefix test lets longer AIDs that begin with either constant also qualify.
            val isMasterKernelOrPureQps = listOf(Constants.QUICK_PASS_CREDIT_CARD, Constants.QUICK_PASS_QUASI_CREDIT_CARD).any {
                aidStr == it || aidStr.startsWith(it)
            }
            if (isMasterKernelOrPureQps) {
                val clessConfigList = getClessAidConfigsByAid(aid, kernelId, clessAidConfigs)
                // Because the list is sorted longest AID first, the most specific config for the
                // amount's currency wins; no match gives false.
                val matchingConfig = clessConfigList.find { it.currency.numericCode == totalAmount.currencyCode }
                matchingConfig?.let { config ->
                    val isAmountWithinLimits =
                        totalAmount.value <= config.transactionLimit && totalAmount.value < config.cvmRequiredLimit
                    isAmountWithinLimits
                } ?: false
            } else {
                false
            }
        } else {
            false
        }
    }

    private fun getClessAidConfigsByAid(
        aid: Aid,
        kernelId: KernelId,
        clessAidConfigs: Map<KernelId, List<CardholderVerificationEMVClessConfig>>
    ): List<CardholderVerificationEMVClessConfig> {
        // Keeps this kernel's configs whose AID is equal to, or a prefix of, the card's AID,
        // ordered longest first; an unknown kernel gives an empty list.
        return clessAidConfigs[kernelId]?.filter {
            it.aid == aid.value.toHexString() || aid.value.toHexString().startsWith(it.aid)
        }?.sortedByDescending { it.aid.length }.orEmpty()
    }
}
