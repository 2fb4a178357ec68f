package com.alnolix.ingp.types.emv

/**
 * Transaction types.
 */
enum class TransactionType {
    /**
     * Purchase */
    PURCHASE,

    /**
     * Preauthorization */
    PRE_AUTH,

    /**
     * Withdrawal */
    WITHDRAWAL,

    /**
     * Debit adjust */
    DEBIT_ADJUST,

    /**
     * Cash advance */
    CASH,

    /**
     * Refund */
    REFUND,

    /**
     * Credit adjust */
    CREDIT_ADJUST,

    /**
     * Balance inquiry */
    BALANCE_INQUIRY,

    /**
     * Account transfer */
    ACCOUNT_TRANSFER,

    /**
     * Settlement request */
    SETTLEMENT_REQUEST,

    /**
     * Settlement upload finished */
    SETTLEMENT_UPLOAD_FINISHED
}
