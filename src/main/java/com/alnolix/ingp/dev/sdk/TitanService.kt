/*
 * Contract for a second service: suspend to connect or release, then get its sensitive data store
 * or custom resource module.
 */
package com.alnolix.ingp.dev.sdk

import com.alnolix.ingp.dev.sdk.titan.CustomResource
import com.alnolix.ingp.dev.sdk.titan.SensitiveDataStore

interface TitanService {
    suspend fun connect(): ErrorCode

    suspend fun release()

    fun getSensitiveDataStore(): SensitiveDataStore?

    fun getCustomResourceModule(): CustomResource?
}
