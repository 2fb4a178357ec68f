/*
 * Result of the gratuity settings screen: the action, an enabled flag and the gratuity options.
 */
package com.alnolix.ingp.uikit

data class GratuitySettingResult(
    val uiAction: UiAction,
    val isGratuityEnable: Boolean,
    val gratuityOptionList: List<SelectGratuityTypeOption>
)
