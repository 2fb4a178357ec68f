/*
 * Declares a Screen singleton that adds no keys of its own.
 */
package com.alnolix.ingp.uikit.impl.type

object BaseScreen : Screen()
