/*
 * Alignment codes passed as the align argument of addText and addImage.
 */
package com.alnolix.ingp.dev.printer

object AlignMode {
    const val LEFT = 0
    const val CENTER = 1
    const val RIGHT = 2
}
