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
