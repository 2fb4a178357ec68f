/*
 * Base for error screens. Once BaseFragment has loaded the screen data, it shows the subclass's
 * title and the error icon and sets the header text. It wires the OK and CANCEL actions from
 * uiActionList to the confirm and cancel buttons, and handleUiActionView sets their labels.
 */
package com.alnolix.ingp.uikit.impl.view.fragment.base

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.alnolix.ingp.uikit.R
import com.alnolix.ingp.uikit.UiAction
import com.alnolix.ingp.uikit.impl.view.locale.StringResources

abstract class BaseErrorFragment : BaseFragment() {

    abstract fun getStringTitleMessage(): String?

    private var tvTitle: TextView? = null
    private var centerIcon: ImageView? = null

    private var btnCancel: Button? = null
    private var btnConfirm: Button? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Must run first, since it fills uiActionList and headerCustomView, which the code below
        // uses.
        super.onViewCreated(view, savedInstanceState)
        tvTitle = view.findViewById(R.id.tvErrorTitle)
        centerIcon = view.findViewById(R.id.icon_center)
        btnCancel = view.findViewById(R.id.btnCancel)
        btnConfirm = view.findViewById(R.id.btnConfirm)

        tvTitle?.text = getStringTitleMessage()
        centerIcon?.setImageResource(R.drawable.ic_error)
        updateHeaderCenterTitle(stringProvider?.getString(StringResources.ERROR_TITLTE_HEADER, R.string.error))
        // Buttons whose action is not in the list keep the visibility set in the layout, because
        // setupUiAction is never called for them.
        uiActionList.forEach { uiAction ->
            when (uiAction) {
                UiAction.OK -> btnConfirm?.let { setupUiAction(it, uiAction) }
                UiAction.CANCEL -> btnCancel?.let { setupUiAction(it, uiAction) }
                else -> {
                    //Do nothing
                }
            }
        }
    }

    /**
     * Called by setupUiAction before the click listener is set; views that are not Buttons keep
     * their text.
     */
    override fun handleUiActionView(view: View, uiAction: UiAction) {
        when (uiAction) {
            UiAction.OK -> {
                if (view is Button) {
                    view.text = context?.resources?.getString(R.string.text_confirm)
                }
            }
            UiAction.CANCEL -> {
                if (view is Button) {
                    view.text = context?.resources?.getString(R.string.text_cancel)
                }
            }
            else -> {
                //Do nothing
            }
        }
    }
}
