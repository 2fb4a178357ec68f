/*
 * Fills an acquirer row from an AcquirerItem: the label goes to the title, the selection flag to
 * the row's selected state and an optional drawable to the left image, and row taps are reported
 * as the adapter position. Other item types are ignored.
 */
package com.alnolix.seaf.uikit.view.list.viewholder

import android.annotation.SuppressLint
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.alnolix.ingp.uikit.R
import com.alnolix.seaf.uikit.view.list.AcquirerItem
import com.alnolix.seaf.uikit.view.list.ListItem

class AcquirerViewHolder(itemView: View) :
    RowViewHolder(itemView) {

    private val tvTitle: TextView = itemView.findViewById(R.id.textViewAcquirerItemTitle)!!
    private val imgLeft: ImageView = itemView.findViewById(R.id.imageViewLeftAcquirerItem)!!

    @SuppressLint("UseCompatLoadingForDrawables")
    override fun bindDataToViewHolder(
        listItem: ListItem,
        onItemClickListener: ListItem.OnItemClickListener?
    ) {
        (listItem as? AcquirerItem)?.let { item ->
            tvTitle.text = listItem.label
            itemView.isSelected = listItem.isSelected

            // The image and its visibility change only for a non-null drawableId; a null id leaves
            // both as they were.
            item.drawableId?.let {
                imgLeft.background = itemView.context.getDrawable(it)
                imgLeft.visibility = View.VISIBLE
            }
            itemView.setOnClickListener { onItemClickListener?.onItemClick(adapterPosition) }
        }
    }
}
