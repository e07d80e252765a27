/*
 * Feeds a RecyclerView one ImageView per image URL, each filling the page and loaded through the
 * load extension when bound.
 */
package com.solnotor.mywellness.v2.features.services.shared.slider

import android.content.Context
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.solnotor.mywellness.v2.utils.views.load

/** The pictures of a gallery, one a page, each as wide as the slider. */
class ImageSliderAdapter(private val context: Context, private val images: List<String>) : RecyclerView.Adapter<ImageSliderAdapter.ViewHolder>() {

    class ViewHolder(val imageView: ImageView) : RecyclerView.ViewHolder(imageView)

    /**
     * Views are created in code and match the parent in both directions, so each page is
     * slider-sized. CENTER_CROP fills the page without distortion by cropping the edges.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ViewHolder(ImageView(context).apply {
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        scaleType = ImageView.ScaleType.CENTER_CROP
    })

    /**
     * Position indexes images directly; getItemCount keeps it within range.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) = holder.imageView.load(images[position])

    override fun getItemCount() = images.size
}
