/*
 * Names the kinds of host request, such as logon, settlement, sale, refund and reversal, as plain
 * constants with no attached data.
 */
package com.alnolix.ingp.hostp.termapp.hypercom

enum class RequestType {
    LOGON,
    VOID,
    SETTLEMENT,
    SETTLEMENT_ADVICE,
    BALANCE,
    PRE_AUTH,
    VOID_PRE_AUTH,
    PRE_AUTH_COMP,
    MOTO,
    TIPS_ADJUST,
    SALE,
    CASH,
    REFUND,
    REVERSAL_ADVICE,
    REVERSAL,
    BATCH_UPLOAD,
    CHANGE_PIN,
    OFFLINE_SALE,
    PURCHASE_WITH_CASHBACK,
    ECO_SALE;
}
