/*
 * Provides app configuration from a Room database named confdb, which it fills from XML files
 * found in a directory and reads back through two stores: one for settings shared by all merchants
 * and one scoped to a selected merchant id. onConfigurationChanged loads the matching files for
 * one target and re-reads the stored merchant selection. Only if that merchant's data exists does
 * it rebuild the holder objects whose current values back the typed workflow getters. The raw
 * record getters instead query the stores on every call, and getCursor exposes tables by name to
 * cursor-based readers. updateSelectionField keeps merchantId and the merchant store's own id
 * equal, and both setSelectedMerchantId and onConfigurationChanged go through it.
 */
package com.alnolix.ingp.seafconfdb

import android.content.Context
import android.database.Cursor

import androidx.room.Room
import androidx.room.RoomDatabase

import com.alnolix.config.CardCaptureStepConfig
import com.alnolix.config.CardCaptureStepConfigHolder
import com.alnolix.config.EmvParam
import com.alnolix.config.EmvParamHolder
import com.alnolix.config.GratuityConfig
import com.alnolix.config.GratuityConfigHolder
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
import com.alnolix.ingp.emv.LogUtils
import com.alnolix.ingp.hostp.termapp.config.HostConfigIso8583
import com.alnolix.ingp.hostp.termapp.config.HostConfigIso8583Holder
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
import com.alnolix.ingp.seafconfdb.room.ConfigDatabase
import com.alnolix.ingp.seafconfdb.room.entity.SelectedMerchantConfigEntity
import com.alnolix.ingp.seafconfdb.room.provider.SeafCommonConfigProvider
import com.alnolix.ingp.seafconfdb.room.provider.SeafMerchantConfigProvider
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

import java.io.File

/**
 * Implements ManagedConfig. context is used only to build the Room database. path is the directory
 * scanned for configuration files on each onConfigurationChanged call. defaultMerchantId is used
 * only at construction, when no merchant selection has been stored yet.
 */
class ManagedConfigProvider(
    context: Context,
    val path: String = "sdcard", defaultMerchantId: Long = 0
) : ManagedConfig {
    /**
     * Room opens the database file named confdb in the app's database storage. With
     * fallbackToDestructiveMigration, a schema version change that has no migration drops and
     * recreates the tables. All loaded configuration and the stored merchant selection are then
     * lost and must be provisioned again from files.
     */
    internal val roomDb = Room.databaseBuilder(context, ConfigDatabase::class.java, "confdb")
        .fallbackToDestructiveMigration().build()
    /**
     * Store for the settings that are not tied to a merchant, including the stored merchant
     * selection. It must be declared before merchantId below, whose initialiser queries it,
     * because Kotlin runs property initialisers in declaration order.
     */
    private val seafCommonConfigProvider = SeafCommonConfigProvider(roomDb)
    // The stored merchant selection takes precedence over the default
    var merchantId : Long = getSelectedMerchantConfig().merchantId ?: defaultMerchantId
    /**
     * Scoped to merchantId as it stood at construction, which is why it is declared after that
     * field. Later selections reach it only through updateSelectionField, which sets its
     * merchantId as well.
     */
    private val seafMerchantConfigProvider = SeafMerchantConfigProvider(roomDb, merchantId)

    /**
     * File name filters for onConfigurationChanged. The prefixes are matched with contains, so
     * they may appear anywhere in the name; for example, backup_seaf_common_v2.xml matches. The
     * extension is compared exactly, so a name ending in .XML does not match.
     */
    companion object {
        const val PREFIX_SEAF_COMMON_CONFIG = "seaf_common"
        const val SEAF_COMMON_CONFIG_FILE_EXTENSION = "xml"
        const val PREFIX_SEAF_MERCHANT_CONFIG = "seaf_merchant"
        const val SEAF_MERCHANT_CONFIG_FILE_EXTENSION = "xml"
        const val SEAF_LOGO_CONFIG = "seaf_bank_logo"
        const val SEAF_LOGO_FILE_EXTENSION_JPEG = "jpeg"
        const val SEAF_LOGO_FILE_EXTENSION_JPG = "jpg"
        const val SEAF_LOGO_FILE_EXTENSION_PNG = "png"
    }
    /**
     * Copies the stored selection into both merchantId and the merchant store, so the merchant
     * getters and the membership check in onConfigurationChanged use the same id. When no
     * selection is stored, the record's id is null and both keep their previous values, so the
     * default from construction survives.
     */
    private fun updateSelectionField() {
        val selectedMerchantConfig = getSelectedMerchantConfig()
        if(selectedMerchantConfig.merchantId!=null){
            merchantId = selectedMerchantConfig.merchantId!!
            // The merchant store's id decides which merchant the merchant getters read, so it is
            // changed together with the field on the line above.
            seafMerchantConfigProvider.merchantId = selectedMerchantConfig.merchantId!!
        }
    }

    /**
     * Stores a new selection holding only the given id and then syncs the fields. The id is stored
     * as given; whether merchant data exists for it is checked only later, in
     * onConfigurationChanged. The holder-backed getters are not rebuilt here, so they keep the
     * values from the last updateMapped run until onConfigurationChanged next returns OK.
     */
    override fun setSelectedMerchantId(merchantId: Long) {
        val selectedMerchantConfigEntity = SelectedMerchantConfigEntity(merchantId = merchantId)
        updateSelectedMerchantConfigExternally(selectedMerchantConfigEntity)
    }

    /**
     * The ids for which merchant configuration has been loaded. onConfigurationChanged treats the
     * selection as usable only if it appears in this list.
     */
    override fun getAllMerchantId(): List<Long>{
        return seafMerchantConfigProvider.getAllMerchantId()
    }
    /**
     * Loads every matching file for the given target and re-syncs the selection. It returns OK
     * only when the selected merchant has data, and in that case the holder-backed getters are
     * rebuilt; on FAILED the holders keep whatever they held before. Example: the stored selection
     * is 7 and merchant files have loaded ids 3 and 5, so the result is FAILED and nothing is
     * rebuilt. Once a merchant file with id 7 is loaded, the same call returns OK.
     */
    override suspend fun onConfigurationChanged(target: ConfigTarget): ResultCode {
        // Provision the DB from configuration files
        LogUtils.d("onConfigurationChanged")
        // listFiles returns null when path is not a readable directory, and orEmpty turns that
        // into an empty array; no file is loaded, but the selection check below still runs. Java
        // does not specify the order of the returned files, so when several files match, the order
        // in which they are applied depends on the file system.
        val listedFiles = File(path).listFiles().orEmpty()
        val seafCommonFiles = listedFiles.filter {
            it.name.contains(PREFIX_SEAF_COMMON_CONFIG) && it.extension == SEAF_COMMON_CONFIG_FILE_EXTENSION
        }
        val seafMerchantFiles = listedFiles.filter {
            it.name.contains(PREFIX_SEAF_MERCHANT_CONFIG) && it.extension == SEAF_MERCHANT_CONFIG_FILE_EXTENSION
        }
        // Both filtered lists are built on each call, but only the one for target is used. The
        // lookup gives null for a target that is not one of these two keys, and then no file is
        // loaded.
        val ManagedConfigFileList = mapOf(
            ConfigTarget.SEAF_COMMON_CONFIG to seafCommonFiles,
            ConfigTarget.SEAF_MERCHANT_CONFIG to seafMerchantFiles
        )
        ManagedConfigFileList[target]?.let {
            // Files are applied one after another through the store for this target. What each
            // update replaces or keeps is decided inside that store's updateConfig.
            it.forEach { file ->
                when (target) {
                    ConfigTarget.SEAF_COMMON_CONFIG -> {
                        seafCommonConfigProvider.updateConfig(file)
                    }
                    ConfigTarget.SEAF_MERCHANT_CONFIG -> {
                        seafMerchantConfigProvider.updateConfig(file)
                    }
                }

            }
        }
        // A common-config load may store a new selection, so merchantId follows the stored
        // selection before the check. It fails if no merchant file with that id has been loaded
        // yet.
        updateSelectionField()
        // merchantId was just refreshed, so this checks the stored selection against the loaded
        // merchant ids, or the construction default when no selection is stored.
        if (this.getAllMerchantId().contains(merchantId)) {
            updateMapped()
            return ResultCode.OK
        }else{
            return ResultCode.FAILED
        }
    }
    /**
     * Recomputes each workflow configuration from its update function and stores it in its holder,
     * which the typed getters below read. It runs only after a successful membership check, so the
     * merchant store points at a merchant whose data exists. The holders declared further down are
     * already initialised whenever this runs, since no property initialiser calls it.
     */
    private fun updateMapped() {
        LogUtils.d("updateMapped")
        merchantOperationConfigHolder.current = updateMerchantOperationConfig()
        selectApplicationConfigHolder.current = updateSelectApplicationConfig()
        // The host list is cleared before it is refilled, so repeated rebuilds replace the entries
        // instead of appending to them. Each HostConfigIso8583 returned is wrapped in its own
        // holder.
        hostConfigIso8583Holders.run {
            clear()
            addAll(updateHostConfigIso8583().map{HostConfigIso8583Holder(it)})
        }
        startTransactionConfigHolder.current = updateStartTransactionConfig()
        cardHolderVerificationConfigHolder.current = updateCardHolderVerificationConfig()
        emvParamHolder.current = updateEmvParam()
        cardDetectionConfigHolder.current = updateCardDetectionConfig()
        gratuityConfigHolder.current = updateGratuityConfig()
        cardCaptureStepConfigHolder.current = updateCardCaptureStepConfig()
        printingConfigurationHolder.current = updatePrintingConfiguration()
        amountEntryStepConfigHolder.current = updateAmountEntryStepConfig()
        terminalSecurityConfigHolder.current = updateTerminalSecurityConfig()
        tipAdjustmentStepConfigHolder.current = updateTipAdjustmentStepConfig()
        passwordEntryStepConfigHolder.current = updatePasswordEntryStepConfig()
        originalTransactionValidationConfigHolder.current = updateOriginalTransactionValidationConfig()
        transactionValidationConfigHolder.current = updateTransactionValidationConfig()
        ecrDeliverConfigHolder.current = updateEcrDeliverConfig()
        pANMaskingDisplayConfigHolder.current = updatePANMaskingDisplayConfig()
        preAuthClearPolicyConfigHolder.current = updatePreAuthClearPolicyConfig()
        hostTransactionPreparationConfigHolder.current = updateHostTransactionPreparationConfig()
        autoSettlementConfigHolder.current = updateAutoSettlementConfig()
        purchaseWithCashBackConfigHolder.current = updatePurchaseWithCashBackConfig()
    }

    /**
     * The write goes through the common store first, so updateSelectionField then reads back the
     * value just stored.
     */
    private fun updateSelectedMerchantConfigExternally(selectedMerchantConfig: SelectedMerchantConfigEntity) {
        seafCommonConfigProvider.updateSelectedMerchantConfigExternally(selectedMerchantConfig)
        updateSelectionField()
    }
    /**
     * Queried from the common store on every call, with no caching. The record's merchantId is
     * null when no selection has been stored.
     */
    override fun getSelectedMerchantConfig(): SelectedMerchantConfigRecord {
        return seafCommonConfigProvider.getSelectedMerchantConfig()
    }
    /**
     * The getters from here to the merchant section pass straight to the common store and take no
     * merchant id, so their results do not change when the selection changes.
     */
    override fun getServiceConfig(): List<ServiceConfigRecord> {
        return seafCommonConfigProvider.getServiceConfig()
    }
    override fun getTransactionConfig(): List<TransactionConfigRecord> {
        return seafCommonConfigProvider.getTransactionConfig()
    }
    override fun getIso8583HostConfig(): List<Iso8583HostConfigRecord> {
        return seafCommonConfigProvider.getIso8583HostConfig()
    }
    override fun getTleConfig(): List<TleConfigRecord> {
        return seafCommonConfigProvider.getTleConfig()
    }
    override fun getCommsConfig(): List<CommsConfigRecord> {
        return seafCommonConfigProvider.getCommsConfig()
    }
    override fun getLinksConfig(): List<LinksConfigRecord> {
        return seafCommonConfigProvider.getLinksConfig()
    }
    override fun getOperation(): List<OperationRecord> {
        return seafCommonConfigProvider.getOperation()
    }
    override fun getApplication(): List<ApplicationRecord> {
        return seafCommonConfigProvider.getApplication()
    }
    override fun getLogo(): List<LogoRecord> {
        return seafCommonConfigProvider.getLogo()
    }
    override fun getServiceTransaction(): List<ServiceTransactionRecord> {
        return seafCommonConfigProvider.getServiceTransaction()
    }
    override fun getHostOperation(): List<HostOperationRecord> {
        return seafCommonConfigProvider.getHostOperation()
    }
    override fun getCommsLinks(): List<CommsLinksRecord> {
        return seafCommonConfigProvider.getCommsLinks()
    }

    /**
     * The getters from here pass straight to the merchant store, which answers for its own
     * merchantId. That id is set at construction and by updateSelectionField.
     */
    override fun getAllMerchantConfig(): List<MerchantConfigRecord> {
        return seafMerchantConfigProvider.getAllMerchantConfig()
    }
    override fun getMerchantConfig(): MerchantConfigRecord {
        return seafMerchantConfigProvider.getMerchantConfig()
    }
    override fun getTerminalConfig(): TerminalConfigRecord {
        return seafMerchantConfigProvider.getTerminalConfig()
    }
    override fun getEmvGlobalConfig(): EmvGlobalConfigRecord {
        return seafMerchantConfigProvider.getEmvGlobalConfig()
    }
    override fun getSecurityConfig(): SecurityConfigRecord {
        return seafMerchantConfigProvider.getSecurityConfig()
    }
    override fun getKeyManagementConfig(): KeyManagementConfigRecord {
        return seafMerchantConfigProvider.getKeyManagementConfig()
    }
    override fun getSupportedServiceConfig(): List<SupportedServiceConfigRecord> {
        return seafMerchantConfigProvider.getSupportedServiceConfig()
    }
    override fun getCurrencyConfig(): List<CurrencyConfigRecord> {
        return seafMerchantConfigProvider.getCurrencyConfig()
    }
    override fun getCardConfig(): List<CardConfigRecord> {
        return seafMerchantConfigProvider.getCardConfig()
    }
    override fun getSupportedAidsConfig(): List<SupportedAidsConfigRecord> {
        return seafMerchantConfigProvider.getSupportedAidsConfig()
    }
    override fun getBinRangesConfig(): List<BinRangesConfigRecord> {
        return seafMerchantConfigProvider.getBinRangesConfig()
    }
    override fun getHotCard(): List<HotCardRecord> {
        return seafMerchantConfigProvider.getHotCard()
    }
    override fun getHostConfig(): List<HostConfigRecord> {
        return seafMerchantConfigProvider.getHostConfig()
    }
    override fun getAidPriorityConfig(): List<AidPriorityConfigRecord> {
        return seafMerchantConfigProvider.getAidPriorityConfig()
    }
    override fun getIssuerConfig(): List<IssuerConfigRecord> {
        return seafMerchantConfigProvider.getIssuerConfig()
    }
    override fun getEmvAidConfig(): List<EmvAidConfigRecord> {
        return seafMerchantConfigProvider.getEmvAidConfig()
    }
    override fun getCapkConfig(): List<CapkConfigRecord> {
        return seafMerchantConfigProvider.getCapkConfig()
    }
    override fun getPaywaveConfig(): List<PaywaveConfigRecord> {
        return seafMerchantConfigProvider.getPaywaveConfig()
    }
    override fun getPaypassConfig(): List<PaypassConfigRecord> {
        return seafMerchantConfigProvider.getPaypassConfig()
    }
    override fun getQuickpassConfig(): List<QuickpassConfigRecord> {
        return seafMerchantConfigProvider.getQuickpassConfig()
    }
    override fun getJspeedyConfig(): List<JspeedyConfigRecord> {
        return seafMerchantConfigProvider.getJspeedyConfig()
    }
    override fun getVccsConfig(): List<VccsConfigRecord> {
        return seafMerchantConfigProvider.getVccsConfig()
    }
    override fun getDiscoverConfig(): List<DiscoverConfigRecord> {
        return seafMerchantConfigProvider.getDiscoverConfig()
    }
    override fun getAmexContactlessConfig(): List<AmexContactlessConfigRecord> {
        return seafMerchantConfigProvider.getAmexContactlessConfig()
    }
    override fun getPinKeyConfig(): List<PinKeyConfigRecord> {
        return seafMerchantConfigProvider.getPinKeyConfig()
    }
    override fun getCardHost(): List<CardHostRecord> {
        return seafMerchantConfigProvider.getCardHost()
    }
    override fun getCardBinRanges(): List<CardBinRangesRecord> {
        return seafMerchantConfigProvider.getCardBinRanges()
    }
    override fun getBinRangesApplication(): List<BinRangesApplicationRecord> {
        return seafMerchantConfigProvider.getBinRangesApplication()
    }
    override fun getHostCurrency(): List<HostCurrencyRecord> {
        return seafMerchantConfigProvider.getHostCurrency()
    }
    override fun getEmvAidCurrency(): List<EmvAidCurrencyRecord> {
        return seafMerchantConfigProvider.getEmvAidCurrency()
    }
    override fun getPaywaveCurrency(): List<PaywaveCurrencyRecord> {
        return seafMerchantConfigProvider.getPaywaveCurrency()
    }
    override fun getPaypassCurrency(): List<PaypassCurrencyRecord> {
        return seafMerchantConfigProvider.getPaypassCurrency()
    }
    override fun getQuickpassCurrency(): List<QuickpassCurrencyRecord> {
        return seafMerchantConfigProvider.getQuickpassCurrency()
    }
    override fun getJspeedyCurrency(): List<JspeedyCurrencyRecord> {
        return seafMerchantConfigProvider.getJspeedyCurrency()
    }
    override fun getVccsCurrency(): List<VccsCurrencyRecord> {
        return seafMerchantConfigProvider.getVccsCurrency()
    }
    override fun getDiscoverCurrency(): List<DiscoverCurrencyRecord> {
        return seafMerchantConfigProvider.getDiscoverCurrency()
    }
    override fun getAmexCurrency(): List<AmexCurrencyRecord> {
        return seafMerchantConfigProvider.getAmexCurrency()
    }
    /**
     * Each workflow configuration lives in a holder whose current value updateMapped replaces. The
     * getter casts it with as, which throws if current is null or of another type. These getters
     * therefore need updateMapped to have run, or the holder to start with a value of the right
     * type.
     */
    private val merchantOperationConfigHolder = MerchantOperationConfigHolder()
    override fun getMerchantOperationConfig() = merchantOperationConfigHolder.current as MerchantOperationConfig

    private val selectApplicationConfigHolder = SelectApplicationConfigHolder()
    override fun getSelectApplicationConfig() = selectApplicationConfigHolder.current as SelectApplicationConfig
    /**
     * Unlike the single holders, host configurations are kept as a list of holders, one for each
     * entry returned by updateHostConfigIso8583.
     */
    private val hostConfigIso8583Holders = mutableListOf<HostConfigIso8583Holder>()
    /**
     * toList returns a new list, so a caller's result is not changed by a later clear and addAll
     * in updateMapped. The result is typed as List<HostConfigIso8583>, which compiles only because
     * each HostConfigIso8583Holder is itself a HostConfigIso8583.
     */
    override fun getHostConfigIso8583(): List<HostConfigIso8583> = hostConfigIso8583Holders.toList()
    private val startTransactionConfigHolder = StartTransactionConfigHolder()
    override fun getStartTransactionConfig() = startTransactionConfigHolder.current as StartTransactionConfig
    private val cardHolderVerificationConfigHolder = CardHolderVerificationConfigHolder()
    override fun getCardHolderVerificationConfig() = cardHolderVerificationConfigHolder.current as CardHolderVerificationConfig
    private val emvParamHolder = EmvParamHolder()
    override fun getEmvParam() = emvParamHolder.current as EmvParam
    private val cardDetectionConfigHolder = CardDetectionConfigHolder()
    override fun getCardDetectionConfig() = cardDetectionConfigHolder.current as CardDetectionConfig
    private val gratuityConfigHolder = GratuityConfigHolder()
    override fun getGratuityConfig() = gratuityConfigHolder.current as GratuityConfig
    private val cardCaptureStepConfigHolder = CardCaptureStepConfigHolder()
    override fun getCardCaptureStepConfig() = cardCaptureStepConfigHolder.current as CardCaptureStepConfig
    private val printingConfigurationHolder = PrintingConfigurationHolder()
    override fun getPrintingConfiguration() = printingConfigurationHolder.current as PrintingConfiguration
    private val amountEntryStepConfigHolder = AmountEntryStepConfigHolder()
    override fun getAmountEntryStepConfig() = amountEntryStepConfigHolder.current as AmountEntryStepConfig
    private val terminalSecurityConfigHolder = TerminalSecurityConfigHolder()
    override fun getTerminalSecurityConfig() = terminalSecurityConfigHolder.current as TerminalSecurityConfig
    private val tipAdjustmentStepConfigHolder = TipAdjustmentStepConfigHolder()
    override fun getTipAdjustmentStepConfig() = tipAdjustmentStepConfigHolder.current as TipAdjustmentStepConfig
    private val passwordEntryStepConfigHolder = PasswordEntryStepConfigHolder()
    override fun getPasswordEntryStepConfig() = passwordEntryStepConfigHolder.current as PasswordEntryStepConfig
    private val originalTransactionValidationConfigHolder = OriginalTransactionValidationConfigHolder()
    override fun getOriginalTransactionValidationConfig() = originalTransactionValidationConfigHolder.current as OriginalTransactionValidationConfig
    private val transactionValidationConfigHolder = TransactionValidationConfigHolder()
    override fun getTransactionValidationConfig() = transactionValidationConfigHolder.current as TransactionValidationConfig
    private val ecrDeliverConfigHolder = EcrDeliverConfigHolder()
    override fun getEcrDeliverConfig() = ecrDeliverConfigHolder.current as EcrDeliverConfig
    private val pANMaskingDisplayConfigHolder = PANMaskingDisplayConfigHolder()
    override fun getPANMaskingDisplayConfig() = pANMaskingDisplayConfigHolder.current as PANMaskingDisplayConfig
    private val preAuthClearPolicyConfigHolder = PreAuthClearPolicyConfigHolder()
    override fun getPreAuthClearPolicyConfig() = preAuthClearPolicyConfigHolder.current as PreAuthClearPolicyConfig
    private val hostTransactionPreparationConfigHolder = HostTransactionPreparationConfigHolder()
    override fun getHostTransactionPreparationConfig() = hostTransactionPreparationConfigHolder.current as HostTransactionPreparationConfig
    private val autoSettlementConfigHolder = AutoSettlementConfigHolder()
    override fun getAutoSettlementConfig() = autoSettlementConfigHolder.current as AutoSettlementConfig
    private val purchaseWithCashBackConfigHolder = PurchaseWithCashBackConfigHolder()
    override fun getPurchaseWithCashBackConfig() = purchaseWithCashBackConfigHolder.current as PurchaseWithCashBackConfig


    /**
     * Returns a cursor over the named table, or null for a name it does not know. Common tables
     * are read without a merchant id. Merchant tables read the stored selection from the database
     * on every call instead of using merchantId, and fall back to 0 when none is stored. Example:
     * with defaultMerchantId 12 and no stored selection, getMerchantConfig reads merchant 12,
     * while getCursor with merchant_config reads merchant 0. The caller owns the returned cursor
     * and must close it.
     */
    fun getCursor(tableName: String): Cursor? {
        return when(tableName){
            "paypass_currency" -> seafMerchantConfigProvider.getPaypassCurrencyCursor(getSelectedMerchantConfig().merchantId?:0)
            "tle_config" -> seafCommonConfigProvider.getTleConfigCursor()
            "comms_config" -> seafCommonConfigProvider.getCommsConfigCursor()
            "terminal_config" -> seafMerchantConfigProvider.getTerminalConfigCursor(getSelectedMerchantConfig().merchantId?:0)
            "key_management_config" -> seafMerchantConfigProvider.getKeyManagementConfigCursor(getSelectedMerchantConfig().merchantId?:0)
            "bin_ranges_config" -> seafMerchantConfigProvider.getBinRangesConfigCursor(getSelectedMerchantConfig().merchantId?:0)
            "merchant_config" -> seafMerchantConfigProvider.getMerchantConfigCursor(getSelectedMerchantConfig().merchantId?:0)
            "emv_global_config" -> seafMerchantConfigProvider.getEmvGlobalConfigCursor(getSelectedMerchantConfig().merchantId?:0)
            "emv_aid_config" -> seafMerchantConfigProvider.getEmvAidConfigCursor(getSelectedMerchantConfig().merchantId?:0)
            "capk_config" -> seafMerchantConfigProvider.getCapkConfigCursor(getSelectedMerchantConfig().merchantId?:0)
            "iso8583_host_config" -> seafCommonConfigProvider.getIso8583HostConfigCursor()
            "transaction_config" -> seafCommonConfigProvider.getTransactionConfigCursor()
            "issuer_config" -> seafMerchantConfigProvider.getIssuerConfigCursor(getSelectedMerchantConfig().merchantId?:0)
            "aid_priority_config" -> seafMerchantConfigProvider.getAidPriorityConfigCursor(getSelectedMerchantConfig().merchantId?:0)
            "hot_card" -> seafMerchantConfigProvider.getHotCardCursor(getSelectedMerchantConfig().merchantId?:0)
            "card_host" -> seafMerchantConfigProvider.getCardHostCursor(getSelectedMerchantConfig().merchantId?:0)
            "host_currency" -> seafMerchantConfigProvider.getHostCurrencyCursor(getSelectedMerchantConfig().merchantId?:0)
            "amex_contactless_config" -> seafMerchantConfigProvider.getAmexContactlessConfigCursor(getSelectedMerchantConfig().merchantId?:0)
            "quickpass_config" -> seafMerchantConfigProvider.getQuickpassConfigCursor(getSelectedMerchantConfig().merchantId?:0)
            "_logo" -> seafCommonConfigProvider.getLogoCursor()
            "amex_currency" -> seafMerchantConfigProvider.getAmexCurrencyCursor(getSelectedMerchantConfig().merchantId?:0)
            "card_config" -> seafMerchantConfigProvider.getCardConfigCursor(getSelectedMerchantConfig().merchantId?:0)
            "currency_config" -> seafMerchantConfigProvider.getCurrencyConfigCursor(getSelectedMerchantConfig().merchantId?:0)
            "discover_config" -> seafMerchantConfigProvider.getDiscoverConfigCursor(getSelectedMerchantConfig().merchantId?:0)
            "paypass_config" -> seafMerchantConfigProvider.getPaypassConfigCursor(getSelectedMerchantConfig().merchantId?:0)
            "host_operation" -> seafCommonConfigProvider.getHostOperationCursor()
            "bin_ranges_application" -> seafMerchantConfigProvider.getBinRangesApplicationCursor(getSelectedMerchantConfig().merchantId?:0)
            "card_bin_ranges" -> seafMerchantConfigProvider.getCardBinRangesCursor(getSelectedMerchantConfig().merchantId?:0)
            "pin_key_config" -> seafMerchantConfigProvider.getPinKeyConfigCursor(getSelectedMerchantConfig().merchantId?:0)
            "links_config" -> seafCommonConfigProvider.getLinksConfigCursor()
            "paywave_config" -> seafMerchantConfigProvider.getPaywaveConfigCursor(getSelectedMerchantConfig().merchantId?:0)
            "comms_links" -> seafCommonConfigProvider.getCommsLinksCursor()
            "supported_aids_config" -> seafMerchantConfigProvider.getSupportedAidsConfigCursor(getSelectedMerchantConfig().merchantId?:0)
            "supported_service_config" -> seafMerchantConfigProvider.getSupportedServiceConfigCursor(getSelectedMerchantConfig().merchantId?:0)
            "security_config" -> seafMerchantConfigProvider.getSecurityConfigCursor(getSelectedMerchantConfig().merchantId?:0)
            "quickpass_currency" -> seafMerchantConfigProvider.getQuickpassCurrencyCursor(getSelectedMerchantConfig().merchantId?:0)
            "application" -> seafCommonConfigProvider.getApplicationCursor()
            "discover_currency" -> seafMerchantConfigProvider.getDiscoverCurrencyCursor(getSelectedMerchantConfig().merchantId?:0)
            "operation" -> seafCommonConfigProvider.getOperationCursor()
            "vccs_currency" -> seafMerchantConfigProvider.getVccsCurrencyCursor(getSelectedMerchantConfig().merchantId?:0)
            "host_config" -> seafMerchantConfigProvider.getHostConfigCursor(getSelectedMerchantConfig().merchantId?:0)
            "vccs_config" -> seafMerchantConfigProvider.getVccsConfigCursor(getSelectedMerchantConfig().merchantId?:0)
            "emv_aid_currency" -> seafMerchantConfigProvider.getEmvAidCurrencyCursor(getSelectedMerchantConfig().merchantId?:0)
            "selected_merchant_config" -> seafCommonConfigProvider.getSelectedMerchantConfigCursor()
            "paywave_currency" -> seafMerchantConfigProvider.getPaywaveCurrencyCursor(getSelectedMerchantConfig().merchantId?:0)
            "service_config" -> seafCommonConfigProvider.getServiceConfigCursor()
            "jspeedy_config" -> seafMerchantConfigProvider.getJspeedyConfigCursor(getSelectedMerchantConfig().merchantId?:0)
            "service_transaction" -> seafCommonConfigProvider.getServiceTransactionCursor()
            "jspeedy_currency" -> seafMerchantConfigProvider.getJspeedyCurrencyCursor(getSelectedMerchantConfig().merchantId?:0)
            else -> null
        }
    }
}
