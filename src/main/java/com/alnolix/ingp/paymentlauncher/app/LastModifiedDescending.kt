/*
 * Orders files newest first by passing lastModified to compareValues in swapped order.
 */
package com.alnolix.ingp.paymentlauncher.app

import java.io.File

internal class LastModifiedDescending : Comparator<File> {
    override fun compare(a: File, b: File): Int =
        compareValues(b.lastModified(), a.lastModified())
}
