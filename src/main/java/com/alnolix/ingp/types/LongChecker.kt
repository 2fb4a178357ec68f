/*
 * Checks that a Long is within inclusive bounds. If it is out of bounds, fail gets a message
 * naming the bounds and the value, and the value is returned.
 */
package com.alnolix.ingp.types

abstract class LongChecker(name: String, value: Long) : Checker<Long>(name, value) {
    fun inRange(min : Long, max : Long) : Long {
        if (min > value || max < value) {
            fail("$name should be in [$min, $max] - found $value")
        }
        return value
    }
}
