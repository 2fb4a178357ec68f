/*
 * Two-valued draft capture mode, read from each host's configuration as draftCapture.
 */
package com.alnolix.ingp.hostp.termapp.config

enum class DraftCapture {
    ONLINE, OFFLINE
}
