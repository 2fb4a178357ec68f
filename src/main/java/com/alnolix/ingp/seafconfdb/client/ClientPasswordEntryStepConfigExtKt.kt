/*
 * Module-internal ConfigClient extension returning a new PasswordEntryStepConfigValue, constructed
 * with no arguments each call.
 */
package com.alnolix.ingp.seafconfdb.client

import com.alnolix.config.PasswordEntryStepConfigValue

internal fun ConfigClient.updatePasswordEntryStepConfig(): PasswordEntryStepConfigValue {
    return PasswordEntryStepConfigValue()
}
