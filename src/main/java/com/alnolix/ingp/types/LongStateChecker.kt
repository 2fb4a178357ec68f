/*
 * Long checks whose failures are reported through illegalState.
 */
package com.alnolix.ingp.types

class LongStateChecker(name : String, value : Long) : LongChecker(name, value) {
    override fun fail(text: String) {
        illegalState(text)
    }
}
