package com.alnolix.dxmobile.library

import com.alnolix.dxmobile.token.core.ITokenService

/**
 * Connection for [startAuthenticationProcessByPassword]
 */
internal object StartAuthenticationProcessByPasswordConnection : (ITokenService, String?, String?, String?) -> Boolean {
    /**
     * Arguments pass through in the same order clientId, username, password; nulls are not checked here.
     */
    override fun invoke(tokenService: ITokenService, clientId: String?, username: String?, password: String?): Boolean =
        tokenService.startClientAppAuthenticationByPasswordProcess(clientId, username, password)
}
