package com.alnolix.ingp.uikit.impl.type

import java.io.Serializable

/**
 * Key used to associate string value to various input/output types
 */
sealed class Key(val value: String) : Serializable
