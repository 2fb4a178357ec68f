package com.alnolix.ingp.uikit

/**
 * Data class used to send information selected by the user in SelectMerchantFragment.
 *
 * @property [uiAction] action to be taken by the payment feature based on the information selected by the user.
 * @property [selectedMerchantPosition] index of the selected service/merchant.
 * */
data class SelectMerchantResult(val uiAction: UiAction, val selectedMerchantPosition: Int)
