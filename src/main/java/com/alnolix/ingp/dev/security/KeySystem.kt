package com.alnolix.ingp.dev.security

/**
 * Key management system (master/session, DUKPT or fixed).
 */
enum class KeySystem {
    MKSK,
    DUKPT,
    FIXED
}
