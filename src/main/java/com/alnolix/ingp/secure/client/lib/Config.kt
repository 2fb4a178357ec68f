package com.alnolix.ingp.secure.client.lib

/**
 * API Configuration to reach Secure Payment service
 */
private object Config {
    /** Target application package name */
    const val PACKAGE_NAME: String = "com.alnolix.ingp.secure.app"


    /** Common action */
    const val ACTION_NAME: String = "${PACKAGE_NAME}.SecurePaymentService.ACTION"
}
