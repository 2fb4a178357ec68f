package com.alnolix.seaf.uikit

/**
 * UI SDK layer interfaces for terminal uikit,
 * see [SeafSecureUiKit], [SeafTransactionUiKit] and [SeafPaymentLauncherUiKit].
 */
interface SeafUiKit {
    /**
     * Finishes the UI.
     *
     * @return the result of finishing the UI.
     */
    fun finishUI(): Boolean
}
