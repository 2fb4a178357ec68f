/*
 * Wraps a map-entry name in a Key; its type picks the putData overload for nullable String values.
 */
package com.alnolix.seaf.uikit.type.key

class StringKey(value: String) : Key(value)
