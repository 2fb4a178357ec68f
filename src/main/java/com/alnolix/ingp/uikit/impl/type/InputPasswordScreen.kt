package com.alnolix.ingp.uikit.impl.type

/**
 * This class contains a list of keys related to the [com.alnolix.ingp.uikit.impl.fragment.InputPasswordFragment].
 */
object InputPasswordScreen : Screen() {
    /**
     * This key can be used to get whether proceed input password again or not.
     */
    val IS_RETRY_PASSWORD = BooleanKey("is_retry_password")

    /**
     * This key can be used to get input password.
     */
    val PASSWORD = StringKey("password")

    /**
     * This key can be used to get input password max length.
     */
    val PASSWORD_MAX_LENGTH = IntegerKey("password_max_length")

    /**
     * This key can be used to get password type.
     */
    val PASSWORD_TYPE = EnumKey("password_type")
}
