/*
 * Result codes for CryptorResponse; HostController treats anything but OK as failure.
 */
package com.alnolix.ingp.hostp.termapp.protocol

const val CRYPTOR_RESULT_OK = 0x00
const val CRYPTOR_RESULT_ERROR = 0x01
