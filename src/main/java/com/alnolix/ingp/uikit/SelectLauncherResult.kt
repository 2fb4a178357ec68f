package com.alnolix.ingp.uikit

/**
 * Data class to inform the payment feature about the results of an action that is triggered by a call to `UserInteractionNotifications.selectLauncher`.
 * It contains information about a Selected Option or of an UI Action.
 *
 * @property [uiAction] contains action to be taken by the payment feature.
 * @property [selectedLauncherOption] action selected by user.
 * @property [merchant] merchant selected.
 * */
data class SelectLauncherResult(
        val merchant: Merchant? = null,
        val service: Service? = null,
        val transaction: String? = null,
        val currency: Int? = null,
        val amount: Long? = null,
        val uiAction: UiAction,
        val invoiceNumber: String? = null,
        val acquirer: Acquirer? = null,
        val selectedLauncherOption: SelectLauncherOption? = null,
        val application: Application? = null
)
