/*
 * A Boolean callback that ignores its argument and does nothing.
 */
package com.alnolix.dxmobile.library

internal object AuthorizationGrantedCallback : (Boolean) -> Unit {
    override fun invoke(it: Boolean) {
    }
}
