package com.alnolix.ingp.uikit.impl.type

import java.io.Serializable

/**
 * Counterpart of ParcelableKey for values implementing java.io.Serializable.
 */
class SerializableKey<T : Serializable>(value: String) : Key<T>(value)
