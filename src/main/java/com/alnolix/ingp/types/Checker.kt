/*
 * reject calls the subclass's fail with "name text" when the predicate is false, then returns the
 * value.
 */
package com.alnolix.ingp.types

abstract class Checker<T> (val name: String, val value: T) {
    abstract fun fail(text: String)

    fun isSet(): Boolean = true

    fun reject(text: String, predicate: (T) -> Boolean): T {
        if (!predicate(value)) {
            fail("$name $text")
        }
        return value
    }
}
