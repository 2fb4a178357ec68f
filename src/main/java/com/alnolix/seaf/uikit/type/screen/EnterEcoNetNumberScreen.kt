/*
 * Adds a single string key, eco_net_number, to Screen's shared keys.
 */
package com.alnolix.seaf.uikit.type.screen

import com.alnolix.seaf.uikit.type.key.StringKey

object EnterEcoNetNumberScreen : Screen() {
    val ecoNetNumber = StringKey("eco_net_number")
}
