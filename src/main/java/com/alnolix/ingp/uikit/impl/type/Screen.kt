package com.alnolix.ingp.uikit.impl.type

import java.io.Serializable
import java.math.BigDecimal

/**
 * Sealed, so every screen lives in this package and module; each screen object inherits all keys
 * below.
 */
sealed class Screen : Serializable {
    /**
     * The transaction amount.
     */
    val AMOUNT = SerializableKey<BigDecimal>("transactionAmount")

    /**
     * The gratuity amount.
     */
    val GRATUITY = SerializableKey<BigDecimal>("transactionGratuity")

    val TIMEOUT_MILLIS = SerializableKey<Long>("timeout_millis")
    val MAX_LENGTH_GRATUITY = SerializableKey<Int>("max_length_gratuity")

    val UI_ACTION_LIST = ListKey<UIActionDescriptor>("ui_action_list")
    val SELECTED_UI_ACTION = EnumKey<UIAction>("selected_ui_action")

    /**
     * The SerializableKey bound requires LanguageProvider and UIKitConfig to be Serializable.
     */
    val LANGUAGE_PROVIDER = SerializableKey<LanguageProvider>("language_provider")

    val UI_KIT_CONFIG = SerializableKey<UIKitConfig>("ui_kit_config")

    val TRANSACTION_TYPE = SerializableKey<TransactionType>("transaction_type")

    val DISPLAY_MODE = EnumKey<DisplayMode>("display_mode")
}
