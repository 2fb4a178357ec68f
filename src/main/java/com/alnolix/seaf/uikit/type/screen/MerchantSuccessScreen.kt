/*
 * Adds one enum key, message_type, to the keys inherited from Screen.
 */
package com.alnolix.seaf.uikit.type.screen

import com.alnolix.seaf.uikit.type.key.EnumKey

object MerchantSuccessScreen : Screen() {
    val message_type = EnumKey("message_type")
}
