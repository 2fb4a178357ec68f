/*
 * Stateless singleton that, given an ITokenService, returns its getPpaasBaseUri value without
 * transformation.
 */
package com.alnolix.dxmobile.library

import com.alnolix.dxmobile.token.core.ITokenService

/**
 * Connection for [getPpaasBaseUri]
 */
internal object PpaasBaseUriConnection : (ITokenService) -> String {
    override fun invoke(tokenService: ITokenService): String = tokenService.getPpaasBaseUri()
}
