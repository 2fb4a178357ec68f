/*
 * Base class for each screen object here, giving every subclass seven shared keys: timeout, UI
 * action list and selection, UI kit config, amount, transaction type and display mode.
 */
package com.alnolix.seaf.uikit.type.screen

import com.alnolix.seaf.uikit.type.key.EnumKey
import com.alnolix.seaf.uikit.type.key.ListKey
import com.alnolix.seaf.uikit.type.key.SerializableKey

import java.io.Serializable

open class Screen : Serializable {
    val timeoutMillis = SerializableKey("timeout_millis")
    val listUiAction = ListKey("ui_action_list")
    val selectedUiAction = EnumKey("selected_ui_action")
    val uiKitConfig = SerializableKey("ui_kit_config")
    val amount = SerializableKey("txn_amount")
    val transactionType = SerializableKey("transaction_type")
    val displayMode = EnumKey("display_mode")
}
