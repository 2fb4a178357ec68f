package com.alnolix.seaf.uikit.type

/**
 * The result of the UiKit action
 * @property uiAction is the user action
 * @property ecoNetNumber is the provided EcoNet Number
 */
data class EnterEcoNetNumberResult(val uiAction: UiAction, val ecoNetNumber: String?)
