/*
 * Progress screen keyed by an enum stored under the string "progress".
 */
package com.alnolix.ingp.uikit.impl.type

object MerchantProgressScreen : Screen() {
    val PROGRESS = EnumKey("progress")
}
