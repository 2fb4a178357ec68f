package com.alnolix.dxmobile.library

import com.alnolix.dxmobile.token.core.ITokenService

/**
 * Connection for [logout]
 */
internal object LogoutConnection : (ITokenService, String?) -> Boolean {
    /**
     * Forwards loginDomain unchanged, null included; the Boolean result is returned directly.
     */
    override fun invoke(tokenService: ITokenService, loginDomain: String?): Boolean =
        tokenService.logout(loginDomain)
}
