/*
 * Int checks whose failures are reported through illegalState.
 */
package com.alnolix.ingp.types

class IntStateChecker(name : String, value : Int) : IntChecker(name, value) {
    override fun fail(text: String) {
        illegalState(text)
    }
}
