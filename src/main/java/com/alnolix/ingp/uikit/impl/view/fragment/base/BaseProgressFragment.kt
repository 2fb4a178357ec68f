/*
 * Base for progress screens. Once BaseFragment has set up the view, it fills in the subclass's
 * title message, a localized please-wait line and the progress header title.
 */
package com.alnolix.ingp.uikit.impl.view.fragment.base

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.alnolix.ingp.uikit.R

abstract class BaseProgressFragment : BaseFragment() {

    private var tvTitleMessage: TextView? = null
    private var tvMessageProcess: TextView? = null

    abstract fun getStringTitleMessage(): String?

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Must come first, since stringProvider and headerCustomView are set in BaseFragment's
        // onCreateView and onViewCreated.
        super.onViewCreated(view, savedInstanceState)
        tvTitleMessage = view.findViewById(R.id.tvInformationMessage)
        tvMessageProcess = view.findViewById(R.id.tvMessageProcessDefault)

        tvTitleMessage?.text = getStringTitleMessage()
        tvMessageProcess?.text = stringProvider?.getString("please_wait", R.string.please_wait)
        updateHeaderCenterTitle(stringProvider?.getString("progress_title", R.string.progress_title))
    }
}
