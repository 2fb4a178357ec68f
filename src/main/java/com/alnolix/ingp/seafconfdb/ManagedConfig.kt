/*
 * Declares the contract through which the rest of the terminal reads its configuration. It has one
 * getter per table or step setting, a setter for the chosen merchant, the list of known merchant
 * ids, and a suspending change notification keyed by ConfigTarget. Getters that return a List
 * expose the rows of a multi-row table, while the others return exactly one non-null object. The
 * interface holds no state, so the merchant selection and the table contents live in the
 * implementing class. The extension updateMerchantOperationConfig joins getIso8583HostConfig,
 * getHostOperation and getOperation into a per-acquirer operation list.
 */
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
 * onConfigurationChanged. Every table is read through a getter, so callers cannot assign tables
 * through this interface.
 */
interface ManagedConfig {

    /**
     * Takes the merchant id as a Long. No getter here returns the selected id itself, so a caller
     * that needs the value back must keep its own copy.
     */
    fun setSelectedMerchantId(merchantId: Long)

    /**
     * The order of ids and whether duplicates appear depend on the implementation. An empty list
     * is allowed by the type, so callers should check for it before choosing an id for
     * setSelectedMerchantId.
     */
    fun getAllMerchantId(): List<Long>

    /**
     * Because this is a suspend function, it can only be called from a coroutine or another
     * suspend function. The ResultCode is nullable, so callers must handle a null outcome as well
     * as each code.
     */
    suspend fun onConfigurationChanged(target: ConfigTarget): ResultCode?

    fun getApplication(): List<ApplicationRecord>
    /**
     * Each List getter returns the rows of one table, and an empty list is allowed by the type.
     * Code that looks up a row by index must therefore handle the case where nothing matches.
     */
    fun getBinRangesApplication(): List<BinRangesApplicationRecord>
    fun getBinRangesConfig(): List<BinRangesConfigRecord>
    /**
     * Returns one EmvParam object from com.alnolix.config. By contrast, getEmvAidConfig,
     * getEmvAidCurrency and getEmvGlobalConfig return this package's record types.
     */
    fun getEmvParam(): EmvParam
    /**
     * Contactless schemes come as pairs of getters, a config list and a currency list. The same
     * pattern holds below for Paypass, Quickpass, Amex, Discover, Jspeedy and Vccs.
     */
    fun getPaywaveConfig(): List<PaywaveConfigRecord>
    fun getPaywaveCurrency(): List<PaywaveCurrencyRecord>
    fun getPaypassConfig(): List<PaypassConfigRecord>
    fun getPaypassCurrency(): List<PaypassCurrencyRecord>
    fun getQuickpassConfig(): List<QuickpassConfigRecord>
    fun getQuickpassCurrency(): List<QuickpassCurrencyRecord>
    fun getSupportedAidsConfig(): List<SupportedAidsConfigRecord>
    fun getCapkConfig(): List<CapkConfigRecord>
    fun getAmexContactlessConfig(): List<AmexContactlessConfigRecord>
    fun getAmexCurrency(): List<AmexCurrencyRecord>
    fun getDiscoverConfig(): List<DiscoverConfigRecord>
    fun getDiscoverCurrency(): List<DiscoverCurrencyRecord>
    fun getJspeedyConfig(): List<JspeedyConfigRecord>
    fun getJspeedyCurrency(): List<JspeedyCurrencyRecord>
    fun getVccsConfig(): List<VccsConfigRecord>
    fun getVccsCurrency(): List<VccsCurrencyRecord>
    fun getCardConfig(): List<CardConfigRecord>
    fun getCardBinRanges(): List<CardBinRangesRecord>
    fun getCurrencyConfig(): List<CurrencyConfigRecord>
    fun getEmvAidConfig(): List<EmvAidConfigRecord>
    fun getEmvAidCurrency(): List<EmvAidCurrencyRecord>
    /**
     * The return type is non-nullable and not a list, so every implementation must return a record
     * here.
     */
    fun getEmvGlobalConfig(): EmvGlobalConfigRecord
    fun getHotCard(): List<HotCardRecord>
    fun getIssuerConfig(): List<IssuerConfigRecord>
    fun getLinksConfig(): List<LinksConfigRecord>
    fun getCommsLinks(): List<CommsLinksRecord>
    fun getCommsConfig(): List<CommsConfigRecord>
    /**
     * Returns one non-null record, while getAllMerchantConfig returns the whole list. This
     * interface does not say which row of that list the single record corresponds to.
     */
    fun getMerchantConfig(): MerchantConfigRecord
    fun getAllMerchantConfig(): List<MerchantConfigRecord>
    fun getLogo(): List<LogoRecord>
    fun getOperation(): List<OperationRecord>
    fun getHostCurrency(): List<HostCurrencyRecord>
    fun getHostConfig(): List<HostConfigRecord>
    fun getCardHost(): List<CardHostRecord>
    /**
     * Returns this package's Iso8583HostConfigRecord rows, which updateMerchantOperationConfig
     * reads. Do not confuse it with getHostConfigIso8583 below, which returns the
     * HostConfigIso8583 type from the host termapp package.
     */
    fun getIso8583HostConfig(): List<Iso8583HostConfigRecord>
    fun getHostConfigIso8583(): List<HostConfigIso8583>
    /**
     * Each row links a host to an operation. updateMerchantOperationConfig matches hostIndex
     * against Iso8583HostConfigRecord.index and operationIndex against OperationRecord.index.
     */
    fun getHostOperation(): List<HostOperationRecord>
    fun getTransactionConfig(): List<TransactionConfigRecord>
    fun getServiceTransaction(): List<ServiceTransactionRecord>
    fun getServiceConfig(): List<ServiceConfigRecord>
    fun getSupportedServiceConfig(): List<SupportedServiceConfigRecord>
    fun getAidPriorityConfig(): List<AidPriorityConfigRecord>
    fun getSelectedMerchantConfig(): SelectedMerchantConfigRecord
    fun getPinKeyConfig(): List<PinKeyConfigRecord>
    fun getKeyManagementConfig(): KeyManagementConfigRecord
    /**
     * The return type is MerchantOperationConfig, which differs from the
     * MerchantOperationConfigValue built by updateMerchantOperationConfig. Nothing in this
     * interface connects the two.
     */
    fun getMerchantOperationConfig(): MerchantOperationConfig
    fun getTleConfig(): List<TleConfigRecord>
    fun getSecurityConfig(): SecurityConfigRecord
    /**
     * From here on, each getter returns a single config object rather than a list of records.
     */
    fun getPurchaseWithCashBackConfig(): PurchaseWithCashBackConfig
    fun getOriginalTransactionValidationConfig(): OriginalTransactionValidationConfig
    fun getPANMaskingDisplayConfig(): PANMaskingDisplayConfig
    fun getPreAuthClearPolicyConfig(): PreAuthClearPolicyConfig
    fun getGratuityConfig(): GratuityConfig

    /**
     * Most of these types come from com.alnolix.seafworkflow.config. The exceptions are
     * TerminalConfigRecord, which is a record, and the card capture, tip adjustment and password
     * entry configs, which come from com.alnolix.config.
     */
    fun getCardDetectionConfig(): CardDetectionConfig
    fun getTerminalConfig(): TerminalConfigRecord
    fun getCardCaptureStepConfig(): CardCaptureStepConfig
    fun getAmountEntryStepConfig(): AmountEntryStepConfig
    fun getTipAdjustmentStepConfig(): TipAdjustmentStepConfig
    fun getEcrDeliverConfig(): EcrDeliverConfig
    fun getTransactionValidationConfig(): TransactionValidationConfig
    fun getHostTransactionPreparationConfig(): HostTransactionPreparationConfig
    fun getCardHolderVerificationConfig(): CardHolderVerificationConfig
    fun getAutoSettlementConfig(): AutoSettlementConfig
    fun getPasswordEntryStepConfig(): PasswordEntryStepConfig
    fun getPrintingConfiguration(): PrintingConfiguration

    /**
     * All three return types in this group come from com.alnolix.config.
     */
    fun getTerminalSecurityConfig(): TerminalSecurityConfig
    fun getSelectApplicationConfig(): SelectApplicationConfig
    fun getStartTransactionConfig(): StartTransactionConfig

}
