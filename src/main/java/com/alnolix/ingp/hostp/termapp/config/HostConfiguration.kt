package com.alnolix.ingp.hostp.termapp.config

/**
 * Returns the first host configuration whose index matches [hostIndex], or null if none does.
 */
fun List<HostConfigIso8583>.getHostConfigByIndex(hostIndex: Int) : HostConfigIso8583? {
    // When several entries share an index, the earliest in list order wins and the later ones are
    // never returned.
    return firstOrNull { it.index == hostIndex }
}
