/*
 * Wraps a map-entry name in a Key; its type picks the putData overload for nullable Serializable
 * values.
 */
package com.alnolix.seaf.uikit.type.key

class SerializableKey(value: String) : Key(value)
