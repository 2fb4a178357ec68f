/*
 * Adds four keys to Screen's shared set: the selected merchant and application, an acquirer list
 * and a multi-app flag.
 */
package com.alnolix.seaf.uikit.type.screen

import com.alnolix.seaf.uikit.type.key.BooleanKey
import com.alnolix.seaf.uikit.type.key.ListKey
import com.alnolix.seaf.uikit.type.key.SerializableKey

object DrawerMenuScreen : Screen() {
    val selectedMerchant = SerializableKey("selected_merchant")
    val selectedApplication = SerializableKey("selected_application")
    val acquirerList = ListKey("acquirer_list")
    val isMultiApp = BooleanKey("is_multi_app")
}
