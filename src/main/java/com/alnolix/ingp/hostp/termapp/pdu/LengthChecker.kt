/*
 * Base length checker: it logs each failure, and isEmpty is defined through hasSize with a size of
 * 1.
 */
package com.alnolix.ingp.hostp.termapp.pdu

import com.alnolix.ingp.hostp.termapp.util.LogUtils

abstract class LengthChecker: Checker {
    /**
     * True when hasSize(1) fails, so an empty value also logs an error and triggers the callback.
     */
    fun isEmpty(onFailCallBack: (String) -> Unit) = !hasSize(1, onFailCallBack)

    override fun onFail(text: String) {
        LogUtils.e(text)
    }

    abstract fun hasSize(size: Int, onFailCallBack: (String) -> Unit): Boolean
}
