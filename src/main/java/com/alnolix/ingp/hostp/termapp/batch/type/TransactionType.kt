/*
 * Lists transaction types and maps each one to a processing-code string and a display label. Both
 * mappings are when expressions with an else. A new constant therefore compiles without a branch
 * and quietly gets the fallback: 1111111 for the code, or the constant's own name for the label.
 */
package com.alnolix.ingp.hostp.termapp.batch.type

/**
 * Transaction type
 */
enum class TransactionType {
    /**
     * Sale
     */
    SALE,

    /**
     * Offline sale
     */
    OFFLINE_SALE,

    /**
     * Void
     */
    VOID,

    /**
     * Refund
     */
    REFUND,

    /**
     * Preauth
     */
    PREAUTH,

    /**
     * Void preauth
     */
    VOID_PREAUTH,

    /**
     * Preauth complete
     */
    PRE_AUTH_COMP,

    /**
     * Settlement
     */
    SETTLEMENT,

    /**
     * Settlement upload finished
     */
    SETTLEMENT_UPLOAD_FINISHED,

    /**
     * Batch upload
     */
    BATCH_UPLOAD,

    /**
     * Logon
     */
    LOGON,

    /**
     * Tip Adjustment
     */
    TIP_ADJUSTMENT,

    /**
     * Void tip adjust
     */
    VOID_TIP_ADJUST,

    /**
     * Cash
     */
    CASH,

    /**
     * Moto
     */
    MOTO,

    /**
     * Recurring
     */
    RECURRING,

    /**
     * Void sale
     */
    VOID_SALE,

    /**
     * Void cash
     */
    VOID_CASH,

    /**
     * Void moto
     */
    VOID_MOTO,

    /**
     * Void refund
     */
    VOID_REFUND,

    /**
     * Void Pre-auth complete
     */
    VOID_PRE_AUTH_COMP,

    /**
     * Balance inquiry
     */
    BALANCE_INQUIRY,

    /**
     * Auto settlement config
     */
    AUTO_SETTLEMENT_CONFIG,

    /**
     * Cut over
     */
    CUT_OVER,

    /***
     * Purchase with cashback
     */
    PURCHASE_WITH_CASHBACK,

    /***
     * Void purchase with cashback
     */
    VOID_PURCHASE_WITH_CASHBACK,

    /***
     * Eco sale
     */
    ECO_SALE,

    /***
     * Void Eco sale
     */
    VOID_ECO_SALE,

    /***
     * Swipe into EcoCash
     */
    SWIPE_INTO_ECOCASH,

    /***
     * Void swipe into EcoCash
     */
    VOID_SWIPE_INTO_ECOCASH

}


/**
 * BATCH_UPLOAD, VOID_TIP_ADJUST, RECURRING, VOID_MOTO, AUTO_SETTLEMENT_CONFIG and CUT_OVER have no
 * branch here and reach the else value.
 */
val TransactionType.processingCode
    get() = when (this) {
        // LOGON and SETTLEMENT share 920000, so this code alone cannot tell them apart.
        TransactionType.SETTLEMENT,
        TransactionType.LOGON -> "920000"     // Logon / Settlement
        // Sale, pre-auth and most void types all share 000000, while VOID_REFUND gets its own
        // 220000 below.
        TransactionType.PRE_AUTH_COMP,
        TransactionType.MOTO,
        TransactionType.OFFLINE_SALE,
        TransactionType.PREAUTH,
        TransactionType.VOID_SALE,
        TransactionType.VOID_PREAUTH,
        TransactionType.VOID_PRE_AUTH_COMP,
        TransactionType.VOID_PURCHASE_WITH_CASHBACK,
        TransactionType.SWIPE_INTO_ECOCASH,
        TransactionType.VOID_SWIPE_INTO_ECOCASH,
        TransactionType.VOID,
        TransactionType.VOID_CASH,
        TransactionType.SALE,
        TransactionType.ECO_SALE,
        TransactionType.VOID_ECO_SALE -> "000000"
        TransactionType.PURCHASE_WITH_CASHBACK -> "090000"
        TransactionType.VOID_REFUND -> "220000"
        TransactionType.REFUND -> "200000"
        TransactionType.TIP_ADJUSTMENT -> "020000"
        TransactionType.CASH -> "010000"
        TransactionType.BALANCE_INQUIRY -> "310000"
        TransactionType.SETTLEMENT_UPLOAD_FINISHED -> "960000"
        else -> "1111111"
    }


/**
 * Labels default to the constant name, so SALE shows SALE. The branches replace underscores with
 * spaces or give longer wording.
 */
val TransactionType.displayName: String
    get() = when (this) {
        // CUT_OVER reuses SETTLEMENT's name, so both print SETTLEMENT.
        TransactionType.SETTLEMENT, TransactionType.CUT_OVER -> TransactionType.SETTLEMENT.name
        TransactionType.PRE_AUTH_COMP -> "PRE-AUTH COMP"
        TransactionType.PREAUTH -> "PRE-AUTH SALE"
        TransactionType.VOID_SALE -> "VOID SALE"
        TransactionType.VOID_PREAUTH -> "VOID PRE-AUTH SALE"
        TransactionType.VOID_PRE_AUTH_COMP -> "VOID PRE-AUTH COMPLETION"
        TransactionType.VOID_PURCHASE_WITH_CASHBACK -> "VOID PURCHASE WITH CASHBACK"
        TransactionType.SWIPE_INTO_ECOCASH -> "SWIPE INTO ECOCASH"
        TransactionType.VOID_SWIPE_INTO_ECOCASH -> "VOID SWIPE INTO ECOCASH"
        TransactionType.VOID_CASH -> "VOID CASH"

        TransactionType.ECO_SALE -> "ECO SALE"
        TransactionType.VOID_ECO_SALE -> "VOID ECO SALE"
        TransactionType.PURCHASE_WITH_CASHBACK -> "PURCHASE WITH CASHBACK"
        TransactionType.VOID_REFUND -> "VOID REFUND"
        TransactionType.TIP_ADJUSTMENT -> "TIP ADJUSTMENT"
        // CASH is labelled CASH ADVANCE rather than its name.
        TransactionType.CASH -> "CASH ADVANCE"
        TransactionType.BALANCE_INQUIRY -> "BALANCE INQUIRY"
        // MOTO itself has no branch and shows as MOTO. Unlisted names such as OFFLINE_SALE keep
        // their underscores.
        TransactionType.VOID_MOTO -> "VOID MOTO"
        else -> name
    }
