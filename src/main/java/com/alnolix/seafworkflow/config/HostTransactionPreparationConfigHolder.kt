/*
 * Delegates each of the seven capability properties to the replaceable current value, so callers
 * keep one holder while the settings behind it are swapped.
 */
package com.alnolix.seafworkflow.config

/**
 * Assigning current takes effect on the next getter call; values already read stay unchanged.
 */
class HostTransactionPreparationConfigHolder(
    var current : HostTransactionPreparationConfigValue = HostTransactionPreparationConfigValue()
    ):HostTransactionPreparationConfig {
    /**
     * Each getter reads current on every access rather than caching, which is what makes a swap
     * visible.
     */
    override val cardDataInputCapability: CardDataInputCapability?
        get() = current.cardDataInputCapability
    override val cardholderAuthenticationCapability: CardholderAuthenticationCapability?
        get() = current.cardholderAuthenticationCapability

    override val cardCaptureCapability: CardCaptureCapability?
        get() = current.cardCaptureCapability

    override val operatingEnvironment: OperatingEnvironment?
        get() = current.operatingEnvironment

    override val cardDataOutputCapability: CardDataOutputCapability?
        get() = current.cardDataOutputCapability

    override val pinCaptureCapability: PinCaptureCapability?
        get() = current.pinCaptureCapability

    override val terminalOutputCapability: TerminalOutputCapability?
        get() = current.terminalOutputCapability


}
