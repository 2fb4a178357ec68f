/*
 * A single shared Screen instance that declares no keys of its own.
 */
package com.alnolix.seaf.uikit.type.screen

object BaseScreen : Screen()
