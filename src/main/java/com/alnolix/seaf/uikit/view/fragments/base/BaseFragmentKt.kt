/*
 * Extension helpers that show or hide the soft keyboard through the system InputMethodManager.
 */
@file:JvmName("BaseFragmentKt")

package com.alnolix.seaf.uikit.view.fragments.base

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

fun Context.showKeyboard() {
    val imm: InputMethodManager =
        getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    // This toggles the keyboard, so calling it while the keyboard is already showing hides it.
    imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY)
}

fun View.hideKeyboard() {
    val imm: InputMethodManager =
        context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    // Hiding needs this view's window token, so the view should be attached to a window.
    imm.hideSoftInputFromWindow(windowToken, 0)
}
