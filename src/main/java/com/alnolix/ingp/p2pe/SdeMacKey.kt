package com.alnolix.ingp.p2pe

import android.os.RemoteException
import com.alnolix.ingp.dev.security.KeyStatus
import com.alnolix.ingp.dev.security.MacAlgorithm
import com.alnolix.ingp.dev.security.PaddingMode

/**
 * SDE MAC key.
 */
public interface SdeMacKey {
    /**
     * Key status.
     */
    @get:Throws(RemoteException::class)
    public val status: KeyStatus

    /**
     * Initialize the MAC computation.
     *
     * @param algorithm MAC algorithm (by default CBC MAC).
     * @param paddingMode desired padding (by default ISO9797-1 M1).
     */
    @Throws(RemoteException::class)
    public fun init(
        algorithm: MacAlgorithm = MacAlgorithm.CBC_MAC,
        paddingMode: PaddingMode = PaddingMode.ISO9797_1_M1,
    )

    /**
     * MAC compute.
     *
     * @return [ByteArray] containing the MAC.
     */
    @Throws(RemoteException::class, CloneNotSupportedException::class)
    public fun computeMac(): ByteArray

    /**
     * Append manual PAN to the MAC.
     */
    @Throws(RemoteException::class)
    public fun appendPanManual()

    /**
     * Append PAN from track 1 to the MAC.
     */
    @Throws(RemoteException::class)
    public fun appendPanFromTrack1Ms()

    /**
     * Append PAN from track 2 to the MAC.
     */
    @Throws(RemoteException::class)
    public fun appendPanFromTrack2Ms()

    /**
     * Append EMV tag containing the PAN to the MAC.
     */
    @Throws(RemoteException::class)
    public fun appendPanIcc()

    /**
     * Append manual cardholder name to the MAC.
     */
    @Throws(RemoteException::class)
    public fun appendChnManual()

    /**
     * Append cardholder name from track 1 to the MAC.
     */
    @Throws(RemoteException::class)
    public fun appendChnFromTrack1Ms()

    /**
     * Append EMV tag containing the cardholder name to the MAC.
     */
    @Throws(RemoteException::class)
    public fun appendChnIcc()

    /**
     * Append manual expiry date to the MAC.
     */
    @Throws(RemoteException::class)
    public fun appendExpiryDateManual()

    /**
     * Append expiry date from track 1 to the MAC.
     */
    @Throws(RemoteException::class)
    public fun appendExpiryDateFromTrack1Ms()

    /**
     * Append expiry date from track 2 to the MAC.
     */
    @Throws(RemoteException::class)
    public fun appendExpiryDateFromTrack2Ms()

    /**
     * Append EMV tag containing the expiry date to the MAC.
     */
    @Throws(RemoteException::class)
    public fun appendExpiryDateIcc()

    /**
     * Append manual CVV2 to the MAC.
     */
    @Throws(RemoteException::class)
    public fun appendCvv2Manual()

    /**
     * Append raw data to the MAC.
     *
     * @param data the data to append to the MAC.
     */
    @Throws(RemoteException::class)
    public fun appendData(data: ByteArray)

    /**
     * Append EMV tag value to the MAC.
     *
     * @param tag the EMV tag to append to the MAC.
     * @param appendTlv append the complete tag (tag header, length and value).
     */
    @Throws(RemoteException::class)
    public fun appendEmvTag(
        tag: Long,
        appendTlv: Boolean = true,
    )

    /**
     * Append track 1 from transaction to the MAC.
     */
    @Throws(RemoteException::class)
    public fun appendTrack1Icc()

    /**
     * Append track 2 from transaction to the MAC.
     */
    @Throws(RemoteException::class)
    public fun appendTrack2Icc()

    /**
     * Append magnetic stripe track 1 to the MAC.
     */
    @Throws(RemoteException::class)
    public fun appendTrack1Ms()

    /**
     * Append magnetic stripe track 2 to the MAC.
     */
    @Throws(RemoteException::class)
    public fun appendTrack2Ms()

    /**
     * Append magnetic stripe track 3 to the MAC.
     */
    @Throws(RemoteException::class)
    public fun appendTrack3Ms()
}
