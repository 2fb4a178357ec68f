/*
 * Result of both password screens, where password is a non-null String.
 */
package com.alnolix.ingp.uikit

data class MerchantPasswordEntryResult (val uiAction: UiAction, val password : String )
