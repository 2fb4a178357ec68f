/*
 * Lists the workflow's transaction types, maps each one to the EMV kernel's transaction type and
 * flags which ones are voids. The mapping sends most sale, settlement and admin types to PURCHASE
 * and most voids to DEBIT_ADJUST. Only REFUND, PREAUTH, BALANCE_INQUIRY and CASH get an EMV type
 * of their own. The two extension functions are separate tables and are not kept in step with each
 * other.
 */
package com.alnolix.seafworkflow.types

import com.alnolix.ingp.types.emv.TransactionType as EmvTransactionType


/**
 * The transaction types of the seaf workflow. The first group comes from the merchant config and
 * the ECR; the EcoNet and verification types after it are routed by the payment launcher.
 */
enum class TransactionType {
    SALE,
    PURCHASE_WITH_CASHBACK,
    MOTO,
    OFFLINE_SALE,
    VOID,
    REFUND,
    PREAUTH,
    VOID_PREAUTH,
    PRE_AUTH_COMP,
    BALANCE_INQUIRY,
    LOGON,
    RECURRING,
    SETTLEMENT,
    SETTLEMENT_UPLOAD_FINISHED,
    ECO_SALE,
    TIP_ADJUSTMENT,
    VOID_SALE,
    VOID_PURCHASE_WITH_CASHBACK,
    VOID_REFUND,
    VOID_TIP_ADJUST,
    VOID_MOTO,
    VOID_PRE_AUTH_COMP,
    AUTO_SETTLEMENT_CONFIG,
    CASH,
    VOID_CASH,
    VOID_ECO_SALE,
    BATCH_UPLOAD,
    SWIPE_INTO_ECOCASH,
    VOID_SWIPE_INTO_ECOCASH,
    ECO_REFUND,
    ECO_PRE_AUTH,
    REFUND_REVERSAL,
    MERCHANT_AUTH,
    CARD_VERIFICATION,
    MINI_STATEMENT,
    LAST_ECO_TRANSACTION,
    ENROLMENT
}

/**
 * Returns the EMV kernel type for this workflow type. Because the when has an else, a newly added
 * enum value compiles without a branch here and maps to PURCHASE.
 */
fun TransactionType.toEmvTransactionType(): EmvTransactionType {
    return when (this) {
        TransactionType.SALE -> EmvTransactionType.PURCHASE
        TransactionType.PURCHASE_WITH_CASHBACK -> EmvTransactionType.PURCHASE
        TransactionType.MOTO -> EmvTransactionType.PURCHASE
        TransactionType.OFFLINE_SALE -> EmvTransactionType.PURCHASE
        TransactionType.VOID -> EmvTransactionType.DEBIT_ADJUST
        TransactionType.REFUND -> EmvTransactionType.REFUND
        TransactionType.PREAUTH -> EmvTransactionType.PRE_AUTH
        TransactionType.VOID_PREAUTH -> EmvTransactionType.DEBIT_ADJUST
        TransactionType.PRE_AUTH_COMP -> EmvTransactionType.PURCHASE
        TransactionType.BALANCE_INQUIRY -> EmvTransactionType.BALANCE_INQUIRY
        TransactionType.LOGON -> EmvTransactionType.PURCHASE
        TransactionType.RECURRING -> EmvTransactionType.PURCHASE
        TransactionType.SETTLEMENT -> EmvTransactionType.PURCHASE
        TransactionType.SETTLEMENT_UPLOAD_FINISHED -> EmvTransactionType.PURCHASE
        TransactionType.ECO_SALE -> EmvTransactionType.PURCHASE
        TransactionType.TIP_ADJUSTMENT -> EmvTransactionType.PURCHASE
        TransactionType.VOID_SALE -> EmvTransactionType.DEBIT_ADJUST
        TransactionType.VOID_PURCHASE_WITH_CASHBACK -> EmvTransactionType.DEBIT_ADJUST
        TransactionType.VOID_REFUND -> EmvTransactionType.DEBIT_ADJUST
        TransactionType.VOID_TIP_ADJUST -> EmvTransactionType.DEBIT_ADJUST
        TransactionType.VOID_MOTO ->  EmvTransactionType.DEBIT_ADJUST
        TransactionType.VOID_PRE_AUTH_COMP -> EmvTransactionType.DEBIT_ADJUST
        // AUTO_SETTLEMENT_CONFIG maps to DEBIT_ADJUST even though isVoidTransaction returns false
        // for it.
        TransactionType.AUTO_SETTLEMENT_CONFIG -> EmvTransactionType.DEBIT_ADJUST
        TransactionType.CASH ->  EmvTransactionType.CASH
        TransactionType.VOID_CASH -> EmvTransactionType.DEBIT_ADJUST
        TransactionType.VOID_ECO_SALE -> EmvTransactionType.DEBIT_ADJUST
        TransactionType.BATCH_UPLOAD -> EmvTransactionType.PURCHASE
        // The nine enum values after SWIPE_INTO_ECOCASH, from VOID_SWIPE_INTO_ECOCASH to
        // ENROLMENT, have no branch and reach PURCHASE through else.
        TransactionType.SWIPE_INTO_ECOCASH -> EmvTransactionType.PURCHASE
        else -> EmvTransactionType.PURCHASE
    }
}

/**
 * Returns true for exactly the eleven VOID types listed; REFUND_REVERSAL and every other type
 * return false. Because of the else, a new void type returns false until it is added here.
 */
fun TransactionType.isVoidTransaction(): Boolean {
    return when (this) {
        TransactionType.VOID -> true
        TransactionType.VOID_PURCHASE_WITH_CASHBACK -> true
        TransactionType.VOID_REFUND -> true
        TransactionType.VOID_TIP_ADJUST -> true
        TransactionType.VOID_MOTO -> true
        TransactionType.VOID_PRE_AUTH_COMP -> true
        // VOID_SWIPE_INTO_ECOCASH counts as a void here even though toEmvTransactionType maps it
        // to PURCHASE, so void status cannot be derived from a DEBIT_ADJUST result.
        TransactionType.VOID_SWIPE_INTO_ECOCASH -> true
        TransactionType.VOID_PREAUTH -> true
        TransactionType.VOID_SALE -> true
        TransactionType.VOID_ECO_SALE -> true
        TransactionType.VOID_CASH -> true
        else -> false
    }
}
