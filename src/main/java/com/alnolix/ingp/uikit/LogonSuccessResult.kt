/*
 * Carries the user's UI action after a successful logon.
 */
package com.alnolix.ingp.uikit

data class LogonSuccessResult(val uiAction: UiAction)
