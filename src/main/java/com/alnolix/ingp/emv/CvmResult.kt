package com.alnolix.ingp.emv

import com.alnolix.ingp.types.emv.Capk

/**
 * Represents the information related to a Cardholder Verification Method used in an EMV transaction
 *
 * @property result result of the Cardholder Verification Method
 * @property nextCvm Next cardholder verification action to take
 * @property isEncryptedPinRequired if true CVM is encrypted PIN verification
 * @property random pre-fetched Random for encrypted PIN
 * @property capk pre-fetched CAPK for encrypted PIN
 * @property error EMV error description.
 */
data class CvmResult(
    val result: CvmActionResult? = null,
    val nextCvm: CvmAction? = null,
    val isEncryptedPinRequired: Boolean = false,
    val random: ByteArray? = null,
    val capk: Capk? = null,
    val error: EmvError? = null
)
