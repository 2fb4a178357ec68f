package com.alnolix.printkit.model

/**
 * This model represents the data that is to be printed on the receipt by PrintKit.
 * Only a subset of the fields are to be sent as and when required.
 **/
data class ReceiptModel(
        /** Receipt header line 1. */
        val headerLine1: String? = null,
        /** Receipt header line 2. */
        val headerLine2: String? = null,
        /** Receipt header line 3. */
        val headerLine3: String? = null,
        /** Receipt header line 4. */
        val headerLine4: String? = null,
        /** Receipt header line 5. */
        val headerLine5: String? = null,

        /** Transaction's date time. */
        val dateTime: String? = null,
        /** Terminal ID. */
        val terminalNo: String? = null,
        /** Merchant ID. */
        val merchantNo: String? = null,
        /** Batch NUmber of the transaction. */
        val batchNo: String? = null,
        /** Invoice number of the transaction. */
        val invoice: String? = null,
        /** Operator Number of the transaction. */
        val operatorNo: String? = null,
        /** Card number of the transaction. */
        var cardNo: String? = null,
        /** Entry mode of the transaction. */
        val entryMode: String? = null,
        /** Card expiration date of the transaction. */
        var expirationDate: String? = null,
        /** Card type of the transaction. */
        val cardType: String? = null,
        /** Auth ID Response of the transaction. */
        val authIdResponse: String? = null,
        /** Reference Number of the transaction. */
        val referenceNo: String? = null,
        /** STAN (System Trace Audit Number) of the transaction, referred as TC Upload STAN. */
        val tcUploadStan: String? = null,
        /** STAN of the transaction. Referred as Authorization STAN. */
        val authorizationStan: String? = null,
        /** AID (Application Identifier) of the transaction. */
        val aid: String? = null,
        /** Application Preferred Name of the transaction. */
        val applicationPreferredName: String? = null,

        /** Amount of the transaction. */
        val amtTrans: Long? = null,
        /** Amount of the Tip. */
        val tips: Long? = null,
        /** Decimal Shift Value as per the ISO Currency Code. */
        val decimalShift: Int? = null,
        /** ISO Currency Code of the transaction. */
        val currencyCode: Int? = null,
        /** Total Amount of the transaction. */
        val amountTotal: Long? = null,
        /** Card name of the transaction. */
        val cardName: String? = null,
        val playEnglishFlag: Boolean? = false,

        /** Voucher number of the transaction. */
        val voucherNo: String? = null,
        /** Cardholder Verification Method for the transaction. */
        val cvm: String? = null,
        /** Indicates if the PIN was verified for the transaction or not. */
        val isVerifyPin: Boolean? = false,
        /** Indicates if the Signature is required or not. */
        val isSignRequired: Boolean? = false,
        /** Name of the transaction. */
        val transactionName: String? = null,
        /** Indicates if the receipt being printed is a re-print or a original copy. */
        val isReprint: Boolean? = false,
        /** The response code of the transaction. */
        val responseCode: String? = null,
        /** Tip Processing mode of the transaction. */
        val tipProcessingMode: Int? = 0,

        /** Whether the transaction is a Fallback Transaction or not. */
        val isFallback: Boolean? = false,
        /** Entry Mode of the POS. */
        val posEntryMode: String? = null,
        /** Language to be used for printing on the receipt. */
        val language: String? = null,
        /** Application version used for transactions. */
        val appVersion: String? = null,
        /** Release date of the application. */
        val dateRelease: String? = null,

        /** Serial number of the terminal on which the transaction is being performed. */
        val terminalSerialNo: String? = null,
        /** Terminal Verification Results (TVR) of the transaction. */
        val tvr: String? = null,
        /** Transaction Status Information (TSI) of the transaction. */
        val tsi: String? = null,
        /** Profile ID. */
        val profileId: String? = null

)
