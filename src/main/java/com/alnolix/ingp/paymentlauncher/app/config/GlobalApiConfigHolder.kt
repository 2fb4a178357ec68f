/*
 * Narrower contract exposing only the card detection, amount entry and ECR delivery sections, each
 * replaceable as a whole, plus a suspend update that applies a configuration target.
 */
package com.alnolix.ingp.paymentlauncher.app.config

import com.alnolix.ingp.seafconfdb.ConfigTarget
import com.alnolix.seafworkflow.config.AmountEntryStepConfig
import com.alnolix.seafworkflow.config.CardDetectionConfig
import com.alnolix.seafworkflow.config.EcrDeliverConfig

interface GlobalApiConfigHolder {

    var cardDetectionConfig: CardDetectionConfig

    var amountEntryStepConfig: AmountEntryStepConfig

    var ecrDeliverConfig: EcrDeliverConfig

    suspend fun update(configTarget: ConfigTarget)
}
