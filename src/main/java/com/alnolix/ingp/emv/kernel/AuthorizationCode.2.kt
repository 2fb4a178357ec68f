package com.alnolix.ingp.emv.kernel

import com.alnolix.ingp.types.toHexString

/**
 * Decode bytes received in response to a kernel command and return the decoded authorization code
 * object.
 *
 * @return The authorization code.
 */
fun ByteArray.toAuthorizationCode() = toHexString()
