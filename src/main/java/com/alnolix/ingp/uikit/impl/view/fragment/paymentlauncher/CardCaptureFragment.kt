/*
 * Shows the amount to pay and a grid of card entry methods, and wires the back arrow and the
 * more-payment-means button. onViewCreated maps each MAGSTRIPE, CONTACTLESS, CHIP or DEVICE entry
 * in AVAILABLE_INTERFACE to an icon and localized text; every other value gets no tile. The grid
 * starts with one column and switches to two once there are at least two tiles. MANUAL never
 * becomes a tile; its presence in the list is what lets MORE_PAYMENT_MEANS wire the
 * more-payment-means button, which is otherwise left hidden. Instances come from newInstance,
 * which stores the input map under "data_key".
 */
package com.alnolix.ingp.uikit.impl.view.fragment.paymentlauncher

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alnolix.ingp.types.Amount
import com.alnolix.ingp.uikit.CardInterface
import com.alnolix.ingp.uikit.R
import com.alnolix.ingp.uikit.UiAction
import com.alnolix.ingp.uikit.impl.type.CardCaptureScreen
import com.alnolix.ingp.uikit.impl.type.Screen
import com.alnolix.ingp.uikit.impl.type.getData
import com.alnolix.ingp.uikit.impl.view.currency.CurrencyUtility
import com.alnolix.ingp.uikit.impl.view.fragment.base.BaseFragment
import com.alnolix.ingp.uikit.impl.view.list.CardCaptureItem
import com.alnolix.ingp.uikit.impl.view.list.adapter.ListAdapter

internal class CardCaptureFragment : BaseFragment() {


    /**
     * The adapter holds this same list, so tiles are appended here and the adapter is then
     * notified.
     */
    private val cardCaptureListItem = mutableListOf<CardCaptureItem>()


    private val cardCaptureAdapter = ListAdapter(cardCaptureListItem)

    override fun onProvideScreenId(): Screen = CardCaptureScreen


    companion object {
        private const val DEFAULT_SPAN_RECYCLER_VIEW = 1
        private const val TWO_COLUMN_VALUE = 2

        fun newInstance(data: HashMap<String, *>): CardCaptureFragment {
            return CardCaptureFragment().apply {
                arguments = Bundle().apply {
                    this.putSerializable("data_key", data)
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        //Getting xml views
        val tvTitle: TextView = view.findViewById(R.id.textViewCardCaptureTitle)!!
        val btnMorePaymentMean: Button =
            view.findViewById(R.id.buttonCardCaptureMorePaymentMeans)!!
        // If stringProvider is null, the safe call yields null and the button text is set to null.
        btnMorePaymentMean.text = stringProvider?.getString(
            "card_capture_button_more_payment_means_text",
            R.string.card_capture_button_more_payment_means_text
        )
        //Hide by default
        btnMorePaymentMean.visibility = View.GONE
        // Kept in a local so its spanCount can be raised after the tiles are counted.
        val cardCaptureLayoutManager = GridLayoutManager(context, DEFAULT_SPAN_RECYCLER_VIEW)
        view.findViewById<RecyclerView>(R.id.recyclerViewCardCaptureAvailableInterfaces)!!.apply {
            layoutManager = cardCaptureLayoutManager
            adapter = cardCaptureAdapter
        }

        // The header title is set only when the header view and its center text view both exist.
        headerCustomView?.tvTitleCenter?.text = stringProvider?.getString(
            "card_capture_header_text",
            R.string.card_capture_header_text
        )

        //ui components initialization
        val amount: Amount? = data.getData(CardCaptureScreen.AMOUNT)
        // Without an amount, the title keeps its layout text; if currencyFormat is null, the let
        // yields null and the title is cleared.
        if (amount != null) {
            tvTitle.text = currencyFormat?.let {
                CurrencyUtility.formatWithShowingOption(amount, it, amount.decimalShift)
            }
        }
        // Filling RecyclerView content
        val itemList = mutableListOf<CardCaptureItem>()
        val availableCardInterfaces =
            data.getData<CardInterface>(CardCaptureScreen.AVAILABLE_INTERFACE)
                ?: listOf()
        // Each interface picks an icon and a localized label; any value not listed here falls to
        // else, and the elvis return skips it, so it adds no tile.
        availableCardInterfaces.forEach { uxCardInterface ->
            val (iconResId, itemText) = when (uxCardInterface) {
                CardInterface.MAGSTRIPE -> Pair(
                    R.drawable.ui_kit_common_ic_magstripe,
                    stringProvider?.getString(
                        "card_capture_magstripe_interface_text",
                        R.string.card_capture_magstripe_interface_text
                    )
                )
                CardInterface.CONTACTLESS -> Pair(
                    R.drawable.ui_kit_common_ic_tap_card,
                    stringProvider?.getString(
                        "card_capture_contactless_interface_text",
                        R.string.card_capture_contactless_interface_text
                    )
                )
                CardInterface.CHIP -> Pair(
                    R.drawable.ui_kit_common_ic_insert_card,
                    stringProvider?.getString(
                        "card_capture_chip_interface_text",
                        R.string.card_capture_chip_interface_text
                    )
                )
                CardInterface.DEVICE -> Pair(
                    R.drawable.ui_kit_common_ic_tap_device,
                    stringProvider?.getString(
                        "card_capture_device_interface_text",
                        R.string.card_capture_device_interface_text
                    )
                )
                else -> null
            } ?: return@forEach
            if (uxCardInterface == CardInterface.MANUAL) {
                return@forEach
            }
            // itemText is null when stringProvider is null, so the tile then shows an empty label.
            itemList.add(
                CardCaptureItem(
                    itemText.orEmpty(),
                    iconResId
                )
            )
        }
        // For example, [CHIP, CONTACTLESS] gives two tiles and two columns, while [CHIP, MANUAL]
        // gives one tile and keeps a single column.
        if (itemList.size >= TWO_COLUMN_VALUE) {
            cardCaptureLayoutManager.spanCount = TWO_COLUMN_VALUE
        }
        cardCaptureListItem.addAll(itemList)
        cardCaptureAdapter.notifyRecyclerViewDataSetChanged()
        for (uiAction in uiActionList) {
            when (uiAction) {
                UiAction.BACK -> {
                    // Going back is allowed unless ALLOW_GOING_BACK is explicitly false; a missing
                    // value counts as true.
                    if (data.getData(CardCaptureScreen.ALLOW_GOING_BACK) ?: true) {
                        headerCustomView?.imgLeft?.run {
                            setImageResource(R.drawable.default_ic_arrow_back_white)
                            setupUiAction(this, uiAction)
                        }
                    }
                }

                UiAction.MORE_PAYMENT_MEANS -> {
                    val availableInterfaces = data.getData<CardInterface>(CardCaptureScreen.AVAILABLE_INTERFACE)
                        .orEmpty()
                    // The list is read again here; with [CHIP, MANUAL] the button is wired, while
                    // with [CHIP] it stays hidden.
                    if (availableInterfaces.isNotEmpty() &&  availableInterfaces.contains(CardInterface.MANUAL)) {
                        setupUiAction(btnMorePaymentMean, uiAction)
                    }
                }

                else -> {
                    // Nothing to do
                }
            }
        }
    }
}
