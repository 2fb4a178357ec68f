package com.alnolix.seaf.uikit

import com.alnolix.ingp.uikit.PaymentLauncherErrorCode
import com.alnolix.ingp.uikit.PaymentLauncherUiKit
import com.alnolix.seaf.uikit.type.InputApprovalResult
import com.alnolix.seaf.uikit.type.SeafPaymentLauncherWarningCode
import com.alnolix.seaf.uikit.type.SeafWarningResult
import com.alnolix.seaf.uikit.type.SelectLauncherResult

/**
 * UI SDK layer interfaces for payment-launcher, see [SeafUiKit].
 */
interface SeafPaymentLauncherUiKit {
    /**
     * See [PaymentLauncherUiKit].
     */
    val paymentLauncherUiKit: PaymentLauncherUiKit

    /**
     * Used to select payment-launcher.
     *
     * @param amountEntryConfig configuration of the amount entry used when selecting the launcher
     * @param isShowInstruction `boolean`.
     *                          If `true`, the library takes care of displaying an instruction screen before to select launcher,
     *                          otherwise, the library does not display an instruction screen.
     * @return [SelectLauncherResult]
     */
    suspend fun selectSeafLauncher(
        amountEntryConfig: AmountEntryConfig,
        isShowInstruction: Boolean = true,
    ): SelectLauncherResult?

    /**
     * Shows error screen with the error code and retry and cancel choices.
     * The error is mapped internally to a message.
     * The message is shown in one or more lines of text, in subsequent screens, if necessary.
     *
     * @param transactionType an optional String to be shown, ignored if null.
     * It should be the name of the transaction type plus optional information about a transaction data entry, such as amount or card number.
     * For example: `SALE 15,00 EUR`, `REFUND CARD 4978 XXXX XXXX 4959`
     * @param errorCode [PaymentLauncherErrorCode] is the requested error message to be shown,
     * @param timeoutMillis Timeout during which the user may interact with the display (default `30000`).
     *
     * @return returned indication of the user interaction
     */
    suspend fun showErrorScreenWithRetryCancel(
        transactionType: String? = null,
        errorCode: PaymentLauncherErrorCode,
        timeoutMillis: Long = 30000L,
    ): SeafPaymentLauncherErrorResult?

    /**
     * Shows warning screen with the warning code.
     * The warning is mapped internally to a message.
     * The message is shown in one or more lines of text, in subsequent screens, if necessary.
     *
     * @param timeoutMillis Timeout during which the user may interact with the display (default `30000`)
     * @param isCancelAllowed indicate if a cancel button should be displayed
     * @param warningCode [SeafPaymentLauncherWarningCode] is the requested warning to be shown
     *
     * @return an [SeafWarningResult] with the user interaction returned.
     */
    suspend fun showSeafWarningScreen(
        timeoutMillis: Long = 30000L,
        isCancelAllowed: Boolean = false,
        warningCode: SeafPaymentLauncherWarningCode,
    ): SeafWarningResult?

    /**
     * Request a `String` containing the 'Approval Code'.
     * If the value isn't null, then the string is requested for update;
     * otherwise, a new one is requested.
     *
     * @param currentApprovalCode is the string currently used to be eventually updated;
     * if Null, it is replaced by a new one.
     *
     * Example:
     * ```
     * currentApprovalCode = "0123"
     * ```
     * @param approvalCodeMaxLength: the maximum length of the approval code. Must be a number greater than zero (e.g. `6`)
     *
     * When given, it is possible to ask the user for [approvalCodeMaxLength] characters, ex.
     * ```
     * approvalCodeMaxLength = 8
     * currentApprovalCode = "123456"
     * ```
     * or [currentApprovalCode] may be null (e.g. [currentApprovalCode] = null, [approvalCodeMaxLength] = 12).
     *
     * @param timeoutMillis Timeout during which the user may interact with the display (default `30000`)
     *
     * @return [InputApprovalResult] containing the raw content of a string input from user.
     */
    suspend fun inputApprovalCode(
        currentApprovalCode: String? = null,
        approvalCodeMaxLength: Int,
        timeoutMillis: Long = 30000L,
    ): InputApprovalResult?
}
