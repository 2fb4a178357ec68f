package com.alnolix.ingp.comms

interface CommsFraming {
    // Transform the outgoing message
    fun messageOut(data: ByteArray): ByteArray {
        return data
    }

    // Process the input data. Return null if it's an incomplete chunk.
    fun dataIn(data: ByteArray): ByteArray? {
        // By default each chunk passes through whole and never returns null.
        return data
    }
    /**
     * Has no default body, so every framing must clear its own buffered partial input here.
     */
    fun reset()
}
