/*
 * Converts between host transaction records and ECR payment types in both directions. A completed
 * Transaction becomes an EcrTransactionResult, and an incoming EcrTransactionRequest becomes the
 * pair of outputs that the amount-entry and gratuity steps would otherwise produce. The two hex
 * helpers turn byte fields such as TVR and TSI into lowercase hex text and back. For a request,
 * the code first picks a merchant, then a service name, then walks that merchant's service,
 * transaction-type and currency lists to find the currency config that sets the exponent for both
 * amounts. Nothing is stored between calls.
 */
package com.alnolix.ingp.paymentlauncher.app.ecr.converter

import com.alnolix.config.TerminalConfig
import com.alnolix.ecrpayment.data.EcrTransactionRequest
import com.alnolix.ecrpayment.data.EcrTransactionResult
import com.alnolix.ecrpayment.data.convertErcCardBrands
import com.alnolix.ecrpayment.data.convertErcTransactionStatus
import com.alnolix.ecrpayment.data.convertToErcTransactionType
import com.alnolix.ecrpayment.data.convertToTransactionWorkFlowType
import com.alnolix.ingp.hostp.Transaction
import com.alnolix.ingp.hostp.termapp.pdu.ExtendedData
import com.alnolix.ingp.p2pe.maskPan
import com.alnolix.ingp.types.Amount
import com.alnolix.seafworkflow.config.AmountEntryStepConfig
import com.alnolix.seafworkflow.config.MerchantConfig
import com.alnolix.seafworkflow.paymentlauncher.steps.amountentry.SelectTransactionOutput
import com.alnolix.seafworkflow.types.TransactionType
import com.alnolix.workflow.paymentlauncher.steps.gratuity.GratuityEntryOutput
import com.alnolix.workflow.types.GratuityType

import java.util.Locale

object EcrConverter {

    fun ByteArray.convertToHexString(): String {
        // Each byte becomes two lowercase digits, and %x formats a Byte as unsigned, so -1 gives
        // "ff"; an empty array gives an empty string.
        return this.joinToString("") { String.format("%02x", it) }
    }

    fun String.convertHexToByteArray(): ByteArray {
        // Integer division drops an odd trailing character, so "0a1" yields the single byte 0x0a.
        val result = ByteArray(length / 2)
        for (i in 0 until result.size) {
            val index = i * 2
            val hex = substring(index, index + 2)
            // A pair parses to 0..255 and toByte wraps values above 127, so "ff" becomes -1. A
            // non-hex pair throws NumberFormatException.
            result[i] = Integer.valueOf(hex, 16).toByte()
        }
        return result
    }

    fun Transaction.convertTransactionResult(
        cardType: String?
    ): EcrTransactionResult {
        // The cast throws if extData is null or is not an ExtendedData, so the conversion fails
        // before any field is filled.
        val extendedData = this.extData as ExtendedData

        return EcrTransactionResult().apply {
            // Each elvis fallback keeps the default that EcrTransactionResult already holds when
            // the source field is null.
            this.entryMode = this@convertTransactionResult.entryMode?.ordinal ?: this.entryMode
            this.amount = this@convertTransactionResult.amountAuthorizedNumeric?.value ?: this.amount
            this.tipAmount = this@convertTransactionResult.amountOtherNumeric?.value ?: this.tipAmount
            // Both authorizedAmount and totalAmount are taken from the host response amount, not
            // from the requested amount.
            this.authorizedAmount = extendedData.hostResponseAmount?.toLong() ?: this.authorizedAmount
            this.totalAmount = extendedData.hostResponseAmount?.toLong() ?: this.totalAmount
            this.expiredDate = this@convertTransactionResult.expiredDate ?: this.expiredDate
            this.emvPanSequenceNumber =
                this@convertTransactionResult.panSequenceNumber?.toLong() ?: this.emvPanSequenceNumber
            this.tvr = this@convertTransactionResult.tvr?.convertToHexString()
            this.approvalCode = this@convertTransactionResult.authorisationCode
            this.actionCode = this@convertTransactionResult.authorisationResponseCode
            this.cardBrand = cardType?.toUpperCase(Locale.ENGLISH).convertErcCardBrands().value
            this.cardType = 0
            // A null or unmapped status falls back to TXN_STATUS_UNKNOWN instead of leaving the
            // field unset.
            this.transactionStatus =
                txnStatus?.convertErcTransactionStatus()?.value
                    ?: com.alnolix.ecrpayment.data.TransactionStatus.TXN_STATUS_UNKNOWN.value
            this.transType =
                TransactionType.valueOf(this@convertTransactionResult.transactionType).convertToErcTransactionType().value.toInt()
            this.terminalId = this@convertTransactionResult.terminalIdentification
            this.timeStamp = this@convertTransactionResult.transactionTime
            this.maskedPan = this@convertTransactionResult.primaryAccountNumber?.value?.maskPan("*")
            this.tsi = this@convertTransactionResult.tsi?.convertToHexString()
            this.stan = this@convertTransactionResult.stan.toLong()
            // currency and dccCurrency both receive the same authorised currency code.
            this.currency = this@convertTransactionResult.amountAuthorizedNumeric?.currencyCode?.toLong() ?: this.currency
            this.transactionID = this@convertTransactionResult.transactionSequenceCounter.toString()
            this.rrn = this@convertTransactionResult.retrievalReferenceNumber
            this.invoidId = extendedData.privateUse62 ?: this.invoidId
            this.dccCurrency =
                this@convertTransactionResult.amountAuthorizedNumeric?.currencyCode?.toLong() ?: this.dccCurrency
        }
    }

    fun EcrTransactionRequest.convertToOutputStep(
        amountEntryConfig: AmountEntryStepConfig
    ): Pair<SelectTransactionOutput, GratuityEntryOutput> {

        // The merchantId is copied into a local so the null check can smart-cast it before toInt.
        // A request without a merchantId matches no merchant.
        var selectedMerchantConfig: MerchantConfig? =
            amountEntryConfig.merchantConfigList.firstOrNull {
                val requestMerchantId = merchantId
                requestMerchantId != null && it.merchant.merchantId == requestMerchantId.toInt() }

        if (selectedMerchantConfig == null) {
            // If no merchant matches, the first configured merchant is used, and first() throws
            // NoSuchElementException if the list is empty.
            selectedMerchantConfig = amountEntryConfig.merchantConfigList.first()
        }

        // Pre-authorisation flows always use the "Authorization" service
        val serviceType: String?

        when (transType.convertToTransactionWorkFlowType()) {
            // serviceType selects both the currency config and the service passed in the output
            // below.
            TransactionType.PREAUTH,
            TransactionType.PRE_AUTH_COMP -> {
                serviceType = "Authorization"
            }
            else -> {
                serviceType = selectedMerchantConfig!!.defaultService.serviceName
            }
        }

        // A miss at any level (service, transaction type or currency code) leaves this null. The
        // amounts then use exponent 0 and the index defaults to 1.
        val selectedCurrencyConfig =
            selectedMerchantConfig?.paymentServiceList?.firstOrNull {
                it.service.serviceName == serviceType
            }?.txnTypeList?.firstOrNull {
                it.txnType == transType.convertToTransactionWorkFlowType()
            }?.currencyList?.firstOrNull {
                it.currency.numericCode == currency.toInt()
            }

        val selectTransactionOutputStep = SelectTransactionOutput(
            selectedMerchant = selectedMerchantConfig!!.merchant,
            selectedService = selectedMerchantConfig.paymentServiceList?.firstOrNull {
                it.service.serviceName == serviceType
            }?.service ?: selectedMerchantConfig.defaultService,
            selectedTxnType = transType.convertToTransactionWorkFlowType(),
            selectedCurrencyCode = currency.toInt(),
            gratuityType = GratuityType.AMOUNT,
            enteredAmount = Amount(
                this.amount,
                decimalShift = selectedCurrencyConfig?.currency?.exponent ?: 0,
                currencyCode = currency.toInt()),
            maxAmount = 9999999L,
            acquirerAcquirerConfigList = selectedMerchantConfig.acquirerConfigList,
            selectedCurrencyIndex = selectedCurrencyConfig?.index ?: 1L,
            isPasswordRequired = false,
            tipProcessingMode = TerminalConfig.TipProcessingMode.DISABLE
        )

        val gratuityEntryOutput = GratuityEntryOutput(
            gratuityAmount = Amount(
                value = this.tipAmount,
                decimalShift = selectedCurrencyConfig?.currency?.exponent ?: 0,
                currencyCode = currency.toInt()
            ) )
        // The first element is the amount-entry output and the second is the gratuity output.
        return selectTransactionOutputStep to gratuityEntryOutput
    }
}
