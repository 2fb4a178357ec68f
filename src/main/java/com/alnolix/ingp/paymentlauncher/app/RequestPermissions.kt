/*
 * Returns a suspend function that pairs the overlay and runtime states unchanged.
 */
package com.alnolix.ingp.paymentlauncher.app

fun requestPermissions(): suspend (Boolean, Boolean) -> Pair<Boolean, Boolean> {
    return { overlayState, runtimeState ->
        Pair(overlayState, runtimeState)
    }
}
