/*
 * Shows the transactions passed in the fragment's argument map under LIST_ITEM and lets the user
 * narrow them by a transaction-type spinner, a start/end date range and a free-text search.
 * onViewCreated fills listOriginTransactionDetail once and never changes it. Every filter pass
 * starts from it: a spinner selection, the Search button or a debounced text change each run it.
 * The result goes to updateScreenBehaviour, which refills the adapter's list in place and switches
 * between the list and the empty-state views. The two Calendar fields hold the date range and are
 * changed in place by the date picker. initViews must run before any of the ?.-guarded view calls,
 * or those calls do nothing.
 */
package com.alnolix.ingp.uikit.impl.view.fragment.merchant

import android.app.DatePickerDialog
import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.DatePicker
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alnolix.ingp.uikit.R
import com.alnolix.ingp.uikit.TransactionDetail
import com.alnolix.ingp.uikit.UiAction
import com.alnolix.ingp.uikit.impl.type.BatchReviewScreen
import com.alnolix.ingp.uikit.impl.type.Screen
import com.alnolix.ingp.uikit.impl.type.setDisplayNameByTransactionType
import com.alnolix.ingp.uikit.impl.view.currency.CurrencyUtility
import com.alnolix.ingp.uikit.impl.view.fragment.base.BaseFragment
import com.alnolix.ingp.uikit.impl.view.list.TransactionDetailItem
import com.alnolix.ingp.uikit.impl.view.list.adapter.ListAdapter
import com.alnolix.ingp.uikit.impl.view.locale.StringResources
import java.math.BigDecimal
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * Fragment is used for View list transaction
 *
 */

class BatchReviewFragment : BaseFragment(), View.OnClickListener {

    private var recyclerView: RecyclerView? = null
    /**
     * Shared by reference with listAdapter. updateScreenBehaviour clears and refills this same
     * list instead of replacing it, so the adapter always reads the current rows.
     */
    private val transactionDetailItemList: MutableList<TransactionDetailItem> = mutableListOf()
    private val listAdapter: ListAdapter<TransactionDetailItem> = ListAdapter(transactionDetailItemList)
    private var btnBack: ImageView? = null
    private var imgSearch: ImageView? = null
    private var tvTitleHeader: TextView? = null
    private var calendarStartDate: Calendar? = null
    private var calendarEndDate: Calendar? = null
    private var containerStartDate: LinearLayout? = null
    private var containerEndDate: LinearLayout? = null
    private var tvStartDate: TextView? = null
    private var tvEndDate: TextView? = null
    private var btnSearch: Button? = null
    private var edtSearch: EditText? = null
    private var rvViewAll: RecyclerView? = null
    private var imgNoTransactionAvailable: ImageView? = null
    private var tvTitleNoAvailable: TextView? = null
    private var imgFilterTransaction: View? = null
    private var spinnerTransactionType: Spinner? = null
    private var containerChooseTransaction: View? = null
    /**
     * Spinner index chosen at setup. Index 0 is the "all items" entry, which
     * getTransactionsTypeForSpinner always adds first.
     */
    private var initTransactionPositionInList: Int = 0
    /**
     * Unfiltered source for every filter pass, filled once in onViewCreated with relabelled
     * transactions.
     */
    private val listOriginTransactionDetail = mutableListOf<TransactionDetail>()
    private var datePickerDialog: DatePickerDialog? = null
    /**
     * A no-argument Handler posts to the looper of the thread that built the fragment. It is used
     * only to debounce search input.
     */
    private val scheduleTimeoutHandle = Handler()
    /**
     * Null until the spinner reports a selection. A null value, or an entry whose transactionType
     * is null, lets every transaction through the type filter.
     */
    private var currentTransactionType : TransactionFilter? = null

    private val searchTextWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        // Each keystroke cancels any pending filter run and schedules a new one DELAY_CHANGE_TIME
        // (500 ms) later. Typing four characters quickly therefore filters once, 500 ms after the
        // last one.
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            scheduleTimeoutHandle.removeCallbacksAndMessages(null)
            scheduleTimeoutHandle.postDelayed(
                {
                    filterTransactionResult()
                }, DELAY_CHANGE_TIME)
        }
    }

    private val itemSelectedListener = object : AdapterView.OnItemSelectedListener {
        override fun onNothingSelected(parent: AdapterView<*>?) {
        }

        override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
            // The position indexes a list rebuilt from listOriginTransactionDetail in the same
            // order used to fill the spinner, so index and entry match while that source list is
            // unchanged.
            currentTransactionType = getTransactionsTypeForSpinner()[position]
            filterTransactionResult()
        }
    }

    companion object {
        const val DELAY_CHANGE_TIME = 500L
        const val DISABLED_LAYOUT_OPACITY = 0.2f
        const val ENABLED_LAYOUT_OPACITY = 1f
        const val DATE_FORMAT_DEFAULT = "dd-MM-yyyy"
        /**
         * Day-month-year followed by 24-hour hour and minute. Transaction datetime strings must
         * follow this pattern for the date filter.
         */
        const val DATE_TIME_FORMAT_DEFAULT = "$DATE_FORMAT_DEFAULT HH:mm"

        /**
         * Create new instance of Fragment
         *
         * @param data data received from UIKit
         */
        fun newInstance(data: HashMap<String, *>): BatchReviewFragment {
            // Puts the map into the arguments Bundle as a Serializable under "data_key".
            val fragment = BatchReviewFragment()
            val bundle = Bundle()
            bundle.putSerializable("data_key", data)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onProvideScreenId(): Screen {
        return BatchReviewScreen
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Start of range is today at 00:00:00.000. The end is today at 23:59, with seconds and
        // milliseconds left at the current time. The date picker later changes only the year,
        // month and day, so these times of day persist.
        calendarStartDate = Calendar.getInstance()
        calendarStartDate?.set(Calendar.HOUR_OF_DAY, 0)
        calendarStartDate?.set(Calendar.MINUTE, 0)
        calendarStartDate?.set(Calendar.SECOND, 0)
        calendarStartDate?.set(Calendar.MILLISECOND, 0)
        calendarEndDate = Calendar.getInstance()
        calendarEndDate?.set(Calendar.HOUR_OF_DAY, 23)
        calendarEndDate?.set(Calendar.MINUTE, 59)

        // A missing key or a value that is not a List gives an empty list. That leads to the
        // empty-state views and a spinner holding only "all items".
        val list: List<*> = data.takeIf { data.containsKey(BatchReviewScreen.LIST_ITEM.value) }
            ?.get(BatchReviewScreen.LIST_ITEM.value) as? List<*>
            ?: emptyList<Any>()

        // Each element is treated as a TransactionDetail and relabelled by
        // setDisplayNameByTransactionType. The resulting names are what the spinner entries show.
        val listItem = (list as List<TransactionDetail>).map {
            it.setDisplayNameByTransactionType(it.transactionType, it.inProgressStatus, stringProvider)
        }

        listOriginTransactionDetail.addAll(listItem)

        initViews(view)

        recyclerView?.apply {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            adapter = listAdapter
        }

        // Initial render of the full, unfiltered list.
        updateScreenBehaviour(listOriginTransactionDetail)

        recyclerView?.apply {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            adapter = listAdapter
        }

        // Passing nulls always disables Search until the user has picked dates.
        changeStateSearchButton(null, null)
        updateScreen()
        handleActionListener()
        // Spinner labels come from the same entry list that onItemSelected indexes, starting with
        // "all items".
        val listTransactionType = getTransactionsTypeForSpinner().map { it.name }
        handleSpinnerTransaction(listTransactionType)
    }

    /**
     * Initiate used views
     *
     * @param view current view
     */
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
        recyclerView = view.findViewById(R.id.rv_view_all)
    }

    private fun updateScreen() {
        btnSearch?.text = stringProvider?.getString(StringResources.LB_SEARCH, R.string.lb_search)
        tvTitleNoAvailable?.text =
            stringProvider?.getString(StringResources.NO_TRANSACTION_AVAILABLE, R.string.no_transaction_available)
        tvTitleHeader?.text = stringProvider?.getString(StringResources.VIEW_ALL, R.string.view_all)
        imgSearch?.visibility = View.VISIBLE
        context?.let {
            imgSearch?.setImageDrawable(ContextCompat.getDrawable(it, R.drawable.default_ic_search_white))
        }
        val divider = DividerItemDecoration(recyclerView?.context, DividerItemDecoration.VERTICAL)
        val drawable: Drawable? = recyclerView?.context?.let {
            ContextCompat.getDrawable(
                it, R.drawable.custom_divider
            )
        }
        drawable?.let {
            divider.setDrawable(it)
        }
        recyclerView?.addItemDecoration(divider)
    }

    /**
     * Chains three filters over the original list: type, then date range, then search text.
     * Example: with "all items" selected, no dates shown and empty search text, every transaction
     * is kept.
     */
    fun filterTransactionResult() {
        val filterListByTransactionType = listOriginTransactionDetail.filter {
            // Both the type and the in-progress status must match the selected entry, so two
            // entries with the same type but different status filter separately.
            if (currentTransactionType?.transactionType != null) {
                it.transactionType == currentTransactionType?.transactionType && it.inProgressStatus == currentTransactionType?.inProgressStatus
            } else true
        }

        val filterListByDate = filterListByTransactionType.filter{
            when {
                // The date filter only applies once both date views show text. It uses the current
                // calendars whether or not the Search button is enabled, so a start later than the
                // end leaves no matches.
                tvStartDate?.text.isNullOrEmpty() -> true
                tvEndDate?.text.isNullOrEmpty() -> true
                else -> checkConditionDateTransaction(it.datetime)
            }
        }
        val filterBySearch = filterListByDate
            .filter {
                when {
                    // Search text is applied only when non-empty, using the edit text's full
                    // current content.
                    !edtSearch?.text.isNullOrEmpty() -> matchTransactionDetailItem(edtSearch?.text.toString(), it)
                    else -> true
                }
            }
        // set data for list adapter
        updateScreenBehaviour(filterBySearch)
    }

    /**
     * Only the name is matched ignoring case. Invoice number, approval code, PAN and amount are
     * matched case-sensitively on their toString form. The amount is matched as its raw value
     * text, not the formatted currency shown in the row.
     */
    private fun matchTransactionDetailItem(txtSearch: String, transactionDetail: TransactionDetail) =
        transactionDetail.name.toString().contains(txtSearch, true) ||
                transactionDetail.invoiceNumber.toString().contains(txtSearch, false) ||
                transactionDetail.approvalCode.toString().contains(txtSearch, false) ||
                transactionDetail.pan.toString().contains(txtSearch, false) ||
                transactionDetail.amount?.value.toString().contains(txtSearch, false)

    /**
     * Both bounds are inclusive, compared in epoch milliseconds. A null calendar makes every
     * transaction fail.
     */
    private fun checkConditionDateTransaction(datetimeTransaction: String): Boolean {
        val startDate = calendarStartDate?.timeInMillis ?: return false
        val endDate = calendarEndDate?.timeInMillis ?: return false
        val datetimeLong = convertDateTimeToLong(datetimeTransaction)
        return startDate <= datetimeLong && endDate >= datetimeLong
    }

    /**
     * Use to change button Search status if there are any invalid Calendar setting
     * @param calendarStartDate Calendar for start date
     * @param calendarEndDate Calendar for end date
     */
    private fun changeStateSearchButton(calendarStartDate: Calendar?, calendarEndDate: Calendar?) {
        // Disables Search when either date text is blank or either calendar is null. Example:
        // start on day 10 at 00:00 and end on day 9 at 23:59 disables it through the second
        // branch. The same day for both enables it, because 00:00 comes before 23:59.
        if (tvStartDate?.text.isNullOrBlank() ||
            tvEndDate?.text.isNullOrBlank() ||
            calendarStartDate == null ||
            calendarEndDate == null
        ) {
            btnSearch?.alpha = DISABLED_LAYOUT_OPACITY
            btnSearch?.isEnabled = false
        } else if (calendarStartDate.timeInMillis > calendarEndDate.timeInMillis) {
            btnSearch?.alpha = DISABLED_LAYOUT_OPACITY
            btnSearch?.isEnabled = false
        } else {
            btnSearch?.alpha = ENABLED_LAYOUT_OPACITY
            btnSearch?.isEnabled = true
        }
    }

    /**
     * The dialog opens on the calendar's current date. onDateSet changes the passed Calendar in
     * place, and that is the same object held in calendarStartDate or calendarEndDate, so the
     * button check right after sees the new value. Picking a date does not re-filter; the Search
     * button or another trigger does.
     */
    private fun openDatePicker(tvDate: TextView?, calendar: Calendar) {
        val year = calendar[Calendar.YEAR]
        val month = calendar[Calendar.MONTH]
        val day = calendar[Calendar.DAY_OF_MONTH]
        context?.let {
            datePickerDialog = DatePickerDialog(
                it,
                object : DatePickerDialog.OnDateSetListener {
                    override fun onDateSet(view: DatePicker?, year: Int, monthOfYear: Int, dayOfMonth: Int) {
                        calendar.set(Calendar.YEAR, year)
                        calendar.set(Calendar.MONTH, monthOfYear)
                        calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth)
                        tvDate?.text = getDateByCalendar(calendar)
                        changeStateSearchButton(calendarStartDate, calendarEndDate)
                    }
                },
                year,
                month,
                day
            )
        }
        datePickerDialog?.show()
    }

    private fun getDateByCalendar(calendar: Calendar): String {
        return SimpleDateFormat(DATE_FORMAT_DEFAULT, Locale.getDefault()).format(calendar.time)
    }

    /**
     * @see OnClickListener.onClick
     */
    override fun onClick(v: View?) {
        // Date views open the picker for their own calendar, the right header icon toggles the
        // search field, and the Search button re-runs the filter.
        when (v?.id) {
            R.id.tv_date_start, R.id.img_date_picker_start -> {
                calendarStartDate?.let { openDatePicker(tvStartDate, it) }
            }
            R.id.tv_end_date, R.id.img_date_picker_end -> {
                calendarEndDate?.let { openDatePicker(tvEndDate, it) }
            }
            R.id.imgRight -> {
                edtSearch?.let {
                    // Focus decides whether the field is being closed or opened. Closing hides it
                    // but keeps its text, so the search filter keeps applying on later filter
                    // runs.
                    if (it.isFocused) {
                        it.visibility = View.GONE
                        tvTitleHeader?.visibility = View.VISIBLE
                        context?.let { context ->
                            hideKeyboard(it)
                            imgSearch?.setImageDrawable(
                                ContextCompat.getDrawable(context, R.drawable.default_ic_search_white)
                            )
                        }
                    } else {
                        it.visibility = View.VISIBLE
                        tvTitleHeader?.visibility = View.GONE
                        it.requestFocus()
                        context?.let { context ->
                            showKeyboard()
                            imgSearch?.setImageDrawable(
                                ContextCompat.getDrawable(context, R.drawable.ic_close_white_24dp)
                            )
                        }
                    }
                }
            }
            R.id.btnGo -> {
                filterTransactionResult()
            }
        }
    }

    /**
     * Rebuilds the adapter rows from the given list. A row is skipped when uiKitConfig or the
     * amount is null, or when a label string is missing. With no stringProvider, every row is
     * skipped and the empty state shows.
     */
    private fun updateScreenBehaviour(transactionDetailList: List<TransactionDetail>?) {
        // first clear current list before update data
        transactionDetailItemList.clear()

        // Looked up once per call rather than once per row.
        val strInvoice = stringProvider?.getString(StringResources.INVOICE, R.string.invoice)
        val strApprovedCode = stringProvider?.getString(StringResources.APPROVED_CODE, R.string.approved_code)

        transactionDetailList?.forEach { transactionResult ->
            if (uiKitConfig == null
                || transactionResult.amount == null
                || strInvoice == null
                || strApprovedCode == null
            ) {
                return@forEach
            } else {
                transactionDetailItemList.add(
                    TransactionDetailItem(
                        transactionResult.name,
                        transactionResult.setDisplayNameByTransactionType(
                            transactionResult.transactionType,
                            transactionResult.inProgressStatus,
                            stringProvider
                        ).name,
                        "$strInvoice ${transactionResult.invoiceNumber}",
                        transactionResult.amount?.value?.let {
                            // get currency format from amount
                            val currencyFormat = getCurrencyFormatFromAmount(transactionResult.amount)

                            // convert amount value to decimal number
                            val decimalAmountValue = BigDecimal.valueOf(it)

                            // get formatted string
                            CurrencyUtility.getFormattedAmountValue(
                                decimalAmountValue,
                                transactionResult.amount?.decimalShift ?: 0,
                                currencyFormat
                            ) ?: ""
                        } ?: "",
                        date = transactionResult.datetime,
                        cardNumber = transactionResult.pan,
                        approveCode = "$strApprovedCode ${transactionResult.approvalCode}",
                        inProgressStatus = transactionResult.inProgressStatus,
                        transactionType = transactionResult.transactionType
                    )
                )
            }
        }

        // update data for Adapter
        listAdapter.notifyRecyclerViewDataSetChanged()

        // Runs after the refill, so the empty state reflects the filtered result.
        showStateTransactionEmpty()
    }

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
     * Only UiAction.BACK is handled: it shows the back icon and passes the button to the
     * two-argument setupUiAction. Other actions are ignored.
     */
    private fun setupUiAction() {
        for (action in uiActionList) {
            when (action) {
                UiAction.BACK -> {
                    this.btnBack?.apply {
                        this.visibility = View.VISIBLE
                        setImageResource(R.drawable.default_ic_arrow_back_white)
                        setupUiAction(this, action)
                    }

                }
                else -> {
                    //do nothing.
                }
            }
        }
    }

    /**
     * Parses with DATE_TIME_FORMAT_DEFAULT in the default locale. A string that cannot be parsed
     * from its start throws ParseException, which is not caught here or in the filter.
     */
    private fun convertDateTimeToLong(dateTime: String): Long {
        val simpleDateFormat = SimpleDateFormat(DATE_TIME_FORMAT_DEFAULT)
        val date: Date = simpleDateFormat.parse(dateTime)
        return date.time
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Drops any pending debounced filter so it cannot run against views of a destroyed layout.
        scheduleTimeoutHandle.removeCallbacksAndMessages(null)
    }

    private fun handleSpinnerTransaction(transactionList: List<String?>) {
        spinnerTransactionType?.apply {
            adapter = ArrayAdapter(
                context,
                R.layout.default_spinner_transaction_item,
                transactionList
            )
            onItemSelectedListener = itemSelectedListener
            // Selecting an index here keeps the spinner in step with
            // initTransactionPositionInList.
            setSelection(initTransactionPositionInList)
        }
    }

    private fun getTransactionsTypeForSpinner(): List<TransactionFilter> {
        val listTransactionType = mutableListOf<TransactionFilter>()
        // Keeps the first transaction for each (type, in-progress status) pair, and its name
        // labels the entry. Example: transactions (A, done), (A, done), (B, running) give entries
        // "all items", A's name, B's name.
        val list = listOriginTransactionDetail.distinctBy { listOf(it.transactionType,it.inProgressStatus) }
        // The "all items" entry has null type and status, which the type filter treats as matching
        // everything.
        listTransactionType.add(TransactionFilter(stringProvider?.getString(StringResources.ALL_ITEMS, R.string.all_items), null, null))

        for (transactionResult in list) {
            listTransactionType.add(TransactionFilter(transactionResult.name, transactionResult.transactionType,transactionResult.inProgressStatus))
        }
        return listTransactionType
    }

    private fun handleActionListener() {
        tvStartDate?.setOnClickListener(this)
        tvEndDate?.setOnClickListener(this)
        imgSearch?.setOnClickListener(this)
        btnSearch?.setOnClickListener(this)
        edtSearch?.addTextChangedListener(searchTextWatcher)
        // Wires the BACK action last, after the click and text listeners are attached.
        setupUiAction()
    }

    // shows the keyboard
    private fun showKeyboard() {
        // Forces the soft keyboard to toggle, because the search field was just made visible and
        // focused.
        val imm = context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY)
    }

    // hides the keyboard
    private fun hideKeyboard(view: View) {
        val imm = context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Hides the keyboard using the search field's window token.
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }

}
