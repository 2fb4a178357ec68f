/*
 * Row contract for terminal-wide settings. It covers profile and default currency, feature
 * switches, five receipt header lines, print choices, pre-authorisation rules, three passwords
 * with a required level per guarded operation, ID masks, tip and auto-settle settings, and
 * terminal capability codes. Every property apart from index is nullable, so an unset value stays
 * distinct from false, zero or an empty string. The nested enums give the allowed values of the
 * enum-typed properties.
 */
package com.alnolix.ingp.seafconfdb.record

// TERMINAL configuration table
interface TerminalConfigRecord {
    var index: Long
    var profileId: String?
    var defaultCurrencyIndex: Long?
    var manualEntryEnabled: Boolean?
    var clearBatchEnabled: Boolean?
    var viewTransactionsEnabled: Boolean?
    var receiptHeaderLine1: String?
    var receiptHeaderLine2: String?
    var receiptHeaderLine3: String?
    var receiptHeaderLine4: String?
    var receiptHeaderLine5: String?
    var printCustomerCopy: Boolean?
    var printBankCopy: Boolean?
    var printDeclineMessage: Boolean?
    var preAuthClearPolicy: PreAuthClearPolicy?
    var preAuthMaxAge: Long?
    var preAuthCompletionAllowedVariance: Long?
    var adminPassword: String?
    var supervisorPassword: String?
    var managerPassword: String?
    var voidPwdLevel: PasswordLevel?
    var refundPwdLevel: PasswordLevel?
    var offlinePwdLevel: PasswordLevel?
    var motoPwdLevel: PasswordLevel?
    var adjustPwdLevel: PasswordLevel?
    var settlementPwdLevel: PasswordLevel?
    var clearBatchPwdLevel: PasswordLevel?
    var viewTxnPwdLevel: PasswordLevel?
    var terminalIdMask: String?
    var merchantIdMask: String?
    var tipProcessingMode: TipProcessingMode?
    var tipAdjustMaxNumber: Long?
    var tipAdjustMaxVariance: Long?
    var piggybackAdvicesEnabled: Boolean?
    var autoSettleType: AutoSettleType?
    var dailyTimeAutoSettle: String?
    var retryCardCounter: Long?
    var cardDataInputCapability: CardDataInputCapability?
    var cardholderAuthenticationCapability: CardholderAuthenticationCapability?
    var cardCaptureCapability: CardCaptureCapability?
    var operatingEnvironment: OperatingEnvironment?
    var cardDataOutputCapability: CardDataOutputCapability?
    var terminalOutputCapability: TerminalOutputCapability?
    var pinCaptureCapability: PinCaptureCapability?
    var onlinePinEncryption: OnlinePinEncryption?
    var draftCapture: DraftCapture?

    enum class PreAuthClearPolicy {
        NO_CLEARING, CLEARING, PROMPT_CLEAR
    }

    /**
     * Used by every *PwdLevel property. The two named levels match the supervisorPassword and
     * managerPassword fields by name.
     */
    enum class PasswordLevel {
        FREE, SUPERVISOR, MANAGER
    }

    /**
     * NONE or AUTO_SETTLE. The daily time is held separately, as the dailyTimeAutoSettle string.
     */
    enum class AutoSettleType {
        NONE, AUTO_SETTLE
    }

    enum class TipProcessingMode {
        DISABLE, PROMPTED_PRINTED, PRINTED_ONLY
    }

    enum class CardDataInputCapability {
        UNKNOWN, MANUAL_NO_TERMINAL, MAGNETIC_SWIPE_CARD, BARCODE, OCR, ICC, KEY_ENTERED, CONTACTLESS_ICC, CONTACTLESS_MAGNETIC_STRIPE
    }

    enum class CardholderAuthenticationCapability {
        NO_ELECTRIC_AUTHENTICATION, PIN, ELECTRONIC_SIGNATURE_ANALYSIS, BIOMETRICS, BIOGRAPHIC, ELECTRONIC_AUTHENTICATION_INOPERATIVE, OTHER
    }

    enum class CardCaptureCapability {
        NONE, CAPTURE
    }

    /**
     * The ON_PERMISES and OFF_PERMISES spellings are the constant names as declared. Enum.valueOf
     * matches names exactly, so text stored under any other spelling does not parse.
     */
    enum class OperatingEnvironment {
        NO_TERMINAL, ON_PERMISES_CARD_ACCEPTOR_ATTENDED, ON_PERMISES_CARD_ACCEPTOR_UNATTENDED, OFF_PERMISES_CARD_ACCEPTOR_ATTENDED, OFF_PERMISES_CARD_ACCEPTOR_UNATTENDED, ON_PERMISES_CARDHOLDER_ATTENDED
    }

    enum class CardDataOutputCapability {
        UNKNOWN, NONE, MAGNETIC_STRIPE_WRITE, ICC
    }

    enum class TerminalOutputCapability {
        UNKNOWN, NONE, PRINTING, DISPLAY, PRINTING_AND_DISPLAY
    }

    /**
     * The constants run from no capability and unknown through FOUR to TWELVE, written as words.
     * An ordinal is not the digit count: FOUR has ordinal 2, and TWELVE has ordinal 10.
     */
    enum class PinCaptureCapability {
        NO_PIN_CAPABILITY, PIN_CAPABILITY_UNKNOWN, FOUR, FIVE, SIX, SEVEN, EIGHT, NINE, TEN, ELEVEN, TWELVE
    }

    enum class DraftCapture {
        ONLINE, OFFLINE
    }

    enum class OnlinePinEncryption {
        DUKPT, MKSK
    }
}
