/*
 * Shows a dialog with a swipeable three-page guide, each page an image with a text, plus dot
 * indicators, a title and a skip button. Skip writes `UiAction.SKIP` under the screen's
 * `SELECTED_UI_ACTION` key, returns `returnData`, and then finishes the hosting activity. In
 * `onStart` the dialog window is flagged so it can be shown while the device is locked.
 * `newInstance` wraps the caller's map in the fragment arguments.
 */
package com.alnolix.ingp.uikit.impl.view.fragment.paymentlauncher.dialog

import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.alnolix.ingp.uikit.R
import com.alnolix.ingp.uikit.UiAction
import com.alnolix.ingp.uikit.impl.type.InstructionsScreen
import com.alnolix.ingp.uikit.impl.view.adapter.InstructionsPagerAdapter
import com.alnolix.ingp.uikit.impl.view.fragment.base.BaseDialogFragment
import com.alnolix.ingp.uikit.impl.view.models.Instructions

class InstructionsFragment: BaseDialogFragment() {

    private val btnOnclickListener = object : View.OnClickListener {
        override fun onClick(v: View?) {
            returnData[InstructionsScreen.SELECTED_UI_ACTION.value] = UiAction.SKIP
            returnScreenWithInvokedAction(returnData)
            // The activity is finished after the result is handed back; if the fragment has no
            // activity, only the result is returned.
            activity?.finish()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val tvTitle = view.findViewById<TextView>(R.id.tvInstruction)!!
        val btnSkip = view.findViewById<Button>(R.id.btnSkip)!!
        val viewPager = view.findViewById<ViewPager>(R.id.viewPager)!!
        val tabDots = view.findViewById<TabLayout>(R.id.tabDots)!!

        // The tabs are linked before the adapter exists; `setupWithViewPager` follows adapter
        // changes, so the dots appear once the adapter is set below.
        tabDots.setupWithViewPager(viewPager)

        // List order sets the page and dot order: take out, insert, then place. A page's text is
        // null when `stringProvider` is null.
        val instructionList = listOf(
            Instructions(
                R.drawable.pic_instruction_take_out,
                stringProvider?.getString(
                    "instruction_take_out",
                    R.string.instruction_take_out
                )
            ),
            Instructions(
                R.drawable.pic_instruction_insert,
                stringProvider?.getString(
                    "instruction_insert",
                    R.string.instruction_insert
                )
            ),
            Instructions(
                R.drawable.pic_instruction_place,
                stringProvider?.getString(
                    "instruction_place",
                    R.string.instruction_place
                )
            )
        )

        val pagerAdapter = InstructionsPagerAdapter(instructionList)
        viewPager.adapter = pagerAdapter

        tvTitle.text = stringProvider?.getString(
            "instruction_tv_title",
            R.string.instruction_tv_title
        )
        btnSkip.text = stringProvider?.getString(
            "instruction_btn_skip",
            R.string.instruction_btn_skip
        )
        btnSkip.setOnClickListener(btnOnclickListener)
    }

    override fun onProvideScreenId() = InstructionsScreen

    override fun onStart() {
        super.onStart()
        // The flag is re-added on every start; if there is no dialog or window, the call is
        // skipped.
        dialog?.window?.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED)
    }

    companion object {
        /**
         * The caller's map is stored as a serializable argument under "data_key".
         */
        fun newInstance(data: HashMap<String, *>): InstructionsFragment {
            val fragment = InstructionsFragment()
            val args = Bundle()
            args.putSerializable("data_key", data)
            fragment.arguments = args
            return fragment
        }
    }
}
