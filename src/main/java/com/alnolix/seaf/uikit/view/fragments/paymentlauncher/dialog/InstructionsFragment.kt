/*
 * Shows a three-page swipeable instruction dialog with dot indicators and a skip button. When the
 * view is created, the pager, dots, title and button are bound, with all texts taken from
 * stringResources (left null when it is null). Pressing skip records UiAction.SKIP in returnData,
 * hands the map back through returnScreenWithInvokedAction and then finishes the host activity.
 * onStart lets the dialog window appear above the lock screen.
 */
package com.alnolix.seaf.uikit.view.fragments.paymentlauncher.dialog

import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.alnolix.ingp.uikit.R
import com.alnolix.ingp.uikit.UiAction
import com.alnolix.ingp.uikit.impl.view.adapter.InstructionsPagerAdapter
import com.alnolix.ingp.uikit.impl.view.models.Instructions
import com.alnolix.seaf.uikit.type.screen.InstructionsScreen
import com.alnolix.seaf.uikit.view.fragments.base.BaseDialogFragment
import java.util.HashMap

class InstructionsFragment : BaseDialogFragment() {

    override fun onProvideScreenId(): InstructionsScreen = InstructionsScreen

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Each lookup is forced non-null, so a layout missing any of these ids fails here with a
        // NullPointerException instead of later.
        val tvTitle = view.findViewById<TextView>(R.id.tvInstruction)!!
        val btnSkip = view.findViewById<Button>(R.id.btnSkip)!!
        val viewPager = view.findViewById<ViewPager>(R.id.viewPager)!!
        val tlDotWaiting = view.findViewById<TabLayout>(R.id.tabDots)!!
        // TabLayout follows adapter changes on the linked pager, so the three dots still appear
        // even though the adapter is attached a few lines below.
        tlDotWaiting.setupWithViewPager(viewPager)

        // The list order is the page order: take out, insert, place.
        val listInstruction = listOf(
            Instructions(R.drawable.pic_instruction_take_out, stringResources?.getString(R.string.instruction_take_out)),
            Instructions(R.drawable.pic_instruction_insert, stringResources?.getString(R.string.instruction_insert)),
            Instructions(R.drawable.pic_instruction_place, stringResources?.getString(R.string.instruction_place)),
        )
        viewPager.adapter = InstructionsPagerAdapter(listInstruction)

        tvTitle.text = stringResources?.getString(R.string.instruction_tv_title)
        btnSkip.text = stringResources?.getString(R.string.instruction_btn_skip)
        btnSkip.setOnClickListener(btnOnclickListener)
    }

    private val btnOnclickListener: View.OnClickListener =
        View.OnClickListener {
            // The skip action is keyed by the screen's selectedUiAction value so the receiver can
            // tell this outcome apart; the activity is finished only after the result has been
            // handed back.
            returnData[InstructionsScreen.selectedUiAction.value] = UiAction.SKIP
            returnScreenWithInvokedAction(returnData)
            activity?.finish()
        }

    companion object {
        fun newInstance(data: HashMap<String, Any?>): InstructionsFragment {
            val fragment = InstructionsFragment()

            val args = Bundle().apply {
                // The caller's map travels in the arguments under "data_key".
                putSerializable("data_key", data)
            }
            fragment.arguments = args
            return fragment
        }
    }

    override fun onStart() {
        super.onStart()
        // Shown over the keyguard; the window type cannot be changed once the window is added.
        dialog?.window?.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED)
    }

}
