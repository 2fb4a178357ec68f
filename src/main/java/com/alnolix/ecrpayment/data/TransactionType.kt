package com.alnolix.ecrpayment.data

/**
 * Transaction type codes exchanged with the ECR (EcrTransactionRequest.transType,
 * EcrTransactionResult.transType, IPaymentService.getAvailableTransactionTypes).
 */
enum class TransactionType(val value: Long) {
    SALE(1),
    CASH_SALE(2),
    VOID_SALE(3),
    REFUND(4),
    PRE_AUTHORIZATION(5),
    VOID_PRE_AUTHORIZATION(6),
    PRE_AUTHORIZATION_COMPLETION(7),
    TIP_ADJUST(8),
    BALANCE(9),
    PURCHASE_WITH_CASHBACK(10),
    ECO_SALE(11),
    VOID_ECO_SALE(12)
}
