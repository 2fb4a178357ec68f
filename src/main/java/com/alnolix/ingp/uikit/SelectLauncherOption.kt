package com.alnolix.ingp.uikit

/**
 * Select Launcher Option enumeration.
 * Options for the home-screen after payment has been completed or initial installation. One of these options has to be filled in [SelectLauncherResult].
 * [SelectLauncherOption.TRANSACTION] shows [ SuccessScreenFragment ].
 * [SelectLauncherOption.ACQUIRER] shows [ AcquirerSettingFragment ].
 * [SelectLauncherOption.PAYMENT_SETTINGS] shows [ ApplicationsFragment ].
 *
 */
enum class SelectLauncherOption {
    /**
     * SelectLauncherResult.selectedLauncherOption defaults to null, so a launcher result may carry
     * none of these options.
     */
    TRANSACTION, ACQUIRER, PAYMENT_SETTINGS
}
