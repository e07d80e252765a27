package com.solnotor.mywellness.playservices

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.squareup.picasso.Picasso

/** The binding adapters that the binding classes call. */
object BindingAdapters {

    @JvmStatic
    fun setVisible(view: View, visible: Boolean) {
        view.visibility = if (visible) View.VISIBLE else View.GONE
    }

    @JvmStatic
    fun setEnabled(view: View, enabled: Boolean) {
        view.isEnabled = enabled
    }

    @JvmStatic
    fun setSelectedState(view: View, selected: Boolean) {
        view.isSelected = selected
    }

    /** Shows the text, or hides the view when there is none. */
    @JvmStatic
    fun setOptionalText(view: TextView, text: String?) {
        view.text = text
        setVisible(view, !text.isNullOrEmpty())
    }

    @JvmStatic
    fun setImageResource(view: ImageView, resId: Int) {
        view.setImageResource(resId)
    }

    /** Loads the image at url, showing placeholder meanwhile, or only the placeholder without one. */
    @JvmStatic
    fun loadImage(view: ImageView, url: String?, placeholder: Drawable?) {
        if (url.isNullOrEmpty()) {
            view.setImageDrawable(placeholder)
            return
        }
        val request = Picasso.get().load(url)
        if (placeholder != null) request.placeholder(placeholder).error(placeholder)
        request.into(view)
    }
}
