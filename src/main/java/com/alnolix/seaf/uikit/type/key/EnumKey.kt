/*
 * Key whose value the matching getData overload casts to a caller-chosen enum.
 */
package com.alnolix.seaf.uikit.type.key

class EnumKey(value: String) : Key(value)
