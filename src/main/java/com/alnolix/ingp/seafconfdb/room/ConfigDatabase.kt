/*
 * Defines the Room database that holds the terminal configuration tables and exposes its DAOs,
 * plus parsers that turn stored text back into the enum and boolean values used by the record
 * classes. Room reads the entity list and version from the annotation, generates a concrete
 * subclass of the abstract class and implements every abstract DAO property in it, so DAOs are
 * only reachable through an instance built by Room. Field types that SQLite cannot store directly
 * go through ConfigConverter. The enum parsers use valueOf and throw on any text that is not an
 * exact constant name, while toBool never throws.
 */
package com.alnolix.ingp.seafconfdb.room

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverters

import com.alnolix.ingp.seafconfdb.room.dao.AidPriorityConfigDao
import com.alnolix.ingp.seafconfdb.room.dao.AmexContactlessConfigDao
import com.alnolix.ingp.seafconfdb.room.dao.AmexCurrencyDao
import com.alnolix.ingp.seafconfdb.room.dao.ApplicationDao
import com.alnolix.ingp.seafconfdb.room.dao.BinRangesApplicationDao
import com.alnolix.ingp.seafconfdb.room.dao.BinRangesConfigDao
import com.alnolix.ingp.seafconfdb.room.dao.CapkConfigDao
import com.alnolix.ingp.seafconfdb.room.dao.CardBinRangesDao
import com.alnolix.ingp.seafconfdb.room.dao.CardConfigDao
import com.alnolix.ingp.seafconfdb.room.dao.CardHostDao
import com.alnolix.ingp.seafconfdb.room.dao.CommsConfigDao
import com.alnolix.ingp.seafconfdb.room.dao.CommsLinksDao
import com.alnolix.ingp.seafconfdb.room.dao.CurrencyConfigDao
import com.alnolix.ingp.seafconfdb.room.dao.DiscoverConfigDao
import com.alnolix.ingp.seafconfdb.room.dao.DiscoverCurrencyDao
import com.alnolix.ingp.seafconfdb.room.dao.EmvAidConfigDao
import com.alnolix.ingp.seafconfdb.room.dao.EmvAidCurrencyDao
import com.alnolix.ingp.seafconfdb.room.dao.EmvGlobalConfigDao
import com.alnolix.ingp.seafconfdb.room.dao.HostConfigDao
import com.alnolix.ingp.seafconfdb.room.dao.HostCurrencyDao
import com.alnolix.ingp.seafconfdb.room.dao.HostOperationDao
import com.alnolix.ingp.seafconfdb.room.dao.HotCardDao
import com.alnolix.ingp.seafconfdb.room.dao.Iso8583HostConfigDao
import com.alnolix.ingp.seafconfdb.room.dao.IssuerConfigDao
import com.alnolix.ingp.seafconfdb.room.dao.JspeedyConfigDao
import com.alnolix.ingp.seafconfdb.room.dao.JspeedyCurrencyDao
import com.alnolix.ingp.seafconfdb.room.dao.KeyManagementConfigDao
import com.alnolix.ingp.seafconfdb.room.dao.LinksConfigDao
import com.alnolix.ingp.seafconfdb.room.dao.LogoDao
import com.alnolix.ingp.seafconfdb.room.dao.MerchantConfigDao
import com.alnolix.ingp.seafconfdb.room.dao.OperationDao
import com.alnolix.ingp.seafconfdb.room.dao.PaypassConfigDao
import com.alnolix.ingp.seafconfdb.room.dao.PaypassCurrencyDao
import com.alnolix.ingp.seafconfdb.room.dao.PaywaveConfigDao
import com.alnolix.ingp.seafconfdb.room.dao.PaywaveCurrencyDao
import com.alnolix.ingp.seafconfdb.room.dao.PinKeyConfigDao
import com.alnolix.ingp.seafconfdb.room.dao.QuickpassConfigDao
import com.alnolix.ingp.seafconfdb.room.dao.QuickpassCurrencyDao
import com.alnolix.ingp.seafconfdb.room.dao.SecurityConfigDao
import com.alnolix.ingp.seafconfdb.room.dao.SelectedMerchantConfigDao
import com.alnolix.ingp.seafconfdb.room.dao.ServiceConfigDao
import com.alnolix.ingp.seafconfdb.room.dao.ServiceTransactionDao
import com.alnolix.ingp.seafconfdb.room.dao.SupportedAidsConfigDao
import com.alnolix.ingp.seafconfdb.room.dao.SupportedServiceConfigDao
import com.alnolix.ingp.seafconfdb.room.dao.TerminalConfigDao
import com.alnolix.ingp.seafconfdb.room.dao.TleConfigDao
import com.alnolix.ingp.seafconfdb.room.dao.TransactionConfigDao
import com.alnolix.ingp.seafconfdb.room.dao.VccsConfigDao
import com.alnolix.ingp.seafconfdb.room.dao.VccsCurrencyDao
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
import com.alnolix.ingp.seafconfdb.record.AidPriorityConfigRecord
import com.alnolix.ingp.seafconfdb.record.CapkConfigRecord
import com.alnolix.ingp.seafconfdb.record.CardConfigRecord
import com.alnolix.ingp.seafconfdb.record.CommsConfigRecord
import com.alnolix.ingp.seafconfdb.record.HostConfigRecord
import com.alnolix.ingp.seafconfdb.record.LinksConfigRecord
import com.alnolix.ingp.seafconfdb.record.OperationRecord
import com.alnolix.ingp.seafconfdb.record.TerminalConfigRecord
import com.alnolix.ingp.seafconfdb.record.TransactionConfigRecord

/**
 * Every class listed here becomes a table in this schema, and an entity that a DAO queries but
 * that is missing from this list stops Room's annotation processing. The order of the list does
 * not matter. Adding, removing or changing an entity changes the schema, so version must be raised
 * with it. When an existing database file was created under a lower version, Room needs a
 * migration from that number to open it, and opening fails if none is available and destructive
 * fallback is not enabled.
 */
@Database(
    entities = [SelectedMerchantConfigEntity::class, ServiceConfigEntity::class, TransactionConfigEntity::class, Iso8583HostConfigEntity::class,
               TleConfigEntity::class, CommsConfigEntity::class, LinksConfigEntity::class, OperationEntity::class,
               ApplicationEntity::class, LogoEntity::class, ServiceTransactionEntity::class, HostOperationEntity::class,
               CommsLinksEntity::class, MerchantConfigEntity::class, SupportedServiceConfigEntity::class, TerminalConfigEntity::class,
               CurrencyConfigEntity::class, CardConfigEntity::class, SupportedAidsConfigEntity::class, BinRangesConfigEntity::class,
               HotCardEntity::class, HostConfigEntity::class, AidPriorityConfigEntity::class, IssuerConfigEntity::class,
               EmvGlobalConfigEntity::class, EmvAidConfigEntity::class, CapkConfigEntity::class, PaywaveConfigEntity::class,
               PaypassConfigEntity::class, QuickpassConfigEntity::class, JspeedyConfigEntity::class, VccsConfigEntity::class,
               DiscoverConfigEntity::class, AmexContactlessConfigEntity::class, SecurityConfigEntity::class, PinKeyConfigEntity::class,
               KeyManagementConfigEntity::class, CardHostEntity::class, CardBinRangesEntity::class, BinRangesApplicationEntity::class,
               HostCurrencyEntity::class, EmvAidCurrencyEntity::class, PaywaveCurrencyEntity::class, PaypassCurrencyEntity::class,
               QuickpassCurrencyEntity::class, JspeedyCurrencyEntity::class, VccsCurrencyEntity::class, DiscoverCurrencyEntity::class,
               AmexCurrencyEntity::class],
    version = 2
)
/**
 * Declared at database level, so the converters in ConfigConverter apply to every entity and DAO
 * of this database. A field type that has neither a native SQLite mapping nor a converter there
 * fails at build time.
 */
@TypeConverters(ConfigConverter::class)
internal abstract class ConfigDatabase : RoomDatabase() {
    // Room's generated subclass supplies each getter below; none of them can be used on anything
    // but a database instance obtained from Room's builder. The order of these properties does not
    // have to match the entity list, because Room pairs nothing by position.
    abstract val selectedMerchantConfigDao: SelectedMerchantConfigDao
    abstract val serviceConfigDao: ServiceConfigDao
    abstract val transactionConfigDao: TransactionConfigDao
    abstract val iso8583HostConfigDao: Iso8583HostConfigDao
    abstract val tleConfigDao: TleConfigDao
    abstract val commsConfigDao: CommsConfigDao
    abstract val linksConfigDao: LinksConfigDao
    abstract val operationDao: OperationDao
    abstract val applicationDao: ApplicationDao
    abstract val merchantConfigDao: MerchantConfigDao
    abstract val supportedServiceConfigDao: SupportedServiceConfigDao
    abstract val serviceTransactionDao: ServiceTransactionDao
    abstract val hostOperationDao: HostOperationDao
    abstract val commsLinksDao: CommsLinksDao
    abstract val currencyConfigDao: CurrencyConfigDao
    abstract val terminalConfigDao: TerminalConfigDao
    abstract val cardConfigDao: CardConfigDao
    abstract val supportedAidsConfigDao: SupportedAidsConfigDao
    abstract val binRangesConfigDao: BinRangesConfigDao
    abstract val hotCardDao: HotCardDao
    abstract val hostConfigDao: HostConfigDao
    abstract val aidPriorityConfigDao: AidPriorityConfigDao
    abstract val issuerConfigDao: IssuerConfigDao
    abstract val emvGlobalConfigDao: EmvGlobalConfigDao
    abstract val emvAidConfigDao: EmvAidConfigDao
    abstract val capkConfigDao: CapkConfigDao
    abstract val paywaveConfigDao: PaywaveConfigDao
    abstract val paypassConfigDao: PaypassConfigDao
    abstract val quickpassConfigDao: QuickpassConfigDao
    abstract val jspeedyConfigDao: JspeedyConfigDao
    abstract val vccsConfigDao: VccsConfigDao
    abstract val discoverConfigDao: DiscoverConfigDao
    abstract val amexContactlessConfigDao: AmexContactlessConfigDao
    abstract val securityConfigDao: SecurityConfigDao
    abstract val pinKeyConfigDao: PinKeyConfigDao
    abstract val keyManagementConfigDao: KeyManagementConfigDao
    // Like the others, this DAO can only reach LogoEntity rows because LogoEntity is registered in
    // the entity list above; removing it from there breaks every query this DAO declares.
    abstract val logoDao: LogoDao
    abstract val cardHostDao: CardHostDao
    abstract val cardBinRangesDao: CardBinRangesDao
    abstract val binRangesApplicationDao: BinRangesApplicationDao
    // Each currency DAO from here down is a separate property with its own generated
    // implementation. Sharing a DAO between card schemes would require its queries to cover the
    // tables of all those schemes.
    abstract val hostCurrencyDao: HostCurrencyDao
    abstract val emvAidCurrencyDao: EmvAidCurrencyDao
    abstract val paywaveCurrencyDao: PaywaveCurrencyDao
    abstract val paypassCurrencyDao: PaypassCurrencyDao
    abstract val quickpassCurrencyDao: QuickpassCurrencyDao
    abstract val jspeedyCurrencyDao: JspeedyCurrencyDao
    abstract val vccsCurrencyDao: VccsCurrencyDao
    abstract val discoverCurrencyDao: DiscoverCurrencyDao
    abstract val amexCurrencyDao: AmexCurrencyDao
}

/**
 * valueOf matches the constant name exactly and is case-sensitive. Text in another case or with
 * surrounding spaces throws IllegalArgumentException instead of producing a default. Renaming a
 * TransactionType constant therefore makes every row stored under the old name fail to parse.
 */
internal fun String.toTransactionType() = TransactionConfigRecord.TransactionType.valueOf(this)

/**
 * Same exact-name rule: an unknown or misspelled policy name throws rather than falling back to
 * some other CommsPolicy.
 */
internal fun String.toCommsPolicy() = CommsConfigRecord.CommsPolicy.valueOf(this)

/**
 * A stored CommsNet name must match a current constant letter for letter; anything else throws.
 */
internal fun String.toCommsNet() = LinksConfigRecord.CommsNet.valueOf(this)

/**
 * Throws IllegalArgumentException for text that is not an OperationType constant name, so callers
 * mapping whole tables stop at the first bad row unless they catch it.
 */
internal fun String.toOperationType() = OperationRecord.OperationType.valueOf(this)

/**
 * This and the following TerminalConfigRecord parsers share one failure mode. If any single column
 * of a terminal row holds an unknown name, the whole conversion of that row throws at that column.
 */
internal fun String.toPreAuthClearPolicy() = TerminalConfigRecord.PreAuthClearPolicy.valueOf(this)

internal fun String.toPasswordLevel() = TerminalConfigRecord.PasswordLevel.valueOf(this)

internal fun String.toAutoSettleType() = TerminalConfigRecord.AutoSettleType.valueOf(this)

/**
 * Exact and case-sensitive, like the others, so a mode stored in lower case does not match an
 * upper-case constant.
 */
internal fun String.toTipProcessingMode() = TerminalConfigRecord.TipProcessingMode.valueOf(this)

/**
 * Receives a non-null String only; a nullable column has to be checked before this is called,
 * because the extension is not defined on String?.
 */
internal fun String.toCardDataInputCapability() = TerminalConfigRecord.CardDataInputCapability.valueOf(this)

internal fun String.toCardholderAuthenticationCapability() = TerminalConfigRecord.CardholderAuthenticationCapability.valueOf(this)

internal fun String.toCardCaptureCapability() = TerminalConfigRecord.CardCaptureCapability.valueOf(this)

/**
 * Unknown environment names throw rather than mapping to a default constant.
 */
internal fun String.toOperatingEnvironment() = TerminalConfigRecord.OperatingEnvironment.valueOf(this)

internal fun String.toCardDataOutputCapability() = TerminalConfigRecord.CardDataOutputCapability.valueOf(this)

internal fun String.toTerminalOutputCapability() = TerminalConfigRecord.TerminalOutputCapability.valueOf(this)

internal fun String.toPinCaptureCapability() = TerminalConfigRecord.PinCaptureCapability.valueOf(this)

/**
 * Parses the stored card scheme name; an unrecognised scheme throws instead of being skipped.
 */
internal fun String.toCardScheme() = CardConfigRecord.CardScheme.valueOf(this)

/**
 * Same exact-name rule for Cvv: an unknown or misspelled name throws instead of mapping to another
 * constant.
 */
internal fun String.toCvv() = CardConfigRecord.Cvv.valueOf(this)

/**
 * Adding a HostProtocol constant is backward compatible with existing rows. Renaming or removing
 * one breaks the rows that still hold the old name.
 */
internal fun String.toHostProtocol() = HostConfigRecord.HostProtocol.valueOf(this)

/**
 * Parses the stored AidPriority name with the same exact-match rule.
 */
internal fun String.toAidPriority() = AidPriorityConfigRecord.AidPriority.valueOf(this)

/**
 * Parses the stored KeyType name; text that names no KeyType constant throws
 * IllegalArgumentException.
 */
internal fun String.toKeyType() = CapkConfigRecord.KeyType.valueOf(this)

/**
 * Same case-sensitive rule for DraftCapture: a lower-case or padded value throws rather than
 * matching.
 */
internal fun String.toDraftCapture() = TerminalConfigRecord.DraftCapture.valueOf(this)

/**
 * Exact-name parse for OnlinePinEncryption, failing with IllegalArgumentException on an unknown
 * value.
 */
internal fun String.toOnlinePinEncryption() = TerminalConfigRecord.OnlinePinEncryption.valueOf(this)

/**
 * Case-insensitive comparison with "true". For example, "TRUE" and "True" give true, while "1",
 * "yes" or " true" with a leading space give false. Unlike the enum parsers above, it never
 * throws.
 */
internal fun String.toBool() = this.equals("true", true)
