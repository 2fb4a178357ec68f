/*
 * Names the balance screen's card keys: the PAN, card type and type name, holder name and expiry
 * date.
 */
package com.alnolix.ingp.uikit.impl.type

object BalanceInformationScreen : Screen() {
    val PAN = StringKey("pan")
    val CARD_TYPE = EnumKey("card_type")
    val CARD_TYPE_NAME = StringKey("card_type_name")
    val CARD_HOLDER_NAME = StringKey("card_holder_name")
    val EXPIRY_DATE = StringKey("expiry_date")
}
