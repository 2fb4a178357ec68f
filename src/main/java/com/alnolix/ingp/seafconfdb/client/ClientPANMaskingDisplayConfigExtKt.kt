/*
 * Module-internal ConfigClient extension returning a new PANMaskingDisplayConfigValue, constructed
 * with no arguments each call.
 */
package com.alnolix.ingp.seafconfdb.client

import com.alnolix.config.PANMaskingDisplayConfigValue

internal fun ConfigClient.updatePANMaskingDisplayConfig(): PANMaskingDisplayConfigValue {
    return PANMaskingDisplayConfigValue()
}
