/*
 * Builds a per-transaction EMV configuration from stored terminal parameters. cloneEmvConfig fills
 * a buildEmvConfig builder with fixed selection and kernel values plus values from globalParam,
 * then registers terminal applications chosen by the entry mode. Contact mode uses the contact AID
 * list. Either contactless mode uses the seven scheme lists in clessAidHolder. Any other mode,
 * null included, registers both. Each AID list is narrowed by the selected AID and currency and
 * paired with the full CAPK list; the only state is the read-only constructor values, so each call
 * starts a fresh builder.
 */
package com.alnolix.config

import com.alnolix.ingp.emv.EmvConfigValue
import com.alnolix.ingp.emv.buildEmvConfig
import com.alnolix.ingp.types.emv.SelectionMethod
import com.alnolix.ingp.types.iso4217.Currency
import com.alnolix.ingp.types.iso7816.Aid
import com.alnolix.workflow.types.EntryMode

/**
 * Every parameter has a default, so a bare EmvParamValue() is a valid instance whose AID and CAPK
 * lists start empty.
 */
class EmvParamValue(
    override val globalParam: EmvGlobalParam = EmvGlobalParamImpl(),
    override val listContactAid: List<ContactAidConfig> = listOf(),
    override val clessAidHolder: ClessAidHolder = ClessAidHolderImpl(),
    override val listCapk: List<CapkConfig> = listOf()
) : EmvParam {
    /**
     * Any of the three arguments may be null, and they are passed on to filterByAidAndCurrency
     * unchanged. A null entryMode falls through to the final else branch, so every configured
     * application is registered.
     */
    override fun cloneEmvConfig(
        selectedAid: Aid?,
        selectedCurrency: Currency?,
        entryMode: EntryMode?
    ): EmvConfigValue {
        // The whole configuration is built inside this single builder block, and the block's
        // result is the method's return value.
        return buildEmvConfig {
            // Selection is set to AID_ONLY whatever the entry mode.
            selectionMethod(SelectionMethod.AID_ONLY)
            // These three values are the only ones read from globalParam; the rest of the terminal
            // setup below is fixed.
            terminalType(globalParam.terminalType)
            additionalTerminalCapabilities(globalParam.additionalTerminalCapabilities)
            terminalCountryCode(globalParam.terminalCountryCode)
            // Tag 9F66, the contactless POS implementation options and the kernel capabilities are
            // hard-coded literals. They are identical on every call and do not depend on the
            // arguments or on any stored parameter.
            tag("9F66", "26004000")
            contactlessPosImplementationOptions("DF")
            kernelCapabilities("3400000289")

            // The checks run in order: CONTACT first, then CLESS_EMV or CLESS_MSD, then everything
            // else.
            if (entryMode == EntryMode.CONTACT) {
                // Each config helper returns a collection. It is turned into an array and spread
                // with * so the results can be passed to the vararg terminalApplications.
                terminalApplications(
                    *emvApplicationConfig(
                        listContactAid.filterByAidAndCurrency(selectedAid, selectedCurrency),
                        listCapk
                    ).toTypedArray()
                )
            } else if (entryMode == EntryMode.CLESS_EMV || entryMode == EntryMode.CLESS_MSD) {
                // Both contactless modes register the same seven scheme groups in a fixed order.
                // If a filtered list is empty, its helper contributes whatever it returns for an
                // empty input, and the remaining schemes are still registered.
                terminalApplications(
                    *visaApplicationConfig(
                        clessAidHolder.listPaywaveAid.filterByAidAndCurrency(
                            selectedAid,
                            selectedCurrency
                        ).map {
                            // The list items are declared with a broader type, so each one is cast
                            // to the scheme's concrete config type. An item of any other type
                            // throws ClassCastException and stops the whole build.
                            it as PaywaveAidConfig
                        }, listCapk
                    ).toTypedArray(),
                    *paypassApplicationConfig(
                        clessAidHolder.listPaypassAid.filterByAidAndCurrency(
                            selectedAid,
                            selectedCurrency
                        ).map {
                            // The same unchecked cast applies here. A PaypassAidConfig is required
                            // for every item in listPaypassAid.
                            it as PaypassAidConfig
                        }, listCapk
                    ).toTypedArray(),
                    *quickPassAidConfig(
                        clessAidHolder.listQuickpassAid.filterByAidAndCurrency(
                            selectedAid,
                            selectedCurrency
                        ).map {
                            // The items in listQuickpassAid are cast to UnionAidConfig, which is
                            // the type quickPassAidConfig accepts.
                            it as UnionAidConfig
                        }, listCapk
                    ).toTypedArray(),
                    *jcbApplicationConfig(
                        clessAidHolder.listJSpeedyAid.filterByAidAndCurrency(
                            selectedAid,
                            selectedCurrency
                        ).map {
                            // The items in listJSpeedyAid are cast to JSpeedyAidConfig before
                            // jcbApplicationConfig receives them.
                            it as JSpeedyAidConfig
                        }, listCapk
                    ).toTypedArray(),
                    *discoverApplicationConfig(
                        clessAidHolder.listDiscoverAid.filterByAidAndCurrency(
                            selectedAid,
                            selectedCurrency
                        ).map {
                            // Every item in listDiscoverAid must be a DiscoverAidConfig, or the
                            // cast fails here.
                            it as DiscoverAidConfig
                        }, listCapk
                    ).toTypedArray(),
                    *expressPayApplicationConfig(
                        clessAidHolder.listExpressPayAid.filterByAidAndCurrency(
                            selectedAid,
                            selectedCurrency
                        ).map {
                            // Every item in listExpressPayAid must be an ExpressPayAidConfig, or
                            // the cast fails here.
                            it as ExpressPayAidConfig
                        }, listCapk
                    ).toTypedArray(),
                    *vccsApplicationConfig(
                        clessAidHolder.listVccsAid.filterByAidAndCurrency(
                            selectedAid,
                            selectedCurrency
                        ).map {
                            // Every item in listVccsAid must be a VCCSAidConfig, or the cast fails
                            // here.
                            it as VCCSAidConfig
                        }, listCapk
                    ).toTypedArray()
                )
            } else {
                // Unknown entry mode: register both contact and contactless applications
                terminalApplications(
                    *emvApplicationConfig(
                        listContactAid.filterByAidAndCurrency(selectedAid, selectedCurrency),
                        listCapk
                    ).toTypedArray(),
                    *visaApplicationConfig(
                        clessAidHolder.listPaywaveAid.filterByAidAndCurrency(
                            selectedAid,
                            selectedCurrency
                        ).map {
                            // From here down, this branch repeats the contactless list and casts
                            // exactly. The one difference is that contact applications come first,
                            // so the same cast failures apply.
                            it as PaywaveAidConfig
                        }, listCapk
                    ).toTypedArray(),
                    *paypassApplicationConfig(
                        clessAidHolder.listPaypassAid.filterByAidAndCurrency(
                            selectedAid,
                            selectedCurrency
                        ).map {
                            it as PaypassAidConfig
                        }, listCapk
                    ).toTypedArray(),
                    *quickPassAidConfig(
                        clessAidHolder.listQuickpassAid.filterByAidAndCurrency(
                            selectedAid,
                            selectedCurrency
                        ).map {
                            it as UnionAidConfig
                        }, listCapk
                    ).toTypedArray(),
                    *jcbApplicationConfig(
                        clessAidHolder.listJSpeedyAid.filterByAidAndCurrency(
                            selectedAid,
                            selectedCurrency
                        ).map {
                            it as JSpeedyAidConfig
                        }, listCapk
                    ).toTypedArray(),
                    *discoverApplicationConfig(
                        clessAidHolder.listDiscoverAid.filterByAidAndCurrency(
                            selectedAid,
                            selectedCurrency
                        ).map {
                            it as DiscoverAidConfig
                        }, listCapk
                    ).toTypedArray(),
                    *expressPayApplicationConfig(
                        clessAidHolder.listExpressPayAid.filterByAidAndCurrency(
                            selectedAid,
                            selectedCurrency
                        ).map {
                            it as ExpressPayAidConfig
                        }, listCapk
                    ).toTypedArray(),
                    *vccsApplicationConfig(
                        clessAidHolder.listVccsAid.filterByAidAndCurrency(
                            selectedAid,
                            selectedCurrency
                        ).map {
                            // The VCCS group is always registered last, in both branches that
                            // include contactless applications.
                            it as VCCSAidConfig
                        }, listCapk
                    ).toTypedArray()
                )
            }
        }
    }
}
