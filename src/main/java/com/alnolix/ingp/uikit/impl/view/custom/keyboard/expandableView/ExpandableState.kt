/*
 * Four phases of an expandable view: two at rest, two in motion.
 */
package com.alnolix.ingp.uikit.impl.view.custom.keyboard.expandableView

enum class ExpandableState {
    COLLAPSED,
    COLLAPSING,
    EXPANDED,
    EXPANDING
}
