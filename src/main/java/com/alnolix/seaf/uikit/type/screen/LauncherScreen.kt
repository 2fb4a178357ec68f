/*
 * Declares the nine keys the launcher screen adds to Screen's shared set: six serializable
 * selections, an invoice number string, an enum launcher option and a boolean flag.
 */
package com.alnolix.seaf.uikit.type.screen

import com.alnolix.seaf.uikit.type.key.BooleanKey
import com.alnolix.seaf.uikit.type.key.EnumKey
import com.alnolix.seaf.uikit.type.key.SerializableKey
import com.alnolix.seaf.uikit.type.key.StringKey

object LauncherScreen : Screen() {
    val selectedService = SerializableKey("selected_service")
    val selectedMerchant = SerializableKey("selected_merchant")
    val selectedTransactionType = SerializableKey("selected_transaction_type")
    val invoiceNumber = StringKey("invoice_number")
    val selectedAcquirer = SerializableKey("selected_acquirer")
    val selectedLauncherOption = EnumKey("selected_launcher_option")
    val selectedApplication = SerializableKey("selected_application")
    val selectedCurrency = SerializableKey("selected_currency")
    /**
     * Lookups go by the string name is_show_instructions_in_visual_impaired_mode, not by the
     * property name.
     */
    val isShowInstructionInVisualImpairedMode = BooleanKey("is_show_instructions_in_visual_impaired_mode")
}
