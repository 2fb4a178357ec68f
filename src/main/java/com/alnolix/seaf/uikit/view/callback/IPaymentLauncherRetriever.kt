package com.alnolix.seaf.uikit.view.callback

import android.os.RemoteException
import com.alnolix.seaf.uikit.type.amountentryconfig.CurrencyImpl
import com.alnolix.seaf.uikit.type.amountentryconfig.MerchantImpl
import com.alnolix.seaf.uikit.type.amountentryconfig.ServiceImpl
import com.alnolix.seaf.uikit.type.amountentryconfig.TransactionImpl

/**
 * Receives the payment launcher choices, and every selected item may be null. Merchant,
 * transaction and service selection declare RemoteException, so Java callers must handle it there.
 * Currency selection declares no checked exception, so Java callers are not made to catch one.
 */
interface IPaymentLauncherRetriever {

    /**
     * Method which will be used for notify that the merchant was selected.
     * @param merchantImpl The selected merchant item.
     * @throws RemoteException If a problem occurs when communicating with the Seaf
     */
    @Throws(RemoteException::class)
    fun onMerchantSelected(merchantImpl: MerchantImpl?)

    /**
     * Method which will be used for notify that the currency was selected.
     * @param currencyImpl The selected currency item.
     */
    fun onCurrencySelected(currencyImpl: CurrencyImpl?)

    /**
     * Method which will be used for notify that the transaction was selected.
     * @param transactionImpl The selected transaction item.
     * @throws RemoteException If a problem occurs when communicating with the Seaf
     */
    @Throws(RemoteException::class)
    fun onTransactionSelected(transactionImpl: TransactionImpl?)

    /**
     * Method which will be used for notify that the payment service was selected.
     * @param serviceImpl The selected payment service.
     * @throws RemoteException If a problem occurs when communicating with the Seaf
     */
    @Throws(RemoteException::class)
    fun onServiceSelected(serviceImpl: ServiceImpl?)

}
