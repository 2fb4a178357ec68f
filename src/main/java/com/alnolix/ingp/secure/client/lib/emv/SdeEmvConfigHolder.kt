/*
 * Holds the active EMV configuration as an EmvConfig whose getters all read through the mutable
 * current value, so each read sees the most recent load. Calling load replaces the local
 * configuration, then pushes it to the remote P2PE service if one is attached.
 */
package com.alnolix.ingp.secure.client.lib.emv

import com.alnolix.ingp.emv.EmvApplicationConfig
import com.alnolix.ingp.emv.EmvConfig
import com.alnolix.ingp.emv.EmvConfigValue
import com.alnolix.ingp.emv.KernelId
import com.alnolix.ingp.secure.api.IRemoteP2PE
import com.alnolix.ingp.secure.api.PEmvConfig
import com.alnolix.ingp.types.ber.TagValue
import com.alnolix.ingp.types.emv.Capk
import com.alnolix.ingp.types.emv.SelectionMethod
import com.alnolix.ingp.types.iso7816.Aid

/**
 * Specific implementation of EmvConfig that is remote configurable
 */
class SdeEmvConfigHolder(
    var current: EmvConfigValue = EmvConfigValue()
) : EmvConfig {

    internal var remoteP2pe: IRemoteP2PE? = null

    fun load(updated: EmvConfig) {
        current = EmvConfigValue(updated)
        // This runs after current is replaced, so local readers see the new values even if
        // remoteP2pe is null or this call throws.
        remoteP2pe?.reloadEmvConfig(PEmvConfig(updated))
    }

    override val globalTags: List<TagValue> get() = current.globalTags

    override val terminalApplications: List<EmvApplicationConfig> get() = current.terminalApplications

    override val applicationSelectionMethod: SelectionMethod get() = current.applicationSelectionMethod

    override val flagIccLog: Boolean?
        get() = current.flagIccLog
}
