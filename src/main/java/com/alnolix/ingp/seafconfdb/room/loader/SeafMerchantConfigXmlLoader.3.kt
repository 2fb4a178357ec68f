package com.alnolix.ingp.seafconfdb.room.loader

import com.alnolix.ingp.seafconfdb.room.entity.TerminalConfigEntity
import com.alnolix.ingp.seafconfdb.room.toAutoSettleType
import com.alnolix.ingp.seafconfdb.room.toBool
import com.alnolix.ingp.seafconfdb.room.toCardCaptureCapability
import com.alnolix.ingp.seafconfdb.room.toCardDataInputCapability
import com.alnolix.ingp.seafconfdb.room.toCardDataOutputCapability
import com.alnolix.ingp.seafconfdb.room.toCardholderAuthenticationCapability
import com.alnolix.ingp.seafconfdb.room.toDraftCapture
import com.alnolix.ingp.seafconfdb.room.toOnlinePinEncryption
import com.alnolix.ingp.seafconfdb.room.toOperatingEnvironment
import com.alnolix.ingp.seafconfdb.room.toPasswordLevel
import com.alnolix.ingp.seafconfdb.room.toPinCaptureCapability
import com.alnolix.ingp.seafconfdb.room.toPreAuthClearPolicy
import com.alnolix.ingp.seafconfdb.room.toTerminalOutputCapability
import com.alnolix.ingp.seafconfdb.room.toTipProcessingMode
import org.xmlpull.v1.XmlPullParser

/**
 * Holds one TerminalConfigEntity across calls, so every terminal config block parsed by this
 * loader fills the same object.
 */
class SeafMerchantConfigXmlLoader {
    private var terminalConfig: TerminalConfigEntity? = null

    /**
     * Expects the parser on the start tag of the terminal config element. Returns with the parser
     * on that element's end tag.
     */
    private fun parseTerminalConfig(parser: XmlPullParser) {
        // Creates the entity only once. A second call keeps the values already read, and each
        // element that appears again overwrites its earlier value.
        if (terminalConfig == null) {
            terminalConfig = TerminalConfigEntity()
        }
        // Reads child elements until the closing tag of the terminal config element
        while (parser.next() != XmlPullParser.END_TAG) {
            // Skips text and whitespace events between child elements, so only start tags reach
            // the name match.
            if (parser.eventType != XmlPullParser.START_TAG) {
                continue
            }

            // The loop stops at the next END_TAG it meets, so each branch must leave the parser
            // past its own child's end tag. A child element with no branch here is not read. The
            // safe call is needed because terminalConfig is a mutable property and cannot be
            // smart-cast, although it is non-null from this point on. The toLong() branches throw
            // NumberFormatException on empty or non-integer text, such as "" or "1.5". That
            // exception ends parsing, and the fields already assigned stay set.
            when (parser.name) {
                "profile_id" -> terminalConfig?.profileId = readText(parser)
                "receipt_header_line_1" -> terminalConfig?.receiptHeaderLine1 = readText(parser)
                "receipt_header_line_2" -> terminalConfig?.receiptHeaderLine2 = readText(parser)
                "receipt_header_line_3" -> terminalConfig?.receiptHeaderLine3 = readText(parser)
                "receipt_header_line_4" -> terminalConfig?.receiptHeaderLine4 = readText(parser)
                "receipt_header_line_5" -> terminalConfig?.receiptHeaderLine5 = readText(parser)
                "retry_card_counter" -> terminalConfig?.retryCardCounter = readText(parser).toLong()
                "pre_auth_max_age" -> terminalConfig?.preAuthMaxAge = readText(parser).toLong()
                "auto_settle_type" -> terminalConfig?.autoSettleType = readText(parser).toAutoSettleType()
                "pre_auth_completion_allowed_variance" -> terminalConfig?.preAuthCompletionAllowedVariance = readText(parser).toLong()
                "default_currency_index" -> terminalConfig?.defaultCurrencyIndex = readText(parser).toLong()
                "manager_password" -> terminalConfig?.managerPassword = readText(parser)
                "admin_password" -> terminalConfig?.adminPassword = readText(parser)
                "supervisor_password" -> terminalConfig?.supervisorPassword = readText(parser)
                "refund_pwd_level" -> terminalConfig?.refundPwdLevel = readText(parser).toPasswordLevel()
                "void_pwd_level" -> terminalConfig?.voidPwdLevel = readText(parser).toPasswordLevel()
                "view_txn_pwd_level" -> terminalConfig?.viewTxnPwdLevel = readText(parser).toPasswordLevel()
                "moto_pwd_level" -> terminalConfig?.motoPwdLevel = readText(parser).toPasswordLevel()
                "offline_pwd_level" -> terminalConfig?.offlinePwdLevel = readText(parser).toPasswordLevel()
                "settlement_pwd_level" -> terminalConfig?.settlementPwdLevel = readText(parser).toPasswordLevel()
                "clear_batch_pwd_level" -> terminalConfig?.clearBatchPwdLevel = readText(parser).toPasswordLevel()
                "adjust_pwd_level" -> terminalConfig?.adjustPwdLevel = readText(parser).toPasswordLevel()
                "daily_time_auto_settle" -> terminalConfig?.dailyTimeAutoSettle = readText(parser)
                "print_customer_copy" -> terminalConfig?.printCustomerCopy = readText(parser).toBool()
                "print_bank_copy" -> terminalConfig?.printBankCopy = readText(parser).toBool()
                "view_transactions_enabled" -> terminalConfig?.viewTransactionsEnabled = readText(parser).toBool()
                "manual_entry_enabled" -> terminalConfig?.manualEntryEnabled = readText(parser).toBool()
                "clear_batch_enabled" -> terminalConfig?.clearBatchEnabled = readText(parser).toBool()
                "piggyback_advices_enabled" -> terminalConfig?.piggybackAdvicesEnabled = readText(parser).toBool()
                "card_data_input_capability" -> terminalConfig?.cardDataInputCapability = readText(parser).toCardDataInputCapability()
                "card_data_output_capability" -> terminalConfig?.cardDataOutputCapability = readText(parser).toCardDataOutputCapability()
                "cardholder_authentication_capability" -> terminalConfig?.cardholderAuthenticationCapability = readText(parser).toCardholderAuthenticationCapability()
                "pin_output_capability" -> terminalConfig?.pinCaptureCapability = readText(parser).toPinCaptureCapability()
                "terminal_output_capability" -> terminalConfig?.terminalOutputCapability = readText(parser).toTerminalOutputCapability()
                "card_capture_capability" -> terminalConfig?.cardCaptureCapability = readText(parser).toCardCaptureCapability()
                "pre_auth_clear_policy" -> terminalConfig?.preAuthClearPolicy = readText(parser).toPreAuthClearPolicy()
                "operating_environment" -> terminalConfig?.operatingEnvironment = readText(parser).toOperatingEnvironment()
                "draft_capture" -> terminalConfig?.draftCapture = readText(parser).toDraftCapture()
                "tip_processing_mode" -> terminalConfig?.tipProcessingMode = readText(parser).toTipProcessingMode()
                "online_pin_encryption" -> terminalConfig?.onlinePinEncryption = readText(parser).toOnlinePinEncryption()
                "merchant_id_mask" -> terminalConfig?.merchantIdMask = readText(parser)
                "terminal_id_mask" -> terminalConfig?.terminalIdMask = readText(parser)
                "tip_adjust_max_number" -> terminalConfig?.tipAdjustMaxNumber = readText(parser).toLong()
                "tip_adjust_max_variance" -> terminalConfig?.tipAdjustMaxVariance = readText(parser).toLong()
                "print_decline_message" -> terminalConfig?.printDeclineMessage = readText(parser).toBool()
            }
        }
    }
}
