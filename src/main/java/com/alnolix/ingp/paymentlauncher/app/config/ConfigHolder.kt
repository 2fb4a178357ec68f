/*
 * Declares the full set of configuration sections the payment application reads, each as a mutable
 * property, so a whole section can be swapped for a new object instead of being edited in place.
 * The sections run from transaction start, amount entry and card detection through EMV, cardholder
 * verification, host messaging, printing, reports and settlement. Alongside them, suspend
 * operations list merchants, select one by id and apply a configuration target, so they must be
 * called from a coroutine.
 */
package com.alnolix.ingp.paymentlauncher.app.config

import com.alnolix.config.CardCaptureStepConfig
import com.alnolix.config.EmvParam
import com.alnolix.config.GratuityConfig
import com.alnolix.config.Merchant
import com.alnolix.config.MerchantOperationConfig
import com.alnolix.config.PANMaskingDisplayConfig
import com.alnolix.config.PasswordEntryStepConfig
import com.alnolix.config.PreAuthClearPolicyConfig
import com.alnolix.config.SelectApplicationConfig
import com.alnolix.config.StartTransactionConfig
import com.alnolix.config.TerminalSecurityConfig
import com.alnolix.config.TipAdjustmentStepConfig
import com.alnolix.ingp.hostp.termapp.config.HostConfigIso8583
import com.alnolix.ingp.seafconfdb.ConfigTarget
import com.alnolix.seafprintkit.config.ReportConfigHolder
import com.alnolix.seafprintkit.config.SettlementConfigHolder
import com.alnolix.seafworkflow.config.AmountEntryStepConfig
import com.alnolix.seafworkflow.config.AutoSettlementConfig
import com.alnolix.seafworkflow.config.CardDetectionConfig
import com.alnolix.seafworkflow.config.CardHolderVerificationConfig
import com.alnolix.seafworkflow.config.EcrDeliverConfig
import com.alnolix.seafworkflow.config.HostTransactionPreparationConfig
import com.alnolix.seafworkflow.config.OriginalTransactionValidationConfig
import com.alnolix.seafworkflow.config.PrintingConfiguration
import com.alnolix.seafworkflow.config.PurchaseWithCashBackConfig
import com.alnolix.seafworkflow.config.TransactionValidationConfig

/**
 * Configuration holder.
 */
interface ConfigHolder {

    /**
     * Logo section; the shown holder implementation defaults to an empty record list.
     */
    var logoConfig: LogoApplicationConfig

    var startTransactionConfig: StartTransactionConfig

    var amountEntryStepConfig: AmountEntryStepConfig

    var cardDetectionConfig: CardDetectionConfig

    var emvConfig: EmvParam

    var panMaskingDisplayConfig: PANMaskingDisplayConfig

    var ecrDeliverConfig: EcrDeliverConfig

    /**
     * The result is a plain list, so callers must handle it being empty.
     */
    suspend fun getAllMerchant(): List<Merchant>

    /**
     * Takes the merchant identifier as an Int; how an unknown id is treated depends on the
     * implementation.
     */
    suspend fun selectMerchant(merchantId: Int)

    /**
     * Applies a configuration target; nothing is returned, so success or failure is not reported
     * to the caller.
     */
    suspend fun update(configTarget: ConfigTarget)

    /**
     * Host settings are held as a list, so there may be several ISO 8583 hosts or none.
     */
    var hostConfigIso8583List: List<HostConfigIso8583>

    var terminalSecurityConfig: TerminalSecurityConfig

    var reportConfig: ReportConfigHolder

    var settlementConfig: SettlementConfigHolder

    var hostTransactionPreparationConfig: HostTransactionPreparationConfig

    var cardCaptureStepConfig: CardCaptureStepConfig

    var autoSettlementConfig: AutoSettlementConfig

    var transactionValidationConfig: TransactionValidationConfig

    var originalTransactionValidationConfig: OriginalTransactionValidationConfig

    var gratuityConfig: GratuityConfig

    var tipAdjustmentStepConfig: TipAdjustmentStepConfig

    var merchantOperationConfig: MerchantOperationConfig

    var cardHolderVerificationConfig: CardHolderVerificationConfig

    var passwordEntryStepConfig: PasswordEntryStepConfig

    var purchaseWithCashBackConfig: PurchaseWithCashBackConfig

    var selectApplicationConfig: SelectApplicationConfig

    var preAuthClearPolicyConfig: PreAuthClearPolicyConfig

    var printingConfiguration: PrintingConfiguration
}
