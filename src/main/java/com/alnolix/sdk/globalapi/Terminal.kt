/*
 * Serializable wrapper around one optional nested response object, which stays null when the input
 * omits it.
 */
package com.alnolix.sdk.globalapi

import kotlinx.serialization.Serializable

@Serializable
data class Terminal (
    public val getTerminalInfoResponse: TerminalGetTerminalInfoResponse? = null
)
