package com.alnolix.ingp.uikit.impl.type

import java.io.Serializable

/**
 * Sealed, so every screen lives in this package and module; each screen object inherits all keys
 * below.
 */
sealed class Screen : Serializable {
    /**
     * The transaction amount.
     */
    val AMOUNT = SerializableKey("transactionAmount")

    /**
     * The gratuity amount.
     */
    val GRATUITY = SerializableKey("transactionGratuity")

    val TIMEOUT_MILLIS = SerializableKey("timeout_millis")
    val MAX_LENGTH_GRATUITY = SerializableKey("max_length_gratuity")

    val UI_ACTION_LIST = ListKey("ui_action_list")
    val SELECTED_UI_ACTION = EnumKey("selected_ui_action")

    /**
     * LanguageProvider and UiKitConfig travel in the intent extras, so they must be Serializable.
     */
    val LANGUAGE_PROVIDER = SerializableKey("language_provider")

    val UI_KIT_CONFIG = SerializableKey("ui_kit_config")

    val TRANSACTION_TYPE = SerializableKey("transaction_type")

    val DISPLAY_MODE = EnumKey("display_mode")
}
