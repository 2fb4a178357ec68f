package com.alnolix.ingp.uikit.impl.type

/**
 * Data keys of the merchant confirmation screen
 */
object MerchantConfirmScreen : Screen() {
    /**
     * The caller picks the enum type when reading, and a mismatch gives null.
     */
    val CONFIRMATION_MESSAGE = EnumKey("confirmation_message")
}
