package com.alnolix.console

import org.junit.runner.JUnitCore
import org.junit.runner.Result
import java.io.FileDescriptor
import java.io.FileOutputStream
import java.io.PrintStream
import kotlin.system.exitProcess

/**
 * The start command's entry point (README: `mvn ... exec:java`): runs the terminal console, a
 * Robolectric class, through JUnit in this JVM so that it reads the console's standard input
 * (surefire forks and gives its JVM no input). The console creates the application and MainActivity
 * from the manifest, registers the stand-ins and acts as the terminal's screen and hands.
 */
object TerminalConsoleMain {
    @JvmStatic
    fun main(args: Array<String>) {
        if (System.getProperty("robolectric.usePreinstrumentedJars") == null) {
            System.setProperty("robolectric.usePreinstrumentedJars", "false")
        }
        // The screen's texts (currency signs and the like) in UTF-8, whatever the machine's locale.
        System.setOut(PrintStream(FileOutputStream(FileDescriptor.out), true, "UTF-8"))
        // exec:java keeps the exceptions of its threads to itself: the app's background failures are shown here.
        val threads = object : ThreadGroup("terminal") {
            override fun uncaughtException(t: Thread, e: Throwable) {
                System.err.println("Exception in thread \"${t.name}\"")
                e.printStackTrace()
            }
        }
        var outcome: Result? = null
        Thread(threads, { outcome = JUnitCore().run(TerminalSession::class.java) }, "terminal").apply { start(); join() }
        val result = outcome!!
        result.failures.forEach { System.err.println("${it.description}: ${it.trace}") }
        // The local acquirer host and the app's workers keep threads alive: end the program here.
        exitProcess(if (result.wasSuccessful()) 0 else 1)
    }
}
