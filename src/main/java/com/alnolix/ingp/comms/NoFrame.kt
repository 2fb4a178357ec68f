/*
 * A CommsFraming with nothing to reset, as it keeps no state.
 */
package com.alnolix.ingp.comms

class NoFrame : CommsFraming {
    override fun reset() {}
}
