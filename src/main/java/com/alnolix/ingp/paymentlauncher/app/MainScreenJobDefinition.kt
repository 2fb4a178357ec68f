package com.alnolix.ingp.paymentlauncher.app

/**
 * Jobs queued for the main (launcher) screen and run by MainScreenJobHandler when it shows.
 */
enum class MainScreenJobDefinition {
    AUTO_SETTLE
}
