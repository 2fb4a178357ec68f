package com.alnolix.ingp.emv

import com.alnolix.ingp.types.ber.TagValue
import com.alnolix.ingp.types.emv.Capk
import com.alnolix.ingp.types.emv.SelectionMethod
import com.alnolix.ingp.types.iso7816.Aid

/**
 * Represents the EMV configuration for the Android device.
 *
 * The EmvConfig object describes the behavior of the Android device for EMV transactions.
 */
data class EmvConfigValue(
    /**
     * Defines the list of default TLV (Tag Length Value) for all kernel and transaction types.
     */
    override val globalTags: List<TagValue> = listOf(),
    /**
     * Defines the list of EMV applications supported by the Android terminal (Android device) for different contactless kernels.
     */
    override val terminalApplications: List<EmvApplicationConfig> = listOf(),
    /**
     * Defines the application selection method.
     */
    override val applicationSelectionMethod: SelectionMethod = SelectionMethod.PSE_THEN_AID,
    /**
     * Indicates if EMV ICC log is enabled or disabled (if flag exists).
     */
    override val flagIccLog: Boolean? = null
) : EmvConfig {

    /**
     * Builds an EmvConfigValue from any EmvConfig. Each terminal application is rewrapped as an
     * EmvApplicationConfigValue. The other fields are taken as they are, so the globalTags list
     * instance is shared with the source config.
     */
    @Throws(CloneNotSupportedException::class)
    constructor(config: EmvConfig) : this(
        config.globalTags,
        config.terminalApplications.map { App -> EmvApplicationConfigValue(App) },
        config.applicationSelectionMethod,
        config.flagIccLog
    )
}
