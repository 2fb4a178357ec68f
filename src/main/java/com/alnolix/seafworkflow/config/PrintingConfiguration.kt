/*
 * Contract for receipt printing settings: header text, ID masks, profile, logo, print conditions
 * and printkit configs, all read-only properties that implementers must supply.
 */
package com.alnolix.seafworkflow.config

import com.alnolix.printkit.config.CardPrintingConfig
import com.alnolix.printkit.config.HostPrintingConfig
import com.alnolix.printkit.config.MaskPrintingConfig
import com.alnolix.printkit.config.TypePrintingConditionConfig
import com.alnolix.printkit.types.TipProcessingMode

interface PrintingConfiguration {
    /**
     * The five header lines are separate properties, not a list, so each must be provided.
     */
    val headerLine1: String
    val headerLine2: String
    val headerLine3: String
    val headerLine4: String
    val headerLine5: String
    val merchantIdMask: String
    val terminalIdMask: String
    val profileId: String
    val logoReceipt: String
    val printDeclinedTransaction: Boolean
    val printCommunicationError: Boolean
    /**
     * Card, mask and host settings are lists of printkit config types, and the type allows an
     * empty list.
     */
    val cardPrintingConfig: List<CardPrintingConfig>
    val listMaskConfig: List<MaskPrintingConfig>
    val listHostConfig: List<HostPrintingConfig>
    val tipProcessingMode: TipProcessingMode
    val printingTypeCondition: TypePrintingConditionConfig
}
