/*
 * Picks the title text for a host-processing progress screen. getStringTitleMessage, an override
 * from the base progress fragment, reads a HostProgress value out of the screen's data map and
 * passes it to toHostProgressString. That method maps each stage to a string key plus a resource
 * id and hands both to stringProvider. newInstance packs the caller's map into the arguments
 * bundle under "data_key".
 */
package com.alnolix.ingp.uikit.impl.view.fragment.host

import android.os.Bundle
import com.alnolix.ingp.uikit.HostProgress
import com.alnolix.ingp.uikit.R
import com.alnolix.ingp.uikit.impl.type.HostProgressScreen
import com.alnolix.ingp.uikit.impl.type.Screen
import com.alnolix.ingp.uikit.impl.view.fragment.base.BaseProgressFragment
import java.util.HashMap

class HostProgressFragment : BaseProgressFragment() {

    override fun getStringTitleMessage(): String? {
        // The safe cast yields null when the entry is missing or holds something other than a
        // HostProgress, so the title becomes null instead of the fragment crashing.
        val hostProgress = data[HostProgressScreen.PROGRESS.value] as? HostProgress

        return hostProgress?.let { toHostProgressString(it) }
    }

    /**
     * The result is null whenever stringProvider is null, whatever the stage.
     */
    private fun toHostProgressString(hostProgress: HostProgress): String? {
        // Any stage not listed here falls to the else branch and gets the generic process_default
        // text.
        return when(hostProgress) {
            HostProgress.LOGON_PROCESSING -> stringProvider?.getString("logon", R.string.logon)
            HostProgress.SETTLEMENT_PROCESSING -> stringProvider?.getString("settlement_processing", R.string.settlement_processing)
            HostProgress.PROCESS_PENDING_ADVICES -> stringProvider?.getString("process_pending_advices", R.string.process_pending_advices)
            HostProgress.BATCH_UPLOAD -> stringProvider?.getString("uploading_batch", R.string.uploading_batch)
            HostProgress.CHECKING_INVOICE -> stringProvider?.getString("checking_invoice_text", R.string.checking_invoice)
            HostProgress.OFFLINE_SALE -> stringProvider?.getString("offline_sale", R.string.offline_sale)
            HostProgress.REVERSAL -> stringProvider?.getString("reversal", R.string.reversal)
            HostProgress.INJECT_KEY -> stringProvider?.getString("inject_key", R.string.inject_key)
            HostProgress.TIPS_ADJUSTMENT -> stringProvider?.getString("tips_adjustment", R.string.tips_adjustment)
            HostProgress.CHECKING_HOST_APPROVED -> stringProvider?.getString("checking_host_approved", R.string.checking_host_approved)
            // The lookup key and the resource name differ here, as they also do for
            // CHECKING_INVOICE.
            HostProgress.BATCH_TRANSFER_WAIT -> stringProvider?.getString("batch_transfer_wait", R.string.host_response_batch_transfer_wait)
            else -> stringProvider?.getString("process_default", R.string.process_default)
        }
    }

    override fun onProvideScreenId(): Screen {
        return HostProgressScreen
    }

    companion object {
        /**
         * The map is stored with putSerializable, so its values must be serializable for the
         * arguments to survive saving the fragment's state.
         */
        fun newInstance(data: HashMap<String, *>): HostProgressFragment {
            val fragment = HostProgressFragment()
            fragment.arguments = Bundle().apply {
                putSerializable("data_key", data)
            }
            return fragment
        }
    }
}
