/*
 * Declares one blocking connect call that takes a context and a hostname and returns a
 * CommsResponse.
 */
package com.alnolix.ingp.comms.deprecateds

import android.content.Context
import com.alnolix.ingp.comms.CommsResponse

interface DeprecatedCommsClient {

    /**
     * Connects to the given host.
     */
    @Deprecated("parameter [context] is ignored and should be removed")
    fun connect(context: Context, hostname: String): CommsResponse
}
