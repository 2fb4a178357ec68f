package com.alnolix.dxmobile.library

import com.alnolix.dxmobile.token.core.ITokenService

/**
 * Connection for [logout]
 */
internal object LogoutConnection : (ITokenService, String?) -> Boolean {
    /**
     * Forwards p unchanged, null included; the Boolean result is returned directly.
     */
    override fun invoke(tokenService: ITokenService, p: String?): Boolean =
        tokenService.logout(p)
}
