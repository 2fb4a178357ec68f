/*
 * Lists the four account types a field value can name.
 */
package com.alnolix.ingp.hostp.termapp.pdu.fields

enum class AccountCode {
    DEFAULT,
    SAVINGS,
    CHECKING,
    CREDIT,

}
