/*
 * Runs a call that takes no extra parameter on the just-bound token service and hands its result
 * to the connection's callback.
 */
package com.alnolix.dxmobile.library

import android.os.IBinder

import com.alnolix.dxmobile.token.core.ITokenService

internal suspend fun <T> noParamServiceConnected(service: IBinder?,
                                             tokenServiceConnectionNoParam: TokenClient.TokenServiceConnectionNoParam<T>) {
    val tokenService: ITokenService = ITokenService.Stub.asInterface(service)
    try {
        val result = tokenServiceConnectionNoParam.aidlCall(tokenService)
        tokenServiceConnectionNoParam.aidlResultCallback(result)
    } finally {
        tokenServiceConnectionNoParam.context.unbindService(tokenServiceConnectionNoParam)
    }
}
