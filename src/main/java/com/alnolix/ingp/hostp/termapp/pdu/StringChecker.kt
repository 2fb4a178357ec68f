package com.alnolix.ingp.hostp.termapp.pdu

/**
 * Length check of a text value, the counterpart of ListChecker for strings.
 */
class StringChecker(
    val name: String,
    val value: String
): LengthChecker() {
    override fun hasSize(size: Int, onFailCallBack: (String) -> Unit): Boolean {
        if (size > value.length) "$name : should have length up to $size characters - found ${value.length}".let { error ->
            onFail(error)
            onFailCallBack(error)
            return false
        }
        return true
    }
}
