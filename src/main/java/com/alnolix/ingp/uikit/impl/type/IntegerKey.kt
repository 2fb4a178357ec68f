package com.alnolix.ingp.uikit.impl.type

/**
 * Key used for Integer values
 */
class IntegerKey(value: String) : Key(value)
