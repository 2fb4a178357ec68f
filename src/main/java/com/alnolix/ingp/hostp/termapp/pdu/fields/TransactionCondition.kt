/*
 * Lists the conditions a transaction can run under, from normal to pre-authorisation.
 */
package com.alnolix.ingp.hostp.termapp.pdu.fields

enum class TransactionCondition {
    NORMAL, MERCHANT_SUSPICIOUS, CARD_NOT_PRESENT, MAIL_OR_PHONE_ORDER, PRE_AUTH
}
