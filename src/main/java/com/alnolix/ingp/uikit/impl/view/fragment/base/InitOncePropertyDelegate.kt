/*
 * Property delegate that allows one write; a read before it or a write after it throws
 * IllegalStateException.
 */
package com.alnolix.ingp.uikit.impl.view.fragment.base

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class InitOncePropertyDelegate<T> : ReadWriteProperty<Any, T> {

    /**
     * The private sentinel marks the unset state apart from null, so a nullable T can store null
     * once.
     */
    private var value: Any? = EMPTY

    override fun getValue(thisRef: Any, property: KProperty<*>): T {
        if (value == EMPTY) {
            throw IllegalStateException("[${property.name}] value is not initialized")
        }

        @Suppress("UNCHECKED_CAST")
        return value as T
    }

    override fun setValue(thisRef: Any, property: KProperty<*>, value: T) {
        // A second write throws even when the value is the same.
        if (this.value != EMPTY) {
            throw IllegalStateException("[${property.name}] value is already initialized on [${thisRef::class.java.simpleName}] Class")
        }
        this.value = value
    }

    private object EMPTY
}
