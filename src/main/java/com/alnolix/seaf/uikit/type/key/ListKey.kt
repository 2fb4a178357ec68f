/*
 * Key whose value the ListKey getData overload reads as a list.
 */
package com.alnolix.seaf.uikit.type.key

class ListKey(value: String) : Key(value)
