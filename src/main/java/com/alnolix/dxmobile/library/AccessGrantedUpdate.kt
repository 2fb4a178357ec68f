/*
 * Shows that access was granted inside the QR dialog. It hides the QR image, shows a confirmation
 * icon and a centered title, greets the user by display name and hides the remaining lines, then
 * dismisses the dialog after a 4000 ms pause.
 */
package com.alnolix.dxmobile.library

import android.text.Layout
import android.text.SpannableString
import android.text.style.AlignmentSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun accessGrantedUpdate(qrImg: ImageView, statusImg: ImageView,
                                         listener: TokenClient.TokenEventListener,
                                         displayUserName: String) {
    qrImg.visibility = View.GONE
    statusImg.visibility = View.VISIBLE
    statusImg.setImageDrawable(
        ContextCompat.getDrawable(
            listener.context,
            R.drawable.ic_confirmation
        )
    )
    val title = SpannableString(
        listener.context
            .getResources().getString(R.string.auth_granted)
    )
    // Spans the whole title, from index 0 to its length.
    title.setSpan(
        AlignmentSpan.Standard(Layout.Alignment.ALIGN_CENTER),
        0, title.length, 0
    )
    listener.mQrDialog?.setTitle(title)
    // Each lookup asserts non-null, so a dialog layout missing any of these ids throws here.
    val l1: TextView = listener.mDialogView.findViewById<TextView>(R.id.token_line1)!!
    val l2: TextView = listener.mDialogView.findViewById<TextView>(R.id.token_line2)!!
    val code: TextView = listener.mDialogView.findViewById<TextView>(R.id.string_code)!!
    l1.text = listener.context.getString(R.string.welcome_user, displayUserName)
    // INVISIBLE keeps the second line's layout space, while GONE removes the code view from layout
    // entirely.
    l2.visibility = View.INVISIBLE
    code.visibility = View.GONE
    // Keep the confirmation visible for a moment before closing the dialog
    withContext(Dispatchers.Default) {
        Thread.sleep(4000)
        listener.mQrDialog?.dismiss()
    }
}
