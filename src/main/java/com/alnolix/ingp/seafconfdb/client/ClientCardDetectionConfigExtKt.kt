/*
 * Module-internal ConfigClient extension returning a new CardDetectionConfigValue, constructed
 * with no arguments.
 */
package com.alnolix.ingp.seafconfdb.client

import com.alnolix.config.CardDetectionConfigValue

internal fun ConfigClient.updateCardDetectionConfig(): CardDetectionConfigValue {
    return CardDetectionConfigValue()
}
