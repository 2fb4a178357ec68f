package com.alnolix.config

import com.alnolix.printkit.config.CardPrintingConfig
import com.alnolix.printkit.config.HostPrintingConfig
import com.alnolix.printkit.config.MaskPrintingConfig
import com.alnolix.printkit.config.TypePrintingConditionConfig
import com.alnolix.printkit.types.TipProcessingMode

/**
 * Read-only view of receipt printing settings. PrintingConfigurationHolder and
 * PrintingConfigurationValue both implement it. Code holding this type through the holder sees
 * whatever value the holder currently points at. The header is five separate properties rather
 * than a list, and each line defaults to an empty string.
 */
interface PrintingConfiguration {

    /**
     * First line of the header which will be printed on the receipt.
     */
    val headerLine1: String

    /**
     * Second line of the header which will be printed on the receipt.
     */
    val headerLine2: String

    /**
     * Third line of the header which will be printed on the receipt.
     */
    val headerLine3: String

    /**
     * Fourth line of the header which will be printed on the receipt.
     */
    val headerLine4: String

    /**
     * Fifth line of the header which will be printed on the receipt.
     */
    val headerLine5: String

    /**
     * Mask used to hide part of the terminal ID in the ticket.
     * Hide specific number or character using #, or show specific number or character using the
     * same number or character contained in the name
     * For example terminal name is "AB12345Z" with mask "###23#5#" then mask name will be written
     * as ***23*5*.
     */

    val terminalIdMask: String

    /**
     * Mask used to hide part of the merchant ID in the ticket.
     * Hide specific number or character using #, or show specific number or character using the
     * same number or character contained in the name
     * For example merchant name is "AB12345Z" with mask "###23#5#" then mask name will be written
     * as ***23*5*.
     */

    val merchantIdMask: String

    /**
     * Selection of transactions to be printed, if the transaction has been declined.
     * If set to key, all declined transactions are printed, if reset to key, no declined transaction is printed.
     */
    val printDeclinedTransaction: Boolean

    /**
     * Selection of transactions to be printed, if a communication error occurred.
     * If set to key, transactions with communication errors are printed, if reset to key, no transaction with communication errors is printed.
     */
    val printCommunicationError: Boolean

    /**
     * ID to be used in the transaction printer queue to differentiate default print configuration
     * of simple payments without mask with default print configuration of Preauth or activities with mask
     * if the printing profile is already registered into the queue for a pre-auth payment no new profile
     * will be registred for associated service payment using the same ID (same value)
     * */
    val profileId: String

    /**
     * Holding the mask information and printing config per tag logic.
     * A mask is applied for every LogicalTag that are selected for printing
     * and associated with one of these tags.
     * One tag can be redundant and associated to a mask.
     */
    val listMaskConfig: List<MaskPrintingConfig>

    /**
     * Tip Processing Mode
     */
    val tipProcessingMode: TipProcessingMode

    /**
     * Auto printing for refund, pre-auth, credit vente transaction,
     */
    val printingTypeCondition: TypePrintingConditionConfig

    /**
     * Host filters configurations containing new auth code and customer id for auto printing.
     */
    val listHostConfig: List<HostPrintingConfig>

    /**
     * Card scheme filters configurations containing oldCard type and new card type for auto printing.
     */
    val cardPrintingConfig: List<CardPrintingConfig>
}
