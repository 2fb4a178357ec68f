/*
 * Immutable printing settings whose defaults make printing inert: blank header lines and masks, no
 * declined or communication-error printing, empty profile id, empty mask, host and card lists,
 * tips disabled, and all three receipt kinds switched off.
 */
package com.alnolix.config

import com.alnolix.printkit.config.CardPrintingConfig
import com.alnolix.printkit.config.HostPrintingConfig
import com.alnolix.printkit.config.MaskPrintingConfig
import com.alnolix.printkit.config.TypePrintingConditionConfig
import com.alnolix.printkit.types.TipProcessingMode

/**
 * This is a plain class, not a data class, so it has no copy() or value-based equals, and a
 * changed setting means building a new instance.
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
    override val listMaskConfig: List<MaskPrintingConfig> = listOf(),
    override val tipProcessingMode: TipProcessingMode = TipProcessingMode.DISABLE,
    override val printingTypeCondition: TypePrintingConditionConfig = TypePrintingConditionConfig(
        isPrintMerchantReceipt = false,
        isPrintCustomerReceipt = false,
        isPrintBankReceipt = false
    ),
    override val listHostConfig: List<HostPrintingConfig> = emptyList(),
    override val cardPrintingConfig: List<CardPrintingConfig> = emptyList(),
) : PrintingConfiguration
