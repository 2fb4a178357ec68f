/*
 * Collects a numeric merchant password on a custom on-screen keyboard and returns it to the
 * caller. onViewCreated looks up the views, binds the keyboard's special keys and registers the
 * inner text field for decimal-number input. It then sets the title, the description and the
 * header, restores any previous password, and applies the retry error state and an optional length
 * limit before binding BACK. The DONE key returns OK with the typed text and CANCEL returns
 * CANCEL, both through returnData.
 */
package com.alnolix.ingp.uikit.impl.view.fragment.merchant

import android.os.Bundle
import android.text.InputFilter
import android.view.View
import android.widget.TextView
import com.alnolix.ingp.uikit.MerchantPasswordEntryActorType
import com.alnolix.ingp.uikit.R
import com.alnolix.ingp.uikit.UiAction
import com.alnolix.ingp.uikit.impl.type.MerchantPasswordEntryScreen
import com.alnolix.ingp.uikit.impl.type.Screen
import com.alnolix.ingp.uikit.impl.type.getData
import com.alnolix.ingp.uikit.impl.type.putData
import com.alnolix.ingp.uikit.impl.view.custom.EditTextView
import com.alnolix.ingp.uikit.impl.view.custom.TextInputView
import com.alnolix.ingp.uikit.impl.view.custom.keyboard.CustomKeyboardView
import com.alnolix.ingp.uikit.impl.view.custom.keyboard.controllers.KeyboardController
import com.alnolix.ingp.uikit.impl.view.fragment.base.BaseFragment
import java.util.HashMap

/**
 * Class implementing the password entry screen.
 */
class MerchantPasswordEntryFragment : BaseFragment() {

    /**
     * Kept as a field because the key listener reads its text after onViewCreated; it is nullable
     * because this lookup has no !! check.
     */
    private var edtPassword: EditTextView? = null


    override fun onProvideScreenId(): Screen {
        return MerchantPasswordEntryScreen
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val tvTitle = view.findViewById<TextView>(R.id.tvInputMerchantPasswordTitle)!!
        val tvDescription = view.findViewById<TextView>(R.id.tvInputMerchantPasswordDescription)!!
        val tvMessage = view.findViewById<TextView>(R.id.tvInputMerchantPasswordMessage)!!
        edtPassword = view.findViewById(R.id.etvInputViewMerchantPassword)
        val viewKeyboard = view.findViewById<CustomKeyboardView>(R.id.keyBoardView)!!

        viewKeyboard.setOnSpecialKeyDownListener(onSpecialKeyDownListener)
        // The keyboard types into the inner view with id editText; if edtPassword or that child is
        // missing, no field is registered.
        edtPassword?.findViewById<TextInputView?>(R.id.editText)?.let {
            viewKeyboard.registerEditText(CustomKeyboardView.KeyboardType.NUMBER_DECIMAL, it)
        }

        tvTitle.text = stringProvider?.getString("merchant_password_entry_title_text", R.string.merchant_password_entry_title_text)

        // Set this screen description
        val descriptionId = when (data.getData<MerchantPasswordEntryActorType>(MerchantPasswordEntryScreen.MERCHANT_PASSWORD_ENTRY_ACTOR_TYPE)) {
            MerchantPasswordEntryActorType.ADMIN -> R.string.merchant_password_entry_admin_description_text
            MerchantPasswordEntryActorType.MANAGER -> R.string.merchant_password_entry_manager_description_text
            else -> -1
        }

        tvDescription.text = stringProvider?.getString("merchant_password_entry_description_text", descriptionId)
        // Set this screen header text
        val headerText = stringProvider?.getString("merchant_password_entry_header_text", R.string.merchant_password_entry_header_text)
        updateHeaderCenterTitle(headerText)

        // Set the previous password entered by the user, if any
        val previousPassword = data.getData(MerchantPasswordEntryScreen.PASSWORD)
        edtPassword?.setText(previousPassword)
        // Puts the cursor after the restored text, so "1234" gives position 4 and no previous
        // password gives 0.
        edtPassword?.setSelection(previousPassword?.length ?: 0)
        val isRetry = data.getData(MerchantPasswordEntryScreen.IS_RETRY_PASSWORD)
        // Compared with true because the stored flag may be null, which counts as not a retry.
        if (isRetry == true) {
            // Display the wrong password message
            tvMessage.text = stringProvider?.getString("merchant_password_entry_message_text", R.string.merchant_password_entry_message_text)

            // Show the password input view in error state
            edtPassword?.setStateError(true)
        }

        val passwordMaxLength = data.getData(MerchantPasswordEntryScreen.PASSWORD_MAX_LENGTH)
        passwordMaxLength?.let {
            // Only a positive value installs a LengthFilter, so 6 caps input at six characters;
            // null, zero or a negative value leaves the filter untouched.
            if (it > 0) {
                edtPassword?.setFilter(arrayOf(InputFilter.LengthFilter(it)))
            }
        }

        // Only BACK is bound, to the header's left image; other actions are ignored, and so is
        // BACK when the header or its image is null.
        uiActionList.forEach { action ->
            when (action) {
                UiAction.BACK -> headerCustomView?.imgLeft?.let { setupUiAction(it, action) }
                else -> { }
            }
        }
    }

    private val onSpecialKeyDownListener = object : KeyboardController.OnSpecialKeyDownListener {
        override fun onKeyDown(key: KeyboardController.SpecialKey) {
            when (key) {
                KeyboardController.SpecialKey.DONE -> {
                    returnData.putData(MerchantPasswordEntryScreen.SELECTED_UI_ACTION, UiAction.OK)
                    // The typed text goes under PASSWORD, the same key this screen reads its
                    // previous password from.
                    returnData.putData(MerchantPasswordEntryScreen.PASSWORD, edtPassword?.getText())
                    returnScreenWithInvokedAction()
                }
                // CANCEL stores only the action; no password is written on this path.
                KeyboardController.SpecialKey.CANCEL -> {
                    returnData.putData(MerchantPasswordEntryScreen.SELECTED_UI_ACTION, UiAction.CANCEL)
                    returnScreenWithInvokedAction()
                }
                else -> { /* NOP */ }
            }
        }
    }

    companion object {
        fun newInstance(data: HashMap<String, *>): MerchantPasswordEntryFragment {
            val fragment = MerchantPasswordEntryFragment()

            // Bundle the fragment's initialization data
            val bundle = Bundle()
            // HashMap is Serializable, but its values must be serializable too for these arguments
            // to be saved.
            bundle.putSerializable("data_key", data)
            fragment.arguments = bundle

            return fragment
        }
    }
}
