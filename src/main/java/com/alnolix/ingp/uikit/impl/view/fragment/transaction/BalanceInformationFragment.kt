/*
 * Shows a balance inquiry result: the formatted balance, PAN, card type label and logo, cardholder
 * name and expiry date, plus confirm, cancel and back controls. newInstance puts the caller's map
 * in the fragment arguments. onViewCreated reads each field from this.data by
 * BalanceInformationScreen key and fills the views. It then binds each UiAction in uiActionList to
 * its button. The screen reports itself as BalanceInformationScreen and turns off timeout reset.
 */
package com.alnolix.ingp.uikit.impl.view.fragment.transaction

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.alnolix.ingp.types.Amount
import com.alnolix.ingp.uikit.CardType
import com.alnolix.ingp.uikit.R
import com.alnolix.ingp.uikit.UiAction
import com.alnolix.ingp.uikit.impl.type.BalanceInformationScreen
import com.alnolix.ingp.uikit.impl.type.Screen
import com.alnolix.ingp.uikit.impl.type.getData
import com.alnolix.ingp.uikit.impl.view.currency.CurrencyUtility
import com.alnolix.ingp.uikit.impl.view.fragment.base.BaseFragment

class BalanceInformationFragment : BaseFragment() {

    companion object {
        /**
         * The map goes into the Bundle under "data_key". A HashMap meets putSerializable's type,
         * but each value must also be serializable when the Bundle is saved.
         */
        fun newInstance(data: HashMap<String, *>): BalanceInformationFragment {
            val fragment = BalanceInformationFragment()
            val args = Bundle().apply {
                putSerializable("data_key", data)
            }
            fragment.arguments = args
            return fragment
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Get views
        val tvBalanceValue = view.findViewById<TextView>(R.id.tvBalanceValue)!!
        // Every lookup here uses !!, so a layout missing any of these ids makes onViewCreated
        // throw a NullPointerException.
        val tvPan = view.findViewById<TextView>(R.id.balance_info_pan)!!

        val imgCardType = view.findViewById<ImageView>(R.id.balance_info_card_type)!!
        val tvCardTypeName = view.findViewById<TextView>(R.id.balance_info_card_type_name)!!
        val tvCardHolder = view.findViewById<TextView>(R.id.balance_info_card_holder_name)!!
        val tvExpiryDate = view.findViewById<TextView>(R.id.balance_info_expiry_date_text)!!

        val btConfirm = view.findViewById<ImageView>(R.id.imgConfirm)!!
        val btCancel = view.findViewById<ImageView>(R.id.imgCancel)!!

        // Header title
        updateHeaderCenterTitle(stringProvider?.getString("balance_information_title", R.string.balance_information_title))

        // Fill in balance and card data
        val amount = this.data.getData<Amount>(BalanceInformationScreen.AMOUNT)
        // With no amount the balance text is left as the layout has it. With an amount but a null
        // currencyFormat, the inner let returns null and the text is cleared. Inside it, "it" is
        // currencyFormat, not the amount.
        amount?.let {
            tvBalanceValue.text = currencyFormat?.let {
                CurrencyUtility.formatWithShowingOption(
                    amount,
                    it,
                    amount.decimalShift
                )
            }
        }

        tvPan.text = this.data.getData(BalanceInformationScreen.PAN)
        val cardType = this.data.getData<CardType>(BalanceInformationScreen.CARD_TYPE)
        cardType?.let {
            // Only DISCOVER, AMEX and OTHER set a label. OTHER shows the name supplied under
            // CARD_TYPE_NAME. Types such as VISA keep the layout's label and are identified by
            // their logo.
            when (cardType) {
                CardType.DISCOVER -> tvCardTypeName.text = stringProvider?.getString("card_type_discover", R.string.card_type_discover)
                CardType.AMEX -> tvCardTypeName.text = stringProvider?.getString("card_type_amex", R.string.card_type_amex)
                CardType.OTHER -> tvCardTypeName.text = this.data.getData(BalanceInformationScreen.CARD_TYPE_NAME)
                else -> {}
            }
        }

        // Both helpers accept a null cardType and do nothing for it.
        setLogoImageResource(imgCardType, cardType)
        setMarginResource(imgCardType, cardType)

        val cardHolderName = this.data.getData(BalanceInformationScreen.CARD_HOLDER_NAME)
        // The text " / " trims to "/" and falls back to the default name string, as null or "" do.
        // A blank name such as "  " is not empty, so it is shown as it is.
        if (cardHolderName?.trim() == "/") {
            tvCardHolder.text = stringProvider?.getString("card_info_user_name", R.string.card_info_user_name)
        } else if (!cardHolderName.isNullOrEmpty()) {
            tvCardHolder.text = cardHolderName
        } else {
            tvCardHolder.text = stringProvider?.getString("card_info_user_name", R.string.card_info_user_name)
        }
        tvExpiryDate.text = this.data.getData(BalanceInformationScreen.EXPIRY_DATE)

        // Bind UI actions to their buttons
        for (action in this.uiActionList) {
            when (action) {
                UiAction.CANCEL -> {
                    setupUiAction(btCancel, action)
                }
                UiAction.OK -> {
                    setupUiAction(btConfirm, action)
                }
                UiAction.BACK -> {
                    headerCustomView?.let {
                        it.imgLeft?.let { backButton ->
                            setupUiAction(backButton, action)
                            // The visibility check comes after setupUiAction, so the white arrow
                            // is chosen from the button's state after binding.
                            if (backButton.visibility == View.VISIBLE) {
                                backButton.setImageResource(R.drawable.default_ic_arrow_back_white)
                            }
                        }
                    }
                }
                else -> {}
            }
        }
    }

    private fun setLogoImageResource(imageView: ImageView, cardType: CardType?) {
        // Only five types map to a drawable. Any other type, or null, leaves the image the layout
        // already set.
        val resId = when (cardType) {
            CardType.VISA -> R.drawable.ic_card_visa
            CardType.MASTER -> R.drawable.ic_card_master
            CardType.JCB -> R.drawable.ic_card_jcb
            CardType.NAPAS -> R.drawable.ic_card_napas
            CardType.UNIONPAY -> R.drawable.ic_card_union_pay
            else -> null
        }

        resId?.let {
            imageView.setImageResource(it)
        }
    }

    private fun setMarginResource(imageView: ImageView, cardType: CardType?) {
        // setPadding takes raw pixels, so the 65 px right and 20 px bottom for VISA and MASTER
        // look smaller on denser screens. Other types keep their existing padding.
        when(cardType){
            CardType.VISA-> imageView.setPadding(0, 0, 65, 20)
            CardType.MASTER-> imageView.setPadding(0, 0, 65, 20)
            CardType.NAPAS -> {
                imageView.setPadding(0, 0, 30, 0)
            }
            else -> {}
        }

    }

    override fun onProvideScreenId(): Screen {
        return BalanceInformationScreen
    }

    /**
     * Returning false opts this screen out of timeout reset, however BaseFragment uses that flag.
     */
    override fun isEnableTimeoutReset(): Boolean {
        return false
    }
}
