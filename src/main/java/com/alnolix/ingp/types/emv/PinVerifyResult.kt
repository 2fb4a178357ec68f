/*
 * Holds two status bytes plus a return byte from PIN verification.
 */
package com.alnolix.ingp.types.emv

data class PinVerifyResult(val sw1: Byte, val sw2: Byte, val apduRet: Byte)
