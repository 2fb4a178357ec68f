/*
 * Internal data class implementing EmvGlobalParam. Every field has a default, so
 * EmvGlobalParamImpl() gives allowBlockedAid 0x00, an unattended offline-only terminal type and
 * empty strings.
 */
package com.alnolix.config

import com.alnolix.ingp.types.emv.TerminalType

internal data class EmvGlobalParamImpl(
    override val allowBlockedAid: Byte = 0x00,
    override val terminalType: TerminalType = TerminalType.UNATTENDED_CARDHOLDER_OFFLINE_ONLY,
    override val terminalCountryCode: String = "",
    override val additionalTerminalCapabilities: String = "",

    ): EmvGlobalParam
