/*
 * Wraps a UBeeper, forwarding a timed beep (500 by default) and a stop request to it.
 */
package com.alnolix.ingp.dev.sdk

import com.brirara.apiservice.aidl.beeper.UBeeper

class Beeper(val buzzer: UBeeper) {
    fun startBeep(milliseconds: Int = 500, frequency: Int = -1) {
        if (-1 == frequency) {
            buzzer.startBeep(milliseconds)
        }
    }

    fun stopBeep() {
        buzzer.stopBeep()
    }
}
