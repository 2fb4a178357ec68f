/*
 * Key whose value the matching getData overload reads as an Int.
 */
package com.alnolix.seaf.uikit.type.key

class IntegerKey(value: String) : Key(value)
