/*
 * Shows a merchant-facing printer error: newInstance stores the caller's map under "data_key", and
 * onViewCreated looks up the error code, shows its text, sets the header title and then wires the
 * allowed actions. setupUiAction walks uiActionList and binds OK, CANCEL and BACK to the confirm
 * button, the cancel button and the header's left image, while handleUiActionView relabels the two
 * buttons. Message and title text is requested from stringProvider by key, with a bundled string
 * resource passed for each key.
 */
package com.alnolix.ingp.uikit.impl.view.fragment.merchant

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView

import com.alnolix.ingp.uikit.PrinterError
import com.alnolix.ingp.uikit.PrinterError.*
import com.alnolix.ingp.uikit.R
import com.alnolix.ingp.uikit.UiAction
import com.alnolix.ingp.uikit.UiAction.BACK
import com.alnolix.ingp.uikit.UiAction.CANCEL
import com.alnolix.ingp.uikit.UiAction.OK
import com.alnolix.ingp.uikit.impl.type.MerchantPrintErrorScreen
import com.alnolix.ingp.uikit.impl.type.MerchantPrintErrorScreen.PRINT_ERROR_CODE
import com.alnolix.ingp.uikit.impl.type.Screen
import com.alnolix.ingp.uikit.impl.view.fragment.base.BaseFragment

class PrintErrorFragment : BaseFragment() {
    /**
     * These view references are filled in onViewCreated and stay null before that, so every use
     * goes through a safe call.
     */
    private var tvPrintErrorMessage: TextView? = null
    private var btnConfirm: Button? = null
    private var btnCancel: Button? = null

    /**
     * Only Button views bound to OK or CANCEL get a new label, read from app resources through
     * context rather than stringProvider; other actions and other view types are left unchanged.
     */
    override fun handleUiActionView(view: View, uiAction: UiAction) {
        when (uiAction) {
            OK -> if (view is Button) {
                view.text = context?.getString(R.string.text_confirm)
            }
            CANCEL -> if (view is Button) {
                view.text = context?.getString(R.string.text_cancel)
            }
            else -> {
                // do nothing
            }
        }
    }

    override fun onProvideScreenId(): Screen = MerchantPrintErrorScreen

    companion object {
        /**
         * The map becomes a Serializable bundle entry, so its values must be serializable when the
         * arguments are saved.
         */
        fun newInstance(data: HashMap<String, *>): PrintErrorFragment {
            val printErrorFragment = PrintErrorFragment()
            val bundle = Bundle()
            bundle.putSerializable("data_key", data)
            printErrorFragment.arguments = bundle
            return printErrorFragment
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        btnConfirm = view.findViewById(R.id.btnPrintErrorConfirm)
        tvPrintErrorMessage = view.findViewById(R.id.tvPrintErrorMessage)
        // btnCancel has to be assigned before getPrintErrorMessage runs, because the PRINT_FAILED
        // branch hides it.
        btnCancel = view.findViewById(R.id.btnPrintMerchantErrorCancel)
        val printErrorCode = data[PRINT_ERROR_CODE.value] as? PrinterError
        // An absent code, or a value that is not a PrinterError, falls back to the OTHER message.
        val errorMessage = getPrintErrorMessage(printErrorCode ?: OTHER)
        tvPrintErrorMessage?.text = errorMessage
        val headerTitle = stringProvider?.getString("print_error_header", R.string.print_error_header)
        // The title is passed on even when stringProvider is null.
        updateHeaderCenterTitle(headerTitle)
        // Runs last so the buttons looked up above exist when the actions are bound.
        setupUiAction()
    }

    private fun setupUiAction() {
        // An action absent from uiActionList leaves its view unbound, and one listed twice is
        // bound twice.
        uiActionList.forEach {
            when (it) {
                OK -> btnConfirm?.let { btn ->
                    setupUiAction(btn, it)
                }
                CANCEL -> btnCancel?.let { btn ->
                    setupUiAction(btn, it)
                }
                // BACK is bound only when headerCustomView and its imgLeft are both present.
                BACK -> headerCustomView?.imgLeft?.let { img ->
                    setupUiAction(img, it)
                }
                else -> {
                    // do nothing
                }
            }
        }
    }

    /**
     * Maps each printer error to a provider key and its matching resource, returning an empty
     * string when stringProvider is null; with no else branch, any new PrinterError value needs
     * its own case here before this compiles.
     */
    private fun getPrintErrorMessage(errorCode: PrinterError): String {
        return when (errorCode) {
            BM_BLACK_SIGNAL ->
                stringProvider?.getString("print_error_message_bm_black_signal_text", R.string.print_error_message_bm_black_signal_text) ?: ""
            BUFFER_OVERFLOW ->
                stringProvider?.getString("print_error_message_buffer_overflow_text", R.string.print_error_message_buffer_overflow_text) ?: ""
            PRINTER_BUSY ->
                stringProvider?.getString("print_error_message_printer_busy_text", R.string.print_error_message_printer_busy_text) ?: ""
            COMMUNICATION_FAIL ->
                stringProvider?.getString("print_error_message_communication_fail_text", R.string.print_error_message_communication_fail_text) ?: ""
            WRONG_CUTTER_POSITION ->
                stringProvider?.getString("print_error_message_wrong_cutter_position_text", R.string.print_error_message_wrong_cutter_position_text) ?: ""
            WRONG_BATTERY_PLACE ->
                stringProvider?.getString("print_error_message_wrong_battery_place_text", R.string.print_error_message_wrong_battery_place_text) ?: ""
            LIFT_HEAT ->
                stringProvider?.getString("print_error_message_lift_heat_text", R.string.print_error_message_lift_heat_text) ?: ""
            LOW_TEMP ->
                stringProvider?.getString("print_error_message_low_temp_text", R.string.print_error_message_low_temp_text) ?: ""
            LOW_VOL ->
                stringProvider?.getString("print_error_message_low_vol_text", R.string.print_error_message_low_vol_text) ?: ""
            MOTOR_ERROR ->
                stringProvider?.getString("print_error_message_motor_error_text", R.string.print_error_message_motor_error_text) ?: ""
            NO_BLACK_MARK ->
                stringProvider?.getString("print_error_message_no_black_mark_text", R.string.print_error_message_no_black_mark_text) ?: ""
            NOT_INIT ->
                stringProvider?.getString("print_error_message_not_init_text", R.string.print_error_message_not_init_text) ?: ""
            OVERHEAT ->
                stringProvider?.getString("print_error_message_overheat_text", R.string.print_error_message_overheat_text) ?: ""
            NO_PAPER ->
                stringProvider?.getString("print_error_message_no_paper_text", R.string.print_error_message_no_paper_text) ?: ""
            PAPER_RENDERING ->
                stringProvider?.getString("print_error_message_paper_rendering_text", R.string.print_error_message_paper_rendering_text) ?: ""
            PAPER_JAM ->
                stringProvider?.getString("print_error_message_payer_jam_text", R.string.print_error_message_payer_jam_text) ?: ""
            PARAMETER_ERROR ->
                stringProvider?.getString("print_error_message_parameter_error_text", R.string.print_error_message_parameter_error_text) ?: ""
            PENO_FOUND ->
                stringProvider?.getString("print_error_message_peno_found_text", R.string.print_error_message_peno_found_text) ?: ""
            POWER_SOURCE_OPEN ->
                stringProvider?.getString("print_error_message_power_source_open_text", R.string.print_error_message_power_source_open_text) ?: ""
            OTHER ->
                stringProvider?.getString("print_error_message_other_text", R.string.print_error_message_other_text) ?: ""
            PRINT_FAILED -> {
                // no cancel option once printing has failed
                btnCancel?.visibility = View.INVISIBLE
                stringProvider?.getString("print_error_message_print_failed", R.string.print_error_message_print_failed) ?: ""
            }
        }
    }
}
