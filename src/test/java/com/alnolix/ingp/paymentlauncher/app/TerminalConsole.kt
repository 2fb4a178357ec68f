package com.alnolix.ingp.paymentlauncher.app

import android.app.Activity
import android.app.AlarmManager
import android.app.Dialog
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.AdapterView
import android.widget.Button
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.Lifecycle.State
import com.alnolix.dxmobile.standin.TerminalManagerFileProvider
import com.alnolix.dxmobile.standin.TerminalManagerStandIn
import com.alnolix.ingp.paymentlauncher.app.service.DxMobileImportExportService
import com.brirara.apiservice.sim.SimulatedTerminal
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.io.FileInputStream

/**
 * The terminal's screen and hands on a console (standard input), for running the program the way
 * Android would under Robolectric: the application and MainActivity come from the manifest, the
 * stand-ins and the app's own payment service are registered (AppHost), and each command is
 * followed by the main looper idling while background work settles. Not a test: its name keeps it
 * out of the test run; README says how to start it. It does the host's part only: it starts the activities the app starts, draws them,
 * shows and touches the views of the top screen's windows (activity, dialog, popup), and plays the
 * device (card, PIN, paper) and the terminal manager.
 */
@RunWith(RobolectricTestRunner::class)
class TerminalConsole {
    private val app = RuntimeEnvironment.getApplication()
    private val activities = mutableListOf<ActivityController<out Activity>>()
    /** What Android has made of each activity: RESUMED (the top), STARTED (paused, seen behind a floating one), CREATED (stopped). */
    private val states = mutableMapOf<ActivityController<out Activity>, State>()
    private var toasts = 0

    @Test
    fun run() {
        AppHost.prepare(app)
        if (System.getProperty("console.config") == "none") {
            // A terminal fresh from the factory: no config in sdcard/ and nothing from the terminal manager.
            listOf("seaf_common.xml", "seaf_merchant.xml").forEach { File("sdcard", it).delete() }
            File("Share").deleteRecursively()
        }
        AppHost.bindOwnPaymentService(app)
        // A toast shown by background work while the console waits for a command is printed when the main looper idles.
        Looper.getMainLooper().queue.addIdleHandler { toast(); true }
        println("Payment launcher under Robolectric. Commands: tap <button text|#id> | type <text> | scroll [up] | back | " +
                "card <${SimulatedTerminal.cards.keys.joinToString("|")}> | card none | pin <digits>|cancel | paper out|in | " +
                "tm [file <path> | app <package> <version> | push] | alarm | show | quit")
        println("Printed receipts are kept in ${SimulatedTerminal.printerOutputDir.absolutePath}")
        println("The app's data (databases, preferences) is in ${app.dataDir.absolutePath}, removed at quit")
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
                    // The back key goes to the topmost window, as on the terminal: the popup, the dialog or the activity.
                    "back" -> (popup()?.rootView ?: roots().firstOrNull())?.let { window ->
                        listOf(KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP).forEach { window.dispatchKeyEvent(KeyEvent(it, KeyEvent.KEYCODE_BACK)) }
                    }
                    "card" -> SimulatedTerminal.presentCard(argument.takeUnless { it == "none" || it.isEmpty() })
                    "pin" -> if (argument != "cancel") SimulatedTerminal.enterPin(argument)
                        else if (!SimulatedTerminal.pressCancel()) println("no PIN entry runs")
                    "scroll" -> scroll(if (argument == "up") -1 else 1)
                    "paper" -> SimulatedTerminal.paperOut = argument == "out"
                    "tm" -> terminalManager(argument.split(' ').filter { it.isNotEmpty() })
                    // AlarmManager's part when the time of the app's next alarm comes: it sends the alarm's PendingIntent.
                    "alarm" -> shadowOf(app.getSystemService(AlarmManager::class.java)).run {
                        peekNextScheduledAlarm()?.let { fireAlarm(it) } ?: println("no alarm set")
                    }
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
            draw()
            val started = startRequestedActivities()
            arrange()
            if (started || !shadowOf(Looper.getMainLooper()).isIdle) quiet = 0 else quiet++
            Thread.sleep(100)
        }
    }

    /** Draws the screens as the display does each frame: views that move only when drawn (the drawer) go on. */
    private fun draw() = activities.map { it.get().window.decorView }.filter { it.width > 0 && it.height > 0 }.forEach {
        it.draw(Canvas(Bitmap.createBitmap(it.width, it.height, Bitmap.Config.ARGB_8888)))
    }

    private fun startRequestedActivities(): Boolean {
        var any = false
        // Robolectric hands out the latest start first: the starts are taken in the order the app made them.
        for (intent in generateSequence { shadowOf(app).nextStartedActivity }.toList().reversed()) {
            val target = intent.component?.className ?: continue
            if (!target.startsWith("com.alnolix")) continue
            @Suppress("UNCHECKED_CAST")
            val cls = Class.forName(target) as Class<Activity>
            val existing = activities.lastOrNull { it.get().javaClass == cls && !it.get().isFinishing }
            if (intent.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0) {
                // The task is cleared before the activity starts in it: its activities finish and are destroyed.
                activities.forEach { it.get().finish() }
                arrange()
            }
            // CLEAR_TOP: the activities above the one that runs finish.
            if (existing != null && intent.flags and Intent.FLAG_ACTIVITY_CLEAR_TOP != 0) activities.drop(activities.indexOf(existing) + 1).forEach { it.get().finish() }
            if (existing != null && !existing.get().isFinishing &&
                intent.flags and (Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
                existing.newIntent(intent)
            } else {
                activities.lastOrNull()?.let { moveTo(it, State.STARTED) }
                activities += Robolectric.buildActivity(cls, intent).setup()
            }
            arrange()
            any = true
        }
        return any
    }

    /**
     * As Android does after each step: the activity on top is resumed, one seen behind floating ones (a dialog
     * activity) paused, a fully covered one stopped, and one that finished paused, then stopped and destroyed
     * once the one below shows again.
     */
    private fun arrange() {
        val finished = activities.filter { it.get().isFinishing }
        activities.removeAll(finished)
        finished.forEach { if (states[it] == State.RESUMED) moveTo(it, State.STARTED) }
        var seen = true
        activities.asReversed().forEachIndexed { i, it ->
            moveTo(it, if (i == 0) State.RESUMED else if (seen) State.STARTED else State.CREATED)
            seen = seen && it.get().window.isFloating
        }
        finished.forEach { moveTo(it, State.CREATED); it.destroy(); states.remove(it) }
    }

    private fun moveTo(activity: ActivityController<out Activity>, state: State) {
        val now = states.put(activity, state) ?: State.RESUMED
        if (now == state) return
        if (now == State.RESUMED) activity.pause()
        if (state == State.CREATED) activity.stop()
        else {
            if (now == State.CREATED) activity.restart()
            if (state == State.RESUMED) activity.resume()
        }
    }

    private fun top(): Activity? = activities.lastOrNull()?.get()

    private fun ownedByTop(context: Context): Boolean =
        generateSequence(context) { (it as? ContextWrapper)?.baseContext }.any { it === top() }

    /** The top screen's showing dialog; an empty one (an overlay that only holds keys) hides nothing. */
    private fun dialog(): Dialog? = ShadowDialog.getShownDialogs().lastOrNull {
        it.isShowing && ownedByTop(it.context) && lines(it.window!!.decorView).isNotEmpty()
    }

    private fun popup(): View? = shadowOf(app).latestPopupWindow?.takeIf { it.isShowing && ownedByTop(it.contentView.context) }?.contentView

    /** The top screen's windows, the topmost last. */
    private fun roots(): List<View> = listOfNotNull(dialog()?.window?.decorView ?: top()?.window?.decorView, popup())

    /** Prints the text of the toast that showed since the last look, once. */
    private fun toast() {
        if (ShadowToast.shownToastCount() > toasts) println("toast: ${ShadowToast.getTextOfLatestToast()}")
        toasts = ShadowToast.shownToastCount()
    }

    private fun show() {
        toast()
        val activity = top()
        println("---- ${activity?.javaClass?.simpleName ?: "(no screen)"}${if (dialog() != null) " + dialog" else ""}" +
                "${if (popup() != null) " + popup" else ""} ----")
        roots().forEach { root -> lines(root).forEach { println("  $it") } }
    }

    private fun lines(view: View): List<String> = if (view.visibility != View.VISIBLE) emptyList() else when (view) {
        is EditText -> listOf("[field${if (view.isFocused) "*" else ""}: ${view.text.ifEmpty { view.hint ?: "" }}]")
        is CompoundButton -> listOf("[${if (view.isChecked) "x" else " "}] ${view.text.ifEmpty { idName(view) ?: "" }}".trimEnd())
        is Button -> listOf("[button: ${view.text}${disabled(view)}]")
        is TextView -> listOfNotNull(view.text.takeIf { it.isNotBlank() }?.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { lines(view.getChildAt(it)) } +
            listOfNotNull("(more below: scroll)".takeIf { view.canScrollVertically(1) })
        else -> listOfNotNull((view.contentDescription ?: idName(view))?.takeIf { view.isClickable }?.let { "[button: $it${disabled(view)}]" })
    }

    private fun disabled(view: View) = if (view.isEnabled) "" else " (disabled)"

    /** "#name" of the view's id, by which a button without text is tapped. */
    private fun idName(view: View): String? =
        if (view.id == View.NO_ID) null else runCatching { "#" + view.resources.getResourceEntryName(view.id) }.getOrNull()

    private fun views(view: View): List<View> = if (view.visibility != View.VISIBLE) emptyList() else
        listOf(view) + ((view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    private fun showing(text: String) = roots().reversed().flatMap { views(it) }.filter { v ->
        (v as? TextView)?.text?.toString()?.equals(text, true) == true || v.contentDescription?.toString()?.equals(text, true) == true ||
            idName(v).equals(text, true) || (v is EditText && v.text.isEmpty() && v.hint?.toString().equals(text, true))
    }

    private fun tap(text: String) {
        // "<text> <n>", when nothing shows the whole text: the n-th view that shows the text (a row's radio button).
        val nth = text.substringAfterLast(' ', "").toIntOrNull()
        val found = showing(text).ifEmpty { if (nth == null) emptyList() else showing(text.substringBeforeLast(' ')).drop(nth - 1) }
        // A button wins over other text ("1" on the keypad, not the field that shows 1).
        val target = found.firstOrNull { it is Button } ?: found.firstOrNull() ?: return println("no button \"$text\" on the screen")
        // A touch on a field not focused focuses it.
        if (target is EditText && !target.isFocused) {
            target.requestFocus()
            return
        }
        // A label inside a clickable row taps the row; a row of a list is the list's item click.
        var clickable: View? = target
        while (clickable != null && !clickable.isClickable) {
            val list = clickable.parent as? AdapterView<*>
            if (list != null) {
                if (!list.isEnabled) return println("disabled")
                val position = list.getPositionForView(clickable)
                list.performItemClick(clickable, position, list.getItemIdAtPosition(position))
                return
            }
            clickable = clickable.parent as? View
        }
        if (!(clickable ?: target).isEnabled) return println("disabled")
        (clickable ?: target).performClick()
    }

    /** Scrolls the topmost list or page that can go further by most of its height. */
    private fun scroll(direction: Int) {
        val view = roots().reversed().flatMap { views(it) }.firstOrNull { it.canScrollVertically(direction) }
            ?: return println("nothing to scroll")
        val by = direction * view.height * 3 / 4
        if (view is AbsListView) view.scrollListBy(by) else view.scrollBy(0, by)
    }

    /**
     * The terminal manager's part: `tm file <path>` and `tm app <package> <version>` put a parameter
     * file or an app on its server (the app's parameter download takes them), `tm push` hands the
     * server's files to the app's import service while the manager is in front, as the manager does.
     */
    private fun terminalManager(words: List<String>) {
        val manager = AppHost.terminalManager
        when (words.firstOrNull()) {
            "file" -> File(words[1]).let { manager.serverParameterFiles[it.name] = it.readBytes() }
            "app" -> manager.serverApps += TerminalManagerStandIn.OfferedApp(words[1], words[2], words[2], "/apps/${words[1]}-${words[2]}.apk")
            "push" -> push(manager)
            null -> {}
            else -> return println("tm file <path> | tm app <package> <version> | tm push")
        }
        println("server: files ${manager.serverParameterFiles.keys}, apps ${manager.serverApps.map { "${it.packageId} ${it.versionCode}" }}; " +
                "installed ${manager.installedApps}")
    }

    private fun push(manager: TerminalManagerStandIn) {
        val screen = activities.lastOrNull()?.also { moveTo(it, State.CREATED) }
        val folder = File("target/terminal-manager").absoluteFile
        Robolectric.setupContentProvider(TerminalManagerFileProvider::class.java, TerminalManagerFileProvider.AUTHORITY)
        // Robolectric can't close a provider's file descriptor on this JVM: the host serves the files directly.
        manager.serverParameterFiles.keys.forEach { name ->
            val file = File(folder, name)
            shadowOf(app.contentResolver).registerInputStreamSupplier(TerminalManagerFileProvider.uriOf(file)) { FileInputStream(file) }
        }
        val service = Robolectric.setupService(DxMobileImportExportService::class.java)
        println("import: ${manager.pushParameters(service.onBind(Intent())!!, folder)}")
        screen?.let { moveTo(it, State.RESUMED) }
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
