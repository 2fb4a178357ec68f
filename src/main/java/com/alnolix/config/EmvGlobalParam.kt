/*
 * Contract for terminal-level EMV settings, reached through EmvParam.globalParam.
 */
package com.alnolix.config

import com.alnolix.ingp.types.emv.TerminalType

interface EmvGlobalParam {
    val allowBlockedAid: Byte
    val terminalType: TerminalType
    val terminalCountryCode: String
    val additionalTerminalCapabilities: String
}
