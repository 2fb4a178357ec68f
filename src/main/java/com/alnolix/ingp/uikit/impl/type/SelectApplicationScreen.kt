package com.alnolix.ingp.uikit.impl.type

object SelectApplicationScreen : Screen() {
    val SELECT_APP_LIST = ListKey<IPaymentApplication>("select_app_list")
    /**
     * The selection is stored as a value object, not a list position.
     */
    val SELECTED_APP = SerializableKey<SelectedPaymentApplication>("select_app")
}
