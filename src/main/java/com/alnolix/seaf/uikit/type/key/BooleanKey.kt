/*
 * Key whose value the matching getData overload reads as a Boolean.
 */
package com.alnolix.seaf.uikit.type.key

class BooleanKey(value: String) : Key(value)
