/*
 * Holds an immutable set of printing settings as constructor properties, each with a default, and
 * the holder type uses it as its initial snapshot. With no arguments, every string is empty, both
 * print flags are false, all three lists are empty, the tip mode is DISABLE, and the printing type
 * condition has all three flags false.
 */
package com.alnolix.seafworkflow.config

import com.alnolix.printkit.config.CardPrintingConfig
import com.alnolix.printkit.config.HostPrintingConfig
import com.alnolix.printkit.config.MaskPrintingConfig
import com.alnolix.printkit.config.TypePrintingConditionConfig
import com.alnolix.printkit.types.TipProcessingMode

/**
 * Named arguments let a caller set only the fields it needs and leave the others at their
 * defaults.
 */
class PrintingConfigurationValue(
    override val headerLine1: String = "",
    override val headerLine2: String = "",
    override val headerLine3: String = "",
    override val headerLine4: String = "",
    override val headerLine5: String = "",
    override val terminalIdMask: String = "",
    override val merchantIdMask: String = "",
    override val printDeclinedTransaction: Boolean = false,
    override val printCommunicationError: Boolean = false,
    override val profileId: String = "",
    override val listMaskConfig: List<MaskPrintingConfig> = emptyList(),
    override val tipProcessingMode: TipProcessingMode = TipProcessingMode.DISABLE,
    override val printingTypeCondition: TypePrintingConditionConfig = TypePrintingConditionConfig(false, false, false),
    override val listHostConfig: List<HostPrintingConfig> = emptyList(),
    override val cardPrintingConfig: List<CardPrintingConfig> = emptyList(),
    override val logoReceipt: String = ""
) : PrintingConfiguration
