package com.alnolix.ingp.uikit

/**
 * Data class used to send information selected by the user in SelectHostFragment.
 * It contains information about a Selected Option or of an UI Action.
 *
 * @property [uiAction] contains action to be taken by the payment feature.
 * @property [selectedHostIndexList] list with the indexes of the selected hosts.
 * */
data class SelectMultiHostResult(val uiAction: UiAction, val selectedHostIndexList:  List<Int>)
