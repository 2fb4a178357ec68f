/*
 * Gathers the terminal capabilities and operating environment for preparing a host transaction;
 * every property is nullable, so an implementation may leave any of them unset.
 */
package com.alnolix.seafworkflow.config

interface HostTransactionPreparationConfig {
    val cardDataInputCapability : CardDataInputCapability?
    val cardholderAuthenticationCapability: CardholderAuthenticationCapability?
    val cardCaptureCapability : CardCaptureCapability?
    val operatingEnvironment: OperatingEnvironment?
    val cardDataOutputCapability: CardDataOutputCapability?
    val pinCaptureCapability: PinCaptureCapability?
    val terminalOutputCapability: TerminalOutputCapability?
}
