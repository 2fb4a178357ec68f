/*
 * Reads typed values from a String-keyed map, and the key's class picks which overload runs and
 * what type comes back. Each overload checks that the key is present before casting. A missing key
 * gives null, or an empty list for ListKey.
 */
package com.alnolix.seaf.uikit.type.key

import android.os.Parcelable
import androidx.annotation.RestrictTo
import java.io.Serializable

@RestrictTo(RestrictTo.Scope.LIBRARY)
fun Map<String, Any?>.getData(key: IntegerKey): Int? {
    return if (this.containsKey(key.value))
        // A present value of another type, or a stored null, also yields null because the cast is
        // safe.
        this[key.value] as? Int
    else null
}

@RestrictTo(RestrictTo.Scope.LIBRARY)
fun Map<String, Any?>.getData(key: StringKey): String? {
    return if (this.containsKey(key.value))
        this[key.value] as? String
    else null
}

@RestrictTo(RestrictTo.Scope.LIBRARY)
fun Map<String, Any?>.getData(key: BooleanKey): Boolean? {
    return if (this.containsKey(key.value))
        this[key.value] as? Boolean
    else null
}

@RestrictTo(RestrictTo.Scope.LIBRARY)
inline fun <reified T : Enum<T>> Map<String, Any?>.getData(key: EnumKey): T? {
    return if (this.containsKey(key.value))
        // The reified cast is checked at runtime, so a value that is not T throws instead of
        // returning null.
        this[key.value] as T?
    else null
}

@RestrictTo(RestrictTo.Scope.LIBRARY)
fun <T : Serializable> Map<String, Any?>.getData(key: ListKey): List<T> {
    return if (this.containsKey(key.value))
        // A non-List value gives an empty list; element types are erased and never checked here.
        this[key.value] as? List<T> ?: emptyList()
    else emptyList()
}

@RestrictTo(RestrictTo.Scope.LIBRARY)
inline fun <reified T : Serializable> Map<String, Any?>.getData(key: SerializableKey): T? {
    return if (this.containsKey(key.value))
        this[key.value] as T?
    else null
}

@RestrictTo(RestrictTo.Scope.LIBRARY)
inline fun <reified T : Parcelable> Map<String, Any?>.getData(key: ParcelableKey): T? {
    return if (this.containsKey(key.value))
        // The safe cast returns null for a present value that is not T.
        this[key.value] as? T
    else null
}
