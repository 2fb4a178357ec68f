package com.alnolix.ingp.seafconfdb

import com.alnolix.config.CardCaptureStepConfig
import com.alnolix.config.EmvParam
import com.alnolix.config.GratuityConfig
import com.alnolix.config.MerchantOperationConfig
import com.alnolix.config.PANMaskingDisplayConfig
import com.alnolix.config.PasswordEntryStepConfig
import com.alnolix.config.PreAuthClearPolicyConfig
import com.alnolix.config.SelectApplicationConfig
import com.alnolix.config.StartTransactionConfig
import com.alnolix.config.TerminalSecurityConfig
import com.alnolix.config.TipAdjustmentStepConfig
import com.alnolix.ingp.hostp.termapp.config.HostConfigIso8583
import com.alnolix.ingp.seafconfdb.record.AidPriorityConfigRecord
import com.alnolix.ingp.seafconfdb.record.AmexContactlessConfigRecord
import com.alnolix.ingp.seafconfdb.record.AmexCurrencyRecord
import com.alnolix.ingp.seafconfdb.record.ApplicationRecord
import com.alnolix.ingp.seafconfdb.record.BinRangesApplicationRecord
import com.alnolix.ingp.seafconfdb.record.BinRangesConfigRecord
import com.alnolix.ingp.seafconfdb.record.CapkConfigRecord
import com.alnolix.ingp.seafconfdb.record.CardBinRangesRecord
import com.alnolix.ingp.seafconfdb.record.CardConfigRecord
import com.alnolix.ingp.seafconfdb.record.CardHostRecord
import com.alnolix.ingp.seafconfdb.record.CommsConfigRecord
import com.alnolix.ingp.seafconfdb.record.CommsLinksRecord
import com.alnolix.ingp.seafconfdb.record.CurrencyConfigRecord
import com.alnolix.ingp.seafconfdb.record.DiscoverConfigRecord
import com.alnolix.ingp.seafconfdb.record.DiscoverCurrencyRecord
import com.alnolix.ingp.seafconfdb.record.EmvAidConfigRecord
import com.alnolix.ingp.seafconfdb.record.EmvAidCurrencyRecord
import com.alnolix.ingp.seafconfdb.record.EmvGlobalConfigRecord
import com.alnolix.ingp.seafconfdb.record.HostConfigRecord
import com.alnolix.ingp.seafconfdb.record.HostCurrencyRecord
import com.alnolix.ingp.seafconfdb.record.HostOperationRecord
import com.alnolix.ingp.seafconfdb.record.HotCardRecord
import com.alnolix.ingp.seafconfdb.record.Iso8583HostConfigRecord
import com.alnolix.ingp.seafconfdb.record.IssuerConfigRecord
import com.alnolix.ingp.seafconfdb.record.JspeedyConfigRecord
import com.alnolix.ingp.seafconfdb.record.JspeedyCurrencyRecord
import com.alnolix.ingp.seafconfdb.record.KeyManagementConfigRecord
import com.alnolix.ingp.seafconfdb.record.LinksConfigRecord
import com.alnolix.ingp.seafconfdb.record.LogoRecord
import com.alnolix.ingp.seafconfdb.record.MerchantConfigRecord
import com.alnolix.ingp.seafconfdb.record.OperationRecord
import com.alnolix.ingp.seafconfdb.record.PaypassConfigRecord
import com.alnolix.ingp.seafconfdb.record.PaypassCurrencyRecord
import com.alnolix.ingp.seafconfdb.record.PaywaveConfigRecord
import com.alnolix.ingp.seafconfdb.record.PaywaveCurrencyRecord
import com.alnolix.ingp.seafconfdb.record.PinKeyConfigRecord
import com.alnolix.ingp.seafconfdb.record.QuickpassConfigRecord
import com.alnolix.ingp.seafconfdb.record.QuickpassCurrencyRecord
import com.alnolix.ingp.seafconfdb.record.SecurityConfigRecord
import com.alnolix.ingp.seafconfdb.record.SelectedMerchantConfigRecord
import com.alnolix.ingp.seafconfdb.record.ServiceConfigRecord
import com.alnolix.ingp.seafconfdb.record.ServiceTransactionRecord
import com.alnolix.ingp.seafconfdb.record.SupportedAidsConfigRecord
import com.alnolix.ingp.seafconfdb.record.SupportedServiceConfigRecord
import com.alnolix.ingp.seafconfdb.record.TerminalConfigRecord
import com.alnolix.ingp.seafconfdb.record.TleConfigRecord
import com.alnolix.ingp.seafconfdb.record.TransactionConfigRecord
import com.alnolix.ingp.seafconfdb.record.VccsConfigRecord
import com.alnolix.ingp.seafconfdb.record.VccsCurrencyRecord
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
 * Read-only view of the configuration tables, plus two members that act: setSelectedMerchantId and
 * onConfigurationChanged. Every property is a val, so callers cannot assign tables through this
 * interface.
 */
interface ManagedConfig {

    /**
     * Takes an id of the same type as the entries of allMerchantId.
     */
    fun setSelectedMerchantId(merchantId: Long)

    val allMerchantId: List<Long>

    /**
     * A suspend function, so it can only be called from a coroutine or another suspend function.
     * The nullable return means callers must handle null as well as every ResultCode value.
     */
    suspend fun onConfigurationChanged(target: ConfigTarget): ResultCode?

    val application: List<ApplicationRecord>
    /**
     * Most tables are lists that may be empty. The few typed as one record (emvParam,
     * emvGlobalConfig, merchantConfig, selectedMerchantConfig, keyManagementConfig,
     * securityConfig, terminalConfig) are non-null, so an implementation must always return a
     * value for them.
     */
    val binRangesApplication: List<BinRangesApplicationRecord>
    val binRangesConfig: List<BinRangesConfigRecord>
    val emvParam: EmvParam
    val paywaveConfig: List<PaywaveConfigRecord>
    val paywaveCurrency: List<PaywaveCurrencyRecord>
    val paypassConfig: List<PaypassConfigRecord>
    val paypassCurrency: List<PaypassCurrencyRecord>
    val quickpassConfig: List<QuickpassConfigRecord>
    val quickpassCurrency: List<QuickpassCurrencyRecord>
    val supportedAidsConfig: List<SupportedAidsConfigRecord>
    val capkConfig: List<CapkConfigRecord>
    val amexContactlessConfig: List<AmexContactlessConfigRecord>
    val amexCurrency: List<AmexCurrencyRecord>
    val discoverConfig: List<DiscoverConfigRecord>
    val discoverCurrency: List<DiscoverCurrencyRecord>
    val jspeedyConfig: List<JspeedyConfigRecord>
    val jspeedyCurrency: List<JspeedyCurrencyRecord>
    val vccsConfig: List<VccsConfigRecord>
    val vccsCurrency: List<VccsCurrencyRecord>
    val cardConfig: List<CardConfigRecord>
    val cardBinRanges: List<CardBinRangesRecord>
    val currencyConfig: List<CurrencyConfigRecord>
    val emvAidConfig: List<EmvAidConfigRecord>
    val emvAidCurrency: List<EmvAidCurrencyRecord>
    val emvGlobalConfig: EmvGlobalConfigRecord
    val hotCard: List<HotCardRecord>
    val issuerConfig: List<IssuerConfigRecord>
    val linksConfig: List<LinksConfigRecord>
    val commsLinks: List<CommsLinksRecord>
    val commsConfig: List<CommsConfigRecord>
    val merchantConfig: MerchantConfigRecord
    /**
     * merchantConfig is a single record while this lists many; code that walks every merchant
     * needs this list rather than merchantConfig.
     */
    val allMerchantConfig: List<MerchantConfigRecord>
    val logo: List<LogoRecord>
    val operation: List<OperationRecord>
    val hostCurrency: List<HostCurrencyRecord>
    val hostConfig: List<HostConfigRecord>
    val cardHost: List<CardHostRecord>
    /**
     * updateMerchantOperationConfig reads this list and matches each record's index against
     * hostOperation.hostIndex.
     */
    val iso8583HostConfig: List<Iso8583HostConfigRecord>
    /**
     * Different type from iso8583HostConfig despite the similar name: HostConfigIso8583 comes from
     * the host package, not the record package.
     */
    val hostConfigIso8583: List<HostConfigIso8583>
    /**
     * Links hosts to operations by hostIndex and operationIndex; updateMerchantOperationConfig
     * joins it with iso8583HostConfig and operation.
     */
    val hostOperation: List<HostOperationRecord>
    val transactionConfig: List<TransactionConfigRecord>
    val serviceTransaction: List<ServiceTransactionRecord>
    val serviceConfig: List<ServiceConfigRecord>
    val supportedServiceConfig: List<SupportedServiceConfigRecord>
    val aidPriorityConfig: List<AidPriorityConfigRecord>
    val selectedMerchantConfig: SelectedMerchantConfigRecord
    val pinKeyConfig: List<PinKeyConfigRecord>
    val keyManagementConfig: KeyManagementConfigRecord
    /**
     * A typed value; updateMerchantOperationConfig separately builds a
     * MerchantOperationConfigValue from the host, link and operation tables.
     */
    val merchantOperationConfig: MerchantOperationConfig
    val tleConfig: List<TleConfigRecord>
    val securityConfig: SecurityConfigRecord
    val purchaseWithCashBackConfig: PurchaseWithCashBackConfig
    val originalTransactionValidationConfig: OriginalTransactionValidationConfig
    val pANMaskingDisplayConfig: PANMaskingDisplayConfig
    val preAuthClearPolicyConfig: PreAuthClearPolicyConfig
    val gratuityConfig: GratuityConfig

    val cardDetectionConfig: CardDetectionConfig
    val terminalConfig: TerminalConfigRecord
    val cardCaptureStepConfig: CardCaptureStepConfig
    val amountEntryStepConfig: AmountEntryStepConfig
    val tipAdjustmentStepConfig: TipAdjustmentStepConfig
    val ecrDeliverConfig: EcrDeliverConfig
    val transactionValidationConfig: TransactionValidationConfig
    val hostTransactionPreparationConfig: HostTransactionPreparationConfig
    val cardHolderVerificationConfig: CardHolderVerificationConfig
    val autoSettlementConfig: AutoSettlementConfig
    val passwordEntryStepConfig: PasswordEntryStepConfig
    val printingConfiguration: PrintingConfiguration

    val terminalSecurityConfig: TerminalSecurityConfig
    val selectApplicationConfig: SelectApplicationConfig
    val startTransactionConfig: StartTransactionConfig

}
