/*
 * Matches only files whose name ends with seaf_bank_logo.png.
 */
package com.alnolix.ingp.paymentlauncher.app

import java.io.File

internal object OldLogoImageFilter : (File) -> Boolean {
    override fun invoke(it: File): Boolean = it.name.endsWith("seaf_bank_logo.png")
}
