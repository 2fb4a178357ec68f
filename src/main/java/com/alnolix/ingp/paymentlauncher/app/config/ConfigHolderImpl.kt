/*
 * Keeps the terminal's live configuration sections and refreshes them from a ManagedConfig store
 * built from the Android context. Each section starts as a default holder instance, and the host
 * list starts empty. update applies a ConfigTarget to the store, and selectMerchant switches the
 * stored merchant. Both lead into reload, which reads every section again and rebuilds the
 * settlement and report views from the host list and card printing settings that were just loaded.
 * getAllMerchant reads merchants straight from the store and leaves the cached sections untouched.
 */
package com.alnolix.ingp.paymentlauncher.app.config

import android.content.Context

import com.alnolix.config.CardCaptureStepConfig
import com.alnolix.config.CardCaptureStepConfigHolder
import com.alnolix.config.EmvParam
import com.alnolix.config.EmvParamHolder
import com.alnolix.config.GratuityConfig
import com.alnolix.config.GratuityConfigHolder
import com.alnolix.config.Merchant
import com.alnolix.config.MerchantOperationConfig
import com.alnolix.config.MerchantOperationConfigHolder
import com.alnolix.config.PANMaskingDisplayConfig
import com.alnolix.config.PANMaskingDisplayConfigHolder
import com.alnolix.config.PasswordEntryStepConfig
import com.alnolix.config.PasswordEntryStepConfigHolder
import com.alnolix.config.PreAuthClearPolicyConfig
import com.alnolix.config.PreAuthClearPolicyConfigHolder
import com.alnolix.config.SelectApplicationConfig
import com.alnolix.config.SelectApplicationConfigHolder
import com.alnolix.config.StartTransactionConfig
import com.alnolix.config.StartTransactionConfigHolder
import com.alnolix.config.TerminalSecurityConfig
import com.alnolix.config.TerminalSecurityConfigHolder
import com.alnolix.config.TipAdjustmentStepConfig
import com.alnolix.config.TipAdjustmentStepConfigHolder
import com.alnolix.ingp.hostp.termapp.config.HostConfigIso8583
import com.alnolix.ingp.paymentlauncher.app.util.LogUtils
import com.alnolix.ingp.seafconfdb.ConfigTarget
import com.alnolix.ingp.seafconfdb.ManagedConfig
import com.alnolix.ingp.seafconfdb.ManagedConfigProvider
import com.alnolix.ingp.seafconfdb.ResultCode
import com.alnolix.printkit.config.CardPrintingConfig
import com.alnolix.seafprintkit.config.ReportConfigHolder
import com.alnolix.seafprintkit.config.ReportConfigValue
import com.alnolix.seafprintkit.config.ReportHostConfig
import com.alnolix.seafprintkit.config.SettlementConfigHolder
import com.alnolix.seafprintkit.config.SettlementConfigValue
import com.alnolix.seafprintkit.config.SettlementHostConfig
import com.alnolix.seafworkflow.config.AmountEntryStepConfig
import com.alnolix.seafworkflow.config.AmountEntryStepConfigHolder
import com.alnolix.seafworkflow.config.AutoSettlementConfig
import com.alnolix.seafworkflow.config.AutoSettlementConfigHolder
import com.alnolix.seafworkflow.config.CardDetectionConfig
import com.alnolix.seafworkflow.config.CardDetectionConfigHolder
import com.alnolix.seafworkflow.config.CardHolderVerificationConfig
import com.alnolix.seafworkflow.config.CardHolderVerificationConfigHolder
import com.alnolix.seafworkflow.config.EcrDeliverConfig
import com.alnolix.seafworkflow.config.EcrDeliverConfigHolder
import com.alnolix.seafworkflow.config.HostTransactionPreparationConfig
import com.alnolix.seafworkflow.config.HostTransactionPreparationConfigHolder
import com.alnolix.seafworkflow.config.OriginalTransactionValidationConfig
import com.alnolix.seafworkflow.config.OriginalTransactionValidationConfigHolder
import com.alnolix.seafworkflow.config.PrintingConfiguration
import com.alnolix.seafworkflow.config.PrintingConfigurationHolder
import com.alnolix.seafworkflow.config.PurchaseWithCashBackConfig
import com.alnolix.seafworkflow.config.PurchaseWithCashBackConfigHolder
import com.alnolix.seafworkflow.config.TransactionValidationConfig
import com.alnolix.seafworkflow.config.TransactionValidationConfigHolder

/**
 * The class ConfigHolderImpl implementing ConfigHolder to handle the management of configure.
 *
 * @property startTransactionConfig Configure of transaction handling.
 * @property cardHolderVerificationConfig Configure of card holder verification handling.
 * @property emvConfig Configure of EMV parameter.
 * @property hostConfigIso8583List Configure list of ISO host.
 * @property cardDetectionConfig Configure of card detection.
 * @property gratuityConfig Configure of gratuity.
 * @property cardCaptureStepConfig Configure of card capture step.
 * @property printingConfiguration Configure of card printing.
 * @property amountEntryStepConfig Configure of amount entry step.
 * @property terminalSecurityConfig Configure of terminal security.
 * @property tipAdjustmentStepConfig Configure of tip adjustment step.
 * @property originalTransactionValidationConfig Configure of original transaction validation.
 * @property merchantOperationConfig Configure of merchant operation.
 * @property selectApplicationConfig Configure of select application.
 * @property logoConfig Configure of logo.
 * @property ecrDeliverConfig Configure of ECR deliver.
 * @property transactionValidationConfig Configure of transaction validation.
 * @property panMaskingDisplayConfig Configure of PAN display mask handling.
 * @property preAuthClearPolicyConfig Configure of pre-auth clear policy.
 * @property hostTransactionPreparationConfig Configure of host transaction preparation.
 * @property autoSettlementConfig Configure of auto settlement.
 * @property purchaseWithCashBackConfig Configure of purchase transaction with cash back.
 * @property managedConfig Configure of managed configure.
 */
class ConfigHolderImpl(context: Context) : ConfigHolder {

    /**
     * Every section property below keeps this default until reload replaces it. Inside this class
     * only reload assigns them, so values read before the first successful update or
     * selectMerchant are these defaults.
     */
    override var startTransactionConfig: StartTransactionConfig =
            StartTransactionConfigHolder()

    override var cardHolderVerificationConfig: CardHolderVerificationConfig =
            CardHolderVerificationConfigHolder()

    override var emvConfig: EmvParam = EmvParamHolder()

    /**
     * An empty default means the settlement and report host lists derived from it stay empty until
     * a reload brings in hosts.
     */
    override var hostConfigIso8583List: List<HostConfigIso8583> = listOf()

    override var cardDetectionConfig: CardDetectionConfig = CardDetectionConfigHolder()

    override var gratuityConfig: GratuityConfig = GratuityConfigHolder()

    override var cardCaptureStepConfig: CardCaptureStepConfig = CardCaptureStepConfigHolder()

    override var printingConfiguration: PrintingConfiguration = PrintingConfigurationHolder()

    override var amountEntryStepConfig: AmountEntryStepConfig = AmountEntryStepConfigHolder()

    override var terminalSecurityConfig: TerminalSecurityConfig = TerminalSecurityConfigHolder()

    override var tipAdjustmentStepConfig: TipAdjustmentStepConfig = TipAdjustmentStepConfigHolder()

    override var passwordEntryStepConfig: PasswordEntryStepConfig = PasswordEntryStepConfigHolder()

    override var originalTransactionValidationConfig: OriginalTransactionValidationConfig =
            OriginalTransactionValidationConfigHolder()

    override var merchantOperationConfig: MerchantOperationConfig =
            MerchantOperationConfigHolder()

    override var selectApplicationConfig: SelectApplicationConfig = SelectApplicationConfigHolder()

    override var logoConfig: LogoApplicationConfig = LogoApplicationConfigHolder()

    override var ecrDeliverConfig: EcrDeliverConfig = EcrDeliverConfigHolder()

    override var transactionValidationConfig: TransactionValidationConfig =
            TransactionValidationConfigHolder()

    override var panMaskingDisplayConfig: PANMaskingDisplayConfig =
            PANMaskingDisplayConfigHolder()

    override var preAuthClearPolicyConfig: PreAuthClearPolicyConfig =
            PreAuthClearPolicyConfigHolder()

    /**
     * settlementConfig and reportConfig are never reassigned here. reload only sets their current
     * value, so anyone holding these holder objects sees the new values.
     */
    override var settlementConfig: SettlementConfigHolder = SettlementConfigHolder()

    override var reportConfig: ReportConfigHolder = ReportConfigHolder()

    override var hostTransactionPreparationConfig: HostTransactionPreparationConfig =
            HostTransactionPreparationConfigHolder()

    override var autoSettlementConfig: AutoSettlementConfig = AutoSettlementConfigHolder()

    override var purchaseWithCashBackConfig: PurchaseWithCashBackConfig =
            PurchaseWithCashBackConfigHolder()

    /**
     * This store is the single source for every section read in reload, for merchant selection and
     * for the merchant list. It is created once per holder from the given context.
     */
    private val managedConfig: ManagedConfig = ManagedConfigProvider(context)

    override suspend fun update(configTarget: ConfigTarget) {
        // Only NoSuchElementException is caught and turned into FAILED, with the message logged.
        // Any other exception from the store goes up to the caller, and reload is skipped.
        val result = try {
            managedConfig.onConfigurationChanged(configTarget)
        } catch (e: NoSuchElementException) {
            LogUtils.e("#update error:\n" + e.message)
            ResultCode.FAILED
        }
        // reload runs only on OK, so a FAILED result or any other code leaves every section
        // exactly as it was last loaded.
        if (result == ResultCode.OK) {
            reload()
        }
    }

    /**
     * The Int id is widened to Long for the store. reload then runs without checking any outcome,
     * so all sections follow the newly selected merchant.
     */
    override suspend fun selectMerchant(merchantId: Int) {
        managedConfig.setSelectedMerchantId(merchantId.toLong())
        reload()
    }

    override suspend fun getAllMerchant(): List<Merchant> {
        // Each stored merchant becomes a Merchant. A null id becomes 0 and a null name becomes an
        // empty string. toInt keeps only the low 32 bits of the Long, so 4294967297 would become
        // 1.
        return managedConfig.getAllMerchantConfig().map {
            Merchant(
                    merchantId = it.merchantId?.toInt() ?: 0,
                    merchantName = it.merchantName ?: ""
            )
        }
    }

    /**
     * This method makes sure that all configure are in the most up to date state.
     */
    private fun reload() {
        // Each getter result replaces its field outright, with no merging into earlier values. A
        // section the store changed is fully swapped, and one it did not change is re-read anyway.
        startTransactionConfig = managedConfig.getStartTransactionConfig()

        cardHolderVerificationConfig = managedConfig.getCardHolderVerificationConfig()

        emvConfig = managedConfig.getEmvParam()

        hostConfigIso8583List = managedConfig.getHostConfigIso8583()

        cardDetectionConfig = managedConfig.getCardDetectionConfig()

        gratuityConfig = managedConfig.getGratuityConfig()

        cardCaptureStepConfig = managedConfig.getCardCaptureStepConfig()

        printingConfiguration = managedConfig.getPrintingConfiguration()

        amountEntryStepConfig = managedConfig.getAmountEntryStepConfig()

        terminalSecurityConfig = managedConfig.getTerminalSecurityConfig()

        tipAdjustmentStepConfig = managedConfig.getTipAdjustmentStepConfig()

        passwordEntryStepConfig = managedConfig.getPasswordEntryStepConfig()

        originalTransactionValidationConfig = managedConfig.getOriginalTransactionValidationConfig()

        merchantOperationConfig = managedConfig.getMerchantOperationConfig()

        selectApplicationConfig = managedConfig.getSelectApplicationConfig()

        // Unlike the other sections, the logo is not taken as returned. It is wrapped in a new
        // LogoApplicationConfigHolder built from the stored logo value.
        logoConfig = LogoApplicationConfigHolder(managedConfig.getLogo())

        transactionValidationConfig = managedConfig.getTransactionValidationConfig()

        ecrDeliverConfig = managedConfig.getEcrDeliverConfig()

        panMaskingDisplayConfig = managedConfig.getPANMaskingDisplayConfig()

        preAuthClearPolicyConfig = managedConfig.getPreAuthClearPolicyConfig()

        hostTransactionPreparationConfig = managedConfig.getHostTransactionPreparationConfig()

        autoSettlementConfig = managedConfig.getAutoSettlementConfig()

        purchaseWithCashBackConfig = managedConfig.getPurchaseWithCashBackConfig()

        // These two calls must stay after the host list and printingConfiguration are assigned
        // above, because both derived views are built from those fresh values. Moving them earlier
        // would rebuild settlement and report data from the previous merchant's hosts and printing
        // settings.
        reloadSettlementConfig(hostConfigIso8583List, printingConfiguration.cardPrintingConfig)
        reloadReportConfig(hostConfigIso8583List, printingConfiguration.cardPrintingConfig)
    }

    /**
     * Projects each host onto a SettlementHostConfig by copying its index, label, currency,
     * merchantId and terminalId, keeping the host order. For example, two hosts with indexes 0 and
     * 1 give two entries in that order, and an empty host list gives an empty listHostConfig. The
     * card printing list is passed through unchanged.
     */
    private fun reloadSettlementConfig(
        hostConfigIso8583List: List<HostConfigIso8583>,
        cardPrintingConfigList: List<CardPrintingConfig>
    ) {
        // A fresh SettlementConfigValue replaces current as a whole, so no entry from a previous
        // merchant's hosts survives the reload.
        settlementConfig.current = SettlementConfigValue(
                listHostConfig = hostConfigIso8583List.map { hostConfigIso8583 ->
                    SettlementHostConfig(
                            hostIndex = hostConfigIso8583.index,
                            labelName = hostConfigIso8583.label,
                            currency = hostConfigIso8583.currency,
                            merchantId = hostConfigIso8583.merchantId,
                            terminalId = hostConfigIso8583.terminalId
                    )
                },
                listCardPrintingConfig = cardPrintingConfigList
        )
    }

    /**
     * Builds the report view with the same per-host projection as reloadSettlementConfig. A field
     * added to one projection needs adding to the other, or settlement and report output will
     * disagree for the same host.
     */
    private fun reloadReportConfig(
            hostConfigIso8583List: List<HostConfigIso8583>,
            cardPrintingConfigList: List<CardPrintingConfig>
    ) {
        // current is replaced as a whole here too, so report readers get the full new host list
        // and card printing list together.
        reportConfig.current = ReportConfigValue(
                listHostConfig = hostConfigIso8583List.map { hostConfigIso8583 ->
                    ReportHostConfig(
                            hostIndex = hostConfigIso8583.index,
                            labelName = hostConfigIso8583.label,
                            currency = hostConfigIso8583.currency,
                            merchantId = hostConfigIso8583.merchantId,
                            terminalId = hostConfigIso8583.terminalId
                    )
                },
                listCardPrintingConfig = cardPrintingConfigList
        )
    }
}
