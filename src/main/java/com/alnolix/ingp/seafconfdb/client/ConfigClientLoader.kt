/*
 * Gives callers one entry point for reading every kind of stored terminal configuration through a
 * single Android ContentResolver. Each public method builds a new loader of the matching type
 * around the shared resolver, calls that loader's fetch method and hands back the result. Data
 * flows from resolver to loader to record type to caller, with nothing kept in between. Methods
 * with a singular record type take only the first element via firstOrNull, so they return null
 * when the loader yields nothing. The rest return the loader's whole list untouched, and no call
 * depends on another having run first.
 */
package com.alnolix.ingp.seafconfdb.client

import android.content.ContentResolver

import com.alnolix.ingp.seafconfdb.client.loader.AidPriorityConfigLoader
import com.alnolix.ingp.seafconfdb.client.loader.AmexContactlessConfigLoader
import com.alnolix.ingp.seafconfdb.client.loader.AmexCurrencyLoader
import com.alnolix.ingp.seafconfdb.client.loader.ApplicationLoader
import com.alnolix.ingp.seafconfdb.client.loader.BinRangesApplicationLoader
import com.alnolix.ingp.seafconfdb.client.loader.BinRangesConfigLoader
import com.alnolix.ingp.seafconfdb.client.loader.CapkConfigLoader
import com.alnolix.ingp.seafconfdb.client.loader.CardBinRangesLoader
import com.alnolix.ingp.seafconfdb.client.loader.CardConfigLoader
import com.alnolix.ingp.seafconfdb.client.loader.CardHostLoader
import com.alnolix.ingp.seafconfdb.client.loader.CommsConfigLoader
import com.alnolix.ingp.seafconfdb.client.loader.CommsLinksLoader
import com.alnolix.ingp.seafconfdb.client.loader.CurrencyConfigLoader
import com.alnolix.ingp.seafconfdb.client.loader.DiscoverConfigLoader
import com.alnolix.ingp.seafconfdb.client.loader.DiscoverCurrencyLoader
import com.alnolix.ingp.seafconfdb.client.loader.EmvAidConfigLoader
import com.alnolix.ingp.seafconfdb.client.loader.EmvAidCurrencyLoader
import com.alnolix.ingp.seafconfdb.client.loader.EmvGlobalConfigLoader
import com.alnolix.ingp.seafconfdb.client.loader.HostConfigLoader
import com.alnolix.ingp.seafconfdb.client.loader.HostCurrencyLoader
import com.alnolix.ingp.seafconfdb.client.loader.HostOperationLoader
import com.alnolix.ingp.seafconfdb.client.loader.HotCardLoader
import com.alnolix.ingp.seafconfdb.client.loader.Iso8583HostConfigLoader
import com.alnolix.ingp.seafconfdb.client.loader.IssuerConfigLoader
import com.alnolix.ingp.seafconfdb.client.loader.JspeedyConfigLoader
import com.alnolix.ingp.seafconfdb.client.loader.JspeedyCurrencyLoader
import com.alnolix.ingp.seafconfdb.client.loader.KeyManagementConfigLoader
import com.alnolix.ingp.seafconfdb.client.loader.LinksConfigLoader
import com.alnolix.ingp.seafconfdb.client.loader.LogoLoader
import com.alnolix.ingp.seafconfdb.client.loader.MerchantConfigLoader
import com.alnolix.ingp.seafconfdb.client.loader.OperationLoader
import com.alnolix.ingp.seafconfdb.client.loader.PaypassConfigLoader
import com.alnolix.ingp.seafconfdb.client.loader.PaypassCurrencyLoader
import com.alnolix.ingp.seafconfdb.client.loader.PaywaveConfigLoader
import com.alnolix.ingp.seafconfdb.client.loader.PaywaveCurrencyLoader
import com.alnolix.ingp.seafconfdb.client.loader.PinKeyConfigLoader
import com.alnolix.ingp.seafconfdb.client.loader.QuickpassConfigLoader
import com.alnolix.ingp.seafconfdb.client.loader.QuickpassCurrencyLoader
import com.alnolix.ingp.seafconfdb.client.loader.SecurityConfigLoader
import com.alnolix.ingp.seafconfdb.client.loader.SelectedMerchantConfigLoader
import com.alnolix.ingp.seafconfdb.client.loader.ServiceConfigLoader
import com.alnolix.ingp.seafconfdb.client.loader.ServiceTransactionLoader
import com.alnolix.ingp.seafconfdb.client.loader.SupportedAidsConfigLoader
import com.alnolix.ingp.seafconfdb.client.loader.SupportedServiceConfigLoader
import com.alnolix.ingp.seafconfdb.client.loader.TerminalConfigLoader
import com.alnolix.ingp.seafconfdb.client.loader.TleConfigLoader
import com.alnolix.ingp.seafconfdb.client.loader.TransactionConfigLoader
import com.alnolix.ingp.seafconfdb.client.loader.VccsConfigLoader
import com.alnolix.ingp.seafconfdb.client.loader.VccsCurrencyLoader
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

/**
 * Holds only the resolver and caches nothing, so two calls to the same getter run two separate
 * loads. They may return different data if the underlying store changed in between. Callers that
 * need a consistent snapshot across several tables should read each one once and keep the returned
 * objects.
 */
class ConfigClientLoader(
    val contentResolver: ContentResolver
) {
    /**
     * Returns the first record from the loader, or null when it yields none. If the store holds
     * several rows, only the one the loader puts first is seen. A result of three records gives
     * back the first and ignores the other two, and an empty result gives null, so callers must
     * handle the missing case rather than assume a default.
     */
    fun getSelectedMerchantConfig(): SelectedMerchantConfigRecord? = SelectedMerchantConfigLoader(contentResolver).getSelectedMerchantConfig().firstOrNull()

    /**
     * List getters such as this one pass the loader's list straight through. An empty store
     * therefore comes back as whatever the loader returns rather than null, and ordering is
     * whatever the loader produces.
     */
    fun getServiceConfigs(): List<ServiceConfigRecord> = ServiceConfigLoader(contentResolver).getServiceConfig()

    fun getTransactionConfigs(): List<TransactionConfigRecord> = TransactionConfigLoader(contentResolver).getTransactionConfig()

    fun getIso8583HostConfigs(): List<Iso8583HostConfigRecord> = Iso8583HostConfigLoader(contentResolver).getIso8583HostConfig()

    fun getTleConfigs(): List<TleConfigRecord> = TleConfigLoader(contentResolver).getTleConfig()

    fun getCommsConfigs(): List<CommsConfigRecord> = CommsConfigLoader(contentResolver).getCommsConfig()

    fun getLinksConfigs(): List<LinksConfigRecord> = LinksConfigLoader(contentResolver).getLinksConfig()

    fun getOperations(): List<OperationRecord> = OperationLoader(contentResolver).getOperation()

    fun getApplications(): List<ApplicationRecord> = ApplicationLoader(contentResolver).getApplication()

    /**
     * Despite the singular name, this returns the full list from the loader rather than applying
     * firstOrNull like the single-record getters below.
     */
    fun getLogo(): List<LogoRecord> = LogoLoader(contentResolver).getLogo()

    fun getServiceTransactions(): List<ServiceTransactionRecord> = ServiceTransactionLoader(contentResolver).getServiceTransaction()

    fun getHostOperations(): List<HostOperationRecord> = HostOperationLoader(contentResolver).getHostOperation()

    /**
     * The doubled final letter here, as in getCardBinRangess, is part of the public method name as
     * written, so any rename has to change every caller as well.
     */
    fun getCommsLinkss(): List<CommsLinksRecord> = CommsLinksLoader(contentResolver).getCommsLinks()

    /**
     * Follows the same first-or-null rule as the selected merchant getter. It reads through
     * MerchantConfigLoader, a separate loader from SelectedMerchantConfigLoader, and nothing here
     * links the two results.
     */
    fun getMerchantConfig(): MerchantConfigRecord? = MerchantConfigLoader(contentResolver).getMerchantConfig().firstOrNull()

    /**
     * Terminal, EMV global, security and key management settings are each read as at most one
     * record, following the firstOrNull pattern, so any extra rows are dropped without notice.
     */
    fun getTerminalConfig(): TerminalConfigRecord? = TerminalConfigLoader(contentResolver).getTerminalConfig().firstOrNull()

    fun getEmvGlobalConfig(): EmvGlobalConfigRecord? = EmvGlobalConfigLoader(contentResolver).getEmvGlobalConfig().firstOrNull()

    fun getSecurityConfig(): SecurityConfigRecord? = SecurityConfigLoader(contentResolver).getSecurityConfig().firstOrNull()

    fun getKeyManagementConfig(): KeyManagementConfigRecord? = KeyManagementConfigLoader(contentResolver).getKeyManagementConfig().firstOrNull()

    /**
     * From here on the getters return lists again. None of them filter by the merchant or terminal
     * records above, so any matching between tables is left to the caller.
     */
    fun getSupportedServiceConfigs(): List<SupportedServiceConfigRecord> = SupportedServiceConfigLoader(contentResolver).getSupportedServiceConfig()

    fun getCurrencyConfigs(): List<CurrencyConfigRecord> = CurrencyConfigLoader(contentResolver).getCurrencyConfig()

    fun getCardConfigs(): List<CardConfigRecord> = CardConfigLoader(contentResolver).getCardConfig()

    fun getSupportedAidsConfigs(): List<SupportedAidsConfigRecord> = SupportedAidsConfigLoader(contentResolver).getSupportedAidsConfig()

    fun getBinRangesConfigs(): List<BinRangesConfigRecord> = BinRangesConfigLoader(contentResolver).getBinRangesConfig()

    /**
     * Returned as a plain list with no searching done here, so any lookup against a given card has
     * to be done by the caller.
     */
    fun getHotCards(): List<HotCardRecord> = HotCardLoader(contentResolver).getHotCard()

    fun getHostConfigs(): List<HostConfigRecord> = HostConfigLoader(contentResolver).getHostConfig()

    fun getAidPriorityConfigs(): List<AidPriorityConfigRecord> = AidPriorityConfigLoader(contentResolver).getAidPriorityConfig()

    fun getIssuerConfigs(): List<IssuerConfigRecord> = IssuerConfigLoader(contentResolver).getIssuerConfig()

    /**
     * EMV AID entries and the CAPK list below come from separate loaders and are not matched
     * against each other here.
     */
    fun getEmvAidConfigs(): List<EmvAidConfigRecord> = EmvAidConfigLoader(contentResolver).getEmvAidConfig()

    fun getCapkConfigs(): List<CapkConfigRecord> = CapkConfigLoader(contentResolver).getCapkConfig()

    /**
     * Each scheme config list, from this one through the Amex contactless getter, has its own
     * loader and record type. Adding another means adding its two imports and a getter of the same
     * one-line shape.
     */
    fun getPaywaveConfigs(): List<PaywaveConfigRecord> = PaywaveConfigLoader(contentResolver).getPaywaveConfig()

    fun getPaypassConfigs(): List<PaypassConfigRecord> = PaypassConfigLoader(contentResolver).getPaypassConfig()

    fun getQuickpassConfigs(): List<QuickpassConfigRecord> = QuickpassConfigLoader(contentResolver).getQuickpassConfig()

    fun getJspeedyConfigs(): List<JspeedyConfigRecord> = JspeedyConfigLoader(contentResolver).getJspeedyConfig()

    fun getVccsConfigs(): List<VccsConfigRecord> = VccsConfigLoader(contentResolver).getVccsConfig()

    fun getDiscoverConfigs(): List<DiscoverConfigRecord> = DiscoverConfigLoader(contentResolver).getDiscoverConfig()

    fun getAmexContactlessConfigs(): List<AmexContactlessConfigRecord> = AmexContactlessConfigLoader(contentResolver).getAmexContactlessConfig()

    /**
     * Returned as the loader's list, with no decoding or checking of the entries done in this
     * class.
     */
    fun getPinKeyConfigs(): List<PinKeyConfigRecord> = PinKeyConfigLoader(contentResolver).getPinKeyConfig()

    /**
     * These three getters return their loaders' lists unchanged. No join against the card, host or
     * BIN range lists above is done here.
     */
    fun getCardHosts(): List<CardHostRecord> = CardHostLoader(contentResolver).getCardHost()

    fun getCardBinRangess(): List<CardBinRangesRecord> = CardBinRangesLoader(contentResolver).getCardBinRanges()

    fun getBinRangesApplications(): List<BinRangesApplicationRecord> = BinRangesApplicationLoader(contentResolver).getBinRangesApplication()

    /**
     * Currency lists for hosts, EMV AIDs and each scheme are loaded apart from their matching
     * config lists. Pairing, for example, getPaywaveConfigs with getPaywaveCurrencys is therefore
     * the caller's job.
     */
    fun getHostCurrencys(): List<HostCurrencyRecord> = HostCurrencyLoader(contentResolver).getHostCurrency()

    fun getEmvAidCurrencys(): List<EmvAidCurrencyRecord> = EmvAidCurrencyLoader(contentResolver).getEmvAidCurrency()

    fun getPaywaveCurrencys(): List<PaywaveCurrencyRecord> = PaywaveCurrencyLoader(contentResolver).getPaywaveCurrency()

    fun getPaypassCurrencys(): List<PaypassCurrencyRecord> = PaypassCurrencyLoader(contentResolver).getPaypassCurrency()

    fun getQuickpassCurrencys(): List<QuickpassCurrencyRecord> = QuickpassCurrencyLoader(contentResolver).getQuickpassCurrency()

    fun getJspeedyCurrencys(): List<JspeedyCurrencyRecord> = JspeedyCurrencyLoader(contentResolver).getJspeedyCurrency()

    fun getVccsCurrencys(): List<VccsCurrencyRecord> = VccsCurrencyLoader(contentResolver).getVccsCurrency()

    fun getDiscoverCurrencys(): List<DiscoverCurrencyRecord> = DiscoverCurrencyLoader(contentResolver).getDiscoverCurrency()

    /**
     * The last getter follows the same pattern: it creates a new AmexCurrencyLoader on every call
     * and returns its list unchanged.
     */
    fun getAmexCurrencys(): List<AmexCurrencyRecord> = AmexCurrencyLoader(contentResolver).getAmexCurrency()
}
