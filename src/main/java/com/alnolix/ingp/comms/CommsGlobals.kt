package com.alnolix.ingp.comms

import com.alnolix.ingp.comms.network.NetworkManager
import com.alnolix.ingp.dev.sdk.ApnManager

/**
 * Process-wide mutable state with no synchronization. Both managers stay null until assigned.
 */
object CommsGlobals {
    var networkManager: NetworkManager? = null
    internal var apnManager: ApnManager? = null

    /** Resolves a [CommsLinks.tlsProfile] name to a full [TlsConfig].
     *
     * The default resolver returns null for every id. */
    var tlsProfileResolver: (id: String) -> TlsConfig? = { null }
}
