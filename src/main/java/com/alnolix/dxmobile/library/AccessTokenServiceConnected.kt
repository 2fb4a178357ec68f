/*
 * Handles a newly bound token service when an access token is wanted. It reads the token stored
 * for the connection's login domain, and if none is usable it starts authentication instead of
 * answering.
 */
package com.alnolix.dxmobile.library

import android.os.IBinder

import com.alnolix.dxmobile.token.core.ITokenService

internal suspend fun accessTokenServiceConnected(
    service: IBinder?,
    tokenServiceConnectionAccessToken: TokenClient.TokenServiceConnectionAccessToken
) {
    val token: String? = ITokenService.Stub.asInterface(service)
        .getAccessTokenValue(tokenServiceConnectionAccessToken.ppaasUniqueLoginDomain.mPpaasLoginDomain)

    // Null, empty and whitespace-only tokens all count as missing.
    if (token.isNullOrBlank()) {
        // No usable token yet: start a new authentication
        tokenServiceConnectionAccessToken.tokenClient.startAuthenticationProcess(
            AutoReauthCallback
        )
    } else {
        // A usable token goes to the result callback before the connection is released.
        tokenServiceConnectionAccessToken.aidlResultCallback(token)
        tokenServiceConnectionAccessToken.unbind("access token already valid")
        tokenServiceConnectionAccessToken.context.unbindService(tokenServiceConnectionAccessToken)
    }
}
