package com.alnolix.ingp.uikit.impl.type

/**
 * This class can be used to define an EnumKey.
 */
class EnumKey(value: String) : Key(value)
