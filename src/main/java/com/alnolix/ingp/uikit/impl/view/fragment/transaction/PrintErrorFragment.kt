/*
 * Shows a printer error screen. It reads a PrinterError from the fragment's data map and turns it
 * into a localized message through stringProvider. It then binds the OK, CANCEL and BACK actions
 * from uiActionList to the confirm button, the cancel button and the header's left image.
 * onViewCreated runs these steps in a fixed order: bind views, pick the message, set the header
 * title, then wire the actions. The message lookup must come after the buttons are bound, because
 * the PRINT_FAILED case hides the cancel button as a side effect.
 */
package com.alnolix.ingp.uikit.impl.view.fragment.transaction

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView

import com.alnolix.ingp.uikit.PrinterError
import com.alnolix.ingp.uikit.R
import com.alnolix.ingp.uikit.UiAction
import com.alnolix.ingp.uikit.impl.type.PrintErrorScreen
import com.alnolix.ingp.uikit.impl.view.fragment.base.BaseFragment

/**
 * Fragment for print error screen
 */
class PrintErrorFragment : BaseFragment() {

    /**
     * These view references stay null until onViewCreated binds them, and stay null if the layout
     * lacks the matching id, so every use goes through a safe call.
     */
    private var btnCancel: Button? = null
    private var btnConfirm: Button? = null
    private var tvPrintErrorMessage: TextView? = null

    override fun onProvideScreenId(): PrintErrorScreen {
        return PrintErrorScreen
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        //setup view
        btnConfirm = view.findViewById(R.id.btnPrintErrorConfirm)
        tvPrintErrorMessage = view.findViewById(R.id.tvPrintErrorMessage)
        btnCancel = view.findViewById(R.id.btnPrintErrorCancel)

        //setup data to view
        val data = data
        // A missing entry, or a value of another type, makes the safe cast yield null, so OTHER is
        // used and the screen always has some message.
        val printErrorMessage: PrinterError =
            data[PrintErrorScreen.PRINTER_ERROR.value] as? PrinterError ?: PrinterError.OTHER
        // This must run after btnCancel is bound: for PRINT_FAILED the lookup hides that button,
        // and if it ran earlier the null reference would silently skip the hide.
        val msg: String = getPrintErrorMessage(printErrorMessage)
        tvPrintErrorMessage?.text = msg

        updateHeaderCenterTitle(stringProvider?.getString(
            "print_error_header",
            R.string.print_error_header
        ))

        //set up action
        setupUiAction()
    }

    /**
     * Binds each action in uiActionList to its view through the base class overload. Actions other
     * than OK, CANCEL and BACK are ignored, and an action whose view is null is skipped rather
     * than failing.
     */
    private fun setupUiAction() {
        uiActionList.forEach { uiActionItem ->
            when (uiActionItem) {
                //OK
                com.alnolix.ingp.uikit.UiAction.OK -> {
                    btnConfirm?.let {
                        setupUiAction(it, uiActionItem)
                    }
                }
                //CANCEL
                com.alnolix.ingp.uikit.UiAction.CANCEL -> {
                    btnCancel?.let {
                        setupUiAction(it, uiActionItem)
                    }
                }
                //BACK
                com.alnolix.ingp.uikit.UiAction.BACK -> {
                    // BACK uses the left image of the shared header, and either one may be absent,
                    // so both levels use safe calls.
                    headerCustomView?.imgLeft?.let {
                        setupUiAction(it, uiActionItem)
                    }
                }
                else -> {}
            }
        }
    }

    /**
     * Maps each PrinterError to a string key and resource id for stringProvider. orEmpty turns a
     * null result, such as when stringProvider is null, into an empty string. The when is used as
     * a value with no else, so a new PrinterError value will not compile until it gets a branch
     * here.
     */
    private fun getPrintErrorMessage(printError: PrinterError): String {
        return when (printError) {
            PrinterError.BM_BLACK_SIGNAL -> stringProvider?.getString(
                "print_error_message_bm_black_signal_text",
                R.string.print_error_message_bm_black_signal_text
            ).orEmpty()

            PrinterError.BUFFER_OVERFLOW -> stringProvider?.getString(
                "print_error_message_buffer_overflow_text",
                R.string.print_error_message_buffer_overflow_text
            ).orEmpty()

            PrinterError.PRINTER_BUSY -> stringProvider?.getString(
                "print_error_message_printer_busy_text",
                R.string.print_error_message_printer_busy_text
            ).orEmpty()

            PrinterError.COMMUNICATION_FAIL -> stringProvider?.getString(
                "print_error_message_communication_fail_text",
                R.string.print_error_message_communication_fail_text
            ).orEmpty()

            PrinterError.WRONG_CUTTER_POSITION -> stringProvider?.getString(
                "print_error_message_wrong_cutter_position_text",
                R.string.print_error_message_wrong_cutter_position_text
            ).orEmpty()

            PrinterError.WRONG_BATTERY_PLACE -> stringProvider?.getString(
                "print_error_message_wrong_battery_place_text",
                R.string.print_error_message_wrong_battery_place_text
            ).orEmpty()

            PrinterError.LIFT_HEAT -> stringProvider?.getString(
                "print_error_message_lift_heat_text",
                R.string.print_error_message_lift_heat_text
            ).orEmpty()

            PrinterError.LOW_TEMP -> stringProvider?.getString(
                "print_error_message_low_temp_text",
                R.string.print_error_message_low_temp_text
            ).orEmpty()

            PrinterError.LOW_VOL -> stringProvider?.getString(
                "print_error_message_low_vol_text",
                R.string.print_error_message_low_vol_text
            ).orEmpty()

            PrinterError.MOTOR_ERROR -> stringProvider?.getString(
                "print_error_message_motor_error_text",
                R.string.print_error_message_motor_error_text
            ).orEmpty()

            PrinterError.NO_BLACK_MARK -> stringProvider?.getString(
                "print_error_message_no_black_mark_text",
                R.string.print_error_message_no_black_mark_text
            ).orEmpty()

            PrinterError.NOT_INIT -> stringProvider?.getString(
                "print_error_message_not_init_text",
                R.string.print_error_message_not_init_text
            ).orEmpty()

            PrinterError.OVERHEAT -> stringProvider?.getString(
                "print_error_message_overheat_text",
                R.string.print_error_message_overheat_text
            ).orEmpty()

            PrinterError.NO_PAPER -> stringProvider?.getString(
                "print_error_message_no_paper_text",
                R.string.print_error_message_no_paper_text
            ).orEmpty()

            PrinterError.PAPER_RENDERING -> stringProvider?.getString(
                "print_error_message_paper_rendering_text",
                R.string.print_error_message_paper_rendering_text
            ).orEmpty()

            PrinterError.PAPER_JAM -> stringProvider?.getString(
                "print_error_message_payer_jam_text",
                R.string.print_error_message_payer_jam_text
            ).orEmpty()

            PrinterError.PARAMETER_ERROR -> stringProvider?.getString(
                "print_error_message_parameter_error_text",
                R.string.print_error_message_parameter_error_text
            ).orEmpty()

            PrinterError.PENO_FOUND -> stringProvider?.getString(
                "print_error_message_peno_found_text",
                R.string.print_error_message_peno_found_text
            ).orEmpty()

            PrinterError.POWER_SOURCE_OPEN -> stringProvider?.getString(
                "print_error_message_power_source_open_text",
                R.string.print_error_message_power_source_open_text
            ).orEmpty()

            PrinterError.OTHER -> stringProvider?.getString(
                "print_error_message_other_text",
                R.string.print_error_message_other_text
            ).orEmpty()

            // Unlike the other branches, this one has a side effect. It hides the cancel button
            // with INVISIBLE, which keeps the button's layout space so the confirm button does not
            // shift, and nothing here shows the button again.
            PrinterError.PRINT_FAILED -> {
                btnCancel?.visibility = View.INVISIBLE
                stringProvider?.getString(
                    "print_error_message_print_failed",
                    R.string.print_error_message_print_failed
                ).orEmpty()
            }
        }
    }

    /**
     * Labels the OK and CANCEL buttons from app resources through context, not stringProvider, and
     * leaves non-Button views and other actions as they are. If the fragment is detached, context
     * is null, so the text is set to null and the button shows it as empty.
     */
    override fun handleUiActionView(view: View, uiAction: com.alnolix.ingp.uikit.UiAction) {
        when (uiAction) {
            UiAction.OK -> {
                if (view is Button) {
                    view.text = context?.getString(R.string.text_confirm)
                }
            }
            UiAction.CANCEL -> {
                if (view is Button) {
                    view.text = context?.getString(R.string.text_cancel)
                }
            }
            else -> {

            }
        }
    }

    companion object {

        /**
         * Puts the data map into the arguments Bundle under "data_key" as a Serializable. Its
         * values must also be serializable, or writing the Bundle out will fail.
         */
        fun newInstance(data: HashMap<String, *>): PrintErrorFragment {
            val fragment = PrintErrorFragment()
            val args = Bundle()
            args.putSerializable("data_key", data)
            fragment.arguments = args
            return fragment
        }
    }

}
