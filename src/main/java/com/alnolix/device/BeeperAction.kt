package com.alnolix.device

/**
 * Implementations keep one continuous alarm: startBeep begins it and stopBeep ends it.
 */
interface BeeperAction {
    /**
     * Starts continuous beeping alarm.
     * @param time in ms
     */
    fun startBeep(time: Int)

    /** Stops continuous beeping alarm . */
    fun stopBeep()
}
