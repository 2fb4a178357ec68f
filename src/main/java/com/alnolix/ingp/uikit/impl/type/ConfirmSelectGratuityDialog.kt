package com.alnolix.ingp.uikit.impl.type

/**
 * This class contains a list of keys related to the [com.alnolix.ingp.uikit.impl.dialogfragment.transaction.ConfirmSelectGratuityDialogFragment].
 */
object ConfirmSelectGratuityDialog : Screen()
