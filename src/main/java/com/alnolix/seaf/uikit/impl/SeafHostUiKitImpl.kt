/*
 * Adapts a HostUiKit so it can also act as a SeafHostUiKit. Every HostUiKit call goes to the
 * wrapped delegate, either through Kotlin class delegation or through explicit overrides that pass
 * their arguments on unchanged. The four Seaf connection-screen methods work differently: they
 * build a data map, show ConnectionScreen through the UIHandler, suspend until it returns, and
 * turn the returned map into a ConnectionResult. The mutable uiKitConfig is read each time such a
 * screen is built, so an assignment affects only screens shown after it.
 */
package com.alnolix.seaf.uikit.impl

import com.alnolix.ingp.types.Amount
import com.alnolix.ingp.uikit.HostErrorCode
import com.alnolix.ingp.uikit.HostErrorResult
import com.alnolix.ingp.uikit.HostProgress
import com.alnolix.ingp.uikit.HostProgressResult
import com.alnolix.ingp.uikit.HostUiKit
import com.alnolix.ingp.uikit.InputApprovalResult
import com.alnolix.ingp.uikit.SettlementSuccessResult
import com.alnolix.ingp.uikit.TimeoutResult
import com.alnolix.ingp.uikit.UiKitConfig
import com.alnolix.seaf.uikit.ConnectionResult
import com.alnolix.seaf.uikit.SeafHostUiKit
import com.alnolix.seaf.uikit.type.UiAction
import com.alnolix.seaf.uikit.type.key.putData
import com.alnolix.seaf.uikit.type.screen.ConnectionScreen
import com.alnolix.seaf.uikit.view.UIHandler

import kotlinx.coroutines.ExperimentalCoroutinesApi

/**
 * Wraps delegate for all HostUiKit behaviour and uses uiHandler only for the Seaf connection
 * screens; uiKitConfig may stay null.
 */
@ExperimentalCoroutinesApi
class SeafHostUiKitImpl(
    private val delegate: HostUiKit,
    private val uiHandler: UIHandler,
    var uiKitConfig: UiKitConfig? = null
) : SeafHostUiKit, HostUiKit by delegate {

    /**
     * Returns the wrapper rather than delegate, so callers go through these overrides, which all
     * forward to delegate anyway.
     */
    override fun getHostUiKit(): HostUiKit {
        return this
    }

    /**
     * Each of the four Seaf screen methods differs only in the ConnectionStatus it passes; the
     * logo string is forwarded as given.
     */
    override suspend fun showSeafConnectingScreen(imageLogo: String): ConnectionResult {
        return showAndReceiveConnectionScreenResponse(ConnectionStatus.CONNECTING, imageLogo)
    }

    override suspend fun showSeafConnectedScreen(imageLogo: String): ConnectionResult {
        return showAndReceiveConnectionScreenResponse(ConnectionStatus.CONNECTED, imageLogo)
    }

    override suspend fun showSeafSendingScreen(imageLogo: String): ConnectionResult {
        return showAndReceiveConnectionScreenResponse(ConnectionStatus.SENDING, imageLogo)
    }

    override suspend fun showSeafReceivingScreen(imageLogo: String): ConnectionResult {
        return showAndReceiveConnectionScreenResponse(ConnectionStatus.RECEIVING, imageLogo)
    }

    /**
     * Shared path for the Seaf screens: it fills a key map for ConnectionScreen, shows it, and
     * reduces the reply to a single UiAction.
     */
    private suspend fun showAndReceiveConnectionScreenResponse(
        connectionStatus: ConnectionStatus,
        imageLogo: String
    ): ConnectionResult {
        // Each putData call stores its value under one of ConnectionScreen's keys, and the map is
        // handed whole to uiHandler.show.
        val sendData = hashMapOf<String, Any?>().apply {
            putData(ConnectionScreen.CONNECTION_STATUS, connectionStatus)
            putData(ConnectionScreen.LOGO, imageLogo)
            // The screen always receives the companion's zero timeout here, whereas the delegated
            // screens receive the caller's timeoutMillis.
            putData(ConnectionScreen.timeoutMillis, NO_TIMEOUT_VALUE)
            // UI_CREATED is the only action offered to the screen.
            putData(
                ConnectionScreen.listUiAction, listOf(
                    UiAction.UI_CREATED,
                )
            )
            // When uiKitConfig is null the key is left out of the map entirely rather than stored
            // as null.
            uiKitConfig?.let {
                putData(
                    ConnectionScreen.uiKitConfig, it
                )
            }
        }

        // Suspends until the handler hands back the screen's result map.
        val result = uiHandler.show(
            ConnectionScreen, sendData
        )

        // Only the selectedUiAction key is read, and all other entries are ignored.
        return result.run {
            // When the key is present its value is cast to UiAction; when it is absent the block
            // yields null.
            if (contains(ConnectionScreen.selectedUiAction.value)) {
                get(ConnectionScreen.selectedUiAction.value) as UiAction
            } else {
                null
            }
        }.let {
            // A missing action becomes UiAction.EMPTY, so uiAction is never null. For example, a
            // reply holding selectedUiAction = UI_CREATED gives ConnectionResult(UI_CREATED),
            // while an empty reply gives ConnectionResult(EMPTY).
            ConnectionResult(uiAction = it ?: UiAction.EMPTY)
        }
    }

    /**
     * This override and the ones below call delegate with the same arguments in the same order and
     * return its result unchanged.
     */
    override suspend fun inputApprovalCode(
        amount: Amount?,
        transactionType: String?,
        approvalCodeMaxLength: Int,
        timeoutMillis: Long
    ): InputApprovalResult {
        return delegate.inputApprovalCode(amount, transactionType, approvalCodeMaxLength, timeoutMillis)
    }

    override suspend fun retryInputApprovalScreenDialog(
        amount: Amount?,
        transactionType: String?,
        currentApprovalCode: String?,
        approvalCodeMaxLength: Int,
        timeoutMillis: Long
    ): InputApprovalResult =
        delegate.retryInputApprovalScreenDialog(amount, transactionType, currentApprovalCode, approvalCodeMaxLength, timeoutMillis)

    override suspend fun inputApprovalScreenDialog(
        amount: Amount?,
        transactionType: String?,
        approvalCodeMaxLength: Int,
        timeoutMillis: Long
    ): InputApprovalResult {
        return delegate.inputApprovalScreenDialog(amount, transactionType, approvalCodeMaxLength, timeoutMillis)
    }

    override suspend fun retryInputApprovalCode(
        amount: Amount?,
        transactionType: String?,
        isValidApprovalCode: Boolean,
        currentApprovalCode: String,
        approvalCodeMaxLength: Int,
        timeoutMillis: Long
    ): InputApprovalResult {
        return delegate.retryInputApprovalCode(
            amount,
            transactionType,
            isValidApprovalCode,
            currentApprovalCode,
            approvalCodeMaxLength,
            timeoutMillis
        )
    }

    override suspend fun showBatchUploadErrorScreen(
        amount: Amount?,
        transactionType: String?,
        errorCode: HostErrorCode,
        timeoutMillis: Long
    ): HostErrorResult {
        return delegate.showBatchUploadErrorScreen(amount, transactionType, errorCode, timeoutMillis)
    }

    /**
     * The full name marks the ingp ConnectionResult, which differs from the imported Seaf
     * ConnectionResult returned by the Seaf screens.
     */
    override suspend fun showConnectedScreen(
        amount: Amount?,
        transactionType: String?,
        timeoutMillis: Long
    ): com.alnolix.ingp.uikit.ConnectionResult {
        return delegate.showConnectedScreen(amount, transactionType, timeoutMillis)
    }

    override suspend fun showConnectingScreen(
        amount: Amount?,
        transactionType: String?,
        timeoutMillis: Long
    ): com.alnolix.ingp.uikit.ConnectionResult {
        return delegate.showConnectingScreen(amount, transactionType, timeoutMillis)
    }

    override suspend fun showErrorScreen(
        amount: Amount?,
        transactionType: String?,
        errorCode: HostErrorCode,
        timeoutMillis: Long
    ): HostErrorResult {
        return delegate.showErrorScreen(amount, transactionType, errorCode, timeoutMillis)
    }

    override suspend fun showHostProgressScreen(
        amount: Amount?,
        transactionType: String?,
        hostProgress: HostProgress,
        timeoutMillis: Long
    ): HostProgressResult {
        return delegate.showHostProgressScreen(amount, transactionType, hostProgress, timeoutMillis)
    }

    override suspend fun showReceivingScreen(
        amount: Amount?,
        transactionType: String?,
        timeoutMillis: Long
    ): com.alnolix.ingp.uikit.ConnectionResult {
        return delegate.showReceivingScreen(amount, transactionType, timeoutMillis)
    }

    override suspend fun showSendingScreen(
        amount: Amount?,
        transactionType: String?,
        timeoutMillis: Long
    ): com.alnolix.ingp.uikit.ConnectionResult {
        return delegate.showSendingScreen(amount, transactionType, timeoutMillis)
    }

    override suspend fun showSettlementSuccessScreen(timeoutMillis: Long): SettlementSuccessResult {
        return delegate.showSettlementSuccessScreen(timeoutMillis)
    }

    override suspend fun showTimeoutScreen(
        amount: Amount?,
        transactionType: String?,
        timeoutMillis: Long
    ): TimeoutResult {
        return delegate.showTimeoutScreen(amount, transactionType, timeoutMillis)
    }

    companion object {
        /**
         * Sent as timeoutMillis for every ConnectionScreen built in
         * showAndReceiveConnectionScreenResponse.
         */
        private const val NO_TIMEOUT_VALUE = 0L
    }
}
