/*
 * Bundles the entity types from the room.entity package into one immutable value, so a whole set
 * of configuration records, or any subset of them, can be passed around as one object. The class
 * holds no logic of its own. Every part is a constructor property that defaults to null. Code that
 * builds an instance names only the groups it has, and code that reads one must check each
 * property for null before use.
 */
package com.alnolix.ingp.seafconfdb

import com.alnolix.ingp.seafconfdb.room.entity.AidPriorityConfigEntity
import com.alnolix.ingp.seafconfdb.room.entity.AmexContactlessConfigEntity
import com.alnolix.ingp.seafconfdb.room.entity.AmexCurrencyEntity
import com.alnolix.ingp.seafconfdb.room.entity.ApplicationEntity
import com.alnolix.ingp.seafconfdb.room.entity.BinRangesApplicationEntity
import com.alnolix.ingp.seafconfdb.room.entity.BinRangesConfigEntity
import com.alnolix.ingp.seafconfdb.room.entity.CapkConfigEntity
import com.alnolix.ingp.seafconfdb.room.entity.CardBinRangesEntity
import com.alnolix.ingp.seafconfdb.room.entity.CardConfigEntity
import com.alnolix.ingp.seafconfdb.room.entity.CardHostEntity
import com.alnolix.ingp.seafconfdb.room.entity.CommsConfigEntity
import com.alnolix.ingp.seafconfdb.room.entity.CommsLinksEntity
import com.alnolix.ingp.seafconfdb.room.entity.CurrencyConfigEntity
import com.alnolix.ingp.seafconfdb.room.entity.DiscoverConfigEntity
import com.alnolix.ingp.seafconfdb.room.entity.DiscoverCurrencyEntity
import com.alnolix.ingp.seafconfdb.room.entity.EmvAidConfigEntity
import com.alnolix.ingp.seafconfdb.room.entity.EmvAidCurrencyEntity
import com.alnolix.ingp.seafconfdb.room.entity.EmvGlobalConfigEntity
import com.alnolix.ingp.seafconfdb.room.entity.HostConfigEntity
import com.alnolix.ingp.seafconfdb.room.entity.HostCurrencyEntity
import com.alnolix.ingp.seafconfdb.room.entity.HostOperationEntity
import com.alnolix.ingp.seafconfdb.room.entity.HotCardEntity
import com.alnolix.ingp.seafconfdb.room.entity.Iso8583HostConfigEntity
import com.alnolix.ingp.seafconfdb.room.entity.IssuerConfigEntity
import com.alnolix.ingp.seafconfdb.room.entity.JspeedyConfigEntity
import com.alnolix.ingp.seafconfdb.room.entity.JspeedyCurrencyEntity
import com.alnolix.ingp.seafconfdb.room.entity.KeyManagementConfigEntity
import com.alnolix.ingp.seafconfdb.room.entity.LinksConfigEntity
import com.alnolix.ingp.seafconfdb.room.entity.LogoEntity
import com.alnolix.ingp.seafconfdb.room.entity.MerchantConfigEntity
import com.alnolix.ingp.seafconfdb.room.entity.OperationEntity
import com.alnolix.ingp.seafconfdb.room.entity.PaypassConfigEntity
import com.alnolix.ingp.seafconfdb.room.entity.PaypassCurrencyEntity
import com.alnolix.ingp.seafconfdb.room.entity.PaywaveConfigEntity
import com.alnolix.ingp.seafconfdb.room.entity.PaywaveCurrencyEntity
import com.alnolix.ingp.seafconfdb.room.entity.PinKeyConfigEntity
import com.alnolix.ingp.seafconfdb.room.entity.QuickpassConfigEntity
import com.alnolix.ingp.seafconfdb.room.entity.QuickpassCurrencyEntity
import com.alnolix.ingp.seafconfdb.room.entity.SecurityConfigEntity
import com.alnolix.ingp.seafconfdb.room.entity.SelectedMerchantConfigEntity
import com.alnolix.ingp.seafconfdb.room.entity.ServiceConfigEntity
import com.alnolix.ingp.seafconfdb.room.entity.ServiceTransactionEntity
import com.alnolix.ingp.seafconfdb.room.entity.SupportedAidsConfigEntity
import com.alnolix.ingp.seafconfdb.room.entity.SupportedServiceConfigEntity
import com.alnolix.ingp.seafconfdb.room.entity.TerminalConfigEntity
import com.alnolix.ingp.seafconfdb.room.entity.TleConfigEntity
import com.alnolix.ingp.seafconfdb.room.entity.TransactionConfigEntity
import com.alnolix.ingp.seafconfdb.room.entity.VccsConfigEntity
import com.alnolix.ingp.seafconfdb.room.entity.VccsCurrencyEntity

/**
 * Six properties hold a single entity: selectedMerchantConfig, merchantConfig, terminalConfig,
 * emvGlobalConfig, securityConfig and keyManagementConfig. Every other property holds a list.
 * Because each defaults to null, ConfigEntities(hotCard = cards) is valid and leaves all other
 * groups null. A null list and an empty list are different values here, so readers can tell a
 * group that was never supplied from one supplied with no rows. As a data class, it gets equals,
 * hashCode, toString, copy and componentN from every property listed. Two instances are equal only
 * when each pair of properties is equal, and copy(terminalConfig = t) replaces just that one
 * group.
 */
data class ConfigEntities(
    val selectedMerchantConfig: SelectedMerchantConfigEntity? = null,
    val serviceConfig: List<ServiceConfigEntity>? = null,
    val transactionConfig: List<TransactionConfigEntity>? = null,
    val iso8583HostConfig: List<Iso8583HostConfigEntity>? = null,
    val tleConfig: List<TleConfigEntity>? = null,
    val commsConfig: List<CommsConfigEntity>? = null,
    val linksConfig: List<LinksConfigEntity>? = null,
    val operation: List<OperationEntity>? = null,
    val application: List<ApplicationEntity>? = null,
    val logo:List<LogoEntity>? = null,
    val serviceTransaction: List<ServiceTransactionEntity>? = null,
    val hostOperation: List<HostOperationEntity>? = null,
    val commsLinks: List<CommsLinksEntity>? = null,
    val merchantConfig: MerchantConfigEntity? = null,
    val terminalConfig: TerminalConfigEntity? = null,
    val emvGlobalConfig: EmvGlobalConfigEntity? = null,
    val securityConfig: SecurityConfigEntity? = null,
    val keyManagementConfig: KeyManagementConfigEntity? = null,
    val supportedServiceConfig: List<SupportedServiceConfigEntity>? = null,
    val currencyConfig:List<CurrencyConfigEntity>? = null,
    val cardConfig:List<CardConfigEntity>? = null,
    val supportedAidsConfig: List<SupportedAidsConfigEntity>? = null,
    val binRangesConfig: List<BinRangesConfigEntity>? = null,
    val hotCard: List<HotCardEntity>? = null,
    val hostConfig: List<HostConfigEntity>? = null,
    val aidPriorityConfig: List<AidPriorityConfigEntity>? = null,
    val issuerConfig: List<IssuerConfigEntity>? = null,
    val emvAidConfig: List<EmvAidConfigEntity>? = null,
    val capkConfig: List<CapkConfigEntity>? = null,
    val paywaveConfig: List<PaywaveConfigEntity>? = null,
    val paypassConfig: List<PaypassConfigEntity>? = null,
    val quickpassConfig: List<QuickpassConfigEntity>? = null,
    val jspeedyConfig: List<JspeedyConfigEntity>? = null,
    val vccsConfig: List<VccsConfigEntity>? = null,
    val discoverConfig: List<DiscoverConfigEntity>? = null,
    val amexContactlessConfig: List<AmexContactlessConfigEntity>? = null,
    val pinKeyConfig: List<PinKeyConfigEntity>? = null,
    val cardHost:List<CardHostEntity>? = null,
    val cardBinRanges :List<CardBinRangesEntity>? = null,
    val binRangesApplication:List<BinRangesApplicationEntity>?=null,
    val hostCurrency :List<HostCurrencyEntity>? = null,
    val emvAidCurrency: List<EmvAidCurrencyEntity>?=null,
    val paywaveCurrency:List<PaywaveCurrencyEntity>?=null,
    val paypassCurrency:List<PaypassCurrencyEntity>?=null,
    val quickpassCurrency: List<QuickpassCurrencyEntity>?=null,
    val jspeedyCurrency:List<JspeedyCurrencyEntity>? = null,
    val vccsCurrency:List<VccsCurrencyEntity>?=null,
    val discoverCurrency:List<DiscoverCurrencyEntity>?=null,
    val amexCurrency:List<AmexCurrencyEntity>?=null,
)
