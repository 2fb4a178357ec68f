/*
 * Response code strings for online, offline and unable-to-go-online approvals and declines, plus
 * referral and card-capture codes.
 */
package com.alnolix.ingp.hostp.termapp.pdu

object HostResponseCode {
    const val ONLINE_APPROVED_VALUE = "000"
    const val OFFLINE_APPROVED_VALUE = "Y1"
    const val ONLINE_DECLINED_VALUE = "05"
    const val OFFLINE_DECLINED_VALUE = "Z1"

    const val UNABLE_GO_ONLINE_APPROVED = "Y3"
    const val UNABLE_GO_ONLINE_DECLINED = "Z3"

    const val REFERRAL_REQUESTED_BY_ISSUER = "01"
    const val CAPTURE_CARD = "04"
}
