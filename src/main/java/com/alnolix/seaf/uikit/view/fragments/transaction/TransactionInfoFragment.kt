/*
 * Builds a read-only transaction summary screen. onViewCreated sets the header title, binds the
 * configured UiAction entries to the confirm, cancel and header back controls, fills a vertical
 * RecyclerView with label/value rows, and sets the in-layout title. The rows come from a
 * TransactionInfo looked up in the fragment's data map under the
 * TransactionInfoScreen.transactionInfo key. Each add helper appends a TwoColumnInfoItem to a list
 * shared with the adapter only when its field is present, and a single notify call then refreshes
 * the list. Amounts use the first configured CurrencyFormat matching both the amount's currency
 * code and the active language, otherwise the invalid-amount text.
 */
package com.alnolix.seaf.uikit.view.fragments.transaction

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView

import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alnolix.ingp.types.Amount
import com.alnolix.ingp.uikit.CurrencyFormat
import com.alnolix.ingp.uikit.TransactionInfo
import com.alnolix.seaf.uikit.R
import com.alnolix.seaf.uikit.type.UiAction
import com.alnolix.seaf.uikit.type.screen.Screen
import com.alnolix.seaf.uikit.type.screen.TransactionInfoScreen
import com.alnolix.seaf.uikit.view.currency.CurrencyUtility
import com.alnolix.seaf.uikit.view.fragments.base.BaseFragment
import com.alnolix.seaf.uikit.view.list.TwoColumnInfoItem
import com.alnolix.seaf.uikit.view.list.adapter.ListAdapter

import java.util.Date
import java.util.HashMap

/**
 *  @Description This is a Fragment implementation, displays transaction information. It also contains click functionality for object of UiAction Enumeration providing the transaction UI KIT SDK
 */
class TransactionInfoFragment : BaseFragment() {

    /**
     * Holds the rows in display order; the add helpers append to this same instance, which the
     * adapter also reads.
     */
    private val transactionItemList: MutableList<TwoColumnInfoItem> = mutableListOf()
    /**
     * Built over the same list object, so rows appended later reach the adapter once it is
     * notified.
     */
    private val transactionInfoAdapter = ListAdapter(transactionItemList)

    companion object {
        // Stores the map as a Serializable under "data_key"; its values must also be serializable
        // for the Bundle to be saved.
        fun newInstance(data: HashMap<String, Any?>): TransactionInfoFragment {
            val fragment = TransactionInfoFragment()
            val args = Bundle()
            args.putSerializable("data_key", data)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        updateHeaderCenterTitle(stringResources?.getString(R.string.transaction_info_title))
        handleUiAction(view)
        handleShowTransactionInfoList(view)
        handleTitle(view)
    }

    /**
     *  @desc This method is making properly initialization of sent UI Action for that certain window
     *
     *  @param View is object on which we are doing initialization
     *
     */
    private fun handleUiAction(view: View) {
        // The !! turns a missing view id in the inflated layout into a NullPointerException here,
        // before any action is bound.
        val transactionConfirmButton: Button =
            view.findViewById(R.id.transaction_info_bt_confirm)!!
        val transactionCancelButton: Button =
            view.findViewById(R.id.transaction_info_bt_cancel)!!
        // If headerCustomView is null, the safe call yields null and the non-null cast throws,
        // even when BACK is not in uiActionList.
        val transactionBackButton = headerCustomView?.imgLeft as View

        // Only OK, CANCEL and BACK map to a control; other entries are skipped, and a duplicate
        // entry calls setupUiAction again on the same view.
        for (uiAction in uiActionList) {
            when (uiAction) {
                UiAction.OK -> {
                    setupUiAction(transactionConfirmButton, uiAction)
                }
                UiAction.CANCEL -> {
                    setupUiAction(transactionCancelButton, uiAction)
                }
                UiAction.BACK -> {
                    setupUiAction(transactionBackButton, uiAction)
                }
                else -> {
                    /** Nothing to do */
                }
            }
        }
    }

    /**
     *  @desc Getting the RecycleView item, assign to it particular adapter, decorate
     *  and pass on it our data which we receving from TransactionInfoData
     *
     *  @param View is object on which we are doing initialization
     *
     */
    private fun handleShowTransactionInfoList(view: View) {
        val transactionRecyclerView =
            view.findViewById<RecyclerView>(R.id.transaction_info_recycleView)!!
        transactionRecyclerView.layoutManager = LinearLayoutManager(
            transactionRecyclerView.context,
            LinearLayoutManager.VERTICAL,
            false
        )
        transactionRecyclerView.adapter = transactionInfoAdapter
        transactionRecyclerView.addItemDecoration(
            DividerItemDecoration(
                transactionRecyclerView.context,
                DividerItemDecoration.VERTICAL
            )
        )

        // A missing key leaves transactionInfoData null and no rows are added; a present key needs
        // a non-null TransactionInfo value for the cast to succeed.
        val transactionInfoKey = TransactionInfoScreen.transactionInfo.value
        val transactionInfoData: TransactionInfo? =
            if (data.containsKey(transactionInfoKey)) data[transactionInfoKey] as TransactionInfo else null
        // Shown in place of any amount when no currency format matches; it is empty if
        // stringResources is null.
        val messageTextFormatInvalidAmount = stringResources?.getString(R.string.invalid_amount).orEmpty()
        // The lambda returns false for every format when there is no transaction or amount, giving
        // null. Example: with formats for the amount's code in languages A and B and active
        // language B, the B entry is chosen; with no matching pair, every amount shows the
        // invalid-amount text.
        val activeCurrencyFormat = uiKitConfig
            ?.currencyFormatList
            ?.firstOrNull { format ->
                val sameCurrencyCode = format.currencyRepresentation.currencyCode ==
                    (transactionInfoData?.amount?.currencyCode ?: return@firstOrNull false)

                sameCurrencyCode && format.countryFormat.language == uiKitConfig?.languageProvider?.language
            }

        // The order of these calls fixes the order of the rows on screen.
        addTransactionType(transactionInfoData?.transactionType)
        addCardNumber(transactionInfoData?.cardNumber)
        addAmount(transactionInfoData?.amount, messageTextFormatInvalidAmount, activeCurrencyFormat)
        addTip(
            transactionInfoData?.transactionType,
            transactionInfoData?.amount,
            transactionInfoData?.tip,
            messageTextFormatInvalidAmount,
            activeCurrencyFormat
        )
        addApprovalCode(transactionInfoData?.approveCode)
        addDateTime(transactionInfoData?.dateTime)
        // One refresh after all appends, so the adapter sees the full list at once.
        transactionInfoAdapter.notifyRecyclerViewDataSetChanged()
    }

    /**
     * Adds no row for a null date; the value is Date.toString(), not a locale-formatted string.
     */
    private fun addDateTime(dateTime: Date?) {
        if (dateTime != null) {
            val dateTimeText =stringResources?.getString(
                    R.string.transaction_info_date_time) ?:""
            transactionItemList.add(
                TwoColumnInfoItem(
                    label = dateTimeText,
                    value = dateTime.toString()
                )
            )
        }
    }

    private fun addApprovalCode(approveCode: String?) {
        if (approveCode != null) {
            val approveCodeText = stringResources?.getString(
                    R.string.transaction_info_approve_code)?:""
            transactionItemList.add(
                TwoColumnInfoItem(
                    approveCodeText,
                    approveCode
                )
            )
        }
    }

    private fun addAmount(
        inputAmount: Amount?,
        messageTextFormatInvalidAmount: String,
        activeCurrencyFormat: CurrencyFormat?
    ) {
        // A null amount adds no base-amount row.
        if (inputAmount != null) {
            val transactionAmount = inputAmount

            val baseAmountText =stringResources?.getString(
                    R.string.transaction_info_base_amount)?:""
            // The decimal shift is passed separately from the Amount; a null format yields the
            // invalid-amount text instead.
            val alignedBaseAmount = activeCurrencyFormat?.let {
                CurrencyUtility.formatWithShowingOption(
                    transactionAmount,
                    it,
                    inputAmount.decimalShift
                )
            } ?: messageTextFormatInvalidAmount
            val transactionAmountItem =
                TwoColumnInfoItem(
                    baseAmountText,
                    alignedBaseAmount
                )
            transactionItemList.add(transactionAmountItem)
        }
    }

    private fun addTip(
        transactionType: String?,
        inputAmount: Amount?,
        inputTip: Amount?,
        messageTextFormatInvalidAmount: String,
        activeCurrencyFormat: CurrencyFormat?
    ) {
        // A zero or null tip adds neither the tip row nor the total row.
        if (inputTip != null && inputTip.value != 0L) {
            val tipAmount = inputTip
            // Only the exact type string "PURCHASE_WITH_CASHBACK" labels the extra amount as cash;
            // any other type, including null, uses the gratuity label.
            val tipAmountText = when (transactionType) {
                "PURCHASE_WITH_CASHBACK" -> {
                    stringResources?.getString(R.string.cash)
                }
                else -> {
                    stringResources?.getString(
                        R.string.transaction_info_gratuity_amount
                    )
                }
            }?:""
            val alignedTipAmount = activeCurrencyFormat?.let {
                CurrencyUtility.formatWithShowingOption(
                    tipAmount,
                    it,
                    inputTip.decimalShift
                )
            } ?: messageTextFormatInvalidAmount
            val tipAmountItem = TwoColumnInfoItem(
                tipAmountText,
                alignedTipAmount
            )
            transactionItemList.add(tipAmountItem)

            // The total row needs the base amount; without it only the tip row is shown.
            if (inputAmount != null) {
                val transactionAmount = inputAmount
                // Adds the raw values and takes the shift and currency code from the base amount,
                // so the tip is read at the base amount's scale. Example: base 1000 and tip 150,
                // both with shift 2, give a total of 1150 with shift 2.
                val totalAmount = Amount(tipAmount.value + transactionAmount.value, transactionAmount.decimalShift, transactionAmount.currencyCode)
                val totalAmountText =stringResources?.getString(
                        R.string.transaction_info_total_amount)?:""
                val alignedTotalAmount = activeCurrencyFormat?.let {
                    CurrencyUtility.formatWithShowingOption(
                        totalAmount,
                        it,
                        totalAmount.decimalShift
                    )
                } ?: messageTextFormatInvalidAmount
                val totalAmountItem = TwoColumnInfoItem(
                    totalAmountText,
                    alignedTotalAmount
                )
                transactionItemList.add(totalAmountItem)
            }
        }
    }

    private fun addTransactionType(transactionType: String?) {
        // Only this row sets isLineEnd; the shown value falls back to the raw type string when
        // getTitleByTransactionType returns null.
        if (transactionType != null) {
            transactionItemList.add(
                TwoColumnInfoItem(
                    label = stringResources?.getString(R.string.transaction_info_transaction_type)?:"",
                    value = getTitleByTransactionType(transactionType) ?: transactionType,
                    isLineEnd = true
                )
            )
        }
    }

    /**
     * The card number is added exactly as received, without reformatting in this class.
     */
    private fun addCardNumber(cardNumber: String?) {
        if (cardNumber != null) {
            val cardNumberText = stringResources?.getString(
                    R.string.transaction_info_card_number)?:""
            transactionItemList.add(
                TwoColumnInfoItem(
                    cardNumberText,
                    cardNumber
                )
            )
        }
    }

    /**
     *  @desc Getting the TextView item, assign the value of the title given in the strings.xml file, to it
     *
     *  @param View is object on which we are doing initialization
     *
     */
    private fun handleTitle(view: View) {
        // Sets the same string resource that onViewCreated already put in the header.
        val transactionInfoTitle =
            view.findViewById<TextView>(R.id.transaction_info_tv_header_title)!!
        transactionInfoTitle.text = stringResources?.getString(R.string.transaction_info_title)
    }

    /**
     * The returned screen object also supplies the transactionInfo key read from the data map.
     */
    override fun onProvideScreenId(): Screen = TransactionInfoScreen
}
