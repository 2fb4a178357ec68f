package com.alnolix.ingp.uikit

import java.io.Serializable

/**
 * Data class that accommodates some config values for a card scheme.
 *
 * This configuration allows customization of various card payment scenarios,
 * such as standard sales, refunds, pre-authorization, and various void operations.
 *
 * @property lowPrefix Integer denoting the lower bound of the card prefix range. Necessary to identify the card scheme on the basis of ranges.
 * @property highPrefix Integer denoting the upper bound of the card prefix range. Necessary to identify the card scheme on the basis of ranges.
 * @property isExpiryDateRequired Boolean to define expired date string is required.
 * @property expiryDateFormat Expected format of the expiration date of this card scheme, or that the information should be expressed to the user in this format.
 * @property cvvStatus Value corresponding to [CvvStatus]. Determines whether there's a CVV present and where it's present.
 * @property cvvMinLength Minimum length of the CVV
 * @property cvvMaxLength Maximum length of the CVV
 * @property panMinLength Minimum length of the PAN
 * @property panMaxLength Maximum length of the PAN
 * @property panBlockFormat Defines how numbers are formatted if available for the card scheme number clump.
 * @property luhnCheckRequired Boolean to define whether a Luhn check is required on the card number.
 * @property cardSaleEnable Boolean to define the card sale option is enabled or disabled.
 * @property cardCashEnable Boolean to define the card cash option is enabled or disabled.
 * @property cardPreAuthEnable Boolean to define the card pre-authorization option is enabled or disabled.
 * @property cardOfflineSaleEnable Boolean to define the card offline sale option is enabled or disabled.
 * @property cardRefundEnable Boolean to define the card refund option is enabled or disabled.
 * @property cardVoidEnable Boolean to define the card void option is enabled or disabled.
 * @property cardVoidPreAuthEnable Boolean to define the card pre-authorization void option is enabled or disabled.
 * @property cardPreAuthCompEnable Boolean to define the card pre-authorization complete option is enabled or disabled.
 * @property cardMotoSaleEnable Boolean to define the card MOTO (mail/telephone order sale) option is enabled or disabled.
 * @property cardBalanceEnable Boolean to define the card balance check option is enabled or disabled.
 * @property cardAdjustEnable Boolean to define the card adjustment option is enabled or disabled.
 * @property cardVoidSaleEnable Boolean to define the card void sale option is enabled or disabled.
 * @property cardVoidAdjustEnable Boolean to define the card void adjustment option is enabled or disabled.
 * @property cardVoidRefundEnable Boolean to define the card void refund option is enabled or disabled.
 * @property cardVoidCashEnable Boolean to define the card void cash option is enabled or disabled.
 * @property cardVoidAuthCompEnable Boolean to define the card void authorization completion option is enabled or disabled.
 */
data class CardConfig(
    val lowPrefix: Int,
    val highPrefix: Int,
    val isExpiryDateRequired: Boolean = false,
    val expiryDateFormat: String = DEFAULT_EXPIRY_DATE_FORMAT,
    val cvvStatus: CvvStatus = CvvStatus.NO_CVV,
    val cvvMinLength: Int = DEFAULT_CVV_MINIMUM_LENGTH,
    val cvvMaxLength: Int = DEFAULT_CVV_MAXIMUM_LENGTH,
    val panMinLength: Int,
    val panMaxLength: Int,
    val panBlockFormat: List<Int>,
    val luhnCheckRequired: Boolean,
    val cardSaleEnable: Boolean = true,
    val cardCashEnable: Boolean = true,
    val cardPreAuthEnable: Boolean = true,
    val cardOfflineSaleEnable: Boolean = true,
    val cardRefundEnable: Boolean = true,
    val cardVoidEnable: Boolean = true,
    val cardVoidPreAuthEnable: Boolean = true,
    val cardPreAuthCompEnable: Boolean = true,
    val cardMotoSaleEnable: Boolean = true,
    val cardBalanceEnable: Boolean = true,
    val cardAdjustEnable: Boolean = true,
    val cardVoidSaleEnable: Boolean = true,
    val cardVoidAdjustEnable: Boolean = true,
    val cardVoidRefundEnable: Boolean = true,
    val cardVoidCashEnable: Boolean = true,
    val cardVoidAuthCompEnable: Boolean = true
) : Serializable {
    /**
     * These constants are the constructor defaults, so they fill in only when a caller omits the
     * argument. Instances already built or deserialized keep the values they were created with.
     */
    companion object {
        /**
         * Pattern string for the expiry date as it is expressed to the user, two-digit month then
         * two-digit year. Being const, it is inlined into callers at compile time, so changing it
         * needs those callers rebuilt.
         */
        const val DEFAULT_EXPIRY_DATE_FORMAT = "MM/YY"
        /**
         * Lower CVV bound used when cvvMinLength is not given. It applies even though cvvStatus
         * defaults to NO_CVV, so a scheme without a CVV still carries these bounds.
         */
        const val DEFAULT_CVV_MINIMUM_LENGTH = 3
        /**
         * Upper CVV bound, giving a default range of 3 to 4 digits. Nothing here checks that a
         * supplied cvvMinLength stays at or below cvvMaxLength.
         */
        const val DEFAULT_CVV_MAXIMUM_LENGTH = 4
    }
}
