/*
 * Shows one chat image full screen in a zoomable PhotoView, with the author's name in the toolbar
 * header. A caller builds the launch intent with newIntent, which stores the image URL and author
 * under the two keys that onCreate reads back. onCreate then loads the image through ImageLoader
 * and styles the header in the secondary color.
 */
package com.solnotor.mywellness.v2.features.coach.chat

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.widget.Toolbar
import com.github.chrisbanes.photoview.PhotoView
import com.solnotor.mywellness.R
import com.solnotor.mywellness.ViewIds
import com.solnotor.mywellness.base.BaseActivity
import com.solnotor.mywellness.common.android.images.utils.ImageLoader
import com.solnotor.mywellness.common.android.views.utils.hide
import com.solnotor.mywellness.sdk.android.core.widget.MyWellnessTextView
import com.solnotor.mywellness.v2.utils.views.getSecondaryColor

class ImageActivity : BaseActivity() {

    companion object {

        fun newIntent(context: Context, imageUrl: String, author: String ): Intent {
            return Intent(context, ImageActivity::class.java)
                    .putExtra("extra_image_url", imageUrl)
                    .putExtra("author", author)
        }
    }

    /**
     * A null or blank author leaves the name view empty and hides it, though the color and tint
     * are still applied. The action bar title is cleared so that only these views fill the header.
     */
    private fun bindHeader(author: String?) {
        setupToolbar(findViewById<Toolbar>(ViewIds.toolbar), true, true, true)
        val color = getSecondaryColor(this)
        val textName = findViewById<MyWellnessTextView>(ViewIds.textName)
        textName.text = author
        if(textName.text.isBlank()){
            textName.hide()
        }
        textName.setTextColor(color)
        textName.compoundDrawables.filterNotNull().forEach { it.setTint(color) }
        val date = findViewById<MyWellnessTextView>(ViewIds.textDate)
        date.setTextColor(color)

        supportActionBar?.setTitle(null)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_image)

        val imageUrl = intent?.getStringExtra("extra_image_url")
        if (imageUrl != null) {
            val imageView = findViewById<PhotoView>(ViewIds.photoView)
            // The URL doubles as the transition name, so a shared-element transition into this
            // screen must tag its source view with the same URL.
            imageView.transitionName = imageUrl
            ImageLoader.load(imageView, imageUrl)
        } else {
            // finish() does not return from onCreate, so the header below is still bound before
            // the activity closes.
            finish()
        }

        bindHeader(intent?.getStringExtra("author"))
    }

}
