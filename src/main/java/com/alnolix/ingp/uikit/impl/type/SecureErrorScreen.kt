/*
 * Secure error screen carrying its error code under a Serializable key.
 */
package com.alnolix.ingp.uikit.impl.type

object SecureErrorScreen : Screen() {
    val SECURE_ERROR_CODE = SerializableKey("secure_error_code")
}
