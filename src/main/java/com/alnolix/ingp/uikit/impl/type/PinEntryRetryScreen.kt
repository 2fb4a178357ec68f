package com.alnolix.ingp.uikit.impl.type

object PinEntryRetryScreen : Screen() {
    /**
     * The number of remaining PIN attempts.
     */
    val PIN_TRY_REMAINING_ATTEMPTS = IntegerKey("pin_try_remaining_attempts")
}
