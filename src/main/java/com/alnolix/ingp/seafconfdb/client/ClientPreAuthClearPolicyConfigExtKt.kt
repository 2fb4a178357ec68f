/*
 * Extends ConfigClient to return a new PreAuthClearPolicyConfigValue, constructed with no
 * arguments each call.
 */
package com.alnolix.ingp.seafconfdb.client

import com.alnolix.config.PreAuthClearPolicyConfigValue

fun ConfigClient.updatePreAuthClearPolicyConfig(): PreAuthClearPolicyConfigValue {
    return PreAuthClearPolicyConfigValue()
}
