/*
 * Shows a searchable, filterable list of the transaction details passed in through the fragment's
 * data map. The received transactions stay unchanged in listOriginTransactionDetail, and every
 * filter run (a spinner selection, the Go button, or a debounced search edit) builds a new subset
 * from them by type and status, by an inclusive date range and by search text. It then rebuilds
 * the display items and switches between the list and the empty-state views. Two Calendar fields
 * hold the chosen range; the date picker changes them in place and re-checks whether Go is
 * enabled.
 */
package com.alnolix.seaf.uikit.view.fragments.merchant

import android.app.DatePickerDialog
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alnolix.ingp.types.Amount
import com.alnolix.ingp.uikit.R
import com.alnolix.seaf.uikit.TransactionDetail
import com.alnolix.seaf.uikit.type.UiAction
import com.alnolix.seaf.uikit.type.screen.BatchReviewScreen
import com.alnolix.seaf.uikit.type.screen.Screen
import com.alnolix.seaf.uikit.type.setDisplayNameByTransactionType
import com.alnolix.seaf.uikit.view.currency.CurrencyUtility
import com.alnolix.seaf.uikit.view.fragments.base.BaseFragment
import com.alnolix.seaf.uikit.view.list.TransactionDetailItem
import com.alnolix.seaf.uikit.view.list.adapter.ListAdapter
import java.math.BigDecimal
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * Handles its own clicks through View.OnClickListener, routing them by view id in onClick.
 */
class BatchReviewFragment : BaseFragment(), View.OnClickListener {

    private var tvTitleHeader: TextView? = null
    private var tvStartDate: TextView? = null
    private var tvEndDate: TextView? = null
    private var containerStartDate: LinearLayout? = null
    private var containerEndDate: LinearLayout? = null
    private var btnSearch: Button? = null
    private var btnBack: ImageView? = null
    private var imgSearch: ImageView? = null
    private var imgNoTransactionAvailable: ImageView? = null
    private var tvTitleNoAvailable: TextView? = null
    private var recyclerView: RecyclerView? = null
    private var edtSearch: EditText? = null
    private var containerChooseTransaction: View? = null
    private var imgFilterTransaction: View? = null
    private var spinnerTransactionType: Spinner? = null
    private var rvViewAll: RecyclerView? = null
    private var datePickerDialog: DatePickerDialog? = null
    /**
     * Start of the range, set to today at 00:00:00.000 in onViewCreated; the picker later changes
     * only its year, month and day, so that time of day is kept.
     */
    private var calendarStartDate: Calendar? = null
    /**
     * End of the range, set to today at 23:59 in onViewCreated; like the start, only its date part
     * is changed by the picker.
     */
    private var calendarEndDate: Calendar? = null
    /**
     * Display rows for the current filter result; it is the list handed to listAdapter, so it is
     * cleared and refilled rather than replaced.
     */
    private val transactionDetailItemList = mutableListOf<TransactionDetailItem>()
    private val listAdapter = ListAdapter(transactionDetailItemList)
    /**
     * Every received transaction after display-name mapping; filters read from it and never change
     * it.
     */
    private val listOriginTransactionDetail = mutableListOf<TransactionDetail>()
    /**
     * Null, or an entry whose transactionType is null ("all items"), turns the type filter off.
     */
    private var currentTransactionType: TransactionFilter? = null

    /**
     * Used only to debounce search edits; pending runs are dropped in onDestroyView.
     */
    private val scheduleTimeoutHandle = Handler()
    /**
     * Spinner position selected at setup; 0 is the "all items" entry that
     * getTransactionsTypeForSpinner always puts first.
     */
    private var initTransactionPositionInList: Int = 0

    companion object {
        /**
         * Pattern that transaction datetime strings must match for the date filter, e.g.
         * "07-03-2024 14:30".
         */
        const val DATE_TIME_FORMAT_DEFAULT = "dd-MM-yyyy HH:mm"
        const val ENABLED_LAYOUT_OPACITY = 1.0f
        const val DISABLED_LAYOUT_OPACITY = 0.2f
        const val DELAY_CHANGE_TIME: Long = 500L
        /**
         * Pattern used to show a picked date in the start and end text views.
         */
        const val DATE_FORMAT_DEFAULT = "dd-MM-yyyy"

        fun newInstance(data: HashMap<String, Any?>): BatchReviewFragment {
            val fragment = BatchReviewFragment()
            val args = Bundle()
            // The whole map goes into the arguments as one Serializable, so its values must be
            // serializable for the arguments to be saved.
            args.putSerializable("data_key", data)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onProvideScreenId(): Screen {
        return BatchReviewScreen
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        calendarStartDate = Calendar.getInstance()
        calendarStartDate?.set(Calendar.HOUR_OF_DAY, 0)
        calendarStartDate?.set(Calendar.MINUTE, 0)
        calendarStartDate?.set(Calendar.SECOND, 0)
        calendarStartDate?.set(Calendar.MILLISECOND, 0)

        calendarEndDate = Calendar.getInstance()
        calendarEndDate?.set(Calendar.HOUR_OF_DAY, 23)
        calendarEndDate?.set(Calendar.MINUTE, 59)

        // A missing key or a value that is not a List gives an empty list, which leads to the
        // empty-state view.
        val listTransactionDetail = if (data.containsKey(BatchReviewScreen.LIST_ITEM.value)) {
            (data[BatchReviewScreen.LIST_ITEM.value] as? List<TransactionDetail>) ?: emptyList()
        } else {
            emptyList()
        }
        val listItem = listTransactionDetail.map {
            it.setDisplayNameByTransactionType(transactionType = it.transactionType, inProgressStatus = it.inProgressStatus, stringProvider = stringResources)
        }
        // Must be filled before the spinner is built, because the spinner entries are derived from
        // this list.
        listOriginTransactionDetail.addAll(listItem)

        initViews(view)
        recyclerView?.let {
            it.layoutManager = LinearLayoutManager(it.context, RecyclerView.VERTICAL, false)
            it.adapter = listAdapter
        }

        // First fill with no filter applied, showing every transaction.
        updateScreenBehaviour(listOriginTransactionDetail)

        // setup recyclerView
        recyclerView?.let {
            it.layoutManager = LinearLayoutManager(it.context, RecyclerView.VERTICAL, false)
            it.adapter = listAdapter
        }

        // Null calendars make the Go button disabled until both dates have been picked.
        changeStateSearchButton(null, null)

        updateScreen()

        handleActionListener()

        // Spinner labels come from the same function the listener indexes later, so label position
        // N matches filter entry N.
        handleSpinnerTransaction(getTransactionsTypeForSpinner().map { it.name })
    }

    private fun initViews(view: View) {
        containerStartDate = view.findViewById(R.id.containerStartDate)
        containerEndDate = view.findViewById(R.id.containerEndDate)
        btnSearch = view.findViewById(R.id.btnGo)
        imgFilterTransaction = view.findViewById(R.id.imgFilterTransaction)
        containerChooseTransaction = view.findViewById(R.id.containerChooseTransaction)
        spinnerTransactionType = view.findViewById(R.id.spinnerTransactionType)
        imgNoTransactionAvailable = view.findViewById(R.id.imgNoTransactionAvailable)
        tvTitleNoAvailable = view.findViewById(R.id.tvTitleNoAvailable)
        tvStartDate = view.findViewById(R.id.tv_date_start)
        tvEndDate = view.findViewById(R.id.tv_end_date)
        rvViewAll = view.findViewById(R.id.rv_view_all)
        btnBack = view.findViewById(R.id.imgLeft)
        imgSearch = view.findViewById(R.id.imgRight)
        edtSearch = view.findViewById(R.id.edt_search)
        tvTitleHeader = view.findViewById(R.id.tvTitleLeft)
        // Same id as rvViewAll, so recyclerView and rvViewAll refer to one view.
        recyclerView = view.findViewById(R.id.rv_view_all)
    }

    private fun updateScreen() {
        // Button Search
        btnSearch?.text = stringResources?.getString(R.string.lb_search)

        tvTitleNoAvailable?.text = stringResources?.getString(R.string.no_transaction_available)

        // Header
        tvTitleHeader?.text = stringResources?.getString(R.string.view_all)
        imgSearch?.visibility = View.VISIBLE
        context?.let {
            imgSearch?.setImageDrawable(ContextCompat.getDrawable(it, R.drawable.default_ic_search_white))
        }

        // Adds a divider between rows, using custom_divider when it can be loaded and the platform
        // default otherwise.
        val itemDecor = DividerItemDecoration(recyclerView?.context, DividerItemDecoration.VERTICAL)
        recyclerView?.let {
            ContextCompat.getDrawable(it.context, R.drawable.custom_divider)?.let {
                itemDecor.setDrawable(it)
            }
        }
        recyclerView?.addItemDecoration(itemDecor)
    }

    /**
     * Applies the three filters in sequence to the original list, so each run starts fresh rather
     * than narrowing the previous result.
     */
    private fun filterTransactionResult() {
        val listItem = listOriginTransactionDetail.filter { transactionResult ->
            when {
                // A null filter or the "all items" entry keeps every transaction; otherwise the
                // transaction must match both the type and the in-progress status.
                currentTransactionType == null -> true
                currentTransactionType?.transactionType == null -> true
                else -> (transactionResult.transactionType == currentTransactionType?.transactionType &&
                        transactionResult.inProgressStatus == currentTransactionType?.inProgressStatus)
            }
        }.filter { transactionResult ->
            when {
                // The date filter applies only after both dates have been picked, since only the
                // picker writes these texts.
                tvStartDate?.text.isNullOrEmpty() -> true
                tvEndDate?.text.isNullOrEmpty() -> true
                else -> checkConditionDateTransaction(transactionResult.datetime)
            }
        }.filter { transactionResult ->
            when {
                // Search text is read at filter time, so hiding the search field without clearing
                // it keeps its filter in effect.
                edtSearch?.text.isNullOrEmpty() -> true
                else -> matchTransactionDetailItem(edtSearch?.text.toString(), transactionResult)
            }
        }
        updateScreenBehaviour(listItem)
    }

    /**
     * Name matches case-insensitively; invoice number, approval code, PAN and amount value match
     * as case-sensitive substrings. A null field becomes the text "null", and the raw amount value
     * is searched, not the formatted amount.
     */
    private fun matchTransactionDetailItem(txtSearch: String, transactionDetail: TransactionDetail): Boolean {
        val amount: Amount? = transactionDetail.amount

        return transactionDetail.name.toString().contains(txtSearch, true) ||
                transactionDetail.invoiceNumber.toString().contains(txtSearch) ||
                transactionDetail.approvalCode.toString().contains(txtSearch) ||
                transactionDetail.pan.toString().contains(txtSearch) ||
                amount?.value.toString().contains(txtSearch)
    }

    /**
     * Both bounds are inclusive. With an end calendar at 23:59, a transaction stamped 23:59 on the
     * end day passes, because parsed stamps have zero seconds.
     */
    private fun checkConditionDateTransaction(datetimeTransaction: String): Boolean {
        if (calendarStartDate == null) return false
        if (calendarEndDate == null) return false
        val startDate = calendarStartDate!!.timeInMillis
        val endDate = calendarEndDate!!.timeInMillis

        // Uses the default locale and time zone; SimpleDateFormat.parse throws ParseException when
        // the start of the string cannot be parsed.
        val dateTimeTransactionConvertToLong = convertDateTimeToLong(datetimeTransaction)

        return (startDate <= dateTimeTransactionConvertToLong) && (dateTimeTransactionConvertToLong <= endDate)
    }

    /**
     * Go is enabled only when both date texts are non-blank, both calendars are present and start
     * is not after end. Because start keeps 00:00 and end keeps 23:59, picking the same day for
     * both still enables it.
     */
    private fun changeStateSearchButton(calendarStartDate: Calendar?, calendarEndDate: Calendar?) {
        if (tvStartDate?.text.isNullOrBlank() || tvEndDate?.text.isNullOrBlank() || (calendarStartDate == null || calendarEndDate == null)) {
            btnSearch?.alpha = DISABLED_LAYOUT_OPACITY
            btnSearch?.isEnabled = false
        } else {
            if (calendarStartDate.timeInMillis > calendarEndDate.timeInMillis) {
                btnSearch?.alpha = DISABLED_LAYOUT_OPACITY
                btnSearch?.isEnabled = false
            } else {
                btnSearch?.alpha = ENABLED_LAYOUT_OPACITY
                btnSearch?.isEnabled = true
            }
        }
    }

    /**
     * The dialog opens on the calendar's current date; picking changes that same Calendar object,
     * which is the shared field passed in by onClick.
     */
    private fun openDatePicker(tvDate: TextView?, calendar: Calendar) {
        val year = calendar.get(Calendar.YEAR)
        val month = calendar.get(Calendar.MONTH)
        val day = calendar.get(Calendar.DAY_OF_MONTH)

        context?.let { dialogContext ->
            datePickerDialog = DatePickerDialog(
                dialogContext,
                { view, yearSet, monthOfYear, dayOfMonth ->
                    calendar.set(Calendar.YEAR, yearSet)
                    // DatePickerDialog and Calendar both count months from 0, so the month is
                    // copied without adjustment.
                    calendar.set(Calendar.MONTH, monthOfYear)
                    calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth)
                    tvDate?.text = getDateByCalendar(calendar)
                    // Re-checks using the fields, which now hold the updated date for whichever
                    // side was picked.
                    changeStateSearchButton(calendarStartDate, calendarEndDate)
                }, year, month, day
            )
        }

        datePickerDialog?.show()
    }

    private fun getDateByCalendar(calendar: Calendar): String {
        val sdf = SimpleDateFormat(DATE_FORMAT_DEFAULT, Locale.getDefault())
        return sdf.format(calendar.time)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_date_start, R.id.img_date_picker_start -> {
                calendarStartDate?.let {
                    openDatePicker(tvDate = tvStartDate, calendar = it)
                }
            }
            R.id.tv_end_date, R.id.img_date_picker_end -> {
                calendarEndDate?.let {
                    openDatePicker(tvDate = tvEndDate, calendar = it)
                }
            }
            // Field focus is used as the open or closed state of the search bar: unfocused opens
            // it, focused closes it.
            R.id.imgRight -> {
                // case click search btn
                val edtSearch: EditText = edtSearch ?: return
                if (!edtSearch.isFocused) {
                    edtSearch.visibility = View.VISIBLE
                    tvTitleHeader?.visibility = View.GONE
                    edtSearch.requestFocus()
                    context?.let {
                        showKeyboard()
                        imgSearch?.setImageDrawable(ContextCompat.getDrawable(it, R.drawable.ic_close_white_24dp))
                    }
                } else {
                    // Closing hides the field but leaves its text, and no filter is run here.
                    edtSearch.visibility = View.GONE
                    tvTitleHeader?.visibility = View.VISIBLE
                    context?.let {
                        hideKeyboard(edtSearch)
                        imgSearch?.setImageDrawable(ContextCompat.getDrawable(it, R.drawable.default_ic_search_white))
                    }
                }
            }
            // Applies all current filters, including the picked date range.
            R.id.btnGo -> {
                // case click btn search results in Date picker
                filterTransactionResult()
            }
        }
    }

    /**
     * Transactions missing an amount, or shown while uiKitConfig or the invoice and approval-code
     * labels are unavailable, are skipped, so the list can hold fewer rows than the input.
     */
    private fun updateScreenBehaviour(transactionDetailList: List<TransactionDetail>?) {
        transactionDetailItemList.clear()
        val strInvoice = stringResources?.getString(R.string.invoice)
        val strApprovedCode = stringResources?.getString(R.string.approved_code)
        transactionDetailList?.forEach { transactionDetail ->
            if (uiKitConfig != null && transactionDetail.amount != null && strInvoice != null && strApprovedCode != null) {
                val nameString = transactionDetail.name

                // display name derived from the transaction type and progress status
                val localizedNameString = transactionDetail.setDisplayNameByTransactionType(transactionType = transactionDetail.transactionType, inProgressStatus = transactionDetail.inProgressStatus, stringProvider = stringResources).name
                val invoiceString = StringBuilder(strInvoice).append(" ").append(transactionDetail.invoiceNumber).toString()
                val enumTransactionType = transactionDetail.transactionType
                // Formats from the raw value and its decimal shift with the currency format taken
                // from the same amount; a null result becomes an empty string.
                val amountString = CurrencyUtility.getFormattedAmountValue(BigDecimal.valueOf(transactionDetail.amount!!.value), transactionDetail.amount!!.decimalShift, getCurrencyFormatFromAmount(transactionDetail.amount)) ?: ""
                val approveCodeString = StringBuilder(strApprovedCode).append(" ").append(transactionDetail.approvalCode).toString()
                val inProgressStatus = transactionDetail.inProgressStatus
                val pan = transactionDetail.pan
                val dateTime = transactionDetail.datetime

                // Keeps both the mapped name and a fresh localized name, in the argument order
                // TransactionDetailItem expects.
                val transactionDetailItem: TransactionDetailItem = TransactionDetailItem(nameString, localizedNameString, invoiceString, amountString, dateTime, pan, approveCodeString, inProgressStatus, enumTransactionType)
                transactionDetailItemList.add(transactionDetailItem)
            }
        }

        listAdapter.notifyRecyclerViewDataSetChanged()
        showStateTransactionEmpty()
    }

    /**
     * Chooses between the list and the empty-state views from the adapter's item count after the
     * refill.
     */
    private fun showStateTransactionEmpty() {
        if (listAdapter.itemCount == 0) {
            rvViewAll?.visibility = View.GONE
            imgNoTransactionAvailable?.visibility = View.VISIBLE
            tvTitleNoAvailable?.visibility = View.VISIBLE
        } else {
            rvViewAll?.visibility = View.VISIBLE
            imgNoTransactionAvailable?.visibility = View.GONE
            tvTitleNoAvailable?.visibility = View.GONE
        }
    }

    /**
     * Only BACK is wired, by showing the back arrow and binding it through the base class's
     * setupUiAction overload; other actions are ignored.
     */
    private fun setupUiAction() {
        uiActionList.forEach { uiAction ->
            when (uiAction) {
                UiAction.BACK -> {
                    btnBack?.let {
                        it.visibility = View.VISIBLE
                        it.setImageResource(R.drawable.default_ic_arrow_back_white)
                        setupUiAction(it, uiAction)
                    }
                }
                else -> {
                }
            }
        }
    }

    private fun convertDateTimeToLong(dateTime: String): Long {
        val simpleDateFormat = SimpleDateFormat(DATE_TIME_FORMAT_DEFAULT)
        return simpleDateFormat.parse(dateTime).time
    }

    /**
     * Drops any pending debounced filter so it cannot touch views after they are destroyed.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        scheduleTimeoutHandle.removeCallbacksAndMessages(null)
    }


    /**
     * Setting the selection also fixes which entry currentTransactionType gets when the listener
     * reports a selection.
     */
    private fun handleSpinnerTransaction(transactionList: List<String?>) {
        spinnerTransactionType?.let {
            val listAdapter = ArrayAdapter(it.context, R.layout.default_spinner_transaction_item, transactionList)
            it.adapter = listAdapter
            it.onItemSelectedListener = itemSelectedListener
            it.setSelection(initTransactionPositionInList)
        }
    }

    private val itemSelectedListener = object : AdapterView.OnItemSelectedListener {
        override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
            // Rebuilds the entry list and indexes it by spinner position, which relies on
            // listOriginTransactionDetail not changing after the spinner was built.
            currentTransactionType = getTransactionsTypeForSpinner()[position]
            filterTransactionResult()
        }

        override fun onNothingSelected(parent: AdapterView<*>?) {
        }
    }

    private fun getTransactionsTypeForSpinner(): List<TransactionFilter> {
        val listTransactionType = arrayListOf<TransactionFilter>()
        // One entry per distinct pair of type and status, keeping the first transaction's name.
        // Four transactions with pairs (A,false), (A,false), (B,false), (A,true) give "all items",
        // A, B and A-in-progress, four entries in all.
        val listTransactionFilterType = listOriginTransactionDetail.distinctBy { Pair(it.transactionType, it.inProgressStatus) }
        // The "all items" entry has null type and status, which filterTransactionResult treats as
        // no type filter.
        listTransactionType.add(TransactionFilter(stringResources?.getString(R.string.all_items), null, null))
        listTransactionFilterType.forEach { transactionResult ->
            val eachItem = TransactionFilter(
                name = transactionResult.name,
                transactionType = transactionResult.transactionType,
                inProgressStatus = transactionResult.inProgressStatus
            )
            listTransactionType.add(eachItem)
        }
        return listTransactionType
    }

    private fun handleActionListener() {
        tvStartDate?.setOnClickListener(this)
        tvEndDate?.setOnClickListener(this)
        imgSearch?.setOnClickListener(this)
        btnSearch?.setOnClickListener(this)
        edtSearch?.addTextChangedListener(searchTextWatcher)
        setupUiAction()
    }

    /**
     * show keyboard on screen
     */
    private fun showKeyboard() {
        // Asks the input method to show the keyboard for the search field that was just focused.
        val imm: InputMethodManager = context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 1)
    }

    /**
     * Hide keyboard on screen
     */
    private fun hideKeyboard(view: View) {
        // Uses the field's window token, so it must be called while the view is still attached.
        val imm: InputMethodManager = context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(
            view.windowToken,
            0
        )
    }

    private val searchTextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        // Each keystroke cancels the pending run and schedules a new one, so typing "abc" quickly
        // gives a single filter run 500 ms after the last key.
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            scheduleTimeoutHandle.removeCallbacksAndMessages(null)
            scheduleTimeoutHandle.postDelayed(
                {
                    filterTransactionResult()
                },
                DELAY_CHANGE_TIME
            )
        }

        override fun afterTextChanged(s: Editable?) {
        }

    }

}
