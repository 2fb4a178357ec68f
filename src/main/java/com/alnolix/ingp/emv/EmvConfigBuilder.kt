/*
 * Collects global EMV tag values, per-application configs, an application selection method and an
 * optional ICC log flag, then passes them to an EmvConfigValue in build. Each typed setter wraps
 * its argument in a kernel data element and goes through element into tag(Long, ByteArray), so
 * every global setting shares one rule: the last value for a tag wins. The terminalApplication
 * overloads all go through one method with a similar rule, keyed on AID plus kernel id. Setters
 * can be called in any order before build.
 */
package com.alnolix.ingp.emv

import com.alnolix.ingp.emv.kernel.AdditionalTerminalCapabilitiesElement
import com.alnolix.ingp.emv.kernel.AmexContactlessReaderCapabilitiesElement
import com.alnolix.ingp.emv.kernel.AmexEnhancedContactlessReaderCapabilitiesElement
import com.alnolix.ingp.emv.kernel.ApplicationVersionNumberElement
import com.alnolix.ingp.emv.kernel.BiasedSelectionThresholdElement
import com.alnolix.ingp.emv.kernel.ContactlessPosImplementationOptionsElement
import com.alnolix.ingp.emv.kernel.EmvDataElement
import com.alnolix.ingp.emv.kernel.KernelCapabilitiesElement
import com.alnolix.ingp.emv.kernel.MasterTransactionLimitCDVElement
import com.alnolix.ingp.emv.kernel.MasterTransactionLimitElement
import com.alnolix.ingp.emv.kernel.ReaderConfigurationParametersElement
import com.alnolix.ingp.emv.kernel.TacDeclineElement
import com.alnolix.ingp.emv.kernel.TacDefaultElement
import com.alnolix.ingp.emv.kernel.TacOnlineElement
import com.alnolix.ingp.emv.kernel.TargetMaxPercentageElement
import com.alnolix.ingp.emv.kernel.TargetPercentageElement
import com.alnolix.ingp.emv.kernel.TerminalCapabilitiesElement
import com.alnolix.ingp.emv.kernel.TerminalCountryCodeElement
import com.alnolix.ingp.emv.kernel.TerminalFloorLimitElement
import com.alnolix.ingp.emv.kernel.TerminalInterchangeProfileElement
import com.alnolix.ingp.emv.kernel.TerminalTypeElement
import com.alnolix.ingp.types.hexToByteArray
import com.alnolix.ingp.types.ber.TagValue
import com.alnolix.ingp.types.emv.SelectionMethod
import com.alnolix.ingp.types.emv.TerminalType
import com.alnolix.ingp.types.iso7816.Aid

class EmvConfigBuilder {

    /**
     * Global configuration parameters.
     */
    var globalTags = mutableListOf<TagValue>()

    /**
     * Terminal applications configuration parameters.
     */
    var terminalApplications = mutableListOf<EmvApplicationConfig>()
    /**
     * Stays PSE_THEN_AID unless selectionMethod is called.
     */
    var applicationSelectionMethod = SelectionMethod.PSE_THEN_AID
    /**
     * Null means the builder never set it; only flagIccLog(Boolean) changes it.
     */
    var flagIccLog: Boolean? = null

    /**
     * Removing before adding keeps at most one entry per tag and moves a re-set tag to the end.
     * For example, setting 9F1A=a, then 9F35=b, then 9F1A=c leaves [9F35=b, 9F1A=c].
     */
    fun tag(tag: Long, value: ByteArray) {
        globalTags.removeAll { it.tag == tag }
        globalTags.add(TagValue(tag, value))
    }

    /**
     * Reads the tag as base-16, so "9F1A" becomes 40730. A tag that is not hex makes toLong throw
     * NumberFormatException.
     */
    fun tag(tag: String, value: String) = tag(tag.toLong(16), value.hexToByteArray())

    /**
     * Takes both the tag and its encoded bytes from the element, so the typed setters below never
     * handle raw tags.
     */
    fun element(element: EmvDataElement) = tag(element.tag, element.valueBytes)

    fun terminalType(terminalType: TerminalType) = element(TerminalTypeElement(terminalType))
    fun terminalCapabilities(capabilities: String) = element(TerminalCapabilitiesElement(capabilities))
    fun additionalTerminalCapabilities(capabilities: String) = element(AdditionalTerminalCapabilitiesElement(capabilities))
    fun terminalCountryCode(countryCode: String) = element(TerminalCountryCodeElement(countryCode))
    /**
     * Both overloads build the same element type, so a code set as a string and then as an Int
     * replaces the first one.
     */
    fun terminalCountryCode(countryCode: Int) = element(TerminalCountryCodeElement(countryCode))
    fun biasedSelectionThreshold(amount: Long) = element(BiasedSelectionThresholdElement(amount))
    fun targetPercentage(pct: Int) = element(TargetPercentageElement(pct))
    fun targetMaxPercentage(pct: Int) = element(TargetMaxPercentageElement(pct))
    fun terminalFloorLimit(limit: String) = element(TerminalFloorLimitElement(limit))
    fun masterTransactionLimit(limit: Long) = element(MasterTransactionLimitElement(limit))
    fun masterTransactionLimitCDV(limit: Long) = element(MasterTransactionLimitCDVElement(limit))
    fun contactlessPosImplementationOptions(options: String) =
        element(ContactlessPosImplementationOptionsElement(options))

    fun kernelCapabilities(capabilities: String) = element(KernelCapabilitiesElement(capabilities))
    fun terminalInterchangeProfile(profile: String) = element(TerminalInterchangeProfileElement(profile))
    fun readerConfigurationParameters(parameters: String) = element(ReaderConfigurationParametersElement(parameters))

    fun tacDefault(tac: String) = element(TacDefaultElement(tac))
    fun tacDenial(tac: String) = element(TacDeclineElement(tac))
    fun tacOnline(tac: String) = element(TacOnlineElement(tac))

    fun amexCtlReaderCapabilities(capabilities: String) =
        element(AmexContactlessReaderCapabilitiesElement(capabilities))

    fun amexEnhancedCtlReaderCapabilities(capabilities: String) =
        element(AmexEnhancedContactlessReaderCapabilitiesElement(capabilities))

    fun applicationVersionNumber(value: String) = element(ApplicationVersionNumberElement(value))

    /**
     * Two configs are the same entry only when both aid and kernelId are equal by ==. The same AID
     * with a different kernel id is kept as a separate entry.
     */
    fun terminalApplication(app: EmvApplicationConfig) {
        terminalApplications.removeAll { it.aid == app.aid && it.kernelId == app.kernelId }
        terminalApplications.add(app)
    }

    /**
     * Runs the block on a fresh ApplicationConfigBuilder (partial defaults to true), then replaces
     * any entry with the same AID and kernel id.
     */
    fun terminalApplication(aid: Aid, partial: Boolean = true, block: ApplicationConfigBuilder.() -> Unit): Unit =
        terminalApplication(ApplicationConfigBuilder(aid, partial).apply(block).build())

    fun terminalApplication(aid: String, partial: Boolean = true, block: ApplicationConfigBuilder.() -> Unit): Unit =
        terminalApplication(Aid(aid), partial, block)

    /**
     * Adds the configs in list order, so a later duplicate in the same list replaces an earlier
     * one.
     */
    fun terminalApplications(apps: List<EmvApplicationConfig>) = apps.forEach { terminalApplication(it) }
    fun terminalApplications(vararg apps: EmvApplicationConfig) = apps.forEach { terminalApplication(it) }

    fun flagIccLog(value: Boolean) {
        this.flagIccLog = value
    }

    fun selectionMethod(method: SelectionMethod) {
        this.applicationSelectionMethod = method
    }

    /**
     * Passes the builder's current lists, method and flag as they stand; the builder's own state
     * is not reset.
     */
    fun build() = EmvConfigValue(
        globalTags,
        terminalApplications,
        applicationSelectionMethod,
        flagIccLog,
    )
}
