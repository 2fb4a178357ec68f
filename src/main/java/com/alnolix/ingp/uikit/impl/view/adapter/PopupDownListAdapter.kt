package com.alnolix.ingp.uikit.impl.view.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import com.alnolix.ingp.uikit.R
import com.alnolix.ingp.uikit.impl.view.models.OnPopupTypeSelectedListener
import com.alnolix.ingp.uikit.impl.view.models.PopUpItem

/**
 * Adapter used to display a list of popup items in a drop-down list
 */
class PopupDownListAdapter(
    private val listServiceType: List<PopUpItem>,
    private val listener: OnPopupTypeSelectedListener?
) : BaseAdapter() {

    /**
     * Both fields are set right after inflation, before the row is tagged, so a reused row always
     * carries a filled holder.
     */
    private class ViewHolder {
        lateinit var contentTextView: TextView
        lateinit var typeServiceImageView: ImageView
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {

        val view: View

        // A ViewHolder keeps references to child views to avoid unneccessary calls
        // to findViewById() on each row.
        val holder: ViewHolder

        // When convertView is not null, we can reuse it directly, there is no need
        // to re-inflate it. We only inflate a new View when the convertView supplied
        // by ListView is null.
        if (convertView == null) {
            // attachToRoot is false because ListView adds the returned row itself.
            view = LayoutInflater.from(parent?.context).inflate(R.layout.row_drop_down, parent, false)
            // Creates a ViewHolder and store references to the two children views
            // we want to bind data to.
            holder = ViewHolder()
            holder.contentTextView = view.findViewById(R.id.tv_content)!!
            holder.typeServiceImageView = view.findViewById(R.id.img_service_type_icon)!!

            // The tag lets a recycled convertView hand back its holder on a later call.
            view.tag = holder
        } else {
            // Get the ViewHolder back to get fast access to the TextView
            // and the ImageView.
            view = convertView
            // Assumes every convertView came from this adapter; any other tag type makes this cast
            // throw.
            holder = convertView.tag as ViewHolder
        }

        val serviceType= getItem(position)
        val contentTextView = holder.contentTextView
        val typeServiceImageView = holder.typeServiceImageView

        contentTextView.text = serviceType.name
        // Call setImageResource if it's a drawable identifier (int).
        typeServiceImageView.setImageResource(serviceType.icon)

        //Click
        view.setOnClickListener {
            // With no listener, taps on a row do nothing.
            listener?.onItemSelected(serviceType)
        }

        return view
    }

    override fun getItem(position: Int): PopUpItem {
        return listServiceType[position]
    }

    override fun getItemId(position: Int): Long {
        // Ids are plain positions, so they change whenever the list order changes.
        return position.toLong()
    }

    override fun getCount(): Int {
        return listServiceType.size
    }

}
