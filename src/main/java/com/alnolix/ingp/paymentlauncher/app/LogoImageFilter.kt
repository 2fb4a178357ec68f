/*
 * Accepts files whose names end in png, jpg or jpeg, compared case-sensitively.
 */
package com.alnolix.ingp.paymentlauncher.app

import java.io.File

internal object LogoImageFilter : (File) -> Boolean {
    override fun invoke(it: File): Boolean =
        it.name.endsWith("png") || it.name.endsWith("jpg") || it.name.endsWith("jpeg")
}
