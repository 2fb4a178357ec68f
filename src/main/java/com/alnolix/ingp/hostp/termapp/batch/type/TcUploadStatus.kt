package com.alnolix.ingp.hostp.termapp.batch.type

/***
 * TC upload status
 */
enum class TcUploadStatus {

    /***
     * TC upload needed
     */
    TC_UPLOAD_NEEDED,

    /***
     * TC upload completed
     */
    TC_UPLOAD_COMPLETED,

    /***
     * TC upload not needed
     */
    TC_UPLOAD_NOT_NEEDED
}
