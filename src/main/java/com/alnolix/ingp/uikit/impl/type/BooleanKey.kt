package com.alnolix.ingp.uikit.impl.type

/**
 * This class can be used to define a BooleanKey.
 */
class BooleanKey(value: String) : Key(value)
