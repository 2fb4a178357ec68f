/*
 * Payment settings screen: an enum option plus three Boolean flags for authorization, allowing
 * cents and the visually impaired mode.
 */
package com.alnolix.ingp.uikit.impl.type

object PaymentSettingScreen : Screen() {
    val PAYMENT_SETTING_OPTION = EnumKey("payment_setting_option")
    val PAYMENT_SETTING_AUTHORIZATION_SETTING = BooleanKey("payment_setting_authorization_setting")
    val PAYMENT_SETTING_ALLOW_CENTS = BooleanKey("payment_setting_allow_cents")
    val PAYMENT_SETTING_VISUALLY_IMPAIRED_MODE = BooleanKey("payment_setting_visually_impaired_mode")
}
