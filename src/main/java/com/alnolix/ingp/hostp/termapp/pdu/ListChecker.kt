/*
 * Length check on a list of any element type, keyed by a display name.
 */
package com.alnolix.ingp.hostp.termapp.pdu

class ListChecker(
    val name: String,
    val value: List<Any>
): LengthChecker() {
    override fun hasSize(size: Int, onFailCallBack: (String) -> Unit): Boolean {
        // Fails only when the list has fewer than size elements, e.g. size 1 with an empty list; a
        // longer list passes.
        if (size > value.size) "$name : should have length up to $size bytes - found ${value.size}".let { error ->
            onFail(error)
            onFailCallBack(error)
            return false
        }
        return true
    }
}
