package com.alnolix.ingp.p2pe

import com.alnolix.ingp.dev.security.SecureElement
import com.alnolix.ingp.emv.CardDetection
import com.alnolix.ingp.emv.EmvSteps
import com.alnolix.ingp.uikit.ManualCardEntry

/**
 * SDE Provider interface.
 */
public interface SdeProvider {

    /**
     * EMV transaction steps.
     */
    public val emvSteps: EmvSteps

    /**
     * Card detection.
     */
    public val cardDetection: CardDetection

    /**
     * Secure element.
     */
    public val secureElement: SecureElement

    /**
     * Manual card entry interface.
     */
    public val manualCardEntry: ManualCardEntry

    /**
     * End the transaction.
     */
    public fun endTransaction()

    /**
     * Get Sensitive Data Encryption keys set ([SdeKeyset]) associated with the given id.
     *
     * @param keyId the key set identifier.
     * @return the related [SdeKeyset].
     */
    public fun getSdeKeys(keyId: String) : SdeKeyset
}
