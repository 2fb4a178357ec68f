/*
 * Models ISO 8583 field 48 as a list of tagged sub-values, where each nested class is one fixed-
 * or variable-length element carried inside that field. Every nested class hands the parent field
 * number, a label, its raw input and its own FieldSpec to Iso8583SubValue, then builds valueBytes
 * and valueString from the inherited toHexString. Fixed-length elements emit that hex text alone,
 * while most variable-length elements put getStringEncodedLength output in front of it. In each
 * class the bytes form is hexToByteArray applied to the same text the string form returns.
 */
package com.alnolix.ingp.hostp.termapp.pdu.fields

import com.alnolix.ingp.types.hexToByteArray

/**
 * The parent's description is only a count, so a list of three sub-values reads "Elements: 3"; its
 * own spec is an LLLLVAR field of 1 to 9999 under number 48.
 */
data class AdditionalDataPrivate(val subElements: List<Iso8583SubValue>):
        Iso8583Value("additional data private", "Elements: ${subElements.size}", FieldSpec(FIELD, Format.ANSB, Length(Length.LLLLVAR, 1, 9_999))) {
    companion object {
        /**
         * Every nested class names this as AdditionalDataPrivate.FIELD so that the parent number
         * 48 is passed, even though each nested companion declares its own FIELD.
         */
        const val FIELD = 48
    }

    /**
     * Inside the constructor call the bare FIELD resolves to this class's companion value 1, which
     * shadows the outer 48, so the element is tagged with parent 48 and sub-field 1 and is fixed
     * at 19 characters.
     */
    data class POSData(val input: String): Iso8583SubValue(AdditionalDataPrivate.FIELD, "POS Data", input, FieldSpec(FIELD, Format.ANS, Length(Length.FIXED,19))) {
        companion object {
            const val FIELD = 1
        }

        /**
         * The length is fixed, so no prefix is added and the toHexString output is converted
         * straight to bytes.
         */
        override val valueBytes: ByteArray get() =
            hexToByteArray(this.toHexString())

        override val valueString: String get() =
            this.toHexString()
    }

    /**
     * This variable-length spec writes the numeral 16 directly instead of FIELD and sets a single
     * bound of 258, and its accessors add no length prefix.
     */
    data class EcoSaleNumber(val input: String): Iso8583SubValue(AdditionalDataPrivate.FIELD, "POS Data", input, FieldSpec(16, Format.ANS, Length(Length.LLLLVAR,258))) {
        companion object {
            const val FIELD = 16
        }

        override val valueBytes: ByteArray get() =
            hexToByteArray(this.toHexString())

        override val valueString: String get() =
            this.toHexString()
    }

    /**
     * Used to communicate to the host how the transaction was authorized
     */
    data class AuthorizationProfile(val input: String): Iso8583SubValue(
        AdditionalDataPrivate.FIELD, "Authorization profile", input,
        FieldSpec(FIELD, Format.AN, Length(Length.FIXED,2))
    ) {
        companion object {
            const val FIELD = 2

            /**
             * Two characters, matching the fixed length 2 of this element's spec.
             */
            const val OFFLINE_SALE_VALUE = "00"
        }

        override val valueBytes: ByteArray get() =
            hexToByteArray(this.toHexString())

        override val valueString: String get() =
            this.toHexString()
    }

    /**
     * Fixed four-character element in Format.NP whose output is the hex text only.
     */
    data class CardVerificationData(val input: String): Iso8583SubValue(
        AdditionalDataPrivate.FIELD, "Card verification data", input,
        FieldSpec(FIELD, Format.NP, Length(Length.FIXED,4))
    ) {
        companion object {
            const val FIELD = 3
        }

        override val valueBytes: ByteArray get() =
            hexToByteArray(this.toHexString())

        override val valueString: String get() =
            this.toHexString()
    }

    /**
     * Numeric element fixed at four characters, encoded without a prefix.
     */
    data class ExtendedTransactionType(val input: String): Iso8583SubValue(
        AdditionalDataPrivate.FIELD, "Extended transaction type", input,
        FieldSpec(FIELD, Format.N, Length(Length.FIXED,4))
    ) {
        companion object {
            const val FIELD = 4
        }

        override val valueBytes: ByteArray get() =
            hexToByteArray(this.toHexString())

        override val valueString: String get() =
            this.toHexString()
    }

    data class AdditionalNodeData(val input: String): Iso8583SubValue(
        AdditionalDataPrivate.FIELD, "Additional node data", input,
        FieldSpec(FIELD, Format.ANS, Length(Length.LLLVAR, 1, 255))
    ) {
        companion object {
            const val FIELD = 5
        }

        /**
         * The prefix comes from fieldSpec.length, an LLLVAR range of 1 to 255, and is concatenated
         * before the hex text. Because hexToByteArray parses the whole combined string,
         * getStringEncodedLength has to yield hex digits for the bytes to line up with the string
         * form.
         */
        override val valueBytes: ByteArray get() {
            val valueLength = this.getStringEncodedLength(this.fieldSpec.length)
            return hexToByteArray(valueLength + this.toHexString())
        }

        /**
         * Produces the same prefix-plus-hex text as valueBytes, kept as a string. The two
         * accessors must stay in step, since the bytes form is only this text converted.
         */
        override val valueString: String get() {
            val length = this.getStringEncodedLength(this.fieldSpec.length)
            return length + this.toHexString()
        }
    }

    /**
     * Uses the same prefixed layout as AdditionalNodeData, with a wider LLLVAR range of 1 to 999.
     */
    data class InquiryResponseData(val input: String): Iso8583SubValue(
        AdditionalDataPrivate.FIELD, "Inquiry response data", input,
        FieldSpec(FIELD, Format.ANS, Length(Length.LLLVAR,1,999))
    ) {
        companion object {
            const val FIELD = 6
        }

        override val valueBytes: ByteArray get() {
            val valueLength = this.getStringEncodedLength(this.fieldSpec.length)
            return hexToByteArray(valueLength + this.toHexString())
        }

        override val valueString: String get() {
            val length = this.getStringEncodedLength(this.fieldSpec.length)
            return length + this.toHexString()
        }
    }

    /**
     * Fixed 48-character element; here 48 is a length, not the parent field number.
     */
    data class RoutingInformation(val input: String): Iso8583SubValue(
        AdditionalDataPrivate.FIELD, "Routing information", input,
        FieldSpec(FIELD, Format.ANS, Length(Length.FIXED, 48))
    ) {
        companion object {
            const val FIELD = 7
        }

        override val valueBytes: ByteArray get() =
            hexToByteArray(this.toHexString())

        override val valueString: String get() =
            this.toHexString()
    }

    /**
     * A two-digit-length variant (LLVAR, 1 to 50) that still prefixes its hex text with
     * getStringEncodedLength output.
     */
    data class CardholderInformation(val input: String): Iso8583SubValue(
        AdditionalDataPrivate.FIELD, "Cardholder information", input,
        FieldSpec(FIELD, Format.ANS, Length(Length.LLVAR,1,50))
    ) {
        companion object {
            const val FIELD = 8
        }

        override val valueBytes: ByteArray get() {
            val valueLength = this.getStringEncodedLength(this.fieldSpec.length)
            return hexToByteArray(valueLength + this.toHexString())
        }

        override val valueString: String get() {
            val length = this.getStringEncodedLength(this.fieldSpec.length)
            return length + this.toHexString()
        }
    }

    data class AddressVerificationData(val input: String): Iso8583SubValue(
        AdditionalDataPrivate.FIELD, "Address verification data", input,
        FieldSpec(FIELD, Format.ANS, Length(Length.FIXED,29))
    ) {
        companion object {
            const val FIELD = 9
        }

        override val valueBytes: ByteArray get() =
            hexToByteArray(this.toHexString())

        override val valueString: String get() =
            this.toHexString()
    }

    /**
     * Single-character fixed elements such as this one and AddressVerificationResult produce only
     * the toHexString output, with no indicator.
     */
    data class CardVerificationResult(val input: String): Iso8583SubValue(
        AdditionalDataPrivate.FIELD, "Card verification result", input,
        FieldSpec(FIELD, Format.ANS, Length(Length.FIXED,1))
    ) {
        companion object {
            const val FIELD = 10
        }

        override val valueBytes: ByteArray get() =
            hexToByteArray(this.toHexString())

        override val valueString: String get() =
            this.toHexString()
    }

    data class AddressVerificationResult(val input: String): Iso8583SubValue(
        AdditionalDataPrivate.FIELD, "Address verification result", input,
        FieldSpec(FIELD, Format.AN, Length(Length.FIXED,1))
    ) {
        companion object {
            const val FIELD = 11
        }

        override val valueBytes: ByteArray get() =
            hexToByteArray(this.toHexString())

        override val valueString: String get() =
            this.toHexString()
    }

    /**
     * Prefixed variable element with an LLLVAR range of 1 to 999, laid out like
     * InquiryResponseData.
     */
    data class RetentionData(val input: String): Iso8583SubValue(
        AdditionalDataPrivate.FIELD, "Retention data", input,
        FieldSpec(FIELD, Format.ANS, Length(Length.LLLVAR,1,999))
    ) {
        companion object {
            const val FIELD = 12
        }

        override val valueBytes: ByteArray get() {
            val valueLength = this.getStringEncodedLength(this.fieldSpec.length)
            return hexToByteArray(valueLength + this.toHexString())
        }

        override val valueString: String get() {
            val length = this.getStringEncodedLength(this.fieldSpec.length)
            return length + this.toHexString()
        }
    }

    /**
     * Fixed 31-character element with no prefix.
     */
    data class BankDetails(val input: String): Iso8583SubValue(
        AdditionalDataPrivate.FIELD, "Bank details", input,
        FieldSpec(FIELD, Format.ANS, Length(Length.FIXED,31))
    ) {
        companion object {
            const val FIELD = 13
        }

        override val valueBytes: ByteArray get() =
            hexToByteArray(this.toHexString())

        override val valueString: String get() =
            this.toHexString()
    }

    /**
     * Fixed at 253 characters, so the toHexString output is sent without any length indicator even
     * for this long value.
     */
    data class PayeeNameAndAddress(val input: String): Iso8583SubValue(
        AdditionalDataPrivate.FIELD, "Payee name and address", input,
        FieldSpec(FIELD, Format.ANS, Length(Length.FIXED,253))
    ) {
        companion object {
            const val FIELD = 14
        }

        override val valueBytes: ByteArray get() =
            hexToByteArray(this.toHexString())

        override val valueString: String get() =
            this.toHexString()
    }

    /**
     * LLVAR element of 1 to 28 characters, prefixed like CardholderInformation.
     */
    data class PayerAccountIdentification(val input: String): Iso8583SubValue(
        AdditionalDataPrivate.FIELD, "Payer account identification", input,
        FieldSpec(FIELD, Format.ANS, Length(Length.LLVAR,1,28))
    ) {
        companion object {
            const val FIELD = 15
        }

        override val valueBytes: ByteArray get() {
            val valueLength = this.getStringEncodedLength(this.fieldSpec.length)
            return hexToByteArray(valueLength + this.toHexString())
        }

        override val valueString: String get() {
            val length = this.getStringEncodedLength(this.fieldSpec.length)
            return length + this.toHexString()
        }
    }

    /**
     * Has the largest sub-element range, LLLLVAR 1 to 9999, which matches the parent field's own
     * bound, and it prefixes its hex text with the length.
     */
    data class StructuredData(val input: String): Iso8583SubValue(
        AdditionalDataPrivate.FIELD, "Structured data", input,
        FieldSpec(FIELD, Format.ANS, Length(Length.LLLLVAR,1,9999))
    ) {
        companion object {
            const val FIELD = 16
        }

        override val valueBytes: ByteArray get() {
            val valueLength = this.getStringEncodedLength(this.fieldSpec.length)
            return hexToByteArray(valueLength + this.toHexString())
        }

        override val valueString: String get() {
            val length = this.getStringEncodedLength(this.fieldSpec.length)
            return length + this.toHexString()
        }
    }
}
