/*
 * Asks the token service to cancel the client app's authentication process and returns the
 * service's Boolean answer.
 */
package com.alnolix.dxmobile.library

import com.alnolix.dxmobile.token.core.ITokenService

internal object CancelAuthenticationConnection :
    (ITokenService) -> Boolean {
    override fun invoke(tokenService: ITokenService): Boolean {
        return tokenService.cancelClientAppAuthenticationProcess()
    }
}
