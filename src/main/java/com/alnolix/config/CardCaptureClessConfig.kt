/*
 * Links an aid string to a currency through its Long index.
 */
package com.alnolix.config

data class CardCaptureClessConfig(val aid: String,
                                  val indexOfCurrency: Long) {
}
