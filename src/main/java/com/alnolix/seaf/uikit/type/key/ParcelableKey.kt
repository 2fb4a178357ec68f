/*
 * Wraps a map-entry name in a Key; its type picks the putData overload for nullable Parcelable
 * values.
 */
package com.alnolix.seaf.uikit.type.key

class ParcelableKey(value: String) : Key(value)
