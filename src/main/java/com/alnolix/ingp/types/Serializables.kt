package com.alnolix.ingp.types

import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.io.Serializable

// Returns null when the stored object cannot be read or is null.
fun <T : Serializable> serializableFromBytes(bytes: ByteArray): T? {
    var result: T?

    ByteArrayInputStream(bytes).use { bais ->
        try {
            // The stream header is read here, so bytes that are not a serialized object land in
            // the catch as well.
            ObjectInputStream(bais).use { ois ->
                // The cast is unchecked under erasure, so a wrong type surfaces later at the
                // caller.
                result = ois.readObject() as T
            }
        } catch(ex: Exception) {
            result = null
        }
    }

    return result
}

fun <T : Serializable> serializableToBytes(content: T): ByteArray {
    ByteArrayOutputStream().use { bos ->
        ObjectOutputStream(bos).use {
            it.writeObject(content)
        }

        // Read only after the object stream is closed, so its buffered data is flushed into bos.
        return bos.toByteArray()
    }
}
