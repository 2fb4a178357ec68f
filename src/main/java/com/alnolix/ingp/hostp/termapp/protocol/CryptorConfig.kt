/*
 * Cryptor settings; HostController hands lengthType to the connection on every send.
 */
package com.alnolix.ingp.hostp.termapp.protocol

import com.alnolix.ingp.comms.LengthType

open class CryptorConfig(val lengthType: LengthType)
