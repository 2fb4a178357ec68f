package com.alnolix.ingp.uikit.impl.type

/**
 * This class contains a list of keys related to the [com.alnolix.ingp.uikit.impl.fragment.CardInfoFragment].
 */
object CardInfoScreen : Screen() {
    /**
     * This key can be used to get card pan.
     */
    val PAN = StringKey("pan")

    /**
     * This key can be used to get card type.
     */
    val CARD_TYPE = EnumKey("card_type")

    /**
     * This key can be used to get card type name.
     */
    val CARD_TYPE_NAME = StringKey("card_type_name")

    /**
     * This key can be used to get card holder name.
     */
    val CARD_HOLDER_NAME = StringKey("card_holder_name")

    /**
     * This key can be used to get card expiry date.
     */
    val EXPIRY_DATE = StringKey("expiry_date")
}
