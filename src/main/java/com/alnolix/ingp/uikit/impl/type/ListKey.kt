package com.alnolix.ingp.uikit.impl.type

/**
 * Key used for list values
 */
class ListKey(value: String) : Key(value)
