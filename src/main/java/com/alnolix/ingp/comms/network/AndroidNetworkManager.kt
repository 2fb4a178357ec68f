package com.alnolix.ingp.comms.network

import android.content.Context
import android.net.ConnectivityManager
import android.util.Log
import com.alnolix.ingp.comms.CommsError
import com.alnolix.ingp.comms.CommsNet
import com.alnolix.ingp.comms.CommsResponse
import com.alnolix.ingp.comms.ConnectionInfo
import com.alnolix.ingp.comms.LinkConfig
import com.alnolix.ingp.comms.connection.LinkConnection

/**
 * Network connection manager
 *
 */
object AndroidNetworkManager : NetworkManager {

	private val networkConnectors = mutableMapOf<CommsNet, NetworkConnector?>()
	private lateinit var connManager: ConnectivityManager
	private var isNetworkInitialized = false

	// A list of supported network types
	private val supportedNetworkTypes = listOf(
		CommsNet.WIFI,
		CommsNet.CELL_DATA,
		CommsNet.ETHERNET
	)

	var lastSuccessfulNetworkType: CommsNet? = null

	private var listPriorityConnectionType: MutableSet<CommsNet> =
		mutableSetOf(CommsNet.WIFI, CommsNet.CELL_DATA, CommsNet.ETHERNET)

	var lastTimeConnectSuccessful: Long = 0
		private set

	var mNetworkTimeoutPeriod: Long = 10 * 60 * 1000 // Default network timeout period: 10 minutes

	private var TAG = "AndroidNetworkManager"

	override suspend fun initNetworkConnectors(
		context: Context,
		listCommsNet: List<CommsNet>,
		networkTimeoutPeriod: Long?
	) {

		// An empty list keeps the current priority order. Because the set keeps insertion order,
		// duplicates keep their first position.
		if(listCommsNet.isNotEmpty()){
			listPriorityConnectionType.clear()
			listPriorityConnectionType.addAll(listCommsNet)
		}

		if (networkTimeoutPeriod != null) {
			// For example, 5 minutes becomes 300000 ms.
			mNetworkTimeoutPeriod = networkTimeoutPeriod * 60 * 1000 // minutes to milliseconds
		}

		// The priority list and timeout above are applied on every call, but connectors are
		// created only on the first call.
		if (isNetworkInitialized) return

		//Get the ConnectivityManager (part of the android SDK)
		connManager =
			context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

		supportedNetworkTypes.forEach {
			newNetworkConnector(it).apply {
				requestNetworkConnection()
			}.also { networkConnectorItem ->
				networkConnectors[it] =
					networkConnectorItem
			}
		}

		isNetworkInitialized = true
	}

	/**
	 * Return a network connector
	 *
	 * @param networkType the type of network connector to return
	 * @return the network connector
	 */
	override suspend fun getNetworkConnector(networkType: CommsNet?): NetworkConnector? {
		return networkType?.let { _networkType ->
			val existingConnector = networkConnectors[_networkType]
			if (existingConnector != null) {
				if (existingConnector.requestNetworkConnection()) {
					existingConnector
				} else {
					null
				}
			} else {
				newNetworkConnector(_networkType).let {
					if (it.requestNetworkConnection()) {
						// A new connector is cached only after its request succeeds. A cached one
						// that fails stays in the map and yields null.
						networkConnectors.put(_networkType, it)
						it
					} else {
						null
					}
				}
			}
		}
	}

	/**
	 * Creates a new NetworkConnector instance based on the given networkType
	 *
	 * @param networkType Indicates which type of network connector is needed
	 * @return A new NetworkConnector instance
	 */
	fun newNetworkConnector(networkType: CommsNet): NetworkConnector {
		return AndroidNetworkConnector(connManager, networkType)
	}

	/**
	 * Connects with specified connection info
	 *
	 * @param connection connection info to connect with
	 * @return response from connect attempt
	 */
	override suspend fun connectWithConnection(connection: LinkConnection): CommsResponse {
		// A missing linkConfig or network is treated as ANY.
		return (connection.linkConfig?.network ?: CommsNet.ANY).let { networkType ->
			if (networkType == CommsNet.ANY) {
				connectWithTopPriorityNetworkType(connection)
			} else {
				connectWithNetworkType(connection, networkType)
			}
		}
	}

	/**
	 * Connects with a specific network type
	 *
	 * @param connection Connection to connect with
	 * @param networkType Network type to connect with
	 * @return Response from the request
	 */
	override suspend fun connectWithNetworkType(
		connection: LinkConnection,
		networkType: CommsNet
	): CommsResponse {
		getNetworkConnector(networkType)?.let { connector ->
			if (!connector.canConnect()) {
				return commsResponseNoConnection(connection)
			}
			if (connector.makeDefaultNetwork()) {
				// the connection's network type needs to be updated
				// now so its internal socket can connect
				connection.networkType = networkType
				return connection.connect()
			}
		}
		return commsResponseNoConnection(connection)
	}

	private fun commsResponseNoConnection(connection: LinkConnection): CommsResponse {
		val info: ConnectionInfo? = connection.linkConfig?.connectionInfo()
		return CommsResponse(error = CommsError.NO_CONNECTION, connectionInfo = info)
	}

	private suspend fun connectWithAnyNetworkType(connection: LinkConnection): CommsResponse {
		var response = connectWithNetworkType(connection, CommsNet.ETHERNET)
		if (response.error != null) {
			response = connectWithNetworkType(connection, CommsNet.WIFI)
			if (response.error != null) {
				response = connectWithNetworkType(connection, CommsNet.CELL_DATA)
			}
		}
		return response
	}

	private suspend fun connectWithTopPriorityNetworkType(connection: LinkConnection): CommsResponse {
		when {
			// The when branches are checked in order. A last success that matches the top priority
			// uses it, and an expired timeout window also falls back to the top priority. Only a
			// different last success inside the window keeps that type in front.
			lastSuccessfulNetworkType == listPriorityConnectionType.first() ->
				return connectWithPriorityNetworkType(connection, listPriorityConnectionType.first())

			// lastTimeConnectSuccessful starts at 0, so before any success the window counts as
			// expired.
			!checkNetworkTimeoutPeriod() ->
				return connectWithPriorityNetworkType(connection, listPriorityConnectionType.first())

			lastSuccessfulNetworkType != null ->

				return connectWithPriorityNetworkType(
					connection,
					lastSuccessfulNetworkType!!
				)

			else ->
				return connectWithPriorityNetworkType(connection, listPriorityConnectionType.first())

		}
	}

	private suspend fun connectWithPriorityNetworkType(connection: LinkConnection,topPriorityTye: CommsNet): CommsResponse {
		var response: CommsResponse? = null
		val newListPriorityConnectionType = listPriorityConnectionType.toMutableList()

		// Move the requested network type to the front of the priority order
		newListPriorityConnectionType.remove(topPriorityTye)
		newListPriorityConnectionType.add(0, topPriorityTye)

		for (connectionType in newListPriorityConnectionType) {
			response = connectWithNetworkType(connection, connectionType)
			Log.d(
				TAG,
				"connection.networkType = " + connectionType + " " + "response.error = " + response.error
			)
			// The first error-free response stops the loop and records the type and time.
			if (response.error == null) {
				saveLastSuccessfulConnection(connectionType)
				break
			}
		}
		// The priority set is only ever replaced with a non-empty list, so the loop runs at least
		// once and response is set. If every type fails, the last attempt's response is returned.
		return response!!
	}

	/**
	 * @return true if the last successful connection is still within the network timeout period, false otherwise
	 */
	fun checkNetworkTimeoutPeriod(): Boolean {
		// With the 10-minute default, a success older than 600000 ms is expired.
		return System.currentTimeMillis() - lastTimeConnectSuccessful < mNetworkTimeoutPeriod
	}

	private fun saveLastSuccessfulConnection(commsNet: CommsNet) {
		lastSuccessfulNetworkType = commsNet
		setLastTimeConnectSuccessful()
	}

	fun setLastTimeConnectSuccessful() {
		lastTimeConnectSuccessful = System.currentTimeMillis()
	}
}
