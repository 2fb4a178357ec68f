/*
 * Shows the timeout screen. It sets a localized "timeout" title and an animated GIF loaded through
 * Glide, with the error icon as fallback, and uses the resource "error" string as the header
 * title. The actions it binds come from its own data entry UI_ACTION_LIST, and only OK is bound,
 * to btnConfirm. handleUiActionView labels that button with the resource "text_confirm" string.
 */
package com.alnolix.ingp.uikit.impl.view.fragment.common

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.alnolix.ingp.uikit.R
import com.alnolix.ingp.uikit.UiAction
import com.alnolix.ingp.uikit.impl.type.Screen
import com.alnolix.ingp.uikit.impl.type.TimeoutScreen
import com.alnolix.ingp.uikit.impl.view.fragment.base.BaseFragment

import java.util.HashMap

class TimeoutFragment: BaseFragment() {

    companion object {
        /**
         * Stores the caller's map in the arguments Bundle under "data_key".
         */
        fun newInstance(data: HashMap<String, *>) = TimeoutFragment().apply {
            arguments = Bundle().apply {
                putSerializable("data_key", data)
            }
        }
    }

    private var btnConfirm: Button? = null
    private var tvTitleMessage: TextView? = null
    private var tvContentMessage: TextView? = null

    override fun onProvideScreenId(): Screen {
        return TimeoutScreen
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        btnConfirm = view.findViewById(R.id.btnConfirm)
        tvTitleMessage = view.findViewById(R.id.tvTitleMessage)
        tvContentMessage = view.findViewById(R.id.tvContentMessage)
        tvTitleMessage?.text =
            stringProvider?.getString("timeout", R.string.timeout)
        // The layout must contain imageViewTimeout, or this throws.
        var imgTimeout = view.findViewById<ImageView>(R.id.imageViewTimeout)!!
        // The GIF loads only while a context is available; otherwise the image is left as the
        // layout defines it.
        context?.let {
            Glide.with(it).asGif()
                .load(R.drawable.ui_kit_common_ic_timeout)
                .error(R.drawable.ic_error)
                .into(imgTimeout)
        }

        // A missing key, or a value that is not a List, gives an empty list, so no button is
        // bound. The element type is not checked by the cast.
        val uiActionList = if (data.containsKey(TimeoutScreen.UI_ACTION_LIST.value)) {
            data[TimeoutScreen.UI_ACTION_LIST.value] as? List<UiAction> ?: emptyList()
        } else emptyList()

        uiActionList.forEach {
            when (it) {
                UiAction.OK -> {
                    btnConfirm?.run {
                        setupUiAction(this, it)
                    }
                }
                else -> {
                    return@forEach
                }
            }
        }

        // The header title comes straight from app resources rather than from stringProvider.
        updateHeaderCenterTitle(context?.resources?.getString(R.string.error))
    }

    /**
     * Does not call super, unlike ErrorFragment. The hard cast throws for a view that is not a
     * TextView, though a Button passes since it extends TextView.
     */
    override fun handleUiActionView(view: View, uiAction: UiAction) {
        when (uiAction) {
            UiAction.OK -> {
                (view as TextView).text =  context?.resources?.getString(R.string.text_confirm)
            }
            else -> return
        }
    }

}
