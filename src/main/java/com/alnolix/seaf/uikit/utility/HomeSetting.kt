/*
 * Each function sends one broadcast with a fixed action string, and any effect depends on a
 * receiver registered for that action.
 */
package com.alnolix.seaf.uikit.utility

import android.content.Context
import android.content.Intent

fun disableHomeKey(context: Context){
    val intent = Intent("android.intent.action.HOME_KEY_DISABLE")
    context.sendBroadcast(intent)
}

fun enableHomeKey(context: Context){
    val intent = Intent("android.intent.action.HOME_KEY_ENABLE")
    context.sendBroadcast(intent)
}
