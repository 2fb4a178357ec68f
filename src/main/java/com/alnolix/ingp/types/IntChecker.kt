/*
 * Checks that an Int is within inclusive bounds. If it is out of bounds, fail gets a message
 * naming the bounds and the value, and the value is returned.
 */
package com.alnolix.ingp.types

abstract class IntChecker(name: String, value: Int) : Checker<Int>(name, value) {
    fun inRange(min : Int, max : Int) : Int {
        if (min > value || max < value) {
            fail("$name should be in [$min, $max] - found $value")
        }
        return value
    }
}
