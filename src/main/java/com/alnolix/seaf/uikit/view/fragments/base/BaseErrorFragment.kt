/*
 * Shows an error screen once the base fragment's view exists. It looks up the title, icon and two
 * buttons, fills the title from the subclass's getStringTitleMessage, shows the error icon and
 * sets the header title. Each OK or CANCEL entry in uiActionList is then passed to setupUiAction
 * with its matching button. handleUiActionView supplies the confirm or cancel label for those
 * buttons.
 */
package com.alnolix.seaf.uikit.view.fragments.base

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.alnolix.seaf.uikit.R
import com.alnolix.seaf.uikit.type.UiAction

/**
 * A Fragment object displayed when there is an error.
 */
abstract class BaseErrorFragment : BaseFragment() {

    /**
     * These are nullable because findViewById returns null when the layout lacks the id, and every
     * use goes through ?. so a missing view is simply skipped.
     */
    private var tvTitle: TextView? = null
    private var centerIcon: ImageView? = null
    private var btnCancel: Button? = null
    private var btnConfirm: Button? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        tvTitle = view.findViewById(R.id.tvErrorTitle)
        centerIcon = view.findViewById(R.id.icon_center)
        btnCancel = view.findViewById(R.id.btnCancel)
        btnConfirm = view.findViewById(R.id.btnConfirm)

        tvTitle?.text = getStringTitleMessage()
        centerIcon?.setImageResource(R.drawable.ic_error)

        updateHeaderCenterTitle(stringResources?.getString(R.string.seaf_text_error))

        // Only OK and CANCEL map to buttons here, and any other action gets no view.
        uiActionList.forEach { uiAction ->
            when (uiAction) {
                UiAction.OK -> btnConfirm?.let {
                    setupUiAction(it, uiAction)
                }
                UiAction.CANCEL -> btnCancel?.let {
                    setupUiAction(it, uiAction)
                }
                else -> Unit
            }
        }
    }

    /**
     * Only a Button gets a label. If stringResources is null, the label is set to null.
     */
    override fun handleUiActionView(view: View, uiAction: UiAction) {
        when (uiAction) {
            UiAction.OK -> {
                if (view is Button) {
                    view.text = stringResources?.getString(R.string.seaf_text_confirm)
                }
            }

            UiAction.CANCEL -> {
                if (view is Button) {
                    view.text = stringResources?.getString(R.string.seaf_text_cancel)
                }
            }
            else -> Unit
        }
    }

    /**
     * Supplies the title text, and null is accepted.
     */
    abstract fun getStringTitleMessage(): String?
}
