package com.alnolix.ingp.dev.sdk

import com.brirara.apiservice.aidl.led.ULed
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class Led(val led: ULed) {

    /**
     * Blinks on GlobalScope without end, using pattern milliseconds on and the same time off. Only
     * stopBlink or a later blink for the same LED stops it.
     */
    fun blink(ledIndex: Int, pattern: Long) {
        val previous = Job.blinkJob[ledIndex]
        previous?.cancel()
        Job.blinkJob[ledIndex] = GlobalScope.launch {
            previous?.cancelAndJoin()
            try {
                while (true) {
                    led.turnOn(ledIndex)
                    delay(pattern)
                    led.turnOff(ledIndex)
                    delay(pattern)
                }
            } finally {
                led.turnOff(ledIndex)
            }
        }
    }

    fun stopBlink(led: Int) {
        Job.blinkJob[led]?.cancel()
        // Turning the LED off after cancel means it doesn't stay lit when cancelled during the on
        // phase.
        this.led.turnOff(led)
    }

    fun turnOff(led: Int) {
        this.led.turnOff(led)
    }

    fun turnOn(led: Int) {
        this.led.turnOn(led)
    }

    private object Job {
        var blinkJob = mutableMapOf<Int, kotlinx.coroutines.Job>()
    }

}
