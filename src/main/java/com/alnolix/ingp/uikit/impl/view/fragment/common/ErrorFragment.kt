/*
 * Shows a fixed error screen: the title comes from the string provider's "unknown_error" entry,
 * the message is a localized prefix followed by the error code read from the screen data, and the
 * image is the error icon. Of the actions in uiActionList, only OK is bound, to the confirm
 * button. handleUiActionView then gives that button its "text_confirm" label.
 */
package com.alnolix.ingp.uikit.impl.view.fragment.common

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import com.alnolix.ingp.uikit.R
import com.alnolix.ingp.uikit.UiAction
import com.alnolix.ingp.uikit.impl.type.ErrorScreen
import com.alnolix.ingp.uikit.impl.type.Screen
import com.alnolix.ingp.uikit.impl.type.getData
import com.alnolix.ingp.uikit.impl.view.fragment.base.BaseFragment

import java.util.HashMap

class ErrorFragment: BaseFragment() {
    companion object {
        /**
         * Wraps the caller's map in a Bundle under "data_key" as the fragment's arguments.
         */
        fun newInstance(data: HashMap<String, *>): ErrorFragment = ErrorFragment().apply {
            arguments = Bundle().apply {
                putSerializable("data_key", data)
            }
        }
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val tvTitle = view.findViewById<TextView>(R.id.textViewErrorScreenTitle)
        val tvMessage = view.findViewById<TextView>(R.id.textViewErrorScreenMessage)
        // The double-bang means the layout must contain this image view and confirm button, or
        // view creation throws.
        val imgContent = view.findViewById<ImageView>(R.id.imageViewErrorScreen)!!
        val btnConfirm = view.findViewById<Button>(R.id.buttonErrorScreenConfirm)!!
        val errorCode = data.getData(ErrorScreen.ERROR_CODE)
        tvTitle?.text = stringProvider?.getString(
            "unknown_error",
            R.string.unknown_error
        )
        // The message is the prefix, one space, then the code, so prefix P and code 42 give "P
        // 42".
        val strBuilder = StringBuilder()
        tvMessage?.apply {
            strBuilder.append(
                stringProvider?.getString(
                    "error_message_with_code",
                    R.string.error_message_with_code
                )
            )
            strBuilder.append(" ")
            strBuilder.append(errorCode)
            text = strBuilder
        }
        strBuilder.clear()
        imgContent.setImageResource(R.drawable.ic_error)

        uiActionList.forEach {
            when (it) {
                UiAction.OK -> {
                    setupUiAction(btnConfirm, it)
                }
                else -> {
                    // Skips only this entry, so later OK entries in the list are still bound.
                    return@forEach
                }
            }
        }
    }

    /**
     * Calls super first, then only relabels OK views; the safe cast leaves a non-Button view
     * unchanged.
     */
    override fun handleUiActionView(view: View, uiAction: UiAction) {
        super.handleUiActionView(view, uiAction)
        when (uiAction) {
            UiAction.OK -> {
                (view as? Button)?.text =
                    stringProvider?.getString("text_confirm", R.string.text_confirm)
            }
            else -> {
                return
            }
        }
    }

    override fun onProvideScreenId(): Screen {
        return ErrorScreen
    }
}
