/*
 * Pairs an image resource id with an optional description text.
 */
package com.alnolix.ingp.uikit.impl.view.models

data class Instructions(
    var image: Int,
    var description: String?
)
