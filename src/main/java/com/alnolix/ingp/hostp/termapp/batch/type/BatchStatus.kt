package com.alnolix.ingp.hostp.termapp.batch.type

/***
 * Batch status
 */
enum class BatchStatus {

    /***
     * Batch status open
     */
    BATCH_OPEN,

    /***
     * Batch status closed
     */
    BATCH_CLOSED,

    /***
     * Settlement batch upload
     */
    BATCH_SETTLE_IN_PROGRESS
}
