/*
 * Stores one ExpressPay AID configuration as read-only constructor properties. It implements both
 * ExpressPayAidConfig and the ClessConfig members that ExpressPayAidConfig inherits, such as aid,
 * currency and the limits.
 */
package com.alnolix.config

import com.alnolix.ingp.types.iso4217.Currency

/**
 * Parameter order differs from the interface: for example, expressPayAidOptions comes right after
 * transactionLimitDcv. Positional calls must follow this order, and named arguments avoid swapping
 * same-typed strings. Only aid, cvmRequiredLimit and floorLimit are non-null.
 */
class ExpressPayAidConfigImpl(override val terminalTransactionQualifiers: String? ,
                              override val terminalCapabilities: String? ,
                              override val aid: String ,
                              override val currency: Currency? ,
                              override val transactionLimit: Long? ,
                              override val cvmRequiredLimit: Long ,
                              override val floorLimit: Long ,
                              override val transactionLimitDcv: Long? ,
                              override val expressPayAidOptions: String? ,
                              override val readerConfigParameters: String? ,
                              override val clessReaderCapabilites: String? ,
                              override val enhancedClessReaderCapabilites: String? ,
                              override val issuerScriptUseOnWaitcard: String? ,
                              override val additionalTerminalCapabilities: String? ,
                              override val tacDefault: String? ,
                              override val tacDenial: String? ,
                              override val tacOnline: String? ,
                              override val expressPayUnpredictableNumberRange:
                              String? , override val appVersion: String?) :
  ExpressPayAidConfig
