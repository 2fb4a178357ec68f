/*
 * Bundles key managers, trust managers and an optional KeyChain for TLS; all default to empty or
 * null.
 */
package com.alnolix.ingp.comms

import android.security.KeyChain
import javax.net.ssl.KeyManager
import javax.net.ssl.TrustManager

data class TlsConfig(val keyManagers: Array<KeyManager> = arrayOf(),
                         val trustManagers: Array<TrustManager> = arrayOf(),
                         val keyChain: KeyChain? = null) {
    /**
     * True only when nothing was supplied.
     */
    fun isEmpty(): Boolean {
        return trustManagers.isEmpty() && keyManagers.isEmpty() && keyChain == null
    }
}
