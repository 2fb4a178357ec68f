/*
 * Wires a TerminalManagerStandIn into Robolectric so that the app's bindService calls and launcher
 * queries reach it, and gives tests a loop that runs the main looper until their asynchronous
 * answers arrive.
 */
package com.alnolix.dxmobile.library

import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.os.Looper
import com.alnolix.dxmobile.standin.TerminalManagerStandIn
import org.robolectric.Shadows.shadowOf

/** Registers the terminal manager stand-in's services with Robolectric's bindService, as Android would after installing it. */
fun registerTerminalManager(app: Application, standIn: TerminalManagerStandIn) {
    val shadowApp = shadowOf(app)
    // Each binding is a triple: a bindService call with exactly this intent connects to this
    // component name and receives this binder.
    standIn.bindings().forEach { (intent, name, binder) ->
        shadowApp.setComponentNameAndServiceForBindServiceForIntent(intent, name, binder)
    }
    // Lets a query for the package's MAIN/LAUNCHER intent resolve to its main activity, as if it
    // were installed.
    val launcher = ResolveInfo().apply {
        activityInfo = ActivityInfo().apply {
            packageName = TerminalManagerStandIn.PACKAGE
            name = TerminalManagerStandIn.MAIN_ACTIVITY
        }
    }
    // The intent must match the queried one in action, category and package, or the query finds
    // nothing.
    shadowOf(app.packageManager).addResolveInfoForIntent(
        Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(TerminalManagerStandIn.PACKAGE), launcher)
    // Registers the component itself, so lookups by component name find it too; the IfNotPresent
    // form allows a repeat call.
    shadowOf(app.packageManager).addActivityIfNotPresent(ComponentName(TerminalManagerStandIn.PACKAGE, TerminalManagerStandIn.MAIN_ACTIVITY))
}

/** Runs the main looper until [done] holds (binder answers may come from background dispatchers). */
fun idleUntil(timeoutMs: Long = 5000, done: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    // Ends on done or at the deadline without throwing, so callers must check for themselves
    // whether the answer came; done is tested before each pass, so an answer already there costs
    // no idling.
    while (!done() && System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idle()
        // The pause lets background threads post their answers to the looper.
        Thread.sleep(5)
    }
}
