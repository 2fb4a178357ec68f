package com.alnolix.ingp.emv.kernel

import com.alnolix.ingp.types.toHexString

/**
 * Terminal Default Action Codes (5 bytes) Required Specifies the acquirers conditions
 * that cause a transaction to be rejected if it might have been approved online, but
 * the terminal is unable to process the transaction online
 */
fun ByteArray.toTerminalDefaultActionCodesElement(): String = toHexString()
