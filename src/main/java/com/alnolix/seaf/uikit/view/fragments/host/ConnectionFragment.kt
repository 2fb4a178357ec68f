/*
 * Shows a connection screen built from a data map: an optional Base64 logo is decoded into one
 * image view, and a connection status picks the title text and the animated GIF that plays in the
 * background. newInstance puts the map into the fragment arguments, and onViewCreated reads it
 * through the data property and stringResources from BaseFragment. loadGif wraps a Glide GIF
 * request and passes the loaded drawable to an optional callback, which the connected state uses
 * to play its animation only once.
 */
package com.alnolix.seaf.uikit.view.fragments.host

import android.content.Context
import android.graphics.BitmapFactory
import android.os.Bundle
import android.util.Base64
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.alnolix.ingp.uikit.R
import com.alnolix.seaf.uikit.impl.ConnectionStatus
import com.alnolix.seaf.uikit.type.key.getData
import com.alnolix.seaf.uikit.type.screen.ConnectionScreen
import com.alnolix.seaf.uikit.type.screen.Screen
import com.alnolix.seaf.uikit.view.fragments.base.BaseFragment
import java.util.HashMap

/**
 * This fragment represent a connection screen
 */
class ConnectionFragment : BaseFragment() {

    companion object {

        /**
         * Creates a new connection Fragment
         *
         * @param data data to feed to the fragment
         * @return the new instance of the fragment
         */
        fun newInstance(data: HashMap<String, Any?>): ConnectionFragment {
            val fragment = ConnectionFragment()
            val bundle = Bundle()
            // The map is stored as a Serializable under "data_key", so every value placed in it
            // has to be serializable for the arguments bundle to be saved.
            bundle.putSerializable("data_key", data)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)


        val imgTo = view.findViewById<ImageView>(R.id.imgTo)
        val imgFrom = view.findViewById<ImageView>(R.id.imgFrom)!!
        val tvTitle = view.findViewById<TextView>(R.id.tvTitle)!!
        val tvMessage = view.findViewById<TextView>(R.id.tvMessage)!!
        // If stringResources is null, the text is set to null, and the TextView then shows
        // nothing.
        tvMessage.text = stringResources?.getString(R.string.text_connection_message)

        val imgConnectionBg = view.findViewById<ImageView>(R.id.imgConnectionBg)!!

        val logo: String? = data.getData(ConnectionScreen.LOGO)
        // A null or empty logo hides imgFrom with GONE, so it takes no layout space; any other
        // value is decoded and shown.
        if(!logo.isNullOrEmpty()){
            imgFrom.visibility = View.VISIBLE
            // Flag 0 is Base64.DEFAULT; input that is not valid Base64 throws here, while bytes
            // that are not an image make decodeByteArray return null, which clears the view.
            val imageBytes = Base64.decode(logo, 0)
            val decodedImage = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.size)
            imgFrom.setImageBitmap(decodedImage)
        }else{
            imgFrom.visibility = View.GONE
        }

        // The status is looked up by the key's string value
        val dataMap = data
        val statusKey = ConnectionScreen.CONNECTION_STATUS
        // Only a missing key gives null; a key that is present with a null value, or with a value
        // that is not a ConnectionStatus, makes the cast throw.
        val status: ConnectionStatus? =
            if (dataMap.containsKey(statusKey.value)) dataMap[statusKey.value] as ConnectionStatus else null

        when(status){
            ConnectionStatus.CONNECTING ->{
                tvTitle.text = stringResources?.getString(R.string.text_connection_connecting)
                loadGif(context,imgConnectionBg,R.drawable.ui_kit_common_gif_connecting)
            }
            ConnectionStatus.CONNECTED ->{
                tvTitle.text = stringResources?.getString(R.string.text_connection_connected)
                // The callback runs once the drawable is ready and sets the loop count to 1, so
                // the connected animation stops after one pass instead of repeating.
                loadGif(context,imgConnectionBg,R.drawable.ui_kit_common_gif_connected) {it?.setLoopCount(1)}
            }
            ConnectionStatus.SENDING ->{
                tvTitle.text = stringResources?.getString(R.string.text_connection_sending)
                loadGif(context,imgConnectionBg,R.drawable.ui_kit_common_gif_sending)
            }
            ConnectionStatus.RECEIVING ->{
                tvTitle.text = stringResources?.getString(R.string.text_connection_receiving)
                loadGif(context,imgConnectionBg,R.drawable.ui_kit_common_gif_receiving)
            }
            // With no status, the title and background keep whatever the layout defines.
            null -> {}
        }
    }

    private fun loadGif(context : Context?,imgView : ImageView, resource : Int, callback : ((GifDrawable?) -> Unit)? = null){
        // Without a context, nothing is loaded and the callback never runs.
        if(context != null) {
            Glide.with(context).asGif().load(resource)
                .addListener(object : RequestListener<GifDrawable> {
                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any?,
                        target: Target<GifDrawable>?,
                        isFirstResource: Boolean
                    ): Boolean {
                        // Returning false lets Glide carry on with its normal failure handling for
                        // the target.
                        return false
                    }

                    override fun onResourceReady(
                        resource: GifDrawable?,
                        model: Any?,
                        target: Target<GifDrawable>?,
                        dataSource: DataSource?,
                        isFirstResource: Boolean
                    ): Boolean {
                        callback?.invoke(resource)
                        // Returning false lets Glide still put the GIF into imgView after the
                        // callback has run.
                        return false
                    }
                })
                .into(imgView)


        }
    }

    /**
     * Identifies this fragment's screen as the ConnectionScreen object.
     */
    override fun onProvideScreenId(): Screen = ConnectionScreen
}
