/*
 * Runs a call on the just-bound token service with the single parameter stored on the connection,
 * then passes the result to the connection's callback.
 */
package com.alnolix.dxmobile.library

import android.os.IBinder

import com.alnolix.dxmobile.token.core.ITokenService

internal suspend fun <T> oneParamServiceConnected(
    service: IBinder?,
    tokenServiceConnectionOneParam: TokenClient.TokenServiceConnectionOneParam<T>
) {
    val tokenService = ITokenService.Stub.asInterface(service)
    try {
        val result = tokenServiceConnectionOneParam.aidlCall(
            tokenService,
            tokenServiceConnectionOneParam.param
        )
        tokenServiceConnectionOneParam.aidlResultCallback(result)
    } finally {
        tokenServiceConnectionOneParam.context.unbindService(tokenServiceConnectionOneParam)
    }
}
