/*
 * Callbacks for a launcher flow: a selected merchant arrives with applications, and a selected
 * application with acquirers and an isMultiApp flag defaulting to true.
 */
package com.alnolix.ingp.uikit.impl.view.callback

import com.alnolix.ingp.uikit.impl.type.AcquirerImpl
import com.alnolix.ingp.uikit.impl.type.ApplicationImpl
import com.alnolix.ingp.uikit.impl.type.MerchantImpl

interface IMerchantLauncherRetriever {
    fun onMerchantSelected(merchantImpl: MerchantImpl?, itemList: List<ApplicationImpl>)
    fun onApplicationSelected(
        selectAppImpl: ApplicationImpl?, acquirerImplList: List<AcquirerImpl>,
        isMultiApp: Boolean = true
    )
}
