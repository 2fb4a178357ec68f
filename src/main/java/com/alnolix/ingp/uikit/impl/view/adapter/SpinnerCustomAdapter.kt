/*
 * Supplies string rows to a spinner-style list, inflating a single-TextView layout only when no
 * recycled view is passed in. Touching a row forwards its position to the listener registered
 * through setItemClickListener, if one has been set.
 */
package com.alnolix.ingp.uikit.impl.view.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import com.alnolix.ingp.uikit.R
import com.alnolix.ingp.uikit.impl.view.callback.ItemSpinnerListener

/**
 * The SpinnerCustomAdapter to custom spinner like select currency
  */
class SpinnerCustomAdapter(val items: List<String>) : BaseAdapter() {
    private var listener : ItemSpinnerListener? = null
    @SuppressLint("ViewHolder")
    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View? {
        val view: View? = convertView ?: LayoutInflater.from(parent?.context).inflate(
            R.layout.ui_kit_common_impl_spinner_currency_item,
            parent,
            false
        )
        view?.findViewById<TextView>(R.id.tv_content)?.text = getItem(position)
        // Runs for every touch event the row receives; returning false leaves the event unconsumed
        // so the list's own handling still proceeds.
        view?.setOnTouchListener { v, _ ->
            v.performClick()
            listener?.onItemClick(position)
            false
        }
        // With one item or none, the row text is centred instead of keeping the layout's
        // alignment.
        if (count <= 1)
            view?.textAlignment = View.TEXT_ALIGNMENT_CENTER
        return view
    }

    override fun getItem(position: Int): String {
        return items[position]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getCount(): Int {
        return items.size
    }

    fun setItemClickListener( listener : ItemSpinnerListener){
        this.listener = listener

    }
}
