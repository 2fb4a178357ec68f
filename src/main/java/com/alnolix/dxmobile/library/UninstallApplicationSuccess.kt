/*
 * Wraps the callback so that calling it with no arguments reports success with code 0.
 */
package com.alnolix.dxmobile.library

class UninstallApplicationSuccess
    (private val callback: (APIResult<Unit>) -> Unit) {

    operator fun invoke() {
        callback(APIResult(true, 0, ""))
    }
}
