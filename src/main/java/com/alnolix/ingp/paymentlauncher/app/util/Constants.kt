/*
 * Holds a shared constant, the package name DXMOBILE_PACKAGE_NAME.
 */
package com.alnolix.ingp.paymentlauncher.app.util

object Constants {
    const val DXMOBILE_PACKAGE_NAME: String = "com.alnolix.dxmobile"
}
