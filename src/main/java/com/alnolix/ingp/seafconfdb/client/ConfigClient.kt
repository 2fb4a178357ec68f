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
 * Read-only view of the configuration sections consumed by the transaction workflow steps.
 * Declaring each member as val only stops callers from assigning it. It does not promise a stored
 * or stable value: an implementation may build a new object on every read. Callers that need the
 * same configuration across several uses within one step should read the property once and keep
 * the result, rather than reading it again. Two reads of the same property may differ in identity
 * or content.
 */
interface ConfigClient {

    /**
     * Get ContentResolver
     */
    val contentResolver: ContentResolver

    /**
     * Merchant operation config
     */
    val merchantOperationConfig: MerchantOperationConfig

    /**
     * Application select config
     */
    val selectApplicationConfig: SelectApplicationConfig

    /**
     * Host Config
     */
    val hostConfigIso8583: List<HostConfigIso8583>

    /**
     * Start transaction step configurations parameterization
     */
    val startTransactionConfig: StartTransactionConfig

    /**
     * CHV step configurations parameterization
     */
    val cardHolderVerificationConfig: CardHolderVerificationConfig

    /**
     * EMV Parameterization
     */
    val emvParam: EmvParam

    /**
     * Card Detection Parameterization
     */
    val cardDetectionConfig: CardDetectionConfig

    /**
     * Gratuity Parameterization
     */
    val gratuityConfig: GratuityConfig

    /**
     * Card Capture Step - Parameterization
     */
    val cardCaptureStepConfig: CardCaptureStepConfig

    /**
     * Printing Configurations Parameterization
     */
    val printingConfiguration: PrintingConfiguration

    /**
     * Amount Entry Step - Parameterization
     */
    val amountEntryStepConfig: AmountEntryStepConfig

    /**
     * Security configuration
     */
    val terminalSecurityConfig: TerminalSecurityConfig

    /**
     * Tip Adjustment Step - Parameterization
     */
    val tipAdjustmentStepConfig: TipAdjustmentStepConfig

    /**
     * Merchant Password Entry Step - Parameterization
     */
    val passwordEntryStepConfig: PasswordEntryStepConfig

    /**
     * ECR Original Transaction Validation Parameterization
     */
    val originalTransactionValidationConfig: OriginalTransactionValidationConfig

    /**
     * Transaction Validation Parameterization
     */
    val transactionValidationConfig: TransactionValidationConfig

    /**
     * ECR Deliver transaction
     */
    val ecrDeliverConfig: EcrDeliverConfig

    /**
     * Pan Masking Display Parameterization
     */
    val pANMaskingDisplayConfig: PANMaskingDisplayConfig

    /**
     * Pre Auth Clear Policy Parameterization
     */
    val preAuthClearPolicyConfig: PreAuthClearPolicyConfig
}
