package com.alnolix.dxmobile.library

import com.alnolix.dxmobile.token.core.ITokenService

/**
 * Connection for [startAuthenticationProcessByPassword]
 */
internal object StartAuthenticationProcessByPasswordConnection : (ITokenService, String?, String?, String?) -> Boolean {
    /**
     * Arguments pass through in the same order p1, p2, p3; nulls are not checked here.
     */
    override fun invoke(tokenService: ITokenService, p1: String?, p2: String?, p3: String?): Boolean =
        tokenService.startClientAppAuthenticationByPasswordProcess(p1, p2, p3)
}
