package com.alnolix.ingp.comms

/**
 * links has no default and must always be given. Timeouts are in milliseconds, so 30000 is 30
 * seconds.
 */
data class CommsLinks(
    val policy: CommsPolicy = CommsPolicy.SEQUENTIAL,
    val links: List<LinkConfig>,
    val connectionTimeoutMs: Int = 30000,
    val queryResponseTimeoutMs: Int = 30000,
    val framing: String = DEFAULT_FRAMING,
    val tlsConfig: TlsConfig = TlsConfig(),
    val preConnect: Boolean = false,
    val numberOfRetries: Int = 1,

    /** Optional name of an externally managed TLS profile, resolved through
     * [CommsGlobals.tlsProfileResolver]. */
    val tlsProfile: String? = null,
)
