package com.alnolix.seaf.uikit.view.list.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import com.alnolix.ingp.uikit.impl.view.models.OnPopupTypeSelectedListener
import com.alnolix.ingp.uikit.impl.view.models.PopUpItem
import com.alnolix.seaf.uikit.R

/**
 * Adapteur personnalisé pour la liste déroulante des types de service.
 * @property listServiceType [List] liste des objets de types [com.alnolix.ingp.uikit.impl.view.models.PopUpItem] contenant les données à afficher.
 */
internal class PopupDownListAdapter
/**
 * Constructeur.
 * @param listServiceType liste des objets de types [com.alnolix.ingp.uikit.impl.view.models.PopUpItem] contenant les données à afficher.
 * @param listener l'écouteur de l'événement [OnPopupTypeSelectedListener] sur l'élément sélectionné.
 */
(private val listServiceType: List<PopUpItem>, private val listener: OnPopupTypeSelectedListener?) :
    BaseAdapter() {

    /**
     * Retourner l'élément [PopUpItem] à la position passée en paramètre.
     */
    override fun getItem(position: Int) = listServiceType[position]

    /**
     * Retourne l'affichage de l'élément.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View? {
        val view: View
        val holder: ViewHolder

        // Rows are recycled. A reused row must come from this adapter so that its tag holds a
        // ViewHolder, or the cast below fails.
        if (convertView == null) {
            // The parent supplies layout params, but attachToRoot stays false because the list
            // adds the row itself.
            view = LayoutInflater.from(parent?.context).inflate(R.layout.row_drop_down, parent, false)
            holder = ViewHolder()
            holder.contentTextView = view.findViewById(R.id.tv_content)!!
            holder.typeServiceImageView = view.findViewById(R.id.img_service_type_icon)!!

            // The holder is kept in the tag so that later binds skip the findViewById lookups.
            view.tag = holder
        } else {
            view = convertView
            holder = view.tag as ViewHolder
        }

        val serviceType = getItem(position)
        holder.contentTextView.text = serviceType.name
        serviceType.icon.let { holder.typeServiceImageView.setImageResource(it) }

        // The listener is set again on every bind because a recycled row would otherwise still
        // report the item it showed before.
        view.setOnClickListener {
            listener?.onItemSelected(serviceType)
        }
        return view
    }

    /**
     * Retourne la position de l'élément.
     */
    override fun getItemId(position: Int) = position.toLong()

    /**
     * Retourne le nombre total d'éléments contenu dans la liste.
     */
    override fun getCount() = listServiceType.size

    /**
     * Classe d'encapsulation des éléments de l'objets à modèle [PopUpItem].
     */
    private class ViewHolder {
        /**
         * Zone de texte contenant la valeur de l'objet [PopUpItem].
         */
        lateinit var contentTextView: TextView

        /**
         * Icône associé du type de service.
         */
        lateinit var typeServiceImageView: ImageView
    }
}
