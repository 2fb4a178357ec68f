package com.alnolix.ingp.uikit.impl.view.callback

import android.os.RemoteException
import com.alnolix.ingp.uikit.impl.type.CurrencyImpl
import com.alnolix.ingp.uikit.impl.type.MerchantImpl
import com.alnolix.ingp.uikit.impl.type.ServiceImpl
import com.alnolix.ingp.uikit.impl.type.TransactionImpl

/**
 * Callback interface.
 * when user select Merchants from a Merchant List
 * when user select Services from a Services List
 * when user select Currencies from a Currencies List
 * Each function are called in the flow of Payment Launcher
 */
interface IPaymentLauncherRetriever {

    /**
     * Called when user select a Merchant
     * @param merchantImpl selected Merchant instance
     */
    @Throws(RemoteException::class)
    fun onMerchantSelected(merchantImpl: MerchantImpl?)

    /**
     * Called when user select a Service
     * @param serviceImpl selected Service instance
     */
    fun onServiceSelected(serviceImpl: ServiceImpl?)
    /**
     * Called when user select a Transaction
     * @param transactionImpl selected Transaction instance
     */
    @Throws(RemoteException::class)
    fun onTransactionSelected(transactionImpl: TransactionImpl?)
    /**
     * Called when user select a Currency
     * @param currencyImpl selected Currency instance
     */
    fun onCurrencySelected(currencyImpl: CurrencyImpl?)
}
