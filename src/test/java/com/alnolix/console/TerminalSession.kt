package com.alnolix.console

import android.net.ConnectivityManager
import android.os.Looper
import com.alnolix.ingp.paymentlauncher.app.TerminalConsole
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetwork
import java.io.InputStream
import java.time.Duration
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

/**
 * What Android does for the app and Robolectric leaves out, around the terminal console: receipt
 * pages rendered (the renderer stand-in behind the WebView), the network is up (each network
 * request of the comms is answered with the active network), and the clock runs while the console
 * waits for a command. Not a test: the start command runs it
 * through [TerminalConsoleMain].
 */
@RunWith(RobolectricTestRunner::class)
class TerminalSession {
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun run() {
        networkUp()
        System.setIn(ClockedInput(System.`in`))
        TerminalConsole().run()
    }

    /**
     * Standard input that lets the main looper run on its clock while the console waits for a
     * command, so screens time out and the app goes on between commands as on the terminal.
     */
    private class ClockedInput(source: InputStream) : InputStream() {
        private val chunks = LinkedBlockingQueue<ByteArray>()
        private var current = ByteArray(0)
        private var position = 0

        init {
            Thread {
                val buffer = ByteArray(4096)
                while (true) {
                    val n = source.read(buffer)
                    chunks.put(if (n < 0) ByteArray(0) else buffer.copyOf(n))
                    if (n < 0) break
                }
            }.apply { isDaemon = true }.start()
        }

        override fun read(): Int {
            val one = ByteArray(1)
            return if (read(one, 0, 1) < 0) -1 else one[0].toInt() and 0xff
        }

        override fun read(b: ByteArray, off: Int, len: Int): Int {
            while (position == current.size) {
                val next = chunks.poll(100, TimeUnit.MILLISECONDS)
                if (next == null) {
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
                    continue
                }
                if (next.isEmpty()) return -1
                current = next
                position = 0
            }
            val n = minOf(len, current.size - position)
            System.arraycopy(current, position, b, off, n)
            position += n
            return n
        }
    }

    /** Answers each requested network with the active one, as a terminal on its cable or SIM would. */
    private fun networkUp() {
        val manager = app.getSystemService(ConnectivityManager::class.java)!!
        val network = manager.activeNetwork ?: ShadowNetwork.newInstance(1)
        Thread {
            while (true) {
                shadowOf(manager).networkCallbacks.toList().forEach { it.onAvailable(network) }
                Thread.sleep(20)
            }
        }.apply { isDaemon = true }.start()
    }
}
