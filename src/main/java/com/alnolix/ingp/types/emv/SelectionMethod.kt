/*
 * Lists four ways of choosing an application, named by PSE, PPSE and AID.
 */
package com.alnolix.ingp.types.emv

enum class SelectionMethod {
    PSE_THEN_AID,
    PSE_ONLY,
    AID_ONLY,
    PPSE_ONLY
}
