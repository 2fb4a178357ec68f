/*
 * Converts the terminal configuration held by a ManagedConfig into the workflow library's
 * HostTransactionPreparationConfigValue. The public extension reads the terminal config once and
 * passes each of its seven optional capability fields to a private mapper. Each mapper turns a
 * record enum constant into the workflow enum constant of the same name. A null field bypasses its
 * mapper through the safe call and reaches the result as null. Every mapper is a when expression
 * with no else branch, so adding a constant to a record enum breaks compilation until a matching
 * branch is added here.
 */
package com.alnolix.ingp.seafconfdb

import com.alnolix.ingp.seafconfdb.record.TerminalConfigRecord
import com.alnolix.seafworkflow.config.HostTransactionPreparationConfigValue

/**
 * Returns a new value built from the current terminal config. The arguments are passed by
 * position, so their order has to follow the constructor's parameter order rather than these field
 * names. Any field the record leaves null is also null in the result.
 */
fun ManagedConfig.updateHostTransactionPreparationConfig(): HostTransactionPreparationConfigValue {
    // All seven fields are read from this one returned record instead of calling getTerminalConfig
    // per field, so every field comes from the same config object.
    val terminalConfig = getTerminalConfig();
    return HostTransactionPreparationConfigValue(
        // Card Data Input Capability
        terminalConfig.cardDataInputCapability?.run {
            // Inside run, this is the smart-cast non-null enum, and the block's result becomes the
            // argument. For example, if cardDataInputCapability is null, run is skipped and the
            // argument is null; if it is ICC, the workflow ICC is passed.
            toWorkflowCardDataInputCapability(this)
        },
        // Cardholder Authentication Capability
        terminalConfig.cardholderAuthenticationCapability?.run {
            // Uses the same pattern as above: a null record value gives a null argument, and a
            // non-null one is mapped by name.
            toWorkflowCardholderAuthenticationCapability(this)
        },
        // Card Capture Capability
        terminalConfig.cardCaptureCapability?.run {
            toWorkflowCardCaptureCapability(this)
        },
        // Operating Environment
        terminalConfig.operatingEnvironment?.run {
            toWorkflowOperatingEnvironment(this)
        },
        // Card Data Output Capability
        terminalConfig.cardDataOutputCapability?.run {
            toWorkflowCardDataOutputCapability(this)
        },
        // Pin Capture Capability
        terminalConfig.pinCaptureCapability?.run {
            toWorkflowPinCaptureCapability(this)
        },
        // Terminal Output Capability
        terminalConfig.terminalOutputCapability?.run {
            toWorkflowTerminalOutputCapability(this)
        }
    )
}

/**
 * Maps the five output constants one to one, with UNKNOWN and NONE kept as separate values. For
 * example, PRINTING_AND_DISPLAY maps to the workflow PRINTING_AND_DISPLAY. It is not split into
 * its printing and display parts.
 */
private fun toWorkflowTerminalOutputCapability(source: TerminalConfigRecord.TerminalOutputCapability) = when (source) {
    TerminalConfigRecord.TerminalOutputCapability.UNKNOWN -> com.alnolix.seafworkflow.config.TerminalOutputCapability.UNKNOWN
    TerminalConfigRecord.TerminalOutputCapability.NONE -> com.alnolix.seafworkflow.config.TerminalOutputCapability.NONE
    TerminalConfigRecord.TerminalOutputCapability.PRINTING -> com.alnolix.seafworkflow.config.TerminalOutputCapability.PRINTING
    TerminalConfigRecord.TerminalOutputCapability.DISPLAY -> com.alnolix.seafworkflow.config.TerminalOutputCapability.DISPLAY
    TerminalConfigRecord.TerminalOutputCapability.PRINTING_AND_DISPLAY -> com.alnolix.seafworkflow.config.TerminalOutputCapability.PRINTING_AND_DISPLAY
}

/**
 * Covers two non-numeric constants and nine word-named constants from FOUR through TWELVE, all
 * mapped by identical name. The mapper carries no arithmetic or range check, so FIVE becomes the
 * workflow FIVE and never a number.
 */
private fun toWorkflowPinCaptureCapability(source: TerminalConfigRecord.PinCaptureCapability) = when (source) {
    TerminalConfigRecord.PinCaptureCapability.NO_PIN_CAPABILITY -> com.alnolix.seafworkflow.config.PinCaptureCapability.NO_PIN_CAPABILITY
    TerminalConfigRecord.PinCaptureCapability.PIN_CAPABILITY_UNKNOWN -> com.alnolix.seafworkflow.config.PinCaptureCapability.PIN_CAPABILITY_UNKNOWN
    TerminalConfigRecord.PinCaptureCapability.FOUR -> com.alnolix.seafworkflow.config.PinCaptureCapability.FOUR
    TerminalConfigRecord.PinCaptureCapability.FIVE -> com.alnolix.seafworkflow.config.PinCaptureCapability.FIVE
    TerminalConfigRecord.PinCaptureCapability.SIX -> com.alnolix.seafworkflow.config.PinCaptureCapability.SIX
    TerminalConfigRecord.PinCaptureCapability.SEVEN -> com.alnolix.seafworkflow.config.PinCaptureCapability.SEVEN
    TerminalConfigRecord.PinCaptureCapability.EIGHT -> com.alnolix.seafworkflow.config.PinCaptureCapability.EIGHT
    TerminalConfigRecord.PinCaptureCapability.NINE -> com.alnolix.seafworkflow.config.PinCaptureCapability.NINE
    TerminalConfigRecord.PinCaptureCapability.TEN -> com.alnolix.seafworkflow.config.PinCaptureCapability.TEN
    TerminalConfigRecord.PinCaptureCapability.ELEVEN -> com.alnolix.seafworkflow.config.PinCaptureCapability.ELEVEN
    TerminalConfigRecord.PinCaptureCapability.TWELVE -> com.alnolix.seafworkflow.config.PinCaptureCapability.TWELVE
}

/**
 * Translates each of the four output constants to its same-named workflow constant. ICC and
 * MAGNETIC_STRIPE_WRITE stay separate, and no combined value exists in this mapping.
 */
private fun toWorkflowCardDataOutputCapability(source: TerminalConfigRecord.CardDataOutputCapability) = when (source) {
    TerminalConfigRecord.CardDataOutputCapability.ICC -> com.alnolix.seafworkflow.config.CardDataOutputCapability.ICC
    TerminalConfigRecord.CardDataOutputCapability.MAGNETIC_STRIPE_WRITE -> com.alnolix.seafworkflow.config.CardDataOutputCapability.MAGNETIC_STRIPE_WRITE
    TerminalConfigRecord.CardDataOutputCapability.NONE -> com.alnolix.seafworkflow.config.CardDataOutputCapability.NONE
    TerminalConfigRecord.CardDataOutputCapability.UNKNOWN -> com.alnolix.seafworkflow.config.CardDataOutputCapability.UNKNOWN
}

/**
 * Maps six environment constants, with each constant name copied exactly as spelled on both sides.
 * A workflow constant whose name differs from the record's would make its branch fail to compile.
 */
private fun toWorkflowOperatingEnvironment(source: TerminalConfigRecord.OperatingEnvironment) = when (source) {
    TerminalConfigRecord.OperatingEnvironment.NO_TERMINAL -> com.alnolix.seafworkflow.config.OperatingEnvironment.NO_TERMINAL
    TerminalConfigRecord.OperatingEnvironment.ON_PERMISES_CARD_ACCEPTOR_ATTENDED -> com.alnolix.seafworkflow.config.OperatingEnvironment.ON_PERMISES_CARD_ACCEPTOR_ATTENDED
    TerminalConfigRecord.OperatingEnvironment.ON_PERMISES_CARD_ACCEPTOR_UNATTENDED -> com.alnolix.seafworkflow.config.OperatingEnvironment.ON_PERMISES_CARD_ACCEPTOR_UNATTENDED
    TerminalConfigRecord.OperatingEnvironment.OFF_PERMISES_CARD_ACCEPTOR_ATTENDED -> com.alnolix.seafworkflow.config.OperatingEnvironment.OFF_PERMISES_CARD_ACCEPTOR_ATTENDED
    TerminalConfigRecord.OperatingEnvironment.OFF_PERMISES_CARD_ACCEPTOR_UNATTENDED -> com.alnolix.seafworkflow.config.OperatingEnvironment.OFF_PERMISES_CARD_ACCEPTOR_UNATTENDED
    TerminalConfigRecord.OperatingEnvironment.ON_PERMISES_CARDHOLDER_ATTENDED -> com.alnolix.seafworkflow.config.OperatingEnvironment.ON_PERMISES_CARDHOLDER_ATTENDED
}

/**
 * The record enum is handled with two branches, CAPTURE and NONE, so the workflow value is one of
 * those two whenever the field is non-null.
 */
private fun toWorkflowCardCaptureCapability(source: TerminalConfigRecord.CardCaptureCapability) = when (source) {
    TerminalConfigRecord.CardCaptureCapability.CAPTURE -> com.alnolix.seafworkflow.config.CardCaptureCapability.CAPTURE
    TerminalConfigRecord.CardCaptureCapability.NONE -> com.alnolix.seafworkflow.config.CardCaptureCapability.NONE
}

/**
 * Covers nine input constants, including UNKNOWN and MANUAL_NO_TERMINAL, each mapped by name. For
 * example, CONTACTLESS_MAGNETIC_STRIPE becomes the workflow CONTACTLESS_MAGNETIC_STRIPE and not
 * the contact MAGNETIC_SWIPE_CARD.
 */
private fun toWorkflowCardDataInputCapability(
    source: TerminalConfigRecord.CardDataInputCapability,
) = when (source) {
    TerminalConfigRecord.CardDataInputCapability.UNKNOWN -> com.alnolix.seafworkflow.config.CardDataInputCapability.UNKNOWN
    TerminalConfigRecord.CardDataInputCapability.MANUAL_NO_TERMINAL -> com.alnolix.seafworkflow.config.CardDataInputCapability.MANUAL_NO_TERMINAL
    TerminalConfigRecord.CardDataInputCapability.MAGNETIC_SWIPE_CARD -> com.alnolix.seafworkflow.config.CardDataInputCapability.MAGNETIC_SWIPE_CARD
    TerminalConfigRecord.CardDataInputCapability.BARCODE -> com.alnolix.seafworkflow.config.CardDataInputCapability.BARCODE
    TerminalConfigRecord.CardDataInputCapability.OCR -> com.alnolix.seafworkflow.config.CardDataInputCapability.OCR
    TerminalConfigRecord.CardDataInputCapability.ICC -> com.alnolix.seafworkflow.config.CardDataInputCapability.ICC
    TerminalConfigRecord.CardDataInputCapability.KEY_ENTERED -> com.alnolix.seafworkflow.config.CardDataInputCapability.KEY_ENTERED
    TerminalConfigRecord.CardDataInputCapability.CONTACTLESS_ICC -> com.alnolix.seafworkflow.config.CardDataInputCapability.CONTACTLESS_ICC
    TerminalConfigRecord.CardDataInputCapability.CONTACTLESS_MAGNETIC_STRIPE -> com.alnolix.seafworkflow.config.CardDataInputCapability.CONTACTLESS_MAGNETIC_STRIPE
}

/**
 * Maps seven authentication constants one to one, with OTHER passed through as the workflow OTHER
 * and not treated as a fallback for unmatched values.
 */
private fun toWorkflowCardholderAuthenticationCapability(
    source: TerminalConfigRecord.CardholderAuthenticationCapability,
) = when (source) {
    TerminalConfigRecord.CardholderAuthenticationCapability.NO_ELECTRIC_AUTHENTICATION -> com.alnolix.seafworkflow.config.CardholderAuthenticationCapability.NO_ELECTRIC_AUTHENTICATION
    TerminalConfigRecord.CardholderAuthenticationCapability.PIN -> com.alnolix.seafworkflow.config.CardholderAuthenticationCapability.PIN
    TerminalConfigRecord.CardholderAuthenticationCapability.ELECTRONIC_SIGNATURE_ANALYSIS -> com.alnolix.seafworkflow.config.CardholderAuthenticationCapability.ELECTRONIC_SIGNATURE_ANALYSIS
    TerminalConfigRecord.CardholderAuthenticationCapability.BIOMETRICS -> com.alnolix.seafworkflow.config.CardholderAuthenticationCapability.BIOMETRICS
    TerminalConfigRecord.CardholderAuthenticationCapability.BIOGRAPHIC -> com.alnolix.seafworkflow.config.CardholderAuthenticationCapability.BIOGRAPHIC
    TerminalConfigRecord.CardholderAuthenticationCapability.ELECTRONIC_AUTHENTICATION_INOPERATIVE -> com.alnolix.seafworkflow.config.CardholderAuthenticationCapability.ELECTRONIC_AUTHENTICATION_INOPERATIVE
    TerminalConfigRecord.CardholderAuthenticationCapability.OTHER -> com.alnolix.seafworkflow.config.CardholderAuthenticationCapability.OTHER
}
