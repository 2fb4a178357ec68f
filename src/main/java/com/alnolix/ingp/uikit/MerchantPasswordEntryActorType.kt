/*
 * Actor passed to both merchant password screens: ADMIN or MANAGER.
 */
package com.alnolix.ingp.uikit

enum class MerchantPasswordEntryActorType {
    ADMIN, MANAGER
}
