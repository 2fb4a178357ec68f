/*
 * Network a host link may use; the adapters map each value to the comms module's enum value of the
 * same name.
 */
package com.alnolix.ingp.hostp.termapp.config

enum class CommsNet {
    ANY,
    WIFI,
    CELL_DATA
}
