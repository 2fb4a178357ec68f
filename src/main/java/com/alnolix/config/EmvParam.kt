/*
 * Converts per-AID configuration objects into the EmvApplicationConfig lists handed to the EMV
 * layer. Each builder takes one kernel family's AID list and the shared CAPK list, and maps every
 * AID one-to-one and in order through buildApplicationConfig. For each AID it sets a fixed kernel
 * id and tag values, then attaches the CAPKs that getCapkConfig selects by RID prefix. Contactless
 * amounts mostly go out as 12-digit zero-padded decimal strings, while the contact floor limit is
 * hex and ExpressPay limits are BCD. The functions keep no state, so call order does not matter
 * and an empty list yields an empty result.
 */
package com.alnolix.config

import com.alnolix.ingp.emv.EmvConfigValue
import com.alnolix.ingp.types.iso4217.Currency
import com.alnolix.ingp.types.iso7816.Aid
import com.alnolix.workflow.types.EntryMode
import com.alnolix.ingp.emv.EmvApplicationConfig
import com.alnolix.ingp.emv.KernelId
import com.alnolix.ingp.emv.buildApplicationConfig
import com.alnolix.ingp.types.bcdBytes
import com.alnolix.ingp.types.toBcd
import com.alnolix.ingp.types.toHexString
import com.alnolix.ingp.types.emv.Capk
import com.alnolix.ingp.types.emv.buildCapk

/**
 * Groups terminal-wide settings, contact AIDs, the contactless AID holder and CAPK entries. The
 * builders below receive such lists as plain parameters.
 */
interface EmvParam {
    val globalParam: EmvGlobalParam
    val listContactAid: List<ContactAidConfig>
    val clessAidHolder: ClessAidHolder
    val listCapk: List<CapkConfig>
    /**
     * All three selectors default to null, so a caller may name any subset of them.
     */
    fun cloneEmvConfig(selectedAid: Aid? = null,
                       selectedCurrency: Currency? = null,
                       entryMode:EntryMode?=null
    ): EmvConfigValue
}

/**
 * Builds contact entries. The contactless builders always pass true, but this one passes each
 * AID's own allowPartialAidSelection flag. It sets the TACs, threshold and percentages, version
 * and DDOL/TDOL through typed builder calls. The 9F1B value comes from toString(16) and padStart,
 * which never truncates: 10000 gives 2710, then 00002710, while a limit above 4294967295 yields
 * more than eight digits.
 */
internal fun emvApplicationConfig(
    contactAidList: List<ContactAidConfig>,
    capkConfig: List<CapkConfig>
): List<EmvApplicationConfig> =
    contactAidList.map { aid ->
        buildApplicationConfig(Aid(aid.aid), aid.allowPartialAidSelection) {
            // UnionPay AIDs run on the PBOC kernel
            when {
                // This is a case-sensitive prefix test. Every AID starting with A000000333 takes
                // the PBOC branch and also gets a fixed 9F66 value that EMV-kernel AIDs do not
                // get. A lower-case spelling falls to the EMV kernel.
                aid.aid == "A000000333" || aid.aid.startsWith("A000000333") -> {
                    kernelId(KernelId.PBOC)
                    tag("9F66", "26804080")
                }
                else -> kernelId(KernelId.EMV)
            }
            terminalCapabilities(aid.terminalCapabilities)
            tacDefault(aid.tacDefault)
            tacDenial(aid.tacDenial)
            tacOnline(aid.tacOnline)
            biasedSelectionThreshold(aid.biasedSelectionThreshold)
            targetPercentage(aid.targetPercentage)
            targetMaxPercentage(aid.maxTargetPercentage)
            applicationVersionNumber(aid.appVersion)
            ddol(aid.defaultDdol)
            tdol(aid.defaultTdol)
            // The AID's floor limit as 8 hex digits (4 binary bytes), as the transaction limits
            // send 9F1B.
            tag("9F1B", aid.terminalFloorLimit.toString(16).padStart(8, '0'))
            // The spread passes the matched CAPK list as the builder's vararg. An AID whose string
            // starts with no configured RID gets no CAPKs.
            capks(*getCapkConfig(aid.aid, capkConfig).toTypedArray())
        }
    }

/**
 * Selects by string prefix, so one CAPK entry serves every AID under its RID and duplicate entries
 * pass through. Each kept entry is rebuilt as a Capk from its index, exponent, modulus and SHA-1,
 * keeping list order.
 */
private fun getCapkConfig(aid: String, capkConfig: List<CapkConfig>): List<Capk> =
    capkConfig.filter { aid.startsWith(it.rid) }.map { capk ->
        buildCapk {
            index(capk.ridIndex)
            exponent(capk.exponent)
            modulus(capk.modulus)
            sha1(capk.sha1)
        }
    }

/**
 * Builds KernelId.VISA entries with limits, 9F66 and currency only; no TACs or terminal
 * capabilities are set. The CVM-required and floor limits are always written, and the transaction
 * limit only when non-null.
 */
internal fun visaApplicationConfig(
    paywaveAidConfigs: List<PaywaveAidConfig>,
    capkConfig: List<CapkConfig>
): List<EmvApplicationConfig> =
    paywaveAidConfigs.map { paywaveAidConfig ->
        buildApplicationConfig(Aid(paywaveAidConfig.aid), true) {
            kernelId(KernelId.VISA)
            // Limits are written as 12 decimal digits, so 5000 becomes 000000005000.
            tag("DF8126", paywaveAidConfig.cvmRequiredLimit.toZeroPaddedString(12))
            tag("DF8123", paywaveAidConfig.floorLimit.toZeroPaddedString(12))
            paywaveAidConfig.transactionLimit?.let {
                tag("DF8124", it.toZeroPaddedString(12))
            }
            tag("9F66", paywaveAidConfig.terminalTransactionQualifiers)
            paywaveAidConfig.currency?.let {
                // This path turns the numeric code into a decimal string before calling bcdBytes,
                // whereas the other builders call toBcd() on the number. A null currency leaves
                // 5F2A out.
                tag("5F2A", it.numericCode.toString().bcdBytes().toHexString())
            }
            capks(*getCapkConfig(paywaveAidConfig.aid, capkConfig).toTypedArray())
        }
    }

/**
 * Builds KernelId.MASTER entries. Terminal capabilities, TACs, the CVM-required and floor limits
 * and 9F53 are always written. Each nullable field adds its tag only when present, so a null omits
 * the tag rather than writing an empty value.
 */
internal fun paypassApplicationConfig(
    paypassAidConfigs: List<PaypassAidConfig>,
    capkConfig: List<CapkConfig>
): List<EmvApplicationConfig> =
    paypassAidConfigs.map { paypassAidConfig ->
        buildApplicationConfig(Aid(paypassAidConfig.aid), true) {
            kernelId(KernelId.MASTER)
            terminalCapabilities(paypassAidConfig.terminalCapabilities)
            tag("DF8126", paypassAidConfig.cvmRequiredLimit.toZeroPaddedString(12))
            tag("DF8123", paypassAidConfig.floorLimit.toZeroPaddedString(12))
            // DF91820C, DF918201 and DF918204 carry fixed values for every AID built here,
            // whatever the config holds.
            tag("DF91820C", "01")
            paypassAidConfig.terminalRiskManagement?.let {
                tag("9F1D", it)
            }
            paypassAidConfig.transactionLimit?.let {
                tag("DF8124", it.toZeroPaddedString(12))
            }
            paypassAidConfig.transactionLimitDcv?.let {
                tag("DF8125", it.toZeroPaddedString(12))
            }
            paypassAidConfig.mStripeAppVerNo?.let {
                tag("9F6D", it)
            }
            paypassAidConfig.appVerNo?.let {
                tag("9F09", it)
            }
            tag("DF918201", "02")
            tag("DF918204", "01")
            // Mind the pairing: the not-required values go to DF918206 and DF918208, and the
            // required ones go to DF918205 and DF918207.
            paypassAidConfig.mChipCvmCapabilityNotRequired?.let {
                tag("DF918206", it)
            }
            paypassAidConfig.mChipCvmCapabilityRequired?.let {
                tag("DF918205", it)
            }
            paypassAidConfig.mStripeCvmCapabilityNotRequired?.let {
                tag("DF918208", it)
            }
            paypassAidConfig.mStripeCvmCapabilityRequired?.let {
                tag("DF918207", it)
            }
            tacDefault(paypassAidConfig.tacDefault)
            tacDenial(paypassAidConfig.tacDenial)
            tacOnline(paypassAidConfig.tacOnline)
            tag("9F53", paypassAidConfig.transactionCategoryCode)
            paypassAidConfig.currency?.let {
                tag("5F2A", it.numericCode.toBcd().toHexString())
            }
            capks(*getCapkConfig(paypassAidConfig.aid, capkConfig).toTypedArray())
        }
    }

/**
 * Builds KernelId.PBOC entries from the UnionAidConfig list. Inside the lambda, unionAidConfig
 * names the single element and shadows the list parameter; the JCB and Discover builders do the
 * same. The CVM-required and floor limits are always written, while terminal capabilities, 9F66,
 * transaction limit and currency are optional.
 */
internal fun quickPassAidConfig(
    unionAidConfig: List<UnionAidConfig>,
    capkConfig: List<CapkConfig>
): List<EmvApplicationConfig> =
    unionAidConfig.map { unionAidConfig ->
        buildApplicationConfig(Aid(unionAidConfig.aid), true) {
            kernelId(KernelId.PBOC)
            unionAidConfig.terminalCapabilities?.let { terminalCapabilities(it) }
            unionAidConfig.terminalTransactionQualifiers?.let { tag("9F66", it) }
            unionAidConfig.transactionLimit?.let {
                tag("DF8124", it.toZeroPaddedString(12))
            }
            tag("DF8126", unionAidConfig.cvmRequiredLimit.toZeroPaddedString(12))
            tag("DF8123", unionAidConfig.floorLimit.toZeroPaddedString(12))
            // These four tags get the same fixed values for every AID, whatever the config holds.
            tag("DF918115", "00")
            tag("DF918140", "01")
            tag("DF06", "7C00")
            tag("DF69", "01")
            unionAidConfig.currency?.let {
                tag("5F2A", it.numericCode.toBcd().toHexString())
            }
            capks(*getCapkConfig(unionAidConfig.aid, capkConfig).toTypedArray())
        }
    }

/**
 * Builds KernelId.JCB entries. These write the transaction, CVM-required and floor limits under
 * DF918402, DF918403 and DF918401, not the DF8124, DF8126 and DF8123 ids used by the other
 * contactless builders. The combination option, interchange profiles and both percentages are
 * written as the strings given.
 */
internal fun jcbApplicationConfig(
    jSpeedyAidConfig: List<JSpeedyAidConfig>,
    capkConfig: List<CapkConfig>
): List<EmvApplicationConfig> =
    jSpeedyAidConfig.map { jSpeedyAidConfig ->
        buildApplicationConfig(Aid(jSpeedyAidConfig.aid), true) {
            kernelId(KernelId.JCB)
            tag("DF918404", jSpeedyAidConfig.jcbCombinationOption)
            tag("DF918408", jSpeedyAidConfig.jcbTerminalInterchangeProfiles)
            jSpeedyAidConfig.transactionLimit?.let{
                tag("DF918402", it.toZeroPaddedString(12))
            }
            tag("DF918403", jSpeedyAidConfig.cvmRequiredLimit.toZeroPaddedString(12))
            tag("DF918401", jSpeedyAidConfig.clessFloorLimit.toZeroPaddedString(12))
            tag("DF918405", jSpeedyAidConfig.maxTargetPercentageRandomSelection)
            tag("DF918406", jSpeedyAidConfig.targetPercentageRandomSelection)
            tacDefault(jSpeedyAidConfig.tacDefault)
            tacDenial(jSpeedyAidConfig.tacDenial)
            tacOnline(jSpeedyAidConfig.tacOnline)
            jSpeedyAidConfig.merchantNameAndLocation?.let{
                tag("9F4E", it)
            }
            // 9F01 and 9F15 are constants, not read from jSpeedyAidConfig.
            tag("9F01", "000000000010")
            tag("9F15", "7032")
            jSpeedyAidConfig.currency?.let {
                tag("5F2A", it.numericCode.toBcd().toHexString())
            }
            capks(*getCapkConfig(jSpeedyAidConfig.aid, capkConfig).toTypedArray())
        }
    }

/**
 * Builds KernelId.DISCOVER entries. 9F40, 9F66, the TACs, the floor and CVM-required limits,
 * version and capabilities are always written. DF8117, DF8124 and 5F2A are written only when their
 * source is non-null.
 */
internal fun discoverApplicationConfig(
    discoverAidConfig: List<DiscoverAidConfig>,
    capkConfig: List<CapkConfig>
): List<EmvApplicationConfig> =
    discoverAidConfig.map { discoverAidConfig ->
        buildApplicationConfig(Aid(discoverAidConfig.aid), true) {
            kernelId(KernelId.DISCOVER)
            tag("9F40", discoverAidConfig.addTerminalCapabilities)
            tag("9F66", discoverAidConfig.terminalTransactionQualifier)
            discoverAidConfig.supportIssuerScript?.let {
                tag("DF8117", it)
            }
            tacDefault(discoverAidConfig.tacDefault)
            tacDenial(discoverAidConfig.tacDenial)
            tacOnline(discoverAidConfig.tacOnline)
            discoverAidConfig.transactionLimit?.let {
                tag("DF8124", it.toZeroPaddedString(12))
            }
            tag("DF8123", discoverAidConfig.clessFloorLimit.toZeroPaddedString(12))
            tag("DF8126", discoverAidConfig.cvmRequiredLimit.toZeroPaddedString(12))
            applicationVersionNumber(discoverAidConfig.appVersion)
            terminalCapabilities(discoverAidConfig.terminalCapabilities)
            discoverAidConfig.currency?.let { currency ->
                tag("5F2A", currency.numericCode.toBcd().toHexString())
            }
            capks(*getCapkConfig(discoverAidConfig.aid, capkConfig).toTypedArray())
        }
    }

/**
 * Builds KernelId.AMEX entries, where nearly every field is optional. If all nullable fields are
 * null, an entry holds only the kernel id, the CVM-required and floor limits, 9F09 and the CAPKs.
 */
internal fun expressPayApplicationConfig(
    expressPayAidConfigs: List<ExpressPayAidConfig>,
    capkConfig: List<CapkConfig>
): List<EmvApplicationConfig> =
    expressPayAidConfigs.map { expressPayAidConfig ->
        buildApplicationConfig(Aid(expressPayAidConfig.aid), true) {
            kernelId(KernelId.AMEX)
            expressPayAidConfig.terminalCapabilities?.let {
                terminalCapabilities(it)
            }
            expressPayAidConfig.additionalTerminalCapabilities?.let {
                tag("9F40", it)
            }
            expressPayAidConfig.terminalTransactionQualifiers?.let {
                tag("9F66", it)
            }
            expressPayAidConfig.tacDefault?.let {
                tacDefault(it)
            }
            expressPayAidConfig.tacDenial?.let{
                tacDenial(it)
            }
            expressPayAidConfig.tacOnline?.let{
                tacOnline(it)
            }
            expressPayAidConfig.clessReaderCapabilites?.let {
                tag("9F6D", it)
            }
            expressPayAidConfig.enhancedClessReaderCapabilites?.let {
                tag("9F6E", it)
            }
            expressPayAidConfig.expressPayUnpredictableNumberRange?.let {
                tag("DF44", it)
            }
            expressPayAidConfig.currency?.let {
                tag("5F2A", it.numericCode.toBcd().toHexString())
            }
            // Limits are set as 6-byte BCD values under numeric tag ids
            expressPayAidConfig.transactionLimit?.let {
                // The string id is parsed as hex, so "DF8123".toLong(16) is 14647587. The amount
                // goes through toBcd(6) instead of toZeroPaddedString.
                tag("DF8124".toLong(16), it.toBcd(6))
            }
            tag("DF8126".toLong(16), expressPayAidConfig.cvmRequiredLimit.toBcd(6))
            tag("DF8123".toLong(16), expressPayAidConfig.floorLimit.toBcd(6))
            // A null appVersion falls back to 0001, so 9F09 is always present here. The MASTER
            // builder, by contrast, omits 9F09 when appVerNo is null.
            tag("9F09", expressPayAidConfig.appVersion ?: "0001")
            capks(*getCapkConfig(expressPayAidConfig.aid, capkConfig).toTypedArray())
        }
    }

/**
 * Builds KernelId.PURE entries. The floor and CVM-required limits are always written. Transaction
 * limit, currency, the three DF918Bxx values and application version are written only when
 * non-null, and no TACs or terminal capabilities are set.
 */
internal fun vccsApplicationConfig(
    vccsAidConfig: List<VCCSAidConfig>,
    capkConfig: List<CapkConfig>
): List<EmvApplicationConfig> =
    vccsAidConfig.map { vccsAidConfig ->
        buildApplicationConfig(Aid(vccsAidConfig.aid), true) {
            kernelId(KernelId.PURE)
            tag("DF8123", vccsAidConfig.floorLimit.toZeroPaddedString(12))
            vccsAidConfig.transactionLimit?.let {
                tag("DF8124", it.toZeroPaddedString(12))
            }
            vccsAidConfig.currency?.let {
                tag("5F2A", it.numericCode.toBcd().toHexString())
            }
            tag("DF8126", vccsAidConfig.cvmRequiredLimit.toZeroPaddedString(12))
            vccsAidConfig.posImplementationOption?.let { tag("DF918B03", it) }
            vccsAidConfig.kernelCapabilities?.let { tag("DF918B02", it) }
            vccsAidConfig.preProcessingIndicators?.let { tag("DF918B09", it) }
            vccsAidConfig.appVersion?.let { applicationVersionNumber(it) }
            capks(*getCapkConfig(vccsAidConfig.aid, capkConfig).toTypedArray())
        }
    }

/**
 * Pads the decimal form with leading zeros up to length and never truncates, so 1234567890123
 * stays 13 digits at length 12.
 */
fun Long.toZeroPaddedString(length: Int): String {
    return this.toString().padStart(length, '0')
}
