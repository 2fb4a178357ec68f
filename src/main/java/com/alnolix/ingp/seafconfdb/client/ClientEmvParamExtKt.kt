/*
 * Extends ConfigClient to return a new EmvParamValue, constructed with no arguments each call.
 */
package com.alnolix.ingp.seafconfdb.client

import com.alnolix.config.EmvParamValue

fun ConfigClient.updateEmvParam(): EmvParamValue {
    return EmvParamValue()
}
