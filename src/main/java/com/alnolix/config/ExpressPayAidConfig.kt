/*
 * Declares the ExpressPay contactless AID settings on top of ClessConfig. Every extra setting is a
 * nullable string, so implementations may leave any of them unset.
 */
package com.alnolix.config

interface ExpressPayAidConfig : ClessConfig {
  val terminalTransactionQualifiers: String?
  val terminalCapabilities: String?
  val readerConfigParameters: String?
  val clessReaderCapabilites: String?
  val enhancedClessReaderCapabilites: String?
  val issuerScriptUseOnWaitcard: String?
  val additionalTerminalCapabilities: String?
  val tacDefault: String?
  val tacDenial: String?
  val tacOnline: String?
  val expressPayUnpredictableNumberRange: String?
  val expressPayAidOptions: String?
  val appVersion: String?
}
