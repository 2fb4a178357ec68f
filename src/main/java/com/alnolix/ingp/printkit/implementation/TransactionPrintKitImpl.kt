/*
 * Turns transaction data into printed receipts through the printer and drives the receipt screens
 * and confirmations of the UI kit. Each print method takes the same path. It resolves the host
 * index, requires a PAN and a mask configuration from PrintingHelper, and converts the transaction
 * data into a receipt model. It then formats that model for one actor, looks up the template name
 * and path in the constructor maps, and hands everything to PrintingHelper.startPrintTransaction.
 * Approved transactions chain merchant, customer and bank copies in that order, while failure
 * receipts produce a single merchant-formatted copy gated by configuration flags. The class also
 * serves the older print kit interface by converting its input and delegating.
 */
package com.alnolix.ingp.printkit.implementation

import com.alnolix.seafworkflow.config.PrintingConfiguration
import com.alnolix.ingp.printkit.Constants
import com.alnolix.seafprintkit.types.convertToApprovedTransactionReceipt
import com.alnolix.seafprintkit.types.convertToCommunicationErrorTransactionReceipt
import com.alnolix.seafprintkit.types.convertToDeclinedTransactionReceipt
import com.alnolix.seafworkflow.types.Logger
import com.alnolix.seafprintkit.helper.PrintingHelper
import com.alnolix.seafprintkit.printer.SeafPrinter
import com.alnolix.ingp.uikit.TransactionUiKit
import com.alnolix.ingp.uikit.UiAction
import com.alnolix.seafprintkit.TransactionPrintKit
import com.alnolix.seafprintkit.model.PrintingOutput
import com.alnolix.seafprintkit.model.transaction.PrintTransactionInput
import com.alnolix.seafprintkit.model.transaction.PrinterTransaction
import com.google.gson.Gson
import com.alnolix.printkit.model.transaction.PrintTransactionInput as OlderPrintTransactionInput
import com.alnolix.seafprintkit.types.PrintActor
import com.alnolix.seafprintkit.types.PrintReceiptType

/**
 * The three maps are keyed differently: fail template names by receipt type, approved template
 * names by actor, and template paths by receipt type, so all actors of an approved receipt share
 * one path. A missing entry makes a method return INVALID_PARAM only when that lookup is actually
 * reached. For example, a missing BANK name is harmless while isPrintBankReceipt is false.
 */
class TransactionPrintKitImpl constructor(
    private val printer: SeafPrinter,
    private val transactionUiKit: TransactionUiKit,
    private val printingConfiguration: PrintingConfiguration,
    private val failTemplateNameList: Map<PrintReceiptType, String>,
    private val approvedTemplateNameList: Map<PrintActor, String>,
    private val templatePathList: Map<PrintReceiptType, String>
) : TransactionPrintKit, com.alnolix.printkit.TransactionPrintKit {

    /**
     * Print approved transaction for merchant, customer and bank according to the configuration.
     *
     * @param transactionInput:   the input for printing approved transaction
     * @return [PrintingOutput]
     */
    override suspend fun printApprovedTransaction(
        transactionInput: PrintTransactionInput
    ): PrintingOutput {
        Logger.d("PrintKit printApprovedTransaction")
        // Holds the outcome of the most recent step. The checks after the merchant and customer
        // steps read it to decide whether the next actor may still be printed.
        var result: PrintingOutput
        // A null host index falls back to Constants.DEFAULT_HOST_INDEX, so only the PAN can fail
        // the input check at this stage.
        val hostIndex = transactionInput.transactionData.hostIndex?.toLong() ?: Constants.DEFAULT_HOST_INDEX
        val pan = transactionInput.transactionData.primaryAccountNumber?.value
        // Returning here happens before any screen is shown, so a missing PAN leaves the UI
        // untouched.
        if (pan == null) {
            Logger.d("#printApprovedTransaction: can not get pan value")
            return PrintingOutput.INVALID_PARAM
        }
        // The mask configuration is chosen from the PAN and host index against the card printing
        // config and mask list. Here a null result is reported as INVALID_PARAM, whereas the
        // declined and communication-error paths report the same case as INVALID_CONFIG.
        val maskPrintingConfig = PrintingHelper.getMaskConfiguration(
            pan, hostIndex, printingConfiguration.cardPrintingConfig, printingConfiguration.listMaskConfig
        )
        if (maskPrintingConfig == null) {
            Logger.d("#printApprovedTransaction: can not get pan config")
            return PrintingOutput.INVALID_PARAM
        }
        // One receipt model serves all three actors; only the per-actor formatting below differs.
        val transactionReceiptModel =
            transactionInput.transactionData.convertToApprovedTransactionReceipt(
                printingConfiguration, transactionInput
            )
        Logger.d("PrintKit transactionReceiptModel: $transactionReceiptModel}")

        val printingTypeCondition = printingConfiguration.printingTypeCondition
        // Starting at SUCCESS lets the gate after the merchant step pass when the merchant receipt
        // is switched off.
        result = PrintingOutput.SUCCESS

        // The path is required before any actor is considered. With all three print flags off, a
        // missing path still yields INVALID_PARAM, while a present one ends at the final return
        // with SUCCESS.
        val templatePath =
            templatePathList[PrintReceiptType.APPROVED_TRANSACTION] ?: run {
                Logger.d("#printApprovedTransaction: can not get template path")
                return PrintingOutput.INVALID_PARAM
            }

        //config print for merchant
        if (printingTypeCondition.isPrintMerchantReceipt) {
            // formatReceiptForm is an extension declared inside PrintingHelper, hence the with
            // block. The actor argument selects how the masked data is laid out for that copy.
            val transactionGSonData =
                with(PrintingHelper) { transactionReceiptModel.formatReceiptForm(maskPrintingConfig, PrintActor.MERCHANT) }
            val merchantTemplateName =
                approvedTemplateNameList[PrintActor.MERCHANT] ?: run {
                    Logger.d("Can not get merchant template name")
                    return PrintingOutput.INVALID_PARAM
                }
            // The merchant copy is printed without asking the user, unlike the customer and bank
            // copies.
            transactionUiKit.showPrintingReceiptScreenForMerchant()
            // Print receipt in merchant mode
            result = PrintingHelper.startPrintTransaction(
                transactionInput.printType,
                transactionGSonData,
                merchantTemplateName,
                templatePath,
                printer,
                PrintActor.MERCHANT,
                transactionUiKit
            )
        }
        // When a merchant receipt is configured, nothing else is printed unless it succeeds
        if (result != PrintingOutput.SUCCESS) {
            return result
        }

        //user confirm for printing customer receipt

        //config print for customer
        if (printingTypeCondition.isPrintCustomerReceipt) {
            // The customer data is formatted before the user is asked, so this work is done even
            // when the prompt is later cancelled or times out.
            val transactionGSonData =
                with(PrintingHelper) { transactionReceiptModel.formatReceiptForm(maskPrintingConfig, PrintActor.CUSTOMER) }
            val customerTemplateName = approvedTemplateNameList[PrintActor.CUSTOMER]
                ?: run {
                    Logger.d("Can not get customer template name")
                    return PrintingOutput.INVALID_PARAM
                }
            // The prompt comes only after the template name is found, so a missing customer
            // template never asks the user anything.
            val confirmPrintCustomerResult = transactionUiKit.confirmPrintingReceiptForCustomer()
            when (confirmPrintCustomerResult.uiAction) {
                UiAction.OK -> {
                    transactionUiKit.showPrintingReceiptScreenForCustomer()
                    // Print receipt in customer mode
                    result = PrintingHelper.startPrintTransaction(
                        transactionInput.printType,
                        transactionGSonData,
                        customerTemplateName,
                        templatePath,
                        printer,
                        PrintActor.CUSTOMER,
                        transactionUiKit
                    )
                }
                // A timeout ends the whole flow, so the bank copy is not offered.
                UiAction.TIMEOUT -> {
                    transactionUiKit.showTimeoutScreen()
                    return PrintingOutput.TIME_OUT
                }
                UiAction.CANCEL -> {
                    // The cancel is stored rather than returned, so the bank step below can still
                    // run. If the bank receipt is off, the method returns CANCEL at the end.
                    result = PrintingOutput.CANCEL
                }
                else -> {
                    // Any UI action other than OK, TIMEOUT or CANCEL aborts the flow as
                    // INVALID_PARAM.
                    Logger.d("PrintKit printApprovedTransaction other action: ${confirmPrintCustomerResult.uiAction.name}")
                    return PrintingOutput.INVALID_PARAM
                }
            }
        }
        // A cancelled customer receipt still lets the bank receipt be printed
        if (result != PrintingOutput.SUCCESS && result != PrintingOutput.CANCEL) {
            return result
        }

        //user confirm for printing bank receipt
        //config print for bank
        if (printingTypeCondition.isPrintBankReceipt) {
            val transactionGSonData =
                with(PrintingHelper) { transactionReceiptModel.formatReceiptForm(maskPrintingConfig, PrintActor.BANK) }
            val bankTemplateName = approvedTemplateNameList[PrintActor.BANK]
                ?: run {
                    Logger.d("Can not get bank template name")
                    return PrintingOutput.INVALID_PARAM
                }
            // The bank step is the last one, so every branch returns directly. Its outcome
            // replaces an earlier customer CANCEL; for example, customer cancelled and bank
            // printed successfully gives SUCCESS.
            val confirmPrintBankResult = transactionUiKit.confirmPrintingReceiptForBank()
            when (confirmPrintBankResult.uiAction) {
                UiAction.OK -> {
                    transactionUiKit.showPrintingReceiptScreenForBank()
                    // Print receipt in bank mode
                    return PrintingHelper.startPrintTransaction(
                        transactionInput.printType,
                        transactionGSonData,
                        bankTemplateName,
                        templatePath,
                        printer,
                        PrintActor.BANK,
                        transactionUiKit
                    )
                }
                UiAction.CANCEL -> {
                    return PrintingOutput.CANCEL
                }
                UiAction.TIMEOUT -> {
                    transactionUiKit.showTimeoutScreen()
                    return PrintingOutput.TIME_OUT
                }
                else -> {
                    Logger.d("PrintKit printApprovedTransaction other action: ${confirmPrintBankResult.uiAction.name}")
                    return PrintingOutput.INVALID_PARAM
                }
            }
        }
        // Reached only when the bank receipt is off. For example, merchant printed, customer
        // cancelled and bank disabled returns CANCEL, while all enabled steps succeeding returns
        // SUCCESS.
        return result
    }

    /**
     * Print declined transaction GSON data for merchant according to the configuration, after showing the declined receipt printing screen.
     *
     * @param transactionInput:   the input for printing declined transaction
     * @return [PrintingOutput]
     */
    override suspend fun printDeclinedTransaction(
        transactionInput: PrintTransactionInput
    ):
            PrintingOutput {
        Logger.d("PrintKit printDeclinedTransaction")

        val allowPrintDeclined =
            printingConfiguration.printDeclinedTransaction
        Logger.d("PrintKit allowPrintDeclined = $allowPrintDeclined}")
        // The flag is checked before the PAN and mask, so with printing disabled even invalid
        // input returns PRINT_NOT_ALLOW.
        if (!allowPrintDeclined) return PrintingOutput.PRINT_NOT_ALLOW

        val hostIndex = transactionInput.transactionData.hostIndex?.toLong() ?: Constants.DEFAULT_HOST_INDEX
        val pan = transactionInput.transactionData.primaryAccountNumber?.value
            ?: run {
                Logger.d("#printDeclinedTransaction: can not get pan value")
                return PrintingOutput.INVALID_PARAM
            }

        val maskPrintingConfig =
            PrintingHelper.getMaskConfiguration(
                pan, hostIndex, printingConfiguration.cardPrintingConfig, printingConfiguration.listMaskConfig
            )
        // A PAN with no matching mask configuration is reported as INVALID_CONFIG, separating
        // configuration gaps from missing input.
        if (maskPrintingConfig == null) {
            Logger.d("#printDeclinedTransaction: can not get pan mask config")
            return PrintingOutput.INVALID_CONFIG
        }
        val transactionReceiptModel =
            transactionInput.transactionData.convertToDeclinedTransactionReceipt(
                printingConfiguration, transactionInput
            )
        Logger.d("PrintKit transactionReceiptModel: $transactionReceiptModel}")
        //config print for merchant
        val templateName = failTemplateNameList[PrintReceiptType.DECLINED_TRANSACTION]
            ?: run {
                Logger.d("#printDeclinedTransaction: can not get template name")
                return PrintingOutput.INVALID_PARAM
            }
        val templatePath =
            templatePathList[PrintReceiptType.DECLINED_TRANSACTION] ?: run {
                Logger.d("#printDeclinedTransaction: can not get template path")
                return PrintingOutput.INVALID_PARAM
            }
        val transactionGSonData =
            with(PrintingHelper) { transactionReceiptModel.formatReceiptForm(maskPrintingConfig, PrintActor.MERCHANT) }
        // Declined receipts print straight after this screen with no confirmation prompt.
        transactionUiKit.showPrintingDeclinedReceipt()
        // No actor is passed here; transactionUiKit is named to skip that parameter, so
        // startPrintTransaction's default for it applies.
        return PrintingHelper.startPrintTransaction(
            transactionInput.printType,
            transactionGSonData,
            templateName,
            templatePath,
            printer,
            transactionUiKit = transactionUiKit
        )
    }

    /**
     * Print Communication error transaction GSON data for merchant according to the configuration. The print is permitted after two-step confirmation((warning/information -> user press Ok -> Printing).
     *
     * @param transactionInput:   the input for printing communication error transaction
     * @return [PrintingOutput]
     */
    override suspend fun printCommunicationError(
        transactionInput: PrintTransactionInput
    ): PrintingOutput {
        Logger.d("PrintKit printCommunicationError:$transactionInput")

        val allowPrintCommError =
            printingConfiguration.printCommunicationError
        Logger.d("PrintKit allowPrintCommError = $allowPrintCommError}")
        // As with declined receipts, the flag wins over input checks: printing disabled returns
        // PRINT_NOT_ALLOW before the PAN is read.
        if (!allowPrintCommError) return PrintingOutput.PRINT_NOT_ALLOW

        val hostIndex = transactionInput.transactionData.hostIndex?.toLong() ?: Constants.DEFAULT_HOST_INDEX
        val pan = transactionInput.transactionData.primaryAccountNumber?.value
            ?: run {
                Logger.d("#printCommunicationError: can not get pan value")
                return PrintingOutput.INVALID_PARAM
            }

        val maskPrintingConfig =
            PrintingHelper.getMaskConfiguration(
                pan, hostIndex, printingConfiguration.cardPrintingConfig, printingConfiguration.listMaskConfig
            )
        // Same INVALID_CONFIG mapping as the declined path for a PAN without mask configuration.
        if (maskPrintingConfig == null) {
            Logger.d("#printCommunicationError: can not get pan mask config")
            return PrintingOutput.INVALID_CONFIG
        }
        val transactionReceiptModel =
            transactionInput.transactionData.convertToCommunicationErrorTransactionReceipt(
                printingConfiguration, transactionInput
            )
        Logger.d("PrintKit transactionReceiptModel: $transactionReceiptModel}")

        //config print for merchant
        val templateName = failTemplateNameList[PrintReceiptType.COMMUNICATION_ERROR]
            ?: run {
                Logger.d("#printCommunicationError: can not get template name")
                return PrintingOutput.INVALID_PARAM
            }
        val templatePath =
            templatePathList[PrintReceiptType.COMMUNICATION_ERROR] ?: run {
                Logger.d("#printCommunicationError: can not get template path")
                return PrintingOutput.INVALID_PARAM
            }
        val transactionGSonData =
            with(PrintingHelper) { transactionReceiptModel.formatReceiptForm(maskPrintingConfig, PrintActor.MERCHANT) }
        // The confirmation is asked only after every lookup and the formatting have succeeded, so
        // configuration errors return before the user sees a prompt.
        val printCommunicationErrorResult =
            transactionUiKit.confirmPrintCommunicationErrorReceipt()
        // Unlike the customer step of the approved flow, CANCEL here is returned at once, since
        // there is no later copy to continue with.
        when (printCommunicationErrorResult.uiAction) {
            UiAction.OK -> {
                transactionUiKit.showPrintingCommunicationErrorReceipt()
                // Print receipt in merchant mode
                return PrintingHelper.startPrintTransaction(
                    transactionInput.printType,
                    transactionGSonData,
                    templateName,
                    templatePath,
                    printer,
                    transactionUiKit = transactionUiKit
                )
            }
            UiAction.TIMEOUT -> {
                // The timeout screen is shown before TIME_OUT is returned, matching the approved
                // flow's handling of an unanswered prompt.
                transactionUiKit.showTimeoutScreen()
                return PrintingOutput.TIME_OUT
            }
            UiAction.CANCEL -> {
                return PrintingOutput.CANCEL
            }
            else -> {
                Logger.d("PrintKit printCommunicationError other action: ${printCommunicationErrorResult.uiAction.name}")
                return PrintingOutput.INVALID_PARAM
            }
        }
    }

    /**
     * Print approved balance transaction GSON data for customer, after showing the customer receipt printing screen.
     *
     * @param transactionInput:   the input for printing approved balance transaction
     * @return [PrintingOutput]
     */
    override suspend fun printApprovedBalanceTransaction(
        transactionInput: PrintTransactionInput
    ): PrintingOutput {
        // Unlike printApprovedTransaction, no printingTypeCondition flag or confirmation is
        // consulted. The customer copy is printed whenever the PAN, mask, template name and path
        // all resolve.
        Logger.d("PrintKit printApprovedBalanceTransaction")

        //config print for customer
        val hostIndex = transactionInput.transactionData.hostIndex?.toLong() ?: Constants.DEFAULT_HOST_INDEX
        // A null host index again defaults to Constants.DEFAULT_HOST_INDEX; only a missing PAN
        // stops the method here.
        val pan = transactionInput.transactionData.primaryAccountNumber?.value ?: run {
            Logger.d("Can not get pan value!")
            return PrintingOutput.INVALID_PARAM
        }
        val maskPrintingConfig =
            PrintingHelper.getMaskConfiguration(
                pan, hostIndex, printingConfiguration.cardPrintingConfig, printingConfiguration.listMaskConfig
            )
        // Here, as in the approved flow, a missing mask configuration returns INVALID_PARAM rather
        // than INVALID_CONFIG.
        if (maskPrintingConfig == null) {
            Logger.d("Can not get pan config!")
            return PrintingOutput.INVALID_PARAM
        }
        // Uses the approved-transaction conversion and the APPROVED_TRANSACTION template path, so
        // the layout matches the customer copy of a normal approved receipt.
        val transactionReceiptModel =
            transactionInput.transactionData.convertToApprovedTransactionReceipt(
                printingConfiguration, transactionInput
            )
        val transactionGSonData =
            with(PrintingHelper) { transactionReceiptModel.formatReceiptForm(maskPrintingConfig, PrintActor.CUSTOMER) }
        val customerTemplateName = approvedTemplateNameList[PrintActor.CUSTOMER] ?: run {
            Logger.d("Can not get customer template name!")
            return PrintingOutput.INVALID_PARAM
        }
        val templatePath =
            templatePathList[PrintReceiptType.APPROVED_TRANSACTION] ?: run {
                Logger.d("Can not get template path!")
                return PrintingOutput.INVALID_PARAM
            }

        // Print receipt in customer mode
        transactionUiKit.showPrintingReceiptScreenForCustomer()
        // The actor parameter is again left to startPrintTransaction's default, even though the
        // data was formatted for CUSTOMER above.
        return PrintingHelper.startPrintTransaction(
            transactionInput.printType,
            transactionGSonData,
            customerTemplateName,
            templatePath,
            printer,
            transactionUiKit = transactionUiKit
        )
    }

    // The older print kit (com.alnolix.printkit) hands over its own models, field for field the
    // same as this kit's: they are copied across and printed by the methods above.

    override suspend fun printApprovedTransaction(transactionInput: OlderPrintTransactionInput?): PrintingOutput =
        transactionInput?.let { printApprovedTransaction(it.toPrintTransactionInput()) } ?: PrintingOutput.INVALID_PARAM

    /**
     * A null older input returns INVALID_PARAM without showing any screen or reading
     * configuration.
     */
    override suspend fun printDeclinedTransaction(transactionInput: OlderPrintTransactionInput?): PrintingOutput =
        transactionInput?.let { printDeclinedTransaction(it.toPrintTransactionInput()) } ?: PrintingOutput.INVALID_PARAM

    /**
     * Same null handling as the other older-kit overloads; a non-null input goes through the full
     * communication-error flow, including its flag check.
     */
    override suspend fun printCommunicationError(transactionInput: OlderPrintTransactionInput?): PrintingOutput =
        transactionInput?.let { printCommunicationError(it.toPrintTransactionInput()) } ?: PrintingOutput.INVALID_PARAM

    /**
     * Same null handling; a non-null input prints the customer balance copy with no confirmation.
     */
    override suspend fun printApprovedBalanceTransaction(transactionInput: OlderPrintTransactionInput?): PrintingOutput =
        transactionInput?.let { printApprovedBalanceTransaction(it.toPrintTransactionInput()) } ?: PrintingOutput.INVALID_PARAM

    /**
     * transactionData is copied by serialising it to JSON and parsing that into
     * PrinterTransaction, so fields match by their JSON names. Any field with no counterpart is
     * left as Gson leaves it, which is null for object fields. The remaining values are passed
     * positionally, so a change to the constructor order of PrintTransactionInput must be mirrored
     * here.
     */
    private fun OlderPrintTransactionInput.toPrintTransactionInput() = PrintTransactionInput(
        printType, Gson().run { fromJson(toJson(transactionData), PrinterTransaction::class.java) },
        applicationPreferredName, terminalId, merchantId, printLanguage, appVersion, dateRelease
    )
}
