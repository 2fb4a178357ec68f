/*
 * Adapts an optional UBeeper to BeeperAction; with a null beeper, both calls do nothing.
 */
package com.alnolix.ingp.paymentlauncher.app.device

import com.alnolix.device.BeeperAction
import com.brirara.apiservice.aidl.beeper.UBeeper

class BeeperImpl(private val beeper: UBeeper?): BeeperAction {
    override fun startBeep(time: Int) {
        beeper?.startBeep(time)
    }
    override fun stopBeep() {
        beeper?.stopBeep()
    }
}
