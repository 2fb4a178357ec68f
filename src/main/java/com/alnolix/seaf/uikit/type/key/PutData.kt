package com.alnolix.seaf.uikit.type.key

import android.os.Parcelable
import java.io.Serializable

/**
 * Puts the value given to this map, using the key given by the mapped key provided
 * @param key The mapped key used to put the value
 * @param value The value to add into the map
 */
fun HashMap<String, Any?>.putData(key: IntegerKey, value: Int) {
    // The map is keyed only by the key's string, so keys of different types that share a string
    // replace each other.
    put(key.value, value)
}

/**
 * Puts the value given to this map, using the key given by the mapped key provided
 * @param key The mapped key used to put the value
 * @param value The value to add into the map
 */
fun HashMap<String, Any?>.putData(key: BooleanKey, value: Boolean) {
    put(key.value, value)
}

/**
 * Puts the value given to this map, using the key given by the mapped key provided
 * @param key The mapped key used to put the value
 * @param value The value to add into the map
 */
fun HashMap<String, Any?>.putData(key: StringKey, value: String?) {
    // A null value still adds an entry, so containsKey reports the key as present.
    put(key.value, value)
}

/**
 * Puts the value given to this map, using the key given by the mapped key provided
 * @param key The mapped key used to put the value
 * @param value The value to add into the map
 */
fun HashMap<String, Any?>.putData(key: ListKey, value: List<Serializable>) {
    put(key.value, value)
}

/**
 * Puts the value given to this map, using the key given by the mapped key provided
 * @param key The mapped key used to put the value
 * @param value The value to add into the map
 */
fun HashMap<String, Any?>.putData(key: SerializableKey, value: Serializable?) {
    put(key.value, value)
}




/**
 * T only restricts the value to an enum; the constant itself is stored and cannot be null.
 */
fun <T: Enum<T>> HashMap<String, Any?>.putData(key: EnumKey, value: T) {
    put(key.value, value)
}

/**
 * Puts the value given to this map, using the key given by the mapped key provided
 * @param key The mapped key used to put the value
 * @param value The value to add into the map
 */
fun HashMap<String, Any?>.putData(key: ParcelableKey, value: Parcelable?) {
    put(key.value, value)
}
