/*
 * Merchant confirmation kinds: batch clearing with or without reversal, or expired pre-auth
 * clearing.
 */
package com.alnolix.ingp.uikit.impl

enum class MerchantConfirmationMessageType {
    CLEAR_BATCH_NO_REVERSAL,
    CLEAR_BATCH_WITH_REVERSAL,
    CLEAR_EXPIRED_PRE_AUTH
}
