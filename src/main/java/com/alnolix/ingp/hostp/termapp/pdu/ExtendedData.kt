/*
 * Holds optional supplementary transaction fields in one mutable record: private-use strings,
 * availability flags and values from the last host response, a tip-adjust counter, POS and
 * reconciliation data, payment and account details, and timestamps. Every property has a default,
 * so an instance can start empty and be filled one field at a time.
 */
package com.alnolix.ingp.hostp.termapp.pdu

/**
 * Every property except tipAdjustedCounter is nullable and defaults to null. The Boolean? validity
 * flags can therefore be unset as well as true or false. tipAdjustedCounter is a non-null Int that
 * starts at zero.
 */
data class ExtendedData (
        var privateUse62: String? = null,
        var privateUse63: String? = null,

        /*---------------------------------------------------------------------------------
        @:           These fields indicate whether or not the corresponding data of the
                     last host response is available and valid.
        ------------------------------------------------------------------------------------*/
        var hostResponsePanValid: Boolean? = null,
        var hostResponseProcessingCodeValid: Boolean? = null,
        var hostResponseStanValid: Boolean? = null,
        var hostResponsePosDataCodeValid: Boolean? = null,
        var hostResponsePanSequenceNumberValid: Boolean? = null,
        var hostResponseTrack2Valid: Boolean? = null,
        var hostResponseTerminalIdValid: Boolean? = null,
        var hostResponseCardAcquiredIdValid: Boolean? = null,
        var hostResponseCurrencyCodeValid: Boolean? = null,
        var hostResponseTransportDataValid: Boolean? = null,
        var hostResponseAmount: String? = null,
        var hostResponseTerminalId: String? = null,

        var tipAdjustedCounter: Int = 0,

        var posDataCode: String? = null,

        var reconciliationDate: String? = null,

        var posData: String? = null,

        var authorizationProfile: String? = null,


        var securityControlInformation: ByteArray? = null,

        var extendPaymentData: Int? = null,
        var payee: String? = null,
        var accountIdentificationOne: String? = null,
        var accountIdentificationTwo: String? = null,
        var transactionDescription: String? = null,

        var unchangedLocalDateTime: String? = null,
        var acquiringInstitutionIDCode: String? = null,
        var transmissionDateTime: String? = null
)
