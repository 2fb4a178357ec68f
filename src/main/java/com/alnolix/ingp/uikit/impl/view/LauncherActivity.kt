/*
 * Runs a payment launcher screen built from two inputs in the start intent: an IPaymentLauncher
 * taken from a binder, and a serialized data map. From the service's isDefault flags it works out
 * the current merchant, service, transaction, currency and application, then shows a launcher
 * fragment and a drawer menu fragment. A header popup opens full-screen selection fragments in
 * mainLauncherFrame, and their answers come back through the LauncherSelectionCallback methods,
 * which restore the launcher, recompute the dependent values and notify the retriever callbacks.
 * The merchant decides the services and applications, the merchant and service decide the
 * transactions, and all three decide the currencies, so a change higher up resets every value
 * below it.
 */
package com.alnolix.ingp.uikit.impl.view

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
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
import com.alnolix.ingp.uikit.LanguageProvider
import com.alnolix.ingp.uikit.Merchant
import com.alnolix.ingp.uikit.R
import com.alnolix.ingp.uikit.SelectLauncherOption
import com.alnolix.ingp.uikit.Service
import com.alnolix.ingp.uikit.UiAction
import com.alnolix.ingp.uikit.UiKitConfig
import com.alnolix.ingp.uikit.impl.IPaymentLauncher
import com.alnolix.ingp.uikit.impl.type.ApplicationImpl
import com.alnolix.ingp.uikit.impl.type.BaseScreen
import com.alnolix.ingp.uikit.impl.type.ChangeCurrencyScreen
import com.alnolix.ingp.uikit.impl.type.ChangeServiceScreen
import com.alnolix.ingp.uikit.impl.type.ChangeTransactionScreen
import com.alnolix.ingp.uikit.impl.type.CurrencyImpl
import com.alnolix.ingp.uikit.impl.type.InstructionsScreen
import com.alnolix.ingp.uikit.impl.type.LauncherScreen
import com.alnolix.ingp.uikit.impl.type.MerchantImpl
import com.alnolix.ingp.uikit.impl.type.MerchantScreen
import com.alnolix.ingp.uikit.impl.type.PopUpSelectOption
import com.alnolix.ingp.uikit.impl.type.SelectApplicationScreen
import com.alnolix.ingp.uikit.impl.type.ServiceImpl
import com.alnolix.ingp.uikit.impl.type.TransactionImpl
import com.alnolix.ingp.uikit.impl.type.convertToHashMap
import com.alnolix.ingp.uikit.impl.type.convertToOriginal
import com.alnolix.ingp.uikit.impl.type.getData
import com.alnolix.ingp.uikit.impl.type.putData
import com.alnolix.ingp.uikit.impl.view.adapter.PopupDownListAdapter
import com.alnolix.ingp.uikit.impl.view.callback.IMerchantLauncherRetriever
import com.alnolix.ingp.uikit.impl.view.callback.IPaymentLauncherRetriever
import com.alnolix.ingp.uikit.impl.view.callback.LauncherSelectionCallback
import com.alnolix.ingp.uikit.impl.view.callback.OnDrawItemClickListener
import com.alnolix.ingp.uikit.impl.view.callback.ScreenResponseCallBack
import com.alnolix.ingp.uikit.impl.view.custom.HeaderCustomView
import com.alnolix.ingp.uikit.impl.view.custom.RoundedIcon
import com.alnolix.ingp.uikit.impl.view.fragment.paymentlauncher.ChangeCurrencyFragment
import com.alnolix.ingp.uikit.impl.view.fragment.paymentlauncher.ChangeServiceFragment
import com.alnolix.ingp.uikit.impl.view.fragment.paymentlauncher.ChangeTransactionFragment
import com.alnolix.ingp.uikit.impl.view.fragment.paymentlauncher.DrawerMenuFragment
import com.alnolix.ingp.uikit.impl.view.fragment.paymentlauncher.LauncherFragment
import com.alnolix.ingp.uikit.impl.view.fragment.paymentlauncher.SelectApplicationFragment
import com.alnolix.ingp.uikit.impl.view.fragment.paymentlauncher.SelectMerchantFragment
import com.alnolix.ingp.uikit.impl.view.locale.StringProvider
import com.alnolix.ingp.uikit.impl.view.models.OnPopupTypeSelectedListener
import com.alnolix.ingp.uikit.impl.view.models.PopUpItem

/**
 * This is entry point for select launcher view.
 *
 */
internal class LauncherActivity : AppCompatActivity(), ScreenResponseCallBack,
		LauncherSelectionCallback {
	/**
	 * Acts only on the finish action and then finishes this activity; any other action, or a null
	 * intent, falls through to Unit. It is registered in onCreate and unregistered in onDestroy.
	 */
	private val broadcastReceiver: BroadcastReceiver = object : BroadcastReceiver() {
		override fun onReceive(context: Context?, intent: Intent?) =
			when (intent?.action) {
				"com.alnolix.ingp.ui.view.ACTION_FINISH_UI_VIEW" -> this@LauncherActivity.finish()
				else -> Unit
			}
	}

	/**
	 * Stays null when the start intent has no binder under bundle_extra_key/binder_key. Every list
	 * then stays empty, each current value stays null, and the load*Screen methods do nothing
	 * because ifNotNull needs this to be non-null.
	 */
	private var paymentLauncherService: IPaymentLauncher? = null
	/**
	 * Parsed from the "data_key" serializable extra. Each screen load and drawer action works on a
	 * HashMap copy of it, so keys added for one screen never leak into this base map. onNewIntent
	 * replaces it, possibly with null.
	 */
	private var receivedData: HashMap<String, Any?>? = null
	/**
	 * Must be set through passPaymentLauncherRetriever before any service, transaction, currency
	 * or merchant selection arrives. Reading an unset lateinit property throws
	 * UninitializedPropertyAccessException.
	 */
	private lateinit var paymentLauncherRetriever: IPaymentLauncherRetriever
	/**
	 * Set through passMerchantRetriever; merchant and application selections read it, so it must
	 * be set before those callbacks run.
	 */
	private lateinit var merchantLauncherRetriever: IMerchantLauncherRetriever
	private var launcherFragment: Fragment? = null
	/**
	 * This drawer is locked closed while a selection screen covers the launcher, and unlocked
	 * again by onCancel or a selection callback.
	 */
	private var merchantDrawer: DrawerLayout? = null
	private var drawerContainerLayout: View? = null
	/**
	 * Hosts the launcher fragment. The code switches it together with mainLauncherFrame, which
	 * hosts the selection screens: one is set VISIBLE and the other GONE.
	 */
	private var mainLauncherLayout: View? = null
	private var mainLauncherFrame: View? = null
	private var headerBarView: HeaderCustomView? = null
	private var titleHeaderBar: TextView? = null
	private var imgSubIconLeft: ImageView? = null
	private var imgSubIconRight: RoundedIcon? = null
	private var serviceImageView: ImageView? = null
	private var drawerMenuFragment: Fragment? = null
	private var currentMerchantImpl: MerchantImpl? = null
	/**
	 * Refilled from service.merchants each time a selection screen loads. This keeps
	 * onMerchantSelected indexing into the same list the merchant screen was built from.
	 */
	private var listMerchantImpl = listOf<MerchantImpl>()
	private var listMerchant = listOf<Merchant>()
	private var currentTransaction: TransactionImpl? = null
	private var listTransactionImpl = listOf<TransactionImpl>()
	private var currentServiceImpl: ServiceImpl? = null
	private var listServiceImpl = listOf<ServiceImpl>()
	private var listServices = listOf<Service>()
	private var currentCurrency: CurrencyImpl? = null
	private var listSelectAppImpl = listOf<ApplicationImpl>()
	private var listApplications = listOf<Application>()
	private var currentApplicationImpl: ApplicationImpl? = null
	private var popupMenu: PopupMenu? = null
	private var listPopupWindow: ListPopupWindow? = null
	private var currentPopUpSelectOption: PopUpSelectOption? = null
	/**
	 * Declared val and only refilled in place, never reassigned, because serviceTypeAdapter was
	 * built with this list at field initialisation.
	 */
	private val listServiceType = ArrayList<PopUpItem>()
	private var currencyList = listOf<CurrencyImpl>()
	private var stringProvider: StringProvider? = null
	/**
	 * Written only by setDisplayMode. onNewIntent compares the incoming mode against it to decide
	 * whether the whole UI must be rebuilt.
	 */
	private var currentDisplayMode: DisplayMode = DisplayMode.STANDARD
	/**
	 * Defaults to true until onCreate derives it from the application list of the current
	 * merchant.
	 */
	private var isMultiApp = true

	private val onItemDrawerClickListener = object : OnDrawItemClickListener {
		override fun onDrawerHeaderClick() {
			merchantDrawer?.closeDrawer(GravityCompat.START)
		}

		override fun onSelectAcquirer() {
			merchantDrawer?.closeDrawer(GravityCompat.START)
		}

		// Both handled indexes act on a copy of receivedData. When receivedData is null, or for
		// any other position, the click does nothing.
		override fun onItemClick(position: Int) {
			receivedData?.let { baseData ->
				val data = HashMap<String, Any?>(baseData)
				when (position) {
					DrawerMenuFragment.PAYMENT_SETTINGS_INDEX -> handlePaymentSettingMenuItemClicked(data)
					DrawerMenuFragment.SELECT_APP_INDEX -> handleSelectAppItemClicked()
					else -> Unit
				}
			}
		}
	}

	/**
	 * imgLeft toggles the drawer on the START edge. imgRight opens the popup list only when the
	 * header's imgRight and serviceImageView both exist.
	 */
	private val viewOnClickListener = object : View.OnClickListener {
		override fun onClick(view: View) {
			when (view.id) {
				R.id.imgLeft -> {
					merchantDrawer?.apply {
						if (isDrawerOpen(GravityCompat.START)) {
							closeDrawer(GravityCompat.START)
						} else {
							openDrawer(GravityCompat.START)
						}
					}
				}
				// serviceImageView is the same imgRight child, looked up by id. It is also the
				// popup anchor, so when it is null there is no ListPopupWindow to show.
				R.id.imgRight -> if(headerBarView?.imgRight != null && serviceImageView != null) {
					showListMenu()
				}
			}
		}
	}

	/**
	 * Dismisses the popup, locks the drawer and hides the header before loading the chosen screen.
	 * onCancel and the LauncherSelectionCallback methods undo these steps once that screen
	 * answers.
	 */
	private val onServiceTypeSelectedListener = object : OnPopupTypeSelectedListener {
		override fun onItemSelected(popUpItem: PopUpItem) {
			listPopupWindow?.dismiss()
			blockSwipeDrawer()
			hideLauncherHeader()
			currentPopUpSelectOption = popUpItem.popUpSelectOption
			when (popUpItem.popUpSelectOption) {
				PopUpSelectOption.SERVICE -> loadServiceScreen()
				PopUpSelectOption.CURRENCY -> loadCurrencyScreen()
				PopUpSelectOption.TRANSACTION -> loadTransactionScreen()
				PopUpSelectOption.MERCHANT -> loadMerchantScreen()
				else -> Unit
			}
		}
	}

	/**
	 * Built while listServiceType is still empty; prepareServiceTypeData fills it during
	 * initializeView.
	 */
	private val serviceTypeAdapter = PopupDownListAdapter(listServiceType, onServiceTypeSelectedListener)
	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		// Runs before setContentView because Android applies a theme set with setTheme only to
		// views inflated after the call. It also creates stringProvider, which the popup titles
		// need later.
		setDisplayMode(intent)
		setContentView(R.layout.ui_kit_common_impl_select_launcher)
		registerBroadcastReceiver()

		// The binder is nested inside a bundle extra and turned into a client proxy with the AIDL
		// Stub.asInterface call.
		intent.getBundleExtra("bundle_extra_key")?.getBinder("binder_key")?.let {
			paymentLauncherService = IPaymentLauncher.Stub.asInterface(it)
		}

		// getSerializable is read twice; a missing extra, or a null value under the key, leaves
		// receivedData null.
		receivedData = intent.extras?.let {
			if (it.getSerializable("data_key") != null) {
				it.getSerializable("data_key")?.convertToHashMap()
			} else {
				null
			}
		}
		// Each current value is the first isDefault item of a query that takes the previous
		// current values. Example: merchants [A, B(default)] give B; services of B [S1(default),
		// S2] give S1; transactions of (B, S1), then currencies of (B, S1, that transaction),
		// follow the same way. With no default item the value is null, and null is passed into the
		// next query.
		currentMerchantImpl = paymentLauncherService?.merchants?.run {
			firstOrNull { it.isDefault }
		}
		currentServiceImpl = paymentLauncherService?.getServices(currentMerchantImpl)?.firstOrNull { it.isDefault }
		currentTransaction = paymentLauncherService?.getTransactions(currentMerchantImpl, currentServiceImpl)?.firstOrNull { it.isDefault }
		currentCurrency = paymentLauncherService?.getCurrencies(currentMerchantImpl, currentServiceImpl, currentTransaction)?.firstOrNull { it.isDefault }
		// The full lists are kept because the selection callbacks look up the chosen position in
		// them, and the selection screens are built from them.
		listServiceImpl = paymentLauncherService?.getServices(currentMerchantImpl) ?: listOf()
		listSelectAppImpl = paymentLauncherService?.getApplications(currentMerchantImpl) ?: listOf()
		currentApplicationImpl = listSelectAppImpl.firstOrNull { it.isDefault }
		// More than one application for the merchant makes this true. The value is passed to the
		// drawer as isMultiApp and recomputed on each merchant change.
		isMultiApp = listSelectAppImpl.size > 1
		currencyList = paymentLauncherService?.getCurrencies(currentMerchantImpl, currentServiceImpl, currentTransaction) ?: listOf()
		listTransactionImpl = paymentLauncherService?.getTransactions(currentMerchantImpl, currentServiceImpl) ?: listOf()

		// Must run after the current values are set: initializeView writes the service and
		// merchant names into the header, and the two fragments receive these values.
		initializeView()
		loadAmountFragment()
		loadDrawerMenuFragment()
		executeShowInstructionsProcess()
	}

	/**
	 * Acts only in VISUALLY_IMPAIRED mode, and only when the instructions flag is exactly true; a
	 * null or false flag skips it.
	 */
	private fun executeShowInstructionsProcess() {
		val displayMode = receivedData?.getData<DisplayMode>(BaseScreen.DISPLAY_MODE) ?: DisplayMode.STANDARD
		if (displayMode != DisplayMode.VISUALLY_IMPAIRED) {
			return
		}

		val isShowInstructions = receivedData?.getData(LauncherScreen.IS_SHOW_INSTRUCTIONS_IN_VISUAL_IMPAIRED_MODE)
		if (isShowInstructions == true) {
			val uiConfig = receivedData?.getData<UiKitConfig>(BaseScreen.UI_KIT_CONFIG)
			// Builds a fresh map instead of copying receivedData, so the instructions dialog gets
			// only its timeout, its action list, the UI config and the display mode.
			with(HashMap<String, Any>()) {
				// Long.MAX_VALUE as the timeout, with SKIP as the only offered action, means the
				// dialog is meant to be left through SKIP, not by timing out.
				putData(InstructionsScreen.TIMEOUT_MILLIS, Long.MAX_VALUE)
				putData(InstructionsScreen.UI_ACTION_LIST, listOf(UiAction.SKIP))
				putData(InstructionsScreen.UI_KIT_CONFIG, uiConfig)
				put(InstructionsScreen.DISPLAY_MODE.value, displayMode)

				val intent = Intent(this@LauncherActivity, DialogActivity::class.java).apply {
					putExtra("object_key", InstructionsScreen)
					putExtra("data_key", this@with)
					addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
				}

				startActivity(intent)
			}
		}
	}

	/**
	 * Parses the intent extras itself because onCreate calls it before receivedData is set.
	 * Example: without data, or without a DISPLAY_MODE entry, the mode is STANDARD, giving the
	 * StandardMode theme and the standard status bar colour.
	 */
	private fun setDisplayMode(intent: Intent) {
		val data = intent.extras?.let {
			if (it.getSerializable("data_key") != null) {
				it.getSerializable("data_key")?.convertToHashMap()
			} else {
				null
			}
		}
		val uiConfig = data?.getData<UiKitConfig>(BaseScreen.UI_KIT_CONFIG)
		// Uses the config's language provider when present, otherwise a new LanguageProvider.
		// getTitleByServiceType reads this when the popup items are built.
		stringProvider = StringProvider(this, uiConfig?.languageProvider ?: LanguageProvider())

		val displayMode: DisplayMode = data?.getData(BaseScreen.DISPLAY_MODE) ?: DisplayMode.STANDARD
		when(displayMode) {
			DisplayMode.STANDARD -> {
				setTheme(R.style.StandardMode)
				window.apply {
					statusBarColor = ContextCompat.getColor(this@LauncherActivity, R.color.standardPrimaryDarkColor)
				}
			}
			DisplayMode.VISUALLY_IMPAIRED -> {
				setTheme(R.style.VisuallyImpairedMode)
				window.apply {
					statusBarColor = ContextCompat.getColor(this@LauncherActivity, R.color.visuallyImpairedPrimaryDarkColor)
				}
			}
		}
		currentDisplayMode = displayMode
	}

	/**
	 * Handle Screen re-direction
	 *
	 * Check "Payment setting" menu of drawer clicked
	 *
	 * <p>
	 * With [ScreenResponseCallBack] implementation respond user selected data
	 * </p>
	 *
	 */
	private fun handlePaymentSettingMenuItemClicked(data: HashMap<String, Any?>) {
		// Marks the copy as an item selection of PAYMENT_SETTINGS and sends it out on the launcher
		// action channel. The cast is unchecked because generics are erased at runtime, so values
		// in the map may still be null.
		data[LauncherScreen.SELECTED_UI_ACTION.value] = UiAction.SELECT_ITEM
		data[LauncherScreen.SELECTED_LAUNCHER_OPTION.value] = SelectLauncherOption.PAYMENT_SETTINGS
		@Suppress("UNCHECKED_CAST")
		onScreenRespond(data as HashMap<String, Any>, "com.alnolix.ingp.ui.view.ACTION_LAUNCHER_SCREEN_ACTION")
	}

	/**
	 * Handle Application selection dialog
	 *
	 * Check "Select App" menu of drawer clicked
	 */
	private fun handleSelectAppItemClicked() {
		// Closes the drawer, locks it and hides the header, the same preparation a popup selection
		// does.
		merchantDrawer?.closeDrawer(GravityCompat.START)
		blockSwipeDrawer()
		hideLauncherHeader()
		receivedData?.let {
			if (paymentLauncherService != null) {
				// The screen gets public Application copies plus the current application as an
				// original. onApplicationSelected later maps the chosen position back into
				// listSelectAppImpl, so both lists share the same order.
				listApplications = listSelectAppImpl.map { app ->
					Application(id = app.id, name = app.name, isDefault = app.isDefault)
				}
				val data = HashMap<String, Any?>(it)
				data.putData(SelectApplicationScreen.SELECT_APP_LIST, listApplications)
				data.putData(SelectApplicationScreen.SELECTED_APP, currentApplicationImpl?.convertToOriginal())
				mainLauncherLayout?.visibility = View.GONE
				mainLauncherFrame?.visibility = View.VISIBLE
				// Uses commit(), which runs the transaction later. The popup-driven screens use
				// commitNow(), which attaches the fragment before returning.
				supportFragmentManager.beginTransaction()
					.replace(R.id.mainLauncherFrame, SelectApplicationFragment.newInstance(data)).commit()
			}
		}
	}


	/**
	 * Pass active PaymentLauncherRetriever callback
	 */
	fun passPaymentLauncherRetriever(iPaymentLauncherRetriever: IPaymentLauncherRetriever) {
		this.paymentLauncherRetriever = iPaymentLauncherRetriever
	}

	/**
	 * Pass active MerchantLauncherRetriever callback
	 */
	fun passMerchantRetriever(iMerchantLauncherRetriever: IMerchantLauncherRetriever) {
		this.merchantLauncherRetriever = iMerchantLauncherRetriever
	}

	/**
	 * init all variables
	 */
	private fun initializeView() {
		merchantDrawer = findViewById(R.id.drawer_layout)
		drawerContainerLayout = findViewById(R.id.containerDrawerMenu)
		mainLauncherLayout = findViewById(R.id.mainLauncherLayout)
		mainLauncherFrame = findViewById(R.id.mainLauncherFrame)
		headerBarView = findViewById(R.id.headerBarView)
		// The popup anchor is this header's imgRight view, found a second time by id.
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

		// Also runs again on every display-mode rebuild in onNewIntent, creating a new popup
		// window each time.
		serviceImageView?.let { setupSelectOptionUiAction(it) }

		titleHeaderBar?.text = currentServiceImpl?.name

		imgSubIconLeft?.visibility = View.GONE
		imgSubIconRight?.visibility = View.VISIBLE
		// The merchant name is written only when non-null, so a null name leaves the icon's
		// earlier text.
		currentMerchantImpl?.name?.let {
			imgSubIconRight?.setDisplayText(it)
		}
		imgSubIconRight?.setRandomTextColor()
	}

	/**
	 * Returns to the launcher without changing any current value or notifying any retriever.
	 */
	override fun onCancel() {
		unBlockDrawer()
		showLauncherHeader()
		mainLauncherLayout?.visibility = View.VISIBLE
		mainLauncherFrame?.visibility = View.GONE
	}

	/**
	 * Calls code only when both arguments are non-null and discards its result; otherwise nothing
	 * runs.
	 */
	private inline fun <A, B, R> ifNotNull(a: A?, b: B?, code: (A, B) -> R) { if (a != null && b != null) code(a, b) }


	/**
	 * LauncherActivity Necessary fragment
	 *
	 */
	private fun loadAmountFragment() {
		// The launcher fragment is created from the service and the current receivedData, and
		// replaces anything already in mainLauncherLayout.
		launcherFragment = LauncherFragment.newInstance(paymentLauncherService, receivedData)
		mainLauncherLayout?.visibility = View.VISIBLE
		mainLauncherFrame?.visibility = View.GONE
		launcherFragment?.let {
			supportFragmentManager.beginTransaction().replace(R.id.mainLauncherLayout, it).commit()
		}
	}

	/**
	 * DrawerMenuFragment Necessary fragment
	 */
	private fun loadDrawerMenuFragment() {
		// The acquirer list is queried for the current application and merchant; it is null when
		// there is no service. isMultiApp and currentDisplayMode must already be set when this
		// runs.
		drawerMenuFragment = DrawerMenuFragment.newInstance(
			merchantImpl = currentMerchantImpl,
			applicationImpl = currentApplicationImpl,
			itemList = paymentLauncherService?.getAcquirers(
				currentApplicationImpl,
				currentMerchantImpl
			),
			isMultiApp = isMultiApp,
			displayMode = currentDisplayMode,
			onItemDrawerClickListener = onItemDrawerClickListener
		)
		drawerMenuFragment?.let {
			supportFragmentManager.beginTransaction()
				.replace(R.id.containerDrawerMenu, it)
				.commit()
		}
	}

	private fun setupSelectOptionUiAction(view: ImageView) {
		view.visibility = View.VISIBLE
		popupMenu = PopupMenu(this, view)
		// Anchored to the header view and sized from a dimension resource. The list content comes
		// from serviceTypeAdapter.
		listPopupWindow = ListPopupWindow(this).apply {
			// ListPopupWindow requires an anchor view
			anchorView = view
			// set width
			width = resources.getDimensionPixelSize(R.dimen.list_pop_up_width)
			// set adapter
			setAdapter(serviceTypeAdapter)
		}
		prepareServiceTypeData()
	}

	private fun showListMenu() {
		listPopupWindow?.show()
	}

	/**
	 * Repeats the header refresh of updateSelectedServiceData without notifying the retriever;
	 * onMerchantSelected sends its own notifications.
	 */
	private fun resetTitleSelectedService() {
		titleHeaderBar?.text = currentServiceImpl?.name
		currentMerchantImpl?.name?.let {
			imgSubIconRight?.setDisplayText(it)
		}
	}

	private fun updateSelectedServiceData() {
		titleHeaderBar?.text = currentServiceImpl?.name
		currentMerchantImpl?.name?.let {
			imgSubIconRight?.setDisplayText(it)
		}
		// Needs paymentLauncherRetriever to be set already, see its field.
		paymentLauncherRetriever.onServiceSelected(currentServiceImpl)
	}

	private fun prepareServiceTypeData() {
		// Cleared first so the list always holds exactly the four entries, ids 1 to 4 in the order
		// SERVICE, CURRENCY, TRANSACTION, MERCHANT, even when initializeView runs again.
		listServiceType.clear()
		listServiceType.add(PopUpItem(
			id = 1,
			name = getTitleByServiceType(PopUpSelectOption.SERVICE),
			icon = getResourceIconByServiceType(PopUpSelectOption.SERVICE),
			popUpSelectOption = PopUpSelectOption.SERVICE)
		)
		listServiceType.add(PopUpItem(
			id = 2,
			name = getTitleByServiceType(PopUpSelectOption.CURRENCY),
			icon = getResourceIconByServiceType(PopUpSelectOption.CURRENCY),
			popUpSelectOption = PopUpSelectOption.CURRENCY)
		)
		listServiceType.add(PopUpItem(
			id = 3,
			name = getTitleByServiceType(PopUpSelectOption.TRANSACTION),
			icon = getResourceIconByServiceType(PopUpSelectOption.TRANSACTION),
			popUpSelectOption = PopUpSelectOption.TRANSACTION)
		)
		listServiceType.add(PopUpItem(
			id = 4,
			name = getTitleByServiceType(PopUpSelectOption.MERCHANT),
			icon = getResourceIconByServiceType(PopUpSelectOption.MERCHANT),
			popUpSelectOption = PopUpSelectOption.MERCHANT)
		)
		serviceTypeAdapter.notifyDataSetChanged()
	}

	/**
	 * Like the other three loaders, it does nothing when receivedData or the service is null. It
	 * also refreshes listMerchantImpl, hands over public Service copies and the current service as
	 * an original, and commits at once.
	 */
	private fun loadServiceScreen() {
		ifNotNull(receivedData, paymentLauncherService) { data, service ->
			listMerchantImpl = service.merchants
			listServices = listServiceImpl.map { serviceImpl ->
				Service(id = serviceImpl.id, name = serviceImpl.name, isDefault = serviceImpl.isDefault)
			}
			val modifiedData = HashMap<String, Any?>(data)
			modifiedData.putData(ChangeServiceScreen.SELECT_SERVICE_LIST, listServices)
			modifiedData.putData(ChangeServiceScreen.SELECTED_SERVICE, currentServiceImpl?.convertToOriginal())
			mainLauncherLayout?.visibility = View.GONE
			mainLauncherFrame?.visibility = View.VISIBLE
			supportFragmentManager
				.beginTransaction()
				.replace(R.id.mainLauncherFrame, ChangeServiceFragment.newInstance(
					modifiedData))
				.commitNow()
		}
	}

	private fun loadCurrencyScreen() {
		ifNotNull(receivedData, paymentLauncherService) { data, service ->
			listMerchantImpl = service.merchants
			val modifiedData = HashMap<String, Any?>(data)
			// The currency list is copied into public Currency objects. SELECTED_CURRENCY is added
			// only when there is a current currency; otherwise the copied map keeps whatever
			// receivedData held under that key.
			modifiedData.putData(ChangeCurrencyScreen.SELECT_CURRENCY_LIST, currencyList.map { currencyImpl ->
				Currency(currencyCode = currencyImpl.currencyCode, isDefault = currencyImpl.isDefault)
			})
			currentCurrency?.let { currencyImpl ->
				modifiedData.putData(ChangeCurrencyScreen.SELECTED_CURRENCY, Currency(currencyCode = currencyImpl.currencyCode, isDefault = currencyImpl.isDefault))
			}
			mainLauncherLayout?.visibility = View.GONE
			mainLauncherFrame?.visibility = View.VISIBLE
			supportFragmentManager
				.beginTransaction()
				.replace(R.id.mainLauncherFrame, ChangeCurrencyFragment.newInstance(modifiedData))
				.commitNow()
		}
	}

	private fun loadTransactionScreen() {
		ifNotNull(receivedData, paymentLauncherService) { data, service ->
			listMerchantImpl = service.merchants
			val modifiedData = HashMap<String, Any?>(data)
			// Unlike the other screens, this one receives the current service and merchant as
			// their implementation objects and gets the launcher service passed directly to the
			// fragment. It is given only the current transaction type, not the transaction list.
			modifiedData.putData(ChangeTransactionScreen.SELECTED_SERVICE, currentServiceImpl)
			modifiedData.putData(ChangeTransactionScreen.SELECTED_MERCHANT, currentMerchantImpl)
			modifiedData.putData(ChangeTransactionScreen.TRANSACTION_TYPE, currentTransaction?.transactionType)
			mainLauncherLayout?.visibility = View.GONE
			mainLauncherFrame?.visibility = View.VISIBLE
			supportFragmentManager
				.beginTransaction()
				.replace(R.id.mainLauncherFrame, ChangeTransactionFragment.newInstance(paymentLauncherService, modifiedData))
				.commitNow()
		}
	}

	private fun loadMerchantScreen() {
		ifNotNull(receivedData, paymentLauncherService) { data, service ->
			listMerchantImpl = service.merchants
			// The screen shows public Merchant copies in listMerchantImpl order, so the position
			// that comes back in onMerchantSelected indexes listMerchantImpl directly.
			listMerchant = listMerchantImpl.map { merchantImpl ->
				Merchant(id = merchantImpl.id, name = merchantImpl.name, isDefault = merchantImpl.isDefault)
			}
			val modifiedData = HashMap<String, Any?>(data)
			modifiedData.putData(MerchantScreen.SELECTED_MERCHANT_LIST, listMerchant)
			modifiedData.putData(MerchantScreen.SELECTED_MERCHANT, currentMerchantImpl)
			mainLauncherLayout?.visibility = View.GONE
			mainLauncherFrame?.visibility = View.VISIBLE
			supportFragmentManager.beginTransaction()
				.replace(R.id.mainLauncherFrame, SelectMerchantFragment.newInstance(modifiedData))
				.commitNow()
		}
	}

	@DrawableRes
	private fun getResourceIconByServiceType(popUpSelectOption: PopUpSelectOption?): Int {
		// A null option, or any option outside the four handled ones, gives 0 instead of a
		// drawable id.
		return popUpSelectOption?.let {  popup ->
			when (popup) {
				PopUpSelectOption.SERVICE -> R.drawable.ic_service
				PopUpSelectOption.CURRENCY -> R.drawable.ic_currency
				PopUpSelectOption.TRANSACTION -> R.drawable.ic_transaction
				PopUpSelectOption.MERCHANT -> R.drawable.ic_beneficiary
				else -> {0}
			}
		} ?: 0
	}



	/**
	 * Get Title text based on Service type
	 *
	 * @param popUpSelectOption user selected service type
	 * @return Title text according selection.
	 */
	private fun getTitleByServiceType(popUpSelectOption: PopUpSelectOption?): String? {
		// A null option falls back to the service title. An unhandled non-null option yields null,
		// since the else branch returns null and skips the fallback.
		return popUpSelectOption?.let {  select ->
			when(select) {
				PopUpSelectOption.SERVICE -> stringProvider?.getString(stringIdentifier = "select_service_title_screen", resourceId = R.string.select_service_title_screen)
				PopUpSelectOption.CURRENCY -> stringProvider?.getString(stringIdentifier = "currency_selection_header_text", resourceId = R.string.currency_selection_header_text)
				PopUpSelectOption.TRANSACTION -> stringProvider?.getString(stringIdentifier = "transaction_type_selection_header", resourceId = R.string.transaction_info_title)
				PopUpSelectOption.MERCHANT -> stringProvider?.getString(stringIdentifier = "select_merchant_header_text", resourceId = R.string.select_merchant_header_text)
				else -> {null}
			}
		} ?: stringProvider?.getString(stringIdentifier = "select_service_title_screen", resourceId = R.string.select_service_title_screen)
	}

	/**
	 * hid top header bar
	 */
	private fun hideLauncherHeader() {
		// INVISIBLE keeps the header's space in the layout, unlike GONE.
		headerBarView?.visibility = View.INVISIBLE
	}

	/**
	 * visible top header bar
	 */
	private fun showLauncherHeader() {
		headerBarView?.visibility = View.VISIBLE
	}

	/**
	 * blocking swipe
	 */
	private fun blockSwipeDrawer() {
		// LOCK_MODE_LOCKED_CLOSED both blocks swipe gestures and keeps the drawer closed.
		merchantDrawer?.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
	}

	/**
	 * UnBlocking swipe
	 */
	private fun unBlockDrawer() {
		merchantDrawer?.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED)
	}

	/**
	 * The launcher is restored before the early return, so INVALID_INDEX or re-picking the current
	 * app still closes the screen. Otherwise position must index listSelectAppImpl. Only
	 * merchantLauncherRetriever is told, and only when getAcquirers gives a non-null list.
	 */
	override fun onApplicationSelected(position: Int) {
		unBlockDrawer()
		showLauncherHeader()
		mainLauncherLayout?.visibility = View.VISIBLE
		mainLauncherFrame?.visibility = View.GONE
		if (position == INVALID_INDEX || currentApplicationImpl == listSelectAppImpl[position]) return
		currentApplicationImpl = listSelectAppImpl[position]
		paymentLauncherService?.getAcquirers(currentApplicationImpl, currentMerchantImpl)?.let {
			merchantLauncherRetriever.onApplicationSelected(currentApplicationImpl, it)
		}
	}

	override fun onTransactionSelected(position: Int) {
		unBlockDrawer()
		showLauncherHeader()
		mainLauncherLayout?.visibility = View.VISIBLE
		mainLauncherFrame?.visibility = View.GONE
		// Example: with [T1, T2] and current T1, position 0 returns with no change, while position
		// 1 selects T2 and recomputes the currencies.
		if (position == INVALID_INDEX || currentTransaction == listTransactionImpl[position]) return
		currentTransaction = listTransactionImpl[position]
		// Only the currencies depend on the transaction, so they are reloaded for the new
		// transaction and the current currency is reset to their default.
		currencyList = (paymentLauncherService?.getCurrencies(
			currentMerchantImpl,
			currentServiceImpl,
			currentTransaction) as List<CurrencyImpl>).apply {
				currentCurrency = firstOrNull { currencyImpl ->
					currencyImpl.isDefault
				}
		}
		paymentLauncherRetriever.onTransactionSelected(currentTransaction)
	}

	override fun onMerchantSelected(position: Int) {
		unBlockDrawer()
		showLauncherHeader()
		mainLauncherLayout?.visibility = View.VISIBLE
		mainLauncherFrame?.visibility = View.GONE
		// Same restore and early return as the other callbacks, followed by the full cascade
		// below. Each step needs the one before it: services before the current service, then
		// transactions, then currencies.
		if (position == INVALID_INDEX || currentMerchantImpl == listMerchantImpl[position]) return
		currentMerchantImpl = listMerchantImpl[position]

		listServiceImpl = paymentLauncherService?.getServices(currentMerchantImpl) as List<ServiceImpl>

		listSelectAppImpl = paymentLauncherService?.getApplications(currentMerchantImpl) as List<ApplicationImpl>

		currentServiceImpl = listServiceImpl.firstOrNull { serviceImpl -> serviceImpl.isDefault }

		listTransactionImpl = paymentLauncherService?.getTransactions(currentMerchantImpl, currentServiceImpl) as List<TransactionImpl>
		currentTransaction = listTransactionImpl.firstOrNull { it.isDefault }

		currencyList = paymentLauncherService?.getCurrencies(currentMerchantImpl, currentServiceImpl, currentTransaction) as List<CurrencyImpl>

		currentApplicationImpl = listSelectAppImpl.firstOrNull { it.isDefault }
		currentCurrency = currencyList.firstOrNull { it.isDefault }
		resetTitleSelectedService()
		merchantLauncherRetriever.onMerchantSelected(currentMerchantImpl, listSelectAppImpl)
		paymentLauncherRetriever.onMerchantSelected(currentMerchantImpl)
		// Recomputed from the new merchant's applications before the acquirer update so the drawer
		// gets the matching isMultiApp value. The merchant retriever has already received the
		// application list just above.
		isMultiApp = listSelectAppImpl.size > 1
		paymentLauncherService?.getAcquirers(
			currentApplicationImpl,
			currentMerchantImpl)?.let {
			merchantLauncherRetriever.onApplicationSelected(currentApplicationImpl, acquirerImplList = it,
				isMultiApp = isMultiApp)
		}

	}

	override fun onServiceSelected(position: Int) {
		unBlockDrawer()
		showLauncherHeader()
		mainLauncherLayout?.visibility = View.VISIBLE
		mainLauncherFrame?.visibility = View.GONE
		// A new service resets the transaction and currency to the defaults for that service.
		// updateSelectedServiceData then rewrites the header and notifies
		// paymentLauncherRetriever.
		if (position == INVALID_INDEX || currentServiceImpl == listServiceImpl[position]) return
		currentServiceImpl = listServiceImpl[position]
		listTransactionImpl = paymentLauncherService?.getTransactions(currentMerchantImpl, currentServiceImpl) as List<TransactionImpl>
		currentTransaction = listTransactionImpl.firstOrNull { it.isDefault }
		currencyList = paymentLauncherService?.getCurrencies(currentMerchantImpl, currentServiceImpl, currentTransaction) as List<CurrencyImpl>
		currentCurrency = currencyList.firstOrNull { it.isDefault }
		updateSelectedServiceData()
	}

	override fun onCurrencySelected(position: Int) {
		unBlockDrawer()
		showLauncherHeader()
		mainLauncherLayout?.visibility = View.VISIBLE
		mainLauncherFrame?.visibility = View.GONE
		// A currency change cascades nowhere; only the current currency changes and is forwarded.
		if (position == INVALID_INDEX || currentCurrency == currencyList[position]) return
		currentCurrency = currencyList[position]
		paymentLauncherRetriever.onCurrencySelected(currentCurrency)
	}

	override fun onDestroy() {
		// Unregistered before super.onDestroy, pairing with the registration in onCreate.
		unRegisterBroadcastReceiver()
		super.onDestroy()
	}

	/**
	 * Sends the map under "data_key" as a local broadcast with the given action, so only receivers
	 * in this app process registered with LocalBroadcastManager get it.
	 */
	override fun onScreenRespond(data: HashMap<String, Any>, action: String) {
		Intent(action).also { intent ->
			intent.putExtra("data_key", data)
			LocalBroadcastManager.getInstance(baseContext).sendBroadcast(intent)
		}
	}

	private fun registerBroadcastReceiver() {
		val intentFilter = IntentFilter()
		intentFilter.addAction("com.alnolix.ingp.ui.view.ACTION_FINISH_UI_VIEW")
		LocalBroadcastManager.getInstance(this).registerReceiver(broadcastReceiver, intentFilter)
	}

	private fun unRegisterBroadcastReceiver() {
		LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver)
	}

	/**
	 * Not calling super means the system back press never finishes this activity or closes a
	 * selection screen. Those close only through onCancel, a selection callback or the finish
	 * broadcast.
	 */
	override fun onBackPressed() {
		// Block back pressed
	}

	override fun onNewIntent(intent: Intent?) {
		super.onNewIntent(intent)
		if (intent != null) {
			// receivedData is always replaced, even with null. The binder and the current
			// merchant, service, transaction, currency and application are not re-read here.
			receivedData = intent.extras?.let {
				if (it.getSerializable("data_key") != null) {
					it.getSerializable("data_key")?.convertToHashMap()
				} else {
					null
				}
			}

			val displayMode = receivedData?.getData(BaseScreen.DISPLAY_MODE) ?: DisplayMode.STANDARD
			// The UI is rebuilt only when the display mode changes. Example: STANDARD to
			// VISUALLY_IMPAIRED re-applies the theme, inflates the layout again, replaces both
			// fragments and may show the instructions; an unchanged mode only updates
			// receivedData.
			if (currentDisplayMode != displayMode) {
				setDisplayMode(intent)
				setContentView(R.layout.ui_kit_common_impl_select_launcher)
				initializeView()
				loadAmountFragment()
				loadDrawerMenuFragment()

				executeShowInstructionsProcess()
			}
		}
	}

	companion object {
		/**
		 * Position value the selection screens pass when nothing was chosen. Each callback checks
		 * it before indexing its list.
		 */
		private const val INVALID_INDEX = -1
	}
}
