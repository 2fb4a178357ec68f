/*
 * Holds a terminal-info response decoded with kotlinx.serialization; every property is nullable
 * and defaults to null, so a key absent from the input simply leaves its property null.
 */
package com.alnolix.sdk.globalapi

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class TerminalGetTerminalInfoResponse (
    val cid: String? = null,
    val constructorCode: String? = null,
    val error: Long? = null,
    @SerialName(value = "esspId") val esspID: String? = null,
    val esspName: String? = null,
    @SerialName(value = "estateOwnerId") val estateOwnerID: String? = null,
    val mid: String? = null,
    val productCode: String? = null,
    val productFullReference: String? = null,
    val productName: String? = null,
    val productReference: String? = null,
    val sdkBuild: String? = null,
    val sdkVersion: String? = null,
    val serialNumber: String? = null,
    val systemVersion: String? = null,
    val terminalType: String? = null,
    val tid: String? = null
)
