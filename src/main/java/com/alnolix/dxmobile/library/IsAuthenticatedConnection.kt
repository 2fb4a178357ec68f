package com.alnolix.dxmobile.library

import com.alnolix.dxmobile.token.core.ITokenService

/**
 * Connection for [isAuthenticated]
 */
internal object IsAuthenticatedConnection : (ITokenService, String?) -> Boolean {
    /**
     * Forwards loginDomain as given, including null, to isAuthenticated without checks.
     */
    override fun invoke(tokenService: ITokenService, loginDomain: String?): Boolean = tokenService.isAuthenticated(loginDomain)
}
