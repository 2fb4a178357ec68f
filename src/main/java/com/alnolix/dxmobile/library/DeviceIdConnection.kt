/*
 * Stateless singleton function that takes an ITokenService and returns its getDeviceId value
 * unchanged.
 */
package com.alnolix.dxmobile.library

import com.alnolix.dxmobile.token.core.ITokenService

/**
 * Connection for [getDeviceId]
 */
internal object DeviceIdConnection : (ITokenService) -> String {
    override fun invoke(tokenService: ITokenService): String = tokenService.getDeviceId()
}
