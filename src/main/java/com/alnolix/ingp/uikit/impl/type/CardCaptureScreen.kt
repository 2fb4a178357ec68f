package com.alnolix.ingp.uikit.impl.type

/**
 * This class contains a list of keys related to the [com.alnolix.ingp.uikit.impl.fragment.input.CardCaptureFragment].
 */
object CardCaptureScreen : Screen() {
    /**
     * This key can be used to get a list values that will be shown on card capture page.
     */
    val AVAILABLE_INTERFACE = ListKey("card_capture_available_interface")

    /**
     * This key can be used to get if user has ability to go back
     */
    val ALLOW_GOING_BACK = BooleanKey("allow_going_back")
}
