/*
 * Key type marking a value stored as a java.io.Serializable.
 */
package com.alnolix.ingp.uikit.impl.type

import java.io.Serializable

class SerializableKey(value: String) : Key(value)
