@file:JvmName("KeyboardKt")

package com.alnolix.ingp.uikit.impl.view.custom

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

/**
 * Toggles the system soft keyboard, so calling it while the keyboard shows may hide it.
 */
fun Context.showKeyboard() {
    val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY)
}

fun View.hideKeyboard() {
    val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    imm.hideSoftInputFromWindow(windowToken, 0)
}
