package com.alnolix.ingp.dev.security

/**
 * This key is stateful. One message runs init, then any number of appendData calls, then the
 * no-argument computeMac. Calling appendData before init, or computeMac before all data is passed,
 * throws UnsupportedOperationException.
 */
interface MacKey {

    /**
     * The status of the key.
     */
    val status: KeyStatus

    /**
     * Initialise hashing
     *
     * Most MAC algorithms need to be initialised using a specific algorithm
     * In some MAC algorithms, the paddingMode is fixed. In that
     * case, the given paddingMode will be discarded.
     *
     * @param algorithm the algorithm to use
     * @param paddingMode the padding mode to use
     * @throws UnsupportedOperationException if the MAC algorithm could not be initialised
     */
    fun init(algorithm: MacAlgorithm, paddingMode: PaddingMode)

    /**
     * Add data to the message
     *
     * @param data the data to add
     * @throws UnsupportedOperationException if no message was started
     */
    fun appendData(data: ByteArray)

    /**
     * Get the MAC
     *
     * Note that once the MAC has been retrieved, the message data does
     * not need to be fed to this method before init can be called again
     *
     * @return the MAC
     * @throws UnsupportedOperationException if not all of the message data has been passed.
     */
    fun computeMac(): ByteArray

    /**
     * Compute a MAC of given data.
     *
     * This method resets the MAC key if needed, and will then init()
     * the MAC key with algorithm/paddingMode. After that it will feed
     * the data to the MAC key and return the MAC. After this method
     * has been called, the MAC key will be in an idle state and can
     * be used for calling with another set of data.
     *
     * Calling this method with a new set of data and a new pair of
     * algorithm/paddingMode (in that order) is therefore a safe and valid
     * way of using this MACKey.
     *
     * @param algorithm the algorithm to use when calculating the MAC
     * @param paddingMode the padding mode to use when calculating the MAC
     * @return the MAC
     * @throws UnsupportedOperationException if the MAC could not be computed
     */
    fun computeMac(
        data: ByteArray,
        algorithm: MacAlgorithm = MacAlgorithm.CBC_MAC,
        paddingMode: PaddingMode = PaddingMode.ISO9797_1_M1
    ): ByteArray {
        // init comes first so that any state left by an earlier message is discarded.
        init(algorithm, paddingMode)
        appendData(data)
        // The result comes from the no-argument overload, which leaves the key idle and ready for
        // the next init.
        return computeMac()
    }

}
