package com.alnolix.ingp.uikit

/**
 * Data class used to send information selected by the user in a SelectAid screen.
 *
 * @property [uiAction] action to be taken by the payment feature based on the information selected by the user.
 * @property [selectedPos] contains the index of the selected AID.
 * */
data class SelectAidResult(val uiAction: UiAction, val selectedPos: Int = INVALID_INDEX)
