/*
 * Defines a Key subtype built from a string value.
 */
package com.alnolix.ingp.uikit.impl.type

class StringKey(value: String) : Key(value)
