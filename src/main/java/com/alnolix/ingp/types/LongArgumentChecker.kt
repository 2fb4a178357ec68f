/*
 * Long checks whose failures are reported through illegalArgument.
 */
package com.alnolix.ingp.types

class LongArgumentChecker(name : String, value : Long) : LongChecker(name, value) {
    override fun fail(text: String) {
        illegalArgument(text)
    }
}
