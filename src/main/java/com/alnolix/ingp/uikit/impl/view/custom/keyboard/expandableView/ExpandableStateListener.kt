/*
 * Callback contract for receiving the ExpandableState reported on each state change.
 */
package com.alnolix.ingp.uikit.impl.view.custom.keyboard.expandableView

internal interface ExpandableStateListener {
    fun onStateChange(state: ExpandableState)
}
