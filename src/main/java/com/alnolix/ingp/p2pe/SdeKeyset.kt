package com.alnolix.ingp.p2pe

/**
 * SDE key set.
 *
 * @property id the unique identifier of this instance.
 * @property pinKey the PIN key.
 * @property dataKey the data key.
 * @property macKey the MAC key.
 * @property ksn the KSN (key serial number).
 */
public class SdeKeyset internal constructor(
    public val id: String,
    public val pinKey: SdePinKey,
    public val dataKey: SdeDataKey,
    public val macKey: SdeMacKey,
    private val ksnGetter: () -> ByteArray,
) {
    /**
     * Computed by ksnGetter on every read and never cached, so successive reads can return
     * different values.
     */
    public val ksn: ByteArray
        get() = ksnGetter()
}
