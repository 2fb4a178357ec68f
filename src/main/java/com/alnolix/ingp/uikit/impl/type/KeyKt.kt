/*
 * Stores typed values in a string-keyed HashMap and reads them back, with the Key subclass
 * choosing the overload and so the value type. Each putData call stores the value under key.value.
 * Each getData call returns the stored value only when it has the expected type; otherwise it
 * returns null, or an empty list for list keys. convertToHashMap turns a Serializable back into
 * such a map before reading.
 */
@file:JvmName("KeyKt")

package com.alnolix.ingp.uikit.impl.type

import android.os.Parcelable
import java.io.Serializable

/**
 * Any HashMap is returned as the same instance. Because of type erasure, the as? cast does not
 * check key or value types, so the empty-map fallback only applies when the receiver is not a
 * HashMap.
 */
fun Serializable.convertToHashMap(): HashMap<String, Any?> {
    return if (this is HashMap<*, *>)
        this as? HashMap<String, Any?> ?: HashMap()
    else
        HashMap()
}

/**
 * A star-projected map cannot accept puts, hence the cast. A put replaces any earlier value under
 * the same string, even one stored through a different key class with that string.
 */
fun HashMap<String, *>.putData(key: IntegerKey, value: Int) {
    @Suppress("UNCHECKED_CAST")
    (this as HashMap<String, Any?>).put(key.value, value)
}

fun HashMap<String, *>.putData(key: BooleanKey, value: Boolean) {
    @Suppress("UNCHECKED_CAST")
    (this as HashMap<String, Any?>).put(key.value, value)
}

fun HashMap<String, *>.putData(key: StringKey, value: String?) {
    @Suppress("UNCHECKED_CAST")
    (this as HashMap<String, Any?>).put(key.value, value)
}

fun HashMap<String, *>.putData(key: ListKey, value: List<Serializable>?) {
    @Suppress("UNCHECKED_CAST")
    (this as HashMap<String, Any?>).put(key.value, value)
}

fun HashMap<String, *>.putData(key: SerializableKey, value: Serializable?) {
    @Suppress("UNCHECKED_CAST")
    (this as HashMap<String, Any?>).put(key.value, value)
}

fun HashMap<String, *>.putData(key: ParcelableKey, value: Parcelable?) {
    @Suppress("UNCHECKED_CAST")
    (this as HashMap<String, Any?>).put(key.value, value)
}

fun <T : Enum<T>> HashMap<String, *>.putData(key: EnumKey, value: T?) {
    @Suppress("UNCHECKED_CAST")
    (this as HashMap<String, Any?>).put(key.value, value)
}

/**
 * Returns null both when the entry is absent and when it holds another type. For example, a stored
 * 5L is a Long, not an Int, so the result is null.
 */
fun Map<String, Any?>.getData(key: IntegerKey): Int? {
    return if (containsKey(key.value) && this[key.value] is Int) {
        this[key.value] as Int
    } else {
        null
    }
}

fun Map<String, Any?>.getData(key: StringKey): String? {
    return if (containsKey(key.value) && this[key.value] is String) {
        this[key.value] as String
    } else {
        null
    }
}

fun Map<String, Any?>.getData(key: BooleanKey): Boolean? {
    return if (containsKey(key.value) && this[key.value] is Boolean) {
        this[key.value] as Boolean
    } else {
        null
    }
}

/**
 * Because T is reified, as? checks the real class, so an enum of another type gives null instead
 * of throwing.
 */
inline fun <reified T> Map<String, Any?>.getData(key: EnumKey): T? {
    return if (containsKey(key.value)) {
        this[key.value] as? T
    } else {
        null
    }
}

/**
 * The as? cast checks only that the value is a List, not its element type, so wrong elements fail
 * later, where they are used. An absent entry and an empty list both yield emptyList().
 */
inline fun <reified T : Serializable?> Map<String, Any?>.getData(key: ListKey): List<T> {
    return if (containsKey(key.value)) {
        this[key.value] as? List<T> ?: emptyList()
    } else {
        emptyList()
    }
}

inline fun <reified T : Serializable> Map<String, Any?>.getData(key: SerializableKey): T? {
    return if (containsKey(key.value)) {
        this[key.value] as? T
    } else {
        null
    }
}

inline fun <reified T : Parcelable> Map<String, Any?>.getData(key: ParcelableKey): T? {
    return if (containsKey(key.value)) {
        this[key.value] as? T
    } else {
        null
    }
}
