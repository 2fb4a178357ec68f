/*
 * Enumerates in-progress states; IN_PROGRESS_NONE comes first, so its ordinal is zero.
 */
package com.alnolix.ingp.hostp.termapp.batch.type

enum class InProgressStatus {
    IN_PROGRESS_NONE,
    IN_PROGRESS_VOID,
    IN_PROGRESS_OFFLINE_SALE,
    IN_PROGRESS_TIPS_ADJUSTMENT,
    IN_PROGRESS_DO_ONLINE,
    IN_PROGRESS_DO_FINALISATION
}
