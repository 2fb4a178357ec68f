/*
 * Wraps a swappable PrintingConfigurationValue behind the PrintingConfiguration interface. Every
 * property is a getter that reads current at call time, so assigning a new value to current takes
 * effect on the next read. Anyone holding this holder sees the change, while values they already
 * read keep their old contents.
 */
package com.alnolix.config

import com.alnolix.printkit.config.CardPrintingConfig
import com.alnolix.printkit.config.HostPrintingConfig
import com.alnolix.printkit.config.MaskPrintingConfig
import com.alnolix.printkit.config.TypePrintingConditionConfig
import com.alnolix.printkit.types.TipProcessingMode

/**
 * No property is cached, so code that reads several properties while another part assigns current
 * may get fields from two different values.
 */
class PrintingConfigurationHolder(
    var current: PrintingConfigurationValue = PrintingConfigurationValue(),
) : PrintingConfiguration {
    override val headerLine1: String get() = current.headerLine1
    override val headerLine2: String get() = current.headerLine2
    override val headerLine3: String get() = current.headerLine3
    override val headerLine4: String get() = current.headerLine4
    override val headerLine5: String get() = current.headerLine5
    override val terminalIdMask: String get() = current.terminalIdMask
    override val merchantIdMask: String get() = current.merchantIdMask
    override val printDeclinedTransaction: Boolean get() = current.printDeclinedTransaction
    override val printCommunicationError: Boolean get() = current.printCommunicationError
    override val profileId: String get() = current.profileId
    override val listMaskConfig: List<MaskPrintingConfig> get() = current.listMaskConfig
    override val tipProcessingMode: TipProcessingMode get() = current.tipProcessingMode
    override val printingTypeCondition: TypePrintingConditionConfig get() = current.printingTypeCondition
    override val listHostConfig: List<HostPrintingConfig> get() = current.listHostConfig
    override val cardPrintingConfig: List<CardPrintingConfig> get() = current.cardPrintingConfig
}
