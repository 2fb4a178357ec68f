@file:JvmName("ApnManagerKt")

package com.alnolix.ingp.dev.sdk

/**
 * Helper to select and set APN you're looking for
 *
 * @param[selector] based APN information to identify expected APN
 *
 * @return [Boolean.true] if the APN selected could be successfully set, [Boolean.false] otherwise
 */
internal inline fun ApnManager.selectAPN(
    selector: ApnInfo.() -> Boolean
): Boolean {
    // An already preferred match is kept as is, so it is never set again.
    this.preferredAPN?.let { lastApn ->
        if (selector(lastApn)) {
            // Non-local return from the inline lambda exits selectAPN itself, reporting success
            // without calling setPreferredAPN.
            return@selectAPN true
        }
    }
    // Only the first matching entry is tried; a null list, no match or a FAILED state all give
    // false.
    return this.APNs?.find(selector)?.let { expectedApn ->
        this.setPreferredAPN(expectedApn) == ApnState.SUCCESS
    } ?: false
}

/**
 * Helper to select and set APN you're looking for based on its APN
 *
 * @param[apn] based APN information to identify expected APN
 *
 * @return [Boolean.true] if the APN selected could be successfully set, [Boolean.false] otherwise
 */
fun ApnManager.selectByApn(apn: String): Boolean =
    this.selectAPN { this.apn == apn }

/**
 * Helper to select and set APN you're looking for based on its name
 *
 * @param[name] based APN information to identify expected APN
 *
 * @return [Boolean.true] if the APN selected could be successfully set, [Boolean.false] otherwise
 */
fun ApnManager.selectByName(name: String): Boolean =
    this.selectAPN { this.name == name }
