/*
 * Stand-in for the payment device vendor service (app com.brirara.apiservice, bound with action
 * "com.brirara.apiservice") and the vendor system-function app (titan.android.systemfunction):
 * a plain simulated device. Card reader with the test cards of test-cards.properties, an EMV
 * kernel, a PIN pad with a key store (javax.crypto), a printer that writes each job to a folder,
 * beeper, LED, APN list and device info.
 *
 * A run or a test says what happens at the device through this object: presentCard(id) puts a
 * test card in front of the reader, enterPin(digits) is what the cardholder types, pressCancel()
 * the PIN pad's Cancel key.
 */
package com.brirara.apiservice.sim

import android.app.Application
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.IBinder
import java.io.File
import java.util.Properties

object SimulatedTerminal {

    /** One test card read from test-cards.properties. */
    class TestCard(val id: String, private val props: Properties) {
        val cardInterface: String = get("interface") ?: "insert"
        val track1: String? = get("track1")?.ifEmpty { null }
        val track2: String? = get("track2")?.ifEmpty { null }
        val track3: String? = get("track3")?.ifEmpty { null }
        val aids: List<String> = get("aids")?.split(',')?.map { it.trim().uppercase() }?.filter { it.isNotEmpty() } ?: emptyList()
        val cvm: Int = get("cvm")?.toInt(16) ?: 0
        val decision: String = get("decision") ?: "ARQC"
        val key: ByteArray = hex(get("key") ?: "00000000000000000000000000000000")
        val pin: String? = get("pin")
        /** The chip does not answer: the reader cannot power it up. */
        val chipFails: Boolean = get("chip") == "fail"
        val tags: Map<String, ByteArray> = props.stringPropertyNames()
            .filter { it.startsWith("$id.tag.") }
            .associate { it.removePrefix("$id.tag.").uppercase() to hex(props.getProperty(it)) }

        fun label(aid: String): String? = get("$aid.label")

        private fun get(key: String): String? = props.getProperty("$id.$key")?.trim()
    }

    /** All test cards of the data file, by id. */
    val cards: Map<String, TestCard> by lazy {
        val props = Properties()
        SimulatedTerminal::class.java.getResourceAsStream("test-cards.properties")!!.use { props.load(it) }
        props.getProperty("cards").split(',').map { it.trim() }.associateWith { TestCard(it, props) }
    }

    @Volatile
    var presentedCard: TestCard? = null
        private set

    @Volatile
    var enteredPin: String? = null
        private set

    /** True simulates a printer out of paper. */
    @Volatile
    var paperOut: Boolean = false

    /**
     * Folder where the simulated printer keeps each job: job-N.png (the printed page) and
     * job-N.txt (its text). System property "simulated.printer.dir" overrides the default,
     * target/simulated-printer under the working directory.
     */
    var printerOutputDir: File = File(System.getProperty("simulated.printer.dir") ?: "target/simulated-printer")

    /** Puts the test card [id] of test-cards.properties in front of the reader; null removes it. */
    fun presentCard(id: String?) {
        presentedCard = id?.let { cards[it] ?: throw IllegalArgumentException("no test card $id") }
    }

    /**
     * The digits the cardholder types at the next PIN entry. "" presses Enter without digits
     * (bypass), null types nothing (the entry times out or is cancelled).
     */
    fun enterPin(digits: String?) {
        enteredPin = digits
    }

    /** The Cancel key of the PIN pad whose entry runs (null when none runs). */
    @Volatile
    internal var pinCancelKey: (() -> Unit)? = null

    /** The cardholder presses Cancel on the PIN pad: the running entry ends cancelled. False when no entry runs. */
    fun pressCancel(): Boolean = pinCancelKey?.invoke() != null

    /** The device service binder (one device per process). */
    val deviceService: SimDeviceService by lazy { SimDeviceService() }

    /** The vendor system-function binder. */
    val systemFunction: SimSystemFunction by lazy { SimSystemFunction() }

    /** Secure payment app binders registered by [registerService]. */
    private val extraServices = mutableListOf<Triple<Intent, ComponentName, IBinder>>()

    /**
     * Lets other stand-ins (the secure payment app) be registered by [register] too.
     */
    fun registerService(action: String, packageName: String, className: String, binder: IBinder) {
        extraServices += Triple(
            Intent(action).setPackage(packageName), ComponentName(packageName, className), binder
        )
    }

    /**
     * Registers the simulated device service and the system-function service with Robolectric's
     * bindService for the intents the app binds. Does nothing outside Robolectric.
     */
    fun register(context: Context) {
        val app = context.applicationContext as Application
        val shadow = try {
            Class.forName("org.robolectric.Shadows")
                .getMethod("shadowOf", Application::class.java).invoke(null, app)
        } catch (e: ClassNotFoundException) {
            return
        }
        val set = shadow.javaClass.getMethod(
            "setComponentNameAndServiceForBindServiceForIntent",
            Intent::class.java, ComponentName::class.java, IBinder::class.java
        )
        set.invoke(
            shadow, Intent("com.brirara.apiservice").setPackage("com.brirara.apiservice"),
            ComponentName("com.brirara.apiservice", "com.brirara.apiservice.DeviceService"), deviceService
        )
        set.invoke(
            shadow, Intent("titan.android.SystemFunctionService").setPackage("titan.android.systemfunction"),
            ComponentName("titan.android.systemfunction", "titan.android.systemfunction.SystemFunctionService"),
            systemFunction
        )
        extraServices.forEach { (intent, component, binder) -> set.invoke(shadow, intent, component, binder) }
    }

    internal fun hex(s: String): ByteArray =
        s.replace(" ", "").chunked(2).map { it.toInt(16).toByte() }.toByteArray()

    internal fun ByteArray.hex(): String = joinToString("") { "%02X".format(it) }
}
