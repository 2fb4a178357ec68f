package com.alnolix.seaf.uikit.view.list.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import com.alnolix.seaf.uikit.R
import com.alnolix.seaf.uikit.view.callback.ItemSpinnerListener

/**
 * Adapteur personnalisé de choix d'une devise.
 * @property items la liste des devises à afficher.
 */
internal class SpinnerCustomAdapter(val items: List<String>) :
    BaseAdapter() {

    /**
     * L'écouteur sur l'élément sélectionné [ItemSpinnerListener].
     */
    private var listener: ItemSpinnerListener? = null

    /**
     * Retourne l'élément à la position choisie.
     */
    override fun getItem(position: Int) : String = items[position]

    /**
     * Retourne l'affichage de l'élément.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View? {
        // The recycled view is reused as is, so only its text and touch listener are refreshed
        // here.
        val view = convertView ?: LayoutInflater.from(parent?.context).inflate(
            R.layout.ui_kit_common_impl_spinner_currency_item, parent, false
        )
        view?.findViewById<TextView>(R.id.tv_content)?.text = getItem(position)
        // This runs for every touch event, not once per tap, so onItemClick can fire several
        // times. Returning false leaves the event unconsumed, so the spinner still handles it.
        view?.setOnTouchListener { v, event ->
            v.performClick()
            listener?.onItemClick(position)
            false
        }
        // The text is centered only when there are zero or one entries.
        if(count <= 1){
            view?.textAlignment = View.TEXT_ALIGNMENT_CENTER
        }
        return view
    }

    /**
     * Attacher l'écouteur sur la sélection d'une devise.
     * @param listener l'écouteur [ItemSpinnerListener] à attacher.
     */
    fun setItemClickListener(listener: ItemSpinnerListener){
        this.listener =  listener
    }

    /**
     * Retourner la position de l'élément.
     */
    override fun getItemId(position: Int) = position.toLong()

    /**
     * Retourne le nombre d'éléments contenu dans l'adapteur.
     */
    override fun getCount() = items.size


}
