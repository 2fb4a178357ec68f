/*
 * Hosts a payment launcher screen driven by an IPaymentLauncher binder taken from the launching
 * intent: an amount-entry fragment fills mainLauncherLayout, a drawer fragment shows acquirers,
 * and selection fragments (service, currency, transaction, merchant, application) replace
 * mainLauncherFrame while the launcher is hidden. The current merchant, service, transaction,
 * currency and application are chosen from the binder's defaults or from companion statics saved
 * by a previous instance, and a change cascades downward: merchant to services and applications,
 * service to transactions, transaction to currencies. Selection fragments report a position
 * through LauncherSelectionCallback, which restores the launcher view and forwards the new value
 * to the two retrievers. passPaymentLauncherRetriever and passMerchantRetriever must run before
 * those callbacks. Outgoing results travel as local broadcasts, and a local finish broadcast
 * closes the activity and clears the saved selection.
 */
package com.alnolix.seaf.uikit.view

import android.app.ActivityManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Resources
import android.os.Bundle
import android.os.RemoteException
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.ListPopupWindow
import androidx.appcompat.widget.PopupMenu
import androidx.core.content.ContextCompat
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.alnolix.ingp.uikit.Application
import com.alnolix.ingp.uikit.Currency
import com.alnolix.ingp.uikit.DisplayMode
import com.alnolix.ingp.uikit.Language
import com.alnolix.ingp.uikit.LanguageProvider
import com.alnolix.ingp.uikit.Merchant
import com.alnolix.ingp.uikit.Service
import com.alnolix.ingp.uikit.UiKitConfig
import com.alnolix.ingp.uikit.impl.type.PopUpSelectOption
import com.alnolix.ingp.uikit.impl.view.models.OnPopupTypeSelectedListener
import com.alnolix.ingp.uikit.impl.view.models.PopUpItem
import com.alnolix.seaf.uikit.IPaymentLauncher
import com.alnolix.seaf.uikit.Logger
import com.alnolix.seaf.uikit.R
import com.alnolix.seaf.uikit.type.SelectLauncherOption
import com.alnolix.seaf.uikit.type.UiAction
import com.alnolix.seaf.uikit.type.amountentryconfig.ApplicationImpl
import com.alnolix.seaf.uikit.type.amountentryconfig.CurrencyImpl
import com.alnolix.seaf.uikit.type.amountentryconfig.MerchantImpl
import com.alnolix.seaf.uikit.type.amountentryconfig.ServiceImpl
import com.alnolix.seaf.uikit.type.amountentryconfig.TransactionImpl
import com.alnolix.seaf.uikit.type.amountentryconfig.convertToOriginal
import com.alnolix.seaf.uikit.type.key.convertToHashMap
import com.alnolix.seaf.uikit.type.key.getData
import com.alnolix.seaf.uikit.type.key.putData
import com.alnolix.seaf.uikit.type.screen.BaseScreen
import com.alnolix.seaf.uikit.type.screen.ChangeCurrencyScreen
import com.alnolix.seaf.uikit.type.screen.ChangeMerchantScreen
import com.alnolix.seaf.uikit.type.screen.ChangeServiceScreen
import com.alnolix.seaf.uikit.type.screen.ChangeTransactionScreen
import com.alnolix.seaf.uikit.type.screen.InstructionsScreen
import com.alnolix.seaf.uikit.type.screen.LauncherScreen
import com.alnolix.seaf.uikit.type.screen.SelectApplicationScreen
import com.alnolix.seaf.uikit.utility.disableHomeKey
import com.alnolix.seaf.uikit.utility.enableHomeKey
import com.alnolix.seaf.uikit.view.callback.IMerchantLauncherRetriever
import com.alnolix.seaf.uikit.view.callback.IPaymentLauncherRetriever
import com.alnolix.seaf.uikit.view.callback.LauncherSelectionCallback
import com.alnolix.seaf.uikit.view.callback.OnDrawItemClickListener
import com.alnolix.seaf.uikit.view.callback.ScreenResponseCallBack
import com.alnolix.seaf.uikit.view.custom.HeaderCustomView
import com.alnolix.seaf.uikit.view.custom.IViewChangeState
import com.alnolix.seaf.uikit.view.custom.PaymentLauncherMainFrame
import com.alnolix.seaf.uikit.view.custom.RoundedIcon
import com.alnolix.seaf.uikit.view.fragments.paymentlauncher.ChangeCurrencyFragment
import com.alnolix.seaf.uikit.view.fragments.paymentlauncher.ChangeServiceFragment
import com.alnolix.seaf.uikit.view.fragments.paymentlauncher.ChangeTransactionFragment
import com.alnolix.seaf.uikit.view.fragments.paymentlauncher.DrawerMenuFragment
import com.alnolix.seaf.uikit.view.fragments.paymentlauncher.LauncherFragment
import com.alnolix.seaf.uikit.view.fragments.paymentlauncher.SelectApplicationFragment
import com.alnolix.seaf.uikit.view.fragments.paymentlauncher.SelectMerchantFragment
import com.alnolix.seaf.uikit.view.list.adapter.PopupDownListAdapter
import java.util.Locale

/**
 * Serves both as the ScreenResponseCallBack that turns a data map into a local broadcast and as
 * the LauncherSelectionCallback that receives the position picked on a selection screen.
 */
class LauncherActivity : AppCompatActivity(), ScreenResponseCallBack, LauncherSelectionCallback {

    /**
     * Indexed by the position given to onMerchantSelected; it is filled only when a selection
     * screen opens, so merchant positions refer to the list the merchant screen was built from.
     */
    private var listMerchantImpl: List<MerchantImpl> = mutableListOf()

    /**
     * Merchant values mapped from listMerchantImpl in the same order, sent to the merchant screen
     * so positions line up with listMerchantImpl.
     */
    private var listMerchant: List<Merchant> = mutableListOf()

    /**
     * Indexed by onTransactionSelected; reloaded in onCreate and whenever the merchant or service
     * changes.
     */
    private var listTransactionImpl: List<TransactionImpl> = mutableListOf()

    private var currentCurrency: CurrencyImpl? = null

    /**
     * Indexed by onServiceSelected; the service screen is built from this list in the same order.
     */
    private var listServiceImpl: List<ServiceImpl> = mutableListOf()

    private var listServices: List<Service> = mutableListOf()

    /**
     * Applications of the current merchant; indexed by onApplicationSelected, and its size sets
     * isMultiApp.
     */
    private var listSelectAppImpl: List<ApplicationImpl> = mutableListOf()

    private var listApplications: List<Application> = mutableListOf()

    private var currentApplicationImpl: ApplicationImpl? = null

    /**
     * Backing data for serviceTypeAdapter, which is constructed with this list;
     * prepareServiceTypeData refills it in place and then notifies the adapter, so the property is
     * never reassigned.
     */
    private var listServiceType = ArrayList<PopUpItem>()

    /**
     * Currencies for the current merchant, service and transaction; indexed by onCurrencySelected
     * and kept in the companion across instances.
     */
    private var currencyList: List<CurrencyImpl> = mutableListOf()

    /**
     * Compared in onNewIntent to decide whether the whole UI must be rebuilt for a new theme.
     */
    private var currentDisplayMode: DisplayMode = DisplayMode.STANDARD

    /**
     * Sets closeScreenIntentionally before finish so that onDestroy clears the saved selection
     * instead of keeping it for the next instance.
     */
    private val broadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            closeScreenIntentionally = true
            finish()
        }
    }

    private var currentTransaction : TransactionImpl? = null

    private var popupMenu: PopupMenu? = null

    private var listPopupWindow: ListPopupWindow? = null

    private var currentPopUpSelectOption: PopUpSelectOption? = null

    private var imgSubIconLeft: ImageView? = null

    /**
     * True when the current merchant has more than one application; given to the drawer fragment
     * and to the merchant retriever.
     */
    private var isMultiApp: Boolean = true

    /**
     * Resources localized to the UiKitConfig language; popup item titles are read from it, and
     * while it is null those titles are null.
     */
    private var stringResources: Resources? = null

    private var imgSubIconRight: RoundedIcon? = null
    private var titleHeaderBar: TextView? = null
    private var headerBarView: HeaderCustomView? = null
    private var merchantDrawer: DrawerLayout? = null
    private var paymentLauncherService: IPaymentLauncher? = null
    private var serviceImageView: ImageView? = null
    private var launcherFragment: Fragment? = null
    private var drawerContainerLayout: View? = null
    private var mainLauncherLayout: View? = null
    /**
     * Copied before every send so extra keys added for one screen do not leak into the next;
     * selection screens and drawer actions do nothing while it is null.
     */
    private var receivedData: HashMap<String, Any?>? = null
    private var currentMerchantImpl: MerchantImpl? = null
    private var currentServiceImpl: ServiceImpl? = null
    private var drawerMenuFragment: Fragment? = null
    private var mainLauncherFrame: View? = null

    /**
     * Read in onDestroy: true clears the companion saved state, false stores the current selection
     * there.
     */
    internal var closeScreenIntentionally: Boolean = false

    /**
     * Accessed without a check in the selection callbacks, so reading it before
     * passPaymentLauncherRetriever has run throws UninitializedPropertyAccessException.
     */
    private lateinit var paymentLauncherRetriever: IPaymentLauncherRetriever

    /**
     * Like paymentLauncherRetriever, it must be set through passMerchantRetriever before
     * onMerchantSelected or onApplicationSelected is called.
     */
    private lateinit var merchantLauncherRetriever: IMerchantLauncherRetriever

    /**
     * Header and acquirer clicks only close the drawer; item clicks are routed by position, 0 for
     * payment settings, 1 for parameter download and 2 for application selection, with other
     * positions ignored.
     */
    private val onItemDrawerClickListener =
        object : OnDrawItemClickListener {
            override fun onDrawerHeaderClick() {
                merchantDrawer?.closeDrawer(GravityCompat.START)
            }

            override fun onSelectAcquirer() {
                merchantDrawer?.closeDrawer(GravityCompat.START)
            }

            override fun onItemClick(position: Int) {
                receivedData?.let {
                    // A copy, so the handlers below can add keys without changing receivedData.
                    val sendData = HashMap(it)
                    when (position) {
                        0 -> handlePaymentSettingMenuItemClicked(sendData)
                        1 -> handleDownloadParamMenuItemClicked(sendData)
                        2 -> handleSelectAppItemClicked()
                        else -> {
                            // Do Nothing
                        }
                    }
                }
            }
        }

    /**
     * Every selection callback first undoes what opening a selection screen did (locked drawer,
     * hidden header, launcher layout gone) and then acts only when a real position was given.
     */
    override fun onApplicationSelected(position: Int) {
        unBlockDrawer()
        showLauncherHeader()
        mainLauncherLayout?.visibility = View.VISIBLE
        mainLauncherFrame?.visibility = View.GONE

        if (position != INVALID_INDEX) {
            // Picking the application that is already current skips the acquirer reload;
            // ApplicationImpl equality decides what counts as the same.
            if (currentApplicationImpl != listSelectAppImpl[position]) {
                currentApplicationImpl = listSelectAppImpl[position]
                // Fetch new acquirer list
                paymentLauncherService?.getAcquirers(currentApplicationImpl, currentMerchantImpl)?.let {
                    merchantLauncherRetriever.onApplicationSelected(currentApplicationImpl, it)
                }
            }
        }
    }

    /**
     * A new transaction changes only the currency list; merchant, service and application stay as
     * they are.
     */
    override fun onTransactionSelected(position: Int) {
        unBlockDrawer()
        showLauncherHeader()
        mainLauncherLayout?.visibility = View.VISIBLE
        mainLauncherFrame?.visibility = View.GONE

        if (position != INVALID_INDEX) {
            if (currentTransaction != listTransactionImpl[position]) {
                currentTransaction = listTransactionImpl[position]
                currencyList = paymentLauncherService?.getCurrencies(
                    currentMerchantImpl,
                    currentServiceImpl,
                    currentTransaction
                ) as List<CurrencyImpl>
                // The first currency flagged isDefault becomes current; if none is flagged,
                // currentCurrency becomes null.
                currentCurrency = currencyList.find { currency ->
                        currency.isDefault
                    }

                paymentLauncherRetriever.onTransactionSelected(currentTransaction)
            }
        }
    }

    /**
     * The heaviest cascade: every dependent list is reloaded in dependency order, since each fetch
     * takes the default chosen by the step before it.
     */
    override fun onMerchantSelected(position: Int) {
        unBlockDrawer()
        showLauncherHeader()
        mainLauncherLayout?.visibility = View.VISIBLE
        mainLauncherFrame?.visibility = View.GONE

        if (position != INVALID_INDEX) {
            if (currentMerchantImpl != listMerchantImpl[position]) {
                currentMerchantImpl = listMerchantImpl[position]
                // These casts to a non-null List need a bound service; with paymentLauncherService
                // null they throw rather than yield an empty list.
                listServiceImpl =
                    paymentLauncherService?.getServices(currentMerchantImpl) as List<ServiceImpl>

                // Fetch applications list of the merchant
                listSelectAppImpl =
                    paymentLauncherService?.getApplications(currentMerchantImpl) as List<ApplicationImpl>

                currentServiceImpl = listServiceImpl.find { it.isDefault }

                // Example: merchant M with default service S loads transactions for (M, S), then
                // the default transaction T is used to load currencies for (M, S, T).
                listTransactionImpl = paymentLauncherService?.getTransactions(
                    currentMerchantImpl,
                    currentServiceImpl
                ) as List<TransactionImpl>
                currentTransaction = listTransactionImpl.find { it.isDefault }
                currencyList = paymentLauncherService?.getCurrencies(
                    currentMerchantImpl,
                    currentServiceImpl,
                    currentTransaction
                ) as List<CurrencyImpl>
                currentApplicationImpl = listSelectAppImpl.find { it.isDefault }
                currentCurrency = currencyList.find { it.isDefault }

                // Refreshes only the header; unlike updateSelectedServiceData it does not notify
                // the payment retriever about the service, which is told about the merchant below.
                resetTitleSelectedService()

                merchantLauncherRetriever.onMerchantSelected(currentMerchantImpl, listSelectAppImpl)
                paymentLauncherRetriever.onMerchantSelected(currentMerchantImpl)

                // Recomputed before the acquirer fetch so the merchant retriever receives the
                // value for the new merchant's application list, e.g. two applications give true.
                isMultiApp = listSelectAppImpl.size > 1

                paymentLauncherService?.getAcquirers(currentApplicationImpl, currentMerchantImpl)?.let {
                    merchantLauncherRetriever.onApplicationSelected(
                        selectAppImpl = currentApplicationImpl,
                        acquirerImplList = it,
                        isMultiApp = isMultiApp
                    )
                }
            }
        }
    }

    /**
     * A new service reloads transactions and currencies and takes their defaults; the merchant and
     * application are kept.
     */
    override fun onServiceSelected(position: Int) {
        unBlockDrawer()
        showLauncherHeader()
        mainLauncherLayout?.visibility = View.VISIBLE
        mainLauncherFrame?.visibility = View.GONE

        if (position != INVALID_INDEX) {
            if (currentServiceImpl != listServiceImpl[position]) {
                currentServiceImpl = listServiceImpl[position]
                listTransactionImpl = paymentLauncherService?.getTransactions(
                    currentMerchantImpl,
                    currentServiceImpl
                ) as List<TransactionImpl>
                currentTransaction = listTransactionImpl.find { it.isDefault }

                currencyList = paymentLauncherService?.getCurrencies(
                    currentMerchantImpl,
                    currentServiceImpl,
                    currentTransaction
                ) as List<CurrencyImpl>
                currentCurrency = currencyList.find { it.isDefault }
                // Updates the header and passes the new service to the payment retriever, which in
                // turn may refresh what the amount screen shows.
                updateSelectedServiceData()
            }
        }
    }

    /**
     * Currencies are a leaf of the cascade, so choosing one triggers no reload and only informs
     * the payment retriever.
     */
    override fun onCurrencySelected(position: Int) {
        unBlockDrawer()
        showLauncherHeader()
        mainLauncherLayout?.visibility = View.VISIBLE
        mainLauncherFrame?.visibility = View.GONE

        if (position != INVALID_INDEX) {
            if (currentCurrency != currencyList[position]) {
                currentCurrency = currencyList[position]
                paymentLauncherRetriever.onCurrencySelected(currentCurrency)
            }
        }
    }

    /**
     * Tags the copied map with the item action and the payment settings option and broadcasts it
     * locally under the launcher screen action; no reply is awaited here.
     */
    private fun handlePaymentSettingMenuItemClicked(data: HashMap<String, Any?>) {
        data[LauncherScreen.selectedUiAction.value] = UiAction.SELECT_ITEM
        data[LauncherScreen.selectedLauncherOption.value] = SelectLauncherOption.PAYMENT_SETTINGS
        onScreenRespond(data, "com.alnolix.seaf.uikit.view.ACTION_LAUNCHER_SCREEN_ACTION")
    }

    /**
     * Same broadcast as the payment settings item, but carrying the parameter download option.
     */
    private fun handleDownloadParamMenuItemClicked(data: HashMap<String, Any?>) {
        data[LauncherScreen.selectedUiAction.value] = UiAction.SELECT_ITEM
        data[LauncherScreen.selectedLauncherOption.value] = SelectLauncherOption.DOWNLOAD_PARAM
        onScreenRespond(data, "com.alnolix.seaf.uikit.view.ACTION_LAUNCHER_SCREEN_ACTION")
    }

    /**
     * Locks the drawer closed and hides the header before swapping in the application picker;
     * onApplicationSelected or onCancel restores them.
     */
    private fun handleSelectAppItemClicked() {
        merchantDrawer?.closeDrawer(GravityCompat.START)
        blockSwipeDrawer()
        hideLauncherHeader()
        ifNotNull(receivedData, paymentLauncherService) { data, _ ->
            listApplications = listSelectAppImpl.map { Application(it.id, it.name, it.isDefault) }
            val sendData = HashMap<String, Any?>(data)
            sendData.putData(SelectApplicationScreen.selectAppList, listApplications)
            sendData.putData(SelectApplicationScreen.selectedApp, currentApplicationImpl?.convertToOriginal())

            mainLauncherLayout?.visibility = View.GONE
            mainLauncherFrame?.visibility = View.VISIBLE
            // Uses commit, which runs asynchronously, whereas the popup selection screens below
            // use commitNow.
            supportFragmentManager
                .beginTransaction()
                .replace(R.id.mainLauncherFrame, SelectApplicationFragment.newInstance(sendData))
                .commit()
        }
    }

    /**
     * Must be called before any selection callback reaches the payment retriever, since the field
     * is lateinit.
     */
    fun passPaymentLauncherRetriever(iPaymentLauncherRetriever: IPaymentLauncherRetriever) {
        paymentLauncherRetriever = iPaymentLauncherRetriever
    }

    /**
     * Must be called before merchant or application selections arrive, since the field is
     * lateinit.
     */
    fun passMerchantRetriever(iMerchantLauncherRetriever: IMerchantLauncherRetriever) {
        merchantLauncherRetriever = iMerchantLauncherRetriever
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The display mode is applied before setContentView because setTheme has to run before
        // views are inflated to take effect.
        setDisplayMode(intent)
        applyUiKitConfig(this)
        setContentView(R.layout.seaf_select_launcher)
        registerBroadcastReceiver()

        // The service arrives as an IBinder inside a nested bundle and is wrapped with the AIDL
        // Stub; without it paymentLauncherService stays null.
        val paymentLauncherServiceBinder =
            intent.getBundleExtra("bundle_extra_key")?.getBinder("binder_key")
        paymentLauncherServiceBinder?.let {
            paymentLauncherService = IPaymentLauncher.Stub.asInterface(it)
        }
        receivedData = intent.extras?.getSerializable("data_key")?.convertToHashMap()
        // Saved values from an earlier instance win over the binder's defaults, and each later
        // default is computed from the values picked just above, e.g. a saved merchant drives
        // which default service is chosen.
        currentMerchantImpl = currentMerchantSavedState ?: paymentLauncherService?.merchants?.find { it.isDefault }
        currentServiceImpl = currentServiceSavedState ?: paymentLauncherService?.getServices(currentMerchantImpl)?.find { it.isDefault }
        currentTransaction = currentTransactionSavedState ?: paymentLauncherService?.getTransactions(
            currentMerchantImpl,
            currentServiceImpl
        )?.find { it.isDefault }
        currentCurrency = currentCurrencySavedState ?: paymentLauncherService?.getCurrencies(
            currentMerchantImpl,
            currentServiceImpl,
            currentTransaction
        )?.find { it.isDefault }

        // Unlike the safe-call chains above, these casts to a non-null List throw when
        // paymentLauncherService is null, so the activity expects the binder extra to be present.
        listServiceImpl = paymentLauncherService?.getServices(currentMerchantImpl) as List<ServiceImpl>
        listSelectAppImpl = paymentLauncherService?.getApplications(currentMerchantImpl) as List<ApplicationImpl>
        currentApplicationImpl = currentApplicationSavedState ?: listSelectAppImpl.find { it.isDefault }
        isMultiApp = listSelectAppImpl.size > 1
        // The cast binds tighter than the elvis operator, so it applies only to the fetched list
        // and a saved list is used as is.
        currencyList = currentCurrenciesSavedState ?: paymentLauncherService?.getCurrencies(
            currentMerchantImpl,
            currentServiceImpl,
            currentTransaction
        ) as List<CurrencyImpl>
        listTransactionImpl = paymentLauncherService?.getTransactions(
            currentMerchantImpl,
            currentServiceImpl
        ) as List<TransactionImpl>

        // Strings are localized again from receivedData, then views are bound before the fragments
        // that fill them are loaded; the instruction dialog is started last, on top of the
        // finished screen.
        initStringResource()
        initializeView()
        loadAmountFragment()
        loadDrawerMenuFragment()
        executeShowInstructionsProcess()
    }

    /**
     * Opens the instruction dialog only when the data asks for the visually impaired mode and sets
     * the instruction flag; a missing display mode key counts as STANDARD and returns at once.
     */
    private fun executeShowInstructionsProcess() {
        val displayMode = receivedData?.let {
            if (it.containsKey(BaseScreen.displayMode.value)) {
                it[BaseScreen.displayMode.value] as DisplayMode
            } else null
        } ?: DisplayMode.STANDARD

        if (displayMode != DisplayMode.VISUALLY_IMPAIRED) return

        // A missing flag reads as null and falls back to false, so no dialog is shown.
        val shouldShowInstructionScreen = receivedData?.getData(LauncherScreen.isShowInstructionInVisualImpairedMode) ?: false
        if (shouldShowInstructionScreen) {
            val uiKitConfig = receivedData?.let {
                if (it.containsKey(BaseScreen.uiKitConfig.value)) {
                    it[BaseScreen.uiKitConfig.value] as UiKitConfig
                } else null
            }

            // A new map is built instead of copying receivedData, so the dialog receives only the
            // timeout, the skip action, the UI config and the display mode.
            val data = HashMap<String, Any?>().apply {
                putData(
                    InstructionsScreen.timeoutMillis,
                    Long.MAX_VALUE
                )
                putData(
                    InstructionsScreen.listUiAction,
                    listOf(com.alnolix.ingp.uikit.UiAction.SKIP)
                )
                putData(
                    InstructionsScreen.uiKitConfig,
                    uiKitConfig
                )
                this[InstructionsScreen.displayMode.value] = displayMode
            }

            // FLAG_ACTIVITY_NEW_TASK lets the dialog activity start in its own task rather than
            // stacking inside this one.
            val intent = Intent(this@LauncherActivity, DialogActivity::class.java).apply {
                putExtra("object_key", InstructionsScreen)
                putExtra("data_key", data)
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }

            startActivity(intent)
        }
    }

    /**
     * Called before setContentView in onCreate and in onNewIntent, because a theme set after
     * inflation does not restyle views that already exist.
     */
    private fun setDisplayMode(intent: Intent) {
        val data = intent.extras?.getSerializable("data_key")?.convertToHashMap()
        // The display mode in the intent wins over a saved one, and with neither, STANDARD is
        // used. Modes other than the two below keep the current theme but are still recorded.
        val displayMode = data?.let {
            if (it.containsKey(BaseScreen.displayMode.value)) it[BaseScreen.displayMode.value] as DisplayMode else null
        } ?: currentDisplayModeSavedState ?: DisplayMode.STANDARD
        when (displayMode) {

            DisplayMode.VISUALLY_IMPAIRED -> {
                setTheme(R.style.VisuallyImpairedMode)
                window.statusBarColor = ContextCompat.getColor(this, R.color.visuallyImpairedPrimaryDarkColor)
            }

            DisplayMode.STANDARD -> {
                setTheme(R.style.StandardMode)
                window.statusBarColor = ContextCompat.getColor(this, R.color.standardPrimaryDarkColor)
            }
            else -> {
                // not support yet
            }

        }

        currentDisplayMode = displayMode
    }

    /**
     * Reads the UI config straight from the activity's intent because receivedData is not yet set
     * when onCreate calls this.
     */
    private fun applyUiKitConfig(context: Context) {
        val receivedData = intent.extras?.getSerializable("data_key")?.convertToHashMap()
        val uiKitConfig = receivedData?.let {
            if (it.containsKey(BaseScreen.uiKitConfig.value)) it[BaseScreen.uiKitConfig.value] as UiKitConfig else null
        }
        // Without a config, a default LanguageProvider supplies the language.
        val languageProvider = uiKitConfig?.languageProvider ?: LanguageProvider()
        stringResources = context.getStringResources(languageProvider.language)
    }

    /**
     * Same lookup as applyUiKitConfig, but driven by receivedData and resolved against
     * applicationContext.
     */
    private fun initStringResource() {
        val uiKitConfig = receivedData?.let {
            if (it.containsKey(BaseScreen.uiKitConfig.value)) it[BaseScreen.uiKitConfig.value] as UiKitConfig else null
        }
        val languageProvider = uiKitConfig?.languageProvider ?: LanguageProvider()
        stringResources = applicationContext.getStringResources(languageProvider.language)
    }

    /**
     * Sets a Locale built from the language and country codes on the configuration, creates a
     * configuration context from it and returns that context's Resources; the activity's own
     * resources are not replaced, so only lookups through stringResources are localized.
     */
    private fun Context.getStringResources(language: Language): Resources {
        val conf = resources.configuration
        val localizedContext = Locale(language.lang, language.country).let { locale ->
            conf.setLocale(locale)
            createConfigurationContext(conf)
        }
        return localizedContext.resources
    }

    /**
     * Always replaces receivedData, but rebuilds the layout, fragments and instruction dialog only
     * when the display mode differs; example: a STANDARD screen receiving an intent with no
     * display mode key resolves to STANDARD and keeps its views.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)

        intent?.let {
            this.receivedData = it.extras?.getSerializable("data_key")?.convertToHashMap()
            val newDisplayMode = receivedData?.let { data ->
                if (data.containsKey(BaseScreen.displayMode.value)) {
                    data[BaseScreen.displayMode.value] as DisplayMode
                } else null
            } ?: DisplayMode.STANDARD
            if (currentDisplayMode != newDisplayMode) {
                setDisplayMode(it)
                applyUiKitConfig(this)
                // Inflating the layout again replaces every view, so initializeView must run
                // afterwards to rebind the fields and listeners to the new views.
                setContentView(R.layout.seaf_select_launcher)
                initializeView()
                loadAmountFragment()
                loadDrawerMenuFragment()
                executeShowInstructionsProcess()
            }
        }
    }

    /**
     * Binds the view fields to the current layout and wires clicks and drawer events; it runs
     * again after onNewIntent re-inflates the layout.
     */
    private fun initializeView() {
        merchantDrawer = findViewById(R.id.drawer_layout)
        drawerContainerLayout = findViewById(R.id.containerDrawerMenu)
        mainLauncherLayout = findViewById(R.id.mainLauncherLayout)
        mainLauncherFrame = findViewById(R.id.mainLauncherFrame)

        headerBarView = findViewById(R.id.headerBarView)
        serviceImageView = headerBarView?.findViewById(R.id.imgRight)
        titleHeaderBar = headerBarView?.findViewById(R.id.tvTitleLeft)
        imgSubIconLeft = headerBarView?.findViewById(R.id.imgSubLeft)
        imgSubIconRight = headerBarView?.findViewById(R.id.imgSubRight)

        headerBarView?.apply {
            imgLeft?.visibility = View.VISIBLE
            imgLeft?.setImageResource(R.drawable.default_ic_menu)
            imgRight?.visibility = View.VISIBLE
            imgRight?.setImageResource(R.drawable.ic_more_vert_white)
            imgLeft?.setOnClickListener(viewOnClickListener)
            imgRight?.setOnClickListener(viewOnClickListener)
        }

        // The header's right icon anchors the list popup of selection options.
        serviceImageView?.let { setupSelectOptionUiAction(it) }

        titleHeaderBar?.text = currentServiceImpl?.name
        imgSubIconLeft?.visibility = View.GONE
        imgSubIconRight?.visibility = View.VISIBLE
        // The merchant name is shown on the rounded icon only when a merchant and its name are
        // present.
        currentMerchantImpl?.name?.let { imgSubIconRight?.setDisplayText(it) }
        imgSubIconRight?.setRandomTextColor()

        // disableHomeKey runs while the drawer is open and enableHomeKey once it closes.
        merchantDrawer?.addDrawerListener(object : DrawerLayout.DrawerListener {
            override fun onDrawerSlide(drawerView: View, slideOffset: Float) {
                // Nothing
            }

            override fun onDrawerOpened(drawerView: View) {
                disableHomeKey(this@LauncherActivity)
            }

            override fun onDrawerClosed(drawerView: View) {
                enableHomeKey(this@LauncherActivity)
            }

            override fun onDrawerStateChanged(newState: Int) {
                // Nothing
            }
        })

        (mainLauncherFrame as? PaymentLauncherMainFrame)?.setViewChangeState(object : IViewChangeState {
            override fun onVisible() {
                // Showing the frame does not call enableHomeKey while the drawer is open, so the
                // drawer's own disable stays in place.
                if (merchantDrawer?.isDrawerOpen(GravityCompat.START) != true) {
                    enableHomeKey(this@LauncherActivity)
                }
            }

            override fun onGone() {
                // When the process check reports the app as sent to background, hiding the frame
                // leaves the home key state alone.
                if (!isApplicationSentToBackground()) {
                    disableHomeKey(this@LauncherActivity)
                }
            }
        })
    }

    /**
     * Returns to the launcher view without changing any selection.
     */
    override fun onCancel() {
        unBlockDrawer()
        showLauncherHeader()
        mainLauncherLayout?.visibility = View.VISIBLE
        mainLauncherFrame?.visibility = View.GONE
    }

    /**
     * Runs code with both values smart-cast to non-null only when neither is null; the block's
     * result is discarded.
     */
    private inline fun <A, B, R> ifNotNull(a: A?, b: B?, code: (A, B) -> R) {
        if (a != null && b != null) code(a, b)
    }

    /**
     * Has no effect unless the current launcher fragment is a LauncherFragment.
     */
    fun clearAmount() {
        (launcherFragment as? LauncherFragment)?.clearInputAmount()
    }

    /**
     * The fragment receives the companion saved values rather than this instance's current fields,
     * so after a reset it starts from the service defaults.
     */
    private fun loadAmountFragment() {
        launcherFragment = LauncherFragment.newInstance(
            paymentLauncherService = paymentLauncherService,
            data = receivedData,
            currentMerchantSavedState = currentMerchantSavedState,
            currentServiceSavedState = currentServiceSavedState,
            currentApplicationSavedState = currentApplicationSavedState,
            currentTransactionSavedState = currentTransactionSavedState,
            currentCurrenciesSavedState = currentCurrenciesSavedState,
            currentCurrencySavedState = currentCurrencySavedState
        )
        mainLauncherLayout?.visibility = View.VISIBLE
        mainLauncherFrame?.visibility = View.GONE
        launcherFragment?.let {
            supportFragmentManager
                .beginTransaction()
                .replace(R.id.mainLauncherLayout, it)
                .commit()
        }
    }

    /**
     * Takes a snapshot of the current application, merchant, acquirers and mode; the drawer
     * fragment is rebuilt only when the screen is rebuilt.
     */
    private fun loadDrawerMenuFragment() {
        val currentApp = this.currentApplicationImpl
        val currentMerchant = this.currentMerchantImpl
        val acquirerList = paymentLauncherService?.getAcquirers(currentApp, currentMerchant)
        val isMultiApplication = this.isMultiApp
        val displayMode = currentDisplayMode
        drawerMenuFragment = DrawerMenuFragment.newInstance(
            merchantImpl = currentMerchant,
            applicationImpl = currentApp,
            itemList = acquirerList,
            isMultiApp = isMultiApplication,
            displayMode = displayMode,
            onItemDrawerClickListener = onItemDrawerClickListener
        )
        drawerMenuFragment?.let {
            supportFragmentManager
                .beginTransaction()
                .replace(R.id.containerDrawerMenu, it)
                .commit()
        }
    }

    /**
     * Configures a ListPopupWindow anchored to the icon, sized from a dimension resource and
     * backed by serviceTypeAdapter, then fills its items.
     */
    private fun setupSelectOptionUiAction(imgSubRight: ImageView) {
        imgSubRight.visibility = View.VISIBLE
        popupMenu = PopupMenu(this, imgSubRight)
        listPopupWindow = ListPopupWindow(this)
        listPopupWindow?.apply {
            anchorView = imgSubRight
            width = resources.getDimensionPixelSize(R.dimen.list_pop_up_width)
            setAdapter(serviceTypeAdapter)
        }
        prepareServiceTypeData()
    }

    private fun showListMenu() {
        listPopupWindow?.show()
    }

    /**
     * Refreshes the header title and merchant text without notifying any retriever.
     */
    private fun resetTitleSelectedService() {
        titleHeaderBar?.text = currentServiceImpl?.name
        currentMerchantImpl?.name?.let { imgSubIconRight?.setDisplayText(it) }
    }

    /**
     * Refreshes the header and then passes the current service to the payment retriever.
     */
    @Throws(RemoteException::class)
    private fun updateSelectedServiceData() {
        titleHeaderBar?.text = currentServiceImpl?.name
        currentMerchantImpl?.name?.let { imgSubIconRight?.setDisplayText(it) }
        paymentLauncherRetriever.onServiceSelected(serviceImpl = currentServiceImpl)
    }

    /**
     * Clearing first keeps the list at exactly four entries when initializeView runs again after a
     * new intent; the items carry ids 1 to 4 for service, currency, transaction and merchant in
     * that order.
     */
    private fun prepareServiceTypeData() {
        listServiceType.clear()
        listServiceType.add(
            PopUpItem(
                1,
                getTitleByServiceType(PopUpSelectOption.SERVICE),
                getResourceIconByServiceType(PopUpSelectOption.SERVICE),
                PopUpSelectOption.SERVICE
            )
        )
        listServiceType.add(
            PopUpItem(
                2,
                getTitleByServiceType(PopUpSelectOption.CURRENCY),
                getResourceIconByServiceType(PopUpSelectOption.CURRENCY),
                PopUpSelectOption.CURRENCY
            )
        )
        listServiceType.add(
            PopUpItem(
                3,
                getTitleByServiceType(PopUpSelectOption.TRANSACTION),
                getResourceIconByServiceType(PopUpSelectOption.TRANSACTION),
                PopUpSelectOption.TRANSACTION
            )
        )
        listServiceType.add(
            PopUpItem(
                4,
                getTitleByServiceType(PopUpSelectOption.MERCHANT),
                getResourceIconByServiceType(PopUpSelectOption.MERCHANT),
                PopUpSelectOption.MERCHANT
            )
        )
        // The adapter is notified after the in-place refill so the popup redraws with the new
        // titles.
        serviceTypeAdapter.notifyDataSetChanged()
    }

    /**
     * Also refreshes listMerchantImpl from the service as a side effect; services are sent in
     * listServiceImpl order so the returned position indexes that list.
     */
    private fun loadServiceScreen() {
        ifNotNull(receivedData, paymentLauncherService) { data, service ->
            listMerchantImpl = service.merchants
            listServices = listServiceImpl.map { Service(it.id, it.name, it.isDefault) }
            val sendData = HashMap<String, Any?>(data)
            sendData.putData(ChangeServiceScreen.selectServiceList, listServices)
            sendData.putData(ChangeServiceScreen.selectedService, currentServiceImpl?.convertToOriginal())
            mainLauncherLayout?.visibility = View.GONE
            mainLauncherFrame?.visibility = View.VISIBLE
            supportFragmentManager
                .beginTransaction()
                .replace(R.id.mainLauncherFrame, ChangeServiceFragment.newInstance(sendData))
                .commitNow()
        }
    }

    /**
     * Currencies are sent in currencyList order; the selected currency entry is added only when
     * one is current.
     */
    private fun loadCurrencyScreen() {
        ifNotNull(receivedData, paymentLauncherService) { data, service ->
            listMerchantImpl = service.merchants
            val sendData = HashMap<String, Any?>(data)
            sendData.putData(ChangeCurrencyScreen.selectCurrencyList, currencyList.map {
                Currency(it.currencyCode, it.isDefault) })
            currentCurrency?.let {
                sendData.putData(
                    ChangeCurrencyScreen.selectedCurrency,
                    Currency(it.currencyCode, it.isDefault)
                )
            }

            mainLauncherLayout?.visibility = View.GONE
            mainLauncherFrame?.visibility = View.VISIBLE
            supportFragmentManager
                .beginTransaction()
                .replace(R.id.mainLauncherFrame, ChangeCurrencyFragment.newInstance(sendData))
                .commitNow()
        }
    }

    /**
     * Runs before super.onStop: if the process check reports the app as sent to background, an
     * exit broadcast is sent locally and enableHomeKey is called, otherwise disableHomeKey is
     * called.
     */
    override fun onStop() {
        if (isApplicationSentToBackground()) {
            LocalBroadcastManager.getInstance(applicationContext).apply {
                val intent = Intent(ACTION_EXIT_APP)
                sendBroadcast(intent)
            }
            enableHomeKey(this@LauncherActivity)
        } else {
            disableHomeKey(this@LauncherActivity)
        }
        super.onStop()
    }

    // True when a visible or cached process of this package is running
    private fun isApplicationSentToBackground(): Boolean {
        // Returns true if any running process with importance exactly VISIBLE or CACHED lists this
        // package; a process at FOREGROUND importance matches neither, so a foreground app gives
        // false, and a null process list also gives false.
        val am = this.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        return am.runningAppProcesses?.find {
            mutableListOf(
                ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE,
                ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED
            ).contains(it.importance) && it.pkgList.contains(packageName)
        } != null
    }

    /**
     * Sends the current service and merchant objects unconverted together with the transaction
     * type, and hands the service binder to the fragment as well.
     */
    private fun loadTransactionScreen() {
        ifNotNull(receivedData, paymentLauncherService) { data, service ->
            listMerchantImpl = service.merchants
            val sendData = HashMap<String, Any?>(data)
            sendData.putData(
                ChangeTransactionScreen.selectedService,
                currentServiceImpl
            )
            sendData.putData(
                ChangeTransactionScreen.selectedMerchant,
                currentMerchantImpl
            )
            sendData.putData(
                ChangeTransactionScreen.transactionType,
                currentTransaction?.transactionType
            )
            mainLauncherLayout?.visibility = View.GONE
            mainLauncherFrame?.visibility = View.VISIBLE
            supportFragmentManager
                .beginTransaction()
                .replace(
                    R.id.mainLauncherFrame, ChangeTransactionFragment.newInstance(
                        paymentLauncherService = paymentLauncherService,
                        data = sendData
                    )
                )
                .commitNow()
        }
    }

    /**
     * The merchant list is reloaded right before being mapped, so the positions shown match the
     * listMerchantImpl that onMerchantSelected indexes.
     */
    private fun loadMerchantScreen() {
        ifNotNull(receivedData, paymentLauncherService) { data, service ->
            listMerchantImpl = service.merchants
            listMerchant =
                listMerchantImpl.map { Merchant(it.id, it.name,it.isDefault) }
            val sendData = HashMap<String, Any?>(data)
            sendData.putData(ChangeMerchantScreen.selectMerchantList, listMerchant)
            sendData.putData(
                ChangeMerchantScreen.selectedMerchant,
                currentMerchantImpl
            )
            mainLauncherLayout?.visibility = View.GONE
            mainLauncherFrame?.visibility = View.VISIBLE
            supportFragmentManager
                .beginTransaction()
                .replace(R.id.mainLauncherFrame, SelectMerchantFragment.newInstance(sendData))
                .commitNow()
        }
    }

    /**
     * The left header icon toggles the drawer; the right one opens the option popup when both the
     * header icon and serviceImageView are bound.
     */
    private val viewOnClickListener = View.OnClickListener { view ->
        when (view.id) {
            R.id.imgLeft -> {
                if (merchantDrawer?.isDrawerOpen(GravityCompat.START) == true) {
                    merchantDrawer?.closeDrawer(GravityCompat.START)
                } else {
                    merchantDrawer?.openDrawer(GravityCompat.START)
                }
            }
            R.id.imgRight -> {
                if (headerBarView?.imgRight != null) {
                    serviceImageView?.let {
                        showListMenu()
                    }
                }
            }
        }
    }

    /**
     * Maps each popup option to its drawable; null or unknown options give 0.
     */
    private fun getResourceIconByServiceType(popUpSelectOption: PopUpSelectOption?): Int {
        return when (popUpSelectOption) {
            PopUpSelectOption.SERVICE -> {
                R.drawable.ic_service
            }
            PopUpSelectOption.CURRENCY -> {
                R.drawable.ic_currency
            }
            PopUpSelectOption.TRANSACTION -> {
                R.drawable.ic_transaction
            }
            PopUpSelectOption.MERCHANT -> {
                R.drawable.ic_beneficiary
            }
            else -> {
                0
            }
        }
    }

    /**
     * Returns null when stringResources is not set and an empty string for null or unknown
     * options.
     */
    private fun getTitleByServiceType(popUpSelectOption: PopUpSelectOption?): String? {
        val resource = stringResources
        return when (popUpSelectOption) {
            PopUpSelectOption.SERVICE -> resource?.getString(R.string.select_service_title_screen)
            PopUpSelectOption.CURRENCY -> resource?.getString(R.string.currency_selection_header_text)
            PopUpSelectOption.TRANSACTION -> resource?.getString(R.string.transaction_type_selection_header)
            PopUpSelectOption.MERCHANT -> resource?.getString(R.string.select_merchant_header_text)
            else -> ""
        }
    }

    /**
     * INVISIBLE keeps the header's space in the layout, so content below it does not move while a
     * selection screen is open.
     */
    private fun hideLauncherHeader() {
        headerBarView?.visibility = View.INVISIBLE
    }

    private fun showLauncherHeader() {
        headerBarView?.visibility = View.VISIBLE
    }

    /**
     * LOCK_MODE_LOCKED_CLOSED stops the user from opening the drawer by gesture while a selection
     * screen is shown.
     */
    private fun blockSwipeDrawer() {
        merchantDrawer?.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
    }

    private fun unBlockDrawer() {
        merchantDrawer?.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED)
    }

    /**
     * Dismisses the popup, locks the drawer and hides the header before loading the chosen screen;
     * the selection callbacks and onCancel reverse these steps.
     */
    private val onServiceTypeSelectedListener = object : OnPopupTypeSelectedListener {
        override fun onItemSelected(popUpItem: PopUpItem) {
            listPopupWindow?.dismiss()
            blockSwipeDrawer()
            hideLauncherHeader()
            currentPopUpSelectOption = popUpItem.popUpSelectOption
            when (popUpItem.popUpSelectOption) {
                PopUpSelectOption.SERVICE -> {
                    loadServiceScreen()
                }
                PopUpSelectOption.CURRENCY -> {
                    loadCurrencyScreen()
                }
                PopUpSelectOption.TRANSACTION -> {
                    loadTransactionScreen()
                }
                PopUpSelectOption.MERCHANT -> {
                    loadMerchantScreen()
                }
                else -> {
                    // Do nothing here
                }
            }
        }
    }

    /**
     * Declared after listServiceType and onServiceTypeSelectedListener because property
     * initializers run in declaration order; placed above them, it would receive null.
     */
    private val serviceTypeAdapter = PopupDownListAdapter(listServiceType, onServiceTypeSelectedListener)

    /**
     * Calls enableHomeKey unless the drawer is open, matching the drawer listener's rule.
     */
    override fun onStart() {
        if (merchantDrawer?.isDrawerOpen(GravityCompat.START) != true) {
            enableHomeKey(this@LauncherActivity)
        }
        super.onStart()
    }

    /**
     * The saved state is settled before the receiver is unregistered; enableHomeKey is called
     * whatever the outcome.
     */
    override fun onDestroy() {
        if (closeScreenIntentionally) {
            resetConfigState()
        } else {
            keepConfigState()
        }
        unRegisterBroadcastReceiver()
        enableHomeKey(this@LauncherActivity)
        super.onDestroy()
    }

    /**
     * Copies the current selection and mode into the companion statics, which outlive this
     * instance in the process, so the next onCreate resumes where this one stopped.
     */
    private fun keepConfigState() {
        currentMerchantSavedState = currentMerchantImpl
        currentServiceSavedState = currentServiceImpl
        currentApplicationSavedState = currentApplicationImpl
        currentTransactionSavedState = currentTransaction
        currentCurrenciesSavedState = currencyList
        currentCurrencySavedState = currentCurrency
        currentDisplayModeSavedState = currentDisplayMode

        Logger.d("""
            keepConfigState:
            currentMerchantSavedState = $currentMerchantSavedState
            currentServiceSavedState = $currentServiceSavedState
            currentApplicationSavedState = $currentApplicationSavedState
            currentTransactionSavedState = $currentTransactionSavedState
            currentCurrenciesSavedState = $currentCurrenciesSavedState
            currentCurrencySavedState = $currentCurrencySavedState
            currentDisplayModeSavedState = $currentDisplayModeSavedState
        """.trimIndent())
    }

    /**
     * Clears every saved value so the next instance starts from the service defaults and the
     * intent's display mode.
     */
    private fun resetConfigState() {
        Logger.d("resetConfigState")
        currentMerchantSavedState = null
        currentServiceSavedState = null
        currentApplicationSavedState = null
        currentTransactionSavedState = null
        currentCurrenciesSavedState = null
        currentCurrencySavedState = null
        currentDisplayModeSavedState = null
    }

    /**
     * Wraps the map in an intent under the given action and sends it through
     * LocalBroadcastManager, so only receivers in this process get it.
     */
    override fun onScreenRespond(data: HashMap<String, Any?>, action: String) {
        Intent(action).apply {
            this.putExtra("data_key", data)
            LocalBroadcastManager.getInstance(baseContext).sendBroadcast(this)
        }
    }

    /**
     * Listens only for the finish action, and only for local broadcasts.
     */
    private fun registerBroadcastReceiver() {
        val intentFilter = IntentFilter()
        intentFilter.addAction("com.alnolix.seaf.uikit.view.ACTION_FINISH_UI_VIEW")
        LocalBroadcastManager.getInstance(this).registerReceiver(broadcastReceiver, intentFilter)
    }

    private fun unRegisterBroadcastReceiver() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver)
    }

    /**
     * The empty override stops the default back handling from finishing the activity.
     */
    override fun onBackPressed() {
        // Nothing
    }

    /**
     * These statics are shared by all instances in the process and carry the selection from one
     * instance to the next.
     */
    companion object {

        private var currentMerchantSavedState: MerchantImpl? = null
        private var currentServiceSavedState: ServiceImpl? = null
        private var currentApplicationSavedState: ApplicationImpl? = null
        private var currentTransactionSavedState: TransactionImpl? = null
        private var currentCurrenciesSavedState: List<CurrencyImpl>? = null
        private var currentCurrencySavedState: CurrencyImpl? = null
        private var currentDisplayModeSavedState: DisplayMode? = null

        /**
         * A position of -1 means a selection screen returned without a choice.
         */
        private const val INVALID_INDEX = -1
        /**
         * Sent locally from onStop when the process check reports the app as sent to background.
         */
        private const val ACTION_EXIT_APP = "com.alnolix.ingp.ui.view.EXIT_APP"
    }
}
