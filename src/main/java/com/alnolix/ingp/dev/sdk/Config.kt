/*
 * Holds constant strings naming the remote service's action and package, and three log channel
 * names.
 */
package com.alnolix.ingp.dev.sdk

private object Config {
    const val ACTION_NAME = "com.brirara.apiservice"
    const val PACKAGE_NAME = "com.brirara.apiservice"
    const val EMV_LOG = "emvLog"
    const val COMMON_LOG = "commonLog"
    const val MASTER_CONTROL = "masterControlLog"
}
