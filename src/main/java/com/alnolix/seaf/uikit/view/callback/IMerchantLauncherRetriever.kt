package com.alnolix.seaf.uikit.view.callback

import com.alnolix.seaf.uikit.type.amountentryconfig.AcquirerImpl
import com.alnolix.seaf.uikit.type.amountentryconfig.ApplicationImpl
import com.alnolix.seaf.uikit.type.amountentryconfig.MerchantImpl

/**
 * Receives merchant and application choices. Either selected item may be null, and
 * onApplicationSelected treats the call as multi app unless isMultiApp is passed as false.
 */
interface IMerchantLauncherRetriever {
    /**
     * Method which will be used for notify that the application was selected.
     * @param selectAppImpl selected application item.
     * @param acquirerImplList Acquirer list.
     * @param isMultiApp if `true`, the customer is handling multi app scenario.
     */
    fun onApplicationSelected(selectAppImpl: ApplicationImpl?, acquirerImplList: MutableList<AcquirerImpl>,
                              isMultiApp: Boolean = true)

    /**
     * Method which will be used for notify that the merchant was selected.
     * @param merchantImpl selected merchant item.
     * @param itemList Application list.
     */
    fun onMerchantSelected(merchantImpl: MerchantImpl?, itemList: List<ApplicationImpl>)
}
