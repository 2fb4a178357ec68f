/*
 * Runs a call on the just-bound token service with the connection's client id, username and
 * password, then passes the result to the connection's callback.
 */
package com.alnolix.dxmobile.library

import android.os.IBinder

import com.alnolix.dxmobile.token.core.ITokenService

internal suspend fun <T> usernamePasswordServiceConnected(service: IBinder?,
                                                      tokenServiceConnectionByUsernamePassword: TokenClient.TokenServiceConnectionByUsernamePassword<T>) {
    val tokenService = ITokenService.Stub.asInterface(service)
    val result = tokenServiceConnectionByUsernamePassword.aidlCall(
        tokenService,
        tokenServiceConnectionByUsernamePassword.clientId,
        tokenServiceConnectionByUsernamePassword.username,
        tokenServiceConnectionByUsernamePassword.password
    )
    tokenServiceConnectionByUsernamePassword.aidlResultCallback(result)
    // Unbinding runs after the callback returns, so both the call and the callback happen while
    // the service is still bound.
    tokenServiceConnectionByUsernamePassword.context.unbindService(
        tokenServiceConnectionByUsernamePassword
    )
}
