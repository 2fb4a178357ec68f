/*
 * Implements ConfigClient by keeping the ContentResolver given at construction and serving every
 * other config property through a custom getter that calls the matching update function. None of
 * these getters has a backing field, so each read runs its update call again and returns what that
 * call yields at that moment; nothing is cached. Callers that need several fields from one
 * consistent read should fetch the property once and keep the result.
 */
package com.alnolix.ingp.seafconfdb.client

import android.content.ContentResolver
import com.alnolix.config.AmountEntryStepConfig
import com.alnolix.config.CardCaptureStepConfig
import com.alnolix.config.CardDetectionConfig
import com.alnolix.config.EcrDeliverConfig
import com.alnolix.config.EmvParam
import com.alnolix.config.GratuityConfig
import com.alnolix.config.MerchantOperationConfig
import com.alnolix.config.OriginalTransactionValidationConfig
import com.alnolix.config.PANMaskingDisplayConfig
import com.alnolix.config.PasswordEntryStepConfig
import com.alnolix.config.PreAuthClearPolicyConfig
import com.alnolix.config.SelectApplicationConfig
import com.alnolix.config.StartTransactionConfig
import com.alnolix.config.TerminalSecurityConfig
import com.alnolix.config.TipAdjustmentStepConfig
import com.alnolix.config.TransactionValidationConfig
import com.alnolix.ingp.hostp.termapp.config.HostConfigIso8583
import com.alnolix.seafworkflow.config.CardHolderVerificationConfig
import com.alnolix.seafworkflow.config.PrintingConfiguration

/**
 * contentResolver is the only state this class stores, and it cannot change after construction.
 */
class ConfigClientImpl(override val contentResolver: ContentResolver) :
    ConfigClient {

    /**
     * Two reads of this or any sibling property may return different objects, since each read runs
     * a new update call.
     */
    override val merchantOperationConfig: MerchantOperationConfig
        get() = updateMerchantOperationConfig()

    override val selectApplicationConfig: SelectApplicationConfig
        get() = updateSelectApplicationConfig()

    /**
     * The block bodies here and on startTransactionConfig behave the same as the expression
     * getters, with one fresh update call per read.
     */
    override val hostConfigIso8583: List<HostConfigIso8583>
        get() {
            return updateHostConfigIso8583()
        }

    override val startTransactionConfig: StartTransactionConfig
        get() {
            return updateStartTransactionConfig()
        }

    override val cardHolderVerificationConfig: CardHolderVerificationConfig
        get() = updateCardHolderVerificationConfig()

    override val emvParam: EmvParam
        get() = updateEmvParam()

    override val cardDetectionConfig: CardDetectionConfig
        get() = updateCardDetectionConfig()

    override val gratuityConfig: GratuityConfig
        get() = updateGratuityConfig()

    override val cardCaptureStepConfig: CardCaptureStepConfig
        get() = updateCardCaptureStepConfig()

    override val printingConfiguration: PrintingConfiguration
        get() = updatePrintingConfiguration()

    override val amountEntryStepConfig: AmountEntryStepConfig
        get() = updateAmountEntryStepConfig()

    override val terminalSecurityConfig: TerminalSecurityConfig
        get() = updateTerminalSecurityConfig()

    override val tipAdjustmentStepConfig: TipAdjustmentStepConfig
        get() = updateTipAdjustmentStepConfig()

    override val passwordEntryStepConfig: PasswordEntryStepConfig
        get() = updatePasswordEntryStepConfig()

    override val originalTransactionValidationConfig: OriginalTransactionValidationConfig
        get() = updateOriginalTransactionValidationConfig()

    /**
     * This name matches the ConfigClient extension, which returns a newly built default
     * TransactionValidationConfigValue without using the client or its contentResolver.
     */
    override val transactionValidationConfig: TransactionValidationConfig
        get() = updateTransactionValidationConfig()

    override val ecrDeliverConfig: EcrDeliverConfig
        get() = updateEcrDeliverConfig()

    override val pANMaskingDisplayConfig: PANMaskingDisplayConfig
        get() = updatePANMaskingDisplayConfig()

    /**
     * This is also recomputed on each access, so a caller that keeps the client rather than the
     * returned value gets the latest update result on every read.
     */
    override val preAuthClearPolicyConfig: PreAuthClearPolicyConfig
        get() = updatePreAuthClearPolicyConfig()
}
