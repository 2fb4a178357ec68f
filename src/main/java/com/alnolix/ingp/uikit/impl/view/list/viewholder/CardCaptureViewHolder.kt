/*
 * Fills a card capture row with the item's label and image; no click listener is set, so the
 * passed listener is never called here.
 */
package com.alnolix.ingp.uikit.impl.view.list.viewholder

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.alnolix.ingp.uikit.R
import com.alnolix.ingp.uikit.impl.view.list.CardCaptureItem
import com.alnolix.ingp.uikit.impl.view.list.ListItem

class CardCaptureViewHolder(itemView: View) : RowViewHolder(itemView) {
    private val tvContent: TextView = itemView.findViewById(R.id.textViewCardCaptureContent)!!
    private val imgContent: ImageView = itemView.findViewById(R.id.imageViewCardCaptureContent)!!

    override fun bindDataToViewHolder(
        listItem: ListItem,
        onItemClickListener: ListItem.OnItemClickListener?
    ) {
        // Any other item type returns before the views change.
        if (listItem !is CardCaptureItem)
            return

        tvContent.text = listItem.label
        // Each bind replaces the image, so a reused row never keeps an earlier one.
        imgContent.setImageResource(listItem.drawableId)
    }

}
