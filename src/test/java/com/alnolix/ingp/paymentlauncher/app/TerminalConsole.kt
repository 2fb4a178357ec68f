package com.alnolix.ingp.paymentlauncher.app

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.brirara.apiservice.sim.SimulatedTerminal
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog

/**
 * The terminal's screen and hands on a console (standard input), for running the program the way
 * Android would under Robolectric: the application and MainActivity come from the manifest, the
 * stand-ins are registered (AppHost), and each command is followed by the main looper idling while
 * background work settles. Not a test: its name keeps it out of the test run; README says how to
 * start it. It does the host's part only: it starts the activities the app starts and shows and
 * touches their views.
 */
@RunWith(RobolectricTestRunner::class)
class TerminalConsole {
    private val app = RuntimeEnvironment.getApplication()
    private val activities = mutableListOf<ActivityController<out Activity>>()

    @Test
    fun run() {
        AppHost.prepare(app)
        println("Payment launcher under Robolectric. Commands: tap <button text> | type <text> | back | " +
                "card <${SimulatedTerminal.cards.keys.joinToString("|")}> | card none | pin <digits> | show | quit")
        println("Printed receipts are kept in ${SimulatedTerminal.printerOutputDir.absolutePath}")
        @Suppress("UNCHECKED_CAST")
        val main = Class.forName("com.alnolix.ingp.paymentlauncher.app.MainActivity") as Class<Activity>
        activities += Robolectric.buildActivity(main, app.packageManager.getLaunchIntentForPackage(app.packageName)).setup()
        settle()
        show()
        val input = System.`in`.bufferedReader()
        while (true) {
            print("> ")
            val line = input.readLine()?.trim() ?: break
            val command = line.substringBefore(' ')
            val argument = line.substringAfter(' ', "")
            try {
                when (command) {
                    "tap" -> tap(argument)
                    "type" -> type(argument)
                    "back" -> top()?.onBackPressed()
                    "card" -> SimulatedTerminal.presentCard(argument.takeUnless { it == "none" || it.isEmpty() })
                    "pin" -> SimulatedTerminal.enterPin(argument)
                    "show", "" -> {}
                    "quit", "exit" -> return
                    else -> println("unknown command: $command")
                }
            } catch (e: Exception) {
                println("! $e")
            }
            settle()
            show()
        }
    }

    /** Lets the app run: idles the main looper, starts the activities it asked for, waits for background work. */
    private fun settle() {
        var quiet = 0
        while (quiet < 5) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100)) // the clock goes on as the wall clock does
            val started = startRequestedActivities()
            activities.removeAll { it.get().isFinishing || it.get().isDestroyed }
            if (started || !shadowOf(Looper.getMainLooper()).isIdle) quiet = 0 else quiet++
            Thread.sleep(100)
        }
    }

    private fun startRequestedActivities(): Boolean {
        var any = false
        // Robolectric hands the started intents back newest first; Android stacks them in the order started.
        for (intent in generateSequence { shadowOf(app).nextStartedActivity }.toList().asReversed()) {
            val target = intent.component?.className ?: continue
            if (!target.startsWith("com.alnolix")) continue
            @Suppress("UNCHECKED_CAST")
            val cls = Class.forName(target) as Class<Activity>
            val existing = activities.lastOrNull { it.get().javaClass == cls }
            if (existing != null && intent.flags and (Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
                existing.newIntent(intent).resume()
            } else {
                activities.lastOrNull()?.pause()
                activities += Robolectric.buildActivity(cls, intent).setup()
            }
            any = true
        }
        return any
    }

    private fun top(): Activity? = activities.lastOrNull()?.get()

    private fun dialog(): Dialog? = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }

    private fun roots(): List<View> = listOfNotNull(dialog()?.window?.decorView ?: top()?.window?.decorView)

    private fun show() {
        val activity = top()
        println("---- ${activity?.javaClass?.simpleName ?: "(no screen)"}${if (dialog() != null) " + dialog" else ""} ----")
        roots().forEach { describe(it) }
    }

    private fun describe(view: View) {
        if (view.visibility != View.VISIBLE) return
        when (view) {
            is EditText -> println("  [field${if (view.isFocused) "*" else ""}: ${view.text.ifEmpty { view.hint ?: "" }}]")
            is Button -> println("  [button: ${view.text}]")
            is TextView -> if (view.text.isNotBlank()) println("  ${view.text}")
            is ViewGroup -> for (i in 0 until view.childCount) describe(view.getChildAt(i))
            else -> if (view.isClickable && view.contentDescription != null) println("  [button: ${view.contentDescription}]")
        }
    }

    private fun views(view: View): List<View> =
        listOf(view) + ((view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    private fun tap(text: String) {
        val target = roots().flatMap { views(it) }.firstOrNull { v ->
            v.visibility == View.VISIBLE && ((v as? TextView)?.text?.toString()?.equals(text, true) == true ||
                v.contentDescription?.toString()?.equals(text, true) == true)
        } ?: return println("no button \"$text\" on the screen")
        // A label inside a clickable row taps the row.
        var clickable: View? = target
        while (clickable != null && !clickable.isClickable) clickable = clickable.parent as? View
        (clickable ?: target).performClick()
    }

    private fun type(text: String) {
        val field = roots().flatMap { views(it) }.filterIsInstance<EditText>().let { fields ->
            fields.firstOrNull { it.isFocused } ?: fields.firstOrNull()
        } ?: return println("no field on the screen")
        field.requestFocus()
        field.setText(text)
        field.setSelection(field.text.length)
    }
}
