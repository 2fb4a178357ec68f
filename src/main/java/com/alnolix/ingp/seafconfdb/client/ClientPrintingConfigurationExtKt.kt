/*
 * Extends ConfigClient to return a new PrintingConfigurationValue from the seafworkflow config
 * package, built without arguments.
 */
package com.alnolix.ingp.seafconfdb.client

import com.alnolix.seafworkflow.config.PrintingConfigurationValue

fun ConfigClient.updatePrintingConfiguration(): PrintingConfigurationValue {
    return PrintingConfigurationValue()
}
