package com.alnolix.dxmobile.library

import com.alnolix.dxmobile.token.core.ITokenService

/**
 * Connection for [startAuthenticationProcess]
 */
internal object StartAuthenticationProcessConnection : (ITokenService, String?) -> Boolean {
    /**
     * Maps to the client-app start method; clientId, possibly null, is forwarded unchanged.
     */
    override fun invoke(tokenService: ITokenService, clientId: String?): Boolean =
        tokenService.startClientAppAuthenticationProcess(clientId)
}
