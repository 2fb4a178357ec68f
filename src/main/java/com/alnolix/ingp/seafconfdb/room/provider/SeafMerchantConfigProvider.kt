/*
 * Keeps one merchant's payment-terminal configuration in the Room database and reads it back.
 * updateConfig parses an XML file through SeafMerchantConfigXmlLoader and replaces the stored
 * tables section by section, and the getters read the rows back. Each section follows the same
 * pattern: a DAO taken from ConfigDatabase, a delete-then-insert step in updateConfig, a getter
 * that returns records for the merchantId property, and a Cursor variant that takes an explicit
 * id. The getters share only the merchantId property, which updateConfig neither reads nor
 * changes; it takes its id from the parsed XML instead. Single-row getters call first(), so they
 * expect a row for that merchant to be stored before they run.
 */
package com.alnolix.ingp.seafconfdb.room.provider

import android.database.Cursor

import com.alnolix.ingp.seafconfdb.ResultCode
import com.alnolix.ingp.seafconfdb.record.AidPriorityConfigRecord
import com.alnolix.ingp.seafconfdb.record.AmexContactlessConfigRecord
import com.alnolix.ingp.seafconfdb.record.AmexCurrencyRecord
import com.alnolix.ingp.seafconfdb.record.BinRangesApplicationRecord
import com.alnolix.ingp.seafconfdb.record.BinRangesConfigRecord
import com.alnolix.ingp.seafconfdb.record.CapkConfigRecord
import com.alnolix.ingp.seafconfdb.record.CardBinRangesRecord
import com.alnolix.ingp.seafconfdb.record.CardConfigRecord
import com.alnolix.ingp.seafconfdb.record.CardHostRecord
import com.alnolix.ingp.seafconfdb.record.CurrencyConfigRecord
import com.alnolix.ingp.seafconfdb.record.DiscoverConfigRecord
import com.alnolix.ingp.seafconfdb.record.DiscoverCurrencyRecord
import com.alnolix.ingp.seafconfdb.record.EmvAidConfigRecord
import com.alnolix.ingp.seafconfdb.record.EmvAidCurrencyRecord
import com.alnolix.ingp.seafconfdb.record.EmvGlobalConfigRecord
import com.alnolix.ingp.seafconfdb.record.HostConfigRecord
import com.alnolix.ingp.seafconfdb.record.HostCurrencyRecord
import com.alnolix.ingp.seafconfdb.record.HotCardRecord
import com.alnolix.ingp.seafconfdb.record.IssuerConfigRecord
import com.alnolix.ingp.seafconfdb.record.JspeedyConfigRecord
import com.alnolix.ingp.seafconfdb.record.JspeedyCurrencyRecord
import com.alnolix.ingp.seafconfdb.record.KeyManagementConfigRecord
import com.alnolix.ingp.seafconfdb.record.MerchantConfigRecord
import com.alnolix.ingp.seafconfdb.record.PaypassConfigRecord
import com.alnolix.ingp.seafconfdb.record.PaypassCurrencyRecord
import com.alnolix.ingp.seafconfdb.record.PaywaveConfigRecord
import com.alnolix.ingp.seafconfdb.record.PaywaveCurrencyRecord
import com.alnolix.ingp.seafconfdb.record.PinKeyConfigRecord
import com.alnolix.ingp.seafconfdb.record.QuickpassConfigRecord
import com.alnolix.ingp.seafconfdb.record.QuickpassCurrencyRecord
import com.alnolix.ingp.seafconfdb.record.SecurityConfigRecord
import com.alnolix.ingp.seafconfdb.record.SupportedAidsConfigRecord
import com.alnolix.ingp.seafconfdb.record.SupportedServiceConfigRecord
import com.alnolix.ingp.seafconfdb.record.TerminalConfigRecord
import com.alnolix.ingp.seafconfdb.record.VccsConfigRecord
import com.alnolix.ingp.seafconfdb.record.VccsCurrencyRecord
import com.alnolix.ingp.seafconfdb.room.ConfigDatabase
import com.alnolix.ingp.seafconfdb.room.loader.SeafMerchantConfigXmlLoader

import java.io.File

/**
 * Built from one ConfigDatabase and a starting merchant id. Because it is internal, only code in
 * the same module can create it.
 */
internal class SeafMerchantConfigProvider(roomDb : ConfigDatabase, merchantId: Long) {
    /**
     * The merchant whose rows the parameterless getters read. It is a var, so callers can point
     * the same provider at another merchant without rebuilding the DAO fields. The Cursor getters
     * ignore it and use their own argument.
     */
    var merchantId: Long = merchantId
    // DAOs
    private val merchantConfigDao = roomDb.merchantConfigDao
    /**
     * Each DAO is fetched from the database once, at construction, and kept for the provider's
     * lifetime. Each one pairs with one section of the parsed config, one record type and one
     * getter pair below.
     */
    private val supportedServiceConfigDao = roomDb.supportedServiceConfigDao
    private val terminalConfigDao = roomDb.terminalConfigDao
    private val currencyConfigDao = roomDb.currencyConfigDao
    private val cardConfigDao = roomDb.cardConfigDao
    private val supportedAidsConfigDao = roomDb.supportedAidsConfigDao
    private val binRangesConfigDao = roomDb.binRangesConfigDao
    private val hotCardDao = roomDb.hotCardDao
    private val hostConfigDao = roomDb.hostConfigDao
    private val aidPriorityConfigDao = roomDb.aidPriorityConfigDao
    private val issuerConfigDao = roomDb.issuerConfigDao
    private val emvGlobalConfigDao = roomDb.emvGlobalConfigDao
    private val emvAidConfigDao = roomDb.emvAidConfigDao
    private val capkConfigDao = roomDb.capkConfigDao
    private val paywaveConfigDao = roomDb.paywaveConfigDao
    private val paypassConfigDao = roomDb.paypassConfigDao
    private val quickpassConfigDao = roomDb.quickpassConfigDao
    private val jspeedyConfigDao = roomDb.jspeedyConfigDao
    private val vccsConfigDao = roomDb.vccsConfigDao
    private val discoverConfigDao = roomDb.discoverConfigDao
    private val amexContactlessConfigDao = roomDb.amexContactlessConfigDao
    private val securityConfigDao = roomDb.securityConfigDao
    private val pinKeyConfigDao = roomDb.pinKeyConfigDao
    private val keyManagementConfigDao = roomDb.keyManagementConfigDao
    private val cardHostDao = roomDb.cardHostDao
    private val cardBinRangesDao = roomDb.cardBinRangesDao
    private val binRangesApplicationDao = roomDb.binRangesApplicationDao
    private val hostCurrencyDao = roomDb.hostCurrencyDao
    private val emvAidCurrencyDao = roomDb.emvAidCurrencyDao
    private val paywaveCurrencyDao = roomDb.paywaveCurrencyDao
    private val paypassCurrencyDao = roomDb.paypassCurrencyDao
    private val quickpassCurrencyDao = roomDb.quickpassCurrencyDao
    private val jspeedyCurrencyDao = roomDb.jspeedyCurrencyDao
    private val vccsCurrencyDao =  roomDb.vccsCurrencyDao
    private val discoverCurrencyDao =  roomDb.discoverCurrencyDao
    private val amexCurrencyDao = roomDb.amexCurrencyDao


    /**
     * Replaces the stored configuration with what the XML file holds. It returns OK, or FAILED
     * before any write when the file gives no merchant id. For each section the parsed config
     * carries (non-null), every stored row for the merchant is deleted and the new record or
     * records are inserted, so the table ends up matching the file. A null section is skipped and
     * its old rows stay. Exceptions from the loader or the DAOs are not caught here and reach the
     * caller, and any sections already written by then stay written.
     */
    suspend fun updateConfig(file: File): ResultCode {
        // Check the input XML
        val xmlLoader = SeafMerchantConfigXmlLoader()
        // The loader returns one object with a nullable field per section. Nothing in it is
        // compared with what the database already holds before the writes below.
        val newConfig = xmlLoader.loadConfigEntities(file)
        // This local merchantId shadows the property of the same name, so every delete below
        // targets the merchant named in the file, not the one the provider was built for. A
        // missing merchantConfig element or a null id inside it returns FAILED with the database
        // untouched. Example: a file for merchant 7 read by a provider built for merchant 3
        // rewrites merchant 7's rows and leaves the property at 3.
        val merchantId = newConfig.merchantConfig?.merchantId ?: return ResultCode.FAILED

        // MerchantConfig
        newConfig.merchantConfig?.let {
            // Single-record section: the old row is deleted by id before the insert, so running
            // the same file twice leaves one row, not two. For this section the inserted record's
            // id and the delete key are the same value, both taken from the line above.
            merchantConfigDao.deleteMerchantConfig(merchantId)
            merchantConfigDao.insertMerchantConfig(it)
        }

        // TerminalConfig
        newConfig.terminalConfig?.let {
            // For this section and the next three single-record ones, the inserted record carries
            // whatever merchant id the loader gave it. Only the delete is keyed by the id from
            // merchantConfig.
            terminalConfigDao.deleteTerminalConfig(merchantId)
            terminalConfigDao.insertTerminalConfig(it)
        }

        // EmvGlobalConfig
        newConfig.emvGlobalConfig?.let {
            emvGlobalConfigDao.deleteEmvGlobalConfig(merchantId)
            emvGlobalConfigDao.insertEmvGlobalConfig(it)
        }

        // SecurityConfig
        newConfig.securityConfig?.let {
            securityConfigDao.deleteSecurityConfig(merchantId)
            securityConfigDao.insertSecurityConfig(it)
        }

        // KeyManagementConfig
        newConfig.keyManagementConfig?.let {
            keyManagementConfigDao.deleteKeyManagementConfig(merchantId)
            keyManagementConfigDao.insertKeyManagementConfig(it)
        }

        // SupportedServiceConfig
        newConfig.supportedServiceConfig?.let {
            // List section: the delete runs even when the parsed list is empty, so an empty list
            // clears the merchant's rows while a null list keeps them. Items are inserted one at a
            // time in list order. A duplicate within the list reaches the DAO as two separate
            // inserts, and the outcome depends on the DAO's conflict rule.
            supportedServiceConfigDao.deleteSupportedServiceConfig(merchantId)
            it.forEach { item ->
                supportedServiceConfigDao.insertSupportedServiceConfig(item)
            }
        }

        // CurrencyConfig
        newConfig.currencyConfig?.let {
            currencyConfigDao.deleteCurrencyConfig(merchantId)
            it.forEach { item ->
                currencyConfigDao.insertCurrencyConfig(item)
            }
        }

        // CardConfig
        newConfig.cardConfig?.let {
            cardConfigDao.deleteCardConfig(merchantId)
            it.forEach { item ->
                cardConfigDao.insertCardConfig(item)
            }
        }

        // SupportedAidsConfig
        newConfig.supportedAidsConfig?.let {
            supportedAidsConfigDao.deleteSupportedAidsConfig(merchantId)
            it.forEach { item ->
                supportedAidsConfigDao.insertSupportedAidsConfig(item)
            }
        }

        // BinRangesConfig
        newConfig.binRangesConfig?.let {
            binRangesConfigDao.deleteBinRangesConfig(merchantId)
            it.forEach { item ->
                binRangesConfigDao.insertBinRangesConfig(item)
            }
        }

        // HotCard
        newConfig.hotCard?.let {
            // Same replace pattern as the other list sections. Example: with three hot cards
            // stored and a file listing two, exactly those two remain afterwards.
            hotCardDao.deleteHotCard(merchantId)
            it.forEach { item ->
                hotCardDao.insertHotCard(item)
            }
        }

        // HostConfig
        newConfig.hostConfig?.let {
            hostConfigDao.deleteHostConfig(merchantId)
            it.forEach { item ->
                hostConfigDao.insertHostConfig(item)
            }
        }

        // AidPriorityConfig
        newConfig.aidPriorityConfig?.let {
            aidPriorityConfigDao.deleteAidPriorityConfig(merchantId)
            it.forEach { item ->
                aidPriorityConfigDao.insertAidPriorityConfig(item)
            }
        }

        // IssuerConfig
        newConfig.issuerConfig?.let {
            issuerConfigDao.deleteIssuerConfig(merchantId)
            it.forEach { item ->
                issuerConfigDao.insertIssuerConfig(item)
            }
        }

        // EmvAidConfig
        newConfig.emvAidConfig?.let {
            emvAidConfigDao.deleteEmvAidConfig(merchantId)
            it.forEach { item ->
                emvAidConfigDao.insertEmvAidConfig(item)
            }
        }

        // CapkConfig
        newConfig.capkConfig?.let {
            capkConfigDao.deleteCapkConfig(merchantId)
            it.forEach { item ->
                capkConfigDao.insertCapkConfig(item)
            }
        }

        // PaywaveConfig
        newConfig.paywaveConfig?.let {
            paywaveConfigDao.deletePaywaveConfig(merchantId)
            it.forEach { item ->
                paywaveConfigDao.insertPaywaveConfig(item)
            }
        }

        // PaypassConfig
        newConfig.paypassConfig?.let {
            paypassConfigDao.deletePaypassConfig(merchantId)
            it.forEach { item ->
                paypassConfigDao.insertPaypassConfig(item)
            }
        }

        // QuickpassConfig
        newConfig.quickpassConfig?.let {
            quickpassConfigDao.deleteQuickpassConfig(merchantId)
            it.forEach { item ->
                quickpassConfigDao.insertQuickpassConfig(item)
            }
        }

        // JspeedyConfig
        newConfig.jspeedyConfig?.let {
            jspeedyConfigDao.deleteJspeedyConfig(merchantId)
            it.forEach { item ->
                jspeedyConfigDao.insertJspeedyConfig(item)
            }
        }

        // VccsConfig
        newConfig.vccsConfig?.let {
            vccsConfigDao.deleteVccsConfig(merchantId)
            it.forEach { item ->
                vccsConfigDao.insertVccsConfig(item)
            }
        }

        // DiscoverConfig
        newConfig.discoverConfig?.let {
            discoverConfigDao.deleteDiscoverConfig(merchantId)
            it.forEach { item ->
                discoverConfigDao.insertDiscoverConfig(item)
            }
        }

        // AmexContactlessConfig
        newConfig.amexContactlessConfig?.let {
            amexContactlessConfigDao.deleteAmexContactlessConfig(merchantId)
            it.forEach { item ->
                amexContactlessConfigDao.insertAmexContactlessConfig(item)
            }
        }

        // PinKeyConfig
        newConfig.pinKeyConfig?.let {
            pinKeyConfigDao.deletePinKeyConfig(merchantId)
            it.forEach { item ->
                pinKeyConfigDao.insertPinKeyConfig(item)
            }
        }

        // CardHost
        newConfig.cardHost?.let {
            // The card-host, BIN-range-application and currency sections that follow use the same
            // delete-by-merchant then insert-each order. No section here reads another, so the
            // order only decides which sections are already written if a later call throws.
            cardHostDao.deleteCardHost(merchantId)
            it.forEach { item ->
                cardHostDao.insertCardHost(item)
            }
        }

        // CardBinRanges
        newConfig.cardBinRanges?.let {
            cardBinRangesDao.deleteCardBinRanges(merchantId)
            it.forEach { item ->
                cardBinRangesDao.insertCardBinRanges(item)
            }
        }

        // BinRangesApplication
        newConfig.binRangesApplication?.let {
            binRangesApplicationDao.deleteBinRangesApplication(merchantId)
            it.forEach { item ->
                binRangesApplicationDao.insertBinRangesApplication(item)
            }
        }

        // HostCurrency
        newConfig.hostCurrency?.let {
            hostCurrencyDao.deleteHostCurrency(merchantId)
            it.forEach { item ->
                hostCurrencyDao.insertHostCurrency(item)
            }
        }

        // EmvAidCurrency
        newConfig.emvAidCurrency?.let {
            emvAidCurrencyDao.deleteEmvAidCurrency(merchantId)
            it.forEach { item ->
                emvAidCurrencyDao.insertEmvAidCurrency(item)
            }
        }

        // PaywaveCurrency
        newConfig.paywaveCurrency?.let {
            paywaveCurrencyDao.deletePaywaveCurrency(merchantId)
            it.forEach { item ->
                paywaveCurrencyDao.insertPaywaveCurrency(item)
            }
        }

        // PaypassCurrency
        newConfig.paypassCurrency?.let {
            paypassCurrencyDao.deletePaypassCurrency(merchantId)
            it.forEach { item ->
                paypassCurrencyDao.insertPaypassCurrency(item)
            }
        }

        // QuickpassCurrency
        newConfig.quickpassCurrency?.let {
            quickpassCurrencyDao.deleteQuickpassCurrency(merchantId)
            it.forEach { item ->
                quickpassCurrencyDao.insertQuickpassCurrency(item)
            }
        }

        // JspeedyCurrency
        newConfig.jspeedyCurrency?.let {
            jspeedyCurrencyDao.deleteJspeedyCurrency(merchantId)
            it.forEach { item ->
                jspeedyCurrencyDao.insertJspeedyCurrency(item)
            }
        }

        // VccsCurrency
        newConfig.vccsCurrency?.let {
            vccsCurrencyDao.deleteVccsCurrency(merchantId)
            it.forEach { item ->
                vccsCurrencyDao.insertVccsCurrency(item)
            }
        }

        // DiscoverCurrency
        newConfig.discoverCurrency?.let {
            discoverCurrencyDao.deleteDiscoverCurrency(merchantId)
            it.forEach { item ->
                discoverCurrencyDao.insertDiscoverCurrency(item)
            }
        }

        // AmexCurrency
        newConfig.amexCurrency?.let {
            // Last section written. Like every other one, it is untouched when the file has no
            // such element.
            amexCurrencyDao.deleteAmexCurrency(merchantId)
            it.forEach { item ->
                amexCurrencyDao.insertAmexCurrency(item)

            }
        }

        // OK is returned once every present section has been written. It does not say how many
        // sections were present, so a file holding only merchantConfig also gives OK.
        return ResultCode.OK
    }

    fun getAllMerchantId(): List<Long> {
        // The ids of every stored merchant. Rows whose merchantId is null are dropped by
        // mapNotNull.
        return merchantConfigDao.getAllMerchantConfig().mapNotNull { it.merchantId }
    }

    /**
     * Returns every merchant's header row, with no filter by the merchantId property. The same DAO
     * query feeds getAllMerchantId.
     */
    fun getAllMerchantConfig(): List<MerchantConfigRecord> {
        return merchantConfigDao.getAllMerchantConfig()
    }

    /**
     * Reads the header row for the merchantId property. The standard-library first() throws
     * NoSuchElementException when the DAO returns no rows, for example before updateConfig has
     * stored this merchant. When there is more than one row, it takes the first.
     */
    fun getMerchantConfig(): MerchantConfigRecord {
        return merchantConfigDao.getMerchantConfig(merchantId).first()
    }

    /**
     * The Cursor variants take a merchant id argument that shadows the property, so they can read
     * any merchant regardless of which one the provider is set to. The caller owns the returned
     * Cursor and has to close it.
     */
    fun getMerchantConfigCursor(merchantId: Long): Cursor {
        return merchantConfigDao.getMerchantConfigCursor(merchantId)
    }

    /**
     * Follows the same first() rule as getMerchantConfig: an empty result throws instead of
     * returning null.
     */
    fun getTerminalConfig(): TerminalConfigRecord {
        return terminalConfigDao.getTerminalConfig(merchantId).first()
    }

    fun getTerminalConfigCursor(merchantId: Long): Cursor {
        return terminalConfigDao.getTerminalConfigCursor(merchantId)
    }

    /**
     * Single-row read keyed by the merchantId property. After the property is reassigned, it reads
     * the new merchant's row, and it throws if that merchant has none.
     */
    fun getEmvGlobalConfig(): EmvGlobalConfigRecord {
        return emvGlobalConfigDao.getEmvGlobalConfig(merchantId).first()
    }

    fun getEmvGlobalConfigCursor(merchantId: Long): Cursor {
        return emvGlobalConfigDao.getEmvGlobalConfigCursor(merchantId)
    }

    /**
     * Single-row read like the ones above. It throws NoSuchElementException when no security row
     * exists for the current merchantId.
     */
    fun getSecurityConfig(): SecurityConfigRecord {
        return securityConfigDao.getSecurityConfig(merchantId).first()
    }

    fun getSecurityConfigCursor(merchantId: Long): Cursor {
        return securityConfigDao.getSecurityConfigCursor(merchantId)
    }

    /**
     * Last of the single-row getters. Every getter from here down returns a List and does not call
     * first(), so nothing stored gives an empty list instead of an exception.
     */
    fun getKeyManagementConfig(): KeyManagementConfigRecord {
        return keyManagementConfigDao.getKeyManagementConfig(merchantId).first()
    }

    fun getKeyManagementConfigCursor(merchantId: Long): Cursor {
        return keyManagementConfigDao.getKeyManagementConfigCursor(merchantId)
    }

    /**
     * Passes through the DAO's list unchanged. Any ordering comes from the DAO query, not from
     * this method.
     */
    fun getSupportedServiceConfig(): List<SupportedServiceConfigRecord> {
        return supportedServiceConfigDao.getSupportedServiceConfig(merchantId)
    }

    fun getSupportedServiceConfigCursor(merchantId: Long): Cursor {
        return supportedServiceConfigDao.getSupportedServiceConfigCursor(merchantId)
    }

    /**
     * Reads the currency rows for the merchantId property as it stands at call time, not as it
     * stood at construction.
     */
    fun getCurrencyConfig(): List<CurrencyConfigRecord> {
        return currencyConfigDao.getCurrencyConfig(merchantId)
    }

    fun getCurrencyConfigCursor(merchantId: Long): Cursor {
        return currencyConfigDao.getCurrencyConfigCursor(merchantId)
    }

    fun getCardConfig(): List<CardConfigRecord> {
        return cardConfigDao.getCardConfig(merchantId)
    }

    fun getCardConfigCursor(merchantId: Long): Cursor {
        return cardConfigDao.getCardConfigCursor(merchantId)
    }

    fun getSupportedAidsConfig(): List<SupportedAidsConfigRecord> {
        return supportedAidsConfigDao.getSupportedAidsConfig(merchantId)
    }

    fun getSupportedAidsConfigCursor(merchantId: Long): Cursor {
        return supportedAidsConfigDao.getSupportedAidsConfigCursor(merchantId)
    }

    fun getBinRangesConfig(): List<BinRangesConfigRecord> {
        return binRangesConfigDao.getBinRangesConfig(merchantId)
    }

    fun getBinRangesConfigCursor(merchantId: Long): Cursor {
        return binRangesConfigDao.getBinRangesConfigCursor(merchantId)
    }

    /**
     * Reads the hot-card rows for the current merchantId property. If updateConfig was given a
     * file for another merchant, those rows are not visible here until the property is set to that
     * merchant.
     */
    fun getHotCard(): List<HotCardRecord> {
        return hotCardDao.getHotCard(merchantId)
    }

    fun getHotCardCursor(merchantId: Long): Cursor {
        return hotCardDao.getHotCardCursor(merchantId)
    }

    fun getHostConfig(): List<HostConfigRecord> {
        return hostConfigDao.getHostConfig(merchantId)
    }

    fun getHostConfigCursor(merchantId: Long): Cursor {
        return hostConfigDao.getHostConfigCursor(merchantId)
    }

    fun getAidPriorityConfig(): List<AidPriorityConfigRecord> {
        return aidPriorityConfigDao.getAidPriorityConfig(merchantId)
    }

    fun getAidPriorityConfigCursor(merchantId: Long): Cursor {
        return aidPriorityConfigDao.getAidPriorityConfigCursor(merchantId)
    }

    fun getIssuerConfig(): List<IssuerConfigRecord> {
        return issuerConfigDao.getIssuerConfig(merchantId)
    }

    fun getIssuerConfigCursor(merchantId: Long): Cursor {
        return issuerConfigDao.getIssuerConfigCursor(merchantId)
    }

    fun getEmvAidConfig(): List<EmvAidConfigRecord> {
        return emvAidConfigDao.getEmvAidConfig(merchantId)
    }

    fun getEmvAidConfigCursor(merchantId: Long): Cursor {
        return emvAidConfigDao.getEmvAidConfigCursor(merchantId)
    }

    /**
     * Returns the list stored by the last updateConfig that carried this section for the current
     * merchant, or an empty list if none did.
     */
    fun getCapkConfig(): List<CapkConfigRecord> {
        return capkConfigDao.getCapkConfig(merchantId)
    }

    fun getCapkConfigCursor(merchantId: Long): Cursor {
        return capkConfigDao.getCapkConfigCursor(merchantId)
    }

    fun getPaywaveConfig(): List<PaywaveConfigRecord> {
        return paywaveConfigDao.getPaywaveConfig(merchantId)
    }

    fun getPaywaveConfigCursor(merchantId: Long): Cursor {
        return paywaveConfigDao.getPaywaveConfigCursor(merchantId)
    }

    fun getPaypassConfig(): List<PaypassConfigRecord> {
        return paypassConfigDao.getPaypassConfig(merchantId)
    }

    fun getPaypassConfigCursor(merchantId: Long): Cursor {
        return paypassConfigDao.getPaypassConfigCursor(merchantId)
    }

    fun getQuickpassConfig(): List<QuickpassConfigRecord> {
        return quickpassConfigDao.getQuickpassConfig(merchantId)
    }

    fun getQuickpassConfigCursor(merchantId: Long): Cursor {
        return quickpassConfigDao.getQuickpassConfigCursor(merchantId)
    }

    fun getJspeedyConfig(): List<JspeedyConfigRecord> {
        return jspeedyConfigDao.getJspeedyConfig(merchantId)
    }

    fun getJspeedyConfigCursor(merchantId: Long): Cursor {
        return jspeedyConfigDao.getJspeedyConfigCursor(merchantId)
    }

    fun getVccsConfig(): List<VccsConfigRecord> {
        return vccsConfigDao.getVccsConfig(merchantId)
    }

    fun getVccsConfigCursor(merchantId: Long): Cursor {
        return vccsConfigDao.getVccsConfigCursor(merchantId)
    }

    fun getDiscoverConfig(): List<DiscoverConfigRecord> {
        return discoverConfigDao.getDiscoverConfig(merchantId)
    }

    fun getDiscoverConfigCursor(merchantId: Long): Cursor {
        return discoverConfigDao.getDiscoverConfigCursor(merchantId)
    }

    fun getAmexContactlessConfig(): List<AmexContactlessConfigRecord> {
        return amexContactlessConfigDao.getAmexContactlessConfig(merchantId)
    }

    fun getAmexContactlessConfigCursor(merchantId: Long): Cursor {
        return amexContactlessConfigDao.getAmexContactlessConfigCursor(merchantId)
    }

    fun getPinKeyConfig(): List<PinKeyConfigRecord> {
        return pinKeyConfigDao.getPinKeyConfig(merchantId)
    }

    fun getPinKeyConfigCursor(merchantId: Long): Cursor {
        return pinKeyConfigDao.getPinKeyConfigCursor(merchantId)
    }

    /**
     * Unlike the other list getters, the card-host rows are linked to cards and hosts, but no join
     * or check against those tables happens here. The DAO result is returned as is.
     */
    fun getCardHost(): List<CardHostRecord> {
        return cardHostDao.getCardHost(merchantId)
    }

    fun getCardHostCursor(merchantId: Long): Cursor {
        return cardHostDao.getCardHostCursor(merchantId)
    }

    fun getCardBinRanges(): List<CardBinRangesRecord> {
        return cardBinRangesDao.getCardBinRanges(merchantId)
    }

    fun getCardBinRangesCursor(merchantId: Long): Cursor {
        return cardBinRangesDao.getCardBinRangesCursor(merchantId)
    }

    fun getBinRangesApplication(): List<BinRangesApplicationRecord> {
        return binRangesApplicationDao.getBinRangesApplication(merchantId)
    }

    fun getBinRangesApplicationCursor(merchantId: Long): Cursor {
        return binRangesApplicationDao.getBinRangesApplicationCursor(merchantId)
    }

    fun getHostCurrency(): List<HostCurrencyRecord> {
        return hostCurrencyDao.getHostCurrency(merchantId)
    }

    fun getHostCurrencyCursor(merchantId: Long): Cursor {
        return hostCurrencyDao.getHostCurrencyCursor(merchantId)
    }

    /**
     * Reads one of the per-scheme currency tables. Each such table is replaced independently by
     * updateConfig, so a file may refresh some of them and leave others stale.
     */
    fun getEmvAidCurrency(): List<EmvAidCurrencyRecord> {
        return emvAidCurrencyDao.getEmvAidCurrency(merchantId)
    }

    fun getEmvAidCurrencyCursor(merchantId: Long): Cursor {
        return emvAidCurrencyDao.getEmvAidCurrencyCursor(merchantId)
    }

    fun getPaywaveCurrency(): List<PaywaveCurrencyRecord> {
        return paywaveCurrencyDao.getPaywaveCurrency(merchantId)
    }

    fun getPaywaveCurrencyCursor(merchantId: Long): Cursor {
        return paywaveCurrencyDao.getPaywaveCurrencyCursor(merchantId)
    }

    fun getPaypassCurrency(): List<PaypassCurrencyRecord> {
        return paypassCurrencyDao.getPaypassCurrency(merchantId)
    }

    fun getPaypassCurrencyCursor(merchantId: Long): Cursor {
        return paypassCurrencyDao.getPaypassCurrencyCursor(merchantId)
    }

    fun getQuickpassCurrency(): List<QuickpassCurrencyRecord> {
        return quickpassCurrencyDao.getQuickpassCurrency(merchantId)
    }

    fun getQuickpassCurrencyCursor(merchantId: Long): Cursor {
        return quickpassCurrencyDao.getQuickpassCurrencyCursor(merchantId)
    }

    fun getJspeedyCurrency(): List<JspeedyCurrencyRecord> {
        return jspeedyCurrencyDao.getJspeedyCurrency(merchantId)
    }

    fun getJspeedyCurrencyCursor(merchantId: Long): Cursor {
        return jspeedyCurrencyDao.getJspeedyCurrencyCursor(merchantId)
    }

    fun getVccsCurrency(): List<VccsCurrencyRecord> {
        return vccsCurrencyDao.getVccsCurrency(merchantId)
    }

    fun getVccsCurrencyCursor(merchantId: Long): Cursor {
        return vccsCurrencyDao.getVccsCurrencyCursor(merchantId)
    }

    fun getDiscoverCurrency(): List<DiscoverCurrencyRecord> {
        return discoverCurrencyDao.getDiscoverCurrency(merchantId)
    }

    fun getDiscoverCurrencyCursor(merchantId: Long): Cursor {
        return discoverCurrencyDao.getDiscoverCurrencyCursor(merchantId)
    }

    fun getAmexCurrency(): List<AmexCurrencyRecord> {
        return amexCurrencyDao.getAmexCurrency(merchantId)
    }

    /**
     * Last Cursor getter. Like all the others, it ignores the merchantId property and queries only
     * the id passed in.
     */
    fun getAmexCurrencyCursor(merchantId: Long): Cursor {
        return amexCurrencyDao.getAmexCurrencyCursor(merchantId)
    }
}
