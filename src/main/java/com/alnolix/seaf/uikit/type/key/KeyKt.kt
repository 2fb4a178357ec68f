/*
 * Returns the value itself as a String-keyed HashMap when it is one, without checking key types,
 * or otherwise a new empty map.
 */
package com.alnolix.seaf.uikit.type.key

import androidx.annotation.RestrictTo
import java.io.Serializable

@Suppress("UNCHECKED_CAST")
@RestrictTo(RestrictTo.Scope.LIBRARY)
fun Serializable.convertToHashMap(): HashMap<String, Any?> {
    return if (this is HashMap<*, *>)
        this as HashMap<String, Any?>
    else
        HashMap<String, Any?>()
}
