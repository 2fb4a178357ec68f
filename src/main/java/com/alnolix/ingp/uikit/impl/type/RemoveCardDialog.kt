/*
 * Remove-card dialog, visible only inside this module, with no own keys.
 */
package com.alnolix.ingp.uikit.impl.type

internal object RemoveCardDialog : Screen()
