/*
 * Shows a read-only summary of a payment card and binds the screen's action buttons. onViewCreated
 * looks up the views and fills in the PAN, card type name, holder name and expiry date from data.
 * It then passes the card type to the two private helpers, which choose the brand logo and right
 * padding. Entries of uiActionList are bound to the confirm, cancel or header back views through
 * setupUiAction, and newInstance hands the input map to the fragment as arguments.
 */
package com.alnolix.ingp.uikit.impl.view.fragment.paymentlauncher

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.alnolix.ingp.uikit.CardType
import com.alnolix.ingp.uikit.R
import com.alnolix.ingp.uikit.UiAction
import com.alnolix.ingp.uikit.impl.type.CardInfoScreen
import com.alnolix.ingp.uikit.impl.type.getData
import com.alnolix.ingp.uikit.impl.view.fragment.base.BaseFragment
import com.alnolix.ingp.uikit.impl.type.Screen

internal class CardInfoFragment : BaseFragment() {

    companion object {

        const val STRING_SLASH = "/"

        /**
         * Create new instance of [CardInfoFragment] class
         * @param data data to be send
         * @return new instance of [CardInfoFragment] class
         */
        fun newInstance(data: HashMap<String, *>): CardInfoFragment {
            // The map is stored as a Serializable under "data_key"; values that are not
            // serializable fail only when the arguments are written out, not here.
            val cardInfoFragment = CardInfoFragment()
            cardInfoFragment.arguments = Bundle().also {
                it.putSerializable("data_key", data)
            }
            return cardInfoFragment
        }

    }

    override fun isEnableTimeoutReset(): Boolean {
        return false
    }

    override fun onProvideScreenId(): Screen {
        return CardInfoScreen
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Get UI components
        val tvPan: TextView = view.findViewById(R.id.card_info_pan)!!
        val imgCardType: ImageView = view.findViewById(R.id.card_info_card_type)!!
        val tvCardTypeName: TextView =
            view.findViewById(R.id.card_info_card_type_name)!!
        val tvCardHolder: TextView =
            view.findViewById(R.id.card_info_card_holder_name)!!
        val tvExpiryDate: TextView =
            view.findViewById(R.id.card_info_expiry_date_text)!!
        val btConfirm: Button = view.findViewById(R.id.card_info_confirm_button)!!
        val btCancel: Button = view.findViewById(R.id.card_info_cancel_button)!!

        // Set header center tittle
        updateHeaderCenterTitle(
            stringProvider?.getString(
                "card_information",
                R.string.card_information
            )
        )

        // Set Pan to text view
        tvPan.text = data.getData(CardInfoScreen.PAN)

        // Get and set card type to image view
        val cardType = if (data.containsKey(CardInfoScreen.CARD_TYPE.value)) {
            data[CardInfoScreen.CARD_TYPE.value] as? CardType
        } else {
            null
        }

        // Only AMEX, DISCOVER and OTHER set a name, and OTHER takes its free text from
        // CARD_TYPE_NAME; VISA, MASTER, JCB, NAPAS and UNIONPAY get a logo below instead.
        when (cardType) {
            CardType.AMEX -> tvCardTypeName.text = stringProvider?.getString(
                "card_type_amex",
                R.string.card_type_amex
            )
            CardType.DISCOVER -> tvCardTypeName.text = stringProvider?.getString(
                "card_type_discover",
                R.string.card_type_discover
            )
            CardType.OTHER -> tvCardTypeName.text =
                data.getData(CardInfoScreen.CARD_TYPE_NAME)
            else -> {}
        }

        // Set logo image resource depending on card type
        setLogoImageResource(imgCardType, cardType)

        // Set margin depending on card type
        setMarginResource(imgCardType, cardType)

        // Handle set card holder name
        val cardHolderName = data.getData(CardInfoScreen.CARD_HOLDER_NAME)
        // Null, empty, or a lone slash such as " / " (trimmed to "/") all show the localized
        // default holder text; a null value fails the trim check and is caught by isNullOrEmpty.
        if (cardHolderName?.trim() == STRING_SLASH || cardHolderName.isNullOrEmpty()) {
            tvCardHolder.text = stringProvider?.getString(
                "card_info_user_name",
                R.string.card_info_user_name
            )
        } else {
            tvCardHolder.text = cardHolderName
        }

        // Set expiry date
        tvExpiryDate.text = data.getData(CardInfoScreen.EXPIRY_DATE)

        // Set UI actions
        for (iterator in uiActionList) {
            when (iterator) {
                UiAction.OK -> {
                    setupUiAction(btConfirm, iterator)
                }
                UiAction.CANCEL -> {
                    setupUiAction(btCancel, iterator)
                }
                UiAction.BACK -> {
                    headerCustomView?.imgLeft?.let { imgLeft ->
                        imgLeft.setImageResource(R.drawable.default_ic_arrow_back_white)
                        setupUiAction(imgLeft, iterator)
                    }
                }
                else -> {}
            }
        }
    }

    /**
     * Types other than these five, including AMEX, DISCOVER and null, leave the image view
     * untouched.
     */
    private fun setLogoImageResource(imageView: ImageView, cardType: CardType?) {
        val resource = when (cardType) {
            CardType.VISA -> R.drawable.ic_card_visa
            CardType.MASTER -> R.drawable.ic_card_master
            CardType.JCB -> R.drawable.ic_card_jcb
            CardType.NAPAS -> R.drawable.ic_card_napas
            CardType.UNIONPAY -> R.drawable.ic_card_union_pay
            else -> null
        }
        resource?.let { imageView.setImageResource(it) }
    }

    /**
     * Padding is in pixels: 55 on the right for VISA and MASTER, 30 for NAPAS, and unchanged for
     * every other type.
     */
    private fun setMarginResource(imageView: ImageView, cardType: CardType?) {
        when (cardType) {
            CardType.VISA, CardType.MASTER -> {
                imageView.setPadding(0, 0, 55, 0)
            }
            CardType.NAPAS -> {
                imageView.setPadding(0, 0, 30, 0)
            }
            else -> {}
        }
    }
}
