/*
 * Holds one fixed set of terminal capability values for HostTransactionPreparationConfig; each
 * property falls back to an unknown, none or no-terminal enum constant unless the caller supplies
 * a value.
 */
package com.alnolix.seafworkflow.config

/**
 * The types are nullable, so passing null explicitly gives null, not the default constant.
 */
class HostTransactionPreparationConfigValue(
    override val cardDataInputCapability: CardDataInputCapability? = CardDataInputCapability.UNKNOWN,
    override val cardholderAuthenticationCapability: CardholderAuthenticationCapability? = CardholderAuthenticationCapability.NO_ELECTRIC_AUTHENTICATION,
    override val cardCaptureCapability: CardCaptureCapability? = CardCaptureCapability.NONE,
    override val operatingEnvironment: OperatingEnvironment? = OperatingEnvironment.NO_TERMINAL,
    override val cardDataOutputCapability: CardDataOutputCapability? = CardDataOutputCapability.NONE,
    override val pinCaptureCapability: PinCaptureCapability? = PinCaptureCapability.PIN_CAPABILITY_UNKNOWN,
    override val terminalOutputCapability: TerminalOutputCapability? = TerminalOutputCapability.NONE
) : HostTransactionPreparationConfig
