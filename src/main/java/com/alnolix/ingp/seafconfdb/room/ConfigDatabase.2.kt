package com.alnolix.ingp.seafconfdb.room

import com.alnolix.ingp.seafconfdb.record.AidPriorityConfigRecord
import com.alnolix.ingp.seafconfdb.record.CapkConfigRecord
import com.alnolix.ingp.seafconfdb.record.CardConfigRecord
import com.alnolix.ingp.seafconfdb.record.CommsConfigRecord
import com.alnolix.ingp.seafconfdb.record.HostConfigRecord
import com.alnolix.ingp.seafconfdb.record.LinksConfigRecord
import com.alnolix.ingp.seafconfdb.record.OperationRecord
import com.alnolix.ingp.seafconfdb.record.TerminalConfigRecord
import com.alnolix.ingp.seafconfdb.record.TransactionConfigRecord

/**
 * Every converter in this file uses enum valueOf, which matches the constant name exactly and is
 * case-sensitive. An unknown, empty or differently cased string throws IllegalArgumentException,
 * so the input must be the exact constant name, as returned by name().
 */
internal fun String.toTransactionType() = TransactionConfigRecord.TransactionType.valueOf(this)

internal fun String.toCommsPolicy() = CommsConfigRecord.CommsPolicy.valueOf(this)

internal fun String.toCommsNet() = LinksConfigRecord.CommsNet.valueOf(this)

internal fun String.toOperationType() = OperationRecord.OperationType.valueOf(this)

internal fun String.toPreAuthClearPolicy() = TerminalConfigRecord.PreAuthClearPolicy.valueOf(this)

internal fun String.toPasswordLevel() = TerminalConfigRecord.PasswordLevel.valueOf(this)

internal fun String.toAutoSettleType() = TerminalConfigRecord.AutoSettleType.valueOf(this)

internal fun String.toTipProcessingMode() = TerminalConfigRecord.TipProcessingMode.valueOf(this)

internal fun String.toCardDataInputCapability() = TerminalConfigRecord.CardDataInputCapability.valueOf(this)

internal fun String.toCardholderAuthenticationCapability() = TerminalConfigRecord.CardholderAuthenticationCapability.valueOf(this)

internal fun String.toCardCaptureCapability() = TerminalConfigRecord.CardCaptureCapability.valueOf(this)

internal fun String.toOperatingEnvironment() = TerminalConfigRecord.OperatingEnvironment.valueOf(this)

internal fun String.toCardDataOutputCapability() = TerminalConfigRecord.CardDataOutputCapability.valueOf(this)

internal fun String.toTerminalOutputCapability() = TerminalConfigRecord.TerminalOutputCapability.valueOf(this)

internal fun String.toPinCaptureCapability() = TerminalConfigRecord.PinCaptureCapability.valueOf(this)

internal fun String.toCardScheme() = CardConfigRecord.CardScheme.valueOf(this)

internal fun String.toCvv() = CardConfigRecord.Cvv.valueOf(this)

internal fun String.toHostProtocol() = HostConfigRecord.HostProtocol.valueOf(this)

internal fun String.toAidPriority() = AidPriorityConfigRecord.AidPriority.valueOf(this)

internal fun String.toKeyType() = CapkConfigRecord.KeyType.valueOf(this)

internal fun String.toDraftCapture() = TerminalConfigRecord.DraftCapture.valueOf(this)

internal fun String.toOnlinePinEncryption() = TerminalConfigRecord.OnlinePinEncryption.valueOf(this)

/**
 * Case-insensitive, so "TRUE" and "True" both give true. Any other text, including "1", "yes" and
 * the empty string, gives false. Unlike the enum converters above, this never throws.
 */
internal fun String.toBool() = this.equals("true", true)
