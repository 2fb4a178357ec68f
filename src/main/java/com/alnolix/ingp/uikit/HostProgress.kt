package com.alnolix.ingp.uikit

/**
 * Step shown by HostUiKit.showHostProgressScreen; HostProgressFragment gives each a text.
 */
enum class HostProgress {
    LOGON_PROCESSING,
    SETTLEMENT_PROCESSING,
    PROCESS_PENDING_ADVICES,
    BATCH_UPLOAD,
    CHECKING_INVOICE,
    OFFLINE_SALE,
    REVERSAL,
    INJECT_KEY,
    TIPS_ADJUSTMENT,
    CHECKING_HOST_APPROVED,
    BATCH_TRANSFER_WAIT
}
