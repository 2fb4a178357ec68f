package com.alnolix.ingp.emv

import com.alnolix.ingp.types.ber.TagValue
import com.alnolix.ingp.types.emv.SelectionMethod

/**
 * Container that holds a mutable EMV configuration.
 *
 * Part of the dynamic EMV configuration mechanism.
 *
 * This container allows storing a current configuration and replacing it (when loaded).
 */
class EmvConfigHolder(
    current: EmvConfigValue = EmvConfigValue(),
) : EmvConfig {

    /**
     * Replaced as a whole by load. Every getter below reads through current, so callers see the
     * new values after a load.
     */
    var current = current

    /**
     * Declared so Java callers see CloneNotSupportedException as a checked exception.
     */
    @Throws(CloneNotSupportedException::class)
    fun load(updated: EmvConfig) {
        // Stores an EmvConfigValue built from updated rather than the updated reference itself.
        current = EmvConfigValue(updated)
    }

    override val globalTags: List<TagValue>
        get() = current.globalTags

    override val terminalApplications: List<EmvApplicationConfig>
        get() = current.terminalApplications

    override val applicationSelectionMethod: SelectionMethod
        get() = current.applicationSelectionMethod

    override val flagIccLog: Boolean?
        get() = current.flagIccLog
}
