/*
 * Screen keys for merchant password entry: retry flag, entered password, maximum length and actor
 * type.
 */
package com.alnolix.ingp.uikit.impl.type

object MerchantPasswordEntryScreen : Screen() {
    val IS_RETRY_PASSWORD = BooleanKey("is_retry_password")
    val PASSWORD = StringKey("password")
    val PASSWORD_MAX_LENGTH = IntegerKey("password_max_length")
    val MERCHANT_PASSWORD_ENTRY_ACTOR_TYPE = EnumKey("merchant_password_entry_actor_type")
}
