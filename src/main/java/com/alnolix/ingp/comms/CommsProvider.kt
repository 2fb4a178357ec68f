package com.alnolix.ingp.comms

import android.content.Context
import com.alnolix.ingp.comms.connection.CommsConnectionImpl
import com.alnolix.ingp.comms.network.NetworkManager
import com.alnolix.ingp.dev.sdk.ApnManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

/**
 * Comms provider API.
 *
 * Holds the [CommsLinks] configuration per hostname and opens connections to those hosts
 * through the given [NetworkManager] and [ApnManager].
 */
public class CommsProvider internal constructor(
    override val commsLinks: Map<String, CommsLinks>,
    public val networkManager: NetworkManager,
    internal val apnManager: ApnManager,
    public val tlsProfileResolver: (String) -> TlsConfig? = { null },
) : CommsClient,
    CommsConfig {

    /**
     * Compatibility constructor: takes the first [CommsLinks] of each hostname and uses the
     * global values from [CommsGlobals].
     */
    @Deprecated(
        "Use for compatibility only - this contructor requires setting CommsGlobals",
    )
    // Each hostname keeps only the first CommsLinks of its list, so an empty list throws
    // IndexOutOfBoundsException here. The !! calls throw NullPointerException if CommsGlobals has
    // not been set before construction.
    internal constructor(commsLinks: Map<String, List<CommsLinks>>) : this(
        commsLinks = commsLinks.mapValues { it.value[0] },
        networkManager = CommsGlobals.networkManager!!,
        apnManager = CommsGlobals.apnManager!!,
        tlsProfileResolver = CommsGlobals.tlsProfileResolver,
    )

    /**
     * Register framing provider. Framing is not supported here, so the call has no effect.
     *
     * @param id The id is used to identify a framing provider. The pattern is a reverse domain name
     *           to uniquely identify a feature.
     * @param framing The interface [CommsFraming] is used to finish frame packages in/before receiving,
     *                sending or to follow a custom protocol after established comms.
     */
    // Framings registered by name; a link whose framing names one uses it.
    private val framings = mutableMapOf<String, CommsFraming>()

    public override fun registerFraming(id: String, framing: CommsFraming) {
        framings[id] = framing
    }

    /**
     * Connects to a server hostname website.
     *
     * @param hostname The configuration property of [CommsLinks.hostname] - e.g.: "IFM"
     * @return A [CommsResponse] is returned with all needed connections information.
     */
    public override fun connect(hostname: String): CommsResponse {
        // runBlocking holds the calling thread until the connection attempt finishes, so callers
        // needing a non-blocking path should use coConnect.
        return runBlocking {
            // The connection work runs on the IO pool rather than on the thread held by
            // runBlocking.
            withContext(Dispatchers.IO) {
                coConnect(hostname)
            }
        }
    }

    /**
     * Connect to hostname - the context is not used.
     */
    public override fun connect(context: Context, hostname: String): CommsResponse {
        return connect(hostname)
    }

    public override suspend fun coConnect(hostname: String): CommsResponse {
        // A hostname missing from commsLinks is passed on as null links instead of failing here.
        return CommsConnectionImpl(
            commsConfig = commsLinks[hostname],
            apnManager = apnManager,
            networkManager = networkManager,
            tlsProfileResolver = tlsProfileResolver,
            framings = framings,
        ).connect()
    }
}
